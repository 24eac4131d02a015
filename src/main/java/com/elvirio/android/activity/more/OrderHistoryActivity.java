/*
 * Lists a driver's past orders from the server's /m/order/month endpoint in a pull-to-refresh
 * list. onCreate clears the application-wide history list, then requests page 1 for today. Each
 * JSON reply is parsed in the Volley callback, its orders are appended to that shared list, and a
 * Handler message decides what the UI does next. When a reply says isNext is "true", the Handler
 * itself requests the following page, so one launch can chain several requests. The adapter wraps
 * the shared list directly, so refresh and load-more only change that list and call
 * notifyDataSetChanged.
 */
package com.elvirio.android.activity.more;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.pojo.OrderInfo;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key under which a tapped row passes its order id to the detail screen.
     */
    public static final String BUNDLE_KEY_ORDERINFO_ORDERID = "bundle_key_orderinfo_OrderId";
    private String nowDate;
    private boolean isMore;
    private String fullTimeWork;
    private Button btn_oh_look_history;
    private RecyclerView rv_history_order;
    private HistoryOrderAdapter adapter;
    /**
     * Page number of the latest request: it starts at 1, is incremented before each load-more or
     * chained request, and is reset to 1 on refresh.
     */
    private int defaultPageNum = 1;

    /**
     * Holds only the orders of the most recent page that had any; the adapter reads ddsApp's list
     * instead.
     */
    private List<OrderInfo> list = new ArrayList<>();
    private String isNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The history list lives on the application object and outlives this activity, so it is
        // emptied here to keep a previous visit's orders from showing again.
        ddsApp.getHistoryOrderList().clear();
        initView();
        Date time = new Date();
        // nowDate is both the first request's startDate and the cursor that load-more and chained
        // pages move back one day at a time.
        nowDate = StringUtil.format("yyyy-MM-dd", time);
        getPaginationMonthOrderList(defaultPageNum, nowDate);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void getPaginationMonthOrderList(int pageNo, String startdate) {
        String appUrl = ((TDApplication) getApplicationContext())
                .getAppConfigInfo().getApplicationUrl();
        StringBuffer url = new StringBuffer(appUrl);
        url.append("/m/order/month");
        TDApplication tapp = (TDApplication) this.getApplication();
        // The IMEI from ManagerUtil is sent when present; otherwise the value cached on
        // TDApplication is sent.
        if (StringUtil.isNull(ManagerUtil.getIMEI(this))) {
            url.append("?imei=");
            url.append(tapp.getImei());
        } else {
            url.append("?imei=");
            url.append(ManagerUtil.getIMEI(this));
        }
        url.append("&yearMonth=");
        // yearMonth carries today's full date rather than the paging cursor, and endDate is sent
        // with an empty value.
        url.append(StringUtil.format("yyyy-MM-dd", new Date()));
        url.append("&startDate=");
        url.append(startdate);
        url.append("&endDate=");
        url.append("&pageNo=");
        url.append(pageNo);
        Log.e("获取本月历史订单sb", url + "");
        VolleyRequestUtil.RequestGet(this, url.toString(), "getorderhistorydata",
                new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    private JSONObject json;

                    @Override
                    public String onMySuccess(String result) {
                        result = StringUtil.formatJSON(result);
                        try {
                            json = new JSONObject(result);
                            Log.e("获取本月历史订单str", result + "");
                            Message message = new Message();
                            String status = this.json.optString("result");
                            // optBoolean and optString fall back to false and an empty string, but
                            // getString throws when fullTimeWork is missing, which sends the reply
                            // down the failure path even if it held orders.
                            isMore = this.json.optBoolean("more");
                            isNext = this.json.optString("isNext");
                            fullTimeWork = this.json.getString("fullTimeWork");
                            // Orders are read only when more is true; otherwise the shared list is
                            // left as it was, and the Handler still branches on isNext.
                            if (isMore) {
                                JSONArray jsonlist = this.json.getJSONArray("orders");
                                // fullTimeWork is also saved to the default SharedPreferences;
                                // commit writes synchronously on the calling thread.
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(OrderHistoryActivity.this).edit();
                                editor.putString("fullTimeWork", fullTimeWork);
                                editor.commit();
                                List<OrderInfo> orderInfoList = new ArrayList<>();
                                // Every field except hasOrderPicture and driverDeductScale uses a
                                // get call, so one item missing a key throws, sends
                                // HANDLER_INIT_VIEW_FAIL and adds none of that page's orders.
                                for (int i = 0; i < jsonlist.length(); i++) {
                                    JSONObject itemJson = jsonlist.getJSONObject(i);
                                    OrderInfo orderinfo = new OrderInfo();
                                    orderinfo.setOrderId(itemJson.getString("id"));
                                    orderinfo.setOrderNo(itemJson.getString("no"));
                                    orderinfo.setServiceStartTime(itemJson.getString("startTime"));
                                    orderinfo.setRealMoney(itemJson.getString("realMoney"));
                                    orderinfo.setOrderTaskStatus(itemJson.getInt("status"));
                                    orderinfo.setReservedTime(itemJson.getString("reservedTime"));
                                    orderinfo.setReservedPlace(itemJson
                                            .getString("reservedPlace"));
                                    orderinfo.setTargetAddress(itemJson
                                            .getString("targetAddress"));
                                    orderinfo.setHasOrderPicture(itemJson.optBoolean("hasOrderPicture"));
                                    orderinfo.setDriverDeductScale(itemJson.optString("driverDeductScale"));
                                    orderinfo.setOrderStartTime(itemJson.getString("createTime"));
                                    orderinfo.setOrderStatus(itemJson.getString("orderStatus"));
                                    orderInfoList.add(orderinfo);
                                }
                                list = orderInfoList;
                                // The adapter sees this append because it holds the same list, but
                                // nothing is redrawn until the Handler calls notifyDataSetChanged
                                // or creates the adapter.
                                ddsApp.getHistoryOrderList().addAll(orderInfoList);
                            }


                            // Only the exact string "true" continues paging; any other value,
                            // including an absent key read as an empty string, ends the chain.
                            if ("true".equals(isNext)) {
                                mHandler.sendEmptyMessage(HANDLER_INIT_MORE_TRUE);
                            } else {
                                mHandler.sendEmptyMessage(HANDLER_INIT_VIEW);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(HANDLER_INIT_VIEW_FAIL);
                        }
                        return null;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // Network errors show the failure message and end any refresh or load-more
                        // spinner.
                        mHandler.sendEmptyMessage(HANDLER_INIT_VIEW_FAIL);
                    }
                }, false);
    }

    /**
     * Message codes for mHandler: 1 shows the loaded list, 11 requests the next page, 2 reports a
     * failure.
     */
    private final int HANDLER_INIT_VIEW = 1;
    private final int HANDLER_INIT_MORE_TRUE = 11;
    private final int HANDLER_INIT_VIEW_FAIL = 2;

    /**
     * Created without a Looper argument, the Handler runs its callback on the thread that built
     * the activity, where these view calls belong. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_INIT_VIEW:
                    // The page counter is reset when a refresh starts, so the next load-more asks
                    // for the page after the last one loaded.
                    if (isRefresh) {
                        srl_history_order.finishRefresh();
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                        }
                        isRefresh = false;
                    } else if (isLoadMore) {
                        // The adapter is missing when no order has been shown yet.
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                        }
                        srl_history_order.finishLoadMore();
                        isLoadMore = false;
                    }
                    // The empty-list toast appears after any successful reply that leaves the
                    // shared list empty, including a refresh that returns no orders.
                    if (ddsApp.getHistoryOrderList() == null || ddsApp.getHistoryOrderList().isEmpty()) {
                        Toast.makeText(OrderHistoryActivity.this, "没有历史订单", Toast.LENGTH_SHORT).show();
                    } else {
                        // The adapter is created once, on the first reply that has orders; later
                        // replies reuse it because it holds the same list object.
                        if (adapter == null) {
                            adapter = new HistoryOrderAdapter(ddsApp.getHistoryOrderList());
                            adapter.notifyDataSetChanged();
                            rv_history_order.setAdapter(adapter);
                        }

                    }
                    break;
                case HANDLER_INIT_MORE_TRUE:
                    // More data exists: step back one day and request the next page
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date = sdf.parse(nowDate);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        calendar.add(Calendar.DATE, -1);
                        nowDate = sdf.format(calendar.getTime());
                        // The pre-increment makes page 2 follow page 1, with startDate one day
                        // earlier at each step. The refresh and load-more flags stay set across
                        // the chain, so the spinner closes only when a reply without isNext "true"
                        // arrives or a request fails.
                        getPaginationMonthOrderList(++defaultPageNum, nowDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case HANDLER_INIT_VIEW_FAIL:
                    // A failure on any page of a chain ends it and closes whichever spinner is
                    // open, keeping the orders already added.
                    Toast.makeText(OrderHistoryActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                    if (isRefresh) {
                        srl_history_order.finishRefresh();
                        isRefresh = false;
                    }
                    if (isLoadMore) {
                        srl_history_order.finishLoadMore();
                        isLoadMore = false;
                    }
                    break;
            }
            return false;
        }
    });
    private SmartRefreshLayout srl_history_order;
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    private void initView() {
        srl_history_order = findViewById(R.id.srl_history_order);
        btn_oh_look_history = findViewById(R.id.btn_oh_look_history);
        rv_history_order = findViewById(R.id.rv_history_order);
        btn_oh_look_history.setOnClickListener(this);
        rv_history_order.setLayoutManager(new LinearLayoutManager(this));
        rv_history_order.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // MaterialHeader draws the pull-to-refresh indicator and ClassicsFooter the load-more
        // indicator at the end of the list.
        srl_history_order.setRefreshHeader(new MaterialHeader(this));
        srl_history_order.setRefreshFooter(new ClassicsFooter(this));

        srl_history_order.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh = true;
                // Refresh empties the shared list and restarts at page 1 but keeps nowDate, so
                // after load-more has moved the cursor back, a refresh starts from that earlier
                // day rather than today.
                ddsApp.getHistoryOrderList().clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                defaultPageNum = 1;
                getPaginationMonthOrderList(defaultPageNum, nowDate);
            }
        });
        srl_history_order.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more moves the same cursor back one day and asks for the next page, as the
                // chained Handler case does. isLoadMore is set after the request is queued, but
                // the reply's message is handled on this same thread only after onLoadMore
                // returns, so it finds the flag set.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date = sdf.parse(nowDate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar.add(Calendar.DATE, -1);
                    nowDate = sdf.format(calendar.getTime());
                    getPaginationMonthOrderList(++defaultPageNum, nowDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                isLoadMore = true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The history-amount button is the only view registered with this listener.
        if (v.getId() == R.id.btn_oh_look_history) {
            Intent intent = new Intent(this, OrderHistoryAmountActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_order_history;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.str_history_order;
    }

    /**
     * Holds the list reference it is given, which is ddsApp's history list, so changes to that
     * list appear after a notify call.
     */
    private class HistoryOrderAdapter extends RecyclerView.Adapter<HistoryOrderAdapter.HistoryHolder> {
        private List<OrderInfo> orderInfos;

        public HistoryOrderAdapter(List<OrderInfo> orderInfos) {
            this.orderInfos = orderInfos;
        }

        @Override
        public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_item, parent, false);
            return new HistoryHolder(contentView);
        }

        @Override
        public void onBindViewHolder(HistoryHolder holder, int position) {
            // fullTimeWork comes from the latest reply. It is set before any adapter exists,
            // because orders are parsed only after the getString for fullTimeWork succeeds.
            final OrderInfo orderInfo = orderInfos.get(position);
            holder.tv_order_start_time.setText(orderInfo.getOrderStartTime());
            if ("1".equals(orderInfo.getOrderStatus())) {
                holder.tv_order_type.setText("准时单");
            } else if ("0".equals(orderInfo.getOrderStatus())) {
                holder.tv_order_type.setText("超时单");
            }
            // Work types "1", "3" and "4" hide the commission row; any other value shows
            // driverDeductScale followed by the yuan sign.
            if (fullTimeWork.equals("1") || fullTimeWork.equals("3") || fullTimeWork.equals("4")) {
                holder.ll_order_real_ticheng.setVisibility(View.GONE);
            } else {
                holder.ll_order_real_ticheng.setVisibility(View.VISIBLE);
                holder.tv_order_real_money.setText(orderInfo.getDriverDeductScale() + "元");
            }
            holder.tv_start_name.setText(orderInfo.getReservedPlace());
            holder.tv_end_name.setText(orderInfo.getTargetAddress());
            // The upload label's text, colours and clickability follow hasOrderPicture, but the
            // label is then hidden on every row.
            if (orderInfo.isHasOrderPicture()) {
                holder.tv_hasOrderPicture.setText("签名/服务单已上传");
                holder.tv_hasOrderPicture.setBackgroundColor(
                        getResources().getColor(android.R.color.transparent));
                holder.tv_hasOrderPicture.setTextColor(getResources().getColor(R.color.red));
                holder.tv_hasOrderPicture.setClickable(false);
            } else {
                holder.tv_hasOrderPicture.setText("上传签名/服务单");
                holder.tv_hasOrderPicture.setBackgroundColor(
                        getResources().getColor(R.color.top_item));
                holder.tv_hasOrderPicture.setTextColor(Color.WHITE);
                holder.tv_hasOrderPicture.setClickable(true);
            }
            holder.tv_hasOrderPicture.setVisibility(View.GONE);
            int statusNew = orderInfo.getOrderTaskStatus();
            String status = "";
            // Task statuses 0 to 5 map to fixed labels; any other value shows an empty status.
            switch (statusNew) {
                case 0:
                    status = "未接收";
                    break;
                case 1:
                    status = "正在执行";
                    break;
                case 2:
                    status = "到达指定地点";
                    break;
                case 3:
                    status = "服务开始";
                    break;
                case 4:
                    status = "已经完成";
                    break;
                case 5:
                    status = "取消任务";
                    break;
                default:
                    break;
            }
            holder.tv_orderTaskStatus.setText(status);
            holder.ll_oh_ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderHistoryActivity.this,
                            OrderHistoryDetailActivityNew.class);
                    intent.putExtra(BUNDLE_KEY_ORDERINFO_ORDERID,
                            orderInfo.getOrderId());
                    // The detail screen receives the order id under BUNDLE_KEY_ORDERINFO_ORDERID
                    // together with cancelTag "1".
                    intent.putExtra("cancelTag", "1");
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return orderInfos.size();
        }

        /**
         * Appends to the list shared with ddsApp and redraws all rows.
         */
        public void loadMore(List<OrderInfo> list) {
            orderInfos.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * ViewHolder
         */
        public class HistoryHolder extends RecyclerView.ViewHolder {
            private TextView tv_order_real_money;
            private TextView tv_start_name;
            private TextView tv_end_name;
            private TextView tv_hasOrderPicture;
            private TextView tv_orderTaskStatus;
            private TextView tv_order_type;
            private TextView tv_order_start_time;
            private LinearLayout ll_order_real_ticheng;
            private LinearLayout ll_oh_ll_content;

            /**
             * ViewHolder内部构造方法
             *
             * @param itemView  ViewHolder对应的View
             */
            public HistoryHolder(View itemView) {
                super(itemView);
                tv_start_name = itemView.findViewById(R.id.tv_start_name);
                tv_end_name = itemView.findViewById(R.id.tv_end_name);
                tv_order_real_money = itemView.findViewById(R.id.tv_order_real_money);
                tv_orderTaskStatus = itemView.findViewById(R.id.tv_orderTaskStatus);
                tv_hasOrderPicture = itemView.findViewById(R.id.tv_hasOrderPicture);
                ll_order_real_ticheng = itemView.findViewById(R.id.ll_order_real_ticheng);
                tv_order_start_time = itemView.findViewById(R.id.tv_order_start_time);
                tv_order_type = itemView.findViewById(R.id.tv_order_type);
                ll_oh_ll_content = itemView.findViewById(R.id.ll_oh_ll_content);
            }
        }
    }
}
