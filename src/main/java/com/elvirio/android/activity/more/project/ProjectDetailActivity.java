/*
 * Shows the detail fields of one project as an editable list and sends the filled-in values back
 * to the server. The activity fetches the field definitions, a Handler turns the reply into beans
 * held by both dataList and waitUploadList, and the inner adapter renders each bean by its
 * detailType and writes typed text, picker choices, dates and times straight into that bean.
 * Images and files are not part of the save request: each one is sent on its own as a multipart
 * upload as soon as it is picked or shot, tagged with nowDetailTid, which a row click sets before
 * the picker opens. The save button filters and checks waitUploadList, posts the remaining
 * non-empty values and closes the activity when the server answers with result "true".
 */
package com.elvirio.android.activity.more.project;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.entity.FileEntity;
import com.elvirio.android.pojo.ProjectReportDetailBean;
import com.elvirio.android.util.BitmapCompressUtils;
import com.elvirio.android.util.ContentUriUtil;
import com.elvirio.android.util.MultipartRequest;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.SoftKeyBoardListener;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.util.WrapContentLinearLayoutManager;
import com.elvirio.android.widget.PickerView;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目明细
 */
public class ProjectDetailActivity extends BaseActivity {

    private RecyclerView rlvPdaData;
    private TextView tvTopTitleNew;
    private LinearLayout llTopFunNew;
    private ImageView ivTopFunImg;
    private TextView tvTopFunName;
    /**
     * Backing list handed to the adapter; its order is the row order, so adapter positions index
     * straight into it.
     */
    private List<ProjectReportDetailBean> dataList = new ArrayList<>();
    private ProjectDetailAdapter adapter;
    private String projectId;
    private String projectName;
    private String projectDescription;
    /**
     * Holds the same bean objects as dataList, but uploadNormalInfo removes image and file rows
     * from it in place, so after the first save attempt it is shorter than dataList.
     */
    private List<ProjectReportDetailBean> waitUploadList = new ArrayList<>();

