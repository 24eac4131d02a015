/*
 * Shows the driver's list of orders that have not yet been received and lets the driver accept
 * one. A GET request keyed by the device IMEI fills the list, and a POST accepts an order. Both
 * network callbacks post Messages to unReceiveHandler, which updates orderList and the adapter on
 * the handler's thread. The adapter holds the same orderList by reference, so every change to the
 * list must be followed by notifying it. A pull refresh clears the list, fetches it again and by
 * default restarts the location reporting service; the isNeedRefreshLocation flag lets refreshes
 * started by broadcasts or by an accept skip that restart. After a successful accept, isAutoNext
 * hands control to the ToWaitArrive callback once the list comes back empty.
 */
package com.elvirio.android.fragment.order;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elvirio.android.activity.order.RouteActivity;
import com.elvirio.android.activity.order.StartingOrderDetailsActivity;
import com.elvirio.android.impl.WaitOrderCount;
import com.elvirio.android.pojo.OrderInfo;
import com.elvirio.android.service.SendingLocationService;
import com.elvirio.android.util.BDLocationUtil;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.util.WrapContentLinearLayoutManager;
import com.elvirio.android.util.YmdHelper;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The root view is cached across onCreateView calls, so one fragment instance keeps its list and
 * adapter when its view is recreated. Two broadcast receivers let other screens trigger a full
 * refresh or a plain fetch.
 */
public class WaitReceiveOrderFragment extends Fragment {

    /**
     * Inflated only once, and initView runs only on that first pass; later onCreateView calls
     * return the same view with its listeners already attached.
     */
    private View view;
    /**
     * Created lazily by whichever comes first: the first pull refresh, the first fetch result or
     * the first failure. It stays null until then, which is why every update path checks for null
     * before notifying.
     */
    private WaitReceiveOrderAdapter adapter;
    /**
     * Optional callback, set through setWaitArrive. It is invoked only when isAutoNext is set and
     * a fetch leaves orderList empty.
     */
    private ToWaitArrive toWaitArrive;
    private AutoRefreshWROFragmentReceiver autoRefreshWROFragmentReceiver;

