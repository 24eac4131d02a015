/*
 * Lists the driver's orders that still wait for store arrival or pickup, loads them from the
 * server into a pull-to-refresh RecyclerView, and lets the driver mark arrival, pick up, transfer,
 * call, navigate or show a pickup code for each order. Every network call goes through Volley and
 * reports back by posting a Message to waitHandler, which dismisses the spinner, shows toasts,
 * rebuilds the list and broadcasts "autorefresh_wrof" and "autorefresh_wcof". A successful arrive,
 * pickup or transfer sets isAutoNext and calls srlWaitArrive.autoRefresh(), whose listener clears
 * orderList and reloads it; when that reload leaves the list empty, the ToLeaveStore callback
 * fires. Fields such as nowPosition, transOrderId, memoInfo and selectTransDriverPosition are
 * written by row taps and read later by dialogs or reply handlers, so each row handler sets them
 * before it starts its request.
 */
package com.elvirio.android.fragment.order;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.elvirio.android.pojo.TransDriverData;
import com.elvirio.android.service.SendingLocationService;
import com.elvirio.android.util.BDLocationUtil;
import com.elvirio.android.util.CreateQRBitmp;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配送到达店铺Fragment
 */

public class WaitArriveStoreFragment extends Fragment {

    /**
     * waitHandler is handed to BDLocationUtil.getUrgeTime from the urge badge, and the switch
     * below reacts to URGE_TIME_FAIL with a toast; every code here must differ from all other what
     * values, because waitHandler tells messages apart by what alone.
     */
    private static final int URGE_TIME_FAIL = 112;
    private static final int URGE_TIME_SYCCESS = 111;

    /**
     * Posted by getTransDriverData: on success obj is the whole parsed reply, which holds the
     * "data" array of drivers; on failure obj is the server's msg, or unset when the reply could
     * not be parsed or the request failed.
     */
    private final int GET_TRANS_DRIVER_SUCCESS = 43;
    private final int GET_TRANS_DRIVER_FAIL = 44;

    /**
     * Posted by transToDriver after a directed transfer; the failure branch only toasts and
     * notifies the sibling lists, and it leaves this list as it is.
     */
    private final int TRANS_TO_DRIVER_SUCCESS = 53;
    private final int TRANS_TO_DRIVER_FAIL = 54;

    private TDApplication application;

    /**
     * Each receiver is created and registered in onStart only while its field is null, and
     * unregistered and nulled in onDestroy, so it is registered at most once per fragment instance
     * even though onStart runs every time the screen returns.
     */
    private AutoRefreshWASFragmentReceiver autoRefreshWASFragmentReceiver;
    private RefreshWASFragmentReceiver refreshWASFragmentReceiver;

    /**
     * Inflated once: onCreateView inflates and runs initView only while this is null, so later
     * calls return the same view tree with its listeners and adapter already attached.
     */
    private View view;

    /**
     * Supplied through setRefeshUnrarrive; each pull-to-refresh calls its onRefrshCont, and the
     * null check there allows the fragment to run without it.
     */
    private WaitOrderCount waitOrderCount;

    private SmartRefreshLayout srlWaitArrive;
    private RecyclerView rlvWaitArrive;
    private DragFloatActionButton ivWaitArrive;

    private final int GET_WAIT_ARRIVE_STORE_ORDER_SUCCESS = 11;
    private final int GET_WAIT_ARRIVE_STORE_ORDER_FAIL = 12;

    /**
     * The one list behind WaitArriveStoreAdapter, which keeps this same reference, so every clear
     * or add must be followed by notifyDataSetChanged for the screen to match.
     */
    private final List<OrderInfo> orderList = new ArrayList<>();
    private WaitArriveStoreAdapter adapter;
    /**
     * True from the start of a pull-to-refresh until the order reply, success or failure, finishes
     * the header. While it is true the list's touch listener consumes touches and the row buttons
     * ignore taps, because orderList has just been cleared and row positions are stale.
     */
    private boolean isRefresh = false;
    private final int HANDLER_ARRIVED = 1;
    private final int HANDLER_FAIL = 5;
    private final int SUCCESS_TRANS_10 = 10;
    private final int FAILE_TRANS_11 = 14;
    /**
     * Built by the floating button from the orders whose task status is 1, then joined with commas
     * by arriveStore when it is called with status "1".
     */
    private ArrayList<String> idList;
    /**
     * Timestamp of the last arrive or pickup request in the pattern "yyyy-MM-dd HH:mm:ss SSS",
     * which adds milliseconds after a space and uses the device's default time zone.
     */
    private String dateTime;
    /**
     * Set by the handler after an arrive, pickup or transfer succeeds; do4ResultSuccessOrder reads
     * it to decide whether an emptied list should call ToLeaveStore, and clears it only when it
     * makes that call.
     */
    private boolean isAutoNext = false;
    /**
     * Copied from the application every time onCreateView runs.
     */
    private int isEnableTurnOrderStatus;
    private final int HANDLER_START_SERVICE = 2;
    private final int HANDLER_QC_CODE = 3;
    private final int HANDLER_QC_DISTANCE_FAIL = 55;
    /**
     * Holds the last dialog built by showProcess; the handler dismisses whatever this field refers
     * to when an arrive or pickup reply comes in.
     */
    private ProgressDialog progress;

