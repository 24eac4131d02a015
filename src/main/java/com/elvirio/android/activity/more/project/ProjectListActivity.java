/*
 * Fetches the projects for this device's IMEI from the server and shows them as a searchable list.
 * onCreate wires the views and sends an unfiltered request. Each edit of the search box clears the
 * shared list and sends a new request with the typed name. Volley callbacks turn each response
 * into a Handler message, and initData applies it on the main thread by appending rows to
 * projectListBeans, which the adapter reads directly. A sequence number carried in each success
 * message lets the handler skip answers to superseded requests. Each row's button opens
 * ProjectDetailActivity for that project.
 */
package com.elvirio.android.activity.more.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.pojo.ProjectListBean;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.SoftKeyBoardListener;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectListActivity extends BaseActivity {

    private EditText etOmnSearchCustomer;
    private ListView lvPlData;
    private ProjectListAdapter adapter;
    /**
     * The adapter holds this same list instance, so the screen changes by clearing or appending
     * here and then calling notifyDataSetChanged.
     */
    private List<ProjectListBean> projectListBeans = new ArrayList<>();
    /**
     * Message codes for mHandle. They only need to differ from each other inside this handler.
     */
    private final int GET_PROJECT_SUCCESS = 8;
    private final int GET_PROJECT_FAIL = 9;
    /**
     * Each request increments this before it is sent, so it always holds the number of the newest
     * request. A success tagged 2 that arrives after the user typed again and the counter reached
     * 3 is ignored.
     */
    private int projectRequestSeq = 0;

    /**
     * The handler is built on the thread that creates the activity, so list and view changes run
     * on the main thread. Returning false lets Handler's own handleMessage run as well, which is
     * empty by default.
     */
    private Handler mHandle = new Handler(msg -> {
        switch (msg.what) {
            case GET_PROJECT_SUCCESS:
                // Stale success: a newer request has been sent since this one.
                if (msg.arg1 != projectRequestSeq) break;
                JSONObject data = (JSONObject) msg.obj;
                initData(data);
                break;
            case GET_PROJECT_FAIL:
                // obj is null when the failure was sent with sendEmptyMessage (a JSON parse error
                // or a network error), so the toast text is empty then. Failure messages carry no
                // sequence number, so they are shown even for superseded requests.
                String mString = (String) msg.obj;
                ToastUtil.showShort(ProjectListActivity.this, StringUtil.isNull(mString) ? "" : mString);
                break;
        }
        return false;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // An empty name requests the unfiltered list once at startup.
        getProjectListData("");

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // When the keyboard hides, the search field drops focus instead of staying focused
                // with no keyboard.
                etOmnSearchCustomer.clearFocus();
            }
        });

    }

    /**
     * Builds a GET URL of the form base + "/m/project/info?imei=<imei>&projectName=<name>". The
     * name is URL encoded as UTF-8 before it is appended.
     */
    private void getProjectListData(String projectName) {
        // The application object supplies both the base URL and the IMEI, so the cast requires the
        // app's Application class to be TDApplication.
        TDApplication tdApplication = (TDApplication) getApplicationContext();
        String url = tdApplication.getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(url);
        sb.append("/m/project/info");
        sb.append("?imei=");
        String imei = tdApplication.getImei();
        // Falls back to the IMEI cached in shared preferences under save_imei. If that is also
        // missing, the parameter is sent empty.
        if (StringUtil.isNull(imei))
            imei = SharedPreferencesUtil.getString(this, "save_imei", "");
        sb.append(imei);
        sb.append("&projectName=");
        try {
            sb.append(URLEncoder.encode(projectName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every JVM must support, so this raw append is not expected to
            // run.
            sb.append(projectName);
        }
        // The callback captures this number so the response can later be matched against
        // projectRequestSeq. For example, the first call from onCreate gets 1.
        final int requestSeq = ++projectRequestSeq;
        Log.e("获取项目列表sb", "" + sb);
        VolleyRequestUtil.RequestGet(this, sb.toString(), "projectlist", new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public String onMySuccess(String response) {
                String str = StringUtil.formatJSON(response);
                Log.e("获取项目列表str======", "" + str);
                try {
                    // Only a result of "true" counts as success. optString turns a JSON boolean
                    // true into that same string, so a boolean also passes.
                    json = new JSONObject(str);
                    Message msg = new Message();
                    String mResult = json.optString("result");
                    String mString = json.optString("msg");
                    if ("true".equals(mResult)) {
                        msg.what = GET_PROJECT_SUCCESS;
                        msg.obj = json;
                        msg.arg1 = requestSeq;
                    } else {
                        msg.what = GET_PROJECT_FAIL;
                        msg.obj = mString;
                    }
                    // The work goes to mHandle instead of touching views here, which keeps every
                    // list and adapter change inside the handler.
                    mHandle.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandle.sendEmptyMessage(GET_PROJECT_FAIL);
                }

                return str;
            }

            @Override
            public void onMyError(VolleyError error) {
                mHandle.sendEmptyMessage(GET_PROJECT_FAIL);
            }
        }, false);
    }


    /**
     * Appends one ProjectListBean per array element and never clears first; onTextChanged does the
     * clearing. An empty or missing array only shows a toast and leaves the current rows as they
     * are.
     */
    private void initData(JSONObject data) {
        JSONArray dataArr = data.optJSONArray("data");
        // optJSONArray returns null when "data" is absent; that is treated like an empty array.
        if (dataArr == null || dataArr.length() <= 0) {
            ToastUtil.showShort(this, "暂无项目");
            return;
        }
        for (int i = 0; i < dataArr.length(); i++) {
            // Each element is expected to be a JSON object. Missing string fields come back empty,
            // and a missing mustInput reads as false.
            JSONObject jobj = dataArr.optJSONObject(i);
            ProjectListBean reportInformation = new ProjectListBean();
            reportInformation.setId(jobj.optString("id"));
            reportInformation.setExpiredStatus(jobj.optString("expiredStatus"));
            reportInformation.setProjectDescription(jobj.optString("projectDescription"));
            reportInformation.setProjectName(jobj.optString("projectName"));
            reportInformation.setMustInput(jobj.optBoolean("mustInput"));
            projectListBeans.add(reportInformation);
        }
        // The first non-empty response creates the adapter over the shared list, and later
        // responses only notify it.
        if (adapter == null) {
            adapter = new ProjectListAdapter(this, projectListBeans);
            lvPlData.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * Rows are indexed straight into datas, which is the activity's list, so any change to that
     * list must be followed by notifyDataSetChanged.
     */
    private class ProjectListAdapter extends BaseAdapter {


        private Context context;
        private List<ProjectListBean> datas;

        private LayoutInflater inflater;

        public ProjectListAdapter(Context context, List<ProjectListBean> datas) {
            this.context = context;
            this.datas = datas;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Same as datas.size(); an empty list gives zero rows.
            return datas.size() == 0 ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // ListView reuses row views. The holder stored as the tag saves repeated findViewById
            // calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_driver_project_item, parent, false);
                holder.btnPliCheck = (Button) convertView.findViewById(R.id.btn_pli_check);
                holder.ivPliZhushi = (ImageView) convertView.findViewById(R.id.iv_pli_zhushi);
                holder.tvPliName = (TextView) convertView.findViewById(R.id.tv_pli_name);
                holder.ivPliStatus = (ImageView) convertView.findViewById(R.id.iv_pli_status);
                holder.tvPliStatusText = (TextView) convertView.findViewById(R.id.tv_pli_status_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            ProjectListBean projectListBean = datas.get(position);
            // Listeners are set again on every bind, because a recycled view may have shown
            // another row. The lambdas capture this row's bean.
            holder.ivPliZhushi.setOnClickListener(v -> showExplainDialog(projectListBean.getProjectName(), projectListBean.getProjectDescription()));
            // A name rejected by StringUtil.isNull is shown as empty text, so no name is left over
            // from a recycled row.
            if (StringUtil.isNull(projectListBean.getProjectName())) {
                holder.tvPliName.setText("");
            } else {
                holder.tvPliName.setText(projectListBean.getProjectName());
            }
            // INVISIBLE rather than GONE keeps the row the same size whether or not the mark is
            // shown.
            if (projectListBean.isMustInput()) {
                holder.ivPliStatus.setVisibility(View.VISIBLE);
                holder.tvPliStatusText.setVisibility(View.VISIBLE);
            } else {
                holder.ivPliStatus.setVisibility(View.INVISIBLE);
                holder.tvPliStatusText.setVisibility(View.INVISIBLE);
            }
            holder.btnPliCheck.setOnClickListener(view -> {
                // The row's id, name and description travel to the detail screen as the extras
                // projectId, projectName and projectDescription.
                Intent intent = new Intent(ProjectListActivity.this, ProjectDetailActivity.class);
                intent.putExtra("projectId", projectListBean.getId());
                intent.putExtra("projectName", projectListBean.getProjectName());
                intent.putExtra("projectDescription", projectListBean.getProjectDescription());
                startActivity(intent);
            });

            return convertView;
        }


    }

    /**
     * onCreate calls this before the first request, so lvPlData is already set when initData runs.
     */
    private void initView() {

        etOmnSearchCustomer = (EditText) findViewById(R.id.et_omn_search_customer);
        lvPlData = (ListView) findViewById(R.id.lv_pl_data);
        etOmnSearchCustomer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The list is cleared immediately while the new request is still pending, so the
                // old adapter data is gone before the next response arrives. Only the response to
                // the latest request is applied.
                projectListBeans.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                // An empty box reloads with an empty name; otherwise the typed text is sent as
                // projectName.
                if (s.toString().length() <= 0) {
                    getProjectListData("");
                } else {
                    getProjectListData(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows the name and description in a centred Toast with a custom view, so it closes itself
     * after the short duration.
     */
    private void showExplainDialog(String title, String content) {
        Toast toast = new Toast(getApplicationContext());
        View view = LayoutInflater.from(this).inflate(R.layout.project_explain_dialog, null);
        TextView tv_ped_title = (TextView) view.findViewById(R.id.tv_ped_title);
        TextView tv_ped_content = (TextView) view.findViewById(R.id.tv_ped_content);
        tv_ped_title.setText(title);
        tv_ped_content.setText(content);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    @Override
    protected int getResourceIdContentView() {
        // Layout resource handed to BaseActivity; it must contain et_omn_search_customer and
        // lv_pl_data.
        return R.layout.activity_project_list;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.project_list;
    }

    /**
     * Child views of one row, stored as the row view's tag.
     */
    private class ViewHolder {
        Button btnPliCheck;
        ImageView ivPliZhushi;
        TextView tvPliName;
        ImageView ivPliStatus;
        TextView tvPliStatusText;
    }
}
