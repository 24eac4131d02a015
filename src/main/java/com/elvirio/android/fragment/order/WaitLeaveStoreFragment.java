/*
 * Shows the driver's orders that are waiting to be picked up and lets the driver pick an order up,
 * transfer it to another driver or to the open pool, leave the store, and check the distance to
 * the store. Each network call goes through VolleyRequestUtil, and its callback turns the reply
 * into a Message posted to the single waitGetOrderHandler, which makes every UI change. The fields
 * orderList, nowPosition, transOrderId, ltd/lgd and isAutoNext are shared between callbacks,
 * dialogs and that handler. A pull-to-refresh clears orderList before reloading it, and successful
 * pickups, transfers and request failures start a new refresh themselves. A successful store leave
 * after an automatic step can hand off to the host through ToCompleteOrder.
 */
package com.elvirio.android.fragment.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elvirio.android.activity.more.OrderStartingActivity;
import com.elvirio.android.map.BaiduLocation;
import com.elvirio.android.pojo.OrderInfo;
import com.elvirio.android.util.BDLocationUtil;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.util.YmdHelper;
import com.elvirio.android.widget.AlwaysMarqueeTextView;
import com.elvirio.android.widget.RecycleViewDivider;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待离店fragment
 */

public class WaitLeaveStoreFragment extends Fragment {

    /**
     * 下拉刷新布局
     */
    private SmartRefreshLayout srl_wait_leave;
    private RecyclerView rlv_wait_leave;
    private WaitLeaveStoreAdapter adapter;
    private Button btn_wait_leave;
    private ImageView iv_wait_leave_location;

    /**
     * Holds the same list instance that is given to the adapter, so clearing or appending here and
     * then calling notifyDataSetChanged is all it takes to update the rows.
     */
    private List<OrderInfo> orderList;
    /**
     * Root view kept across onCreateView calls, so the layout is inflated and its listeners wired
     * only once, even when the fragment's view is asked for again.
     */
    private View view;
    /**
     * Set to true by the first pull-to-refresh and never set back to false. Until then, the
     * handler does not call finishRefresh after a list request.
     */
    private boolean isRefresh;
    private TDApplication application;
    /**
     * Copied from the application in onCreateView. 1 forbids the undirected transfer choice, 0
     * allows it, and any other value makes that choice do nothing.
     */
    private int isEnableTurnOrderStatus;
    private GeoPoint geoPoint;

    /**
     * Last known position in degrees, shared by the leave dialogs and getOrder. When no fix is
     * available the old value is kept, so both stay 0.0 until the first fix arrives.
     */
    private double ltd;
    private double lgd;
    private GeoPoint geoPointNow;

    /**
     * Position used only by the distance-to-store button. It is kept apart from ltd/lgd, so that
     * button does not change the coordinate later sent with pickup or leave requests.
     */
    private double ltdNow;
    private double lgdNow;

    /**
     * Driver ids, in the same order as the names shown in the transfer picker, so the picked item
     * index also indexes this array.
     */
    private String[] ids;
    /**
     * Adapter position of the last row whose pickup was confirmed. The distance-warning dialog
     * reads it to resend the pickup for the row at that position.
     */
    private int nowPosition;
    /**
     * The orderId of the row whose transfer button was tapped, read by the transfer confirm button.
     */
    private String transOrderId;
    /**
     * Message.what codes switched on in waitGetOrderHandler. They only need to be distinct from
     * each other, which they are.
     */
    private final int GET_TRANS_DRIVER_SUCCESS = 43;
    private final int GET_WAIT_ORDER_SUCCESS = 100;
    private final int GET_WAIT_ORDER_FAIL = 1013;
    private final int ZHU_NUM_SUCCESS_5 = 5;
    private final int ZHU_NUM_FAIL_6 = 6;
    private final int HANDLER_START_SERVICE = 2;
    private final int SUCCESS_TRANS_10 = 10;
    private final int HANDLER_FAIL = 7;
    private final int TRANS_TO_DRIVER_SUCCESS = 53;
    private final int TRANS_TO_DRIVER_FAIL = 54;
    private final int LEAVE_CUSTOMER_SUCCESS = 18;
    private final int LEAVE_CUSTOMER_FAIL = 19;
    /**
     * Becomes true after the first successful list parse. Both the auto-refresh on becoming
     * visible and the early notify in onRefresh wait for it.
     */
    private boolean isFirstLoad;
    private final int HANDLER_QC_DISTANCE_FAIL = 55;
    private final int GET_DISTANCE_SUCCESS = 101;
    private final int GET_DISTANCE_FAIL = 102;
    /**
     * Order id of the most recent pickup request, written by getOrder.
     */
    private String orderId;

