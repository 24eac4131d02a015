/*
 * Shows a ranked list of riders for one customer on one date, with two tab views that switch
 * between request sequences "2" and "1". onCreate reads the intent extras, binds the views and
 * loads sequence "2". Each tab click clears the shared dataList, notifies the adapter and requests
 * the other sequence. Volley callbacks pass results to mHandler, which drops success replies from
 * superseded requests; showSuccess then appends the parsed rows. The adapter renders the same
 * dataList and colours the figure column that matches isSelect.
 */
package com.elvirio.android.activity.more.operationmanagement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.gyf.immersionbar.ImmersionBar;
import com.elvirio.android.pojo.MonitorStore;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营分析详情
 */

public class OperationalAnalysisDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout ll_oada_back;
    private ImageView ivOadaBack;
    private TextView tvOadaCustomerName;
    private TextView tvOadaFinishOrder;
    private TextView tvOadaOntimeRate;
    private ListView lvOadaDriverData;
    private String date;
    private String cityName;
    private String shopId;
    private String customerName;
    /**
     * True means the tv_oada_finish_order tab is active and requests use sequence "2"; false means
     * tv_oada_ontime_rate is active and requests use "1". The adapter also reads it to choose
     * which figure column to highlight.
     */
    private boolean isSelect = true;
    private DriverSortAdapter adapter;
    /**
     * The adapter holds this same list by reference, so showSuccess and the tab clicks mutate it
     * in place and then notify the adapter instead of replacing it.
     */
    private List<MonitorStore> dataList = new ArrayList<>();
    /**
     * The two codes mHandler switches on; success messages carry the parsed JSONObject, failure
     * messages carry an optional text or nothing.
     */
    private final int SUCCESS_SHOW_0 = 0;
    private final int FAIL_2 = 2;
    /**
     * Incremented at the start of every getDriverDailyData call, including calls made while
     * offline that send no request. A success message carries the value current when its request
     * was built in arg1 and is shown only if the two are still equal.
     */
    private int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operational_analysis_detail);
        ImmersionBar.with(this).statusBarColor(com.just.agentweb.R.color.white).statusBarDarkFont(true)
                .navigationBarColor(com.just.agentweb.R.color.white).navigationBarDarkIcon(true).fitsSystemWindows(true).init();
        // The extras are read before initView because initView writes customerName into the
        // header; shopId is sent as the customerid parameter.
        shopId = getIntent().getStringExtra("orderIdTag");
        date = getIntent().getStringExtra("dateTag");
        customerName = getIntent().getStringExtra("customerName");
        cityName = getIntent().getStringExtra("cityName");
        initView();
        // The first load uses sequence "2" to match the initial isSelect = true, so the
        // highlighted tab and the data agree.
        getDriverDailyData("2");
    }

    /**
     * Builds the query URL from the configured base URL and sends a GET request. When there is no
     * network it only shows a toast, and the list keeps whatever it already holds.
     */
    private void getDriverDailyData(String sequence) {
        // Captured as a final local so the anonymous callback can stamp this request's number on
        // its success message.
        final int seq = ++requestSeq;
        if (ManagerUtil.checkNetState(OperationalAnalysisDetailActivity.this)) {
            String url = ((TDApplication) this.getApplicationContext()).getAppConfigInfo()
                    .getApplicationUrl();
            StringBuffer sb = new StringBuffer(url);
            sb.append("/m/ordersControl/showOrders");
            sb.append("!riderSort");

            TDApplication application = (TDApplication) getApplication();
            sb.append("?imei=");
            // When the application has no IMEI, the value saved under "save_imei" is used instead,
            // or an empty string if nothing is saved.
            sb.append(StringUtil.isNull(application.getImei()) ? SharedPreferencesUtil.getString(OperationalAnalysisDetailActivity.this, "save_imei", "")
                    : application.getImei());
            sb.append("&countDate=");
            sb.append(date);
            sb.append("&customerid=");
            sb.append(shopId);
            sb.append("&sequence=");
            sb.append(sequence);

            Log.e("运营分析sb======", sb + "");

            VolleyRequestUtil.RequestGet(OperationalAnalysisDetailActivity.this, sb.toString(), "driverdailydata",
                    new VolleyListenerInterface(
                            OperationalAnalysisDetailActivity.this, VolleyListenerInterface.mListener,
                            VolleyListenerInterface.mErrorListener) {
                        private JSONObject json;

                        @Override
                        public String onMySuccess(String result) {
                            // The response text is passed through StringUtil.formatJSON before
                            // parsing, and that formatted text is also what this method returns.
                            String str = StringUtil.formatJSON(result);
                            Log.e("运营分析str======", str + "");
                            try {
                                json = new JSONObject(str);
                                // getString throws when "result" is absent. The catch then sends
                                // FAIL_2 with no text, which shows as an empty toast.
                                String resultStr = json.getString("result");
                                String returnMessage = json.optString("msg");

                                Message message = new Message();
                                // Only the exact string "true" counts as success. Failure messages
                                // carry the server's msg, or "" from optString when it is missing,
                                // and no sequence number, so failure toasts are never filtered by
                                // requestSeq.
                                if ("true".equals(resultStr)) {
                                    message.what = SUCCESS_SHOW_0;
                                    message.obj = json;
                                    message.arg1 = seq;
                                } else {
                                    message.what = FAIL_2;
                                    message.obj = returnMessage;
                                }
                                mHandler.sendMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mHandler.sendEmptyMessage(FAIL_2);
                            }

                            return str;
                        }

                        @Override
                        public void onMyError(VolleyError error) {
                            // Network and server errors are reported like a parse failure: FAIL_2
                            // with no text, giving an empty toast.
                            mHandler.sendEmptyMessage(FAIL_2);
                        }
                    }, false);

        } else {
            DialogUtil.showToast(this, getString(R.string.network_error));
        }
    }

    private void initView() {
        ll_oada_back = findViewById(R.id.ll_oada_back);
        ivOadaBack = findViewById(R.id.iv_oada_back);
        tvOadaCustomerName = findViewById(R.id.tv_oada_customer_name);
        tvOadaFinishOrder = findViewById(R.id.tv_oada_finish_order);
        tvOadaOntimeRate = findViewById(R.id.tv_oada_ontime_rate);
        lvOadaDriverData = findViewById(R.id.lv_oada_driver_data);
        tvOadaCustomerName.setText(customerName);
        ll_oada_back.setOnClickListener(this);
        tvOadaFinishOrder.setOnClickListener(this);
        tvOadaOntimeRate.setOnClickListener(this);
    }

    /**
     * Appends rows to dataList rather than replacing them; this relies on the tab clicks clearing
     * the list before each new request. With an empty array it still attaches or refreshes the
     * adapter, so the list visibly shows no rows, alongside the "no data" toast.
     */
    private void showSuccess(JSONObject json) {
        JSONArray dataListArray = json.optJSONArray("dataList");
        int length = dataListArray.length();
        if (length <= 0) {
            ToastUtil.showShort(this, "暂无数据");
            if (adapter == null) {
                adapter = new DriverSortAdapter(this, dataList);
                lvOadaDriverData.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            for (int i = 0; i < length; i++) {
                JSONObject optJSONObject = dataListArray.optJSONObject(i);
                int length1 = optJSONObject.length();
                MonitorStore monitorStore = new MonitorStore();
                for (int j = 0; j < length1; j++) {
                    monitorStore.setTimeRate(optJSONObject.optString("timeRate"));
                    monitorStore.setCompletionOrder(optJSONObject.optString("completionOrder"));
                    // The rider's driverName is stored in the customerName field of MonitorStore,
                    // and the adapter reads it back from there as the row's name.
                    monitorStore.setCustomerName(optJSONObject.optString("driverName"));
                }
                dataList.add(monitorStore);
            }
            Log.e("骑手数据", dataList.size() + "");
            // The adapter is created on the first response only. Later responses only notify it,
            // which works because it shares dataList.
            if (adapter == null) {
                adapter = new DriverSortAdapter(this, dataList);
                lvOadaDriverData.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Built in a field initializer, so it is tied to the thread that creates the activity, the
     * main thread. Volley results are therefore applied to views and dataList there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case SUCCESS_SHOW_0:
                    JSONObject json = (JSONObject) msg.obj;
                    // Only the response to the latest request is shown; a late reply for a tab
                    // left before it arrived is dropped.
                    if (msg.arg1 == requestSeq) {
                        showSuccess(json);
                    }
                    break;
                case FAIL_2:
                    String errorMessage = (String) msg.obj;
                    // A failure without text, from the catch or from onMyError, becomes an empty
                    // string so the toast call never receives null.
                    if (StringUtil.isNull(errorMessage)) {
                        errorMessage = "";
                    }
                    ToastUtil.showShort(OperationalAnalysisDetailActivity.this, errorMessage);
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run; that method is not
            // overridden here.
            return false;
        }
    });

    /**
     * Each tab acts only when it is not already active, so tapping the current tab does not start
     * a new request. It restyles both tabs, flips isSelect, clears and refreshes the list so old
     * rows vanish at once, then requests the other sequence. For example, from the start state
     * (requestSeq 1), tapping tv_oada_ontime_rate raises requestSeq to 2 and requests "1"; a late
     * reply stamped 1 is then dropped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_oada_back:
                finish();
                break;
            case R.id.tv_oada_finish_order:
                if (!isSelect) {
                    tvOadaFinishOrder.setBackgroundResource(R.drawable.btn_radius_white);
                    tvOadaFinishOrder.setTextColor(Color.parseColor("#ff6caecd"));
                    tvOadaOntimeRate.setTextColor(Color.parseColor("#ff333333"));
                    tvOadaOntimeRate.setBackgroundColor(Color.parseColor("#FFF4F4F4"));
                    isSelect = true;
                    dataList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    getDriverDailyData("2");
                }
                break;
            case R.id.tv_oada_ontime_rate:
                if (isSelect) {
                    tvOadaOntimeRate.setBackgroundResource(R.drawable.btn_radius_white);
                    tvOadaOntimeRate.setTextColor(Color.parseColor("#ff6caecd"));
                    tvOadaFinishOrder.setTextColor(Color.parseColor("#ff333333"));
                    tvOadaFinishOrder.setBackgroundColor(Color.parseColor("#FFF4F4F4"));
                    isSelect = false;
                    dataList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    getDriverDailyData("1");
                }
                break;
        }
    }

    /**
     * Renders the activity's dataList as ranked rows. It reads isSelect from the enclosing
     * activity on each getView, so a notify after a tab switch also recolours the figures.
     */
    private class DriverSortAdapter extends BaseAdapter {
        private Context context;
        private List<MonitorStore> datas;
        private LayoutInflater inflater;

        public DriverSortAdapter(Context context, List<MonitorStore> datas) {
            this.context = context;
            this.datas = datas;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return datas.size() == 0 ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            OperationalAnalysisDetailActivity.ViewHolder holder;
            // A recycled row reuses the text views cached in its tag instead of inflating and
            // looking them up again.
            if (convertView == null) {
                holder = new OperationalAnalysisDetailActivity.ViewHolder();
                convertView = inflater.inflate(R.layout.driver_sort_item, viewGroup, false);
                holder.tvDsiRank = (TextView) convertView.findViewById(R.id.tv_dsi_rank);
                holder.tvDsiDriverName = (TextView) convertView.findViewById(R.id.tv_dsi_driver_name);
                holder.tvDisFinishOrderNum = (TextView) convertView.findViewById(R.id.tv_dis_finish_order_num);
                holder.tvDisOntimeRate = (TextView) convertView.findViewById(R.id.tv_dis_ontime_rate);
                convertView.setTag(holder);
            } else {
                holder = (OperationalAnalysisDetailActivity.ViewHolder) convertView.getTag();
            }
            MonitorStore store = datas.get(i);

            // The rank shown is the position plus one. Positions 0 to 2 get the icon_one, icon_two
            // and icon_three backgrounds with white text; every later row, e.g. position 3 shown
            // as "4", gets a plain white background and grey text. Every branch sets all three
            // properties, so recycled rows never keep a medal style.
            if (i == 0) {
                holder.tvDsiRank.setBackgroundResource(R.mipmap.icon_one);
                holder.tvDsiRank.setText((i + 1) + "");
                holder.tvDsiRank.setTextColor(Color.parseColor("#ffffff"));
            } else if (i == 1) {
                holder.tvDsiRank.setBackgroundResource(R.mipmap.icon_two);
                holder.tvDsiRank.setText((i + 1) + "");
                holder.tvDsiRank.setTextColor(Color.parseColor("#ffffff"));
            } else if (i == 2) {
                holder.tvDsiRank.setBackgroundResource(R.mipmap.icon_three);
                holder.tvDsiRank.setText((i + 1) + "");
                holder.tvDsiRank.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.tvDsiRank.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.tvDsiRank.setText((i + 1) + "");
                holder.tvDsiRank.setTextColor(Color.parseColor("#ff999999"));
            }
            // Empty values are written as "" rather than skipped, so a recycled row never keeps
            // the previous row's text.
            if (StringUtil.isNull(store.getCustomerName())) {
                holder.tvDsiDriverName.setText("");
            } else {
                holder.tvDsiDriverName.setText(store.getCustomerName());
            }
            if (StringUtil.isNull(store.getCompletionOrder())) {
                holder.tvDisFinishOrderNum.setText("");
            } else {
                holder.tvDisFinishOrderNum.setText(store.getCompletionOrder() + "");
            }
            if (StringUtil.isNull(store.getTimeRate())) {
                holder.tvDisOntimeRate.setText("");
            } else {
                // The rate is shown with a percent sign appended, so "95" becomes "95%".
                holder.tvDisOntimeRate.setText(store.getTimeRate() + "%");
            }
            // The figure for the active tab gets the accent colour and the other figure gets dark
            // text. Both colours are set every time because rows are recycled.
            if (isSelect){
                holder.tvDisFinishOrderNum.setTextColor(Color.parseColor("#ffda4a46"));
                holder.tvDisOntimeRate.setTextColor(Color.parseColor("#ff333333"));
            }else{
                holder.tvDisFinishOrderNum.setTextColor(Color.parseColor("#ff333333"));
                holder.tvDisOntimeRate.setTextColor(Color.parseColor("#ffda4a46"));
            }

            return convertView;
        }
    }

    /**
     * Caches a row's four text views in the row's tag so getView looks them up only when it
     * inflates a new row.
     */
    private class ViewHolder {
        TextView tvDsiRank;
        TextView tvDsiDriverName;
        TextView tvDisFinishOrderNum;
        TextView tvDisOntimeRate;

    }
}
