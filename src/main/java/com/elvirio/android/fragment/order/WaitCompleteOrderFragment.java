/*
 * Shows the driver's current orders to deliver in a pull-to-refresh RecyclerView and runs the
 * per-order actions: deliver, report a problem order, call the booking phone, and open navigation
 * or details. A floating leave-store button sits beside the list. Each server call is a Volley
 * request whose callback turns the JSON reply into a Message with a what code and posts it to
 * completeHandler. The handler updates views, opens follow-up dialogs and, after a successful
 * action, starts another refresh and sends the refresh broadcasts. orderList is shared by
 * reference with the adapter, and later steps read fields set by earlier ones: nowPosition and
 * orderId record which row an action targets, isRefresh blocks row buttons during a reload, and
 * isAutoNext and isNeedRefreshLocation steer what the next reload does. Each load appends only
 * orders not yet listed and schedules reminder timers for appointment orders; refreshes, a
 * delivery and onDestroy cancel those timers.
 */
package com.elvirio.android.fragment.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.android.volley.VolleyError;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.google.gson.Gson;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elvirio.android.activity.order.RouteActivity;
import com.elvirio.android.activity.order.StartingOrderDetailsActivity;
import com.elvirio.android.impl.WaitOrderCount;
import com.elvirio.android.map.BaiduLocation;
import com.elvirio.android.pojo.OrderInfo;
import com.elvirio.android.service.SendingLocationService;
import com.elvirio.android.util.BDLocationUtil;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.NotificationUtilNew;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.util.WrapContentLinearLayoutManager;
import com.elvirio.android.util.YmdHelper;
import com.elvirio.android.widget.DragFloatActionButton;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitCompleteOrderFragment extends Fragment {

    /**
     * Codes for urge-time results: the handler reads the reply JSON under 111 and shows a toast
     * under 112. completeHandler leaves this class only through BDLocationUtil.getUrgeTime in the
     * row's urge-tag click, and no method here sends these two codes itself.
     */
    private static final int URGE_TIME_FAIL = 112;
    private static final int URGE_TIME_SYCCESS = 111;
    /**
     * Root view kept across onCreateView calls, so the layout is inflated and initView runs only
     * the first time. Later calls return the same view and just reload data.
     */
    private View view;
    private SmartRefreshLayout srlWaitComplete;
    private RecyclerView rlvWaitComplete;
    /**
     * The adapter holds this same list instance, so every clear or add here must be followed by a
     * notify call before the RecyclerView lays out again. do4ResultSuccessOrder keeps the list
     * free of duplicate order ids.
     */
    private final List<OrderInfo> orderList = new ArrayList<>();
    private WaitCompleteOrderAdapter adapter;
    private DragFloatActionButton ivWaitLeave;
    /**
     * What codes for completeHandler messages. Each network callback picks one and the handler's
     * switch decides what happens. All values, including the two urge codes above, must stay
     * distinct, or two different results would land in the same branch.
     */
    private final int GET_ISSUE_REASON_SUCCESS = 20;
    private final int GET_ISSUE_REASON_FAIL = 21;
    private final int SET_ISSUE_REASON_SUCCESS = 22;
    private final int HANDLER_START_SERVICE = 2;
    private final int ZHU_NUM_SUCCESS_5 = 5;
    /**
     * No case in completeHandler matches this code, so a failed or unparsable store-status reply
     * leaves the leave button as it is.
     */
    private final int ZHU_NUM_FAIL_6 = 6;
    private final int HANDLER_END_SERVICE = 3;
    private final int SET_ISSUE_REASON_FAIL = 23;
    private final int GET_WAIT_ORDER_SUCCESS = 100;
    private final int GET_WAIT_ORDER_FAIL = 1013;
    private final int HANDLER_FAIL = 7;
    private final int HANDLER_QC_DISTANCE_FAIL = 55;
    private final int HANDLER_DISTANCE_FAIL = 56;
    private final int HANDLER_CHECK_TRUE = 57;
    /**
     * True from the start of a pull refresh until the order reply, an order failure or
     * HANDLER_FAIL finishes the spinner. While it is set, the list swallows its own touches and
     * the row buttons ignore clicks.
     */
    private boolean isRefresh = false;
    private final int LEAVE_CUSTOMER_SUCCESS = 18;
    private final int LEAVE_CUSTOMER_FAIL = 19;
    /**
     * Both receivers are registered on the activity in onStart and unregistered in onDestroy. This
     * one listens for "autorefresh_wcof" and the next one for "refresh_wcof".
     */
    private RefreshWCOFragmentReceiver refreshWCOFragmentReceiver;
    private AutoRefreshWCOFragmentReceiver autoRefreshWCOFragmentReceiver;
    // 是否自动查询下一单
    private boolean isAutoNext = false;
    /**
     * Current progress dialog. showProcess replaces it with a new one each time, and every handler
     * branch that ends an action dismisses whichever one is current.
     */
    private ProgressDialog progress;
    /**
     * Appended to by showUrgeTime, one labelled line per entry of each urge-time reply.
     */
    private final List<String> urgeList = new ArrayList<>();
    /**
     * Order id of the latest action. getIssueReason, getOrder and completeOrder set it from the
     * chosen row. setIssueReason submits it, and the delivery-success branch cancels that order's
     * timers by it. A second action started before the first reply arrives overwrites it.
     */
    private String orderId;
    /**
     * Timestamp of the last pickup or delivery request, in the pattern yyyy-MM-dd HH:mm:ss SSS. It
     * is sent as the arrival time and also as the service start or end time.
     */
    private String dateTime;
    private GeoPoint geoPoint;
    /**
     * Last known position in degrees. GeoPoint stores microdegrees as integers, so they are
     * divided by 1e6; for example, a latitudeE6 of 31230416 gives 31.230416. When no fix is
     * available the old values stay. Before any fix both are 0.0, which the callers detect as the
     * string "0.0,0.0".
     */
    private double ltd;
    private double lgd;
    /**
     * Reason texts for the problem-order dialog. showIssueReasonNew rebuilds it on each reply, and
     * it is shown through questionAdapter, which wraps this same list.
     */
    private final List<String> questionReasonList = new ArrayList<>();
    private QuestionAdapter questionAdapter;
    /**
     * Receives every network result. It is built without a Looper argument, so it runs on the
     * looper of the thread that constructs the fragment. Results reach the views only through
     * messages queued there.
     */
    private final Handler completeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A detached fragment has no activity. Most branches need it for toasts, strings and
            // broadcasts, so the message is dropped.
            if (getActivity() == null) return false;
            switch (msg.what) {
                // The spinner is finished before parsing, so a reply that fails to parse still
                // ends the refresh. The JSONException is only printed, and the list stays as the
                // refresh left it.
                case GET_WAIT_ORDER_SUCCESS://获取数据成功
                    if (isRefresh) {
                        srlWaitComplete.finishRefresh();
                        isRefresh = false;
                    }
                    try {
                        do4ResultSuccessOrder(msg.obj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // The reply JSON object itself is passed on, and showIssueReasonNew reads its data
                // object.
                case GET_ISSUE_REASON_SUCCESS:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    showIssueReasonNew(jsonObject);
                    break;
                case URGE_TIME_SYCCESS:
                    jsonObject = (JSONObject) msg.obj;
                    showUrgeTime(jsonObject);
                    break;
                case URGE_TIME_FAIL:
                    ToastUtil.showShort(getActivity(), "获取催单时间失败");
                    break;
                // Problem order submitted. Clearing isNeedRefreshLocation before autoRefresh makes
                // the refresh listener skip the location-service restart when it runs; the
                // listener then sets the flag back to true. isAutoNext lets an empty reload hand
                // over to the other list.
                case SET_ISSUE_REASON_SUCCESS:
                    isAutoNext = true;
                    isNeedRefreshLocation = false;
                    srlWaitComplete.autoRefresh();
                    getActivity().sendBroadcast(new Intent("autorefresh_wrof"));
                    getActivity().sendBroadcast(new Intent("autorefresh_wasf"));
                    ToastUtil.showShort(getActivity(), "提交问题单成功");
                    break;
                case GET_ISSUE_REASON_FAIL:
                    // obj is the server's msg text, or null when the message was sent empty after
                    // a network or parse error. Null or empty falls back to the generic
                    // server-error string.
                    String erroInfo1 = (String) msg.obj;
                    if (StringUtil.isNull(erroInfo1)) {
                        ToastUtil.showShort(getActivity(), getString(R.string.server_erro));
                    } else
                        ToastUtil.showShort(getActivity(), erroInfo1);
                    break;
                case SET_ISSUE_REASON_FAIL:
                    String erroInfo = (String) msg.obj;
                    showCommitFail(erroInfo);
                    break;
                // The reply had result true, but its status field still decides what happens. Only
                // "1" switches the button to the left-store image; any other status just shows the
                // server message. The counter listener is refreshed in both cases.
                case LEAVE_CUSTOMER_SUCCESS:
                    if (progress != null)
                        progress.dismiss();
                    JSONObject resultJO = (JSONObject) msg.obj;
                    String leaveMsg = resultJO.optString("msg");
                    if ("1".equals(resultJO.optString("status"))) {
                        ToastUtil.showShort(getActivity(), leaveMsg);
                        ivWaitLeave.setBackgroundResource(R.mipmap.btn_yilidian);
                    } else {
                        ToastUtil.showShort(getActivity(), leaveMsg);
                    }
                    if (waitOrderCount != null) {
                        waitOrderCount.onRefrshCont();
                    }
                    break;
                // The result was not true. The whole reply goes to showLeaveFail, whose status
                // field picks the follow-up dialog.
                case LEAVE_CUSTOMER_FAIL:
                    if (progress != null)
                        progress.dismiss();
                    JSONObject jsonObject1 = (JSONObject) msg.obj;
                    showLeaveFail(jsonObject1);
                    break;
                // Pickup accepted; obj is null here. The refresh runs without restarting the
                // location service, as in the problem-order branch.
                case HANDLER_START_SERVICE://取餐的返回
                    if (progress != null)
                        progress.dismiss();
                    isAutoNext = true;
                    isNeedRefreshLocation = false;
                    srlWaitComplete.autoRefresh();
                    getActivity().sendBroadcast(new Intent("autorefresh_wrof"));
                    getActivity().sendBroadcast(new Intent("autorefresh_wasf"));
                    ToastUtil.showShort(getActivity(), "取餐成功");
                    break;
                case HANDLER_END_SERVICE://送达
                    if (progress != null)
                        progress.dismiss();
                    // With isAutoNext set, do4ResultSuccessOrder calls toWaitReceive if the reload
                    // returns no orders, handing over to the other list.
                    isAutoNext = true;
                    // orderId is the order whose delivery was just sent, and only that order's
                    // reminder timers are cancelled.
                    cancelOrderTimer(timerByOrder, orderId);
                    cancelOrderTimer(timerfiveByOrder, orderId);
                    isNeedRefreshLocation = false;
                    srlWaitComplete.autoRefresh();
                    getActivity().sendBroadcast(new Intent("autorefresh_wrof"));
                    getActivity().sendBroadcast(new Intent("autorefresh_wasf"));
                    ToastUtil.showShort(getActivity(), "送达成功");
                    break;
                // Pickup refused for distance. obj is the reply with msg and distance, which the
                // dialog uses to offer an override.
                case HANDLER_QC_DISTANCE_FAIL://取餐超出限制距离
                    if (progress != null)
                        progress.dismiss();
                    JSONObject resultDistance = (JSONObject) msg.obj;
                    showQCDsitanceFalse(resultDistance);
                    break;
                // Delivery refused for distance. showDistanceFalse offers to resend for the row at
                // nowPosition, using the distance from the reply.
                case HANDLER_DISTANCE_FAIL:
                    if (progress != null)
                        progress.dismiss();
                    JSONObject resultDis = (JSONObject) msg.obj;
                    showDistanceFalse(resultDis);
                    break;
                // The server asked for confirmation, with result "checkTure". The dialog resends
                // the delivery with checkType "1" and the coordinate from this reply.
                case HANDLER_CHECK_TRUE:
                    if (progress != null)
                        progress.dismiss();
                    JSONObject resultObj = (JSONObject) msg.obj;
                    showCompleteOrderNormalDialog(resultObj);
                    break;
                // Shared failure branch for leave, pickup and delivery requests, for network
                // errors and for unparsable replies. After the message is shown, an automatic
                // refresh without a location restart reloads the list from the server.
                case HANDLER_FAIL:
                    if (progress != null)
                        progress.dismiss();
                    if (isRefresh) {
                        srlWaitComplete.finishRefresh();
                        isRefresh = false;
                    }
                    getActivity().sendBroadcast(new Intent("autorefresh_wrof"));
                    getActivity().sendBroadcast(new Intent("autorefresh_wasf"));
                    String erroInfo2 = (String) msg.obj;
                    if (StringUtil.isNull(erroInfo2)) {
                        ToastUtil.showShort(getActivity(), getString(R.string.server_erro));
                    } else
                        ToastUtil.showShort(getActivity(), erroInfo2);
                    isNeedRefreshLocation = false;
                    srlWaitComplete.autoRefresh();
                    break;
                // The list is left as it is, since a refresh has already cleared it. The adapter
                // is still created on the first failure so the RecyclerView always has one.
                case GET_WAIT_ORDER_FAIL:
                    if (isRefresh) {
                        srlWaitComplete.finishRefresh();
                        isRefresh = false;
                    }
                    if (adapter == null) {
                        // setHasStableIds must be called before setAdapter, because RecyclerView
                        // rejects the change once the adapter has observers. The ids are
                        // positions; see getItemId.
                        adapter = new WaitCompleteOrderAdapter(orderList);
                        adapter.setHasStableIds(true);
                        ((SimpleItemAnimator) rlvWaitComplete.getItemAnimator()).setSupportsChangeAnimations(false);
                        rlvWaitComplete.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case ZHU_NUM_SUCCESS_5:
                    JSONObject resultSumNum = (JSONObject) msg.obj;
                    // 1为已离店，0为未离店
                    String isOpen = resultSumNum.optString("isLeaveCustomer");
                    // Any status other than "0" or "1" leaves the button image unchanged.
                    if ("0".equals(isOpen)) {
                        ivWaitLeave.setBackgroundResource(R.mipmap.btn_lidian);
                    } else if ("1".equals(isOpen)) {
                        ivWaitLeave.setBackgroundResource(R.mipmap.btn_yilidian);
                    }
                    break;
            }
            // Returning false lets Handler fall back to its own handleMessage, which does nothing
            // by default, so the result is the same as returning true.
            return false;
        }
    });

    public WaitCompleteOrderFragment() {
        // Required empty public constructor
    }

    /**
     * The view is built once, but each call reloads the orders and the store status.
     * getWaitGetOrder does not clear orderList, so orders already shown are kept, and
     * do4ResultSuccessOrder filters duplicates by id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_wait_complete_order, container, false);
            initView();
        }
        getWaitGetOrder();
        // 获取驻店信息（离店状态）
        getResgineNum();
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onStart() {
        super.onStart();
        if (autoRefreshWCOFragmentReceiver == null) {
            //动态注册广播接收器
            autoRefreshWCOFragmentReceiver = new AutoRefreshWCOFragmentReceiver();
            getActivity().registerReceiver(autoRefreshWCOFragmentReceiver, new IntentFilter("refresh_wcof"));
        }
        if (refreshWCOFragmentReceiver == null) {
            //动态注册广播接收器
            refreshWCOFragmentReceiver = new RefreshWCOFragmentReceiver();
            getActivity().registerReceiver(refreshWCOFragmentReceiver, new IntentFilter("autorefresh_wcof"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onStart. The fields are nulled so that a
        // later onStart registers fresh receivers.
        if (autoRefreshWCOFragmentReceiver != null) {
            getActivity().unregisterReceiver(autoRefreshWCOFragmentReceiver);
            autoRefreshWCOFragmentReceiver = null;
        }
        if (refreshWCOFragmentReceiver != null) {
            getActivity().unregisterReceiver(refreshWCOFragmentReceiver);
            refreshWCOFragmentReceiver = null;
        }
        // Cancels every reminder timer so no notification fires after the fragment is gone.
        // Cancelling a Timer also lets its background thread end.
        if (timerList != null && timerList.size() != 0) {
            for (int i = 0; i < timerList.size(); i++) {
                timerList.get(i).cancel();
                timerList.get(i).purge();
                timerList.set(i, null);
            }
        }
        if (timerfiveList != null && timerfiveList.size() != 0) {
            for (int i = 0; i < timerfiveList.size(); i++) {
                timerfiveList.get(i).cancel();
                timerfiveList.get(i).purge();
                timerfiveList.set(i, null);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Binds the list, the refresh layout and the leave button. It runs once per view, from
     * onCreateView.
     */
    private void initView() {
        srlWaitComplete = view.findViewById(R.id.srl_wait_complete);
        rlvWaitComplete = view.findViewById(R.id.rlv_wait_complete);
        ivWaitLeave = view.findViewById(R.id.iv_wait_leave);
        // Leave store. The current position is read first. If the locator has none, the previous
        // coordinates are reused, and only "0.0,0.0", which the fields hold before any fix, blocks
        // the request.
        ivWaitLeave.setOnClickListener(v -> {
            GeoPoint myPosition = BaiduLocation.getMyPosition();
            if (myPosition != null) {
                ltd = myPosition.getLatitudeE6() / 1e6;
                lgd = myPosition.getLongitudeE6() / 1e6;
            }
            String coord = ltd + "," + lgd;
            if ("0.0,0.0".equals(coord)) {
                ToastUtil.showShort(getActivity(), "未获取到位置，请点击刷新位置");
            } else {
                leaveCustomer("", "", "", coord);
                // Showing the dialog after sending is still in time. The reply is handled by
                // completeHandler on the main looper, which cannot run before this click handler
                // returns.
                showProcess("1");
            }

        });
        // Returning isRefresh consumes touch events that reach the list itself while a refresh
        // runs, so the list cannot be scrolled over an emptied set of rows. Row buttons check
        // isRefresh separately.
        rlvWaitComplete.setOnTouchListener((v, event) -> isRefresh);
        rlvWaitComplete.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        srlWaitComplete.setRefreshHeader(new MaterialHeader(getActivity()));
        // Pull refresh, also reached through autoRefresh. The list is emptied and the adapter
        // notified at once, so the adapter's count never lags the shared list. All reminder timers
        // are cancelled because the reload starts from an empty list and schedules timers for
        // every order again; without this, each order would get a second set.
        srlWaitComplete.setOnRefreshListener(refreshlayout -> {
            orderList.clear();
            if (adapter == null) {
                adapter = new WaitCompleteOrderAdapter(orderList);
                adapter.setHasStableIds(true);
                ((SimpleItemAnimator) rlvWaitComplete.getItemAnimator()).setSupportsChangeAnimations(false);
                rlvWaitComplete.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            isRefresh = true;
            if (timerList != null && timerList.size() != 0) {
                for (int i = 0; i < timerList.size(); i++) {
                    timerList.get(i).cancel();
                }
                timerList.clear();
            }
            if (timerfiveList != null && timerfiveList.size() != 0) {
                for (int i = 0; i < timerfiveList.size(); i++) {
                    timerfiveList.get(i).cancel();
                }
                timerfiveList.clear();
            }
            // Store status and orders are requested one after the other without waiting. Their
            // replies may arrive in either order and touch different views.
            getResgineNum();
            getWaitGetOrder();
            // The external counter is asked to refresh on every pull refresh, whatever the outcome
            // of the reload.
            if (waitOrderCount != null) {
                waitOrderCount.onRefrshCont();
            }
            if (isNeedRefreshLocation) {// 默认为true
                // 手动刷新才重启定位服务，自动刷新不重启
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    final Intent mIntent = new Intent(getActivity(), SendingLocationService.class);
                    getActivity().stopService(mIntent);
                } else {
                    final Intent mIntent = new Intent(getActivity(), SendingLocationService.class);
                    getActivity().stopService(mIntent);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    final Intent mIntent = new Intent(getActivity(), SendingLocationService.class);
                    mIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                    getActivity().startForegroundService(mIntent);
                } else {
                    final Intent mIntent = new Intent(getActivity(), SendingLocationService.class);
                    mIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                    getActivity().startService(mIntent);
                }
            }
            // Reset on every run, so a caller that cleared the flag skips the restart for exactly
            // this one refresh.
            isNeedRefreshLocation = true;// 恢复为true
        });
    }

    /**
     * 显示催单时间
     */
    private void showUrgeTime(JSONObject resultSumNum) {
        // Each element of the data array adds one line with its time field. optString gives an
        // empty string for a missing time.
        JSONArray listArray = resultSumNum.optJSONArray("data");
        for (int i = 0; i < listArray.length(); i++) {
            JSONObject obj = listArray.optJSONObject(i);
            urgeList.add("催单时间:" + obj.optString("time"));
        }
    }

    /**
     * 获取驻店信息（离店状态）
     */
    private void getResgineNum() {
        // Fetches the store status for the leave button with a GET carrying driverImei. A reply
        // with result "true" reaches ZHU_NUM_SUCCESS_5 as the whole JSON object.
        TDApplication tdApp = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(tdApp.getAppConfigInfo().getApplicationUrl());
        url.append("/m/order/executingOrdersZd");
        url.append("?driverImei=");
        // The application's IMEI is preferred. If it is empty, the value saved under "save_imei"
        // is used, or an empty string if neither exists. Every request in this class uses the same
        // fallback.
        url.append(StringUtil.isNull(tdApp.getImei()) ? SharedPreferencesUtil.getString(getActivity(), "save_imei", "") : tdApp.getImei());

        Log.e("待送达_驻店数量sb", url + "");

        VolleyRequestUtil.RequestGet(getActivity(), url.toString(), "orderregisternumcomplete", new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public void onMyError(VolleyError arg0) {
                completeHandler.sendEmptyMessage(ZHU_NUM_FAIL_6);

            }

            @Override
            public String onMySuccess(String arg0) {
                arg0 = StringUtil.formatJSON(arg0);
                Log.e("待送达_驻店数量str======", arg0 + "");
                try {
                    json = new JSONObject(arg0);
                    // getString throws when result is missing, and the catch then reports a
                    // failure, the same as a network error.
                    String result = json.getString("result");
                    String orderServerUrl = json.optString("msg");
                    Message msg = new Message();
                    if ("true".equals(result)) {
                        msg.what = ZHU_NUM_SUCCESS_5;
                        msg.obj = json;
                    } else {
                        msg.what = ZHU_NUM_FAIL_6;
                        msg.obj = orderServerUrl;
                    }
                    completeHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    completeHandler.sendEmptyMessage(ZHU_NUM_FAIL_6);
                }
                return arg0;
            }
        }, false);
    }

    /**
     * 获得待取餐列表
     */
    private void getWaitGetOrder() {
        // Without a network the load is skipped and reported as failed, which also stops a
        // running refresh spinner.
        if (!ManagerUtil.checkNetState(getActivity())) {
            completeHandler.sendEmptyMessage(GET_WAIT_ORDER_FAIL);
            return;
        }

        // The query is appended by hand. For example, an IMEI of 860000000000001 gives
        // ".../m/order/driverhasreceived?imei=860000000000001&taskStatus=3&version=2".
        TDApplication tdApp = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(tdApp.getAppConfigInfo().getApplicationUrl());
        url.append("/m/order/driverhasreceived");
        Map<String, String> parametersMap = new HashMap<>();

        url.append("?imei=");
        url.append(StringUtil.isNull(tdApp.getImei()) ? SharedPreferencesUtil.getString(getActivity(), "save_imei", "") : tdApp.getImei());
        url.append("&taskStatus=");
        url.append("3");
        url.append("&version=");
        url.append("2");

        Log.e("待取餐订单请求sb", url + "");

        VolleyRequestUtil.RequestGet(getActivity(), url.toString(), "waitleavestoreorder", new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public void onMyError(VolleyError arg0) {
                completeHandler.sendEmptyMessage(GET_WAIT_ORDER_FAIL);

            }

            @Override
            public String onMySuccess(String arg0) {
                arg0 = StringUtil.formatJSON(arg0);
                Log.e("待取餐订单str======", arg0 + "");
                try {
                    json = new JSONObject(arg0);
                    String result = json.getString("result");
                    String orderServerUrl = json.optString("msg");
                    Message msg = new Message();
                    // The raw text is passed on rather than the parsed object, because
                    // do4ResultSuccessOrder parses msg.obj.toString() again.
                    if ("true".equals(result)) {
                        msg.what = GET_WAIT_ORDER_SUCCESS;
                        msg.obj = arg0;
                    } else {
                        msg.what = GET_WAIT_ORDER_FAIL;
                        msg.obj = orderServerUrl;
                    }
                    completeHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    completeHandler.sendEmptyMessage(GET_WAIT_ORDER_FAIL);
                }
                return arg0;
            }
        }, false);
    }

    /**
     * 离店提交
     *
     * @param numType
     * @param disType
     * @param distance
     * @param coordinate
     */
    private void leaveCustomer(String numType, String disType, String distance, String coordinate) {
        TDApplication tdApp = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(tdApp.getAppConfigInfo().getApplicationUrl());
        url.append("/m/order/leaveCus");
        Map<String, String> parametersMap = new HashMap<>();
        parametersMap.put("imei", StringUtil.isNull(tdApp.getImei()) ? SharedPreferencesUtil.getString(getActivity(), "save_imei", "") : tdApp.getImei());
        parametersMap.put("numType", numType);//num_exception(有订单未取餐);num_unchecked(人工取消未取餐)
        parametersMap.put("disType", disType);//distance_exception(取餐距离大于离店距离);distance_unchecked(人工取消那么未达到离店距离)
        parametersMap.put("distance", distance);
        // The coordinate is "latitude,longitude" in degrees, for example "31.230416,121.473701".
        parametersMap.put("coordinate", coordinate);
        Log.e("numType", numType);
        Log.e("distance", distance);
        Log.e("numType", numType);
        Log.e("离店请求sb", url + "");
        VolleyRequestUtil.RequestPost(getActivity(), url.toString(), "leaveStore", parametersMap, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMyError(VolleyError arg0) {
                completeHandler.sendEmptyMessage(HANDLER_FAIL);
            }

            @Override
            public String onMySuccess(String arg0) {
                arg0 = StringUtil.formatJSON(arg0);
                Log.e("离店str======", arg0 + "");
                try {
                    JSONObject json = new JSONObject(arg0);
                    String result = json.getString("result");
                    String msg = json.optString("msg");
                    Message message = new Message();
                    if ("true".equals(result)) {
                        message.what = LEAVE_CUSTOMER_SUCCESS;
                        message.obj = json;
                    } else {
                        message.what = LEAVE_CUSTOMER_FAIL;
                        message.obj = json;
                    }
                    completeHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    completeHandler.sendEmptyMessage(HANDLER_FAIL);
                }
                return arg0;
            }
        }, false);
    }

    /**
     * Picks a follow-up dialog from the rejected reply's status: "num_exception",
     * "distance_exception", or "2" for an info-only dialog. Any other status shows nothing. When
     * the driver overrides the distance check, the distance from the reply is sent back unchanged.
     */
    private void showLeaveFail(JSONObject jo) {
        final String status = jo.optString("status");
        final String distance = jo.optString("distance");
        if ("num_exception".equals(status)) {
            DialogUtil.dialogMessage(getActivity(), getString(R.string.prompt_title), "您有订单还未取餐，是否确认离店？", getString(R.string.alert_ok), getString(R.string.alert_cancel), "", new DialogUtil.DialogOnClickListener() {
                @Override
                public void onDialogClick(DialogInterface dialog, int which, int neutralWhich) {
                    // The position is read again at click time, because the dialog may stay open
                    // while the driver moves.
                    if (neutralWhich == -5) {// 取消未取餐离店
                        GeoPoint myPosition = BaiduLocation.getMyPosition();
                        if (myPosition != null) {
                            ltd = myPosition.getLatitudeE6() / 1e6;
                            lgd = myPosition.getLongitudeE6() / 1e6;
                        }
                        String coord = ltd + "," + lgd;
                        if ("0.0,0.0".equals(coord)) {
                            ToastUtil.showShort(getActivity(), "未获取到位置，请点击刷新位置");
                        } else {
                            leaveCustomer("num_unchecked", "", "", coord);
                        }
                    }
                }
            });
        } else if ("distance_exception".equals(status)) {
            DialogUtil.dialogMessage(getActivity(), getString(R.string.prompt_title), "未到门店地址，是否确认离店？", "确认离店", "刷新位置", "", new DialogUtil.DialogOnClickListener() {

                @Override
                public void onDialogClick(DialogInterface dialog, int which, int neutralWhich) {
                    if (neutralWhich == -5) {
                        GeoPoint myPosition = BaiduLocation.getMyPosition();
                        if (myPosition != null) {
                            ltd = myPosition.getLatitudeE6() / 1e6;
                            lgd = myPosition.getLongitudeE6() / 1e6;
                        }
                        String coord = ltd + "," + lgd;
                        // Without any fix, the location service is started, without the stop used
                        // in the -6 branch, and no request is sent.
                        if ("0.0,0.0".equals(coord)) {
                            // 重启定位服务
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                final Intent mIntent = new Intent(getActivity(), SendingLocationService.class);
                                mIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                                getActivity().startForegroundService(mIntent);
                            } else {
                                final Intent mIntent = new Intent(getActivity(), SendingLocationService.class);
                                mIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                                getActivity().startService(mIntent);
                            }
                            ToastUtil.showShort(getActivity(), "未获取到位置，请点击刷新位置");
                        } else {
                            // Both override values go out together with the distance from the
                            // rejected reply.
                            leaveCustomer("num_unchecked", "distance_unchecked", distance, coord);
                        }
                    } else if (neutralWhich == -6) {

                        // This branch does a full stop and start of the location service, like the
                        // pull refresh, to get a fresh fix.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            final Intent mIntent = new Intent(getActivity(), SendingLocationService.class);
                            getActivity().stopService(mIntent);
                        } else {
                            final Intent mIntent = new Intent(getActivity(), SendingLocationService.class);
                            getActivity().stopService(mIntent);
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            final Intent mIntent = new Intent(getActivity(), SendingLocationService.class);
                            mIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                            getActivity().startForegroundService(mIntent);
                        } else {
                            final Intent mIntent = new Intent(getActivity(), SendingLocationService.class);
                            mIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                            getActivity().startService(mIntent);
                        }
                        ToastUtil.showShort(getActivity(), "刷新位置");
                    }
                }
            });
        } else if ("2".equals(status)) {
            // Status "2" only shows an information dialog, and its listener does nothing on any
            // button.
            DialogUtil.dialogMessage(getActivity(), getString(R.string.prompt_title), "没有取餐订单，不可离店！", getString(R.string.alert_ok), getString(R.string.alert_cancel), "", new DialogUtil.DialogOnClickListener() {
                @Override
                public void onDialogClick(DialogInterface dialog, int which, int neutralWhich) {
                }
            });
        }
    }

    /**
     * Delivery was refused for distance. The row comes from nowPosition, set by the deliver click,
     * and is bounds-checked because a refresh may have shrunk the list while the request ran. An
     * empty or shorter list only shows a toast.
     */
    private void showDistanceFalse(JSONObject jo) {
        final String distance = jo.optString("distance");
        if (orderList.size() <= 0) {
            ToastUtil.showShort(getActivity(), "订单数据异常，请刷新页面");
        } else {
            if (orderList.size() <= nowPosition) {
                ToastUtil.showShort(getActivity(), "订单数据异常，请刷新页面");
            } else {
                // submitType "1" marks the retry as a distance exception, and "unNormal" puts the
                // distance into the message; a distance of "350" appears as 350 meters.
                showCompleteOrderDialog(orderList.get(nowPosition), "1", distance, "unNormal");
            }
        }
    }

    /**
     * Pickup was refused for distance. The dialog shows the distance and the server's msg. The -5
     * branch resends the pickup for the row at nowPosition with submitType "1" and that distance,
     * and the -6 branch restarts the location service.
     */
    private void showQCDsitanceFalse(JSONObject resultDistance) {
        String msg2 = resultDistance.optString("msg");
        final String distance = resultDistance.optString("distance");
        DialogUtil.dialogMessage(getActivity(), getString(R.string.prompt_title), "距离门店" + distance + "米，" + msg2, "确认取餐", "刷新位置", null, new DialogUtil.DialogOnClickListener() {
            @Override
            public void onDialogClick(DialogInterface dialog, int which, int neutralWhich) {
                if (neutralWhich == -5) {
                    if (orderList != null) {
                        if (orderList.size() == 0) {
                            ToastUtil.showShort(getActivity(), "取餐异常，请刷新当前页面");
                        } else {
                            if (orderList.size() <= nowPosition) {
                                ToastUtil.showShort(getActivity(), "取餐异常，请刷新当前页面");
                            } else {
                                OrderInfo orderInfo = orderList.get(nowPosition);
                                getOrder(orderInfo, "1", distance);
                            }
                        }
                    } else {
                        ToastUtil.showShort(getActivity(), "请刷新当前页面");
                    }

                } else if (neutralWhich == -6) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        final Intent mIntent = new Intent(getActivity(), SendingLocationService.class);
                        getActivity().stopService(mIntent);
                    } else {
                        final Intent mIntent = new Intent(getActivity(), SendingLocationService.class);
                        getActivity().stopService(mIntent);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        final Intent mIntent = new Intent(getActivity(), SendingLocationService.class);
                        mIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                        getActivity().startForegroundService(mIntent);
                    } else {
                        final Intent mIntent = new Intent(getActivity(), SendingLocationService.class);
                        mIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                        getActivity().startService(mIntent);
                    }
                    ToastUtil.showShort(getActivity(), "刷新成功");
                }
            }
        });
    }

    /**
     * 得到数据成功处理
     *
     * @param result
     * @throws JSONException
     */
    private void do4ResultSuccessOrder(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        JSONArray orderArray = json.getJSONArray("executingOrderInfos");

        Gson gson = new Gson();
        // Index where this call's appended orders begin. For example, 3 kept orders and 2 new ones
        // give firstNew = 3, so only indices 3 and 4 get timers.
        int firstNew = orderList.size();
        for (int i = 0; i < orderArray.length(); i++) {
            OrderInfo order = gson.fromJson(orderArray.getString(i), OrderInfo.class);

            boolean isContains = false;
            // The check runs against orderList, including orders appended earlier in this same
            // call, so a repeated id within one reply is also dropped. Stored orders need a
            // non-null id, because equals is called on it.
            for (OrderInfo info : orderList) {// 列表中已包含该条订单，则过滤掉
                if (info.getOrderId().equals(order.getOrderId())) {
                    isContains = true;
                    break;
                }
            }
            if (!isContains) {// 不包含
                order.setRead(false);
                orderList.add(order);
            }
        }
        Log.e("待送达orderList", orderList.size() + "");
        //预约单临近超时（提前10分钟、5分钟）时发出提醒
        if (orderList.size() == 0) {
            if (timerList != null && timerList.size() != 0) {
                for (int i = 0; i < timerList.size(); i++) {
                    timerList.get(i).cancel();
                }
                timerList.clear();
            }
            if (timerfiveList != null && timerfiveList.size() != 0) {
                for (int i = 0; i < timerfiveList.size(); i++) {
                    timerfiveList.get(i).cancel();
                }
                timerfiveList.clear();
            }

        } else {
            // Timers are added only for the orders appended by this call. Orders kept from an
            // earlier load already have theirs.
            for (int j = firstNew; j < orderList.size(); j++) {
                // Appointment type "1" counts down to receiveTimeAppointment and "2" to
                // sendTimeAppointment; any other value schedules nothing. The result of getDay is
                // treated as seconds left and multiplied by 1000 for milliseconds.
                if ("1".equals(orderList.get(j).getIsAppointment())) {
                    // More than ten minutes left gives a one-shot timer ten minutes before the
                    // time. For example, 900 s left gives 900000 ms, which is above 600000, so
                    // expect = 300000 and the reminder fires five minutes from now.
                    if (((int) (ManagerUtil.getDay(orderList.get(j).getReceiveTimeAppointment()) * 1000)) > 600000) {
                        long expect = (int) (ManagerUtil.getDay(orderList.get(j).getReceiveTimeAppointment()) * 1000 - 600000);
                        if (expect >= 0) {
                            // The task runs on the Timer's own background thread, not the main
                            // thread, and each new Timer starts one such thread.
                            task = new TimerTask() {

                                @Override
                                public void run() {
                                    NotificationUtilNew.getInstance(getActivity()).showNotificationForOverTime();
                                }
                            };
                            timerNew = new Timer();
                            timerNew.schedule(task, expect);
                            timerList.add(timerNew);
                            // The timer is registered in the list for bulk cancels and in the map
                            // so that one order's reminder can be cancelled by id.
                            timerByOrder.put(orderList.get(j).getOrderId(), timerNew);
                        }
                    }
                    // More than five minutes left gives a second timer that first fires five
                    // minutes before the time and then repeats every 180000 ms. With 900 s left,
                    // expect = 600000, so it first fires in ten minutes and then every three
                    // minutes until cancelled.
                    if (((int) (ManagerUtil.getDay(orderList.get(j).getReceiveTimeAppointment()) * 1000)) > 300000) {
                        long expect = (int) (ManagerUtil.getDay(orderList.get(j).getReceiveTimeAppointment()) * 1000 - 300000);
                        if (expect >= 0) {
                            taskfive = new TimerTask() {

                                @Override
                                public void run() {
                                    NotificationUtilNew.getInstance(getActivity()).showNotificationForOverTime();
                                }
                            };
                            timerNewfive = new Timer();
                            timerNewfive.schedule(taskfive, expect, 180000);
                            timerfiveList.add(timerNewfive);
                            timerfiveByOrder.put(orderList.get(j).getOrderId(), timerNewfive);
                        }
                    }

                } else if ("2".equals(orderList.get(j).getIsAppointment())) {
                    // Same scheduling as above, counted from sendTimeAppointment for type "2"
                    // orders.
                    if (((int) (ManagerUtil.getDay(orderList.get(j).getSendTimeAppointment()) * 1000)) > 600000) {
                        long expect = (int) (ManagerUtil.getDay(orderList.get(j).getSendTimeAppointment()) * 1000 - 600000);
                        if (expect >= 0) {
                            task = new TimerTask() {

                                @Override
                                public void run() {
                                    NotificationUtilNew.getInstance(getActivity()).showNotificationForOverTime();
                                }
                            };
                            timerNew = new Timer();
                            timerNew.schedule(task, expect);
                            timerList.add(timerNew);
                            timerByOrder.put(orderList.get(j).getOrderId(), timerNew);
                        }
                    }
                    if (((int) (ManagerUtil.getDay(orderList.get(j).getSendTimeAppointment()) * 1000)) > 300000) {
                        long expect = (int) (ManagerUtil.getDay(orderList.get(j).getSendTimeAppointment()) * 1000 - 300000);
                        if (expect >= 0) {
                            taskfive = new TimerTask() {

                                @Override
                                public void run() {
                                    NotificationUtilNew.getInstance(getActivity()).showNotificationForOverTime();
                                }
                            };
                            timerNewfive = new Timer();
                            timerNewfive.schedule(taskfive, expect, 180000);
                            timerfiveList.add(timerNewfive);
                            timerfiveByOrder.put(orderList.get(j).getOrderId(), timerNewfive);
                        }
                    }
                }
            }
        }
        // After an action sets isAutoNext, an empty list hands over through toWaitReceive. The
        // flag is cleared only when that callback exists, and it stays set while orders remain, so
        // a later empty load can still hand over.
        if (isAutoNext) {
            if (orderList.size() == 0) {
                adapter.notifyDataSetChanged();
                if (toWaitReceive != null) {
                    isAutoNext = false;
                    toWaitReceive.toWaitReceive();
                }
            } else {
                if (adapter == null) {
                    adapter = new WaitCompleteOrderAdapter(orderList);
                    adapter.setHasStableIds(true);
                    ((SimpleItemAnimator) rlvWaitComplete.getItemAnimator()).setSupportsChangeAnimations(false);
                    rlvWaitComplete.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // With no action pending, the list is simply shown: the adapter is created on the
            // first load and notified on later ones.
            if (adapter == null) {
                adapter = new WaitCompleteOrderAdapter(orderList);
                adapter.setHasStableIds(true);
                ((SimpleItemAnimator) rlvWaitComplete.getItemAnimator()).setSupportsChangeAnimations(false);
                rlvWaitComplete.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 返回给接口
     */
    public ToWaitReceive getToWaitReceive() {
        return toWaitReceive;
    }

    /**
     * 设置接口
     */
    public void setToWaitReceive(ToWaitReceive toWaitReceive) {
        this.toWaitReceive = toWaitReceive;
    }

    /**
     * Callback for the host to switch to the waiting-to-receive list. do4ResultSuccessOrder calls
     * it when an action leaves this list empty.
     */
    public interface ToWaitReceive {
        /**
         * 待接单页面刷新
         */
        void toWaitReceive();
    }

    /**
     * Set by setToWaitReceive. When it is null, an empty list after an action stays on this page
     * with isAutoNext still set.
     */
    private ToWaitReceive toWaitReceive;
    /**
     * Counter callback from setRefeshUnrcompletee. It is called after a leave reply with result
     * true and on every pull refresh; when null, nothing is notified.
     */
    private WaitOrderCount waitOrderCount;
    /**
     * Adapter position of the row whose problem-order or deliver button was pressed last. Dialogs
     * read it later, after a network reply, and check it against orderList's size because the list
     * may change in the meantime. It defaults to 0.
     */
    private int nowPosition;

    /**
     * 刷新所需接口
     *
     * @param refeshUnrcompletee
     */
    public void setRefeshUnrcompletee(WaitOrderCount refeshUnrcompletee) {
        this.waitOrderCount = refeshUnrcompletee;
    }

    /**
     * Renders the rows of orderList. It keeps the fragment's list instance, so content changes
     * come from the fragment, followed by notify calls.
     */
    private class WaitCompleteOrderAdapter extends RecyclerView.Adapter<WaitCompleteOrderAdapter.WaitCompleteOrderHolder> {
        private final List<OrderInfo> orderInfos;

        public WaitCompleteOrderAdapter(List<OrderInfo> orderInfos) {
            this.orderInfos = orderInfos;
        }

        @Override
        public WaitCompleteOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater from = LayoutInflater.from(parent.getContext());
            View view = from.inflate(R.layout.new_order_item, parent, false);
            return new WaitCompleteOrderHolder(view);
        }

        /**
         * Runs each time a row is attached, for instance when it scrolls back into view. It
         * recomputes the deadline state with a fresh getDay, so the countdown restarts from the
         * time left now rather than from bind time. Its branches match those in onBindViewHolder.
         */
        @Override
        public void onViewAttachedToWindow(WaitCompleteOrderHolder holder) {
            int adapterPosition = holder.getAdapterPosition();
            OrderInfo orderInfo = orderInfos.get(adapterPosition);
            // Orders without an appointment type use receiveTimeAppointment. An empty receive time
            // is shown as overdue with no end time.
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
                        // CountdownView takes milliseconds, so 125 s left starts it at 125000.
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
            } else {
                if ("1".equals(orderInfo.getIsAppointment())) {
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
                    // Type "2" shows a time window. It reads "start-end" when both parts parse and
                    // only the end when the start is empty; an empty end blanks both the tag and
                    // the text.
                    String sendEnd = YmdHelper.parseTime(orderInfo.getSendTimeAppointment());
                    String sendStart = YmdHelper.parseTime(orderInfo.getSendTimeAppointments());
                    if (StringUtil.isNull(sendEnd)){
                        holder.tvNoiOrderType.setText("");
                        holder.tvNoiOrderEndTime.setText("");
                    }else {
                        if (StringUtil.isNull(sendStart)){
                            holder.tvNoiOrderEndTime.setText(sendEnd);
                        }else {
                            holder.tvNoiOrderEndTime.setText(sendStart+"-"+sendEnd);
                        }
                    }
                    // The overdue check uses the raw sendTimeAppointment, not the parsed sendEnd.
                    if (StringUtil.isNull(orderInfo.getSendTimeAppointment())) {
                        holder.tvNoiOrderShengyu.setText("已超时");
                        holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#FFE83C35"));
                        holder.tvNoiOrderFenzhong.setVisibility(View.GONE);
                        holder.cdvNoiOrderLeftTime.setVisibility(View.GONE);
                    } else {
                        long day = ManagerUtil.getDay(orderInfo.getSendTimeAppointment());//发货时间 与当前时间的差值 得到剩于时间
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
        }

        @Override
        public void onViewDetachedFromWindow(WaitCompleteOrderHolder holder) {

        }

        /**
         * Ids are positions, so with stable ids on, an item's id changes when rows above it are
         * added or removed.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position is its own view type, so RecyclerView reuses a holder only for the same
         * position. A view that one branch leaves untouched keeps what that position showed
         * before.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Fills every field of a row and wires its buttons. The click listeners capture this
         * bind's orderInfo, while nowPosition is taken from the holder at click time.
         */
        @Override
        public void onBindViewHolder(WaitCompleteOrderHolder holder, int position) {
            OrderInfo orderInfo = orderInfos.get(position);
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
            } else {
                if ("1".equals(orderInfo.getIsAppointment())) {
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
                    String sendEnd = YmdHelper.parseTime(orderInfo.getSendTimeAppointment());
                    String sendStart = YmdHelper.parseTime(orderInfo.getSendTimeAppointments());
                    if (StringUtil.isNull(sendEnd)){
                        holder.tvNoiOrderType.setText("");
                        holder.tvNoiOrderEndTime.setText("");
                    }else {
                        if (StringUtil.isNull(sendStart)){
                            holder.tvNoiOrderEndTime.setText(sendEnd);
                        }else {
                            holder.tvNoiOrderEndTime.setText(sendStart+"-"+sendEnd);
                        }
                    }
                    if (StringUtil.isNull(orderInfo.getSendTimeAppointment())) {
                        holder.tvNoiOrderShengyu.setText("已超时");
                        holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#FFE83C35"));
                        holder.tvNoiOrderFenzhong.setVisibility(View.GONE);
                        holder.cdvNoiOrderLeftTime.setVisibility(View.GONE);
                    } else {
                        long day = ManagerUtil.getDay(orderInfo.getSendTimeAppointment());//发货时间 与当前时间的差值 得到剩于时间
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
            // When the countdown ends, the row is marked overdue and the repeating five-minute
            // timer is stopped. The timer is found by this row's order id.
            holder.cdvNoiOrderLeftTime.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {

                    holder.tvNoiOrderShengyu.setText("已超时");
                    holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#FFE83C35"));
                    holder.tvNoiOrderFenzhong.setVisibility(View.GONE);
                    holder.cdvNoiOrderLeftTime.setVisibility(View.GONE);
                    cancelOrderTimer(timerfiveByOrder, orderInfo.getOrderId());
                }
            });

            // Flag tags are shown only for "1"; null, empty or any other value hides them.
            if (StringUtil.isNull(orderInfo.getIsAssign())) {
                holder.tvNoiOrderZhiType.setVisibility(View.GONE);
            } else if ("1".equals(orderInfo.getIsAssign())) {
                holder.tvNoiOrderZhiType.setVisibility(View.VISIBLE);
            } else {
                holder.tvNoiOrderZhiType.setVisibility(View.GONE);
            }

            if (StringUtil.isNull(orderInfo.getIsTurnToSend())) {
                holder.tvNoiOrderTransType.setVisibility(View.GONE);
            } else if ("1".equals(orderInfo.getIsTurnToSend())) {
                holder.tvNoiOrderTransType.setVisibility(View.VISIBLE);
            } else {
                holder.tvNoiOrderTransType.setVisibility(View.GONE);
            }

            if (StringUtil.isNull(orderInfo.getIsQuestion())) {
                holder.tvNoiOrderQuestionType.setVisibility(View.GONE);
            } else if ("1".equals(orderInfo.getIsQuestion())) {
                holder.tvNoiOrderQuestionType.setVisibility(View.VISIBLE);
            } else {
                holder.tvNoiOrderQuestionType.setVisibility(View.GONE);
            }

            if (StringUtil.isNull(orderInfo.getMemoInfo())) {
                holder.tvNoiOrderNumber.setText("");
            } else {
                holder.tvNoiOrderNumber.setText(orderInfo.getMemoInfo());
            }
            // The KVS number gets a "KVS:" prefix and is hidden when empty.
            if (StringUtil.isNull(orderInfo.getKvsNo())) {
                holder.tvNoiOrderKvsNumber.setText("");
                holder.tvNoiOrderKvsNumber.setVisibility(View.GONE);
            } else {
                holder.tvNoiOrderKvsNumber.setText("KVS:"+orderInfo.getKvsNo());
                holder.tvNoiOrderKvsNumber.setVisibility(View.VISIBLE);
            }
            if (StringUtil.isNull(orderInfo.getReservedPlace())) {
                holder.tvNoiOrderStartAddress.setText("");
            } else {
                holder.tvNoiOrderStartAddress.setText(orderInfo.getReservedPlace());
            }
            holder.tvNoiOrderStartAddress.setTextColor(Color.parseColor("#FF666666"));
            holder.llNoiQucanTag.setBackgroundResource(R.drawable.qucan_gray_tag);
            holder.tvNoiQucanTag.setTextColor(Color.parseColor("#ff999999"));
            if (StringUtil.isNull(orderInfo.getReceiveUserName())) {
                // The customer line is the name, two spaces, then the booking phone, and each
                // missing part is left empty. An order with only a phone therefore shows two
                // leading spaces.
                holder.tvNoiOrderGukeInfo.setText("  " + (StringUtil.isNull(orderInfo.getBookingPersonPhone()) ? "" : orderInfo.getBookingPersonPhone()));
            } else
                holder.tvNoiOrderGukeInfo.setText(orderInfo.getReceiveUserName() + "  " + (StringUtil.isNull(orderInfo.getBookingPersonPhone()) ? "" : orderInfo.getBookingPersonPhone()));

            holder.tvNoiOrderEndAddress.setText(StringUtil.isNull(orderInfo.getTargetAddress()) ? "" : orderInfo.getTargetAddress());
            // The straight-line distance is cast to long, which drops the fraction, so 356.8 is
            // shown as 356 meters.
            if (StringUtil.isNull(orderInfo.getDriveringKilometerNumber()))
                holder.tvNoiOrderDistance.setText("");
            else
                holder.tvNoiOrderDistance.setText(("直线" + (long) orderInfo.getDriveringKilometerNumber() + "米"));
            if (StringUtil.isNull(orderInfo.getDirectionAngleDescription())) {
                holder.tvNoiOrderAngel.setText("");
            } else {
                holder.tvNoiOrderAngel.setText(orderInfo.getDirectionAngleDescription());
            }

            // The big-order tag is shown only when isBigOrder is "0".
            if ("0".equals(orderInfo.getIsBigOrder()))
                holder.tvNoiOrderBigType.setVisibility(View.VISIBLE);
            else
                holder.tvNoiOrderBigType.setVisibility(View.GONE);

            // Rows in this list always show the problem-order and deliver actions.
            holder.llNoiOrderOperation.setVisibility(View.VISIBLE);
            holder.tvNoiOrderOperation.setText("问题单");
            holder.btnNoiSetOrder.setVisibility(View.VISIBLE);
            holder.btnNoiSetOrder.setText("送达");

            // Problem order: records the row and fetches the reason list. getIssueReason also
            // records the row's order id.
            holder.llNoiOrderOperation.setOnClickListener(v -> {
                if (!isRefresh) {// 在刷新时，禁止点击按钮
                    nowPosition = holder.getAdapterPosition();
                    getIssueReason();
                }
            });

            // Deliver: restarts the location client held statically by SendingLocationService,
            // then sends a first, unconfirmed delivery. submitType, distance and checkType are all
            // "0" and no coordinate is given, so completeOrder uses the device position. No
            // progress dialog is shown for this first attempt.
            holder.btnNoiSetOrder.setOnClickListener(v -> {
                if (!isRefresh) {// 在刷新时，禁止点击按钮
                    nowPosition = holder.getAdapterPosition();
                    SendingLocationService.mLocationClient.restart();
                    completeOrder(orderInfo, "0", "0", "0", "");
                }
            });
            // Opens order details with tag "3". putExtra with an object requires OrderInfo to be
            // Serializable or Parcelable.
            holder.llNoiOrderContent.setOnClickListener(view -> {
                Intent intent = new Intent(getActivity(), StartingOrderDetailsActivity.class);
                intent.putExtra("orderInfo", orderInfo);
                intent.putExtra("tag", "3");
                startActivity(intent);
            });

            // 0为催单，1为投诉
            if (StringUtil.isNull(orderInfo.getUrgeAndComplainType())) {
                holder.tvNoiOrderUrgeType.setVisibility(View.GONE);
            } else if ("0".equals(orderInfo.getUrgeAndComplainType())) {
                holder.tvNoiOrderUrgeType.setVisibility(View.VISIBLE);
                holder.tvNoiOrderUrgeType.setText("催");
            } else if ("1".equals(orderInfo.getUrgeAndComplainType())) {
                holder.tvNoiOrderUrgeType.setText("投");
                holder.tvNoiOrderUrgeType.setVisibility(View.VISIBLE);
            }

            // 0：审核中；2：审核不通过
            String isPrefixQuestion = orderInfo.getIsPrefixQuestion();
            // Review state "0" dims the content to 30% and replaces the action bar with a notice.
            // "2" keeps the actions and adds a rejection notice, and any other value shows the
            // normal row.
            if (StringUtil.isNull(isPrefixQuestion)) {
                holder.llNoiTimeComtent.setAlpha(1);
                holder.llNoiNumberContent.setAlpha(1);
                holder.llNoiQuContent.setAlpha(1);
                holder.llNoiSongContent.setAlpha(1);
                holder.llNoiTypeContent.setAlpha(1);

                holder.llNoiOprating.setVisibility(View.VISIBLE);
                holder.llNoiQuestionContent.setVisibility(View.GONE);
            } else if ("0".equals(isPrefixQuestion)) {
                holder.llNoiTimeComtent.setAlpha(0.3f);
                holder.llNoiNumberContent.setAlpha(0.3f);
                holder.llNoiQuContent.setAlpha(0.3f);
                holder.llNoiSongContent.setAlpha(0.3f);
                holder.llNoiTypeContent.setAlpha(0.3f);

                holder.llNoiOprating.setVisibility(View.GONE);
                holder.llNoiQuestionContent.setVisibility(View.VISIBLE);
                holder.tvNoiReviewQuestion.setText("问题单审核中......");
                holder.tvNoiReviewQuestion.setTextColor(Color.parseColor("#ff2c7db0"));
            } else if ("2".equals(isPrefixQuestion)) {
                holder.llNoiTimeComtent.setAlpha(1);
                holder.llNoiNumberContent.setAlpha(1);
                holder.llNoiQuContent.setAlpha(1);
                holder.llNoiSongContent.setAlpha(1);
                holder.llNoiTypeContent.setAlpha(1);

                holder.llNoiOprating.setVisibility(View.VISIBLE);
                holder.llNoiQuestionContent.setVisibility(View.VISIBLE);
                holder.tvNoiReviewQuestion.setText("问题单审核未通过......");
                holder.tvNoiReviewQuestion.setTextColor(Color.parseColor("#FFB02C3C"));
            } else {
                holder.llNoiTimeComtent.setAlpha(1);
                holder.llNoiNumberContent.setAlpha(1);
                holder.llNoiQuContent.setAlpha(1);
                holder.llNoiSongContent.setAlpha(1);
                holder.llNoiTypeContent.setAlpha(1);

                holder.llNoiOprating.setVisibility(View.VISIBLE);
                holder.llNoiQuestionContent.setVisibility(View.GONE);
            }

            holder.tvNoiOrderUrgeType.setOnClickListener(view -> {
                BDLocationUtil.getUrgeTime(getActivity(), orderInfo.getOrderId(), completeHandler);
            });

            // An empty phone only shows a toast. Otherwise the call dialog opens, and confirming
            // it also logs the call.
            holder.llNoiOrderPhone.setOnClickListener(v -> {// 拨打电话
                if (!StringUtil.isNull(orderInfo.getBookingPersonPhone())) {
                    showCallDialog(orderInfo.getBookingPersonPhone(), orderInfo.getOrderId());
                } else {
                    DialogUtil.showToast(getActivity(), R.string.mapview_get_phone_fail);
                }
            });

            // Navigation needs a network. The route page gets the whole order, the store address
            // and coordinate as the start, and the target address with getWay as the end
            // coordinate.
            holder.llNoiOrderNavigication.setOnClickListener(v -> {// 导航跳转到路线页
                if (ManagerUtil.checkNetState(getActivity())) {
                    Intent intent = new Intent(getActivity(), RouteActivity.class);
                    intent.putExtra("route_search_order", orderInfo);
                    intent.putExtra("route_start", orderInfo.getReservedPlace());// 起点
                    intent.putExtra("start_coordinate", orderInfo.getReservedPlaceCoordinate());
                    intent.putExtra("route_end", orderInfo.getTargetAddress());// 终点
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
         * Looks up every row view once, so binding does not search the view tree again.
         */
        public class WaitCompleteOrderHolder extends RecyclerView.ViewHolder {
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
            private final LinearLayout llNoiQuestionContent;
            private final TextView tvNoiReviewQuestion;
            private final LinearLayout llNoiTimeComtent;
            private final LinearLayout llNoiNumberContent;
            private final LinearLayout llNoiQuContent;
            private final LinearLayout llNoiSongContent;
            private final LinearLayout llNoiTypeContent;
            private final TextView tvNoiOrderGukeInfo;
            private final TextView tvNoiQucanTag;
            private final TextView tvNoiSongdaTag;
            private final LinearLayout llNoiSongdaTag;
            private final LinearLayout llNoiQucanTag;
            private final TextView tvNoiOrderAngel;
            private final TextView tvNoiOrderKvsNumber;

            public WaitCompleteOrderHolder(View itemView) {
                super(itemView);

                llNoiOrderContent = itemView.findViewById(R.id.ll_noi_order_content);
                tvNoiOrderType = itemView.findViewById(R.id.tv_noi_order_type);
                tvNoiOrderEndTime = itemView.findViewById(R.id.tv_noi_order_end_time);
                tvNoiOrderShengyu = itemView.findViewById(R.id.tv_noi_order_shengyu);
                tvNoiOrderFenzhong = itemView.findViewById(R.id.tv_noi_order_fenzhong);
                cdvNoiOrderLeftTime = itemView.findViewById(R.id.cdv_noi_order_left_time);
                tvNoiOrderNumber = itemView.findViewById(R.id.tv_noi_order_number);
                tvNoiOrderStartAddress = itemView.findViewById(R.id.tv_noi_order_start_address);
                tvNoiOrderEndAddress = itemView.findViewById(R.id.tv_noi_order_end_address);
                tvNoiOrderDistance = itemView.findViewById(R.id.tv_noi_order_distance);
                tvNoiOrderTransType = itemView.findViewById(R.id.tv_noi_order_trans_type);
                tvNoiOrderQuestionType = itemView.findViewById(R.id.tv_noi_order_question_type);
                tvNoiOrderZhiType = itemView.findViewById(R.id.tv_noi_order_zhi_type);
                llNoiOprating = itemView.findViewById(R.id.ll_noi_oprating);
                btnNoiSetOrder = itemView.findViewById(R.id.btn_noi_set_order);
                llNoiOrderOperation = itemView.findViewById(R.id.ll_noi_order_operation);
                tvNoiOrderOperation = itemView.findViewById(R.id.tv_noi_order_operation);
                tvNoiOrderBigType = itemView.findViewById(R.id.tv_noi_order_big_type);
                tvNoiOrderUrgeType = itemView.findViewById(R.id.tv_noi_order_urge_type);
                llNoiOrderPhone = itemView.findViewById(R.id.ll_noi_order_phone);
                llNoiOrderNavigication = itemView.findViewById(R.id.ll_noi_order_navigication);
                llNoiQuestionContent = itemView.findViewById(R.id.ll_noi_question_content);
                tvNoiReviewQuestion = itemView.findViewById(R.id.tv_noi_review_question);
                llNoiTimeComtent = itemView.findViewById(R.id.ll_noi_time_comtent);
                llNoiNumberContent = itemView.findViewById(R.id.ll_noi_number_content);
                llNoiQuContent = itemView.findViewById(R.id.ll_noi_qu_content);
                llNoiSongContent = itemView.findViewById(R.id.ll_noi_song_content);
                llNoiTypeContent = itemView.findViewById(R.id.ll_noi_type_content);
                tvNoiOrderGukeInfo = itemView.findViewById(R.id.tv_noi_order_guke_info);
                tvNoiQucanTag = itemView.findViewById(R.id.tv_noi_qucan_tag);
                tvNoiSongdaTag = itemView.findViewById(R.id.tv_noi_songda_tag);
                llNoiSongdaTag = itemView.findViewById(R.id.ll_noi_songda_tag);
                llNoiQucanTag = itemView.findViewById(R.id.ll_noi_qucan_tag);
                tvNoiOrderAngel = itemView.findViewById(R.id.tv_noi_order_angel);
                tvNoiOrderKvsNumber = itemView.findViewById(R.id.tv_noi_order_kvs_number);
            }
        }
    }

    /**
     * 刷新所需接收器
     */
    public class RefreshWCOFragmentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This receiver handles "autorefresh_wcof". It clears the list, redraws it empty,
            // clears the timers and reloads.
            orderList.clear();
            // Unlike the pull refresh, this does not set isRefresh, show the spinner, fetch the
            // store status, notify the counter or restart location. The adapter may not exist yet,
            // hence the null check.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (timerList != null && timerList.size() != 0) {
                for (int i = 0; i < timerList.size(); i++) {
                    timerList.get(i).cancel();
                }
                timerList.clear();
            }
            if (timerfiveList != null && timerfiveList.size() != 0) {
                for (int i = 0; i < timerfiveList.size(); i++) {
                    timerfiveList.get(i).cancel();
                }
                timerfiveList.clear();
            }
            getWaitGetOrder();
        }
    }

    /**
     * Registered for "refresh_wcof" in onStart; receiving that broadcast has no effect.
     */
    public class AutoRefreshWCOFragmentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * 获得问题单原因列表
     */
    private void getIssueReason() {
        TDApplication tdApp = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(tdApp.getAppConfigInfo().getApplicationUrl());
        url.append("/m/issueOrders/operation");
        if (orderList.size() <= nowPosition) {
            ToastUtil.showShort(getActivity(), "获取异常，请刷新当前页面");
            return;
        } else {
            OrderInfo orderInfo = orderList.get(nowPosition);
            orderId = orderInfo.getOrderId();
        }
        url.append("?imei=");
        url.append(StringUtil.isNull(tdApp.getImei()) ? SharedPreferencesUtil.getString(getActivity(), "save_imei", "") : tdApp.getImei());

        Log.e("问题单原因列表sb======", url + "");

        VolleyRequestUtil.RequestGet(getActivity(), url.toString(), "trans_driver_data", new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public void onMyError(VolleyError arg0) {
                completeHandler.sendEmptyMessage(GET_ISSUE_REASON_FAIL);

            }

            @Override
            public String onMySuccess(String arg0) {
                arg0 = StringUtil.formatJSON(arg0);
                Log.e("问题单原因列表str======", arg0 + "");
                try {
                    json = new JSONObject(arg0);
                    String result = json.getString("result");
                    String orderServerUrl = json.optString("msg");
                    Message msg = new Message();
                    if ("true".equals(result)) {
                        msg.what = GET_ISSUE_REASON_SUCCESS;
                        msg.obj = json;
                    } else {
                        msg.what = GET_ISSUE_REASON_FAIL;
                        msg.obj = orderServerUrl;
                    }
                    completeHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    completeHandler.sendEmptyMessage(GET_ISSUE_REASON_FAIL);
                }
                return arg0;
            }

        }, false);
    }

    /**
     * Asks for a free-text reason. Accepted lengths are 5 to 10 characters: 4 is too short, 11 is
     * too long, and 7 is submitted as type "8" with the text. AlertDialog buttons close the
     * dialog, so after a rejected entry the reason has to be chosen again.
     */
    private void inputTitleDialog() {
        final EditText inputServer = new EditText(getActivity());
        inputServer.setFocusable(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("请输入不少于5个字的描述").setIcon(R.mipmap.icon).setView(inputServer).setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String inputName = inputServer.getText().toString();
                if (inputName.length() > 10) {
                    ToastUtil.showShort(getActivity(), "不能输入超过十个字");
                } else if (inputName.length() < 5) {
                    ToastUtil.showShort(getActivity(), "不能输入少于五个字的描述");
                } else if (inputName.length() == 0) {
                    ToastUtil.showShort(getActivity(), "描述不能为空");
                } else {
                    // 其他（带描述）
                    setIssueReason("8", inputName, true);
                }
            }
        });
        builder.show();
    }

    /**
     * Shows a submit failure with the server's message, or a connection-failed text when the
     * message is empty. Its only button just closes the dialog.
     */
    private void showCommitFail(String erroInfo1) {
        String msg = StringUtil.isNull(erroInfo1) ? "服务器连接失败" : erroInfo1;
        DialogUtil.dialogMessage(getActivity(), getString(R.string.prompt_title), msg, "确认", null, null, new DialogUtil.DialogOnClickListener() {
            @Override
            public void onDialogClick(DialogInterface dialog, int which, int neutralWhich) {
            }
        });
    }

    /**
     * 提交问题单
     *
     * @param questionType      提交类型
     * @param questionInfo      描述内容
     * @param hasQuestionReason 是否有描述（false：否；true：是）
     */
    protected void setIssueReason(String questionType, String questionInfo, boolean hasQuestionReason) {
        TDApplication tdApp = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(tdApp.getAppConfigInfo().getApplicationUrl());
        url.append("/m/issueOrders/operation");
        Log.e("设置问题单sb======", url + "");
        Map<String, String> parametersMap = new HashMap<>();
        parametersMap.put("orderId", orderId);
        parametersMap.put("driverImei", StringUtil.isNull(tdApp.getImei()) ? SharedPreferencesUtil.getString(getActivity(), "save_imei", "") : tdApp.getImei());
        parametersMap.put("questionReasonType", questionType);// 提交类型
        if (hasQuestionReason) {// 是否有描述
            parametersMap.put("questionReasonAddition", questionInfo);// 描述内容
        }
        VolleyRequestUtil.RequestPost(getActivity(), url.toString(), "set_issue_order", parametersMap, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;


            @Override
            public void onMyError(VolleyError arg0) {
                completeHandler.sendEmptyMessage(SET_ISSUE_REASON_FAIL);
            }

            @Override
            public String onMySuccess(String arg0) {
                arg0 = StringUtil.formatJSON(arg0);
                Log.e("设置问题单str======", arg0 + "");
                try {
                    json = new JSONObject(arg0);
                    String result = json.optString("result");
                    String orderServerUrl = json.optString("msg");
                    Message msg = new Message();
                    if ("true".equals(result)) {
                        msg.what = SET_ISSUE_REASON_SUCCESS;
                        msg.obj = json;
                    } else {
                        msg.what = SET_ISSUE_REASON_FAIL;
                        msg.obj = orderServerUrl;
                    }
                    completeHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    completeHandler.sendEmptyMessage(SET_ISSUE_REASON_FAIL);
                }
                return arg0;
            }

        }, false);
    }

    /**
     * -2 means no reason has been chosen in the current dialog. Otherwise it holds the chosen
     * row's 1-based number, so the first row is 1.
     */
    private int selectQuestionPosition = -2;
    // 手动刷新时是否重启定位服务
    private boolean isNeedRefreshLocation = true;

    /**
     * 显示选择问题单原因对话框
     */
    private void showSelectQuestionDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
        View contentView = View.inflate(getActivity(), R.layout.select_question_reason_dialog, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        ListView lvQuestionReason = dialog.findViewById(R.id.lv_question_reason);
        // showIssueReasonNew creates the adapter before calling this method, so it is never null
        // here.
        lvQuestionReason.setAdapter(questionAdapter);
        lvQuestionReason.setOnItemClickListener((parent, view, position, id) -> {
            selectQuestionPosition = position + 1;// 问题单订单，选中订单条目的序号与接口提交的序号
            // The adapter's checked index is 0-based, while selectQuestionPosition is 1-based.
            questionAdapter.setChecked(position);
            questionAdapter.notifyDataSetChanged();
        });
        dialog.findViewById(R.id.iv_question_close).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btn_question_reason_confirm).setOnClickListener(v -> {
            // 设置问题单提交信息
            if (selectQuestionPosition != -2) {
                if (selectQuestionPosition == 9) {
                    setIssueReason("10", "", false);
                } else if (selectQuestionPosition == 10) {
                    setIssueReason("11", "", false);
                } else if (selectQuestionPosition == 8) {
                    setIssueReason("9", "", false);
                } else if (selectQuestionPosition == 11) {// 其他
                    inputTitleDialog();
                } else {
                    setIssueReason(selectQuestionPosition + "", "", false);
                }
            }
            dialog.dismiss();
        });
    }

    /**
     * Single-choice list adapter. checked holds the selected index, or -1 for none, and getView
     * marks that row.
     */
    private class QuestionAdapter extends BaseAdapter {

        private final Context context;
        private final LayoutInflater inflater;
        private final List<String> datas;
        private int checked = -1;

        public QuestionAdapter(Context context, List<String> datas) {
            this.context = context;
            this.datas = datas;
            this.inflater = LayoutInflater.from(context);
        }

        public void setChecked(int checked) {
            this.checked = checked;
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
            // Inflates a row only when no recycled view is given. The holder saved as the view's
            // tag avoids repeated lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.third_platform_item, parent, false);

                holder.ll_tpi_content = convertView.findViewById(R.id.ll_tpi_content);
                holder.ll_tpi_select = convertView.findViewById(R.id.ll_tpi_select);
                holder.tv_tpi_name = convertView.findViewById(R.id.tv_tpi_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_tpi_name.setText(datas.get(position));
            if (checked == position) {
                holder.ll_tpi_select.setBackgroundResource(R.mipmap.btn_xuanzhong);
            } else {
                holder.ll_tpi_select.setBackgroundResource(R.drawable.third_platform_unselect);
            }
            return convertView;
        }

        private class ViewHolder {
            private LinearLayout ll_tpi_content;
            private LinearLayout ll_tpi_select;
            private TextView tv_tpi_name;
        }
    }

    /**
     * Builds the reason list from data by reading keys "1" through length-1 as strings, then
     * appends four fixed reasons. Eight keys give reasons "1" to "7" plus the four fixed ones,
     * eleven rows in all.
     */
    private void showIssueReasonNew(JSONObject resultJO) {
        questionReasonList.clear();
        JSONObject optJS = resultJO.optJSONObject("data");
        for (int i = 1; i < optJS.length(); i++) {
            questionReasonList.add(optJS.optString(i + ""));
        }
        questionReasonList.add("顾客要求更改配送地址");
        questionReasonList.add("出餐慢，提前交接");
        questionReasonList.add("顾客地址不准确");
        questionReasonList.add("其他");
        // The adapter is reused across dialogs, and the selection is reset each time, together
        // with selectQuestionPosition, so a confirm without a new choice only closes the dialog.
        selectQuestionPosition = -2;
        if (questionAdapter == null) {
            questionAdapter = new QuestionAdapter(getActivity(), questionReasonList);
        } else {
            questionAdapter.setChecked(-1);
            questionAdapter.notifyDataSetChanged();
        }
        // 选择问题单框
        showSelectQuestionDialog();
    }

    /**
     * 显示拨打电话对话框
     */
    private void showCallDialog(String driverPhone, String orderId) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
        View contentView = View.inflate(getActivity(), R.layout.order_dialog, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView tvDialogMessage = dialog.findViewById(R.id.tv_dialog_message);
        tvDialogMessage.setText("确定要拨打" + driverPhone + "?");
        dialog.findViewById(R.id.iv_dialog_close).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.ll_dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.ll_dialog_sure).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverPhone));//直接跳转拨号界面
            startActivity(intent);
            BDLocationUtil.callHistory(getActivity(), orderId);
            dialog.dismiss();
        });
    }

    /**
     * 确认送达对话框（服务器返回checkTure时）
     */
    private void showCompleteOrderNormalDialog(JSONObject resulutObj) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
        View contentView = View.inflate(getActivity(), R.layout.order_dialog, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView tvDialogMessage = dialog.findViewById(R.id.tv_dialog_message);
        TextView tvDialogCancel = dialog.findViewById(R.id.tv_dialog_cancel);
        TextView tvDialogSure = dialog.findViewById(R.id.tv_dialog_sure);
        tvDialogCancel.setText("取消");
        tvDialogSure.setText("确认送达");
        tvDialogMessage.setText("是否确认送达？");

        dialog.findViewById(R.id.iv_dialog_close).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.ll_dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.ll_dialog_sure).setOnClickListener(v -> {
            if (orderList.size() > 0) {
                if (orderList.size() <= nowPosition) {
                    ToastUtil.showShort(getActivity(), "数据异常，请刷新页面重试");
                } else {
                    OrderInfo orderInfo = orderList.get(nowPosition);
                    String coordinate = resulutObj.optString("coordinateServer");
                    completeOrder(orderInfo, "0", "0", "1", coordinate);
                    dialog.dismiss();

                    showProcess("2");
                }

            }
        });
    }

    /**
     * 显示完成订单对话框
     */
    private void showCompleteOrderDialog(OrderInfo orderInfo, String submitType, String distance, String type) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
        View contentView = View.inflate(getActivity(), R.layout.order_dialog, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        LinearLayout ll_dialog_content = dialog.findViewById(R.id.ll_dialog_content);
        ll_dialog_content.setBackgroundResource(R.mipmap.btn_distance_tishi);
        TextView tvDialogMessage = dialog.findViewById(R.id.tv_dialog_message);
        TextView tvDialogCancel = dialog.findViewById(R.id.tv_dialog_cancel);
        TextView tvDialogSure = dialog.findViewById(R.id.tv_dialog_sure);
        tvDialogCancel.setText("取消");
        tvDialogSure.setText("确认送达");
        if ("normal".equals(type))
            tvDialogMessage.setText("是否确认送达？");
        else if ("unNormal".equals(type))
            tvDialogMessage.setText("距离顾客" + distance + "米，超出最大关单距离，确认送达？");
        else
            tvDialogMessage.setText("是否确认送达？");

        dialog.findViewById(R.id.iv_dialog_close).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.ll_dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.ll_dialog_sure).setOnClickListener(v -> {
            completeOrder(orderInfo, submitType, distance, "0", "");
            dialog.dismiss();

            showProcess("2");
        });
    }

    /**
     * Shows a cancelable spinner. "0", "1" and "2" pick the pickup, leaving and delivering texts;
     * any other value shows only the title.
     */
    private void showProcess(String indext) {
        progress = new ProgressDialog(getActivity());//progress初始化
        progress.setTitle("侠刻配送");
        if ("0".equals(indext))
            progress.setMessage("正在取餐中...");
        else if ("1".equals(indext))
            progress.setMessage("正在离店中...");
        else if ("2".equals(indext))
            progress.setMessage("正在送达中...");
        progress.setCancelable(true);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.show();
    }

    /**
     * 取餐
     *
     * @param orderInfo     订单信息
     * @param submitType    状态0，正常；1，异常（即判断距离不合格）
     * @param distanceGetOr 距离
     */
    private void getOrder(final OrderInfo orderInfo, String submitType, String distanceGetOr) {
        TDApplication tdApp = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(tdApp.getAppConfigInfo().getApplicationUrl());
        url.append("/m/order/start");

        Map<String, String> parametersMap = new HashMap<>();
        parametersMap.put("imei", StringUtil.isNull(tdApp.getImei()) ? SharedPreferencesUtil.getString(getActivity(), "save_imei", "") : tdApp.getImei());

        geoPoint = BaiduLocation.getMyPosition();
        if (geoPoint != null) {
            ltd = geoPoint.getLatitudeE6() / 1e6;
            lgd = geoPoint.getLongitudeE6() / 1e6;
        }
        String coord = ltd + "," + lgd;
        orderId = orderInfo.getOrderId();
        parametersMap.put("orderId", orderId);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        dateTime = sdf.format(new Date());
        parametersMap.put("arriveTime", dateTime);
        parametersMap.put("serviceStartTime", dateTime);
        // 获取当前位置经纬度
        parametersMap.put("coordinate", coord);
//        0，正常；1，异常（即判断距离不合格）
        parametersMap.put("submitType", submitType);
        parametersMap.put("distance", distanceGetOr);
        parametersMap.put("isQuJianPass", orderInfo.getIsQuJianPass());
        Log.e("取餐请求sb", url + "");
        if (StringUtil.isNull(coord)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final Intent mIntent = new Intent(getActivity(), SendingLocationService.class);
                mIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                getActivity().startForegroundService(mIntent);
            } else {
                final Intent mIntent = new Intent(getActivity(), SendingLocationService.class);
                mIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                getActivity().startService(mIntent);
            }
            ToastUtil.showShort(getActivity(), "未获取到位置，请点击刷新位置");
        } else if ("0.0,0.0".equals(coord)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final Intent mIntent = new Intent(getActivity(), SendingLocationService.class);
                mIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                getActivity().startForegroundService(mIntent);
            } else {
                final Intent mIntent = new Intent(getActivity(), SendingLocationService.class);
                mIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                getActivity().startService(mIntent);
            }
            ToastUtil.showShort(getActivity(), "未获取到位置，请点击刷新位置");
        } else {
            VolleyRequestUtil.RequestPost(getActivity(), url.toString(), "getordernew", parametersMap, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                @Override
                public void onMyError(VolleyError arg0) {
                    completeHandler.sendEmptyMessage(HANDLER_FAIL);
                }

                @Override
                public String onMySuccess(String arg0) {
                    arg0 = StringUtil.formatJSON(arg0);
                    Log.e("取餐str======", arg0 + "");
                    try {
                        JSONObject json = new JSONObject(arg0);
                        String result = json.getString("result");
                        String orderServerUrl = json.optString("msg");
                        Message message = new Message();
                        // Success carries no obj.
                        if ("true".equals(result)) {
                            message.what = HANDLER_START_SERVICE;
                        } else if ("distanceFalse".equals(result)) {
                            message.what = HANDLER_QC_DISTANCE_FAIL;
                            message.obj = json;
                        } else {
                            message.what = HANDLER_FAIL;
                            message.obj = orderServerUrl;
                        }
                        completeHandler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        completeHandler.sendEmptyMessage(HANDLER_FAIL);
                    }
                    return arg0;
                }
            }, false);
        }
    }

    /**
     * 送达
     *
     * @param orderInfo      订单信息
     * @param submitType     状态0，正常；1，异常（即判断距离不合格）
     * @param distanceComOr  距离
     * @param checkType      确认送达对话框中确认后为1，否则为0
     * @param coordinate 坐标
     */
    private void completeOrder(final OrderInfo orderInfo, String submitType, String distanceComOr, String checkType,String coordinate) {
        TDApplication tdApp = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(tdApp.getAppConfigInfo().getApplicationUrl());
        url.append("/m/order/complete");
        Map<String, String> parametersMap = new HashMap<>();
        parametersMap.put("imei", StringUtil.isNull(tdApp.getImei()) ? SharedPreferencesUtil.getString(getActivity(), "save_imei", "") : tdApp.getImei());
        geoPoint = BaiduLocation.getMyPosition();
        if (geoPoint != null) {
            ltd = geoPoint.getLatitudeE6() / 1e6;
            lgd = geoPoint.getLongitudeE6() / 1e6;
        }
        String coord = ltd + "," + lgd;
        orderId = orderInfo.getOrderId();
        parametersMap.put("orderId", orderId);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        dateTime = sdf.format(new Date());
        parametersMap.put("arriveTime", dateTime);
        parametersMap.put("serviceEndTime", dateTime);
        // A non-empty coordinate argument, which comes from the confirm dialog, replaces the
        // device position in the request. The no-fix check below still uses the device position.
        if (StringUtil.isNull(coordinate))
            // 未传坐标时，使用当前位置经纬度
            parametersMap.put("coordinate", coord);
        else
            parametersMap.put("coordinate", coordinate);
        //        0，正常；1，异常（即判断距离不合格）
        parametersMap.put("submitType", submitType);
        parametersMap.put("distance", distanceComOr);
        parametersMap.put("isQuJianPass", orderInfo.getIsQuJianPass());
        parametersMap.put("isShouJianPass", orderInfo.getIsShouJianPass());
        // courierTakePwd and customerTakePwd are always sent empty from this list.
        parametersMap.put("courierTakePwd", "");
        parametersMap.put("customerTakePwd", "");

        parametersMap.put("checkType", checkType);
        Log.e("完单请求sb", url + "");
        if (StringUtil.isNull(coord)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final Intent mIntent = new Intent(getActivity(), SendingLocationService.class);
                mIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                getActivity().startForegroundService(mIntent);
            } else {
                final Intent mIntent = new Intent(getActivity(), SendingLocationService.class);
                mIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                getActivity().startService(mIntent);
            }
            ToastUtil.showShort(getActivity(), "未获取到位置，请点击刷新位置");
        } else if ("0.0,0.0".equals(coord)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final Intent mIntent = new Intent(getActivity(), SendingLocationService.class);
                mIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                getActivity().startForegroundService(mIntent);
            } else {
                final Intent mIntent = new Intent(getActivity(), SendingLocationService.class);
                mIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                getActivity().startService(mIntent);
            }
            ToastUtil.showShort(getActivity(), "未获取到位置，请点击刷新位置");
        } else {
            VolleyRequestUtil.RequestPost(getActivity(), url.toString(), "completeorder", parametersMap, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                @Override
                public void onMyError(VolleyError arg0) {
                    completeHandler.sendEmptyMessage(HANDLER_FAIL);
                }

                @Override
                public String onMySuccess(String arg0) {
                    arg0 = StringUtil.formatJSON(arg0);
                    Log.e("完单str======", arg0 + "");
                    try {
                        JSONObject json = new JSONObject(arg0);
                        String result = json.getString("result");
                        String orderServerUrl = json.optString("msg");
                        Message message = new Message();
                        if ("true".equals(result)) {
                            message.what = HANDLER_END_SERVICE;
                        } else if ("distanceFalse".equals(result)) {
                            // Both distanceFalse and checkTure replies carry the JSON, because the
                            // follow-up dialogs read distance or coordinateServer from it.
                            message.obj = json;
                            message.what = HANDLER_DISTANCE_FAIL;
                        } else if ("checkTure".equals(result)) {
                            message.obj = json;
                            message.what = HANDLER_CHECK_TRUE;
                        } else {
                            message.what = HANDLER_FAIL;
                            message.obj = orderServerUrl;
                        }
                        completeHandler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        completeHandler.sendEmptyMessage(HANDLER_FAIL);
                    }
                    return arg0;
                }
            }, false);
        }
    }

    /**
     * These lists hold the one-shot 10-minute reminder timers and the repeating 5-minute reminder
     * timers. They are filled in list order by do4ResultSuccessOrder. A single order's timers are
     * found through the maps keyed by order id.
     */
    private final ArrayList<Timer> timerList = new ArrayList<>();
    private final ArrayList<Timer> timerfiveList = new ArrayList<>();
    private final Map<String, Timer> timerByOrder = new HashMap<>();
    private final Map<String, Timer> timerfiveByOrder = new HashMap<>();
    /**
     * Scratch references to the timer and task being scheduled; each is overwritten on the next
     * schedule. The lists and maps hold the timers that matter.
     */
    private Timer timerNew;
    private TimerTask task;
    private Timer timerNewfive;
    private TimerTask taskfive;

    /**
     * Removes the order's timer from the map and cancels it. An unknown or already removed id does
     * nothing, so calling this twice is harmless. Timer.cancel also has no effect after the first
     * call, so a later bulk cancel over the list cancels the same timer again without effect.
     */
    private void cancelOrderTimer(Map<String, Timer> timers, String id) {
        Timer timer = timers.remove(id);
        if (timer != null) {
            timer.cancel();
        }
    }

}