    /**
     * The list is made here rather than in onCreateView, so it outlives view creation and keeps
     * its contents while the fragment instance exists.
     */
    public WaitLeaveStoreFragment() {
        orderList = new ArrayList<>();
        isRefresh = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached view avoids running initView twice, which would otherwise add a
        // second item decoration and duplicate listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_wait_leave_store, container, false);
            initView();
        }
        // These run on every onCreateView, including reuse of the cached view, so the order list
        // and the leave-button state are always requested again.
        application = (TDApplication) getActivity().getApplicationContext();
        isEnableTurnOrderStatus = application.getIsEnableTurnOrderStatus();
        getWaitGetOrder();
        getResgineNum();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("待取餐ohc", hidden + "");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("待取餐suvh", isVisibleToUser + "");
        // When the page becomes visible after at least one successful load, a refresh is started
        // so the list is not stale. Before the first load this does nothing.
        if (isVisibleToUser && isFirstLoad) {
            srl_wait_leave.autoRefresh();
        }
    }

    private void initView() {
        srl_wait_leave = (SmartRefreshLayout) view.findViewById(R.id.srl_wait_leave);
        rlv_wait_leave = (RecyclerView) view.findViewById(R.id.rlv_wait_leave);
        btn_wait_leave = (Button) view.findViewById(R.id.btn_wait_leave);
        iv_wait_leave_location = (ImageView) view.findViewById(R.id.iv_wait_leave_location);
        // Converts the current fix from micro-degrees to degrees (for example 39915000 / 1e6 =
        // 39.915). It then asks BDLocationUtil for the distance to the store, passing the handler
        // so the answer can come back as a message.
        iv_wait_leave_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                geoPointNow = BaiduLocation.getMyPosition();
                if (geoPointNow != null) {
                    ltdNow = geoPointNow.getLatitudeE6() / 1e6;
                    lgdNow = geoPointNow.getLongitudeE6() / 1e6;
                }
                // Builds a "lat,lng" string. If no fix has ever been read, both values are 0.0 and
                // the string is exactly "0.0,0.0", which is caught as "no position".
                final String coordinate = ltdNow + "," + lgdNow;
                if (coordinate.equals("0.0,0.0")) {
                    ToastUtil.show(getActivity(), "未获取到当前定位，请检查GPS和定位服务是否开启", 0);
                    return;
                }
                BDLocationUtil.getDistanceToStore(getActivity(), coordinate, waitGetOrderHandler);
            }
        });
        // Draws a 20-unit gray divider between rows. The color comes from the com.yyydjk library's
        // resources.
        rlv_wait_leave.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 20, getResources().getColor(com.yyydjk.library.R.color.gray)));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rlv_wait_leave.setLayoutManager(manager);

        /**
         * 下拉刷新相关
         */
        srl_wait_leave.setRefreshHeader(new ClassicsHeader(getActivity()));
        // A refresh empties the list first, so do4ResultSuccessOrder's duplicate check starts from
        // nothing and orders that the server no longer returns disappear.
        srl_wait_leave.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                orderList.clear();
                isRefresh = true;
                // Notifies at once so the RecyclerView stops showing rows of the cleared list. It
                // is skipped until the adapter exists and the first load has finished.
                if (isFirstLoad && adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                // Two independent requests. Their replies can reach the handler in either order,
                // and each one updates its own part of the screen.
                getResgineNum();
                getWaitGetOrder();
            }
        });
        // Leave-store flow: confirm, read the location, and send leaveCustomer with empty check
        // flags. If the server refuses, showLeaveFail can ask again and resend with the checks
        // turned off.
        btn_wait_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.dialogMessage(getActivity(),
                        getString(R.string.prompt_title),
                        "确认执行离店操作？",
                        getString(R.string.alert_ok),
                        getString(R.string.alert_cancel), "", new DialogUtil.DialogOnClickListener() {
                            @Override
                            public void onDialogClick(DialogInterface dialogInterface, int which, int button) {
                                // -5: 确认按钮
                                if (button == -5) {
                                    GeoPoint myPosition = BaiduLocation.getMyPosition();
                                    if (myPosition != null) {
                                        ltd = myPosition.getLatitudeE6() / 1e6;
                                        lgd = myPosition.getLongitudeE6() / 1e6;
                                    }
                                    final String coordinate = ltd + "," + lgd;
                                    if (coordinate.equals("0.0,0.0")) {
                                        Toast.makeText(getActivity(), "未获取到当前位置，请点击地图刷新", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    leaveCustomer("", "", "", coordinate);
                                }
                            }
                        });
            }
        });

    }

    /**
     * 获取待取餐订单
     */
    private void getWaitGetOrder() {
        // Without a network connection nothing is sent, but the failure message is posted, so a
        // pull-to-refresh started from this state is still finished.
        if (!ManagerUtil.checkNetState(getActivity())) {
            waitGetOrderHandler.sendEmptyMessage(GET_WAIT_ORDER_FAIL);
            return;
        }

        // URL shape is base + "/m/order/driverhasreceived?imei=<id>&taskStatus=2". The device IMEI
        // is used when ManagerUtil returns one, otherwise the IMEI stored in the application.
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        StringBuffer sbUrl = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        sbUrl.append("/m/order/driverhasreceived");
        // Built but never filled; this is a GET, so every parameter travels in the query string
        // instead.
        Map<String, String> params = new HashMap<>();

        if (StringUtil.isNull(ManagerUtil.getIMEI(getActivity()))) {
            sbUrl.append("?imei=");
            sbUrl.append(application.getImei());
        } else {
            sbUrl.append("?imei=");
            sbUrl.append(ManagerUtil.getIMEI(getActivity()));
        }
        sbUrl.append("&taskStatus=");
        sbUrl.append("2");
        Log.e("待取餐订单请求sb", sbUrl + "");
        VolleyRequestUtil.RequestGet(getActivity(), sbUrl.toString(), "waitleavestoreorder", new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            JSONObject json;

            @Override
            public String onMySuccess(String result) {
                // The reply counts as success only when its "result" field is the string "true".
                // Success passes the whole formatted body on for parsing, and failure passes only
                // "msg".
                String str = StringUtil.formatJSON(result);
                Log.e("待取餐订单str======", str + "");
                try {
                    // getString throws when "result" is missing. The catch then posts a failure
                    // with no object, which still ends a running refresh.
                    json = new JSONObject(str);
                    String ret = json.getString("result");
                    String msg = json.optString("msg");
                    Message mes = new Message();
                    if ("true".equals(ret)) {
                        mes.what = GET_WAIT_ORDER_SUCCESS;
                        mes.obj = str;
                    } else {
                        mes.what = GET_WAIT_ORDER_FAIL;
                        mes.obj = msg;
                    }
                    waitGetOrderHandler.sendMessage(mes);
                } catch (JSONException e) {
                    e.printStackTrace();
                    waitGetOrderHandler.sendEmptyMessage(GET_WAIT_ORDER_FAIL);
                }
                return null;
            }

            @Override
            public void onMyError(VolleyError error) {
                waitGetOrderHandler.sendEmptyMessage(GET_WAIT_ORDER_FAIL);
            }
        }, false);
    }

    /**
     * 请求网络返回成功的订单
     *
     * @param result 返回的字符串
     * @throws JSONException
     */
    private void do4ResultSuccessOrder(String result) throws JSONException {

        // Reads the "executingOrderInfos" array and maps each element to OrderInfo with Gson.
        // getJSONArray throws when the key is absent, which the handler catches and only prints,
        // after the refresh has already finished.
        JSONObject jsonResult = new JSONObject(result);
        JSONArray jsonArray = jsonResult.getJSONArray("executingOrderInfos");
        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++) {
            OrderInfo orderInfo = gson.fromJson(jsonArray.getString(i), OrderInfo.class);
            boolean isExit = false;
            // Linear duplicate check by orderId against every order already listed. For example,
            // with A and B listed and a reply of A and C, only C is appended, giving A, B, C.
            for (OrderInfo info : orderList) {
                if (info.getOrderId().equals(orderInfo.getOrderId())) {
                    isExit = true;
                    break;
                }
            }
            Log.e("isExit", isExit + "");

            // Only newly added orders are marked unread. Orders already in the list keep their
            // earlier object and flag.
            if (!isExit) {
                orderInfo.setRead(false);
                orderList.add(orderInfo);
            }
        }
        Log.e("orderList", orderList.size() + "");

        // The adapter is created lazily from the first reply and bound to orderList. After that,
        // the same list is only re-notified.
        if (adapter == null) {
            adapter = new WaitLeaveStoreAdapter(orderList);
            rlv_wait_leave.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        isFirstLoad = true;
    }

    /**
     * 显示离店失败的dialog
     *
     * @param json
     */
    private void showLeaveFail(JSONObject json) {
        /**
         * 以下为弹dialog相关
         */
        String status = json.optString("status");
        // "distance" is copied from the reply so that a forced leave can send the server's own
        // figure back.
        String distance = json.optString("distance");
        // "num_exception" means there are orders not yet picked up. Confirming resends with
        // numType "num_unchecked" so the server skips that check.
        if (status.equals("num_exception")) {
            DialogUtil.dialogMessage(getActivity(), getString(R.string.prompt_title),
                    "您有订单还未取餐，是否确认离店？", getString(R.string.alert_ok),
                    getString(R.string.alert_cancel), "", new DialogUtil.DialogOnClickListener() {
                        @Override
                        public void onDialogClick(DialogInterface dialogInterface, int which, int button) {
                            if (button == -5) {
                                GeoPoint myPosition = BaiduLocation.getMyPosition();
                                if (myPosition != null) {
                                    ltd = myPosition.getLatitudeE6() / 1e6;
                                    lgd = myPosition.getLongitudeE6() / 1e6;
                                }
                                final String coordinate = ltd + "," + lgd;
                                if (coordinate.equals("0.0,0.0")) {
                                    Toast.makeText(getActivity(), "未获取到当前位置，请点击地图刷新", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // An empty distance is sent here because only the count check is
                                // being waived.
                                leaveCustomer("num_unchecked", "", "", coordinate);
                            }
                        }
                    });
        } else if (status.equals("distance_exception")) {
            DialogUtil.dialogMessage(getActivity(), getString(R.string.prompt_title),
                    "未到门店地址，是否确认离店？", "确认离店",
                    "刷新位置", "", new DialogUtil.DialogOnClickListener() {
                        @Override
                        public void onDialogClick(DialogInterface dialogInterface, int which, int button) {
                            // -6: 刷新位置, -5: 确认离店
                            if (button == -6) {
                                Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
                            } else if (button == -5) {
                                GeoPoint myPosition = BaiduLocation.getMyPosition();
                                if (myPosition != null) {
                                    ltd = myPosition.getLatitudeE6() / 1e6;
                                    lgd = myPosition.getLongitudeE6() / 1e6;
                                }
                                final String coordinate = ltd + "," + lgd;
                                if (coordinate.equals("0.0,0.0")) {
                                    Toast.makeText(getActivity(), "未获取到当前位置，请点击地图刷新", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                leaveCustomer("num_unchecked", "distance_unchecked", distance, coordinate);
                            }
                        }
                    });
        } else if (status.equals("2")) {
            DialogUtil.dialogMessage(getActivity(), getString(R.string.prompt_title),
                    "没有取餐订单，不可离店！", getString(R.string.alert_ok),
                    getString(R.string.alert_cancel), "", new DialogUtil.DialogOnClickListener() {
                        @Override
                        public void onDialogClick(DialogInterface dialogInterface, int which, int button) {

                        }
                    });
        }
    }

    /**
     * 待取餐适配器
     */
    private class WaitLeaveStoreAdapter extends RecyclerView.Adapter<WaitLeaveStoreAdapter.WaitLeaveStoreHolder> {

        /**
         * Same list object as orderList, not a copy, so getItemCount follows every change the
         * fragment makes to it.
         */
        private List<OrderInfo> orderInfos;

        public WaitLeaveStoreAdapter(List<OrderInfo> orderInfos) {
            this.orderInfos = orderInfos;
        }

        @Override
        public WaitLeaveStoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wait_order_item, parent, false);
            WaitLeaveStoreHolder holder = new WaitLeaveStoreHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final WaitLeaveStoreHolder holder, int position) {
            // Rows are filled from OrderInfo fields. Empty values become blank text or bare units
            // such as "km" and "元" instead of the word "null".
            final OrderInfo mOrderInfo = orderInfos.get(position);

            // With no appointment type, only the times are set, from the receive time; the type
            // label is left as it is. Type "1" is an instant order timed by the receive time. Type
            // "2" is a reservation timed by the send window. Any other type leaves all three time
            // views unchanged.
            if (StringUtil.isNull(mOrderInfo.getIsAppointment())) {
                if (StringUtil.isNull(mOrderInfo.getReceiveTimeAppointment())) {
                    holder.tv_wait_order_time_left.setText("()");
                    holder.tv_wait_order_send_time.setText("()");
                } else {
                    holder.tv_wait_order_time_left.setText(ManagerUtil.getDay(mOrderInfo.getReceiveTimeAppointment()) + "");
                    holder.tv_wait_order_send_time.setText("(" + mOrderInfo.getReceiveTimeAppointment() + ")");
                }
            } else if (mOrderInfo.getIsAppointment().equals("1")) {
                holder.tv_wait_order_type.setText("即时单");
                holder.tv_wait_order_send_time.setText("(" + mOrderInfo.getReceiveTimeAppointment() + ")");
                holder.tv_wait_order_time_left.setText(ManagerUtil.getDay(mOrderInfo.getReceiveTimeAppointment()) + "");
            } else if (mOrderInfo.getIsAppointment().equals("2")) {
                holder.tv_wait_order_type.setText("预约单");
                // Window bounds: sendTimeAppointment is the end and sendTimeAppointments is the
                // start. Both present gives "(start-end)", only the end gives "(end)", and no end
                // clears the type label instead.
                String sendEnd = YmdHelper.parseTime(mOrderInfo.getSendTimeAppointment());
                String sendStart = YmdHelper.parseTime(mOrderInfo.getSendTimeAppointments());
                if (TextUtils.isEmpty(sendEnd)) {
                    holder.tv_wait_order_type.setText("");
                } else if (TextUtils.isEmpty(sendStart)) {
                    holder.tv_wait_order_send_time.setText("(" + sendEnd + ")");
                } else {
                    holder.tv_wait_order_send_time.setText("(" + sendStart + "-" + sendEnd + ")");
                }
                if (StringUtil.isNull(mOrderInfo.getSendTimeAppointment())) {
                    holder.tv_wait_order_time_left.setText("");
                } else {
                    holder.tv_wait_order_time_left.setText(ManagerUtil.getDay(mOrderInfo.getSendTimeAppointment()) + "");
                }
            }
            //是否显示转单标志
            if (StringUtil.isNull(mOrderInfo.getIsTurnToSend())) {
                holder.tv_wait_order_from.setVisibility(View.GONE);
            } else if (mOrderInfo.getIsTurnToSend().equals("1")) {
                holder.tv_wait_order_from.setVisibility(View.VISIBLE);
            } else {
                holder.tv_wait_order_from.setVisibility(View.GONE);
            }
            //是否显示问题件标志
            if (StringUtil.isNull(mOrderInfo.getIsQuestion())) {
                holder.tv_wait_order_issue.setVisibility(View.GONE);
            } else if (mOrderInfo.getIsQuestion().equals("1")) {
                holder.tv_wait_order_issue.setVisibility(View.VISIBLE);
            } else {
                holder.tv_wait_order_issue.setVisibility(View.GONE);
            }
            //订单标志
            int orderFlag = mOrderInfo.getOrdersFlag();
            if (StringUtil.isNull(orderFlag)) {
                holder.rl_wait_order_order_status.setBackgroundResource(R.color.red);
            } else {
                if (orderFlag == 4) {
                    holder.rl_wait_order_order_status.setBackgroundResource(R.color.red);
                } else if (orderFlag == 3) {
                    holder.rl_wait_order_order_status.setBackgroundResource(R.color.mandarin);
                } else if (orderFlag == 2) {
                    holder.rl_wait_order_order_status.setBackgroundResource(R.color.apricot);
                } else if (orderFlag == 1) {
                    holder.rl_wait_order_order_status.setBackgroundResource(R.color.blue);
                } else if (orderFlag == 0) {
                    holder.rl_wait_order_order_status.setBackgroundResource(R.color.red);
                }
            }
            //备注
            if (StringUtil.isNull(mOrderInfo.getMemoInfo())) {
                holder.tv_wait_order_remark.setText("");
            } else {
                holder.tv_wait_order_remark.setText(mOrderInfo.getMemoInfo());
            }
            if (StringUtil.isNull(mOrderInfo.getMemoInfo())) {
                holder.tv_wait_order_remark.setText("");
            } else {
                holder.tv_wait_order_remark.setText(mOrderInfo.getMemoInfo());
            }

            //客户地址信息
            if (StringUtil.isNull(mOrderInfo.getReservedPlace())) {
                holder.tv_wait_order_customer_address.setText("");
            } else {
                holder.tv_wait_order_customer_address.setText(mOrderInfo.getReservedPlace());
            }
            if (StringUtil.isNull(mOrderInfo.getTargetAddress())) {
                holder.tv_wait_order_guke_address.setText("");
            } else {
                holder.tv_wait_order_guke_address.setText(mOrderInfo.getTargetAddress());
            }
            //客户姓名
            if (StringUtil.isNull(mOrderInfo.getReceiveUserName())) {
                holder.tv_wait_order_guke_name.setText("");
            } else {
                holder.tv_wait_order_guke_name.setText(mOrderInfo.getReceiveUserName());
            }
            //订单距离
            if (StringUtil.isNull(mOrderInfo.getKilometerNumber())) {
                holder.tv_wait_order_guke_distance.setText("km");
            } else {
                holder.tv_wait_order_guke_distance.setText(mOrderInfo.getKilometerNumber() + "km");
            }
            //订单价格
            if (StringUtil.isNull(mOrderInfo.getSupplyMoney())) {
                holder.tv_wait_order_price.setText("元");
            } else {
                holder.tv_wait_order_price.setText(mOrderInfo.getSupplyMoney() + "元");
            }
            // Tapping the row body opens OrderStartingActivity with the whole OrderInfo as an
            // extra, which requires OrderInfo to be Serializable or Parcelable, plus tag "2".
            holder.ll_wait_order_content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(getActivity(), OrderStartingActivity.class);
                    intent.putExtra("orderInfo", mOrderInfo);
                    intent.putExtra("tag", "2");
                    startActivity(intent);
                }
            });
            // Visibility and text of both buttons are set on every bind, because holders are
            // recycled between rows.
            holder.btn_wait_order_issue.setVisibility(View.VISIBLE);
            holder.btn_wait_order_issue.setText("转单");
            holder.btn_wait_order_issue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped row's orderId is kept in a field because the driver list and
                    // confirm dialogs finish later, after the list may have reloaded.
                    transOrderId = mOrderInfo.getOrderId();
                    getTransDriverData();
                }
            });
            holder.btn_wait_order_set.setVisibility(View.VISIBLE);
            holder.btn_wait_order_set.setText("取餐");
            holder.btn_wait_order_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtil.dialogMessage(getActivity(),
                            getActivity().getString(R.string.prompt_title),
                            "确定取餐吗？",
                            getActivity().getString(R.string.alert_ok),
                            getActivity().getString(R.string.alert_cancel), null, new DialogUtil.DialogOnClickListener() {
                                @Override
                                public void onDialogClick(DialogInterface dialogInterface, int which, int button) {
                                    if (button == -5) {
                                        // The position is saved only once the dialog is confirmed,
                                        // so that a later distance warning can resend for the row
                                        // at this position. The first attempt sends submitType "0"
                                        // and distance "0".
                                        nowPosition = position;
                                        getOrder(mOrderInfo, "0", "0");
                                    }
                                }
                            });
                }
            });
        }

        @Override
        public int getItemCount() {
            return orderInfos.size();
        }

        public class WaitLeaveStoreHolder extends RecyclerView.ViewHolder {

            private LinearLayout ll_wait_order_content;
            private RelativeLayout rl_wait_order_order_status;
            private Button btn_wait_order_issue;
            private Button btn_wait_order_set;
            private TextView tv_wait_order_zhipai;
            private TextView tv_wait_order_type;
            private TextView tv_wait_order_send_time;
            private TextView tv_wait_order_time_left;
            private TextView tv_wait_order_from;
            private TextView tv_wait_order_issue;
            private TextView tv_wait_order_remark;
            private TextView tv_wait_order_guke_name;
            private TextView tv_wait_order_guke_distance;
            /**
             * 价格
             */
            private TextView tv_wait_order_price;
            private AlwaysMarqueeTextView tv_wait_order_customer_address;
            private AlwaysMarqueeTextView tv_wait_order_guke_address;

            /**
             * Looks up every child view once per holder, so binding does no findViewById calls.
             */
            public WaitLeaveStoreHolder(View itemView) {
                super(itemView);

                tv_wait_order_type = (TextView) itemView.findViewById(R.id.tv_wait_order_type);
                tv_wait_order_send_time = (TextView) itemView.findViewById(R.id.tv_wait_order_send_time);
                tv_wait_order_time_left = (TextView) itemView.findViewById(R.id.tv_wait_order_time_left);
                tv_wait_order_remark = (TextView) itemView.findViewById(R.id.tv_wait_order_remark);
                tv_wait_order_customer_address = (AlwaysMarqueeTextView) itemView.findViewById(R.id.tv_wait_order_customer_address);
                tv_wait_order_guke_address = (AlwaysMarqueeTextView) itemView.findViewById(R.id.tv_wait_order_guke_address);
                tv_wait_order_guke_name = (TextView) itemView.findViewById(R.id.tv_wait_order_guke_name);
                tv_wait_order_guke_distance = (TextView) itemView.findViewById(R.id.tv_wait_order_guke_distance);
                tv_wait_order_price = (TextView) itemView.findViewById(R.id.tv_wait_order_price);
                tv_wait_order_from = (TextView) itemView.findViewById(R.id.tv_wait_order_from);
                tv_wait_order_issue = (TextView) itemView.findViewById(R.id.tv_wait_order_issue);
                tv_wait_order_zhipai = (TextView) itemView.findViewById(R.id.tv_wait_order_zhipai);
                btn_wait_order_set = (Button) itemView.findViewById(R.id.btn_wait_order_set);
                rl_wait_order_order_status = (RelativeLayout) itemView.findViewById(R.id.rl_wait_order_order_status);
                btn_wait_order_issue = (Button) itemView.findViewById(R.id.btn_wait_order_issue);
                ll_wait_order_content = (LinearLayout) itemView.findViewById(R.id.ll_wait_order_content);
            }
        }
    }

    /**
     * 开始服务
     *
     * @param orderInfo
     */
    private void getOrder(OrderInfo orderInfo, String submitType, String distance) {
//      开始服务网络请求
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        // Sends a POST to "/m/order/start". arriveTime and serviceStartTime carry the same
        // timestamp, formatted as "yyyy-MM-dd HH:mm:ss SSS".
        final StringBuffer sbUrl = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        sbUrl.append("/m/order/start");
        Map<String, String> params = new HashMap<String, String>();
        if (StringUtil.isNull(ManagerUtil.getIMEI(getActivity()))) {
            params.put("imei", application.getImei());
        } else {
            params.put("imei", ManagerUtil.getIMEI(getActivity()));
        }
        // Also updates the shared ltd/lgd. With no current fix the previous coordinate is sent;
        // with no fix ever, the check below stops the request.
        geoPoint = BaiduLocation.getMyPosition();

        if (geoPoint != null) {
            ltd = geoPoint.getLatitudeE6() / 1e6;
            lgd = geoPoint.getLongitudeE6() / 1e6;
        }
        orderId = orderInfo.getOrderId();
        final String coordinate = ltd + "," + lgd;
        Log.e("坐标", coordinate);
        params.put("orderId", orderId);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        dateTime = sdf.format(new Date());
        params.put("arriveTime", dateTime);
        params.put("serviceStartTime", dateTime);
        params.put("coordinate", coordinate);
        params.put("submitType", submitType);
        params.put("distance", distance);
        params.put("isQuJianPass", orderInfo.getIsQuJianPass());
        Log.e("取餐请求sb", sbUrl + "");
        // The check runs after the parameters are built but before the request, so nothing is sent
        // while the position is still 0.0,0.0.
        if (coordinate.equals("0.0,0.0")) {
            Toast.makeText(getActivity(), "未获取到位置，请点击“地图”刷新", Toast.LENGTH_SHORT).show();
            return;
        }

        VolleyRequestUtil.RequestPost(getActivity(), sbUrl.toString(), "getorder", params, new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("取餐str======", str + "");
                try {
                    JSONObject json = new JSONObject(str);
                    String ret = json.getString("result");
                    String msg = json.optString("msg");
                    Message message = new Message();
                    // Three results are possible: "true" starts a refresh, "distanceFalse" passes
                    // the whole reply to the distance dialog, and anything else shows "msg" as a
                    // toast.
                    if (ret.equals("true")) {
                        message.what = HANDLER_START_SERVICE;
                    } else if (ret.equals("distanceFalse")) {
                        /**
                         * 距离不足，弹窗确认或刷新位置
                         */
                        message.what = HANDLER_QC_DISTANCE_FAIL;
                        message.obj = json;
                    } else {
                        message.what = HANDLER_FAIL;
                        message.obj = msg;
                    }
                    waitGetOrderHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    waitGetOrderHandler.sendEmptyMessage(HANDLER_FAIL);
                }
                return null;
            }

            @Override
            public void onMyError(VolleyError error) {
                waitGetOrderHandler.sendEmptyMessage(HANDLER_FAIL);
            }
        }, false);
    }

    /**
     * Timestamp of the last pickup request, overwritten by each getOrder call.
     */
    private String dateTime;

    /**
     * 取餐及转单Handler
     */
    private Handler waitGetOrderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_WAIT_ORDER_SUCCESS:
                    // The refresh is finished before parsing, so a malformed body still stops the
                    // spinner.
                    if (isRefresh) {
                        srl_wait_leave.finishRefresh();
                    }
                    try {
                        do4ResultSuccessOrder(msg.obj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case GET_WAIT_ORDER_FAIL:
                    if (isRefresh) {
                        srl_wait_leave.finishRefresh();
                    }
                    break;
                case ZHU_NUM_SUCCESS_5:
                    JSONObject jsonOb5 = (JSONObject) msg.obj;
                    // "0" enables the leave button and makes it blue, and "1" disables it and
                    // makes it gray. Any other value, or a failed request, leaves the button as it
                    // was.
                    String status = jsonOb5.optString("isLeaveCustomer");
                    if (status.equals("0")) {
                        btn_wait_leave.setClickable(true);
                        btn_wait_leave.setBackgroundResource(R.drawable.button_blue_background);
                    } else if (status.equals("1")) {
                        btn_wait_leave.setClickable(false);
                        btn_wait_leave.setBackgroundResource(R.drawable.button_gray_background);
                    }
                    break;
                case ZHU_NUM_FAIL_6:
                    break;
                case HANDLER_START_SERVICE:
                    // Marks that the list changed because of a driver action.
                    // LEAVE_CUSTOMER_SUCCESS reads this flag to decide whether to hand off to the
                    // host.
                    isAutoNext = true;
                    // autoRefresh runs the OnRefreshListener, which clears and reloads both the
                    // list and the leave-button state.
                    srl_wait_leave.autoRefresh();
                    Toast.makeText(getActivity(), "取餐成功", Toast.LENGTH_SHORT).show();
                    break;
                case SUCCESS_TRANS_10:
                    isAutoNext = true;
                    srl_wait_leave.autoRefresh();
                    Toast.makeText(getActivity(), "转单成功", Toast.LENGTH_SHORT).show();
                    break;
                case HANDLER_FAIL:

                    // Every failure also reloads the list. When the failure carries no text (null
                    // or empty "msg"), a generic connection-failure message is shown instead.
                    srl_wait_leave.autoRefresh();
                    String obj = (String) msg.obj;
                    if (TextUtils.isEmpty(obj)) {
                        obj = "服务器连接失败";
                    }
                    Toast.makeText(getActivity(), obj, Toast.LENGTH_SHORT).show();
                    break;
                case GET_TRANS_DRIVER_SUCCESS:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    showTransDriverData(jsonObject);
                    break;
                case TRANS_TO_DRIVER_SUCCESS:
                    isAutoNext = true;
                    srl_wait_leave.autoRefresh();
                    Toast.makeText(getActivity(), "转单成功", Toast.LENGTH_SHORT).show();
                    break;
                case TRANS_TO_DRIVER_FAIL:
                    break;
                case LEAVE_CUSTOMER_SUCCESS:
                    JSONObject jsonObject1 = (JSONObject) msg.obj;
                    String msg1 = jsonObject1.optString("msg");
                    String status1 = jsonObject1.optString("status");
                    // Only status "1" counts as having left: the button is then disabled until the
                    // next leave-state request enables it again. Any other status just shows the
                    // server's message.
                    if (status1.equals("1")) {
                        Toast.makeText(getActivity(), msg1, Toast.LENGTH_LONG).show();
                        btn_wait_leave.setClickable(false);
                        btn_wait_leave.setBackgroundResource(R.drawable.button_gray_background);
                        // After a successful pickup or transfer, an empty list calls the host's
                        // callback and clears the flag. A non-empty list is only redrawn, and the
                        // flag stays set.
                        if (isAutoNext) {
                            if (orderList.size() == 0) {
                                if (toCompleteOrder != null) {
                                    Log.e("跳转待送达", "yes");
                                    isAutoNext = false;
                                    toCompleteOrder.toCompleteOrder();
                                    return;
                                }
                                return;
                            } else {
                                if (adapter == null) {
                                    adapter = new WaitLeaveStoreAdapter(orderList);
                                    rlv_wait_leave.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        }
                    } else {
                        Toast.makeText(getActivity(), msg1, Toast.LENGTH_LONG).show();
                    }
                    // return rather than break; both end handleMessage here, since this case is
                    // the last statement run.
                    return;
                case LEAVE_CUSTOMER_FAIL:
                    JSONObject jsonObject2 = (JSONObject) msg.obj;
                    showLeaveFail(jsonObject2);
                    break;
                case HANDLER_QC_DISTANCE_FAIL:
                    // Passes the full "distanceFalse" reply so the dialog can use its "msg" and
                    // "distance".
                    JSONObject jsonOb = (JSONObject) msg.obj;
                    showQCDsitanceFalse(jsonOb);
                    break;
                case GET_DISTANCE_SUCCESS:
                    // The text in obj is shown as-is in a one-button dialog whose listener does
                    // nothing. GET_DISTANCE_FAIL below does the same.
                    String res = msg.obj.toString();
                    DialogUtil.dialogMessage(getActivity(), "提示：", res, "确定", null, null, new DialogUtil.DialogOnClickListener() {
                        @Override
                        public void onDialogClick(DialogInterface dialog, int which, int button) {

                        }
                    });
                    break;
                case GET_DISTANCE_FAIL:
                    String sm = msg.obj.toString();
                    DialogUtil.dialogMessage(getActivity(), "提示：", sm, "确定", null, null, new DialogUtil.DialogOnClickListener() {
                        @Override
                        public void onDialogClick(DialogInterface dialog, int which, int button) {

                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 离店
     */
    private void leaveCustomer(String numType, String disType, String distance, String coordinate) {
        // Sends a POST to "/m/order/leaveCus". numType and disType are empty on the first try and
        // carry the "unchecked" values only when showLeaveFail resends.
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        final StringBuffer sbUrl = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        sbUrl.append("/m/order/leaveCus");
        Map<String, String> params = new HashMap<String, String>();
        if (StringUtil.isNull(ManagerUtil.getIMEI(getActivity()))) {
            params.put("imei", application.getImei());
        } else {
            params.put("imei", ManagerUtil.getIMEI(getActivity()));
        }
        params.put("numType", numType);
        params.put("disType", disType);
        params.put("distance", distance);
        params.put("coordinate", coordinate);
        Log.e("离店请求sb", sbUrl + "");
        VolleyRequestUtil.RequestPost(getActivity(), sbUrl.toString(), "leaveStore", params, new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("离店str======", str + "");
                try {
                    JSONObject jsonOb = new JSONObject(str);
                    String ret = jsonOb.getString("result");
                    String msg = jsonOb.optString("msg");
                    Message mes = new Message();
                    // Success and refusal both carry the whole JSON. The handler reads "status"
                    // and "msg" from it either way, and showLeaveFail picks its dialog by
                    // "status".
                    if (ret.equals("true")) {
                        mes.what = LEAVE_CUSTOMER_SUCCESS;
                        mes.obj = jsonOb;
                    } else {
                        mes.what = LEAVE_CUSTOMER_FAIL;
                        mes.obj = jsonOb;
                    }
                    waitGetOrderHandler.sendMessage(mes);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("离店失败======", "yes");
                    // A reply that does not parse falls into the generic failure path, which also
                    // refreshes the list.
                    waitGetOrderHandler.sendEmptyMessage(HANDLER_FAIL);
                }
                return null;
            }

            @Override
            public void onMyError(VolleyError error) {
                waitGetOrderHandler.sendEmptyMessage(HANDLER_FAIL);
            }
        }, false);
    }

    /**
     * 获取转单骑手列表
     */
    private void getTransDriverData() {
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        StringBuffer sbUrl = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        // A GET to this path returns the driver list, while transToDriver sends a POST to the same
        // path to perform the transfer.
        sbUrl.append("/m/order/orientatedTurn");
        if (StringUtil.isNull(ManagerUtil.getIMEI(getActivity()))) {
            sbUrl.append("?driverIMEI=");
            sbUrl.append(application.getImei());
        } else {
            sbUrl.append("?driverIMEI=");
            sbUrl.append(ManagerUtil.getIMEI(getActivity()));
        }
        Log.e("转单骑手列表sb======", sbUrl + "");
        VolleyRequestUtil.RequestGet(getActivity(), sbUrl.toString(), "trans_driver_data", new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

            JSONObject json;

            @Override
            public String onMySuccess(String result) {
                result = StringUtil.formatJSON(result);
                Log.e("转单列表str======", result + "");
                try {
                    json = new JSONObject(result);
                    String ret = json.getString("result");
                    String msg = json.optString("msg");
                    Message mes = new Message();
                    // On success the parsed object itself is posted, and showTransDriverData reads
                    // its "data" array.
                    if ("true".equals(ret)) {
                        mes.what = GET_TRANS_DRIVER_SUCCESS;
                        mes.obj = json;
                    } else {
                        mes.what = HANDLER_FAIL;
                        mes.obj = msg;
                    }
                    waitGetOrderHandler.sendMessage(mes);
                } catch (JSONException e) {
                    e.printStackTrace();
                    waitGetOrderHandler.sendEmptyMessage(HANDLER_FAIL);
                }
                return null;
            }

            @Override
            public void onMyError(VolleyError error) {
                waitGetOrderHandler.sendEmptyMessage(HANDLER_FAIL);
            }
        }, false);
    }

    /**
     * 显示转单骑手
     *
     * @param jsonObject
     */
    private void showTransDriverData(JSONObject jsonObject) {
        // Builds two arrays in step from "data", so name i and id i describe the same driver. For
        // example, choosing item 2 later sends ids[2].
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        List<String> listIds = new ArrayList<>();
        List<String> listName = new ArrayList<>();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject js1 = jsonArray.optJSONObject(i);
            String id = js1.optString("id");
            String rName = js1.optString("name");
            listIds.add(id);
            listName.add(rName);
        }
        String[] names = new String[listName.size()];
        ids = new String[listIds.size()];

        listIds.toArray(ids);
        listName.toArray(names);
        /**
         * 以下为弹dialog相关
         */
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.mipmap.icon);
        builder.setTitle("请选择一个骑手");
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                // This name is not used later; only the index and ids are sent.
                final String name = names[which];
                DialogUtil.dialogMessage(getActivity(), getString(R.string.prompt_title), "确定将该订单转单吗", "确定", getString(R.string.alert_cancel), "", new DialogUtil.DialogOnClickListener() {
                    @Override
                    public void onDialogClick(DialogInterface dialog, int index, int button) {
                        if (button == -5) {
                            // Checks only that some order is listed. The order transferred is
                            // transOrderId, taken from the tapped row, not a row looked up by
                            // position.
                            if (orderList.size() == 0) {
                                Toast.makeText(getActivity(), "当前没有订单", Toast.LENGTH_LONG).show();
                            } else {
                                String id = transOrderId;
                                // 第一项为不定向转单
                                if (which == 0) {
                                    // Item 0 is the undirected choice. It needs
                                    // isEnableTurnOrderStatus to be 0, and for any value other
                                    // than 0 or 1 nothing happens.
                                    if (isEnableTurnOrderStatus == 1) {
                                        Toast.makeText(getActivity(), "不能选择不定向转单", Toast.LENGTH_LONG).show();
                                    } else if (isEnableTurnOrderStatus == 0) {
                                        postOrderRedeploy(id);
                                    }
                                } else {
                                    // Every other item is a directed transfer to the driver whose
                                    // id sits at the same index.
                                    String idName = ids[which];
                                    transToDriver(id, idName);
                                }
                            }
                        }
                    }
                });
            }
        });
        builder.show();
    }

    /**
     * 定向转单
     *
     * @param id
     * @param idName
     */
    private void transToDriver(String id, String idName) {
        // Sends a POST to "/m/order/orientatedTurn" with the current driver's IMEI, the order id
        // and the target driver id.
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        StringBuffer sbUrl = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        sbUrl.append("/m/order/orientatedTurn");
        Map<String, String> params = new HashMap<String, String>();
        if (StringUtil.isNull(ManagerUtil.getIMEI(getActivity()))) {
            params.put("driverIMEI", application.getImei());
        } else {
            params.put("driverIMEI", ManagerUtil.getIMEI(getActivity()));
        }
        params.put("orderId", id);
        params.put("driverIdTo", idName);

        Log.e("定向转单sb======", sbUrl + "");
        VolleyRequestUtil.RequestPost(getActivity(), sbUrl.toString(), "transe2order", params, new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("定向转单str======", str + "");
                try {
                    JSONObject json = new JSONObject(str);
                    // optString returns "" when "result" is missing, so a reply without it takes
                    // the failure path instead of throwing.
                    String ret = json.optString("result");
                    String msg = json.optString("msg");
                    Message message = new Message();
                    if ("true".equals(ret)) {
                        message.what = TRANS_TO_DRIVER_SUCCESS;
                        message.obj = json;
                    } else {
                        message.what = HANDLER_FAIL;
                        message.obj = msg;
                    }
                    waitGetOrderHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    waitGetOrderHandler.sendEmptyMessage(HANDLER_FAIL);
                }
                return null;
            }

            @Override
            public void onMyError(VolleyError error) {
                waitGetOrderHandler.sendEmptyMessage(HANDLER_FAIL);
            }
        }, false);
    }

    /**
     * 转单
     */
    private void postOrderRedeploy(String id) {
        // Sends a POST to "/m/order/driverorder" with the driver IMEI and order id, and no target
        // driver, which makes it the undirected transfer.
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        final StringBuffer sb = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        sb.append("/m/order/driverorder");
        StringUtil.isNull(ManagerUtil.getIMEI(getActivity()));
        Map<String, String> params = new HashMap<String, String>();
        if (StringUtil.isNull(ManagerUtil.getIMEI(getActivity()))) {
            params.put("driverIMEI", application.getImei());
        } else {
            params.put("driverIMEI", ManagerUtil.getIMEI(getActivity()));
        }
        params.put("orderId", id);
        Log.e("转单sb===", sb + "");
        VolleyRequestUtil.RequestPost(getActivity(), sb.toString(), "transeorder", params, new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("转单str===", sb + "");
                try {
                    JSONObject json = new JSONObject(str);
                    String ret = json.optString("result");
                    String msg = json.optString("msg");
                    Message message = new Message();
                    if ("true".equals(ret)) {
                        // Success posts no object. The handler case only refreshes the list and
                        // shows a fixed toast.
                        message.what = SUCCESS_TRANS_10;
                    } else {
                        message.what = HANDLER_FAIL;
                        message.obj = msg;
                    }
                    waitGetOrderHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    waitGetOrderHandler.sendEmptyMessage(HANDLER_FAIL);
                }
                return null;
            }

            @Override
            public void onMyError(VolleyError error) {
                waitGetOrderHandler.sendEmptyMessage(HANDLER_FAIL);
            }
        }, false);
    }

    /**
     * 获取驻店订单数量，决定离店按钮是否可用
     */
    private void getResgineNum() {
        // Sends a GET to "/m/order/executingOrdersZd?driverImei=<id>". Its "isLeaveCustomer" field
        // decides whether the leave button can be tapped.
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        StringBuffer sbUrl = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        sbUrl.append("/m/order/executingOrdersZd");
        if (StringUtil.isNull(ManagerUtil.getIMEI(getActivity()))) {
            sbUrl.append("?driverImei=");
            sbUrl.append(application.getImei());
        } else {
            sbUrl.append("?driverImei=");
            sbUrl.append(ManagerUtil.getIMEI(getActivity()));
        }
        Log.e("待取餐_驻店数量sb", sbUrl + "");
        VolleyRequestUtil.RequestGet(getActivity(), sbUrl.toString(), "orderregisternum", new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {

            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("待取餐_驻店数量str======", str + "");
                try {
                    json = new JSONObject(str);
                    String ret = json.getString("result");
                    String msg = json.optString("msg");
                    Message mes = new Message();
                    if ("true".equals(ret)) {
                        mes.what = ZHU_NUM_SUCCESS_5;
                        mes.obj = json;
                    } else {
                        // A refusal or error posts ZHU_NUM_FAIL_6, which the handler ignores, so
                        // the button keeps its last state.
                        mes.what = ZHU_NUM_FAIL_6;
                        mes.obj = msg;
                    }
                    waitGetOrderHandler.sendMessage(mes);
                } catch (JSONException e) {
                    e.printStackTrace();
                    waitGetOrderHandler.sendEmptyMessage(ZHU_NUM_FAIL_6);
                }
                return null;
            }

            @Override
            public void onMyError(VolleyError error) {
                waitGetOrderHandler.sendEmptyMessage(ZHU_NUM_FAIL_6);
            }
        }, false);
    }

    /**
     * 上报坐标距离不足时弹出的dialog
     *
     * @param jsonOb
     */
    private void showQCDsitanceFalse(final JSONObject jsonOb) {
        /**
         * 以下为弹dialog相关
         */
        String msg = jsonOb.optString("msg");
        // The server's distance is kept so that a forced pickup sends it back together with
        // submitType "1".
        final String distance = jsonOb.optString("distance");
        DialogUtil.dialogMessage(getActivity(), getString(R.string.prompt_title), msg, "确认取餐",
                "刷新位置", null, new DialogUtil.DialogOnClickListener() {
                    @Override
                    public void onDialogClick(DialogInterface dialog, int which, int button) {
                        if (button == -6) {
                            Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
                        } else if (button == -5) {
                            Log.e("distance", distance);
                            // The row is looked up by nowPosition in the list as it is when
                            // confirm is pressed. An empty list only produces a toast asking for a
                            // refresh.
                            if (orderList.size() == 0) {
                                ToastUtil.showShort(getActivity(), "请刷新页面检查");
                            } else {
                                OrderInfo orderInfo = orderList.get(nowPosition);
                                getOrder(orderInfo, "1", distance);
                            }
                        }
                    }
                });
    }

    /**
     * Host callback. It stays null unless setToCompleteOrder is called, and while null a
     * successful leave with an empty list does not navigate.
     */
    private ToCompleteOrder toCompleteOrder;
    /**
     * Set by a successful pickup or transfer and cleared only when the host callback fires.
     */
    private boolean isAutoNext = false;

    public ToCompleteOrder getToCompleteOrder() {
        return toCompleteOrder;
    }

    public void setToCompleteOrder(ToCompleteOrder toCompleteOrder) {
        this.toCompleteOrder = toCompleteOrder;
    }

    /**
     * Implemented by the host to move to the next order stage once a successful leave follows a
     * pickup or transfer that emptied this list.
     */
    public interface ToCompleteOrder {

        public void toCompleteOrder();
    }
}