    /**
     * Registered for the "refresh_wrof" action. It starts a full pull refresh, which clears the
     * list, but it first clears isNeedRefreshLocation so the location service is not restarted;
     * the refresh listener sets the flag back to true after reading it.
     */
    public class AutoRefreshWROFragmentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            isNeedRefreshLocation = false;
            srlWaitReceive.autoRefresh();
        }
    }

    /**
     * Registered for the "autorefresh_wrof" action. Unlike the receiver above, it only fetches and
     * merges, without clearing the list.
     */
    private RefreshWROFragmentReceiver refreshWROFragmentReceiver;
    private RecyclerView rlvWaitReceive;
    private SmartRefreshLayout srlWaitReceive;
    /**
     * True from the start of a pull refresh until its fetch reports success or failure. While it
     * is true, the list's touch listener consumes touches and the accept button ignores taps, so
     * no row can be acted on while the list is cleared and being rebuilt.
     */
    private boolean isRefresh = false;
    /**
     * Shared by reference with the adapter, so it must never be replaced, only cleared or appended
     * to. It is touched only from the refresh listener and the handler.
     */
    private final List<OrderInfo> orderList = new ArrayList<>();
    /**
     * Message codes dispatched by the unReceiveHandler switch. The two accept codes come from
     * receiveOrder, and the two fetch codes come from getUnReceiveOrder.
     */
    private final int HANDLER_RECEIVE_SUCCESS = 1;
    private final int HANDLER_RECEIVE_FAILURE = 2;
    private final int UNRECEIVE_ORDER_SUCCESS = 4011;
    private final int UNRECEIVE_ORDER_FAIL = 4012;
    /**
     * These two codes are handled by the same handler, which is passed into
     * BDLocationUtil.getUrgeTime. A failure shows a toast, and a success does nothing.
     */
    private static final int URGE_TIME_SYCCESS = 111;
    private static final int URGE_TIME_FAIL = 112;
    /**
     * Set to true after a successful accept. When a later fetch leaves the list empty and
     * toWaitArrive is set, the flag is cleared and the callback fires. If no callback is set, the
     * flag stays true.
     */
    private boolean isAutoNext = false;
    /**
     * Notified through onRefrshCont on every pull refresh, after the fetch request has been
     * issued.
     */
    private WaitOrderCount waitOrderCount;

    public WaitReceiveOrderFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_wait_receive_order, container, false);
            initView();
        }
        // Runs on every view creation, even when the cached view is reused. A repeated fetch does
        // not duplicate rows, because results are merged by orderId.
        getUnReceiveOrder();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null checks keep each receiver registered only once, even though onStart runs every
        // time the screen returns. The receivers stay registered until onDestroy, so broadcasts
        // are handled while the fragment is stopped too.
        if (autoRefreshWROFragmentReceiver == null) {
            autoRefreshWROFragmentReceiver = new AutoRefreshWROFragmentReceiver();
            getActivity().registerReceiver(autoRefreshWROFragmentReceiver,
                    new IntentFilter("refresh_wrof"));
        }
        if (refreshWROFragmentReceiver == null) {
            refreshWROFragmentReceiver = new RefreshWROFragmentReceiver();
            getActivity().registerReceiver(refreshWROFragmentReceiver,
                    new IntentFilter("autorefresh_wrof"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered and then nulled, so a later onStart on the same instance
        // would register it again instead of skipping it.
        if (autoRefreshWROFragmentReceiver != null) {
            getActivity().unregisterReceiver(autoRefreshWROFragmentReceiver);
            autoRefreshWROFragmentReceiver = null;
        }
        if (refreshWROFragmentReceiver != null) {
            getActivity().unregisterReceiver(refreshWROFragmentReceiver);
            refreshWROFragmentReceiver = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Read once per pull refresh. A value of false skips the location service restart. The refresh
     * listener always resets it to true at the end, so a false value affects only the one refresh
     * that follows it.
     */
    private boolean isNeedRefreshLocation = true;

    private void initView() {
        srlWaitReceive = (SmartRefreshLayout) view.findViewById(R.id.srl_wait_receive);
        rlvWaitReceive = (RecyclerView) view.findViewById(R.id.rlv_wait_receive);

        // Returning isRefresh from the touch listener swallows every touch event on the list while
        // a refresh is in flight.
        rlvWaitReceive.setOnTouchListener((v, event) -> isRefresh);
        rlvWaitReceive.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        srlWaitReceive.setRefreshHeader(new MaterialHeader(getActivity()));
        // A pull refresh empties the list and shows it empty, then requests fresh data. It
        // notifies the count listener and, unless suppressed, restarts the location reporting
        // service.
        srlWaitReceive.setOnRefreshListener(refreshlayout -> {
                // Clearing before the fetch means every order in the response is treated as new,
                // because the orderId check in do4ResultSuccessUnreceiveOrder compares against an
                // empty list.
                orderList.clear();
                // The first refresh installs the adapter with stable ids and change animations
                // turned off. Later refreshes only notify it, so the cleared list is drawn at
                // once.
                if (adapter == null) {
                    adapter = new WaitReceiveOrderAdapter(orderList);
                    adapter.setHasStableIds(true);
                    ((SimpleItemAnimator) rlvWaitReceive.getItemAnimator())
                            .setSupportsChangeAnimations(false);
                    rlvWaitReceive.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Must be set before getUnReceiveOrder. When the device is offline, that call
                // posts UNRECEIVE_ORDER_FAIL immediately, and the handler clears the flag and
                // finishes the refresh only if the flag is already true.
                isRefresh = true;
                getUnReceiveOrder();
                if (waitOrderCount != null) {
                    waitOrderCount.onRefrshCont();
                }
                // 重启定位上报服务
                if (isNeedRefreshLocation){
                    // The service is stopped and then started, so it restarts with the
                    // SEND_LOCATION_SERVICE_ACTION intent. Both stop branches do the same thing.
                    if (Build.VERSION.SDK_INT >= 26) {
                        Intent stopIntent = new Intent(getActivity(), SendingLocationService.class);
                        getActivity().stopService(stopIntent);
                    } else {
                        Intent offline = new Intent(getActivity(), SendingLocationService.class);
                        getActivity().stopService(offline);
                    }
                    // From API 26, services that may start while the app is not in the foreground
                    // must use startForegroundService. Older versions use startService.
                    if (Build.VERSION.SDK_INT >= 26) {
                        Intent startIntent = new Intent(getActivity(), SendingLocationService.class);
                        startIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                        getActivity().startForegroundService(startIntent);
                    } else {
                        Intent startIntent = new Intent(getActivity(), SendingLocationService.class);
                        startIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                        getActivity().startService(startIntent);
                    }
                }
                isNeedRefreshLocation = true;
        });
    }

    /**
     * Fetches and merges without clearing the list. Orders already shown stay, and only orderIds
     * not yet present are appended.
     */
    public class RefreshWROFragmentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getUnReceiveOrder();
        }
    }

    /**
     * Handler built from a Callback, bound to the looper of the thread that constructs the
     * fragment. It returns false in every case, so the Handler's own handleMessage also runs after
     * the switch.
     */
    private final Handler unReceiveHandler = new Handler(message -> {
        // Messages that arrive after the fragment has left its activity are dropped, so late
        // network replies never touch the activity or the views.
        if (getActivity() == null) {
            return false;
        }
        switch (message.what) {
            case HANDLER_RECEIVE_SUCCESS:
                // A successful accept arms isAutoNext, clears all notifications, refreshes this
                // list without a location restart, and broadcasts to the other order lists so they
                // reload too.
                isAutoNext = true;
                ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                DialogUtil.showToast(getActivity(), "接收订单成功");
                // 自动刷新列表，不重启定位服务
                isNeedRefreshLocation = false;
                srlWaitReceive.autoRefresh();
                // 刷新其余列表
                getActivity().sendBroadcast(new Intent("autorefresh_wasf"));
                getActivity().sendBroadcast(new Intent("autorefresh_wcof"));
                break;
            case HANDLER_RECEIVE_FAILURE:
                // On the failure paths that use sendEmptyMessage, obj is null. StringUtil.isNull
                // decides whether the server's msg or the generic string resource is shown.
                String mes = (String) message.obj;
                if (StringUtil.isNull(mes)) {
                    ToastUtil.showShort(getActivity(), getString(R.string.server_erro));
                } else {
                    ToastUtil.showShort(getActivity(), mes);
                }
                // Even after a failed accept, the list is refreshed so it reflects the server's
                // current state, again without restarting the location service.
                isNeedRefreshLocation = false;
                srlWaitReceive.autoRefresh();
                break;
            case URGE_TIME_SYCCESS:
                break;
            case URGE_TIME_FAIL:
                ToastUtil.showShort(getActivity(), "获取催单时间失败");
                break;
            case UNRECEIVE_ORDER_SUCCESS:// 未接订单获取成功
                // The pull refresh is finished before parsing, so the spinner stops even if
                // parsing throws.
                if (isRefresh) {
                    srlWaitReceive.finishRefresh();
                    isRefresh = false;
                }
                try {
                    // obj is the formatted response string, and do4ResultSuccessUnreceiveOrder
                    // parses it again. A JSONException is only logged, leaving the list as it was
                    // before parsing.
                    do4ResultSuccessUnreceiveOrder(message.obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case UNRECEIVE_ORDER_FAIL:
                // Also reached when the device is offline or the request failed. The adapter is
                // still created or notified, so a list cleared by the refresh is shown empty
                // instead of stale.
                if (isRefresh) {
                    srlWaitReceive.finishRefresh();
                    isRefresh = false;
                }
                if (adapter == null) {
                    adapter = new WaitReceiveOrderAdapter(orderList);
                    adapter.setHasStableIds(true);
                    ((SimpleItemAnimator) rlvWaitReceive.getItemAnimator())
                            .setSupportsChangeAnimations(false);
                    rlvWaitReceive.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // After an accept, the refresh listener has already cleared the list. So if the
                // following fetch fails, the list is empty and control passes to toWaitArrive,
                // exactly as when the server returns no orders.
                if (isAutoNext) {
                    if (orderList.size() == 0) {
                        if (toWaitArrive != null) {
                            isAutoNext = false;
                            toWaitArrive.toWaitArrive();
                        }
                    } else {
                        if (adapter == null) {
                            adapter = new WaitReceiveOrderAdapter(orderList);
                            adapter.setHasStableIds(true);
                            ((SimpleItemAnimator) rlvWaitReceive.getItemAnimator())
                                    .setSupportsChangeAnimations(false);
                            rlvWaitReceive.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (adapter == null) {
                        adapter = new WaitReceiveOrderAdapter(orderList);
                        adapter.setHasStableIds(true);
                        ((SimpleItemAnimator) rlvWaitReceive.getItemAnimator())
                                .setSupportsChangeAnimations(false);
                        rlvWaitReceive.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
        return false;
    });
    /**
     * Shows a toast when offline and reports a failure, so a pending pull refresh is finished on
     * that path.
     */
    private void getUnReceiveOrder() {
        // The request goes to the configured application URL plus the unreceived-orders path, with
        // the IMEI as the driverImei query value. The IMEI comes from the application object, or,
        // when that is empty, from the SharedPreferences key "save_imei" with "" as the default.
        if (!ManagerUtil.checkNetState(getActivity())) {
            ToastUtil.show(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
            unReceiveHandler.sendEmptyMessage(UNRECEIVE_ORDER_FAIL);
        } else {
            TDApplication application = (TDApplication) getActivity().getApplicationContext();
            StringBuffer url = new StringBuffer();
            url.append(application.getAppConfigInfo().getApplicationUrl())
                    .append("/m/order/unreceiveOrderAll");
            url.append("?driverImei=");
            // The IMEI is appended to the query string as it is. With an application IMEI
            // available, the saved preference is never read.
            if (StringUtil.isNull(application.getImei())) {
                String imei = SharedPreferencesUtil.getString(getActivity(), "save_imei", "");
                url.append(imei);
            } else {
                String imei = application.getImei();
                url.append(imei);
            }
            Log.e("未接订单sb", url + "");
            VolleyRequestUtil.RequestGet(getActivity(), url.toString(), "unreceiveorder", new VolleyListenerInterface(getActivity(),
                    VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                // Holds the most recently parsed response. The parse replaces it on each success
                // callback.
                JSONObject json;

                @Override
                public String onMySuccess(String result) {
                    // The raw response is first passed through StringUtil.formatJSON. That
                    // formatted string is what gets parsed, logged, returned and handed to the
                    // handler.
                    String str = StringUtil.formatJSON(result);
                    Log.e("未接订单str", str + "");
                    try {
                        //创建一个JSON对象
                        json = new JSONObject(str);
                        //获取结果标志
                        String res = json.getString("result");
                        String msg = json.optString("msg");
                        Message msgDetail = new Message();
                        // Only a result whose text is "true" counts as success, and it carries the
                        // whole response string. Any other result value sends the failure code
                        // with the server's msg, which optString makes "" when it is absent.
                        if ("true".equals(res)) {
                            msgDetail.what = UNRECEIVE_ORDER_SUCCESS;
                            msgDetail.obj = str;
                        } else {
                            msgDetail.what = UNRECEIVE_ORDER_FAIL;
                            msgDetail.obj = msg;
                        }
                        unReceiveHandler.sendMessage(msgDetail);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unReceiveHandler.sendEmptyMessage(UNRECEIVE_ORDER_FAIL);
                    }
                    return str;
                }

                @Override
                public void onMyError(VolleyError error) {
                    unReceiveHandler.sendEmptyMessage(UNRECEIVE_ORDER_FAIL);
                }
            }, false);
        }
    }

    /**
     * Each dataList element is deserialized with Gson and appended only if no order with the same
     * orderId is already in the list, with its read flag set to false. For example, if the list
     * holds A and B and the response has A and C, the list becomes A, B, C. A missing dataList
     * throws to the caller before the list changes. Each existing entry must have a non-null
     * orderId, because equals is called on it.
     */
    private void do4ResultSuccessUnreceiveOrder(String str) throws JSONException {
        JSONObject json = new JSONObject(str);
        JSONArray dataList = json.getJSONArray("dataList");
        Gson gson = new Gson();
        for (int i = 0; i < dataList.length(); i++) {
            boolean isExist = false;
            OrderInfo orderInfo = gson.fromJson(dataList.getString(i), OrderInfo.class);
            for (OrderInfo info : orderList){
                // This is a linear scan per incoming order, so merging n new orders into m
                // existing ones costs n times m comparisons.
                if (info.getOrderId().equals(orderInfo.getOrderId())){
                    isExist = true;
                    break;
                }
            }
            if (!isExist){
                orderInfo.setRead(false);
                orderList.add(orderInfo);
            }
        }
        Log.e("未接单数量", orderList.size() + "");
        // As in the fetch failure path, an empty result after an accept shows a toast and hands
        // off to toWaitArrive. A non-empty result only refreshes the rows.
        if (isAutoNext) {
            if (orderList.size() == 0) {
                adapter.notifyDataSetChanged();
                if (toWaitArrive != null) {
                    ToastUtil.showShort(getActivity(), "当前没有未接订单");
                    isAutoNext = false;
                    toWaitArrive.toWaitArrive();
                }
            } else {
                if (adapter == null) {
                    adapter = new WaitReceiveOrderAdapter(orderList);
                    adapter.setHasStableIds(true);
                    ((SimpleItemAnimator) rlvWaitReceive.getItemAnimator()).setSupportsChangeAnimations(false);
                    rlvWaitReceive.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            if (adapter == null) {
                adapter = new WaitReceiveOrderAdapter(orderList);
                adapter.setHasStableIds(true);
                ((SimpleItemAnimator) rlvWaitReceive.getItemAnimator())
                        .setSupportsChangeAnimations(false);
                rlvWaitReceive.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Binds each OrderInfo to a row showing a countdown or an overdue state, order badges,
     * addresses and customer details, and wires the accept, detail, call, navigation and urge
     * actions. Because view types and ids equal the position, each holder is only reused for the
     * same position.
     */
    private class WaitReceiveOrderAdapter extends RecyclerView.Adapter<WaitReceiveOrderAdapter.WaitReceiveOrderHolder> {

        private final List<OrderInfo> orderInfos;

        public WaitReceiveOrderAdapter(List<OrderInfo> orderInfos) {
            this.orderInfos = orderInfos;
        }

        @Override
        public WaitReceiveOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_order_item, parent, false);
            return new WaitReceiveOrderHolder(view);
        }

        @Override
        public void onBindViewHolder(WaitReceiveOrderHolder holder, int position) {
            // How the countdown is set up depends on isAppointment. An empty value and "1" both
            // count down to receiveTimeAppointment, and "1" also sets its type label. "2" counts
            // down to sendTimeAppointment and shows a formatted time range. Any other value leaves
            // the countdown views as they were.
            final OrderInfo orderInfo = orderInfos.get(position);
            if (StringUtil.isNull(orderInfo.getIsAppointment())) {
                if (StringUtil.isNull(orderInfo.getReceiveTimeAppointment())) {
                    holder.tvNoiOrderShengyu.setText("已超时");
                    holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#FFE83C35"));
                    holder.tvNoiOrderFenzhong.setVisibility(View.GONE);
                    holder.cdvNoiOrderLeftTime.setVisibility(View.GONE);
                    holder.tvNoiOrderEndTime.setText("");
                } else {
                    // The value from ManagerUtil.getDay is treated as seconds. Zero or less shows
                    // the red overdue state. A positive value is multiplied by 1000 for
                    // CountdownView.start, which takes milliseconds, so 90 becomes a countdown of
                    // 90000 ms.
                    long day = ManagerUtil.getDay(orderInfo.getReceiveTimeAppointment());
                    if (day <= 0) {
                        holder.tvNoiOrderShengyu.setText("已超时");
                        holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#FFE83C35"));
                        holder.tvNoiOrderFenzhong.setVisibility(View.GONE);
                        holder.cdvNoiOrderLeftTime.setVisibility(View.GONE);
                    } else {
                        holder.tvNoiOrderShengyu.setText("剩余");
                        holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#ff4c95bb"));
                        holder.tvNoiOrderFenzhong.setVisibility(View.VISIBLE);
                        holder.cdvNoiOrderLeftTime.setVisibility(View.VISIBLE);
                        holder.cdvNoiOrderLeftTime.start(day * 1000);
                        for (int i = 0; i < 1000; i++) {
                            holder.cdvNoiOrderLeftTime.updateShow(i);
                        }
                    }
                    holder.tvNoiOrderEndTime.setText(orderInfo.getReceiveTimeAppointment());
                }
            } else if ("1".equals(orderInfo.getIsAppointment())) {
                holder.tvNoiOrderType.setText("即");
                holder.tvNoiOrderEndTime.setText(orderInfo.getReceiveTimeAppointment());
                if (!StringUtil.isNull(orderInfo.getReceiveTimeAppointment())) {
                    long day = ManagerUtil.getDay(orderInfo.getReceiveTimeAppointment());
                    if (day <= 0) {
                        holder.tvNoiOrderShengyu.setText("已超时");
                        holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#FFE83C35"));
                        holder.tvNoiOrderFenzhong.setVisibility(View.GONE);
                        holder.cdvNoiOrderLeftTime.setVisibility(View.GONE);
                    } else {
                        holder.tvNoiOrderShengyu.setText("剩余");
                        holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#ff4c95bb"));
                        holder.tvNoiOrderFenzhong.setVisibility(View.VISIBLE);
                        holder.cdvNoiOrderLeftTime.setVisibility(View.VISIBLE);
                        holder.cdvNoiOrderLeftTime.start(day * 1000);
                        for (int i = 0; i < 1000; i++) {
                            holder.cdvNoiOrderLeftTime.updateShow(i);
                        }
                    }
                    holder.tvNoiOrderEndTime.setText(orderInfo.getReceiveTimeAppointment());
                } else {
                    holder.tvNoiOrderShengyu.setText("已超时");
                    holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#FFE83C35"));
                    holder.tvNoiOrderFenzhong.setVisibility(View.GONE);
                    holder.cdvNoiOrderLeftTime.setVisibility(View.GONE);
                    holder.tvNoiOrderEndTime.setText("");
                }
            } else if ("2".equals(orderInfo.getIsAppointment())) {
                holder.tvNoiOrderType.setText("预");
                // Both appointment times go through YmdHelper.parseTime. If the first is empty,
                // the type and time labels are blanked. If only the first is present, it is shown
                // alone. If both are present, the second is shown first, joined to the first by a
                // hyphen.
                String parseTime1 = YmdHelper.parseTime(orderInfo.getSendTimeAppointment());
                String parseTime2 = YmdHelper.parseTime(orderInfo.getSendTimeAppointments());
                if (StringUtil.isNull(parseTime1)) {
                    holder.tvNoiOrderType.setText("");
                    holder.tvNoiOrderEndTime.setText("");
                } else {
                    if (StringUtil.isNull(parseTime2)) {
                        holder.tvNoiOrderEndTime.setText(parseTime1);
                    } else {
                        holder.tvNoiOrderEndTime.setText(parseTime2 + "-" + parseTime1);
                    }
                }
                // The countdown decision uses the raw sendTimeAppointment, not the parsed text, so
                // a time that parses to empty can still count down.
                if (StringUtil.isNull(orderInfo.getSendTimeAppointment())) {
                    holder.tvNoiOrderShengyu.setText("已超时");
                    holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#FFE83C35"));
                    holder.tvNoiOrderFenzhong.setVisibility(View.GONE);
                    holder.cdvNoiOrderLeftTime.setVisibility(View.GONE);
                } else {
                    long day = ManagerUtil.getDay(orderInfo.getSendTimeAppointment());
                    if (day <= 0) {
                        holder.tvNoiOrderShengyu.setText("已超时");
                        holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#FFE83C35"));
                        holder.tvNoiOrderFenzhong.setVisibility(View.GONE);
                        holder.cdvNoiOrderLeftTime.setVisibility(View.GONE);
                    } else {
                        holder.tvNoiOrderShengyu.setText("剩余");
                        holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#ff4c95bb"));
                        holder.tvNoiOrderFenzhong.setVisibility(View.VISIBLE);
                        holder.cdvNoiOrderLeftTime.setVisibility(View.VISIBLE);
                        holder.cdvNoiOrderLeftTime.start(day * 1000);
                        for (int i = 0; i < 1000; i++) {
                            holder.cdvNoiOrderLeftTime.updateShow(i);
                        }
                    }
                }
            }
            // Replaced on each bind. When the countdown reaches zero, it switches the same
            // holder's views to the red overdue state and hides the countdown.
            holder.cdvNoiOrderLeftTime.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    holder.tvNoiOrderShengyu.setText("已超时");
                    holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#FFE83C35"));
                    holder.tvNoiOrderFenzhong.setVisibility(View.GONE);
                    holder.cdvNoiOrderLeftTime.setVisibility(View.GONE);
                }
            });

            // 转出标志
            if (StringUtil.isNull(orderInfo.getIsTurnToSend())) {
                holder.tvNoiOrderTransType.setVisibility(View.GONE);
            } else if ("1".equals(orderInfo.getIsTurnToSend())) {
                holder.tvNoiOrderTransType.setVisibility(View.VISIBLE);
            } else {
                holder.tvNoiOrderTransType.setVisibility(View.GONE);
            }
            //订单是否有问题
            if (StringUtil.isNull(orderInfo.getIsQuestion())){
                holder.tvNoiOrderQuestionType.setVisibility(View.GONE);
            }else {
                if ("1".equals(orderInfo.getIsQuestion())){
                    holder.tvNoiOrderQuestionType.setVisibility(View.VISIBLE);
                }else {
                    holder.tvNoiOrderQuestionType.setVisibility(View.GONE);
                }
            }
            // Missing text values are shown as empty strings, not left over from an earlier bind.
            if (StringUtil.isNull(orderInfo.getMemoInfo())) {
                holder.tvNoiOrderNumber.setText("");
            } else {
                holder.tvNoiOrderNumber.setText(orderInfo.getMemoInfo());
            }
            if (StringUtil.isNull(orderInfo.getKvsNo())) {
                holder.tvNoiOrderKvsNumber.setText("");
                holder.tvNoiOrderKvsNumber.setVisibility(View.GONE);
            } else {
                // The KVS number is shown with a "KVS:" prefix and is hidden entirely when empty.
                holder.tvNoiOrderKvsNumber.setText("KVS:" + orderInfo.getKvsNo());
                holder.tvNoiOrderKvsNumber.setVisibility(View.VISIBLE);
            }
            if (StringUtil.isNull(orderInfo.getReservedPlace())) {
                holder.tvNoiOrderStartAddress.setText("");
            } else {
                holder.tvNoiOrderStartAddress.setText(orderInfo.getReservedPlace());
            }
            if (StringUtil.isNull(orderInfo.getReceiveUserName())) {
                // The customer line is the receiver name, two spaces, then the booking phone.
                // Either part becomes empty when it is missing, so with no name the line starts
                // with the two spaces.
                holder.tvNoiOrderGukeInfo.setText("  " + (StringUtil.isNull(orderInfo.getBookingPersonPhone()) ? "" : orderInfo.getBookingPersonPhone()));
            } else {
                holder.tvNoiOrderGukeInfo.setText(orderInfo.getReceiveUserName() + "  " + (StringUtil.isNull(orderInfo.getBookingPersonPhone()) ? "" : orderInfo.getBookingPersonPhone()));
            }
            holder.tvNoiOrderEndAddress.setText(StringUtil.isNull(orderInfo.getTargetAddress()) ? "" : orderInfo.getTargetAddress());
            if (StringUtil.isNull(orderInfo.getDriveringKilometerNumber())) {
                holder.tvNoiOrderDistance.setText("");
            } else {
                // The distance is cast to long, which drops any fraction, and is wrapped in the
                // fixed label text.
                holder.tvNoiOrderDistance.setText("直线" + ((long) orderInfo.getDriveringKilometerNumber()) + "米");
            }
            if (StringUtil.isNull(orderInfo.getDirectionAngleDescription())) {
                holder.tvNoiOrderAngel.setText("");
            } else {
                holder.tvNoiOrderAngel.setText(orderInfo.getDirectionAngleDescription());
            }
            //判断下单类型
            if (StringUtil.isNull(orderInfo.getIsBigOrder())) {
                holder.tvNoiOrderBigType.setVisibility(View.GONE);
            } else if ("0".equals(orderInfo.getIsBigOrder())) {
                holder.tvNoiOrderBigType.setVisibility(View.VISIBLE);
            } else {
                holder.tvNoiOrderBigType.setVisibility(View.GONE);
            }
            //判断下单类型
            if (StringUtil.isNull(orderInfo.getIsAssign())) {
                holder.tvNoiOrderZhiType.setVisibility(View.GONE);
            } else if ("1".equals(orderInfo.getIsAssign())) {
                holder.tvNoiOrderZhiType.setVisibility(View.VISIBLE);
            } else {
                holder.tvNoiOrderZhiType.setVisibility(View.GONE);
            }
            //判断是可以进行那些操作
            holder.llNoiOrderOperation.setVisibility(View.GONE);
            holder.btnNoiSetOrder.setText("接单");
            holder.btnNoiSetOrder.setOnClickListener((v) -> {
                if (!isRefresh) {
                    receiveOrder(orderInfo);
                }
            });
            //跳到详情
            holder.llNoiOrderContent.setOnClickListener((v) -> {
                Intent intent = new Intent(getActivity(), StartingOrderDetailsActivity.class);
                intent.putExtra("orderInfo", orderInfo);
                intent.putExtra("tag", "0");
                startActivity(intent);
            });
            // The badge shows one character for "0" and another for "1". An empty value hides it,
            // and any other non-empty value leaves its text and visibility unchanged.
            if (StringUtil.isNull(orderInfo.getUrgeAndComplainType())) {
                holder.tvNoiOrderUrgeType.setVisibility(View.GONE);
            } else if ("0".equals(orderInfo.getUrgeAndComplainType())) {
                holder.tvNoiOrderUrgeType.setVisibility(View.VISIBLE);
                holder.tvNoiOrderUrgeType.setText("催");
            } else if ("1".equals(orderInfo.getUrgeAndComplainType())) {
                holder.tvNoiOrderUrgeType.setText("投");
                holder.tvNoiOrderUrgeType.setVisibility(View.VISIBLE);
            }
            // Asks BDLocationUtil for this order's urge time and reports back through
            // unReceiveHandler, where only a failure produces a visible toast.
            holder.tvNoiOrderUrgeType.setOnClickListener(v -> {
                BDLocationUtil.getUrgeTime(getActivity(), orderInfo.getOrderId(), unReceiveHandler);
            });
            // A confirmation dialog is offered only when a booking phone exists. Otherwise a toast
            // reports that the phone number could not be obtained.
            holder.llNoiOrderPhone.setOnClickListener((v) -> {
                if (!StringUtil.isNull(orderInfo.getBookingPersonPhone())) {
                    showCallDialog(orderInfo.getBookingPersonPhone(), orderInfo.getOrderId());
                } else {
                    DialogUtil.showToast(getActivity(), R.string.mapview_get_phone_fail);
                }
            });
            // Navigation opens the route screen only when the network is up. It passes the start
            // and end addresses and their coordinates, and the end coordinate comes from getWay.
            holder.llNoiOrderNavigication.setOnClickListener((v)->{
                if (ManagerUtil.checkNetState(getActivity())){
                    Intent intent = new Intent(getActivity(), RouteActivity.class);
                    intent.putExtra("route_search_order", orderInfo);
                    intent.putExtra("route_start", orderInfo.getReservedPlace());
                    intent.putExtra("start_coordinate", orderInfo.getReservedPlaceCoordinate());
                    intent.putExtra("route_end", orderInfo.getTargetAddress());
                    intent.putExtra("end_coordinate", orderInfo.getWay());
                    getActivity().startActivity(intent);
                } else {
                    ToastUtil.showShort(getActivity(), "检查是否连接网络");
                }
            });
        }

        @Override
        public int getItemCount() {
            return orderInfos.size();
        }

        /**
         * With one view type per position, RecyclerView never recycles a holder from one position
         * into another.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Ids are positions, not order identities. Combined with setHasStableIds(true), a row
         * keeps its id even when a different order moves into that position.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * When a row returns to the window, the countdown is started again from the time remaining
         * now, so a row that was scrolled away shows the current value instead of an old one. The
         * branches mirror onBindViewHolder. The empty-appointment case without a receive time also
         * starts the countdown at zero before hiding it.
         */
        @Override
        public void onViewAttachedToWindow(WaitReceiveOrderHolder holder) {
            int position = holder.getAdapterPosition();
            final OrderInfo orderInfo = orderInfos.get(position);
            if (StringUtil.isNull(orderInfo.getIsAppointment())) {
                if (StringUtil.isNull(orderInfo.getReceiveTimeAppointment())) {
                    holder.cdvNoiOrderLeftTime.start(0);
                    holder.tvNoiOrderShengyu.setText("已超时");
                    holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#FFE83C35"));
                    holder.tvNoiOrderFenzhong.setVisibility(View.GONE);
                    holder.cdvNoiOrderLeftTime.setVisibility(View.GONE);
                    holder.tvNoiOrderEndTime.setText("");
                } else {
                    long day = ManagerUtil.getDay(orderInfo.getReceiveTimeAppointment());
                    if (day <= 0) {
                        holder.tvNoiOrderShengyu.setText("已超时");
                        holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#FFE83C35"));
                        holder.tvNoiOrderFenzhong.setVisibility(View.GONE);
                        holder.cdvNoiOrderLeftTime.setVisibility(View.GONE);
                    } else {
                        holder.cdvNoiOrderLeftTime.start(day * 1000);
                        holder.tvNoiOrderShengyu.setText("剩余");
                        holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#ff4c95bb"));
                        holder.tvNoiOrderFenzhong.setVisibility(View.VISIBLE);
                        holder.cdvNoiOrderLeftTime.setVisibility(View.VISIBLE);
                        for (int i = 0; i < 1000; i++) {
                            holder.cdvNoiOrderLeftTime.updateShow(i);
                        }
                    }
                    holder.tvNoiOrderEndTime.setText(orderInfo.getReceiveTimeAppointment());
                }
            } else if ("1".equals(orderInfo.getIsAppointment())) {
                holder.tvNoiOrderType.setText("即");
                holder.tvNoiOrderEndTime.setText(orderInfo.getReceiveTimeAppointment());
                long day = ManagerUtil.getDay(orderInfo.getReceiveTimeAppointment());
                if (day <= 0) {
                    holder.tvNoiOrderShengyu.setText("已超时");
                    holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#FFE83C35"));
                    holder.tvNoiOrderFenzhong.setVisibility(View.GONE);
                    holder.cdvNoiOrderLeftTime.setVisibility(View.GONE);
                } else {
                    holder.cdvNoiOrderLeftTime.start(day * 1000);
                    holder.tvNoiOrderShengyu.setText("剩余");
                    holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#ff4c95bb"));
                    holder.tvNoiOrderFenzhong.setVisibility(View.VISIBLE);
                    holder.cdvNoiOrderLeftTime.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 1000; i++) {
                        holder.cdvNoiOrderLeftTime.updateShow(i);
                    }
                }
            } else if ("2".equals(orderInfo.getIsAppointment())) {
                holder.tvNoiOrderType.setText("预");
                String parseTime1 = YmdHelper.parseTime(orderInfo.getSendTimeAppointment());
                String parseTime2 = YmdHelper.parseTime(orderInfo.getSendTimeAppointments());
                if (StringUtil.isNull(parseTime1)) {
                    holder.tvNoiOrderType.setText("");
                    holder.tvNoiOrderEndTime.setText("");
                } else {
                    if (StringUtil.isNull(parseTime2)) {
                        holder.tvNoiOrderEndTime.setText(parseTime1);
                    } else {
                        holder.tvNoiOrderEndTime.setText(parseTime2 + "-" + parseTime1);
                    }
                }
                if (StringUtil.isNull(orderInfo.getSendTimeAppointment())) {
                    holder.tvNoiOrderShengyu.setText("已超时");
                    holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#FFE83C35"));
                    holder.tvNoiOrderFenzhong.setVisibility(View.GONE);
                    holder.cdvNoiOrderLeftTime.setVisibility(View.GONE);
                } else {
                    long day = ManagerUtil.getDay(orderInfo.getSendTimeAppointment());
                    if (day <= 0) {
                        holder.tvNoiOrderShengyu.setText("已超时");
                        holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#FFE83C35"));
                        holder.tvNoiOrderFenzhong.setVisibility(View.GONE);
                        holder.cdvNoiOrderLeftTime.setVisibility(View.GONE);
                    } else {
                        holder.cdvNoiOrderLeftTime.start(day * 1000);
                        holder.tvNoiOrderShengyu.setText("剩余");
                        holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#ff4c95bb"));
                        holder.tvNoiOrderFenzhong.setVisibility(View.VISIBLE);
                        holder.cdvNoiOrderLeftTime.setVisibility(View.VISIBLE);
                        for (int i = 0; i < 1000; i++) {
                            holder.cdvNoiOrderLeftTime.updateShow(i);
                        }
                    }
                }
            }
        }

        /**
         * Looks up every child view of the row once, so binding only reads these fields.
         */
        public class WaitReceiveOrderHolder extends RecyclerView.ViewHolder {

            private final LinearLayout llNoiOrderContent;
            private final TextView tvNoiOrderType;
            private final TextView tvNoiOrderEndTime;
            private final TextView tvNoiOrderShengyu;
            private final TextView tvNoiOrderFenzhong;
            private final CountdownView cdvNoiOrderLeftTime;
            private final TextView tvNoiOrderNumber;
            private final TextView tvNoiOrderStartAddress;
            private final TextView tvNoiOrderEndAddress;
            private final TextView tvNoiOrderDistance;
            private final TextView tvNoiOrderTransType;
            private final TextView tvNoiOrderQuestionType;
            private final TextView tvNoiOrderZhiType;
            private final LinearLayout llNoiOprating;
            private final TextView btnNoiSetOrder;
            private final LinearLayout llNoiOrderOperation;
            private final TextView tvNoiOrderOperation;
            private final TextView tvNoiOrderBigType;
            private final TextView tvNoiOrderUrgeType;
            private final LinearLayout llNoiOrderPhone;
            private final LinearLayout llNoiOrderNavigication;
            private final TextView tvNoiOrderGukeInfo;
            private final TextView tvNoiOrderAngel;
            private final TextView tvNoiOrderKvsNumber;

            public WaitReceiveOrderHolder(View itemView) {
                super(itemView);
                llNoiOrderContent = (LinearLayout) itemView.findViewById(R.id.ll_noi_order_content);
                tvNoiOrderType = (TextView) itemView.findViewById(R.id.tv_noi_order_type);
                tvNoiOrderEndTime = (TextView) itemView.findViewById(R.id.tv_noi_order_end_time);
                tvNoiOrderShengyu = (TextView) itemView.findViewById(R.id.tv_noi_order_shengyu);
                tvNoiOrderFenzhong = (TextView) itemView.findViewById(R.id.tv_noi_order_fenzhong);
                cdvNoiOrderLeftTime = (CountdownView) itemView.findViewById(R.id.cdv_noi_order_left_time);
                tvNoiOrderNumber = (TextView) itemView.findViewById(R.id.tv_noi_order_number);
                tvNoiOrderStartAddress = (TextView) itemView.findViewById(R.id.tv_noi_order_start_address);
                tvNoiOrderEndAddress = (TextView) itemView.findViewById(R.id.tv_noi_order_end_address);
                tvNoiOrderDistance = (TextView) itemView.findViewById(R.id.tv_noi_order_distance);
                tvNoiOrderTransType = (TextView) itemView.findViewById(R.id.tv_noi_order_trans_type);
                tvNoiOrderQuestionType = (TextView) itemView.findViewById(R.id.tv_noi_order_question_type);
                tvNoiOrderZhiType = (TextView) itemView.findViewById(R.id.tv_noi_order_zhi_type);
                llNoiOprating = (LinearLayout) itemView.findViewById(R.id.ll_noi_oprating);
                btnNoiSetOrder = (TextView) itemView.findViewById(R.id.btn_noi_set_order);
                llNoiOrderOperation = (LinearLayout) itemView.findViewById(R.id.ll_noi_order_operation);
                tvNoiOrderOperation = (TextView) itemView.findViewById(R.id.tv_noi_order_operation);
                tvNoiOrderBigType = (TextView) itemView.findViewById(R.id.tv_noi_order_big_type);
                tvNoiOrderUrgeType = (TextView) itemView.findViewById(R.id.tv_noi_order_urge_type);
                llNoiOrderPhone = (LinearLayout) itemView.findViewById(R.id.ll_noi_order_phone);
                llNoiOrderNavigication = (LinearLayout) itemView.findViewById(R.id.ll_noi_order_navigication);
                tvNoiOrderGukeInfo = (TextView) itemView.findViewById(R.id.tv_noi_order_guke_info);
                tvNoiOrderAngel = (TextView) itemView.findViewById(R.id.tv_noi_order_angel);
                tvNoiOrderKvsNumber = (TextView) itemView.findViewById(R.id.tv_noi_order_kvs_number);
            }
        }
    }

    /**
     * Shows a centred confirmation dialog that can be dismissed by tapping outside, by the close
     * icon or by cancel. Confirming opens the dialer with a tel: URI, which pre-fills the number
     * without placing the call, records the call through BDLocationUtil.callHistory and closes the
     * dialog.
     */
    private void showCallDialog(String tel, final String orderId) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
        View view = View.inflate(getActivity(), R.layout.order_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // 居中显示
        window.setGravity(Gravity.CENTER);
        // 宽高自适应
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dialog is shown after setContentView, so the lookups that follow find the inflated
        // views.
        dialog.show();
        // 设置提示内容
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_dialog_message);
        tvMessage.setText("确定要拨打" + tel + "?");
        // 叉叉按钮的点击事件
        dialog.findViewById(R.id.iv_dialog_close).setOnClickListener((v) -> {
            dialog.dismiss();
        });
        // 取消按钮
        dialog.findViewById(R.id.ll_dialog_cancel).setOnClickListener((v) -> {
            dialog.dismiss();
        });
        // 确定
        dialog.findViewById(R.id.ll_dialog_sure).setOnClickListener((v) -> {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
            BDLocationUtil.callHistory(getActivity(), orderId);
            dialog.dismiss();
        });
    }

    /**
     * Posts an accept request for one order. When the device is offline it returns without any
     * message or toast. The outcome arrives in the handler as HANDLER_RECEIVE_SUCCESS or
     * HANDLER_RECEIVE_FAILURE.
     */
    private void receiveOrder(OrderInfo orderInfo) {
        if (!ManagerUtil.checkNetState(getActivity())) {
            return;
        }
        String orderId = orderInfo.getOrderId();
        // A missing pushId is sent as "". isQuestion is added only when it is non-null and
        // non-empty, while receiveOrderType is always the same fixed value.
        String pushId = "";
        if (!StringUtil.isNull(orderInfo.getPushId())) {
            pushId = orderInfo.getPushId();
        }
        String isQuestion = orderInfo.getIsQuestion();
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer();
        url.append(application.getAppConfigInfo().getApplicationUrl()).append("/m/neworder/receive");
        Map<String, String> params = new HashMap<String, String>();
        String imei = "";
        // The IMEI falls back to the saved preference, just as in getUnReceiveOrder, so both
        // requests identify the same device.
        if (StringUtil.isNull(application.getImei())) {
            imei = SharedPreferencesUtil.getString(getActivity(), "save_imei", "");
        } else {
            imei = application.getImei();
        }
        params.put("imei", imei);
        params.put("orderId", orderId);
        params.put("pushId", pushId);
        params.put("receiveOrderType", "NoPushedOrder");
        if (isQuestion != null && !"".equals(isQuestion)) {
            params.put("isQuestion", isQuestion);
        }
        Log.e("接收订单请求sb", url + "");
        VolleyRequestUtil.RequestPost(getActivity(), url.toString(), "receiveorder", params, new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("接收订单str======", str + "");
                try {
                    // 创建一个JSONObject对象
                    JSONObject jsonObject = new JSONObject(str);
                    // 获取结果标志
                    boolean success = jsonObject.getBoolean("result");
                    // Here result is read as a boolean, and a missing or unreadable value throws
                    // and is reported as an empty failure. The server's msg travels with a failure
                    // so the handler can show it.
                    String msg = jsonObject.optString("msg");
                    Message message = new Message();
                    if (success) {
                        message.what = HANDLER_RECEIVE_SUCCESS;
                        message.obj = jsonObject;
                    } else {
                        message.what = HANDLER_RECEIVE_FAILURE;
                        message.obj = msg;
                    }
                    unReceiveHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    unReceiveHandler.sendEmptyMessage(HANDLER_RECEIVE_FAILURE);
                }
                return str;
            }

            @Override
            public void onMyError(VolleyError error) {
                // Network and HTTP errors become an empty failure message, which also triggers a
                // refresh of the list.
                unReceiveHandler.sendEmptyMessage(HANDLER_RECEIVE_FAILURE);
            }
        }, false);
    }

    public ToWaitArrive getWaitArrive() {
        return toWaitArrive;
    }

    public void setWaitArrive(ToWaitArrive toWaitArrive) {
        this.toWaitArrive = toWaitArrive;
    }

    /**
     * Called by this fragment when, after an accept, a fetch or a failed fetch leaves no orders in
     * the list.
     */
    public interface ToWaitArrive {
        void toWaitArrive();
    }

    /**
     * Stores the listener whose onRefrshCont runs on each pull refresh. Passing null turns those
     * calls off.
     */
    public void setRefeshUnreceive(WaitOrderCount waitOrderCount) {
        this.waitOrderCount = waitOrderCount;
    }
}
