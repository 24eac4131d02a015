/*
 * Shows a paged list of cancelled orders fetched from the server, with pull-to-refresh and
 * load-more. onCreate empties the application-held cancel list, wires the refresh layout in
 * initView, then requests page 1. Each request builds a GET URL, parses the "orders" array into
 * OrderInfo objects and saves "fullTimeWork" to default SharedPreferences. It then clears the
 * application list on refresh or appends to it otherwise, and posts a success or failure code to
 * mHandler. The handler ends the refresh or load animation, adjusts the page counter and creates
 * the adapter once over the application list, so later appends reach the screen through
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消订单
 */
public class CancelOrderActivity extends BaseActivity {

    /**
     * Stays null until the first success that finds a non-empty application list; the handler
     * creates it then and never replaces it.
     */
    private CancelOrderAdapter adapter;
    private RecyclerView rv_cancel_order;
    private SmartRefreshLayout srl_cancel_order;
    /**
     * Copied from the response's "more" flag, which defaults to false when absent.
     */
    private boolean isMore;
    /**
     * Set by pull-to-refresh before the request so that the parse callback replaces the
     * application list and the handler ends the refresh animation; cleared again by the handler.
     */
    private boolean isRefresh=false;
    /**
     * Page of the last load-more request: incremented before the request, decremented again if it
     * fails, and reset to 1 after a successful refresh.
     */
    private int defaultPageNum=1;
    /**
     * Taken from the latest response and read by onBindViewHolder to decide whether the commission
     * row is shown.
     */
    private String fullTimeWork;
    /**
     * Holds only the most recently parsed page; each successful response replaces it.
     */
    private List<OrderInfo> list=new ArrayList<>();
    /**
     * Marks an outstanding load-more so the handler knows to call finishLoadMore rather than
     * finishRefresh.
     */
    private boolean isLoadMore=false;
    /**
     * Message codes posted by the request callbacks and consumed by mHandler.
     */
    private final int  HANDLER_CANCEL_LIST_SUCCESS=3;
    private final int HANDLER_CANCEL_LIST_FAIL=4;

