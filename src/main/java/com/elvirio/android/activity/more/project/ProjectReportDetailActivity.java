/*
 * Shows a project's report fields as a list, one row per field, with the row's widget chosen by
 * detailType, and sends what the driver entered. Typed or chosen values are written straight into
 * the beans in dataList, which submitReport later checks and posts. Image and file fields instead
 * go out at once through upLoadFile; the ids the server accepts are kept in uploadedTids, which
 * both the required-field check and the row status text read. A pick is split across
 * startActivityForResult and onActivityResult, linked by nowOperatePosition. The field list
 * arrives through mHandle and is filled in by initData.
 */
package com.elvirio.android.activity.more.project;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.entity.FileEntity;
import com.elvirio.android.pojo.ProjectReportDetailBean;
import com.elvirio.android.util.ContentUriUtil;
import com.elvirio.android.util.MultipartRequest;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.util.WrapContentLinearLayoutManager;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开工前项目上报明细
 * Opened from ProjectReportDriverActivity (the projects a driver must report before clocking on)
 * with the String extras projectId, projectName and projectDescription. Loads the project's
 * fields from /m/project/bws/{projectId}, lets the driver fill the editable ones and posts them
 * to /m/project/info as ProjectDetailActivity does; image and file fields go to the upload
 * server one by one when picked. A successful submit finishes with RESULT_OK.
 */
public class ProjectReportDetailActivity extends BaseActivity {

    private TextView tvTopTitleNew;
    private ImageView ivTopBackNew;
    private TextView tvPrdName;
    private TextView tvPrdDescription;
    private RecyclerView rlvPrdData;
    private Button btnPrdSubmit;

