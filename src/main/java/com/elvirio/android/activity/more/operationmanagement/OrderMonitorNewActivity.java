/*
 * Shows one row per store with its pending, delivering, delivered and on-duty counts for a chosen
 * day, fetched page by page from the showOrders endpoint. Every load (first start, return from
 * another screen, pull to refresh, load more and a new date) goes through getMonitorStores, which
 * posts the parsed reply to mHandler. The handler stops the refresh spinners and hands a success
 * to showSuccess, which replaces the list for page 1 and appends for later pages. The adapter
 * reads the same storeList object that showSuccess fills, so that list is changed in place and
 * never reassigned. Tapping a row opens one of two detail screens, chosen by type, with the store
 * id and countDate.
 */
package com.elvirio.android.activity.more.operationmanagement;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.pojo.MonitorStore;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店订单监控 / 运营分析 门店列表（组长/管控员）
 * <p>
 * 订单监控和运营分析两个入口打开的都是本页面，只靠 "type" 附加值区分：
 * "monitor"（订单悬浮按钮、运营数据 → 订单监控）点门店进入 OrderMonitorDetailsNewActivity，
 * "analysis"（运营数据 → 运营分析）点门店进入 OperationalAnalysisDetailActivity。
 * 列表来自 /m/ordersControl/showOrders，每个门店一行，显示待接单/配送中/已送达/在岗人数。
 */
