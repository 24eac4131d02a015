/*
 * Shows the history of one order as a numbered timeline of the operations recorded on it. onCreate
 * reads the "orderId" extra, sets up a vertical RecyclerView and sends one GET request carrying
 * the device IMEI and that id. The Volley callback parses the reply and posts a Message to
 * mHandle, which handles it on the thread that built the activity. There showTraceData copies each
 * entry of the reply's "list" into an OrderTrace in dataList. The nested TraceListAdapter reads
 * that same list to draw one row per entry.
 */
package com.elvirio.android.activity.order;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.gyf.immersionbar.ImmersionBar;
import com.elvirio.android.pojo.OrderTrace;
import com.elvirio.android.util.CollectActivityUtils;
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

public class HistoryOrderTraceActivity extends AppCompatActivity {

    @BindView(R.id.iv_top_back_new)
    ImageView ivTopBackNew;
    @BindView(R.id.tv_top_title_new)
    TextView tvTopTitleNew;
    @BindView(R.id.iv_top_fun_img)
    ImageView ivTopFunctionNew;
    @BindView(R.id.ll_top_all_new)
    LinearLayout llTopNew;
    @BindView(R.id.rlv_hot_data)
    RecyclerView rlvHotData;
    /**
     * Message codes sent from the network callback to mHandle: GET_TRACE_SUCCESS carries the
     * parsed JSONObject, GET_TRACE_FAIL carries the server's "msg" text, and FAIL_REQUEST carries
     * no object.
     */
    private final int GET_TRACE_SUCCESS = 10;
    private final int GET_TRACE_FAIL = 12;
    private final int FAIL_REQUEST = 11;
    private String orderId;
    /**
     * This list instance is shared with the adapter, which keeps the reference rather than a copy,
     * so appending here and then calling notifyDataSetChanged is enough to refresh the rows.
     */
    private List<OrderTrace> dataList = new ArrayList<>();
    private TraceListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_order_trace);
        ImmersionBar.with(this)
                .statusBarColor(com.just.agentweb.R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(com.just.agentweb.R.color.white)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(true)
                .init();
        // Registers this activity with CollectActivityUtils; onDestroy removes it again, so the
        // two calls have to stay paired.
        CollectActivityUtils.addCollectActivity(this);
        // Binding has to happen before initView, which uses ivTopFunctionNew and rlvHotData;
        // before this call those fields are still null.
        ButterKnife.bind(this);
        // If the caller put no "orderId" extra this is null, and StringBuffer.append then writes
        // the text "null" into the URL.
        orderId = getIntent().getStringExtra("orderId");
        initView();
        getHistoryOrderTrace(orderId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CollectActivityUtils.removeCollectActivity(this);
    }

    /**
     * Builds a URL of the form base + "/m/order/trace!singleLocus?imei=<imei>&orderId=<id>", where
     * base is the application URL from the app config. The IMEI comes from the application object;
     * when that is empty it comes from the "save_imei" preference, which falls back to an empty
     * string.
     */
    private void getHistoryOrderTrace(String orderId) {
        TDApplication myApp = (TDApplication) getApplicationContext();
        String path = myApp.getAppConfigInfo().getApplicationUrl();
        StringBuffer StringBuffer = new StringBuffer(path);
        StringBuffer.append("/m/order/trace!singleLocus");
        StringBuffer.append("?imei=");
        StringBuffer.append(
                StringUtil.isNull(myApp.getImei()) ? SharedPreferencesUtil.getString(
                        HistoryOrderTraceActivity.this, "save_imei", "") : myApp.getImei());
        StringBuffer.append("&orderId=");
        StringBuffer.append(orderId);
        Log.e("订单流sb", StringBuffer + "");
        VolleyRequestUtil.RequestGet(HistoryOrderTraceActivity.this, StringBuffer.toString(),
                "ordertrace", new VolleyListenerInterface(HistoryOrderTraceActivity.this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    JSONObject json;

                    // Runs when a response arrives. Only the exact string "true" in "result"
                    // counts as success, and the whole JSON object is then passed on. Any other
                    // value, including a missing key for which optString gives "", becomes
                    // GET_TRACE_FAIL with the "msg" text. Text that does not parse as JSON sends
                    // FAIL_REQUEST instead.
                    @Override
                    public String onMySuccess(String result) {
                        String str = StringUtil.formatJSON(result);
                        Log.e("订单流str======", str + "");
                        try {
                            json = new JSONObject(str);
                            Message msg = new Message();
                            String res = json.optString("result");
                            String errMsg = json.optString("msg");
                            if ("true".equals(res)) {
                                msg.what = GET_TRACE_SUCCESS;
                                msg.obj = json;
                            } else {
                                msg.what = GET_TRACE_FAIL;
                                msg.obj = errMsg;
                            }
                            mHandle.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandle.sendEmptyMessage(FAIL_REQUEST);
                        }
                        // The formatted text is returned to VolleyListenerInterface whether or not
                        // parsing succeeded.
                        return str;
                    }


                    @Override
                    public void onMyError(VolleyError error) {
                        // Network or server errors are sent as FAIL_REQUEST, the same code a JSON
                        // parse error produces.
                        mHandle.sendEmptyMessage(FAIL_REQUEST);
                    }
                }, false);

    }

    /**
     * Moves results onto the thread that created the activity, where views may be touched. The
     * callback returns false, so Handler's own handleMessage is called afterwards as well.
     */
    private Handler mHandle = new Handler(new Handler.Callback() {

        @Override

        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case GET_TRACE_SUCCESS:
                    JSONObject json = (JSONObject) msg.obj;
                    showTraceData(json);
                    break;
                case GET_TRACE_FAIL:
                    String errMsg = (String) msg.obj;
                    ToastUtil.showShort(HistoryOrderTraceActivity.this, errMsg);
                    break;

            }

            return false;

        }

    });

    /**
     * For each element of "list", copies five string fields into a new OrderTrace, with optString
     * giving "" for a missing key. Entries are appended and never cleared, so a second reply would
     * be added after the first. The first non-empty reply creates the adapter and later ones only
     * notify it. A missing or empty "list" shows a toast and leaves dataList unchanged.
     */
    private void showTraceData(JSONObject json) {
        JSONArray dataArray = json.optJSONArray("list");
        if (dataArray != null && dataArray.length() > 0) {
            for(int i = 0; i < dataArray.length(); i++){
                OrderTrace orderTrace = new OrderTrace();
                JSONObject item = dataArray.optJSONObject(i);
                String driverName = item.optString("driverName");
                String operateName = item.optString("operateName");
                String operateTime = item.optString("operateTime");
                String operateType = item.optString("operateType");
                String luckinReasons = item.optString("luckinReasons");
                orderTrace.setDriverName(driverName);
                orderTrace.setOperateName(operateName);
                orderTrace.setOperateTime(operateTime);
                orderTrace.setOperateType(operateType);
                orderTrace.setLuckinReasons(luckinReasons);
                dataList.add(orderTrace);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new TraceListAdapter(HistoryOrderTraceActivity.this, dataList);
                rlvHotData.setAdapter(adapter);
            }
        } else {
            ToastUtil.showShort(HistoryOrderTraceActivity.this,"数据异常");
        }
    }

    private void initView() {
        // The header's function icon is hidden, leaving only the back arrow and title.
        ivTopFunctionNew.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlvHotData.setLayoutManager(layoutManager);//这里用线性显示 类似于listview
    }


    /**
     * The back arrow closes the screen. The click is routed here by
     * HistoryOrderTraceActivity_ViewBinding.
     */
    @OnClick(R.id.iv_top_back_new)
    public void onViewClicked() {
        finish();
    }

    /**
     * Inflates every row from order_trace_item, whatever the view type. It renders directly from
     * the list it was given, so rows change only when that list changes and the adapter is
     * notified.
     */
    public class TraceListAdapter extends RecyclerView.Adapter<TraceListAdapter.ViewHolderItem> {
        private LayoutInflater inflater;
        private List<OrderTrace> traceList;
        private static final int TYPE_TOP = 0;// 头部
        private static final int TYPE_NORMAL = 1;// 正常

        public TraceListAdapter(Context context, List<OrderTrace> traceList) {
            this.inflater = LayoutInflater.from(context);
            this.traceList = traceList;
        }

        @Override
        public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolderItem holder = new ViewHolderItem(inflater.inflate(R.layout.order_trace_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolderItem holder, int position) {
            // The operate type goes in tvAcceptTime and the operate time in
            // tvAcceptTimeinfo_order. tvAcceptStation then gets a multi-line summary built from
            // the remaining three fields.
            holder.tvAcceptTime.setTextColor(Color.BLACK);
            holder.tvAcceptTime.setText(traceList.get(position).getOperateType());
            holder.tvAcceptTimeinfo_order.setText(traceList.get(position).getOperateTime());
            String operateName = traceList.get(position).getOperateName();
            String driverName = traceList.get(position).getDriverName();
            String luckinReasons = traceList.get(position).getLuckinReasons();
            // For example, operateName "A", driverName "B" and luckinReasons "R" give
            // "操作人:A\nR\n派件人:B". With empty reasons the middle line is dropped, giving
            // "操作人:A\n派件人:B".
            if (!StringUtil.isNull(operateName) && !StringUtil.isNull(driverName)) {//操作人，派件人都有
                if (StringUtil.isNull(luckinReasons)) {
                    holder.tvAcceptStation.setText("操作人:" + operateName + "\n派件人:" + driverName);
                } else {
                    holder.tvAcceptStation.setText("操作人:" + operateName + "\n" + luckinReasons + "\n派件人:" + driverName);
                }
            } else if (!StringUtil.isNull(operateName) && StringUtil.isNull(driverName)) {//只有操作人
                // With only the operator present, the reason, if any, follows on a second line,
                // e.g. "操作人:A\nR".
                if (StringUtil.isNull(luckinReasons)) {
                    holder.tvAcceptStation.setText("操作人:" + operateName);
                } else {
                    holder.tvAcceptStation.setText("操作人:" + operateName + "\n" + luckinReasons);
                }
            } else if (StringUtil.isNull(operateName) && !StringUtil.isNull(driverName)) {//只有派件人
                if (StringUtil.isNull(luckinReasons)) {
                    holder.tvAcceptStation.setText("派件人:" + driverName);
                } else {
                    holder.tvAcceptStation.setText("派件人:" + driverName + "\n" + luckinReasons);
                }
            }
            // Each dot shows its 1-based row number, so position 0 shows "1" and position 2 shows
            // "3".
            holder.tvDot.setBackgroundResource(R.drawable.timelline_dot_normal);
            holder.tvDot.setText((position + 1) + "");//订单流中序号，从上往下依次递增
        }

        //Item条目数
        @Override
        public int getItemCount() {
            return traceList.size();
        }

        //View的类型，这里有头部和正常视图的类型
        @Override
        public int getItemViewType(int position) {
            // Only position 0 reports TYPE_TOP. onCreateViewHolder ignores viewType, so both types
            // get the same layout and holder.
            if (position == 0)
                return TYPE_TOP;
            return TYPE_NORMAL;
        }

        /**
         * Looks up the four TextViews once per inflated row, so that each bind only sets text.
         */
        public class ViewHolderItem extends RecyclerView.ViewHolder {
            private TextView tvAcceptTime;
            private TextView tvAcceptTimeinfo_order;
            private TextView tvAcceptStation;
            private TextView tvDot;

            public ViewHolderItem(View view) {
                super(view);
                tvAcceptTime = (TextView) view.findViewById(R.id.tvAcceptTime_order);
                tvAcceptStation = (TextView) view.findViewById(R.id.tvAcceptStation_order);
                tvDot = (TextView) view.findViewById(R.id.tvDot_order);
                tvAcceptTimeinfo_order = (TextView) view.findViewById(R.id.tvAcceptTimeinfo_order);
            }
        }
    }
}