    /**
     * Handler(Callback) binds to the looper of the thread that builds the fragment, so Volley
     * callbacks that post here have their UI work run on that thread. The callback always returns
     * false, and the Handler's own empty handleMessage then runs.
     */
    private final Handler waitHandler = new Handler(message -> {
        // Replies can arrive after the fragment has left its activity; every branch needs the
        // activity for toasts, strings or broadcasts, so such messages are dropped.
        if (getActivity() == null) {
            return false;
        }
        switch (message.what) {
            // Undirected transfer from postOrderRedeploy succeeded: the order leaves this driver,
            // so the list reloads and the two sibling lists are told to refresh as well.
            case SUCCESS_TRANS_10:
                isAutoNext = true;
                // Makes the autoRefresh below skip the stop and restart of SendingLocationService
                // once; the refresh listener sets the flag back to true afterwards.
                isNeedRefreshLocation = false;
                srlWaitArrive.autoRefresh();
                getActivity().sendBroadcast(new Intent("autorefresh_wrof"));
                getActivity().sendBroadcast(new Intent("autorefresh_wcof"));
                ToastUtil.showShort(getActivity(), "转单成功");
                break;
            // Transfer failed: the sibling lists are still told to refresh, but this list is not
            // reloaded. obj holds the server msg when the reply parsed without result "true", and
            // is unset when the message came from sendEmptyMessage.
            case FAILE_TRANS_11:

                getActivity().sendBroadcast(new Intent("autorefresh_wrof"));
                getActivity().sendBroadcast(new Intent("autorefresh_wcof"));

                String mesTrans = (String) message.obj;
                if (StringUtil.isNull(mesTrans)) {
                    ToastUtil.showShort(getActivity(), getString(R.string.server_erro));
                } else {
                    ToastUtil.showShort(getActivity(), mesTrans);
                }
                break;
            // Pickup confirmed by getOrder (result "true"); the spinner from showProcess("0") is
            // dismissed before the list reloads.
            case HANDLER_START_SERVICE:
                isAutoNext = true;
                if (progress != null) {
                    progress.dismiss();
                }
                isNeedRefreshLocation = false;
                srlWaitArrive.autoRefresh();
                getActivity().sendBroadcast(new Intent("autorefresh_wrof"));
                getActivity().sendBroadcast(new Intent("autorefresh_wcof"));
                ToastUtil.showShort(getActivity(), "取餐成功");
                break;
            // obj is the full reply from getOrderCode; showQCcodeDialog reads its "data" object.
            case HANDLER_QC_CODE:
                JSONObject objCode = (JSONObject) message.obj;
                showQCcodeDialog(objCode);
                break;
            // Arrival confirmed by arriveStore, whether for one row or for the batch from the
            // floating button.
            case HANDLER_ARRIVED:
                isAutoNext = true;
                if (progress != null) {
                    progress.dismiss();
                }
                isNeedRefreshLocation = false;
                srlWaitArrive.autoRefresh();
                getActivity().sendBroadcast(new Intent("autorefresh_wrof"));
                getActivity().sendBroadcast(new Intent("autorefresh_wcof"));
                ToastUtil.showShort(getActivity(), "到店成功");
                break;
            // Shared failure code for arriveStore, getOrder and getOrderCode. Unlike the transfer
            // failures it also reloads this list, so each row shows whatever state the server now
            // holds.
            case HANDLER_FAIL:
                if (progress != null) {
                    progress.dismiss();
                }

                getActivity().sendBroadcast(new Intent("autorefresh_wrof"));
                getActivity().sendBroadcast(new Intent("autorefresh_wcof"));

                String mes = (String) message.obj;
                if (StringUtil.isNull(mes)) {
                    ToastUtil.showShort(getActivity(), getString(R.string.server_erro));
                } else {
                    ToastUtil.showShort(getActivity(), mes);
                }
                isNeedRefreshLocation = false;
                srlWaitArrive.autoRefresh();
                break;
            case URGE_TIME_FAIL:
                ToastUtil.showShort(getActivity(), "获取催单时间失败");
                break;
            // The driver list has arrived; showTransDriverDataNew fills the adapter and then opens
            // the choice dialog, so the dialog opens only after this reply.
            case GET_TRANS_DRIVER_SUCCESS:
                JSONObject jsonObject = (JSONObject) message.obj;
                showTransDriverDataNew(jsonObject);
                break;
            case GET_TRANS_DRIVER_FAIL:
                String mess = (String) message.obj;
                if (StringUtil.isNull(mess)) {
                    ToastUtil.showShort(getActivity(), getString(R.string.server_erro));
                } else {
                    ToastUtil.showShort(getActivity(), mess);
                }
                break;
            case TRANS_TO_DRIVER_SUCCESS:
                isAutoNext = true;
                isNeedRefreshLocation = false;
                srlWaitArrive.autoRefresh();
                getActivity().sendBroadcast(new Intent("autorefresh_wrof"));
                getActivity().sendBroadcast(new Intent("autorefresh_wcof"));
                ToastUtil.showShort(getActivity(), "转单成功");
                break;
            case TRANS_TO_DRIVER_FAIL:

                getActivity().sendBroadcast(new Intent("autorefresh_wrof"));
                getActivity().sendBroadcast(new Intent("autorefresh_wcof"));

                String mes2 = (String) message.obj;
                if (StringUtil.isNull(mes2)) {
                    ToastUtil.showShort(getActivity(), getString(R.string.server_erro));
                } else {
                    ToastUtil.showShort(getActivity(), mes2);
                }
                break;
            // The refresh header is finished before parsing, so a JSONException from
            // do4ResultSuccessOrder is only logged and the header is still closed. obj is the
            // formatted reply string, parsed again there.
            case GET_WAIT_ARRIVE_STORE_ORDER_SUCCESS:
                if (isRefresh) {
                    srlWaitArrive.finishRefresh();
                    isRefresh = false;
                }
                try {
                    do4ResultSuccessOrder(message.obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // On failure, orderList may already have been cleared by the refresh listener or the
            // receiver; attaching or notifying the adapter makes the screen show that emptied list
            // rather than the old rows.
            case GET_WAIT_ARRIVE_STORE_ORDER_FAIL:
                if (isRefresh) {
                    srlWaitArrive.finishRefresh();
                    isRefresh = false;
                }
                if (adapter == null) {
                    adapter = new WaitArriveStoreAdapter(orderList);
                    adapter.setHasStableIds(true);
                    ((SimpleItemAnimator) rlvWaitArrive.getItemAnimator()).setSupportsChangeAnimations(false);
                    rlvWaitArrive.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                break;
            // The server answered "distanceFalse" to a pickup: the driver is too far from the
            // store. The spinner closes and a dialog offers a location refresh or a forced pickup.
            case HANDLER_QC_DISTANCE_FAIL:
                if (progress != null) {
                    progress.dismiss();
                }
                JSONObject object = (JSONObject) message.obj;
                showQCDsitanceFalse(object);
                break;
            default:
                break;
        }
        return false;
    });

    /**
     * Last known position in degrees, kept in fields: when BaiduLocation.getMyPosition() returns
     * null, getOrder sends the previous values, or 0.0 and 0.0 if no fix was ever read.
     */
    private GeoPoint geoPointNow;
    private double ltdNow;
    private double lgdNow;
    /**
     * Serial number of the row whose QR icon was tapped; showQCcodeDialog shows it when the code
     * reply comes back.
     */
    private String memoInfo;
    /**
     * This is set when a row's transfer or pickup button is tapped. The distance dialog's forced
     * pickup reads it later, after the list may have reloaded.
     */
    private int nowPosition; // 当前选择的订单

    /**
     * The orderId of the row whose transfer button was tapped, read by the transfer confirm button.
     */
    private String transOrderId;

    /**
     * -2 means nothing has been chosen, -1 means the undirected option (ll_un_content), and 0 or
     * more is an index into dataArrayList; the confirm button sends a different request for each
     * case.
     */
    private int selectTransDriverPosition = -2; // 选取转单骑手的position
    /**
     * Filled by showTransDriverDataNew and shown through transAdapter, which keeps this same
     * reference; the dialog clears it when it is closed or confirmed.
     */
    private final List<TransDriverData> dataArrayList = new ArrayList<>();
    private TransOrderAdapter transAdapter;

    /**
     * When true, the next pull-to-refresh also restarts SendingLocationService; the handler sets
     * it false before its own autoRefresh calls, and the listener resets it to true.
     */
    private boolean isNeedRefreshLocation = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflation and initView happen only once, but every call fetches the orders again and rereads
     * isEnableTurnOrderStatus.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_wait_arrive_store, container, false);
            initView();
        }

        application = (TDApplication) getActivity().getApplicationContext();

        // orderList is not cleared here, so a repeat load relies on the orderId check in
        // do4ResultSuccessOrder to avoid adding duplicate rows.
        getWaitArriveStoreOrder();

        isEnableTurnOrderStatus = application.getIsEnableTurnOrderStatus();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (autoRefreshWASFragmentReceiver == null) {
            autoRefreshWASFragmentReceiver = new AutoRefreshWASFragmentReceiver();
            // Broadcasts with action "refresh_wasf" are delivered to
            // AutoRefreshWASFragmentReceiver.
            IntentFilter filter = new IntentFilter("refresh_wasf");
            getActivity().registerReceiver(autoRefreshWASFragmentReceiver, filter);
        }
        if (refreshWASFragmentReceiver == null) {
            refreshWASFragmentReceiver = new RefreshWASFragmentReceiver();
            // Broadcasts with action "autorefresh_wasf" are delivered to
            // RefreshWASFragmentReceiver, which clears and reloads the list.
            IntentFilter filter2 = new IntentFilter("autorefresh_wasf");
            getActivity().registerReceiver(refreshWASFragmentReceiver, filter2);
        }
    }

    public class AutoRefreshWASFragmentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    /**
     * Clears and notifies before fetching, so old rows disappear at once and the dedupe in
     * do4ResultSuccessOrder cannot keep orders the server no longer returns. Unlike the
     * pull-to-refresh, it does not set isRefresh or restart the location service.
     */
    public class RefreshWASFragmentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            orderList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            getWaitArriveStoreOrder();
        }
    }

    /**
     * The receivers are removed in onDestroy rather than onStop, so broadcasts still reach them
     * while the fragment is stopped but not yet destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (autoRefreshWASFragmentReceiver != null) {
            getActivity().unregisterReceiver(autoRefreshWASFragmentReceiver);
            autoRefreshWASFragmentReceiver = null;
        }
        if (refreshWASFragmentReceiver != null) {
            getActivity().unregisterReceiver(refreshWASFragmentReceiver);
            refreshWASFragmentReceiver = null;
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

    private void initView() {
        srlWaitArrive = view.findViewById(R.id.srl_wait_arrive);
        rlvWaitArrive = view.findViewById(R.id.rlv_wait_arrive);
        // 悬浮按钮
        ivWaitArrive = view.findViewById(R.id.iv_wait_arrive);

        // Returning true consumes the event, so during a pull-to-refresh the list cannot be
        // scrolled or tapped while it is empty and reloading.
        rlvWaitArrive.setOnTouchListener((v, event) -> isRefresh);


        rlvWaitArrive.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        srlWaitArrive.setRefreshHeader(new MaterialHeader(getActivity()));
        // Order of steps: clear the list, make sure an adapter is attached and notified, set
        // isRefresh, then request. The reply reaches waitHandler later, and that is where the
        // header is finished and isRefresh is cleared.
        srlWaitArrive.setOnRefreshListener(refreshLayout -> {
            orderList.clear();
            if (adapter == null) {
                adapter = new WaitArriveStoreAdapter(orderList);
                adapter.setHasStableIds(true);
                ((SimpleItemAnimator) rlvWaitArrive.getItemAnimator()).setSupportsChangeAnimations(false);
                rlvWaitArrive.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            isRefresh = true;
            getWaitArriveStoreOrder();
            if (waitOrderCount != null) {
                waitOrderCount.onRefrshCont();
            }
            // Stopping and then starting SendingLocationService with SEND_LOCATION_SERVICE_ACTION
            // makes it run its start command again. From API 26 (O) on, startForegroundService is
            // the call for starting such a service, and the service must then go to the foreground
            // itself.
            if (isNeedRefreshLocation) {
                //刷新位置
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent sendingLocationServiceIntent = new Intent(getActivity(), SendingLocationService.class);
                    getActivity().stopService(sendingLocationServiceIntent);
                } else {
                    Intent sendingLocationServiceIntent = new Intent(getActivity(), SendingLocationService.class);
                    getActivity().stopService(sendingLocationServiceIntent);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent sendingLocationServiceIntent = new Intent(getActivity(), SendingLocationService.class);
                    sendingLocationServiceIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                    getActivity().startForegroundService(sendingLocationServiceIntent);
                } else {
                    Intent sendingLocationServiceIntent = new Intent(getActivity(), SendingLocationService.class);
                    sendingLocationServiceIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                    getActivity().startService(sendingLocationServiceIntent);
                }
            }
            // Set back after every refresh, so a false value set by the handler skips the restart
            // for one refresh only.
            isNeedRefreshLocation = true;
        });

        // 一键到店：一次提交所有待到店的订单
        ivWaitArrive.setOnClickListener(view -> {
            // The floating button submits a batch arrival for all listed orders that still wait
            // for arrival.
            if (orderList.size() == 0) {
                ToastUtil.showShort(getActivity(), "没有订单可到店！");
            } else {
                // Only orders with task status 1 are collected; orders at status 2 are already at
                // the store and are left out. If none has status 1, idList stays empty and the
                // joined orderId sent is an empty string.
                idList = new ArrayList<>();
                for (int i = 0; i < orderList.size(); i++) {
                    if (orderList.get(i).getOrderTaskStatus() == 1) {
                        idList.add(orderList.get(i).getOrderId());
                    }
                }
                // With status "1", arriveStore builds the orderId from idList and does not read
                // the OrderInfo it is given; the first row only fills the parameter.
                arriveStore(orderList.get(0), "1");
                showProcess("1");
            }
        });
    }

    private void getWaitArriveStoreOrder() {
        // With no network this posts the failure message and returns, so a pull-to-refresh header
        // that was started is still finished.
        if (!ManagerUtil.checkNetState(getActivity())) {
            waitHandler.sendEmptyMessage(GET_WAIT_ARRIVE_STORE_ORDER_FAIL);
            return;
        }
        // The device IMEI comes from the application, and when that is empty from the "save_imei"
        // preference; every request in this class uses this same fallback.
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        url.append("/m/order/driverhasreceived");
        url.append("?imei=");
        url.append(StringUtil.isNull(application.getImei()) ? SharedPreferencesUtil.getString(getActivity(), "save_imei", "")
                : application.getImei());

        url.append("&taskStatus=");
        url.append("1");
        url.append("&version=");
        url.append("2");
        Log.e("待到店订单请求sb", url + "");
        VolleyRequestUtil.RequestGet(getActivity(), url.toString(), "waitarrivestoreorder", new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("待到店订单str======", "" + str);
                try {
                    json = new JSONObject(str);
                    // getString throws JSONException when "result" is missing, and the catch turns
                    // that into a failure message; optString returns an empty string for a missing
                    // "msg".
                    String string = json.getString("result");
                    String msg = json.optString("msg");
                    Message message = new Message();
                    if ("true".equals(string)) {
                        message.what = GET_WAIT_ARRIVE_STORE_ORDER_SUCCESS;
                        // The formatted reply string is passed on and parsed again in
                        // do4ResultSuccessOrder on the handler's thread.
                        message.obj = str;
                    } else {
                        message.what = GET_WAIT_ARRIVE_STORE_ORDER_FAIL;
                        message.obj = msg;
                    }
                    waitHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    waitHandler.sendEmptyMessage(GET_WAIT_ARRIVE_STORE_ORDER_FAIL);
                }
                return str;
            }

            @Override
            public void onMyError(VolleyError error) {
                waitHandler.sendEmptyMessage(GET_WAIT_ARRIVE_STORE_ORDER_FAIL);
            }
        }, false);
    }

    /**
     * Reads "executingOrderInfos", turns each element back into a string and decodes it with Gson
     * into OrderInfo. It adds only orderIds not already in orderList and never removes any. For
     * example, with rows A and B and a reply of A and C, the list becomes A, B, C, which is why
     * callers clear the list first when they need an exact reload.
     */
    private void do4ResultSuccessOrder(String obj) throws JSONException {
        JSONObject jsonObj = new JSONObject(obj);
        JSONArray jsonArray = jsonObj.getJSONArray("executingOrderInfos");

        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++) {
            String str = jsonArray.getString(i);
            OrderInfo orderInfo = gson.fromJson(str, OrderInfo.class);

            boolean isHave = false;
            // Linear scan per incoming order, so the whole merge costs list size times reply size
            // comparisons.
            for (OrderInfo existing : orderList) {
                if (existing.getOrderId().equals(orderInfo.getOrderId())) {
                    isHave = true;
                    break;
                }
            }
            if (!isHave) {
                // New rows start as unread; rows already in the list keep their old OrderInfo
                // objects and flags.
                orderInfo.setRead(false);
                orderList.add(orderInfo);
            }
        }
        // After an action, an empty list means no order is left to arrive at or pick up: the
        // screen is notified and ToLeaveStore is called once. isAutoNext stays true when no
        // callback is set or when orders remain.
        if (isAutoNext) {
            if (orderList.size() == 0) {
                adapter.notifyDataSetChanged();
                if (toLeaveStore != null) {
                    isAutoNext = false;
                    toLeaveStore.toLeaveStore();
                }
            } else {
                if (adapter == null) {
                    adapter = new WaitArriveStoreAdapter(orderList);
                    adapter.setHasStableIds(true);
                    ((SimpleItemAnimator) rlvWaitArrive.getItemAnimator()).setSupportsChangeAnimations(false);
                    rlvWaitArrive.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            if (adapter == null) {
                adapter = new WaitArriveStoreAdapter(orderList);
                adapter.setHasStableIds(true);
                ((SimpleItemAnimator) rlvWaitArrive.getItemAnimator()).setSupportsChangeAnimations(false);
                rlvWaitArrive.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds dataArrayList from the reply's "data" array, taking "id" and "name" from each
     * entry. The adapter is created once and keeps the same list reference, so later dialogs reuse
     * it after a notify; the choice dialog opens in every case, even with no drivers.
     */
    private void showTransDriverDataNew(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray("data");
        int length = array.length();
        dataArrayList.clear();
        if (length <= 0) {
            if (transAdapter == null) {
                transAdapter = new TransOrderAdapter(getActivity(), dataArrayList);
            } else {
                transAdapter.notifyDataSetChanged();
            }
        } else {
            for (int i = 1; i < length; i++) {
                JSONObject dataObject = array.optJSONObject(i);

                TransDriverData transDriverData = new TransDriverData();
                String driverId = dataObject.optString("id");
                String driverName = dataObject.optString("name");
                transDriverData.setDriverId(driverId);
                transDriverData.setDriverName(driverName);
                dataArrayList.add(transDriverData);
            }
            if (transAdapter == null) {
                transAdapter = new TransOrderAdapter(getActivity(), dataArrayList);
            } else {
                transAdapter.notifyDataSetChanged();
            }
        }
        showTransSelectDialog();
    }

    /**
     * The argument is sent as orderId. This posts the IMEI and the order to /m/order/driverorder
     * without any target driver, which is the request used for the -1 choice in the transfer
     * dialog.
     */
    private void postOrderRedeploy(String status) {
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        url.append("/m/order/driverorder");
        Map<String, String> map = new HashMap<>();
        map.put("driverIMEI", StringUtil.isNull(application.getImei()) ?
                SharedPreferencesUtil.getString(getActivity(), "save_imei", "") : application.getImei());
        map.put("orderId", status);
        Log.e("转单sb===", url + "");
        VolleyRequestUtil.RequestPost(getActivity(), url.toString(), "transeorder", map, new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("转单str===", "" + str);
                try {
                    JSONObject obj = new JSONObject(str);
                    String string = obj.optString("result");
                    String msg = obj.optString("msg");
                    Message message = new Message();
                    // Only the exact string "true" counts as success; any other result, including
                    // a missing one (optString gives ""), follows the failure path with the server
                    // msg.
                    if ("true".equals(string)) {
                        message.what = SUCCESS_TRANS_10;
                    } else {
                        message.what = FAILE_TRANS_11;
                        message.obj = msg;
                    }
                    waitHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    waitHandler.sendEmptyMessage(FAILE_TRANS_11);
                }
                return str;
            }

            @Override
            public void onMyError(VolleyError error) {
                waitHandler.sendEmptyMessage(FAILE_TRANS_11);
            }
        }, false);
    }

    /**
     * A POST to the same "/m/order/orientatedTurn" path that getTransDriverData reads with GET;
     * here driverIdTo names the driver picked in the dialog.
     */
    private void transToDriver(String orderId, String driver) {
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        url.append("/m/order/orientatedTurn");
        Map<String, String> map = new HashMap<>();
        map.put("driverIMEI", StringUtil.isNull(application.getImei()) ?
                SharedPreferencesUtil.getString(getActivity(), "save_imei", "") : application.getImei());
        map.put("orderId", orderId);
        map.put("driverIdTo", driver);
        Log.e("定向转单sb======", url + "");
        VolleyRequestUtil.RequestPost(getActivity(), url.toString(), "transe2order", map, new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("定向转单str======", "" + str);
                try {
                    JSONObject obj = new JSONObject(str);
                    String string = obj.optString("result");
                    String msg = obj.optString("msg");
                    Message message = new Message();
                    if ("true".equals(string)) {
                        message.what = TRANS_TO_DRIVER_SUCCESS;
                        message.obj = obj;
                    } else {
                        message.what = TRANS_TO_DRIVER_FAIL;
                        message.obj = msg;
                    }
                    waitHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    waitHandler.sendEmptyMessage(TRANS_TO_DRIVER_FAIL);
                }
                return str;
            }

            @Override
            public void onMyError(VolleyError error) {
                waitHandler.sendEmptyMessage(TRANS_TO_DRIVER_FAIL);
            }
        }, false);
    }

    /**
     * A GET with the IMEI as a query parameter; the reply's "data" array holds the drivers to
     * choose from, and the success message carries the whole JSONObject.
     */
    private void getTransDriverData() {
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        url.append("/m/order/orientatedTurn");
        url.append("?driverIMEI=");
        url.append(StringUtil.isNull(application.getImei()) ? SharedPreferencesUtil.getString(getActivity(), "save_imei", "") : application.getImei());
        Log.e("转单骑手列表sb======", url + "");
        VolleyRequestUtil.RequestGet(getActivity(), url.toString(), "trans_driver_data", new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("转单列表str======", "" + str);
                try {
                    json = new JSONObject(str);
                    String string = json.getString("result");
                    String msg = json.optString("msg");
                    Message message = new Message();
                    if ("true".equals(string)) {
                        message.what = GET_TRANS_DRIVER_SUCCESS;
                        message.obj = json;
                    } else {
                        message.what = GET_TRANS_DRIVER_FAIL;
                        message.obj = msg;
                    }
                    waitHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    waitHandler.sendEmptyMessage(GET_TRANS_DRIVER_FAIL);
                }
                return str;
            }

            @Override
            public void onMyError(VolleyError error) {
                waitHandler.sendEmptyMessage(GET_TRANS_DRIVER_FAIL);
            }
        }, false);
    }

    /**
     * Without a network this returns without posting any message, so no dialog or toast appears.
     */
    private void getOrderCode(String orderId) {
        if (!ManagerUtil.checkNetState(getActivity())) {
            return;
        }
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        url.append("/m/mealCode/list");
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        Log.e("获取二维码sb", url.toString());
        VolleyRequestUtil.RequestPost(getActivity(), url.toString(), "orderqrcode", map, new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("获取二维码str", str);
                try {
                    JSONObject object = new JSONObject(str);
                    String string = object.getString("result");
                    String msg = object.optString("msg");
                    Message message = new Message();
                    // A true result carries the whole reply; the pickup code and position are read
                    // from its "data" object when the dialog is built.
                    if ("true".equals(string)) {
                        message.what = HANDLER_QC_CODE;
                        message.obj = object;
                    } else {
                        message.what = HANDLER_FAIL;
                        message.obj = msg;
                    }
                    waitHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return str;
            }

            @Override
            public void onMyError(VolleyError error) {
                waitHandler.sendEmptyMessage(HANDLER_FAIL);
            }
        }, false);
    }

    /**
     * Shows the pickup code as text and as a QR image built by CreateQRBitmp from takenCode with
     * the app logo bitmap, together with takenNos and the memoInfo stored by the tap. When
     * takenCode is empty, no dialog appears.
     */
    private void showQCcodeDialog(JSONObject object) {
        JSONObject data = object.optJSONObject("data");
        String takenCode = data.optString("takenCode");
        String takenNos = data.optString("takenNos");
        if (!StringUtil.isNull(takenCode)) {
            final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
            View inflate = View.inflate(getActivity(), R.layout.order_qc_code_dialog, null);
            dialog.setContentView(inflate);
            dialog.setCanceledOnTouchOutside(true);// 设置点击空白部分是否取消
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the window sizes itself to the
            // dialog's content in both directions.
            window.setLayout(-2, -2);// 设置宽高
            dialog.show();
            ImageView ivQC = dialog.findViewById(R.id.iv_qc_code);
            TextView tvOrderNo = dialog.findViewById(R.id.tv_qc_order_no);
            TextView tvCode = dialog.findViewById(R.id.tv_qc_code);
            TextView tvCoor = dialog.findViewById(R.id.tv_qc_coor);

            tvOrderNo.setText("流水号：" + memoInfo);
            tvCode.setText("取餐码:" + takenCode);
            tvCoor.setText("取餐坐标:" + takenNos);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo);
            Bitmap codBitmap = CreateQRBitmp.createQRCodeBitmap(takenCode, bitmap);
            ivQC.setImageBitmap(codBitmap);

            View viewClose = dialog.findViewById(R.id.iv_qc_code_close);
            viewClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * The dialog reads selectTransDriverPosition and transOrderId at confirm time, not when it
     * opens.
     */
    private void showTransSelectDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
        View inflate = View.inflate(getActivity(), R.layout.select_trans_order_dialog, null);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);// 设置点击空白部分是否取消
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(-2, -2);// 设置宽高
        dialog.show();
        final LinearLayout llUnStatusSelect = dialog.findViewById(R.id.ll_un_status_select);
        ListView lvTransData = dialog.findViewById(R.id.lv_trans_data);
        lvTransData.setAdapter(transAdapter);
        // The tapped row index becomes both the saved choice and the adapter's checked row, and
        // the undirected circle is cleared.
        lvTransData.setOnItemClickListener((parent, view, position, id) -> {
            selectTransDriverPosition = position;
            transAdapter.setChecked(position);
            transAdapter.notifyDataSetChanged();
            // 设置小圆圈背景
            llUnStatusSelect.setBackgroundResource(R.drawable.third_platform_unselect);
        });
        // Choosing the undirected option sets -1, unchecks every driver row and marks the circle
        // as selected.
        dialog.findViewById(R.id.ll_un_content).setOnClickListener(view -> {
            selectTransDriverPosition = -1;
            transAdapter.setChecked(-1);
            transAdapter.notifyDataSetChanged();
            llUnStatusSelect.setBackgroundResource(R.mipmap.btn_xuanzhong);
        });
        // Closing the dialog without confirming clears the driver list; the next transfer tap
        // fetches it again.
        dialog.findViewById(R.id.iv_trans_dialog_close).setOnClickListener(view -> {
            dataArrayList.clear();
            dialog.dismiss();
        });

        dialog.findViewById(R.id.btn_trans_confirm).setOnClickListener(view -> {
            // The orderId was taken from the tapped row, so a reload between opening the dialog
            // and confirming does not change which order is transferred.
            String orderId = transOrderId;
            // With nothing chosen, confirm just closes the dialog and sends no request.
            if (selectTransDriverPosition == -2) {
                dialog.dismiss();
            } else if (selectTransDriverPosition == -1) {
                postOrderRedeploy(orderId);
                dialog.dismiss();
            } else {
                // A chosen index is read against dataArrayList as it stands at confirm time; the
                // list is cleared only after the request has been started.
                transToDriver(orderId, dataArrayList.get(selectTransDriverPosition).getDriverId());
                dialog.dismiss();
            }
            dataArrayList.clear();
        });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call, so the
     * app needs no call permission. The call is then recorded against the order through
     * BDLocationUtil.callHistory.
     */
    private void showCallDialog(String number, String orderId) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
        View inflate = View.inflate(getActivity(), R.layout.order_dialog, null);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);// 设置点击空白部分是否取消
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(-2, -2);// 设置宽高
        dialog.show();
        TextView tvMessage = dialog.findViewById(R.id.tv_dialog_message);

        tvMessage.setText("确定要拨打" + number + "?");
        dialog.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                startActivity(intentPhone);
                BDLocationUtil.callHistory(getActivity(), orderId);
                dialog.dismiss();
            }
        });
    }

    /**
     * status "0" sends one row's orderId; status "1" sends the comma-joined idList from the
     * floating button; any other value sends no orderId at all. The reply comes back as
     * HANDLER_ARRIVED or HANDLER_FAIL.
     */
    private void arriveStore(OrderInfo orderInfo, String status) {
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        url.append("/m/order/arrived");
        Map<String, String> map = new HashMap<>();
        map.put("imei", StringUtil.isNull(application.getImei()) ? SharedPreferencesUtil.getString(getActivity(), "save_imei", "") : application.getImei());
        if ("0".equals(status)) {
            map.put("orderId", orderInfo.getOrderId());
        } else if ("1".equals(status)) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < idList.size(); i++) {
                stringBuffer.append(idList.get(i));
                // A comma is added after every id except the last: for ids a, b, c, i = 2 gives 3
                // - 2 = 1, so the result is "a,b,c".
                if (idList.size() - i != 1) {
                    stringBuffer.append(",");
                }
            }
            map.put("orderId", stringBuffer.toString());
        }

        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between calls.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        dateTime = sDateFormat.format(new Date());
        map.put("arriveTime", dateTime);
        Log.e("到店请求sb", url + "");
        VolleyRequestUtil.RequestPost(getActivity(), url.toString(), "arrivestore", map, new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("到店str======", "" + str);
                try {
                    JSONObject json = new JSONObject(str);
                    String string = json.getString("result");
                    String msg = json.optString("msg");
                    Message message = new Message();
                    if ("true".equals(string)) {
                        message.what = HANDLER_ARRIVED;
                    } else {
                        message.what = HANDLER_FAIL;
                        message.obj = msg;
                    }
                    waitHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    waitHandler.sendEmptyMessage(HANDLER_FAIL);
                }
                return str;
            }

            @Override
            public void onMyError(VolleyError error) {
                waitHandler.sendEmptyMessage(HANDLER_FAIL);
            }
        }, false);
    }

    /**
     * status is sent as submitType ("0" normal, "1" forced) and distance is passed through; the
     * first attempt sends distance "0", and the forced retry sends the distance the server
     * reported.
     */
    private void getOrder(OrderInfo orderInfo, String status, String distance) {
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        url.append("/m/order/start");
        Map<String, String> map = new HashMap<>();

        map.put("imei", StringUtil.isNull(application.getImei()) ? SharedPreferencesUtil.getString(getActivity(), "save_imei", "") : application.getImei());

        //获取当前位置
        geoPointNow = BaiduLocation.getMyPosition();
        if (geoPointNow != null) {
            // The map SDK's GeoPoint keeps coordinates as integers times 10^6; dividing by 1000000
            // gives degrees, for example 31230416 becoming 31.230416.
            int ltd = geoPointNow.getLatitudeE6();
            ltdNow = (double) ltd / 1000000;
            int lgd = geoPointNow.getLongitudeE6();
            lgdNow = (double) lgd / 1000000;
        }
        // Two doubles joined by a comma, for example "31.230416,121.473701"; before any fix both
        // fields are 0.0 and the text is exactly "0.0,0.0".
        String coordinate = ltdNow + "," + lgdNow;
        map.put("orderId", orderInfo.getOrderId());
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        dateTime = sDateFormat.format(new Date());
        map.put("arriveTime", dateTime);
        map.put("serviceStartTime", dateTime);
        map.put("coordinate", coordinate);
        map.put("submitType", status); // 0：正常操作  1：强制处理
        map.put("distance", distance);
        // The order's isQuJianPass value is sent back unchanged.
        map.put("isQuJianPass", orderInfo.getIsQuJianPass());

        Log.e("取餐请求sb", url + "");
        if (StringUtil.isNull(coordinate)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent sendingLocationServiceIntent = new Intent(getActivity(), SendingLocationService.class);
                sendingLocationServiceIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                getActivity().startForegroundService(sendingLocationServiceIntent);
            } else {
                Intent sendingLocationServiceIntent = new Intent(getActivity(), SendingLocationService.class);
                sendingLocationServiceIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                getActivity().startService(sendingLocationServiceIntent);
            }

            ToastUtil.showShort(getActivity(), "未获取到位置，请点击刷新位置");
            return;
        } else if ("0.0,0.0".equals(coordinate)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent sendingLocationServiceIntent = new Intent(getActivity(), SendingLocationService.class);
                sendingLocationServiceIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                getActivity().startForegroundService(sendingLocationServiceIntent);
            } else {
                Intent sendingLocationServiceIntent = new Intent(getActivity(), SendingLocationService.class);
                sendingLocationServiceIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                getActivity().startService(sendingLocationServiceIntent);
            }

            ToastUtil.showShort(getActivity(), "未获取到位置，请点击刷新位置");
            return;
        }
        VolleyRequestUtil.RequestPost(getActivity(), url.toString(), "getorderonnew", map, new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("取餐str======", "" + str);
                try {
                    JSONObject json = new JSONObject(str);
                    String string = json.getString("result");
                    String msg = json.optString("msg");
                    Message message = new Message();
                    if ("true".equals(string)) {
                        message.what = HANDLER_START_SERVICE;
                    } else if ("distanceFalse".equals(string)) {
                        message.what = HANDLER_QC_DISTANCE_FAIL;
                        message.obj = json;
                    } else {
                        message.what = HANDLER_FAIL;
                        message.obj = msg;
                    }
                    waitHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    waitHandler.sendEmptyMessage(HANDLER_FAIL);
                }
                return str;
            }

            @Override
            public void onMyError(VolleyError error) {
                waitHandler.sendEmptyMessage(HANDLER_FAIL);
            }
        }, false);
    }

    /**
     * Called by do4ResultSuccessOrder when an action leaves no orders here; it may be null, and
     * that is checked before the call.
     */
    private ToLeaveStore toLeaveStore;

    public ToLeaveStore getToLeaveStore() {
        return toLeaveStore;
    }

    public void setToLeaveStore(ToLeaveStore toLeaveStore) {
        this.toLeaveStore = toLeaveStore;
    }

    /**
     * Stores the listener whose onRefrshCont runs on every pull-to-refresh.
     */
    public void setRefeshUnrarrive(WaitOrderCount waitOrderCount) {
        this.waitOrderCount = waitOrderCount;
    }

    /**
     * Each call builds a new dialog. "0" gives the pickup message and "1" the arrival message; any
     * other value leaves the message unset. The dialog can be cancelled, which does not stop the
     * request.
     */
    private void showProcess(String status) {
        progress = new ProgressDialog(getActivity());
        progress.setTitle("侠刻配送");
        if ("0".equals(status)) {
            progress.setMessage("正在取餐中...");
        } else if ("1".equals(status)) {
            progress.setMessage("正在到店中...");
        }

        progress.setCancelable(true);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.show();
    }

    private void showQCDsitanceFalse(JSONObject obj) {
        String msg = obj.optString("msg");
        final String distance = obj.optString("distance");
        // The prompt joins the reported distance with the server message, for example distance
        // "850" gives a text that starts "距离门店850米，".
        DialogUtil.dialogMessage(getActivity(), getString(R.string.prompt_title), "距离门店" + distance + "米，" + msg, "确认取餐",
                "刷新位置", null, new DialogUtil.DialogOnClickListener() {
                    @Override
                    public void onDialogClick(DialogInterface dialog, int index, int which) {
                        // which == -6 restarts SendingLocationService so a new position is picked
                        // up, and reports success at once without waiting for a fix.
                        if (which == -6) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Intent sendingLocationServiceIntent = new Intent(getActivity(), SendingLocationService.class);
                                getActivity().stopService(sendingLocationServiceIntent);
                            } else {
                                Intent sendingLocationServiceIntent = new Intent(getActivity(), SendingLocationService.class);
                                getActivity().stopService(sendingLocationServiceIntent);
                            }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Intent sendingLocationServiceIntent = new Intent(getActivity(), SendingLocationService.class);
                                sendingLocationServiceIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                                getActivity().startForegroundService(sendingLocationServiceIntent);
                            } else {
                                Intent sendingLocationServiceIntent = new Intent(getActivity(), SendingLocationService.class);
                                sendingLocationServiceIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                                getActivity().startService(sendingLocationServiceIntent);
                            }
                            ToastUtil.showShort(getActivity(), "刷新成功");
                        } else if (which == -5) {
                            if (orderList != null) {
                                if (orderList.size() == 0) {
                                    ToastUtil.showShort(getActivity(), "取餐异常，请刷新当前页面");
                                } else if (orderList.size() <= nowPosition) {
                                    ToastUtil.showShort(getActivity(), "取餐异常，请刷新当前页面");
                                } else {
                                    OrderInfo orderInfo = orderList.get(nowPosition);
                                    // Resends with submitType "1" and the server's own distance,
                                    // so the server can accept the pickup despite the distance.
                                    getOrder(orderInfo, "1", distance);
                                }
                            } else {
                                ToastUtil.showShort(getActivity(), "请刷新当前页面");
                            }
                        }
                    }
                });
    }

    /**
     * Called once an arrive or pickup has left this list empty.
     */
    public interface ToLeaveStore {
        void toLeaveStore();
    }

    /**
     * Shows orderList without copying it; row actions write to the fragment's shared fields and
     * start requests whose replies come back to waitHandler.
     */
    private class WaitArriveStoreAdapter extends RecyclerView.Adapter<WaitArriveStoreAdapter.WaitArriveStoreHolder> {
        private final List<OrderInfo> orderInfos;

        public WaitArriveStoreAdapter(List<OrderInfo> orderInfos) {
            this.orderInfos = orderInfos;
        }

        /**
         * Repeats the time-label logic from onBindViewHolder each time a row comes back onto the
         * screen, so countdowns restart from the time left now instead of from when the row was
         * bound.
         */
        @Override
        public void onViewAttachedToWindow(final WaitArriveStoreHolder holder) {
            int position = holder.getAdapterPosition();
            OrderInfo orderInfo = orderInfos.get(position);

            // An empty isAppointment counts down to receiveTimeAppointment; "1" (immediate) does
            // the same and marks the row "即"; "2" (reserved) counts down to sendTimeAppointment
            // and shows the delivery window.
            if (StringUtil.isNull(orderInfo.getIsAppointment())) {
                if (StringUtil.isNull(orderInfo.getReceiveTimeAppointment())) {
                    // With no target time, the countdown is started at 0 and hidden, and the row
                    // is shown as overdue.
                    holder.cdvNoiOrderLeftTime.start(0);
                    holder.tvNoiOrderShengyu.setText("已超时");
                    holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#FFE83C35"));
                    holder.tvNoiOrderFenzhong.setVisibility(View.GONE);
                    holder.cdvNoiOrderLeftTime.setVisibility(View.GONE);
                    holder.tvNoiOrderEndTime.setText("");
                } else {
                    long day = ManagerUtil.getDay(orderInfo.getReceiveTimeAppointment());
                    if (day <= 0) {  //前端已经超时
                        holder.tvNoiOrderShengyu.setText("已超时");
                        holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#FFE83C35"));
                        holder.tvNoiOrderFenzhong.setVisibility(View.GONE);
                        holder.cdvNoiOrderLeftTime.setVisibility(View.GONE);
                    } else {
                        // CountdownView.start takes milliseconds, so getDay's result is treated as
                        // seconds: 600 becomes 600000 ms, a ten-minute countdown.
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
                if ("1".equals(orderInfo.getIsAppointment())) {        //即时单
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
                } else if ("2".equals(orderInfo.getIsAppointment())) { //预约单
                    holder.tvNoiOrderType.setText("预");
                    // When both ends parse, the label is the start time, a dash and the end time;
                    // with only sendTimeAppointment it shows that alone, and with neither the type
                    // mark is blanked as well.
                    String sendTimeAppointment = YmdHelper.parseTime(orderInfo.getSendTimeAppointment());
                    String sendTimeAppointments = YmdHelper.parseTime(orderInfo.getSendTimeAppointments());

                    if (StringUtil.isNull(sendTimeAppointment)) {
                        holder.tvNoiOrderType.setText("");
                        holder.tvNoiOrderEndTime.setText("");
                    } else {
                        if (StringUtil.isNull(sendTimeAppointments)) {
                            holder.tvNoiOrderEndTime.setText(sendTimeAppointment);
                        } else {
                            holder.tvNoiOrderEndTime.setText(sendTimeAppointments + "-" + sendTimeAppointment);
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
        }

        @Override
        public WaitArriveStoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same new_order_item layout; the holder looks up its views once in
            // its constructor.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_order_item, parent, false);
            return new WaitArriveStoreHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final WaitArriveStoreHolder holder, int position) {
            // All listeners below close over this row's orderInfo and num as they were at bind
            // time, so a tap always acts on the order this holder was last bound to.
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
                    if (day <= 0) {  //前端已经超时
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

                if ("1".equals(orderInfo.getIsAppointment())) {        //即时单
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
                } else if ("2".equals(orderInfo.getIsAppointment())) { //预约单
                    holder.tvNoiOrderType.setText("预");
                    String sendTimeAppointment = YmdHelper.parseTime(orderInfo.getSendTimeAppointment());
                    String sendTimeAppointments = YmdHelper.parseTime(orderInfo.getSendTimeAppointments());
                    if (StringUtil.isNull(sendTimeAppointment)) {
                        holder.tvNoiOrderType.setText("");
                        holder.tvNoiOrderEndTime.setText("");
                    } else {
                        if (StringUtil.isNull(sendTimeAppointments)) {
                            holder.tvNoiOrderEndTime.setText(sendTimeAppointment);
                        } else {
                            holder.tvNoiOrderEndTime.setText(sendTimeAppointments + "-" + sendTimeAppointment);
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

            // When a countdown reaches zero, the row switches to the overdue look without being
            // bound again.
            holder.cdvNoiOrderLeftTime.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    holder.tvNoiOrderShengyu.setText("已超时");
                    holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#FFE83C35"));
                    holder.tvNoiOrderFenzhong.setVisibility(View.GONE);
                    holder.cdvNoiOrderLeftTime.setVisibility(View.GONE);
                }
            });
            // The transfer, question, and assigned badges all show only for the value "1"; empty
            // or any other value hides them.
            if (StringUtil.isNull(orderInfo.getIsTurnToSend())) {
                holder.tvNoiOrderTransType.setVisibility(View.GONE);
            } else {
                if ("1".equals(orderInfo.getIsTurnToSend())) {
                    holder.tvNoiOrderTransType.setVisibility(View.VISIBLE);
                } else {
                    holder.tvNoiOrderTransType.setVisibility(View.GONE);
                }
            }
            if (StringUtil.isNull(orderInfo.getIsQuestion())) {
                holder.tvNoiOrderQuestionType.setVisibility(View.GONE);
            } else {
                if ("1".equals(orderInfo.getIsQuestion())) {
                    holder.tvNoiOrderQuestionType.setVisibility(View.VISIBLE);
                } else {
                    holder.tvNoiOrderQuestionType.setVisibility(View.GONE);
                }
            }

            if (StringUtil.isNull(orderInfo.getMemoInfo())) {
                holder.tvNoiOrderNumber.setText("");
            } else {
                holder.tvNoiOrderNumber.setText(orderInfo.getMemoInfo());
            }
            if (StringUtil.isNull(orderInfo.getKvsNo())) {
                holder.tvNoiOrderKvsNumber.setText("");
                holder.tvNoiOrderKvsNumber.setVisibility(View.GONE);
            } else {
                holder.tvNoiOrderKvsNumber.setText("KVS:" + orderInfo.getKvsNo());
                holder.tvNoiOrderKvsNumber.setVisibility(View.VISIBLE);
            }

            if (StringUtil.isNull(orderInfo.getReservedPlace())) {
                holder.tvNoiOrderStartAddress.setText("");
            } else {
                holder.tvNoiOrderStartAddress.setText(orderInfo.getReservedPlace());
            }

            // 送达地址与送达标签显示为灰色
            holder.tvNoiOrderEndAddress.setTextColor(Color.parseColor("#FF666666"));
            holder.llNoiSongdaTag.setBackgroundResource(R.drawable.qucan_gray_tag);
            holder.tvNoiSongdaTag.setTextColor(Color.parseColor("#ff999999"));

            String name = !StringUtil.isNull(orderInfo.getReceiveUserName()) ? orderInfo.getReceiveUserName() : "";
            String phone = !StringUtil.isNull(orderInfo.getBookingPersonPhone()) ? orderInfo.getBookingPersonPhone() : "";

            // With no receiver name, the label is two spaces followed by the phone number.
            if (StringUtil.isNull(orderInfo.getReceiveUserName())) {
                holder.tvNoiOrderGukeInfo.setText("  " + phone);
            } else {
                holder.tvNoiOrderGukeInfo.setText(name + "  " + phone);
            }

            String endAddress = StringUtil.isNull(orderInfo.getTargetAddress()) ? "" : orderInfo.getTargetAddress();
            holder.tvNoiOrderEndAddress.setText(endAddress);

            if (StringUtil.isNull(orderInfo.getDriveringKilometerNumber())) {
                holder.tvNoiOrderDistance.setText("");
            } else {
                // The cast to long drops the fraction, so 1234.9 is shown as "直线1234米".
                holder.tvNoiOrderDistance.setText("直线" + (long) orderInfo.getDriveringKilometerNumber() + "米");
            }

            if (StringUtil.isNull(orderInfo.getDirectionAngleDescription())) {
                holder.tvNoiOrderAngel.setText("");
            } else {
                holder.tvNoiOrderAngel.setText(orderInfo.getDirectionAngleDescription());
            }

            // The big-order badge shows only when isBigOrder is exactly "0".
            if ("0".equals(orderInfo.getIsBigOrder())) {
                holder.tvNoiOrderBigType.setVisibility(View.VISIBLE);
            } else {
                holder.tvNoiOrderBigType.setVisibility(View.GONE);
            }

            if (StringUtil.isNull(orderInfo.getIsAssign())) {
                holder.tvNoiOrderZhiType.setVisibility(View.GONE);
            } else {
                if ("1".equals(orderInfo.getIsAssign())) {
                    holder.tvNoiOrderZhiType.setVisibility(View.VISIBLE);
                } else {
                    holder.tvNoiOrderZhiType.setVisibility(View.GONE);
                }
            }

            // Status 1 shows the arrive button and status 2 the pickup button; any other status is
            // labeled pickup, but the click handler below acts only on 1 or 2.
            final int num = orderInfo.getOrderTaskStatus();
            if (num == 1) {
                holder.btnNoiSetOrder.setText("到店");
            } else if (num == 2) {
                holder.btnNoiSetOrder.setText("取餐");
            } else {
                holder.btnNoiSetOrder.setText("取餐");
            }

            holder.tvNoiOrderOperation.setText("转单");
            // Saves the row position and its orderId first, because the transfer dialog opens only
            // after the driver list comes back.
            holder.llNoiOrderOperation.setOnClickListener(view -> {
                if (!isRefresh) {
                    nowPosition = holder.getAdapterPosition(); // 得到当前的position
                    transOrderId = orderInfo.getOrderId();
                    getTransDriverData();
                }
            });

            holder.btnNoiSetOrder.setOnClickListener(view -> {
                if (!isRefresh) {
                    if (num == 1) {
                        // arriveStore's "0" means one order, while showProcess's "1" picks the
                        // arrival message; the two codes mean different things.
                        arriveStore(orderInfo, "0");
                        showProcess("1");
                    } else if (num == 2) {
                        // A first pickup attempt is a normal submit with distance "0". The server
                        // may answer "distanceFalse", whose forced pickup resends this row.
                        nowPosition = holder.getAdapterPosition();
                        getOrder(orderInfo, "0", "0");
                        showProcess("0");
                    }
                }
            });

            // Opens the order detail screen with the whole OrderInfo and the tag "1".
            holder.llNoiOrderContent.setOnClickListener(view -> {
                Intent intent = new Intent(getActivity(), StartingOrderDetailsActivity.class);
                intent.putExtra("orderInfo", orderInfo);
                intent.putExtra("tag", "1");
                startActivity(intent);
            });

            // "0" shows the urge mark "催" and "1" the complaint mark "投"; any other non-empty
            // value leaves the badge's visibility as the recycled view had it.
            if (StringUtil.isNull(orderInfo.getUrgeAndComplainType())) {
                holder.tvNoiOrderUrgeType.setVisibility(View.GONE);
            } else {
                if ("0".equals(orderInfo.getUrgeAndComplainType())) {
                    holder.tvNoiOrderUrgeType.setVisibility(View.VISIBLE);
                    holder.tvNoiOrderUrgeType.setText("催");
                } else if ("1".equals(orderInfo.getUrgeAndComplainType())) {
                    holder.tvNoiOrderUrgeType.setText("投");
                    holder.tvNoiOrderUrgeType.setVisibility(View.VISIBLE);
                }
            }

            // The urge lookup receives waitHandler, so its result comes back as a message in the
            // switch above.
            holder.tvNoiOrderUrgeType.setOnClickListener(view -> BDLocationUtil.getUrgeTime(getActivity(), orderInfo.getOrderId(), waitHandler));

            holder.llNoiOrderPhone.setOnClickListener(view -> {
                if (!StringUtil.isNull(orderInfo.getBookingPersonPhone())) {
                    showCallDialog(orderInfo.getBookingPersonPhone(), orderInfo.getOrderId());
                } else {
                    DialogUtil.showToast(getActivity(), R.string.mapview_get_phone_fail);
                }
            });

            // Navigation goes from the store (reservedPlace with its coordinate) to the delivery
            // address, with getWay supplying the end coordinate; without a network only a toast is
            // shown.
            holder.llNoiOrderNavigication.setOnClickListener(view -> {
                if (ManagerUtil.checkNetState(getActivity())) {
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

            // The QR icon is hidden only when isShowQRCode is 0.
            if (orderInfo.getIsShowQRCode() == 0) {
                holder.ivNoiQcCode.setVisibility(View.GONE);
            } else {
                holder.ivNoiQcCode.setVisibility(View.VISIBLE);
            }
            holder.ivNoiQcCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isRefresh) {
                        // memoInfo is saved before the request, because the code dialog is built
                        // later, from the reply, and reads it then.
                        memoInfo = orderInfo.getMemoInfo();
                        getOrderCode(orderInfo.getOrderId());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return orderInfos.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Holds the row's views, each looked up once, so binding does no findViewById calls.
         */
        public class WaitArriveStoreHolder extends RecyclerView.ViewHolder {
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
            private final TextView tvNoiQucanTag;
            private final TextView tvNoiSongdaTag;
            private final LinearLayout llNoiSongdaTag;
            private final LinearLayout llNoiQucanTag;
            private final TextView tvNoiOrderAngel;
            private final ImageView ivNoiQcCode;
            private final TextView tvNoiOrderKvsNumber;

            public WaitArriveStoreHolder(View view) {
                super(view);

                llNoiOrderContent = view.findViewById(R.id.ll_noi_order_content);
                tvNoiOrderType = view.findViewById(R.id.tv_noi_order_type);
                tvNoiOrderEndTime = view.findViewById(R.id.tv_noi_order_end_time);
                tvNoiOrderShengyu = view.findViewById(R.id.tv_noi_order_shengyu);
                tvNoiOrderFenzhong = view.findViewById(R.id.tv_noi_order_fenzhong);
                cdvNoiOrderLeftTime = view.findViewById(R.id.cdv_noi_order_left_time);
                tvNoiOrderNumber = view.findViewById(R.id.tv_noi_order_number);
                tvNoiOrderStartAddress = view.findViewById(R.id.tv_noi_order_start_address);
                tvNoiOrderEndAddress = view.findViewById(R.id.tv_noi_order_end_address);
                tvNoiOrderDistance = view.findViewById(R.id.tv_noi_order_distance);
                tvNoiOrderTransType = view.findViewById(R.id.tv_noi_order_trans_type);
                tvNoiOrderQuestionType = view.findViewById(R.id.tv_noi_order_question_type);
                tvNoiOrderZhiType = view.findViewById(R.id.tv_noi_order_zhi_type);
                llNoiOprating = view.findViewById(R.id.ll_noi_oprating);
                btnNoiSetOrder = view.findViewById(R.id.btn_noi_set_order);
                llNoiOrderOperation = view.findViewById(R.id.ll_noi_order_operation);
                tvNoiOrderOperation = view.findViewById(R.id.tv_noi_order_operation);
                tvNoiOrderBigType = view.findViewById(R.id.tv_noi_order_big_type);
                tvNoiOrderUrgeType = view.findViewById(R.id.tv_noi_order_urge_type);
                llNoiOrderPhone = view.findViewById(R.id.ll_noi_order_phone);
                llNoiOrderNavigication = view.findViewById(R.id.ll_noi_order_navigication);
                tvNoiOrderGukeInfo = view.findViewById(R.id.tv_noi_order_guke_info);
                tvNoiQucanTag = view.findViewById(R.id.tv_noi_qucan_tag);
                tvNoiSongdaTag = view.findViewById(R.id.tv_noi_songda_tag);
                llNoiSongdaTag = view.findViewById(R.id.ll_noi_songda_tag);
                llNoiQucanTag = view.findViewById(R.id.ll_noi_qucan_tag);
                tvNoiOrderAngel = view.findViewById(R.id.tv_noi_order_angel);
                ivNoiQcCode = view.findViewById(R.id.iv_noi_qc_code);
                tvNoiOrderKvsNumber = view.findViewById(R.id.tv_noi_order_kvs_number);
            }
        }
    }

    /**
     * Draws the drivers of dataArrayList with one checked row; checked copies what setChecked is
     * given and is -1 when no driver row is selected.
     */
    private class TransOrderAdapter extends BaseAdapter {
        private final Context context;
        private final LayoutInflater inflater;
        private final List<TransDriverData> datas;
        private int checked = -1;

        public TransOrderAdapter(Context context, List<TransDriverData> datas) {
            this.context = context;
            this.datas = datas;
            this.inflater = LayoutInflater.from(context);
        }

        public void setChecked(int position) {
            checked = position;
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

        /**
         * Reuses convertView through the ViewHolder kept in its tag; only the checked position
         * gets the selected background, and every other row is reset to the unselected one so
         * reused views do not keep an old mark.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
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
            holder.tv_tpi_name.setText(datas.get(position).getDriverName());

            if (checked == position) {
                holder.ll_tpi_select.setBackgroundResource(R.mipmap.btn_xuanzhong);
            } else {
                holder.ll_tpi_select.setBackgroundResource(R.drawable.third_platform_unselect);
            }

            return convertView;
        }

        private class ViewHolder {
            LinearLayout ll_tpi_content;
            LinearLayout ll_tpi_select;
            TextView tv_tpi_name;
        }
    }
}