public class OrderMonitorNewActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Intent extra key that both getResourceIdTitle and onCreate read, so callers must set it
     * before starting the activity, using one of the two values below.
     */
    public static final String TYPE_TAG = "type";
    public static final String TYPE_MONITOR = "monitor";
    public static final String TYPE_ANALYSIS = "analysis";
    /**
     * 数组中为 JSON null 的格子按 "0" 处理，和旧版 OrderMonitorActivity 一致
     */
    private static final String NUM_TAG_NULL = "null";

    /**
     * Message ids for mHandler. A success message also carries the JSON reply in obj and the
     * requested page in arg1; a failure carries the server's msg, or nothing.
     */
    private final int SUCCESS_SHOW_0 = 0;
    private final int FAIL_2 = 2;

    private TextView tvOmnsBack;
    private TextView tvOmnsTitle;
    private TextView tvOmnsDate;
    private TextView tvOmnsEmpty;
    private SmartRefreshLayout srlOmnsStore;
    private ListView lvOmnsStore;

    /**
     * onCreate sets this to exactly one of the two TYPE_ values, so onItemClick needs only one
     * comparison.
     */
    private String type;
    private String countDate;//统计日期 yyyy-MM-dd，传给详情页的 dateTag
    private String isHeadman = "";//调度人区域经理，接口顶层返回
    /**
     * Last page that loaded with rows. Load more asks for pageNo + 1, and showSuccess moves it
     * forward only when that page returns rows, so a failed or empty page is asked for again on
     * the next pull.
     */
    private int pageNo = 1;
    private StoreAdapter adapter;
    /**
     * Shared with StoreAdapter by reference: showSuccess clears and adds to it in place, then
     * notifies the adapter.
     */
    private List<MonitorStore> storeList = new ArrayList<>();

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_order_monitor_new;
    }

    @Override
    protected int getResourceIdTitle() {
        // BaseActivity.onCreate asks for the title; the intent is already there at that point.
        return TYPE_ANALYSIS.equals(getIntent().getStringExtra(TYPE_TAG)) ? R.string.str_analyze_data
                : R.string.str_order_monitor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra(TYPE_TAG);
        // Without the extra the screen behaves as the order monitor.
        if (!TYPE_ANALYSIS.equals(type)) {
            type = TYPE_MONITOR;
        }
        // Defaults to today. The date picker can replace it later, and the value goes both to the
        // request and to the detail screens.
        countDate = StringUtil.format("yyyy-MM-dd", new Date());
        initView();
        pageNo = 1;
        getMonitorStores(pageNo);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Orders may have been assigned or taken back on the detail screen, so the counts are
        // fetched again from page 1 when the list comes back into view.
        pageNo = 1;
        getMonitorStores(pageNo);
    }

    private void initView() {
        tvOmnsBack = (TextView) findViewById(R.id.tv_omns_back);
        tvOmnsTitle = (TextView) findViewById(R.id.tv_omns_title);
        tvOmnsDate = (TextView) findViewById(R.id.tv_omns_date);
        tvOmnsEmpty = (TextView) findViewById(R.id.tv_omns_empty);
        srlOmnsStore = (SmartRefreshLayout) findViewById(R.id.srl_omns_store);
        lvOmnsStore = (ListView) findViewById(R.id.lv_omns_store);

        tvOmnsTitle.setText(getResourceIdTitle());
        tvOmnsDate.setText(countDate);
        tvOmnsBack.setOnClickListener(this);
        tvOmnsDate.setOnClickListener(this);

        // The adapter is attached before the first request, so any reply always has a list and
        // adapter to update.
        adapter = new StoreAdapter(this, storeList);
        lvOmnsStore.setAdapter(adapter);
        lvOmnsStore.setOnItemClickListener(this);

        srlOmnsStore.setRefreshHeader(new MaterialHeader(this));
        srlOmnsStore.setRefreshFooter(new ClassicsFooter(this));
        srlOmnsStore.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull to refresh starts over from page 1, which clears the list once the reply
                // arrives.
                pageNo = 1;
                getMonitorStores(pageNo);
            }
        });
        srlOmnsStore.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNo itself is not raised here; showSuccess records the new page only after it
                // returns rows.
                getMonitorStores(pageNo + 1);
            }
        });
    }

    /**
     * 获取组长监控的门店及订单数量
     *
     * @param page 页码，从 1 开始；1 会替换整个列表，其他页追加
     */
    private void getMonitorStores(final int page) {
        // With no network the request is skipped, but the header and footer still have to be
        // stopped, or a pull gesture would keep spinning.
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(this, getString(R.string.network_error));
            finishRefreshAndLoad();
            return;
        }
        // The device id comes from the application object, or from the saved copy when the
        // application holds none.
        StringBuffer sb = new StringBuffer(ddsApp.getAppConfigInfo().getApplicationUrl());
        sb.append("/m/ordersControl/showOrders");
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(this, "save_imei", "")
                : ddsApp.getImei());
        map.put("countDate", countDate);
        // Empty brand and city: every store the leader monitors.
        map.put("brandId", "");
        map.put("cityId", "");
        map.put("pageNo", "" + page);
        Log.e("门店监控列表sb======", sb + " " + map);
        // The reply arrives in onMySuccess or onMyError and is passed on as a Message, so every
        // list and view change happens in mHandler on the main thread that created the activity.
        VolleyRequestUtil.RequestPost(this, sb.toString(), "ordermonitornewstores", map,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    private JSONObject json;

                    @Override
                    public String onMySuccess(String result) {
                        String str = StringUtil.formatJSON(result);
                        Log.e("门店监控列表str======", str + "");
                        try {
                            json = new JSONObject(str);
                            // getString throws when "result" is missing, which ends in FAIL_2.
                            String resultStr = json.getString("result");
                            String returnMessage = json.optString("msg");
                            Message message = new Message();
                            // Only a result that reads as "true" counts as success; anything else
                            // becomes FAIL_2 and carries the server's msg.
                            if ("true".equals(resultStr)) {
                                message.what = SUCCESS_SHOW_0;
                                message.obj = json;
                                // arg1 carries the requested page, so showSuccess can tell a
                                // replace from an append.
                                message.arg1 = page;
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
                        mHandler.sendEmptyMessage(FAIL_2);
                    }
                }, false);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS_SHOW_0:
                    finishRefreshAndLoad();
                    showSuccess((JSONObject) msg.obj, msg.arg1);
                    break;
                case FAIL_2:
                    finishRefreshAndLoad();
                    String errorMessage = (String) msg.obj;
                    // A failure that has no server message, such as a network error or unreadable
                    // JSON, falls back to the generic load-failed text.
                    if (StringUtil.isNull(errorMessage)) {
                        errorMessage = getString(R.string.omns_load_fail);
                    }
                    ToastUtil.showShort(OrderMonitorNewActivity.this, errorMessage);
                    break;
            }
            return false;
        }
    });

    /**
     * Stops both the header and the footer, because callers do not track which gesture started the
     * request.
     */
    private void finishRefreshAndLoad() {
        if (srlOmnsStore != null) {
            srlOmnsStore.finishRefresh();
            srlOmnsStore.finishLoadMore();
        }
    }

    /**
     * ordersControlData 每行：0 品牌, 1 门店id, 2 门店名称, 3 待接单, 4 配送中, 5 已送达,
     * 行宽为 9 时 7 在岗人数、8 isHeadmanShow；否则 7 为 isHeadmanShow，在岗人数为 0。
     */
    private void showSuccess(JSONObject json, int page) {
        JSONArray dataArray = json.optJSONArray("ordersControlData");
        // isHeadman keeps its previous value when a reply lacks the key; onItemClick passes it on
        // to the order detail screen.
        if (json.has("isHeadman")) {
            isHeadman = json.optString("isHeadman");
        }
        // A missing ordersControlData array counts as zero rows, so page 1 then shows the empty
        // view.
        int length = dataArray == null ? 0 : dataArray.length();
        // Page 1 clears even when it is empty, so a date with no stores shows an empty list rather
        // than the previous day's rows.
        if (page <= 1) {
            storeList.clear();
        } else if (length == 0) {
            // An empty later page means everything has been loaded; the page number stays.
            ToastUtil.showShort(this, getString(R.string.omns_no_more));
            return;
        }
        for (int i = 0; i < length; i++) {
            // Entries that are not arrays are skipped instead of ending the parse.
            JSONArray row = dataArray.optJSONArray(i);
            if (row == null) {
                continue;
            }
            MonitorStore store = new MonitorStore();
            store.setBrandName(text(row, 0));
            store.setCustomerId(text(row, 1));
            store.setCustomerName(text(row, 2));
            store.setUnOrders(toInt(cell(row, 3)));
            store.setOrdersIng(toInt(cell(row, 4)));
            store.setFinishOrders(toInt(cell(row, 5)));
            // Example: a 9-wide row [brand, "12", name, 3, null, "5", x, 2, 1] gives 3 pending, 0
            // delivering (null cell), 5 delivered, 2 on duty and isHeadmanShow 1. An 8-wide row
            // [brand, "12", name, 3, null, "5", x, 1] gives 0 on duty and isHeadmanShow 1, and
            // index 6 is not read.
            if (row.length() == 9) {
                store.setOnLinePersons(toInt(cell(row, 7)));
                store.setIsHeadmanShow(toInt(cell(row, 8)));
            } else {
                store.setOnLinePersons(0);
                store.setIsHeadmanShow(toInt(cell(row, 7)));
            }
            storeList.add(store);
        }
        // This line runs only when page 1 loaded or a later page had rows, so pageNo never moves
        // past the last page that returned stores.
        pageNo = page;
        adapter.notifyDataSetChanged();
        tvOmnsEmpty.setVisibility(storeList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Numeric cell as text: a cell past the end of the row, a JSON null or the text "null" all
     * become "0", so toInt gets a number instead of failing.
     */
    private String cell(JSONArray row, int index) {
        if (index >= row.length() || row.isNull(index)) {
            return "0";
        }
        String value = row.optString(index);
        return NUM_TAG_NULL.equals(value) ? "0" : value;
    }

    /**
     * Text cell: a missing cell or a JSON null gives "", which the adapter shows as blank.
     */
    private String text(JSONArray row, int index) {
        if (index >= row.length() || row.isNull(index)) {
            return "";
        }
        return row.optString(index);
    }

    /**
     * Surrounding spaces are trimmed first. Any text that is not a whole number, for example "3.5"
     * or "", gives 0 instead of throwing; cell never returns null here.
     */
    private int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_omns_back:
                finish();
                break;
            case R.id.tv_omns_date:
                showDateDialog();
                break;
        }
    }

    /**
     * 选择统计日期，选中后从第一页重新加载
     */
    private void showDateDialog() {
        Calendar calendar = Calendar.getInstance();
        // If countDate cannot be parsed, the picker opens on today's date.
        Date current = StringUtil.stringToDate("yyyy-MM-dd", countDate);
        if (current != null) {
            calendar.setTime(current);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // DatePicker counts months from 0, so month + 1 gives the calendar month. Picking
                // a date reloads the list from page 1.
                countDate = year + "-" + ManagerUtil.zeroNum(month + 1) + "-" + ManagerUtil.zeroNum(dayOfMonth);
                tvOmnsDate.setText(countDate);
                pageNo = 1;
                getMonitorStores(pageNo);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a tap that lands while the list is being replaced. No header views are
        // added, so the position indexes storeList directly.
        if (position < 0 || position >= storeList.size()) {
            return;
        }
        MonitorStore store = storeList.get(position);
        Intent intent;
        if (TYPE_ANALYSIS.equals(type)) {
            //运营分析：门店骑手排行
            intent = new Intent(this, OperationalAnalysisDetailActivity.class);
            intent.putExtra("orderIdTag", store.getCustomerId());
            intent.putExtra("dateTag", countDate);
            intent.putExtra("customerName", store.getCustomerName());
        } else {
            //订单监控：门店订单（待接单/配送中/已送达）
            intent = new Intent(this, OrderMonitorDetailsNewActivity.class);
            intent.putExtra(OrderMonitorDetailsNewActivity.SHOP_ID_TAG, store.getCustomerId());
            intent.putExtra(OrderMonitorDetailsNewActivity.DATE_TAG, countDate);
            intent.putExtra("isHeadman", isHeadman);
            intent.putExtra("customerName", store.getCustomerName());
            intent.putExtra("mode", 1);//1：门店；0：商圈
        }
        startActivity(intent);
        overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
    }

    /**
     * 每个门店一行
     */
    private class StoreAdapter extends BaseAdapter {
        private List<MonitorStore> datas;
        private LayoutInflater inflater;

        public StoreAdapter(Context context, List<MonitorStore> datas) {
            this.datas = datas;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return datas.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each row view is inflated once and its six text views are cached in a ViewHolder
            // tag; a recycled view only has its texts set again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.order_monitor_store_item, parent, false);
                holder.tvStore = (TextView) convertView.findViewById(R.id.tv_omns_item_store);
                holder.tvBrand = (TextView) convertView.findViewById(R.id.tv_omns_item_brand);
                holder.tvWait = (TextView) convertView.findViewById(R.id.tv_omns_item_wait);
                holder.tvStarting = (TextView) convertView.findViewById(R.id.tv_omns_item_starting);
                holder.tvFinish = (TextView) convertView.findViewById(R.id.tv_omns_item_finish);
                holder.tvWorker = (TextView) convertView.findViewById(R.id.tv_omns_item_worker);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MonitorStore store = datas.get(position);
            // Null names show as blank. The four counts go through format strings that take the
            // int value.
            holder.tvStore.setText(StringUtil.isNull(store.getCustomerName()) ? "" : store.getCustomerName());
            holder.tvBrand.setText(StringUtil.isNull(store.getBrandName()) ? "" : store.getBrandName());
            holder.tvWait.setText(getString(R.string.omns_wait_num, store.getUnOrders()));
            holder.tvStarting.setText(getString(R.string.omns_starting_num, store.getOrdersIng()));
            holder.tvFinish.setText(getString(R.string.omns_finish_num, store.getFinishOrders()));
            holder.tvWorker.setText(getString(R.string.omns_worker_num, store.getOnLinePersons()));
            return convertView;
        }
    }

    private class ViewHolder {
        TextView tvStore;
        TextView tvBrand;
        TextView tvWait;
        TextView tvStarting;
        TextView tvFinish;
        TextView tvWorker;
    }
}
