/*
 * Fetches the projects for this device's IMEI from a separate endpoint and lists them with a
 * search box. Each row's button opens ProjectReportDetailActivity. onCreate sends an unfiltered
 * request, and each edit of the search box clears the shared list before requesting again with the
 * typed name. Volley callbacks post Handler messages, and the handler runs initData on the main
 * thread. A success is applied only when its tagged sequence number equals requestSeq, so only the
 * newest request adds rows. The adapter reads projectListBeans directly, so changes appear only
 * after notifyDataSetChanged.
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
import com.elvirio.android.pojo.DriverProjectReportInfo;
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

public class ProjectReportDriverActivity extends BaseActivity {

    private EditText etOmnSearchCustomer;
    private ListView lvPlData;
    private ProjectListAdapter adapter;
    /**
     * The same instance is handed to the adapter, so every clear or append here is what the list
     * shows after notifyDataSetChanged.
     */
    private List<DriverProjectReportInfo> projectListBeans = new ArrayList<>();
    /**
     * Handler message codes, local to mHandle.
     */
    private final int GET_PROJECT_SUCCESS = 8;
    private final int GET_PROJECT_FAIL = 9;
    /**
     * Holds the number of the latest request and is incremented before each send. Example:
     * requests 1 and 2 are in flight; if 1 answers last, its arg1 of 1 differs from 2 and it is
     * dropped.
     */
    private int requestSeq = 0;

    /**
     * Created on the main thread, so initData and the adapter run there. Returning false also lets
     * Handler's default handleMessage run, which is empty.
     */
    private Handler mHandle = new Handler(msg -> {
        switch (msg.what) {
            case GET_PROJECT_SUCCESS:
                // A newer request has been sent since this one, so this success is stale.
                if (msg.arg1 != requestSeq) {
                    break;
                }
                JSONObject data = (JSONObject) msg.obj;
                initData(data);
                break;
            case GET_PROJECT_FAIL:
                // Null when the failure came from a parse error or a network error, which give an
                // empty toast. Failures are never checked against requestSeq.
                String mString = (String) msg.obj;
                ToastUtil.showShort(ProjectReportDriverActivity.this, StringUtil.isNull(mString) ? "" : mString);
                break;
        }
        return false;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Initial unfiltered load.
        getProjectListData("");

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // Dropping focus when the keyboard hides keeps the search field from looking
                // active.
                etOmnSearchCustomer.clearFocus();
            }
        });

    }

    /**
     * The URL is base + "/m/project/bws?imei=<imei>&projectName=<name>". The name is URL encoded as
     * UTF-8 before it is appended.
     */
    private void getProjectListData(String projectName) {
        // Base URL and IMEI come from the application object, which must be a TDApplication.
        TDApplication tdApplication = (TDApplication) getApplicationContext();
        String url = tdApplication.getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(url);
        sb.append("/m/project/bws");
        sb.append("?imei=");
        String imei = tdApplication.getImei();
        // Uses the IMEI cached under save_imei when the application has none, and an empty value
        // if both are missing.
        if (StringUtil.isNull(imei))
            imei = SharedPreferencesUtil.getString(this, "save_imei", "");
        sb.append(imei);
        sb.append("&projectName=");
        try {
            sb.append(URLEncoder.encode(projectName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Not expected to run, since every JVM must support UTF-8.
            sb.append(projectName);
        }
        Log.e("获取开工前项目列表sb", "" + sb);
        // Captured by the callback so the handler can compare it with requestSeq later.
        final int seq = ++requestSeq;
        VolleyRequestUtil.RequestGet(this, sb.toString(), "driverProjectList", new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public String onMySuccess(String response) {
                String str = StringUtil.formatJSON(response);
                Log.e("获取项目列表str======", "" + str);
                try {
                    json = new JSONObject(str);
                    Message msg = new Message();
                    String mResult = json.optString("result");
                    String mString = json.optString("msg");
                    // result must read "true"; a JSON boolean true also passes, because optString
                    // turns it into that string.
                    if ("true".equals(mResult)) {
                        msg.what = GET_PROJECT_SUCCESS;
                        // The parsed object goes to the handler whole, and initData reads its
                        // "data" array.
                        msg.obj = json;
                        msg.arg1 = seq;
                    } else {
                        msg.what = GET_PROJECT_FAIL;
                        msg.obj = mString;
                    }
                    // The handler, not this callback, touches the list and views.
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
     * Adds parsed rows onto projectListBeans; callers clear it first. An empty array only toasts
     * "no projects" and keeps the current rows on screen. A missing "data" key is treated like an
     * empty array.
     */
    private void initData(JSONObject data) {
        JSONArray dataArr = data.optJSONArray("data");
        if (dataArr == null || dataArr.length() <= 0) {
            ToastUtil.showShort(this, "暂无项目");
            return;
        }
        for (int i = 0; i < dataArr.length(); i++) {
            // Each element is expected to be an object; missing strings read as empty and a
            // missing mustInput as false.
            JSONObject jobj = dataArr.optJSONObject(i);
            DriverProjectReportInfo reportInformation = new DriverProjectReportInfo();
            reportInformation.setId(jobj.optString("id"));
            reportInformation.setProjectDescription(jobj.optString("projectDescription"));
            reportInformation.setProjectName(jobj.optString("projectName"));
            reportInformation.setMustInput(jobj.optBoolean("mustInput"));
            projectListBeans.add(reportInformation);
        }
        // The adapter is created on the first non-empty response and only notified after that.
        if (adapter == null) {
            adapter = new ProjectListAdapter(this, projectListBeans);
            lvPlData.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * Positions index straight into the activity's list, so the list must not change without a
     * notifyDataSetChanged.
     */
    private class ProjectListAdapter extends BaseAdapter {


        private Context context;
        private List<DriverProjectReportInfo> datas;

        private LayoutInflater inflater;

        public ProjectListAdapter(Context context, List<DriverProjectReportInfo> datas) {
            this.context = context;
            this.datas = datas;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Equals datas.size() in every case.
            return datas.size() == 0 ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids change when the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches views only for new rows; recycled rows reuse the holder kept in
            // their tag.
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
            DriverProjectReportInfo projectListBean = datas.get(position);
            // Rebound on every call, since a recycled view may still carry a listener for another
            // row.
            holder.ivPliZhushi.setOnClickListener(v -> showExplainDialog(projectListBean.getProjectName(), projectListBean.getProjectDescription()));
            // Blank names are set explicitly to "", so a reused row never keeps its old text.
            if (StringUtil.isNull(projectListBean.getProjectName())) {
                holder.tvPliName.setText("");
            } else {
                holder.tvPliName.setText(projectListBean.getProjectName());
            }
            // The mark is hidden with INVISIBLE, which keeps its space so row heights stay the
            // same.
            if (projectListBean.isMustInput()) {
                holder.ivPliStatus.setVisibility(View.VISIBLE);
                holder.tvPliStatusText.setVisibility(View.VISIBLE);
            } else {
                holder.ivPliStatus.setVisibility(View.INVISIBLE);
                holder.tvPliStatusText.setVisibility(View.INVISIBLE)
                ;
            }
            holder.btnPliCheck.setOnClickListener(view -> {
                // Unlike the list screen, this button opens the report detail screen, passing the
                // row's id, name and description.
                Intent intent = new Intent(ProjectReportDriverActivity.this, ProjectReportDetailActivity.class);
                intent.putExtra("projectId", projectListBean.getId());
                intent.putExtra("projectName", projectListBean.getProjectName());
                intent.putExtra("projectDescription", projectListBean.getProjectDescription());
                startActivity(intent);
            });

            return convertView;
        }


    }

    /**
     * Runs before the first request in onCreate, so lvPlData is set when initData first builds the
     * adapter.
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
                // Clears rows before the request returns, so the list empties immediately.
                // Only the response to the latest request appends its results.
                projectListBeans.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Empty text requests the full list again; otherwise the typed text becomes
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
     * A Toast with a custom centred view shows the project name and description briefly and needs
     * no dismiss handling.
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
        // Must contain et_omn_search_customer and lv_pl_data, which initView looks up.
        return R.layout.activity_project_report_list;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.project_list;
    }

    /**
     * One row's child views, attached to the row view as its tag.
     */
    private class ViewHolder {
        Button btnPliCheck;
        ImageView ivPliZhushi;
        TextView tvPliName;
        ImageView ivPliStatus;
        TextView tvPliStatusText;
    }
}