    /**
     * Target file the camera app writes into; created by createImageFile just before the capture
     * intent is sent.
     */
    private File photoFile;
    private Uri photoURI;
    /**
     * Created once with the activity, so every date picker opens on the date the activity was
     * created, not on a value the user picked earlier.
     */
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);
    /**
     * Overwritten on every bind with the options of the row being bound.
     */
    private List<String> listStr = new ArrayList<>();

    /**
     * Request codes for startActivityForResult; onActivityResult switches on these, so the three
     * values must stay distinct.
     */
    private final int CROP_PHOTO = 3;//拍照
    private final int REQUEST_CODE_PICK_IMAGE = 4;//相册
    private final int PICK_FILE = 2;
    /**
     * Set by the status picker: empty when the first option is confirmed, otherwise the picked
     * index minus one.
     */
    private String selectStatus = "";

    /**
     * Index and text last reported by the status picker; the index is reset to 0 each time the
     * picker opens.
     */
    private int scrollStatusIndex;
    private String scrollStatusText;

    /**
     * Message codes for mHandle: success carries the parsed JSONObject in obj, failure carries the
     * server message or nothing.
     */
    private final int GET_PROJECT_DETAIL_SUCCESS = 5;
    private final int GET_PROJECT_DETAIL_FAIL = 6;
    /**
     * Prefix joined with an image row's detailValue to form the address Glide loads the stored
     * picture from.
     */
    private final String baseUrl = "http://storage.example/";
    /** The upload host; the start and tests point it at the server replacement. */
    public static String uploadUrl = "https://upload.example/custom/project/app/upload";

    /**
     * detailTid of the row whose image or file is being picked; upLoadFile sends it so the server
     * can attach the upload to that field, and it is only changed by a row's upload click.
     */
    private String nowDetailTid;//当前点击上传的itemtid

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity; the request callbacks post here and initData and the toast run on that thread.
     */
    private Handler mHandle = new Handler((msg) -> {
        switch (msg.what) {
            case GET_PROJECT_DETAIL_SUCCESS:
                JSONObject json = (JSONObject) msg.obj;
                initData(json);
                break;
            case GET_PROJECT_DETAIL_FAIL:
                String fail = (String) msg.obj;
                ToastUtil.showShort(ProjectDetailActivity.this, StringUtil.isNull(fail) ? "" : fail);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well after this callback.
        return false;
    });

    /**
     * Adapter position of the image row that started a pick or capture, or -1 when none; the
     * adapter shows the new bitmap only at this position and then resets it.
     */
    private int nowOperateImagePosition = -1;//当前操作的图片位置

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_project_detail;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.project_list;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before initView because initView uses projectName for the title.
        super.onCreate(savedInstanceState);
        projectId = getIntent().getStringExtra("projectId");
        projectName = getIntent().getStringExtra("projectName");
        projectDescription = getIntent().getStringExtra("projectDescription");
        initView();
        // The list starts empty; rows appear only after the detail request answers and initData
        // runs.
        getProjecDetailData();

    }

    /**
     * Fills dataList and waitUploadList with the same bean objects. An edit made through either
     * list is visible in both. The adapter writes edits into the shared beans.
     */
    private void initData(JSONObject json) {
        // Each element of "data" becomes one row; missing keys turn into empty strings through
        // optString.
        JSONArray jArray = json.optJSONArray("data");
        // An empty array only shows a toast; the adapter code below still runs, so an existing
        // list is left unchanged.
        if (jArray.length() <= 0) {
            ToastUtil.showShort(ProjectDetailActivity.this, "暂无具体项目");
        } else {
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObj = jArray.optJSONObject(i);
                List<String> list = new ArrayList<>();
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

                // options arrives as a JSON array text; only a non-empty array replaces the bean's
                // options, so rows without choices keep the bean's default value.
                com.alibaba.fastjson.JSONArray array = com.alibaba.fastjson.JSONArray.parseArray(jObj.optString("options"));
                if (array != null && array.size() > 0) {
                    for (Object obj : array) {
                        list.add(obj.toString());
                    }
                    bean.setOptions(list);
                }

                // Appends rather than replaces, so a second successful fetch would add the rows
                // again.
                dataList.add(bean);
            }

            // Copies references, not beans: an edit made through the adapter is seen by
            // uploadNormalInfo, which works on this list.
            for (int i = 0; i < dataList.size(); i++) {
                ProjectReportDetailBean bean = dataList.get(i);
                waitUploadList.add(bean);
            }
            Log.e("待提交数据长度", "" + waitUploadList.size());
        }

        Log.e("字段长度", "" + dataList.size());

        // The adapter keeps a reference to dataList, so later changes only need
        // notifyDataSetChanged.
        if (adapter == null) {
            adapter = new ProjectDetailAdapter(this, dataList);
            rlvPdaData.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        Log.e("待提交数据", waitUploadList.toString());
    }

    private void initView() {
        rlvPdaData = (RecyclerView) findViewById(R.id.rlv_pda_data);
        tvTopTitleNew = (TextView) findViewById(R.id.tv_top_title_new);
        llTopFunNew = (LinearLayout) findViewById(R.id.ll_top_fun_new);
        ivTopFunImg = (ImageView) findViewById(R.id.iv_top_fun_img);
        tvTopFunName = (TextView) findViewById(R.id.tv_top_fun_name);

        // WrapContentLinearLayoutManager is a project helper; rows are laid out in one vertical
        // column.
        rlvPdaData.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        llTopFunNew.setVisibility(View.VISIBLE);
        // Names over ten characters are cut to the first nine plus an ellipsis, e.g. a
        // 12-character name shows 9 characters and "...".
        if (projectName.length() > 10) {
            tvTopTitleNew.setText(projectName.substring(0, 9) + "...");
        } else {
            tvTopTitleNew.setText(projectName);
        }
        // The top-right action is reused as a text-only "save" button; its icon is hidden.
        tvTopFunName.setText("保存");
        ivTopFunImg.setVisibility(View.GONE);

        tvTopFunName.setOnClickListener(v -> {
            try {
                // JSONException from building the request body is only printed, so a failed build
                // sends nothing and shows no toast.
                uploadNormalInfo();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 提交项目明细
     */
    private void uploadNormalInfo() throws JSONException {
        Log.e("数据长度1", "" + waitUploadList.size());
        Log.e("waituploadList", waitUploadList.toString());
        // Removes image, time-less file and upload types (1, 5, 6, 7) because those values are
        // sent by upLoadFile instead; i-- keeps the index on the element that slid into the
        // removed slot, e.g. types [1, 3] remove index 0, i goes to -1 and then checks the type-3
        // row at 0.
        for (int i = 0; i < waitUploadList.size(); i++) {
            if ("1".equals(waitUploadList.get(i).getDetailType()) || "5".equals(waitUploadList.get(i).getDetailType())
                    || "6".equals(waitUploadList.get(i).getDetailType()) || "7".equals(waitUploadList.get(i).getDetailType())) {//跳过图片和文件
                waitUploadList.remove(i--);
            }
        }

        for (int i = 0; i < waitUploadList.size(); i++) {
            // A field is required only when it is editable (readAction "1") and mustInput is "0";
            // the first empty required field stops the save with a toast and nothing is sent.
            if ("1".equals(waitUploadList.get(i).getReadAction()) && "0".equals(waitUploadList.get(i).getMustInput())) {//可编辑,并且该字段必填
                if (StringUtil.isNull(waitUploadList.get(i).getDetailValue())) {
                    ToastUtil.showShort(ProjectDetailActivity.this, "请输入必填项");
                    return;
                }
            }
        }

        Log.e("数据长度2", "" + waitUploadList.size());

        final TDApplication ddsApplication = (TDApplication) ProjectDetailActivity.this.getApplicationContext();
        // This local baseUrl hides the image-prefix field of the same name; the save goes to the
        // configured application address plus "/m/project/info".
        String baseUrl = ddsApplication.getAppConfigInfo().getApplicationUrl();
        StringBuffer baseUrlBuffer = new StringBuffer(baseUrl);
        baseUrlBuffer.append("/m/project/info");
        JSONObject requestJson = new JSONObject();
        JSONArray detailTidAndValue = new JSONArray();
        // Uses the application's IMEI and falls back to the one saved in shared preferences under
        // "save_imei" when it is empty.
        requestJson.put("imei", StringUtil.isNull(ddsApplication.getImei()) ? SharedPreferencesUtil.getString(ProjectDetailActivity.this, "save_imei", "") : ddsApplication.getImei());
        requestJson.put("projectTid", projectId);
        for (int i = 0; i < waitUploadList.size(); i++) {
            // Empty values are left out of "details", so optional blank fields never reach the
            // server.
            if (!StringUtil.isNull(waitUploadList.get(i).getDetailValue())) {
                JSONObject jObj3 = new JSONObject();
                jObj3.put("detailTid", waitUploadList.get(i).getDetailTid());
                jObj3.put("detailValue", waitUploadList.get(i).getDetailValue());
                detailTidAndValue.put(jObj3);
            }
        }

        requestJson.put("details", detailTidAndValue);

        Log.e("提交地址", baseUrlBuffer.toString());
        Log.e("提交的json数据", requestJson.toString());

        JsonObjectRequest cus_traceRequest = new JsonObjectRequest(Request.Method.POST, baseUrlBuffer.toString(), requestJson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resultJson) {
                // Only a "result" of exactly "true" counts as success; success closes the screen,
                // anything else shows the server's "msg".
                String result = resultJson.optString("result");
                if ("true".equals(result)) {
                    ToastUtil.showShort(ProjectDetailActivity.this, "提交成功");
                    ProjectDetailActivity.this.finish();
                } else {
                    String msg = resultJson.optString("msg");
                    ToastUtil.showShort(ProjectDetailActivity.this, msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                Log.e("提交数据失败", "" + error.getMessage());
                ToastUtil.showShort(ProjectDetailActivity.this, "提交失败");
            }
        }) {
        };
        // 100-second timeout with zero retries, so a slow save is not sent twice.
        cus_traceRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 0, 1.0f));
        TDApplication.getQueue().add(cus_traceRequest);
    }

    /**
     * 获取项目明细
     */
    private void getProjecDetailData() {
        final TDApplication ddsApplication = (TDApplication) ProjectDetailActivity.this.getApplicationContext();

        String applicationUrl = ddsApplication.getAppConfigInfo().getApplicationUrl();
        StringBuffer url = new StringBuffer(applicationUrl);
        // Builds application address + "/m/project/bws/" + "/" + projectId + "?imei=" + IMEI, with
        // the same IMEI fallback as the save request.
        url.append("/m/project/bws/").append("/").append(projectId).append("?imei=").append(StringUtil.isNull(ddsApplication.getImei()) ? SharedPreferencesUtil.getString(ProjectDetailActivity.this, "save_imei", "") : ddsApplication.getImei());
        Log.e("获取项目明细sb", "" + url);
        VolleyRequestUtil.RequestGet(this, url.toString(), "projectlistnomarl", new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                // The response text is passed through StringUtil.formatJSON before parsing, and
                // that text is what this callback returns.
                String str = StringUtil.formatJSON(result);
                Log.e("获取项目明细str======", "" + str);
                try {
                    json = new JSONObject(str);
                    Message msg = new Message();
                    String result1 = json.optString("result");
                    String msg1 = json.optString("msg");
                    // The reply is not handled here but handed to mHandle, so initData and the
                    // toast run on the handler's thread.
                    if ("true".equals(result1)) {
                        msg.what = GET_PROJECT_DETAIL_SUCCESS;
                        msg.obj = json;
                    } else {
                        msg.what = GET_PROJECT_DETAIL_FAIL;
                        msg.obj = msg1;
                    }
                    mHandle.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON sends the failure code with no text, which
                    // the handler shows as an empty toast.
                    mHandle.sendEmptyMessage(GET_PROJECT_DETAIL_FAIL);
                }
                return str;
            }

            @Override
            public void onMyError(VolleyError error) {
                // Network errors take the same path as a malformed reply.
                mHandle.sendEmptyMessage(GET_PROJECT_DETAIL_FAIL);
            }
        }, false);
    }

    /**
     * 上传文件
     *
     * @param path 文件地址
     */
    private void upLoadFile(String path) {
        // Uploads go to the static uploadUrl rather than the configured application address.
        String url = uploadUrl;

        final Map<String, Object> payload = new HashMap<>();
        // Form fields sent with the file: the same IMEI fallback as the other requests, and the
        // detailTid of the row that started the pick.
        payload.put("imei", StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(ProjectDetailActivity.this, "save_imei", "") : ddsApp.getImei());
        payload.put("detailTid", !StringUtil.isNull(nowDetailTid) ? nowDetailTid : "");
        FileEntity fileEntity = new FileEntity();
        // The file is sent under the form part name "file"; the path must point to a readable
        // local file.
        fileEntity.mName = "file";
        fileEntity.mFile = new File(path);
        Log.e("url", url);
        Log.e("payload", payload.toString());
        MultipartRequest multipartRequest = new MultipartRequest(url, payload, fileEntity, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                Log.e("请求成功回调", arg0.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("请求失败回调", "" + error);
            }
        });
        // 30-second timeout and no retry; success and failure are only logged, so the row's
        // "uploaded" label changes only after the list is fetched again.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
        // add request to the queue
        TDApplication.queue.add(multipartRequest);
    }

    /**
     * Records which source the current image came from; the adapter reads it to choose between the
     * decoded bitmap and the photo file path.
     */
    String selectType = "";//0相册，1，拍照

    /**
     * Bottom sheet that reuses a layout with three text options: the first is relabelled "shoot",
     * the second "choose from album", and the third is hidden.
     */
    private void showSelectImage() {
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
        View view = View.inflate(this, R.layout.navigaction_map, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView center = (TextView) dialog.findViewById(R.id.navi_baidu);
        TextView left = (TextView) dialog.findViewById(R.id.navi_gaode);
        TextView right = (TextView) dialog.findViewById(R.id.navi_tengxun);
        right.setVisibility(View.GONE);
        center.setText("拍摄");
        left.setText("从手机相册选择");

        dialog.findViewById(R.id.navi_baidu).setOnClickListener(v -> {
            // With camera permission already granted the capture starts at once; otherwise
            // permission is requested first and the capture starts from the granted callback.
            if (XXPermissions.isHasPermission(ProjectDetailActivity.this, Permission.CAMERA)) {
                try {
                    selectType = "1";
                    takePhotoNew();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            } else {
                // When permission is refused the dialog only closes with a toast and selectType is
                // left unchanged.
                XXPermissions.with(ProjectDetailActivity.this).constantRequest().permission(Permission.CAMERA).request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        try {
                            selectType = "1";
                            takePhotoNew();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        ToastUtil.showShort(ProjectDetailActivity.this, "未获取到拍照权限");
                        dialog.dismiss();
                    }
                });
            }
        });
        // Gallery picking needs no permission request here; selectType "0" makes the adapter show
        // imageBit for this row.
        dialog.findViewById(R.id.navi_gaode).setOnClickListener(v -> {
            selectType = "0";
            choosePhoto();
            dialog.dismiss();
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Absolute path of the last file made by createImageFile; upLoadFile and the adapter read it
     * after a capture.
     */
    String imageFilePath;

    /**
     * 直接拍摄
     */
    final void takePhotoNew() throws IOException {
        // Starts nothing when no app can handle image capture, so the caller's dialog just closes.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            photoFile = createImageFile();
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The file is shared through a FileProvider URI with the app's provider authority
                // so the camera app may write into this app's private pictures folder.
                photoURI = FileProvider.getUriForFile(this, "com.elvirio.android.xkpsdriver.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            }
            // The capture intent is sent even if createImageFile returned null, in which case no
            // output location is set.
            startActivityForResult(takePictureIntent, CROP_PHOTO);
        }
    }

    /**
     * Lets the user pick any openable document; the result arrives in onActivityResult under
     * PICK_FILE.
     */
    public void pickFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, PICK_FILE);
    }

    /**
     * 选择图片
     */
    private void choosePhoto() {
        //打开相册
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limits the gallery picker to images; the result arrives under REQUEST_CODE_PICK_IMAGE.
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * Turns the three picker results into uploads; all three read nowDetailTid through upLoadFile,
     * so the row tag must have been set by the click that opened the picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        switch (requestCode) {
            // File results are handled only when RESULT_OK; a cancelled pick does nothing.
            case PICK_FILE: {
                Log.e("选择文件返回成功", "yes");
                if (resultCode == RESULT_OK) {
                    Uri uri1 = data.getData();
                    Log.e("文件地址", "" + uri1.getPath());

                    Log.e("文件类型", uri1.getAuthority());
                    try {
                        Log.e("文件地址", "" + ContentUriUtil.getPath(this, uri1));


                        // Reads the whole file once only to log its size, then upLoadFile reads it
                        // again from the same resolved path.
                        Log.e("二进制流", "" + readStream(ContentUriUtil.getPath(this, uri1)).length);
                        // ContentUriUtil.getPath turns the content URI into a file path, which
                        // MultipartRequest needs as a File.
                        upLoadFile(ContentUriUtil.getPath(this, uri1));

                        // The stream is also decoded as a bitmap and turned into Base64; a picked
                        // file that is not an image decodes to null, which bitmapToBase64 turns
                        // into a null result.
                        bitmapToBase64(BitmapFactory.decodeStream(getContentResolver().openInputStream(uri1)));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            /**
             * 拍照后返回
             */
            case CROP_PHOTO: {
                Log.e("拍照返回成功", "yes");
                // With EXTRA_OUTPUT set the full picture is in imageFilePath; the "data" extra is
                // only read when the camera app returns one.
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Bundle extras;
                        if (data != null && (extras = data.getExtras()) != null) {
                            imageBit = (Bitmap) extras.get("data");
                        }

                        // Rebinds the list so the row at nowOperateImagePosition shows the new
                        // photo and clears that position.
                        adapter.showImageToView(nowOperateImagePosition);

                        ToastUtil.showShort(ProjectDetailActivity.this, "拍照成功" + imageFilePath);
                        // Uploads the file the camera wrote into, using the path saved by
                        // createImageFile.
                        upLoadFile(imageFilePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShort(ProjectDetailActivity.this, "拍照失败");
                }
                break;
            }
            /**
             * 相册选择
             */
            case REQUEST_CODE_PICK_IMAGE: {
                // Any exception in the steps below is printed and skips the remaining steps, so a
                // failed path query can stop the row refresh.
                if (resultCode == RESULT_OK) {
                    try {
                        Log.e("相册选择返回成功", "yes");
                        uri = data.getData();
                        Log.e("相册地址", "" + ContentUriUtil.getPath(this, uri));
                        // The upload uses the original file path; the scaled and recompressed
                        // bitmap below is only used for display.
                        upLoadFile(ContentUriUtil.getPath(this, uri));
                        imageBit = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                        // BitmapCompressUtils.imageZoom is called with 100 and its result replaces
                        // imageBit, which the adapter shows for this row.
                        imageBit = BitmapCompressUtils.imageZoom(imageBit, 100);
                        ByteArrayOutputStream bao = new ByteArrayOutputStream();
                        imageBit.compress(Bitmap.CompressFormat.JPEG, 75, bao);
                        byte[] ba = bao.toByteArray();
                        // Asks the media provider for the DATA column of the picked image; the
                        // cursor is read at its first row.
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // 通过ContentResolver查询图片的文件路径
                        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                        cursor.moveToFirst();
                        int column_index = cursor.getColumnIndex(proj[0]);
                        String img_path = cursor.getString(column_index);
                        cursor.close();
                        // 將Bitmap转换成字符串
                        bitmapToBase64(imageBit);

                        // Must come after imageBit is set, because binding the chosen row reads
                        // imageBit and then resets the position.
                        adapter.showImageToView(nowOperateImagePosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    // 把bitmap转换成String
    public static String bitmapToBase64(Bitmap bitmap) {
        // 要返回的字符串
        String reslut = null;
        // Returns null when bitmap is null or compression fails, otherwise the JPEG bytes at
        // quality 100 as Base64 with the DEFAULT flags, which break the text into lines.
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                /**
                 * 压缩只对保存有效果bitmap还是原来的大小
                 */
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // written bytes after close.
                baos.flush();
                baos.close();
                // 转换为字节数组
                byte[] byteArray = baos.toByteArray();
                // 转换为字符串
                reslut = Base64.encodeToString(byteArray, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // A second flush and close on the same stream is harmless for
                // ByteArrayOutputStream.
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return reslut;
    }

    /**
     * Creates an empty .jpg in the app's external pictures folder named "IMG_" + a yyyyMMdd_HHmmss
     * stamp + "_" plus the random digits createTempFile adds, so two shots in the same second
     * still get different files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // Stores the path for later use by onActivityResult and the adapter; this must run before
        // the capture result returns.
        imageFilePath = image.getAbsolutePath();
        Log.e("imageFilePath", "" + imageFileName);
        return image;
    }

    /**
     * Bitmap last picked from the gallery or returned as camera data; shared between
     * onActivityResult and the adapter and shown only for the row at nowOperateImagePosition.
     */
    private Bitmap imageBit;

    /**
     * Renders each ProjectReportDetailBean as one row whose visible widgets depend on detailType,
     * and writes user input back into the bean for that row.
     */
    public class ProjectDetailAdapter extends RecyclerView.Adapter<ProjectDetailAdapter.ProjectDetailHolder> {

        private List<ProjectReportDetailBean> dataAdapterList;
        private Context context;

        public ProjectDetailAdapter(Context context, List<ProjectReportDetailBean> list) {
            this.context = context;
            this.dataAdapterList = list;
        }

        @NonNull
        @Override
        public ProjectDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_detail_item, parent, false);
            return new ProjectDetailHolder(view);
        }

        /**
         * Ignores the position and rebinds every row; the row to update is chosen by
         * nowOperateImagePosition in onBindViewHolder.
         */
        public void showImageToView(int position) {
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull ProjectDetailHolder holder, final int position) {
            // dataAdapterList is the activity's dataList, so this bean is the same object
            // uploadNormalInfo later reads.
            final ProjectReportDetailBean bean = dataAdapterList.get(position);

            // The same object as this row's waitUploadList entry. Input and picker values
            // are written into this bean.
            final ProjectReportDetailBean bean1 = bean;

            // Types used below: 0 date picker, 1 image, 2 time picker, 3 text, 4 number, 5 to 7
            // file upload, 8 status picker; any other value leaves the holder's widgets as they
            // were.
            String detailType = bean.getDetailType();
            String detailValue = bean.getDetailValue();

            listStr = bean.getOptions();
            /**
             * 设置时间，数字可选，文本，图片,文件，可编辑就是可以选择，不可编辑不可以选择，必填字段加红色小星号，
             * 这就是根据数据库字段进行的变化
             */
            if ("0".equals(detailType)) {
                // Every branch sets all eight widgets, so a holder always shows exactly the set
                // belonging to its row's type.
                holder.etPdiInput.setVisibility(View.GONE);
                holder.tvPdiWait.setVisibility(View.GONE);
                holder.llPdiRightChoose.setVisibility(View.VISIBLE);
                holder.tvPdiSelectTime.setVisibility(View.VISIBLE);
                holder.ivPdiXiala.setVisibility(View.VISIBLE);
                holder.ivPdiUpload.setVisibility(View.GONE);
                holder.tvPdiUpdateImage.setVisibility(View.GONE);
                holder.ivPdiImage.setVisibility(View.GONE);
                if (!StringUtil.isNull(detailValue)) {
                    holder.tvPdiSelectTime.setText(detailValue);
                }
            } else if ("1".equals(detailType))//详情上传图片
            {
                holder.etPdiInput.setVisibility(View.GONE);//输入框隐藏
                holder.tvPdiWait.setVisibility(View.GONE);//待上传隐藏
                holder.llPdiRightChoose.setVisibility(View.VISIBLE);//右边选择框显示
                holder.tvPdiSelectTime.setVisibility(View.GONE);//时间隐藏
                holder.ivPdiXiala.setVisibility(View.GONE);//下拉箭头隐藏
                holder.ivPdiUpload.setVisibility(View.GONE);//上传按钮隐藏
                holder.tvPdiUpdateImage.setVisibility(View.VISIBLE);//上传图片按钮显示
                holder.ivPdiImage.setVisibility(View.VISIBLE);//图片显示
                Log.e("选择图片位置", "" + nowOperateImagePosition);
                // One-shot display. After the chosen image row is bound the position resets to
                // -1, so later binds load the stored image from the server instead.
                if (nowOperateImagePosition == position) {//选择了图片
                    // selectType "1" reloads the photo from imageFilePath; "0" and any other value
                    // show imageBit.
                    if (nowOperateImagePosition == position) {//选择了当前的item操作当前的item显示选择得图片
                        if ("0".equals(selectType)) {//相册
                            holder.ivPdiImage.setImageBitmap(imageBit);
                        } else if ("1".equals(selectType)) {//拍照
                            holder.ivPdiImage.setImageURI(Uri.parse(imageFilePath));
                        } else {
                            holder.ivPdiImage.setImageBitmap(imageBit);
                        }
                    }
                    // Reset here so the next bind of this row loads from the server again.
                    nowOperateImagePosition = -1;
                } else {
                    // Shows the placeholder first so a failed or empty load leaves the default
                    // icon.
                    holder.ivPdiImage.setImageResource(R.mipmap.icon_pic);
                    if (!StringUtil.isNull(detailValue)) {
                        // detailValue holds the stored image's path, appended to the baseUrl
                        // field; both disk and memory caches are skipped so a replaced image on
                        // the server is always fetched again.
                        String imgUrl = baseUrl + detailValue;
                        Glide.with(ProjectDetailActivity.this).load(imgUrl).error(R.mipmap.icon_pic).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.ivPdiImage);
                    }
                }
            } else if ("2".equals(detailType)) {
                holder.etPdiInput.setVisibility(View.GONE);
                holder.tvPdiWait.setVisibility(View.GONE);
                holder.llPdiRightChoose.setVisibility(View.VISIBLE);
                holder.tvPdiSelectTime.setVisibility(View.VISIBLE);
                holder.ivPdiXiala.setVisibility(View.VISIBLE);
                holder.ivPdiUpload.setVisibility(View.GONE);
                holder.tvPdiUpdateImage.setVisibility(View.GONE);
                holder.ivPdiImage.setVisibility(View.GONE);
                if (!StringUtil.isNull(detailValue)) {
                    holder.tvPdiSelectTime.setText(detailValue);
                }
            } else if ("3".equals(detailType)) {
                holder.etPdiInput.setVisibility(View.VISIBLE);
                holder.tvPdiWait.setVisibility(View.GONE);
                holder.llPdiRightChoose.setVisibility(View.GONE);
                holder.tvPdiSelectTime.setVisibility(View.GONE);
                holder.ivPdiXiala.setVisibility(View.GONE);
                holder.ivPdiUpload.setVisibility(View.GONE);
                holder.tvPdiUpdateImage.setVisibility(View.GONE);
                holder.ivPdiImage.setVisibility(View.GONE);

                if (!StringUtil.isNull(detailValue)) {
                    holder.etPdiInput.setText(detailValue);
                }
            } else if ("4".equals(detailType)) {
                holder.etPdiInput.setVisibility(View.VISIBLE);
                holder.tvPdiWait.setVisibility(View.GONE);
                holder.llPdiRightChoose.setVisibility(View.GONE);
                holder.tvPdiSelectTime.setVisibility(View.GONE);
                holder.ivPdiXiala.setVisibility(View.GONE);
                holder.ivPdiUpload.setVisibility(View.GONE);
                holder.tvPdiUpdateImage.setVisibility(View.GONE);
                holder.ivPdiImage.setVisibility(View.GONE);

                if (!StringUtil.isNull(detailValue)) {
                    holder.etPdiInput.setText(detailValue);
                }
            }/**
             * 详情上传文件
             */ else if ("5".equals(detailType)) {
                holder.etPdiInput.setVisibility(View.GONE);
                holder.tvPdiWait.setVisibility(View.VISIBLE);
                holder.llPdiRightChoose.setVisibility(View.VISIBLE);
                holder.tvPdiSelectTime.setVisibility(View.GONE);
                holder.ivPdiXiala.setVisibility(View.GONE);
                holder.ivPdiUpload.setVisibility(View.VISIBLE);//显示上传
                holder.tvPdiUpdateImage.setVisibility(View.GONE);
                holder.ivPdiImage.setVisibility(View.GONE);

            } else if ("6".equals(detailType)) {
                holder.etPdiInput.setVisibility(View.GONE);
                holder.tvPdiWait.setVisibility(View.VISIBLE);
                holder.llPdiRightChoose.setVisibility(View.VISIBLE);
                holder.tvPdiSelectTime.setVisibility(View.GONE);
                holder.ivPdiXiala.setVisibility(View.GONE);
                holder.ivPdiUpload.setVisibility(View.VISIBLE);
                holder.tvPdiUpdateImage.setVisibility(View.GONE);
                holder.ivPdiImage.setVisibility(View.GONE);
            } else if ("7".equals(detailType)) {
                holder.etPdiInput.setVisibility(View.GONE);
                holder.tvPdiWait.setVisibility(View.VISIBLE);
                holder.llPdiRightChoose.setVisibility(View.VISIBLE);
                holder.tvPdiSelectTime.setVisibility(View.GONE);
                holder.ivPdiXiala.setVisibility(View.GONE);
                holder.ivPdiUpload.setVisibility(View.VISIBLE);
                holder.tvPdiUpdateImage.setVisibility(View.GONE);
                holder.ivPdiImage.setVisibility(View.GONE);
            }/**
             * 选择状态
             */ else if ("8".equals(detailType)) {
                holder.etPdiInput.setVisibility(View.GONE);
                holder.tvPdiWait.setVisibility(View.GONE);
                holder.llPdiRightChoose.setVisibility(View.VISIBLE);//右侧选择区显示
                holder.tvPdiSelectTime.setVisibility(View.VISIBLE);//时间显示为选择框
                holder.ivPdiXiala.setVisibility(View.VISIBLE);//下拉箭头显示
                holder.ivPdiUpload.setVisibility(View.GONE);//上传隐藏
                holder.tvPdiUpdateImage.setVisibility(View.GONE);//上传图片按钮隐藏
                holder.ivPdiImage.setVisibility(View.GONE);//图片隐藏
                if (!StringUtil.isNull(detailValue)) {
                    holder.tvPdiSelectTime.setText(detailValue);
                }
            }
            // File and image rows show "uploaded" when detailValue is non-empty and "waiting for
            // upload" in lighter grey otherwise; the label is set for every type but only shown
            // where tvPdiWait is visible.
            if (StringUtil.isNull(bean.getDetailValue())) {
                holder.tvPdiWait.setTextColor(Color.parseColor("#999999"));
                holder.tvPdiWait.setText("等待上传");
            } else {
                holder.tvPdiWait.setTextColor(Color.parseColor("#333333"));
                holder.tvPdiWait.setText("已上传");
            }
            // Number rows get a numeric keyboard; every other type uses plain text input.
            if ("3".equals(bean.getDetailType())) {
                holder.etPdiInput.setInputType(InputType.TYPE_CLASS_TEXT);//文本输入
            } else if ("4".equals(bean.getDetailType())) {
                holder.etPdiInput.setInputType(InputType.TYPE_CLASS_NUMBER);//数字输入
            } else {
                holder.etPdiInput.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            // A new watcher is added on every bind without removing old ones; each writes the
            // current text into this row's bean, so typing updates detailValue at once.
            holder.etPdiInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    bean1.setDetailTid(bean.getDetailTid());
                    bean1.setProjectTid(bean.getProjectTid());
                    bean1.setDetailValue(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // readAction "0" disables every control of the row and "1" enables them; other values
            // leave the holder's previous state.
            if ("0".equals(bean.getReadAction()))//如果不可编辑
            {
                holder.llPdiRightChoose.setClickable(false);//禁止点击
                holder.ivPdiUpload.setClickable(false);//禁止点击
                holder.tvPdiUpdateImage.setClickable(false);//禁止点击
                holder.etPdiInput.setClickable(false);//禁止点击
                holder.etPdiInput.setEnabled(false);//而且文字的颜色换颜色
            } else if ("1".equals(bean.getReadAction())) {
                holder.llPdiRightChoose.setClickable(true);//允许点击
                holder.ivPdiUpload.setClickable(true);//允许点击
                holder.tvPdiUpdateImage.setClickable(true);//允许点击
                holder.etPdiInput.setClickable(true);//允许点击
                holder.etPdiInput.setEnabled(true);//允许输入
            }
            holder.tvPdiName.setText(bean.getDetailName() + ":");

            // mustInput "0" shows the red required mark and "1" hides it with INVISIBLE, which
            // keeps the name aligned.
            if ("0".equals(bean.getMustInput())) {
                holder.tvPdiImportent.setVisibility(View.VISIBLE);
            } else if ("1".equals(bean.getMustInput())) {
                holder.tvPdiImportent.setVisibility(View.INVISIBLE);
            }
            /**
             * 放大图
             */
            holder.ivPdiImage.setOnClickListener(v -> {
                // The enlarged view reuses the bitmap of whatever drawable the row currently
                // shows.
                BitmapDrawable bd = (BitmapDrawable) holder.ivPdiImage.getDrawable();
                Bitmap pic = bd.getBitmap();
                bigImageLoader(pic);
            });

            /**
             * 选择图片
             */
            holder.tvPdiUpdateImage.setOnClickListener(v -> {
                // Read-only rows only toast; editable rows record the row position and detailTid
                // before the image dialog opens, which onActivityResult and upLoadFile depend on.
                if ("0".equals(bean.getReadAction()))//如果不可编辑
                {
                    ToastUtil.showShort(ProjectDetailActivity.this, "不可编辑");
                } else if ("1".equals(bean.getReadAction())) {
                    nowOperateImagePosition = position;//获取当前操作意位置
                    //打开图片选择
                    nowDetailTid = bean.getDetailTid();
                    showSelectImage();
                }
            });
            /**
             * 选择文件
             */
            holder.ivPdiUpload.setOnClickListener(v -> {
                // readAction "1" opens the document picker; "5" only records the detailTid and
                // opens nothing.
                if ("0".equals(bean.getReadAction()))//如果不可编辑
                {
                    ToastUtil.showShort(ProjectDetailActivity.this, "不可编辑");
                } else if ("1".equals(bean.getReadAction())) {
                    nowDetailTid = bean.getDetailTid();
                    //打开文件选择
                    pickFile();
                } else if ("5".equals(bean.getReadAction())) {
                    nowDetailTid = bean.getDetailTid();
                }

            });

            /**
             * 选择区域
             */
            holder.llPdiRightChoose.setOnClickListener(v -> {
                // Opens the picker matching the type: a date for type 0, a time for type 2, a
                // status option for type 8; each picker writes its text into bean1.
                if ("0".equals(bean.getReadAction()))//如果不可编辑
                {
                    ToastUtil.showShort(ProjectDetailActivity.this, "不可编辑");
                } else if ("1".equals(bean.getReadAction())) {
                    if ("0".equals(detailType))//进入到时间选择
                    {
                        showDatePickerDialog(ProjectDetailActivity.this, 0, holder.tvPdiSelectTime, calendar, bean1);
                    } else if ("2".equals(detailType)) {
                        showTimePickerDialog(ProjectDetailActivity.this, holder.tvPdiSelectTime, bean1);
                    } else if ("8".equals(detailType)) //选择状态
                    {
                        showSelectStatusBottom(bean1, holder.tvPdiSelectTime);
                    }
                }
            });

            // Registered on every bind; when the soft keyboard hides, this row's input loses
            // focus.
            SoftKeyBoardListener.setListener(ProjectDetailActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                }

                @Override
                public void keyBoardHide(int height) {
                    holder.etPdiInput.clearFocus();
                }
            });
        }

        /**
         * Bottom sheet listing the row's options in a PickerView; confirming writes the shown
         * option into the text view and into the bean.
         */
        private void showSelectStatusBottom(ProjectReportDetailBean bean, TextView textView) {
            final Dialog dialog = new Dialog(ProjectDetailActivity.this, R.style.MyDialogStyleBottom);
            View view = View.inflate(ProjectDetailActivity.this, R.layout.scheduling_manage_select_status, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);

            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();
            dialog.findViewById(R.id.ll_smss_cancel).setOnClickListener(v -> dialog.dismiss());
            // Reset on each open, so confirming without scrolling takes the first option.
            scrollStatusIndex = 0;
            PickerView pv = (PickerView) dialog.findViewById(R.id.pv_smss_status);
            pv.setData(bean.getOptions());
            // The callback stores the index and text of the option now selected, which the confirm
            // button reads.
            pv.setOnSelectListener(text -> {
                scrollStatusIndex = pv.getSelected();
                scrollStatusText = text;
            });
            dialog.findViewById(R.id.btn_smss_confirm).setOnClickListener(v -> {
                // Index 0 writes the first option when the list is non-empty and clears
                // selectStatus; any other index writes the scrolled text and stores index minus
                // one, e.g. index 3 gives "2".
                if (scrollStatusIndex == 0) {
                    if (bean.getOptions().size() != 0)
                        textView.setText(bean.getOptions().get(0));
                    selectStatus = "";
                } else {
                    textView.setText(scrollStatusText);
                    // 状态序号从第二项起算
                    selectStatus = "" + (pv.getSelected() - 1);
                }

                // The bean gets whatever the text view shows, so with an empty option list the
                // previous text is kept.
                bean.setDetailValue(textView.getText().toString());

                dialog.dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return dataAdapterList.size();
        }

        /**
         * Ids are just positions; they match rows only while the list is not reordered.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position is its own view type, so RecyclerView only reuses a holder for the same
         * row; this keeps the watchers added in onBindViewHolder tied to the right bean.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Caches the ten widgets of one row so binding does not look them up again.
         */
        public class ProjectDetailHolder extends RecyclerView.ViewHolder {
            private TextView tvPdiImportent;//必填标识
            private TextView tvPdiName;//字段名
            private EditText etPdiInput;//输入框
            private TextView tvPdiWait;//显示是否已上传
            private LinearLayout llPdiRightChoose;//右侧的区域
            private TextView tvPdiSelectTime;//时间
            private ImageView ivPdiUpload;//上传文件按钮
            private ImageView ivPdiImage;//显示图片
            private TextView tvPdiUpdateImage;//点击上传图片
            private ImageView ivPdiXiala;//下拉箭头

            public ProjectDetailHolder(@NonNull View itemView) {
                super(itemView);
                tvPdiImportent = (TextView) itemView.findViewById(R.id.tv_pdi_importent);
                tvPdiName = (TextView) itemView.findViewById(R.id.tv_pdi_name);
                etPdiInput = (EditText) itemView.findViewById(R.id.et_pdi_input);
                tvPdiWait = (TextView) itemView.findViewById(R.id.tv_pdi_wait);
                llPdiRightChoose = (LinearLayout) itemView.findViewById(R.id.ll_pdi_right_choose);
                tvPdiSelectTime = (TextView) itemView.findViewById(R.id.tv_pdi_select_time);
                ivPdiUpload = (ImageView) itemView.findViewById(R.id.iv_pdi_upload);
                ivPdiImage = (ImageView) itemView.findViewById(R.id.iv_pdi_image);
                tvPdiUpdateImage = (TextView) itemView.findViewById(R.id.tv_pdi_update_image);
                ivPdiXiala = (ImageView) itemView.findViewById(R.id.iv_pdi_xiala);
            }
        }
    }

    /**
     * Formats the picked date as year-MM-dd and stores it in the bean; the dialog starts on the
     * date held by calendar.
     */
    public static void showDatePickerDialog(Activity activity, int themeResId, final TextView textView, Calendar calendar, final ProjectReportDetailBean bean) {
        DatePickerDialog.OnDateSetListener myDateListener = (view, year, month, dayOfMonth) -> {
            // DatePicker months are zero-based, so 1 is added first.
            month = month + 1;
            // Pads month and day to two digits, e.g. month index 2 and day 5 become "-03-05" after
            // the year.
            if (month < 10 && dayOfMonth < 10) {
                textView.setText(year + "-0" + month + "-0" + dayOfMonth);
            } else if (month < 10 && dayOfMonth >= 10) {
                textView.setText(year + "-0" + month + "-" + dayOfMonth);
            } else if (month >= 10 && dayOfMonth < 10) {
                textView.setText(year + "-" + month + "-0" + dayOfMonth);
            } else if (month >= 10 && dayOfMonth >= 10) {
                textView.setText(year + "-" + month + "-" + dayOfMonth);
            }
            bean.setDetailValue(textView.getText().toString());
        };
        // The caller passes 0 as themeResId, which leaves the dialog on its default theme.
        DatePickerDialog dialog = new DatePickerDialog(activity, themeResId, myDateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Formats the picked time as HH:mm in 24-hour form and stores it in the bean.
     */
    public static void showTimePickerDialog(Activity activity, final TextView textView, final ProjectReportDetailBean bean) {
        TimePickerDialog.OnTimeSetListener myTimeListener = (view, hourOfDay, minute) -> {
            // Pads hour and minute to two digits, e.g. hour 7 and minute 5 give "07:05", hour 14
            // and minute 30 give "14:30".
            if (hourOfDay < 10 && minute < 10) {
                textView.setText("0" + hourOfDay + ":0" + minute);
            } else if (hourOfDay < 10 && minute >= 10) {
                textView.setText("0" + hourOfDay + ":" + minute);
            } else if (hourOfDay >= 10 && minute < 10) {
                textView.setText(hourOfDay + ":0" + minute);
            } else if (hourOfDay >= 10 && minute >= 10) {
                textView.setText(hourOfDay + ":" + minute);
            }

            bean.setDetailValue(textView.getText().toString());
        };
        // Always opens at 00:00 in 24-hour mode, not at the row's saved value.
        TimePickerDialog dialog = new TimePickerDialog(activity, myTimeListener, 0, 0, true);
        dialog.show();
    }

    /**
     * 显示大图
     */
    private void bigImageLoader(Bitmap bit) {
        // Shows the bitmap in a full-screen dialog with a transparent background; tapping the
        // image closes it.
        final Dialog dialog = new Dialog(ProjectDetailActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bit);
        dialog.setContentView(imageView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        imageView.setOnClickListener(v -> dialog.cancel());
    }

    /**
     * 读取文件为二进制流
     */
    public static byte[] readStream(String path) throws Exception {//path为图片的绝对路径
        // Throws FileNotFoundException to the caller when the path does not exist.
        FileInputStream fis = new FileInputStream(path);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        // Copies in 1024-byte chunks until read returns -1, e.g. a 2500-byte file takes reads of
        // 1024, 1024 and 452 bytes.
        while ((len = fis.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        fis.close();
        return bos.toByteArray();
    }


    /**
     * Turns bytes into lowercase hex, two characters per byte, so the result is twice as long as
     * the input and empty for an empty array.
     */
    public static String byte2hex(byte[] buffer) {
        String h = "";

        for (int i = 0; i < buffer.length; i++) {
            // Masking with 0xFF drops Java's sign extension, so byte -1 becomes "ff" instead of a
            // negative value.
            String temp = Integer.toHexString(buffer[i] & 0xFF);
            // Single-digit results get a leading zero, e.g. 10 gives "a" and is padded to "0a".
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            h = h + temp;
        }

        return h;

    }
}