    private String projectId;
    private String projectName;
    private String projectDescription;
    /**
     * Field beans in server order. The adapter indexes them by position, and the row widgets write
     * edits back into the same beans.
     */
    private List<ProjectReportDetailBean> dataList = new ArrayList<>();
    private ProjectReportDetailAdapter adapter;
    /**
     * One calendar kept for the whole screen and handed to the date picker of every date row.
     */
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);

    /**
     * detailTids whose image or file was accepted by the upload server in this visit.
     */
    private Set<String> uploadedTids = new HashSet<>();
    /**
     * Row waiting for a picked image or file, and the local image shown in it once picked.
     */
    private int nowOperatePosition = -1;
    /**
     * Keyed by detailTid, so a picked preview survives rebinding and notifyDataSetChanged.
     */
    private Map<String, Uri> pickedImages = new HashMap<>();

    /**
     * The two request codes let onActivityResult tell a document pick from a gallery pick; the
     * other two are mHandle message ids.
     */
    private final int PICK_FILE = 2;
    private final int REQUEST_CODE_PICK_IMAGE = 4;
    private final int GET_PROJECT_DETAIL_SUCCESS = 5;
    private final int GET_PROJECT_DETAIL_FAIL = 6;
    /**
     * Prefix joined to an image field's detailValue to load the copy already stored on the server.
     */
    private final String baseUrl = "http://storage.example/";
    /** The upload host; the start and tests point it at the server replacement. */
    public static String uploadUrl = "https://upload.example/custom/project/app/upload";

    /**
     * Created with the activity on the main thread, so initData and the toasts run there even
     * though the Volley callback sends the message.
     */
    private Handler mHandle = new Handler((msg) -> {
        switch (msg.what) {
            case GET_PROJECT_DETAIL_SUCCESS:
                JSONObject json = (JSONObject) msg.obj;
                initData(json);
                break;
            case GET_PROJECT_DETAIL_FAIL:
                String fail = (String) msg.obj;
                ToastUtil.showShort(ProjectReportDetailActivity.this, StringUtil.isNull(fail) ? "获取项目明细失败" : fail);
                break;
        }
        return false;
    });

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_project_report_detail;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.project_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectId = getIntent().getStringExtra("projectId");
        projectName = getIntent().getStringExtra("projectName");
        projectDescription = getIntent().getStringExtra("projectDescription");
        initView();
        getProjectDetailData();
    }

    private void initView() {
        tvTopTitleNew = (TextView) findViewById(R.id.tv_top_title_new);
        ivTopBackNew = (ImageView) findViewById(R.id.iv_top_back_new);
        tvPrdName = (TextView) findViewById(R.id.tv_prd_name);
        tvPrdDescription = (TextView) findViewById(R.id.tv_prd_description);
        rlvPrdData = (RecyclerView) findViewById(R.id.rlv_prd_data);
        btnPrdSubmit = (Button) findViewById(R.id.btn_prd_submit);

        // Example: an 11-character name shows its first 9 characters plus "..." in the top bar,
        // while the body text shows it in full.
        String name = StringUtil.isNull(projectName) ? "" : projectName;
        // Titles over 10 characters are cut to 9 plus "...", as on the project detail screen.
        if (name.length() > 10) {
            tvTopTitleNew.setText(name.substring(0, 9) + "...");
        } else {
            tvTopTitleNew.setText(name);
        }
        tvPrdName.setText(name);
        if (StringUtil.isNull(projectDescription)) {
            tvPrdDescription.setVisibility(View.GONE);
        } else {
            tvPrdDescription.setText(projectDescription);
        }

        ivTopBackNew.setOnClickListener(v -> finish());
        rlvPrdData.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A JSONException while building the request is only logged; the button is disabled only
        // after the JSON is built, so it stays usable.
        btnPrdSubmit.setOnClickListener(v -> {
            try {
                submitReport();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    private String getDriverImei() {
        return StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(this, "save_imei", "") : ddsApp.getImei();
    }

    /**
     * 获取项目明细
     */
    private void getProjectDetailData() {
        StringBuffer url = new StringBuffer(ddsApp.getAppConfigInfo().getApplicationUrl());
        // The project id goes in the path and the driver's device id goes in the imei query
        // parameter.
        url.append("/m/project/bws/").append(projectId).append("?imei=").append(getDriverImei());
        Log.e("获取上报项目明细sb", "" + url);
        VolleyRequestUtil.RequestGet(this, url.toString(), "projectReportDetail", new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("获取上报项目明细str", "" + str);
                Message msg = new Message();
                try {
                    JSONObject json = new JSONObject(str);
                    // Only a result of "true" fills the list. Any other reply, or a parse error,
                    // shows msg or the default text and leaves the current list untouched.
                    if ("true".equals(json.optString("result"))) {
                        msg.what = GET_PROJECT_DETAIL_SUCCESS;
                        msg.obj = json;
                    } else {
                        msg.what = GET_PROJECT_DETAIL_FAIL;
                        msg.obj = json.optString("msg");
                    }
                    mHandle.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandle.sendEmptyMessage(GET_PROJECT_DETAIL_FAIL);
                }
                return null;
            }

            @Override
            public void onMyError(VolleyError error) {
                mHandle.sendEmptyMessage(GET_PROJECT_DETAIL_FAIL);
            }
        }, false);
    }

    private void initData(JSONObject json) {
        // Cleared first so that a second load replaces the fields instead of appending to them.
        dataList.clear();
        JSONArray jArray = json.optJSONArray("data");
        // With no fields the toast shows, and the adapter is still set or notified below, so the
        // list appears empty.
        if (jArray == null || jArray.length() <= 0) {
            ToastUtil.showShort(this, "暂无具体项目");
        } else {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObj = jArray.optJSONObject(i);
                if (jObj == null) {
                    continue;
                }
                ProjectReportDetailBean bean = new ProjectReportDetailBean();
                bean.setDetailDescription(jObj.optString("detailDescription"));
                bean.setDetailValue(jObj.optString("detailValue"));
                bean.setDetailType(jObj.optString("detailType"));
                bean.setDetailName(jObj.optString("detailName"));
                bean.setDetailTid(jObj.optString("detailTid"));
                bean.setProjectTid(jObj.optString("projectTid"));
                bean.setMustInput(jObj.optString("mustInput"));
                bean.setReadAction(jObj.optString("readAction"));
                bean.setDriverValueId(jObj.optString("driverValueId"));
                bean.setSpecialLabel(jObj.optString("specialLabel"));
                // "options" is a JSON array written as a string, used by the select type (8).
                List<String> options = new ArrayList<>();
                // A malformed options string throws before anything is added, so options stays
                // empty and the select dialog then reports that there are no choices.
                try {
                    String optionStr = jObj.optString("options");
                    if (!StringUtil.isNull(optionStr)) {
                        JSONArray optionArr = new JSONArray(optionStr);
                        for (int j = 0; j < optionArr.length(); j++) {
                            options.add(optionArr.optString(j));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bean.setOptions(options);
                dataList.add(bean);
            }
        }
        // The adapter is created on the first successful load; later loads only notify it.
        if (adapter == null) {
            adapter = new ProjectReportDetailAdapter();
            rlvPrdData.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Image (1) and file (5, 6, 7) fields are uploaded on their own and are not part of the
     * submitted details.
     */
    private static boolean isUploadType(String detailType) {
        return "1".equals(detailType) || "5".equals(detailType) || "6".equals(detailType) || "7".equals(detailType);
    }

    /**
     * 提交上报
     */
    private void submitReport() throws JSONException {
        // Editable ("readAction" 1) required ("mustInput" 0) fields must hold a value, or for
        // image and file fields an upload, either from before or from this visit.
        for (ProjectReportDetailBean bean : dataList) {
            // Example: a text field with readAction "1", mustInput "0" and an empty value stops
            // the submit. An image field with an empty value passes if its detailTid is in
            // uploadedTids.
            if ("1".equals(bean.getReadAction()) && "0".equals(bean.getMustInput())) {
                if (isUploadType(bean.getDetailType())) {
                    if (StringUtil.isNull(bean.getDetailValue()) && !uploadedTids.contains(bean.getDetailTid())) {
                        ToastUtil.showShort(this, "请上传" + bean.getDetailName());
                        return;
                    }
                } else if (StringUtil.isNull(bean.getDetailValue())) {
                    ToastUtil.showShort(this, "请输入必填项");
                    return;
                }
            }
        }

        JSONObject requestJson = new JSONObject();
        requestJson.put("imei", getDriverImei());
        requestJson.put("projectTid", projectId);
        JSONArray details = new JSONArray();
        for (ProjectReportDetailBean bean : dataList) {
            // Example: fields [text "abc", image "a.jpg", date ""] send only {detailTid of the
            // text field, detailValue "abc"}. readAction is not checked here, so read-only fields
            // that hold a value are sent too.
            if (isUploadType(bean.getDetailType()) || StringUtil.isNull(bean.getDetailValue())) {
                continue;
            }
            JSONObject item = new JSONObject();
            item.put("detailTid", bean.getDetailTid());
            item.put("detailValue", bean.getDetailValue());
            details.put(item);
        }
        requestJson.put("details", details);

        String url = ddsApp.getAppConfigInfo().getApplicationUrl() + "/m/project/info";
        Log.e("提交上报地址", url);
        Log.e("提交上报数据", requestJson.toString());
        // Disabled until either callback runs, so a second tap cannot send another report while
        // the first is still in flight.
        btnPrdSubmit.setEnabled(false);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, requestJson, resultJson -> {
            btnPrdSubmit.setEnabled(true);
            if ("true".equals(resultJson.optString("result"))) {
                ToastUtil.showShort(ProjectReportDetailActivity.this, "提交成功");
                // RESULT_OK tells the screen that opened this one that the project was reported.
                setResult(RESULT_OK);
                finish();
            } else {
                String msg = resultJson.optString("msg");
                ToastUtil.showShort(ProjectReportDetailActivity.this, StringUtil.isNull(msg) ? "提交失败" : msg);
            }
        }, error -> {
            btnPrdSubmit.setEnabled(true);
            Log.e("提交上报失败", "" + error.getMessage());
            ToastUtil.showShort(ProjectReportDetailActivity.this, "提交失败");
        });
        // No retry: Volley would resend the POST on a timeout and submit the report twice.
        request.setRetryPolicy(new DefaultRetryPolicy(VolleyRequestUtil.sTimeOut, 0, 1.0f));
        TDApplication.getQueue().add(request);
    }

    /**
     * 上传图片或文件
     * One multipart request per file, with the driver and the field it belongs to.
     */
    private void upLoadFile(String path, final String detailTid) {
        // These fields go in the multipart body beside the file part named "file"; a null
        // detailTid is sent as an empty string.
        final Map<String, Object> payload = new HashMap<>();
        payload.put("imei", getDriverImei());
        payload.put("detailTid", StringUtil.isNull(detailTid) ? "" : detailTid);
        FileEntity fileEntity = new FileEntity();
        fileEntity.mName = "file";
        fileEntity.mFile = new File(path);
        MultipartRequest multipartRequest = new MultipartRequest(uploadUrl, payload, fileEntity, response -> {
            Log.e("上报文件上传成功", "" + response);
            boolean accepted = false;
            try {
                // The reply counts only if it parses as JSON with a result of "true"; otherwise
                // the field stays waiting for an upload.
                accepted = "true".equals(new JSONObject(String.valueOf(response)).optString("result"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!accepted) {
                ToastUtil.showShort(ProjectReportDetailActivity.this, "上传失败");
                return;
            }
            // Recording the id lets submitReport accept the field, and notifyDataSetChanged
            // rebinds the rows so the status reads 已上传.
            uploadedTids.add(detailTid);
            ToastUtil.showShort(ProjectReportDetailActivity.this, "上传成功");
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }, error -> {
            Log.e("上报文件上传失败", "" + error);
            ToastUtil.showShort(ProjectReportDetailActivity.this, "上传失败");
        });
        // Uses a 30-second timeout and no retry, so a slow upload is not sent a second time.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
        TDApplication.getQueue().add(multipartRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks, empty results and a position that no longer points into
        // dataList, for example after the list was reloaded with fewer fields.
        if (resultCode != RESULT_OK || data == null || data.getData() == null
                || nowOperatePosition < 0 || nowOperatePosition >= dataList.size()) {
            return;
        }
        if (requestCode != PICK_FILE && requestCode != REQUEST_CODE_PICK_IMAGE) {
            return;
        }
        Uri uri = data.getData();
        ProjectReportDetailBean bean = dataList.get(nowOperatePosition);
        String path = null;
        try {
            // The content Uri is turned into a file path for MultipartRequest. A failure or an
            // empty path stops here with a toast, and nowOperatePosition stays set.
            path = ContentUriUtil.getPath(this, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtil.isNull(path)) {
            ToastUtil.showShort(this, "无法读取所选文件");
            return;
        }
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            // Only images get a preview. It shows at once, before the upload finishes, while the
            // status text changes only once the upload succeeds.
            pickedImages.put(bean.getDetailTid(), uri);
            adapter.notifyItemChanged(nowOperatePosition);
        }
        upLoadFile(path, bean.getDetailTid());
        // Cleared so that a later result cannot be applied to this row again.
        nowOperatePosition = -1;
    }

    private void showSelectOptions(final ProjectReportDetailBean bean, final TextView textView) {
        final List<String> options = bean.getOptions();
        if (options == null || options.isEmpty()) {
            ToastUtil.showShort(this, "暂无可选项");
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(bean.getDetailName())
                .setItems(options.toArray(new String[0]), (dialog, which) -> {
                    // Writes both the view and the bean, because submitReport reads only the bean.
                    textView.setText(options.get(which));
                    bean.setDetailValue(options.get(which));
                    dialog.dismiss();
                })
                .show();
    }

    public class ProjectReportDetailAdapter extends RecyclerView.Adapter<ProjectReportDetailAdapter.ReportDetailHolder> {

        @NonNull
        @Override
        public ReportDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_report_detail_item, parent, false);
            return new ReportDetailHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ReportDetailHolder holder, int position) {
            // Each position has its own view type, so a holder is only ever bound to this row; a
            // notify binds the same row again.
            final ProjectReportDetailBean bean = dataList.get(position);
            final String detailType = bean.getDetailType();
            final boolean editable = "1".equals(bean.getReadAction());

            holder.tvPrdiName.setText(bean.getDetailName() + ":");
            // mustInput "0" marks a required field with the asterisk.
            holder.tvPrdiMust.setVisibility("0".equals(bean.getMustInput()) ? View.VISIBLE : View.INVISIBLE);

            // All three widgets are hidden first, and each branch shows only the ones its type
            // needs.
            holder.etPrdiInput.setVisibility(View.GONE);
            holder.tvPrdiValue.setVisibility(View.GONE);
            holder.ivPrdiImage.setVisibility(View.GONE);

            if ("3".equals(detailType) || "4".equals(detailType)) {
                // 文本 / 数字输入
                holder.etPrdiInput.setVisibility(View.VISIBLE);
                holder.etPrdiInput.setInputType("4".equals(detailType) ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
                holder.etPrdiInput.setHint(StringUtil.isNull(bean.getDetailDescription()) ? "" : bean.getDetailDescription());
                // The previous watcher is detached before setText, so restoring the stored value
                // does not fire it; a new watcher is then bound to this bean.
                if (holder.watcher != null) {
                    holder.etPrdiInput.removeTextChangedListener(holder.watcher);
                }
                holder.etPrdiInput.setText(StringUtil.isNull(bean.getDetailValue()) ? "" : bean.getDetailValue());
                holder.etPrdiInput.setEnabled(editable);
                holder.watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Every keystroke goes into the bean, which is the only copy of the value
                        // that submitReport sees.
                        bean.setDetailValue(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                holder.etPrdiInput.addTextChangedListener(holder.watcher);
            } else if ("1".equals(detailType)) {
                // 图片：已选的本地图片优先，否则显示服务器上已有的图片
                holder.ivPrdiImage.setVisibility(View.VISIBLE);
                holder.tvPrdiValue.setVisibility(View.VISIBLE);
                holder.tvPrdiValue.setText(uploadStatusText(bean));
                holder.tvPrdiValue.setTextColor(Color.parseColor(isUploaded(bean) ? "#333333" : "#999999"));
                // A local pick takes precedence over the server image; with neither, the
                // placeholder shows.
                Uri picked = pickedImages.get(bean.getDetailTid());
                if (picked != null) {
                    holder.ivPrdiImage.setImageURI(picked);
                } else if (!StringUtil.isNull(bean.getDetailValue())) {
                    Glide.with(ProjectReportDetailActivity.this).load(baseUrl + bean.getDetailValue()).error(R.mipmap.icon_pic).centerCrop().into(holder.ivPrdiImage);
                } else {
                    holder.ivPrdiImage.setImageResource(R.mipmap.icon_pic);
                }
                View.OnClickListener pickImage = v -> {
                    if (!editable) {
                        ToastUtil.showShort(ProjectReportDetailActivity.this, "不可编辑");
                        return;
                    }
                    // The position is read at click time rather than captured at bind time, and it
                    // is kept for onActivityResult, which finds the row by it.
                    nowOperatePosition = holder.getAdapterPosition();
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                };
                holder.ivPrdiImage.setOnClickListener(pickImage);
                holder.tvPrdiValue.setOnClickListener(pickImage);
            } else if ("5".equals(detailType) || "6".equals(detailType) || "7".equals(detailType)) {
                // 文件
                holder.tvPrdiValue.setVisibility(View.VISIBLE);
                holder.tvPrdiValue.setText(uploadStatusText(bean));
                holder.tvPrdiValue.setTextColor(Color.parseColor(isUploaded(bean) ? "#333333" : "#999999"));
                holder.tvPrdiValue.setOnClickListener(v -> {
                    if (!editable) {
                        ToastUtil.showShort(ProjectReportDetailActivity.this, "不可编辑");
                        return;
                    }
                    nowOperatePosition = holder.getAdapterPosition();
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    startActivityForResult(intent, PICK_FILE);
                });
            } else {
                // 0 日期、2 时间、8 选择状态
                holder.tvPrdiValue.setVisibility(View.VISIBLE);
                holder.tvPrdiValue.setTextColor(Color.parseColor("#333333"));
                holder.tvPrdiValue.setText(StringUtil.isNull(bean.getDetailValue()) ? "请选择" : bean.getDetailValue());
                holder.tvPrdiValue.setOnClickListener(v -> {
                    if (!editable) {
                        ToastUtil.showShort(ProjectReportDetailActivity.this, "不可编辑");
                        return;
                    }
                    // Any other type that reaches this branch shows its value or 请选择 but does
                    // nothing when tapped.
                    if ("0".equals(detailType)) {
                        // The shared pickers on ProjectDetailActivity receive the row's text view
                        // and bean.
                        ProjectDetailActivity.showDatePickerDialog(ProjectReportDetailActivity.this, 0, holder.tvPrdiValue, calendar, bean);
                    } else if ("2".equals(detailType)) {
                        ProjectDetailActivity.showTimePickerDialog(ProjectReportDetailActivity.this, holder.tvPrdiValue, bean);
                    } else if ("8".equals(detailType)) {
                        showSelectOptions(bean, holder.tvPrdiValue);
                    }
                });
            }
        }

        private boolean isUploaded(ProjectReportDetailBean bean) {
            // A value from the server and an upload made in this visit both count, matching the
            // check in submitReport.
            return !StringUtil.isNull(bean.getDetailValue()) || uploadedTids.contains(bean.getDetailTid());
        }

        private String uploadStatusText(ProjectReportDetailBean bean) {
            return isUploaded(bean) ? "已上传" : "等待上传";
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A view type per position, as on the project detail screen, so a holder with a text
         * watcher is never reused for another row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ReportDetailHolder extends RecyclerView.ViewHolder {
            private TextView tvPrdiMust;//必填标识
            private TextView tvPrdiName;//字段名
            private EditText etPrdiInput;//输入框
            private TextView tvPrdiValue;//选择的值或上传状态
            private ImageView ivPrdiImage;//图片
            /**
             * Holds the listener currently attached to etPrdiInput, so the next bind can detach
             * it.
             */
            private TextWatcher watcher;

            public ReportDetailHolder(@NonNull View itemView) {
                super(itemView);
                tvPrdiMust = (TextView) itemView.findViewById(R.id.tv_prdi_must);
                tvPrdiName = (TextView) itemView.findViewById(R.id.tv_prdi_name);
                etPrdiInput = (EditText) itemView.findViewById(R.id.et_prdi_input);
                tvPrdiValue = (TextView) itemView.findViewById(R.id.tv_prdi_value);
                ivPrdiImage = (ImageView) itemView.findViewById(R.id.iv_prdi_image);
            }
        }
    }
}