    /**
     * The callback returns false, so Handler.handleMessage also runs after it; the switch does all
     * the work.
     */
    private Handler mHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_CANCEL_LIST_SUCCESS:
                    // Refresh and load-more are handled as exclusive cases; the initial load sets
                    // neither flag and only reaches the adapter creation below.
                    if (isRefresh) {
                        srl_cancel_order.finishRefresh();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        isRefresh=false;
                        // After a refresh only page 1 is shown, so the next load-more must ask for
                        // page 2 again.
                        defaultPageNum=1;
                    } else if (isLoadMore) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        srl_cancel_order.finishLoadMore();
                        isLoadMore=false;
                    }
                    // Checks the accumulated application list, not just the last page, so an empty
                    // load-more after earlier pages shows no toast.
                    if (ddsApp.getCancelOrderList() == null||ddsApp.getCancelOrderList().isEmpty()){
                        Toast.makeText(CancelOrderActivity.this, "没有取消订单", Toast.LENGTH_SHORT).show();
                    } else {
                        // The adapter is created only once; later successes rely on the
                        // notifyDataSetChanged calls above, since it keeps the list object it was
                        // given rather than a copy.
                        if (adapter == null) {
                            adapter=new CancelOrderAdapter(ddsApp.getCancelOrderList());
                            adapter.notifyDataSetChanged();
                            rv_cancel_order.setAdapter(adapter);
                        }
                    }
                    break;
                case HANDLER_CANCEL_LIST_FAIL:
                    Toast.makeText(CancelOrderActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                    if (isRefresh) {
                        srl_cancel_order.finishRefresh();
                        isRefresh=false;
                    } else if (isLoadMore) {
                        srl_cancel_order.finishLoadMore();
                        isLoadMore=false;
                        // Undoes the pre-increment from onLoadMore so a retry asks for the same
                        // page: a failed page 3 sets the counter back to 2, and the next load-more
                        // requests 3 again.
                        defaultPageNum--;
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_cancel_order;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.str_cancle_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list lives on the application object and outlives this activity, so without clearing
        // it entries from an earlier visit would be shown again.
        ddsApp.getCancelOrderList().clear();
        initView();
        // defaultPageNum is 1 here, so the first screen is page 1.
        getCancelOrderMonthList(defaultPageNum);
    }

    /**
     * 获取本月取消订单
     */
    private void getCancelOrderMonthList(int pageNum) {
        TDApplication tdApplicationContext= (TDApplication) this.getApplicationContext();
        // The base address comes from the application's config, not from a constant.
        String url=tdApplicationContext.getAppConfigInfo().getApplicationUrl();// 接口地址

        StringBuffer sb_url=new StringBuffer(url);
        sb_url.append("/m/order/historyCancel");
        TDApplication ddsApp= (TDApplication) getApplication();
        // Uses the device IMEI from ManagerUtil unless StringUtil.isNull reports it missing; in
        // that case the IMEI kept on the application object is sent.
        if (StringUtil.isNull(ManagerUtil.getIMEI(CancelOrderActivity.this))) {  //IMEI
            sb_url.append("?imei=");
            sb_url.append(ddsApp.getImei()); // imei
        } else {
            sb_url.append("?imei=");
            sb_url.append(ManagerUtil.getIMEI(CancelOrderActivity.this)); // imei
        }
        sb_url.append("&yearMonth=");
        // yearMonth is sent as today's full date in yyyy-MM-dd form; startDate and endDate follow
        // with empty values.
        sb_url.append(StringUtil.format("yyyy-MM-dd", new Date())); //当前日期
        sb_url.append("&startDate=");
        sb_url.append("&endDate=");
        sb_url.append("&pageNo="); //页码
        sb_url.append(pageNum);

        // 请求VolleyGet方式
        Log.e("获取本月取消订单sb", sb_url+"");
        VolleyRequestUtil.RequestGet(CancelOrderActivity.this, sb_url.toString(), "cancelOrder"  ,
                new VolleyListenerInterface(CancelOrderActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    JSONObject json=null;
                    @Override
                    public String onMySuccess(String result) {
                        String str=StringUtil.formatJSON(result);
                        Message msg;
                        try {
                            json=new JSONObject(str);
                            Log.e("获取本月取消订单str", str+"");
                            msg=new Message();

                            String str_result=json.optString("result");
                            // "orders" and "fullTimeWork" are required: if either is missing,
                            // getJSONArray or getString throws and the catch posts the failure
                            // code.
                            JSONArray orders=json.getJSONArray("orders");
                            isMore=json.optBoolean("more");

                            fullTimeWork=json.getString("fullTimeWork");
                            SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(CancelOrderActivity.this);
                            SharedPreferences.Editor editor = mSettings.edit();
                            editor.putString("fullTimeWork", fullTimeWork);
                            // commit writes synchronously, so the value is stored before the
                            // handler runs.
                            editor.commit();

                            // This local list shadows the field; it is assigned to the field once
                            // parsing finishes.
                            List<OrderInfo> list=new ArrayList<OrderInfo>();

                            // Every field read with get* is required and aborts the whole page if
                            // absent, while hasOrderPicture and driverDeductScale fall back to
                            // false and "".
                            for (int i=0; i < orders.length(); i++) {
                                JSONObject jsonObject=orders.getJSONObject(i);
                                OrderInfo orderInfo=new OrderInfo();
                                orderInfo.setOrderId(jsonObject.getString("id")); //id
                                orderInfo.setOrderNo(jsonObject.getString("no")); //订单号
                                orderInfo.setServiceStartTime(jsonObject.getString("startTime"));
                                orderInfo.setRealMoney(jsonObject.getString("realMoney"));//真实金额
                                orderInfo.setOrderTaskStatus(jsonObject.getInt("status"));//任务状态
                                orderInfo.setReservedTime(jsonObject.getString("reservedTime")); //预约开始时间
                                orderInfo.setReservedPlace(jsonObject.getString("reservedPlace"));//起点
                                orderInfo.setTargetAddress(jsonObject.getString("targetAddress"));//终点
                                orderInfo.setHasOrderPicture(jsonObject.optBoolean("hasOrderPicture"));//签名/服务单是否已上传
                                orderInfo.setDriverDeductScale(jsonObject.optString("driverDeductScale"));//提成
                                orderInfo.setOrderStartTime(jsonObject.getString("createTime"));//订单创建时间
                                orderInfo.setOrderStatus(jsonObject.getString("orderStatus"));//订单状态
                                list.add(orderInfo);
                            }
                            CancelOrderActivity.this.list=list;
                            // On refresh the page replaces the list: a refresh returning 10 orders
                            // after 30 were loaded leaves 10, not 40.
                            if (isRefresh) {
                                CancelOrderActivity.this.ddsApp.getCancelOrderList().clear();
                            }
                            CancelOrderActivity.this.ddsApp.getCancelOrderList().addAll(list);
                            mHandler.sendEmptyMessage(HANDLER_CANCEL_LIST_SUCCESS);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(HANDLER_CANCEL_LIST_FAIL);
                        }
                        // The returned value is not used here; the handler message carries the
                        // outcome.
                        return null;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // Network errors take the same path as a parse error, so the animation
                        // ends and the page counter is rolled back.
                        mHandler.sendEmptyMessage(HANDLER_CANCEL_LIST_FAIL);
                    }
                }, false);
    }

    /**
     * Binds cancelled orders into order_history_item rows; the list it holds is the application
     * list passed in by the handler.
     */
    private class CancelOrderAdapter extends RecyclerView.Adapter<CancelOrderAdapter.CancelHolder> {

        private List<OrderInfo> orderInfos;

        public CancelOrderAdapter(List<OrderInfo> orderInfos) {
            this.orderInfos=orderInfos;
        }

        @Override
        public CancelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_item, parent, false);
            return new CancelHolder(view);
        }

        @Override
        public void onBindViewHolder(CancelHolder holder, int position) {
            final OrderInfo orderInfo=orderInfos.get(position);
            //订单开始时间
            holder.tv_order_start_time.setText(orderInfo.getOrderStartTime());
            //订单类型
            holder.tv_order_type.setVisibility(View.GONE);
            // Worker types "1", "3" and "4" hide the commission row; any other value shows
            // driverDeductScale followed by the yuan sign.
            if (fullTimeWork.equals("1") || fullTimeWork.equals("3") || fullTimeWork.equals("4")) {  //这些类型不显示提成
                holder.ll_order_real_ticheng.setVisibility(View.GONE);
            } else {
                holder.ll_order_real_ticheng.setVisibility(View.VISIBLE);
                holder.tv_order_real_money.setText(orderInfo.getDriverDeductScale() + "元");
            }

            holder.tv_start_name.setText(orderInfo.getReservedPlace());
            holder.tv_end_name.setText(orderInfo.getTargetAddress());
            //签名/服务单是否已经上传
            if (orderInfo.isHasOrderPicture() == true) {
                //已上传
                holder.tv_hasOrderPicture.setText("签名/服务单已上传");
                holder.tv_hasOrderPicture.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                holder.tv_hasOrderPicture.setTextColor(getResources().getColor(R.color.red));
                holder.tv_hasOrderPicture.setClickable(false);
            } else {
                //未上传
                holder.tv_hasOrderPicture.setText("上传签名/服务单");
                holder.tv_hasOrderPicture.setBackgroundColor(getResources().getColor(R.color.top_item));
                holder.tv_hasOrderPicture.setTextColor(Color.WHITE);
                holder.tv_hasOrderPicture.setClickable(true);
            }
            holder.tv_hasOrderPicture.setVisibility(View.GONE);
            //订单任务状态0未接收1正在执行2到达指定地点3服务开始4已经完成5取消任务
            String orderTaskStatus="";
            // Status codes outside 0 to 5 leave the status label empty.
            switch (orderInfo.getOrderTaskStatus()) {
                case 0:
                    orderTaskStatus="未接收";
                    break;
                case 1:
                    orderTaskStatus="正在执行";
                    break;
                case 2:
                    orderTaskStatus="到达指定地点";
                    break;
                case 3:
                    orderTaskStatus="服务开始";
                    break;
                case 4:
                    orderTaskStatus="已经完成";
                    break;
                case 5:
                    orderTaskStatus="取消任务";
                    break;
            }
            holder.tv_orderTaskStatus.setText(orderTaskStatus);
            // Tapping a row opens the detail screen with the order id and cancelTag "0".
            holder.ll_oh_ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到订单详情
                    Intent intent=new Intent(CancelOrderActivity.this, OrderHistoryDetailActivityNew.class);
                    intent.putExtra("bundle_key_orderinfo_OrderId", orderInfo.getOrderId());
                    intent.putExtra("cancelTag","0");
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return orderInfos.size();
        }


        /**
         * Appends to the same list object the adapter was built on, then redraws every row.
         */
        public void loadMore(List<OrderInfo> datas) {
            orderInfos.addAll(datas);
            notifyDataSetChanged();
        }

        /**
         * Looks up each row's views once so binding does not search the layout again.
         */
        public class CancelHolder extends RecyclerView.ViewHolder {
            private TextView tv_start_name;
            private TextView tv_end_name;
            private TextView tv_order_real_money;
            private TextView tv_orderTaskStatus;
            private TextView tv_hasOrderPicture;
            private LinearLayout ll_order_real_ticheng;
            private TextView tv_order_start_time;
            private TextView tv_order_type;
            private LinearLayout ll_oh_ll_content;

            public CancelHolder(View itemView) {
                super(itemView);
                tv_start_name= (TextView) itemView.findViewById(R.id.tv_start_name);
                tv_end_name= (TextView) itemView.findViewById(R.id.tv_end_name);
                tv_order_real_money= (TextView) itemView.findViewById(R.id.tv_order_real_money);
                tv_orderTaskStatus= (TextView) itemView.findViewById(R.id.tv_orderTaskStatus);
                tv_hasOrderPicture= (TextView) itemView.findViewById(R.id.tv_hasOrderPicture);
                ll_order_real_ticheng=(LinearLayout) itemView.findViewById(R.id.ll_order_real_ticheng);
                tv_order_start_time= (TextView) itemView.findViewById(R.id.tv_order_start_time);
                tv_order_type= (TextView) itemView.findViewById(R.id.tv_order_type);
                ll_oh_ll_content = (LinearLayout) itemView.findViewById(R.id.ll_oh_ll_content);
            }
        }
    }
    private void initView() {
        srl_cancel_order=(SmartRefreshLayout) findViewById(R.id.srl_cancel_order);
        rv_cancel_order=(RecyclerView) findViewById(R.id.rv_cancel_order);
        // Orders are laid out in a single vertical column with a divider between rows.
        rv_cancel_order.setLayoutManager(new LinearLayoutManager(this));
         /*分割线*/
        rv_cancel_order.addItemDecoration(new DividerItemDecoration(
                this, DividerItemDecoration.VERTICAL));
        srl_cancel_order.setRefreshFooter(new ClassicsFooter(CancelOrderActivity.this));
        srl_cancel_order.setRefreshHeader(new MaterialHeader(CancelOrderActivity.this));
        srl_cancel_order.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The flag must be set before the request so the response clears the list instead
                // of appending to it.
                isRefresh=true;
                getCancelOrderMonthList(1);
            }
        });
        srl_cancel_order.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Pre-increment: the first load-more after page 1 requests page 2.
                getCancelOrderMonthList(++defaultPageNum);
                isLoadMore=true;
            }
        });
    }
}
