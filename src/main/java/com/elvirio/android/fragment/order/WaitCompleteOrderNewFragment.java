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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.android.volley.VolleyError;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elvirio.android.activity.more.ContactlessDeliveryActivity;
import com.elvirio.android.activity.order.RouteActivity;
import com.elvirio.android.activity.order.StartingOrderDetailsActivity;
import com.elvirio.android.adapter.DeparureShopDataAdapter;
import com.elvirio.android.fragment.bean.TradeAreaLeaveCusListBean;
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

/**
 * 待送达订单
 */
public class WaitCompleteOrderNewFragment extends Fragment {

    /**
     * Message codes for the urge-time lookup. completeHandler is handed to
     * BDLocationUtil.getUrgeTime from the row's urge badge, and its switch turns these two codes
     * into a parsed time list or a failure toast, so they must differ from every other code that
     * the same switch handles.
     */
    private static final int URGE_TIME_SYCCESS = 111;
    private static final int URGE_TIME_FAIL = 112;

    /**
     * Root view inflated on the first onCreateView and returned again on later calls, so initView
     * and its listeners are set up only once per fragment instance while the order fetch still
     * runs on every call.
     */
    private View view;
    /**
     * Pull-to-refresh container; its refresh listener, set in initView, is the main reload path,
     * and completeHandler calls autoRefresh on it after successful actions and on HANDLER_FAIL.
     */
    private SmartRefreshLayout srlWaitComplete;
    private RecyclerView rlvWaitComplete;
    /**
     * Single list of shown orders. The adapter keeps this same reference, so every change made
     * here must be followed by notifyDataSetChanged, and the field is final so the adapter's alias
     * cannot go stale. Server results are merged in without duplicate order ids, and the list is
     * emptied by a pull-to-refresh or by the autorefresh_wcof broadcast.
     */
    private final List<OrderInfo> orderList = new ArrayList<>();
    private WaitCompleteOrderAdapter adapter;
    /**
     * Adapter position of the row whose issue or send button was last tapped. Dialogs shown later
     * read the order back through it, so each read first checks that orderList is still longer
     * than this index, because a refresh may have shrunk the list in between.
     */
    private int nowPosition;
    /**
     * Message codes for completeHandler. The switch relies on all eighteen codes declared in this
     * class being distinct; reusing a value would send one reply down another reply's branch.
     */
    final private int GET_ISSUE_REASON_SUCCESS = 20;
    final private int GET_ISSUE_REASON_FAIL = 21;
    final private int SET_ISSUE_REASON_SUCCESS = 22;
    /**
     * Sent when the pickup request in getOrder succeeds; HANDLER_END_SERVICE below is its
     * counterpart for a successful delivery.
     */
    final private int HANDLER_START_SERVICE = 2;
    /**
     * Result codes of the store-stay count request; on success the reply's isLeaveCustomer flag
     * picks the leave button's image, and the failure code is ignored by the handler.
     */
    final private int ZHU_NUM_SUCCESS_5 = 5;
    final private int ZHU_NUM_FAIL_6 = 6;
    final private int HANDLER_END_SERVICE = 3;
    final private int SET_ISSUE_REASON_FAIL = 23;
    /**
     * Outcome of the order-list fetch. On success the message carries the raw reply string rather
     * than a parsed object, because do4ResultSuccessOrder parses it itself.
     */
    final private int GET_WAIT_ORDER_SUCCESS = 100;
    final private int GET_WAIT_ORDER_FAIL = 1013;
    /**
     * Generic failure code. Besides a toast it broadcasts two refresh intents and starts a
     * pull-to-refresh, so any request that reports it also reloads this list.
     */
    final private int HANDLER_FAIL = 7;
    /**
     * Distance codes: 55 comes from a pickup reply of distanceFalse, 56 from a delivery reply of
     * distanceFalse, and 57 from a delivery reply asking for a second confirmation.
     */
    final private int HANDLER_QC_DISTANCE_FAIL = 55;
    final private int HANDLER_DISTANCE_FAIL = 56;
    final private int HANDLER_CHECK_TRUE = 57;
    /**
     * Most recent reminder task and timer. Each timer is also stored in timerList or timerfiveList
     * and in the matching map, which is how it gets cancelled later; these fields only hold the
     * last one scheduled.
     */
    private TimerTask task;
    private Timer timerNew;
    private TimerTask taskfive;
    private Timer timerNewfive;
    /**
     * Receivers registered in onStart and unregistered in onDestroy; the null checks keep a second
     * onStart from registering the same receiver twice.
     */
    private AutoRefreshWCOFragmentReceiver autoRefreshWCOFragmentReceiver;
    private RefreshWCOFragmentReceiver refreshWCOFragmentReceiver;
    /**
     * True from the start of a pull-to-refresh until completeHandler or the offline check finishes
     * it. While set, the list swallows touches and the issue and send buttons ignore taps, so no
     * action reads orderList while it is being rebuilt.
     */
    private boolean isRefresh = false;
    /**
     * Created on first use and shared by both issue-reason pickers; it reads questionReasonList by
     * reference, so refilling that list and notifying is enough to change its rows.
     */
    private QuestionAdapter questionAdapter;
    private DragFloatActionButton ivWaitLeave;
    /**
     * Last known latitude and longitude in degrees. Both start at 0.0, so the string "0.0,0.0"
     * built from them means no position has been obtained yet; that string is the no-fix test used
     * throughout the class.
     */
    private double ltd;
    private double lgd;
    private GeoPoint geoPoint;
    /**
     * Order id of the current action. It is written by the issue button, getIssueReason, getOrder
     * and completeOrder, and read by setIssueReason and by the delivery-success branch to cancel
     * that order's reminders, so it must be set before either of those runs.
     */
    private String orderId;
    /**
     * Timestamp of the last pickup or delivery request, formatted down to milliseconds and sent as
     * both the arrival time and the service time.
     */
    private String dateTime;
    private final int LEAVE_CUSTOMER_SUCCESS = 18;
    private final int LEAVE_CUSTOMER_FAIL = 19;
    /**
     * Spinner shown during leave, pickup and delivery requests. showProcess replaces it with a new
     * dialog each time, and completeHandler dismisses whichever one is current when a reply
     * arrives.
     */
    private ProgressDialog progress;
    /**
     * Set after a successful pickup, delivery or issue submission. When the next list load finds
     * no orders and a toWaitReceive callback is present, the flag is cleared and the callback is
     * invoked.
     */
    private boolean isAutoNext = false;
    private ToWaitReceive toWaitReceive;
    /**
     * Callback told to recount orders after a pull-to-refresh and after every successful
     * leave-store reply.
     */
    private WaitOrderCount waitOrderCount;
    /**
     * Urge times parsed by showUrgeTime, each stored as a string behind a label prefix; entries
     * are appended on every parse.
     */
    private final List<String> urgeList = new ArrayList<>();
    /**
     * Backing list of questionAdapter, refilled from scratch each time an issue-reason picker is
     * prepared.
     */
    private final List<String> questionReasonList = new ArrayList<>();

    /**
     * Runs every routed server outcome on the UI side. Replies arrive here as Messages, so toasts,
     * dialogs and list updates happen on the thread whose Looper this Handler was created with
     * rather than inside the network callbacks.
     */
    private final Handler completeHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // A reply can arrive after the fragment has been detached; every branch below needs
            // the activity for toasts, broadcasts, strings or dialogs, so such a message is
            // dropped.
            if (getActivity() == null) return false;
            switch (msg.what) {
                case URGE_TIME_SYCCESS:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    showUrgeTime(jsonObject);
                    break;
                case URGE_TIME_FAIL:
                    ToastUtil.showShort(getActivity(), "获取催单时间失败");
                    break;
                case GET_WAIT_ORDER_SUCCESS:
                    // The refresh spinner is stopped before parsing, so it ends even if the reply
                    // turns out to be malformed.
                    if (isRefresh) {
                        srlWaitComplete.finishRefresh();
                        isRefresh = false;
                    }
                    try {
                        String obj = msg.obj.toString();
                        // A JSONException from parsing is only printed; the list and the adapter
                        // then stay as they were before this reply.
                        do4ResultSuccessOrder(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case GET_WAIT_ORDER_FAIL:
                    if (isRefresh) {
                        srlWaitComplete.finishRefresh();
                        isRefresh = false;
                    }
                    // Even on failure an adapter is attached or notified, so a list just cleared
                    // by the refresh listener is drawn empty instead of keeping stale rows on
                    // screen.
                    if (adapter == null) {
                        adapter = new WaitCompleteOrderAdapter(orderList);
                        adapter.setHasStableIds(true);
                        ((SimpleItemAnimator) rlvWaitComplete.getItemAnimator()).setSupportsChangeAnimations(false);
                        rlvWaitComplete.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case HANDLER_CHECK_TRUE:
                    // The server wants the delivery confirmed again; the dialog resubmits with
                    // checkType "1" and the reply's coordinateServer value.
                    if (progress != null) {
                        progress.dismiss();
                    }
                    JSONObject resultJson = (JSONObject) msg.obj;
                    showCompleteOrderNormalDialog(resultJson);
                    break;
                case HANDLER_FAIL:
                    if (progress != null) {
                        progress.dismiss();
                    }
                    if (isRefresh) {
                        srlWaitComplete.finishRefresh();
                        isRefresh = false;
                    }
                    // These two broadcasts ask the other order screens to refresh themselves as
                    // well, since a failed action may have changed their lists too.
                    getActivity().sendBroadcast(new Intent("autorefresh_wrof"));
                    getActivity().sendBroadcast(new Intent("autorefresh_wasf"));
                    String errorMessage = (String) msg.obj;
                    // msg.obj is null when the failure came through sendEmptyMessage, and then the
                    // generic server-error string is shown instead.
                    if (StringUtil.isNull(errorMessage)) {
                        ToastUtil.showShort(getActivity(), getString(R.string.server_erro));
                    } else {
                        ToastUtil.showShort(getActivity(), errorMessage);
                    }
                    // Cleared just before autoRefresh so the refresh listener skips its
                    // stop-and-start of the location service this once; the listener sets the flag
                    // back to true when it finishes.
                    isNeedRefreshLocation = false;
                    srlWaitComplete.autoRefresh();
                    break;
                case GET_ISSUE_REASON_SUCCESS:
                    JSONObject jsonObjectCause = (JSONObject) msg.obj;
                    showIssueReasonNew(jsonObjectCause);
                    break;
                case GET_ISSUE_REASON_FAIL:
                    String unEmpty = (String) msg.obj;
                    if (StringUtil.isNull(unEmpty)) {
                        ToastUtil.showShort(getActivity(), getString(R.string.server_erro));
                    } else {
                        ToastUtil.showShort(getActivity(), unEmpty);
                    }
                    break;
                case SET_ISSUE_REASON_SUCCESS:
                    // isAutoNext lets the reload that follows invoke toWaitReceive if the issued
                    // order was the last one in the list.
                    isAutoNext = true;
                    isNeedRefreshLocation = false;
                    srlWaitComplete.autoRefresh();
                    getActivity().sendBroadcast(new Intent("autorefresh_wrof"));
                    getActivity().sendBroadcast(new Intent("autorefresh_wasf"));
                    ToastUtil.showShort(getActivity(), "提交问题单成功");
                    break;
                case SET_ISSUE_REASON_FAIL:
                    showCommitFail((String) msg.obj);
                    break;
                case HANDLER_DISTANCE_FAIL:
                    if (progress != null) {
                        progress.dismiss();
                    }
                    JSONObject object = (JSONObject) msg.obj;
                    showDistanceFalse(object);
                    break;
                case HANDLER_QC_DISTANCE_FAIL:
                    if (progress != null) {
                        progress.dismiss();
                    }
                    JSONObject qcDistance = (JSONObject) msg.obj;
                    showQCDsitanceFalse(qcDistance);
                    break;
                case HANDLER_END_SERVICE:
                    if (progress != null) {
                        progress.dismiss();
                    }
                    isAutoNext = true;
                    //取消10分钟计时提醒
                    Timer nowTimer = timerMap.get(orderId);
                    // orderId was set by completeOrder for this delivery, so only that order's
                    // reminders stop. The cancelled timers stay in timerList and timerfiveList,
                    // where a later bulk cancel does no harm because Timer.cancel has no effect on
                    // an already cancelled timer.
                    if (nowTimer != null) {
                        nowTimer.cancel();
                    }
                    //取消5分钟计时提醒
                    nowTimer = timerfiveMap.get(orderId);
                    if (nowTimer != null) {
                        nowTimer.cancel();
                    }
                    isNeedRefreshLocation = false;
                    srlWaitComplete.autoRefresh();
                    getActivity().sendBroadcast(new Intent("autorefresh_wrof"));
                    getActivity().sendBroadcast(new Intent("autorefresh_wasf"));
                    ToastUtil.showShort(getActivity(), "送达成功");
                    break;
                case HANDLER_START_SERVICE:
                    if (progress != null) {
                        progress.dismiss();
                    }
                    isAutoNext = true;
                    isNeedRefreshLocation = false;
                    srlWaitComplete.autoRefresh();
                    getActivity().sendBroadcast(new Intent("autorefresh_wrof"));
                    getActivity().sendBroadcast(new Intent("autorefresh_wasf"));
                    ToastUtil.showShort(getActivity(), "取餐成功");
                    break;
                case ZHU_NUM_SUCCESS_5:
                    JSONObject obj = (JSONObject) msg.obj;
                    String isLeaveCustomer = obj.optString("isLeaveCustomer");
                    // "0" shows the leave-store button and "1" the already-left image; any other
                    // value leaves the current image in place.
                    if ("0".equals(isLeaveCustomer)) {
                        ivWaitLeave.setBackgroundResource(R.mipmap.btn_lidian);
                    } else if ("1".equals(isLeaveCustomer)) {
                        ivWaitLeave.setBackgroundResource(R.mipmap.btn_yilidian);
                    }
                    break;
                case ZHU_NUM_FAIL_6:
                    break;

                case LEAVE_CUSTOMER_FAIL:
                    if (progress != null) {
                        progress.dismiss();
                    }
                    JSONObject resultJson1 = (JSONObject) msg.obj;
                    showLeaveFail(resultJson1);
                    break;
                case LEAVE_CUSTOMER_SUCCESS:
                    // A successful call still lets the status field decide the icon: only "1"
                    // marks the courier as having left, while the server message is shown in
                    // either case.
                    if (progress != null) {
                        progress.dismiss();
                    }
                    JSONObject obj1 = (JSONObject) msg.obj;
                    String msg1 = obj1.optString("msg");
                    String result = obj1.optString("status");
                    if ("1".equals(result)) {
                        ToastUtil.showShort(getActivity(), msg1);
                        ivWaitLeave.setBackgroundResource(R.mipmap.btn_yilidian);
                    } else {
                        ToastUtil.showShort(getActivity(), msg1);
                    }
                    // Whatever the status, the owner is asked to refresh its order counts after a
                    // leave reply.
                    if (waitOrderCount != null) {
                        waitOrderCount.onRefrshCont();
                    }
                    break;
            }
            // Returning false lets Handler.handleMessage run after this callback; for a plain
            // Handler that method does nothing.
            return false;
        }
    });
    /**
     * Every reminder timer scheduled since the last bulk cancel, kept so they can all be cancelled
     * at once on refresh, on an empty load, on the autorefresh broadcast and on destroy.
     */
    private final ArrayList<Timer> timerList = new ArrayList<>();
    private final ArrayList<Timer> timerfiveList = new ArrayList<>();
    /**
     * The same timers keyed by order id, for cancelling a single order's reminder. A second
     * schedule for the same id replaces the map entry, while the earlier timer remains in the
     * list.
     */
    private final Map<String, Timer> timerMap = new HashMap<>();
    private final Map<String, Timer> timerfiveMap = new HashMap<>();
    /**
     * One-based number of the picked issue reason, that is the row position plus one; -2 means
     * nothing has been picked. For example tapping the first row stores 1.
     */
    private int selectQuestionPosition = -2;
    /**
     * Whether the refresh listener should restart the location service. completeHandler clears it
     * before each of its own autoRefresh calls and the listener resets it at the end, so refreshes
     * started by completeHandler leave the service running.
     */
    private boolean isNeedRefreshLocation = true;

    /**
     * Inflates only once, then on every call reloads the orders and, when a position is known,
     * asks for the leave-store status with isStates false, which can end in updating the leave
     * button image through getResgineNum. Without a position only a toast is shown and the leave
     * status is not requested.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_wait_complete_order, container, false);
            initView();
        }
        //获取待送达订单信息
        getWaitGetOrder();
        GeoPoint point1 = BaiduLocation.getMyPosition();
        if (point1 != null) {
            // getLatitudeE6 gives whole micro-degrees, so dividing by 1e6 yields degrees; for
            // example 31230416 becomes 31.230416. When no point is available the previous values
            // are kept.
            ltd = point1.getLatitudeE6() / 1e6;
            lgd = point1.getLongitudeE6() / 1e6;
        }
        String coorDinate = ltd + "," + lgd;
        // Double.toString(0.0) is "0.0", so this string matches only while both coordinates are
        // still exactly zero; a position such as 31.2 and 121.5 gives "31.2,121.5" and proceeds to
        // the status request.
        if ("0.0,0.0".equals(coorDinate)) {
            ToastUtil.showShort(getActivity(), "未获取到位置，请点击刷新位置");
        } else {
            getCheckOutStates(coorDinate, false);
        }
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Registers both refresh receivers against the host activity. They stay registered through
     * onStop, which only calls super, so a broadcast can reach this fragment while it is not
     * visible; onDestroy is where they are removed.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (autoRefreshWCOFragmentReceiver == null) {
            autoRefreshWCOFragmentReceiver = new AutoRefreshWCOFragmentReceiver();
            // The receiver listening for refresh_wcof has an empty onReceive, so that broadcast
            // causes no work here.
            IntentFilter intentFilter = new IntentFilter("refresh_wcof");
            getActivity().registerReceiver(autoRefreshWCOFragmentReceiver, intentFilter);
        }
        if (refreshWCOFragmentReceiver == null) {
            refreshWCOFragmentReceiver = new RefreshWCOFragmentReceiver();
            // autorefresh_wcof is the broadcast that clears and reloads the list, through
            // RefreshWCOFragmentReceiver.
            IntentFilter intentFilter = new IntentFilter("autorefresh_wcof");
            getActivity().registerReceiver(refreshWCOFragmentReceiver, intentFilter);
        }

    }

    /**
     * Unregisters through getActivity(), which must still return the host activity at this point;
     * the fields are nulled so a later onStart would register fresh receivers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (autoRefreshWCOFragmentReceiver != null) {
            getActivity().unregisterReceiver(autoRefreshWCOFragmentReceiver);
            autoRefreshWCOFragmentReceiver = null;
        }
        if (refreshWCOFragmentReceiver != null) {
            getActivity().unregisterReceiver(refreshWCOFragmentReceiver);
            refreshWCOFragmentReceiver = null;
        }

        //取消10分钟计时提醒
        if (timerList != null && timerList.size() != 0) {
            // Each reminder timer is cancelled and purged and its slot set to null, so no reminder
            // notification fires after the fragment is destroyed; the lists keep their length.
            for (int i = 0; i < timerList.size(); i++) {
                Timer nowTimer = timerList.get(i);
                nowTimer.cancel();
                timerList.get(i).purge();
                timerList.set(i, null);
            }

        }
        //取消5分钟计时提醒
        if (timerfiveList != null && timerfiveList.size() != 0) {
            for (int i = 0; i < timerfiveList.size(); i++) {
                Timer nowTimer = timerfiveList.get(i);
                nowTimer.cancel();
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
     * Looks up the views and wires the leave button, the list's touch guard and the
     * pull-to-refresh listener; it runs once, because onCreateView calls it only when the root
     * view is first inflated.
     */
    private void initView() {
        srlWaitComplete = view.findViewById(R.id.srl_wait_complete);
        rlvWaitComplete = view.findViewById(R.id.rlv_wait_complete);
        ivWaitLeave = view.findViewById(R.id.iv_wait_leave);
        ivWaitLeave.setBackgroundResource(R.mipmap.btn_lidian);
        // The leave button reads a fresh position and starts the leave flow with isStates true:
        // getCheckOutStates then either fetches the store list for the multi-store picker or posts
        // the leave request directly.
        ivWaitLeave.setOnClickListener(v -> {
            GeoPoint point = BaiduLocation.getMyPosition();
            if (point != null) {
                ltd = point.getLatitudeE6() / 1e6;
                lgd = point.getLongitudeE6() / 1e6;
            }
            String coorDinate = ltd + "," + lgd;
            if ("0.0,0.0".equals(coorDinate)) {
                ToastUtil.showShort(getActivity(), "未获取到位置，请点击刷新位置");
            } else {
                getCheckOutStates(coorDinate, true);

            }
        });

        // Returning isRefresh from onTouch consumes every touch during a refresh, so rows cannot
        // be tapped or scrolled while orderList is empty and being reloaded.
        rlvWaitComplete.setOnTouchListener((v, event) -> isRefresh);
        rlvWaitComplete.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        srlWaitComplete.setRefreshHeader(new MaterialHeader(getActivity()));
        // Reload order: empty the list and notify the adapter first so no row points into old
        // data, mark the refresh, cancel all reminder timers, then refetch. The timers must go
        // because do4ResultSuccessOrder schedules reminders only for orders appended past the
        // list's current size, and after this clear every loaded order counts as new and receives
        // fresh timers.
        srlWaitComplete.setOnRefreshListener(refreshLayout -> {
            orderList.clear();
            if (adapter == null) {
                adapter = new WaitCompleteOrderAdapter(orderList);
                adapter.setHasStableIds(true);
                ((SimpleItemAnimator) rlvWaitComplete.getItemAnimator()).setSupportsChangeAnimations(false);

                rlvWaitComplete.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Set before the fetch so completeHandler knows to call finishRefresh when the reply
            // or failure arrives.
            isRefresh = true;

            //取消10分钟计时提醒
            if (timerList != null && timerList.size() != 0) {
                for (int i = 0; i < timerList.size(); i++) {
                    Timer nowTimer = timerList.get(i);
                    nowTimer.cancel();
                }
                timerList.clear();
            }
            //取消5分钟计时提醒
            if (timerfiveList != null && timerfiveList.size() != 0) {
                for (int i = 0; i < timerfiveList.size(); i++) {
                    Timer nowTimer = timerfiveList.get(i);
                    nowTimer.cancel();
                }
                timerfiveList.clear();
            }

            GeoPoint point = BaiduLocation.getMyPosition();
            if (point != null) {
                ltd = point.getLatitudeE6() / 1e6;
                lgd = point.getLongitudeE6() / 1e6;
            }
            String coorDinate = ltd + "," + lgd;
            if ("0.0,0.0".equals(coorDinate)) {
                ToastUtil.showShort(getActivity(), "未获取到位置，请点击刷新位置");
            } else {
                getCheckOutStates(coorDinate, false);
            }
            // The order fetch runs whether or not a position was found above; only the
            // leave-status request depends on the position.
            getWaitGetOrder();
            if (waitOrderCount != null) {
                waitOrderCount.onRefrshCont();
            }

            // Stopping and then starting SendingLocationService restarts it. From Android O onward
            // a service started while the app may be in the background must go through
            // startForegroundService; the two stopService branches do the same thing.
            if (isNeedRefreshLocation) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent intentLocation = new Intent(getActivity(), SendingLocationService.class);
                    getActivity().stopService(intentLocation);
                } else {
                    Intent intentLocation = new Intent(getActivity(), SendingLocationService.class);
                    getActivity().stopService(intentLocation);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent intentLocation = new Intent(getActivity(), SendingLocationService.class);
                    intentLocation.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                    getActivity().startForegroundService(intentLocation);
                } else {
                    Intent intentLocation = new Intent(getActivity(), SendingLocationService.class);
                    intentLocation.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                    getActivity().startService(intentLocation);
                }
            }
            // Reset so the next refresh restarts the service again unless completeHandler clears
            // the flag before it.
            isNeedRefreshLocation = true;

        });
    }

    //解析催单时间
    private void showUrgeTime(JSONObject jsonObject) {
        // Expects a data array of objects with a time field; each time is appended to urgeList
        // behind a label prefix.
        JSONArray data = jsonObject.optJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject timeObj = data.optJSONObject(i);
            String time = timeObj.optString("time");
            urgeList.add("催单时间:" + time);
        }
    }

    //获取驻店数量
    private void getResgineNum() {
        // Asks for the store-stay count with a GET whose driverImei parameter falls back to the
        // save_imei preference when the application holds no IMEI, the same fallback every request
        // in this class uses.
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        url.append("/m/order/executingOrdersZd");
        url.append("?driverImei=");
        if (StringUtil.isNull(application.getImei())) {
            url.append(SharedPreferencesUtil.getString(getActivity(), "save_imei", ""));
        } else {
            url.append(application.getImei());
        }
        Log.e("待送达_驻店数量sb", url + "");
        VolleyRequestUtil.RequestGet(getActivity(), url.toString(), "orderregisternumcomplete", new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                result = StringUtil.formatJSON(result);
                Log.e("待送达_驻店数量str======", "" + result);
                try {
                    json = new JSONObject(result);
                    // getString throws when result is missing, which sends the fail code through
                    // the catch; a present but non-true result sends the fail code with the server
                    // message.
                    String resultCode = json.getString("result");
                    String msg = json.optString("msg");

                    Message message = new Message();
                    if ("true".equals(resultCode)) {
                        // The whole parsed reply is passed on because the handler reads
                        // isLeaveCustomer from it.
                        message.what = ZHU_NUM_SUCCESS_5;
                        message.obj = json;
                    } else {
                        message.what = ZHU_NUM_FAIL_6;
                        message.obj = msg;
                    }
                    completeHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    completeHandler.sendEmptyMessage(ZHU_NUM_FAIL_6);
                }
                return result;
            }

            @Override
            public void onMyError(VolleyError error) {
                completeHandler.sendEmptyMessage(ZHU_NUM_FAIL_6);
            }

        }, false);
    }

    //获取待送达订单
    private void getWaitGetOrder() {
        //检测是否打开网络
        if (!ManagerUtil.checkNetState(getActivity())) {
            // Offline means no request is made and therefore no reply will reach completeHandler,
            // so the refresh spinner has to be closed here.
            if (isRefresh) {
                srlWaitComplete.finishRefresh();
                isRefresh = false;
            }
            return;
        }

        // Fetches the orders awaiting delivery with a GET carrying the IMEI, taskStatus 3 and
        // version 2; the raw reply goes to GET_WAIT_ORDER_SUCCESS, while a false result, a missing
        // result field or a network error goes to GET_WAIT_ORDER_FAIL.
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        url.append("/m/order/driverhasreceived");

        Map<String, String> params = new HashMap<>();
        url.append("?imei=");
        if (StringUtil.isNull(application.getImei())) {
            url.append(SharedPreferencesUtil.getString(getActivity(), "save_imei", ""));
        } else {
            url.append(application.getImei());
        }
        url.append("&taskStatus=");
        url.append("3");
        url.append("&version=");
        url.append("2");
        Log.e("待送达订单请求sb", url + "");
        VolleyRequestUtil.RequestGet(getActivity(), url.toString(), "waitleavestoreorder", new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                result = StringUtil.formatJSON(result);
                Log.e("待送达订单str======", "" + result);
                try {
                    json = new JSONObject(result);
                    String resultCode = json.getString("result");
                    String msg = json.optString("msg");

                    Message message = new Message();
                    if ("true".equals(resultCode)) {
                        message.what = GET_WAIT_ORDER_SUCCESS;
                        // The unparsed string is sent because do4ResultSuccessOrder builds its own
                        // JSONObject from it.
                        message.obj = result;
                    } else {
                        message.what = GET_WAIT_ORDER_FAIL;
                        message.obj = msg;
                    }
                    completeHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    completeHandler.sendEmptyMessage(GET_WAIT_ORDER_FAIL);
                }
                return result;
            }

            @Override
            public void onMyError(VolleyError error) {
                completeHandler.sendEmptyMessage(GET_WAIT_ORDER_FAIL);
            }

        }, false);
    }

    //获取离店状态
    private void getCheckOutStates(String coorDinate, boolean isStates) {
        // Asks the leaveCus endpoint whether the courier's stores form one stop or several, then
        // branches on isStates: true means the leave button was pressed, false means the screen
        // only needs the leave button's state. A reply without result true, a parse error and a
        // network error all take the single-store path.
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        url.append("/m/order/leaveCus");
        url.append("?imei=");
        if (StringUtil.isNull(application.getImei())) {
            url.append(SharedPreferencesUtil.getString(getActivity(), "save_imei", ""));
        } else {
            url.append(application.getImei());
        }
        Log.e("离店请求列表状态sb", url + "");
        VolleyRequestUtil.RequestGet(getActivity(), url.toString(), "getCheckOutStates", new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                result = StringUtil.formatJSON(result);
                Log.e("离店请求列表状态str======", "" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String statusStr = jsonObject.optString("result");
                    String status = jsonObject.optString("status");
                    String type = jsonObject.optString("type");
                    if ("true".equals(statusStr)) {
                        //1:多个门店,0:单个门店
                        if (TextUtils.equals("1", type)) {
                            // Several stores: with isStates true the store list is fetched for the
                            // picker sheet; with isStates false nothing more is requested, so the
                            // leave button image is not updated.
                            if (isStates) {
                                getTradeAreaLeaveCusList();
                            }
                        } else {
                            // Single store: a leave request goes out at once with empty numType,
                            // disType and distance, so the server applies all of its checks, and
                            // the spinner shown next is dismissed by the LEAVE_CUSTOMER branches
                            // of completeHandler.
                            if (isStates) {
                                //离店接口
                                leaveCustomer("", "", "", coorDinate);
                                //显示进度条
                                showProcess("1");
                            } else {
                                //获取驻店数量
                                getResgineNum();
                            }
                        }
                    } else {
                        if (isStates) {
                            //离店接口
                            leaveCustomer("", "", "", coorDinate);
                            //显示进度条
                            showProcess("1");
                        } else {
                            //获取驻店数量
                            getResgineNum();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The failure code also toasts and triggers a pull-to-refresh, and the same
                    // single-store fallback still runs afterwards.
                    completeHandler.sendEmptyMessage(HANDLER_FAIL);
                    if (isStates) {
                        //离店接口
                        leaveCustomer("", "", "", coorDinate);
                        //显示进度条
                        showProcess("1");
                    } else {
                        //获取驻店数量
                        getResgineNum();
                    }
                }
                return result;
            }

            @Override
            public void onMyError(VolleyError error) {
                completeHandler.sendEmptyMessage(HANDLER_FAIL);
                if (isStates) {
                    //离店接口
                    leaveCustomer("", "", "", coorDinate);
                    //显示进度条
                    showProcess("1");
                } else {
                    //获取驻店数量
                    getResgineNum();
                }
            }

        }, false);
    }

    //多个门店离店选择dialog
    private void showDepartureShopDataDialog(List<TradeAreaLeaveCusListBean> tradeAreaLeaveCusList) {
        // Bottom sheet listing the stores to leave. The window is stretched to full width with no
        // padding, and each button reads the adapter's state when pressed, so the checks made in
        // the sheet are what gets sent.
        Dialog bottomDialog = new Dialog(getActivity(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_departure_shop_data, null);
        bottomDialog.setContentView(contentView);
        Window window = bottomDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0f;
        window.setAttributes(lp);
        bottomDialog.getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        bottomDialog.show();
        RecyclerView rv_departure_shop_data = (RecyclerView) contentView.findViewById(R.id.rv_departure_shop_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置垂直滚动
        //设置布局管理器
        rv_departure_shop_data.setLayoutManager(linearLayoutManager);
        DeparureShopDataAdapter deparureShopDataAdapter = new DeparureShopDataAdapter(getActivity());
        deparureShopDataAdapter.addDeparureData(tradeAreaLeaveCusList);
        //设置adapter
        rv_departure_shop_data.setAdapter(deparureShopDataAdapter);
        ImageView iv_cancel = contentView.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomDialog != null && bottomDialog.isShowing()) {
                    bottomDialog.dismiss();
                }
            }
        });
        TextView bt_departure_Delivery = contentView.findViewById(R.id.bt_departure_Delivery);
        bt_departure_Delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves for delivery without picking stores; the sheet is passed along so a
                // successful reply can close it.
                goDepartureDelivery(bottomDialog);
            }
        });
        Button tv_confirm_checkout = contentView.findViewById(R.id.tv_confirm_checkout);
        tv_confirm_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's checked id and name lists are passed as they stand at the moment
                // the button is pressed.
                goTradeAreaLeaveC(deparureShopDataAdapter.checkedCustomerIdList, deparureShopDataAdapter.checkedCustomerNameList, bottomDialog);
            }
        });
    }

    //出发配送接口
    private void goDepartureDelivery(Dialog dialog) {
        // Posts to tradeAreaLeaveCus with only the IMEI and leaveType 1, no store ids. On a true
        // result the sheet is closed and a long toast shows the server message; otherwise the
        // message is shown briefly and the sheet stays open.
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        url.append("/m/order/tradeAreaLeaveCus");
        Map<String, String> params = new HashMap<>();
        if (StringUtil.isNull(application.getImei())) {
            params.put("imei", SharedPreferencesUtil.getString(getActivity(), "save_imei", ""));
        } else {
            params.put("imei", application.getImei());
        }
        params.put("leaveType", "1");
        Log.e("多个门店-出发配送sb", url + "");
        // One-element array so the anonymous callback can clear the dialog reference after
        // dismissing it, which a captured local variable would not allow.
        final Dialog[] finalBottomDialog = {dialog};
        VolleyRequestUtil.RequestPost(getActivity(), url.toString(), "leaveStore", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public String onMySuccess(String result) {
                result = StringUtil.formatJSON(result);
                Log.e("多个门店-出发配送str======", "" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resultStr = jsonObject.optString("result");
                    String msg = jsonObject.optString("msg");
                    String status = jsonObject.optString("status");
                    if ("true".equals(resultStr)) {
                        if (finalBottomDialog[0] != null && finalBottomDialog[0].isShowing()) {
                            finalBottomDialog[0].dismiss();
                            finalBottomDialog[0] = null;
                        }
                        Toast.makeText(getContext(), "出发配送" + msg, Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    completeHandler.sendEmptyMessage(HANDLER_FAIL);
                }
                return result;
            }

            @Override
            public void onMyError(VolleyError error) {
                completeHandler.sendEmptyMessage(HANDLER_FAIL);
            }
        }, false);
    }

    //多个门店离店接口
    private void goTradeAreaLeaveC(List<String> checkedCustomerIdList, List<String> checkedCustomerNameList, Dialog dialog) {
        // Posts the checked store ids to tradeAreaLeaveCus. With no store checked and the sheet
        // open, it toasts, closes the sheet and sends nothing; with stores checked the ids go out
        // as one comma-separated parameter.
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        url.append("/m/order/tradeAreaLeaveCus");
        Map<String, String> params = new HashMap<>();
        if (StringUtil.isNull(application.getImei())) {
            params.put("imei", SharedPreferencesUtil.getString(getActivity(), "save_imei", ""));
        } else {
            params.put("imei", application.getImei());
        }

        if (checkedCustomerIdList == null || checkedCustomerIdList.size() == 0) {
            if (dialog != null && dialog.isShowing()) {
                Toast.makeText(getActivity(), "没有选择要离店的门店", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                return;
            }
        } else {
            // The ids come from List.toString, which renders as [a, b]: the text between the
            // brackets is kept and every space removed, so [12, 34] becomes 12,34. Spaces inside
            // an id are removed as well.
            int start_code = checkedCustomerIdList.toString().indexOf("[");//定位[的位置
            int end_code = checkedCustomerIdList.toString().indexOf("]");//定位]的位置
            String strIds = checkedCustomerIdList.toString().substring(start_code + 1, end_code).replace(" ", "").trim();
            params.put("ids", strIds);
        }
        Log.e("多个门店-骑手离店sb", url + "");
        Log.e("params", params.toString());
        Log.e("params", checkedCustomerIdList.toString());
        Log.e("params", checkedCustomerNameList.toString());
        final Dialog[] finalBottomDialog = {dialog};
        VolleyRequestUtil.RequestPost(getActivity(), url.toString(), "leaveStore", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public String onMySuccess(String result) {
                result = StringUtil.formatJSON(result);
                Log.e("多个门店-骑手离店str======", "" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resultStr = jsonObject.optString("result");
                    String msg = jsonObject.optString("msg");
                    String status = jsonObject.optString("status");
                    if ("true".equals(resultStr)) {
                        // On success the checked store names are joined the same way and shown
                        // with the server message in a centred custom toast, and the sheet is
                        // closed; a false result only shows the message and leaves the sheet open.
                        if (checkedCustomerNameList != null && checkedCustomerNameList.size() != 0) {
                            int start_code = checkedCustomerNameList.toString().indexOf("[");//定位[的位置
                            int end_code = checkedCustomerNameList.toString().indexOf("]");//定位]的位置

                            View longToastView = View.inflate(getActivity(), R.layout.toast_wait_complete_order, null);
                            TextView tv_states = (TextView) longToastView.findViewById(R.id.tv_states);
                            TextView tv_departure_shop = (TextView) longToastView.findViewById(R.id.tv_departure_shop);
                            Log.e("params", checkedCustomerNameList.toString().substring(start_code + 1, end_code));
                            tv_departure_shop.setText(checkedCustomerNameList.toString().substring(start_code + 1, end_code).replace(" ", "").trim() + "门店");
                            tv_states.setText(msg);
                            Toast toast = new Toast(getActivity());
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setView(longToastView);
                            toast.show();


                        }
                        if (finalBottomDialog[0] != null && finalBottomDialog[0].isShowing()) {
                            finalBottomDialog[0].dismiss();
                            finalBottomDialog[0] = null;
                        }

                    } else {
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    completeHandler.sendEmptyMessage(HANDLER_FAIL);
                }
                return result;
            }

            @Override
            public void onMyError(VolleyError error) {
                completeHandler.sendEmptyMessage(HANDLER_FAIL);
            }
        }, false);
    }

    //获取多个门店列表
    private void getTradeAreaLeaveCusList() {
        // Fetches the store list for the picker; the dataList array is mapped by Gson into a typed
        // list and handed to showDepartureShopDataDialog. A false result shows a toast with the
        // result value instead.
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        url.append("/m/order/tradeAreaLeaveCus");
        url.append("?imei=");
        if (StringUtil.isNull(application.getImei())) {
            url.append(SharedPreferencesUtil.getString(getActivity(), "save_imei", ""));
        } else {
            url.append(application.getImei());
        }
        Log.e("离店门店列表sb", url + "");
        VolleyRequestUtil.RequestGet(getActivity(), url.toString(), "getCheckOutStates", new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                result = StringUtil.formatJSON(result);
                Log.e("离店门店列表str======", "" + result);
                try {
                    json = new JSONObject(result);
                    String statusStr = json.optString("result");
                    JSONArray aresDatalist = json.optJSONArray("dataList");
                    final Gson gson = new Gson();
                    if ("true".equals(statusStr)) {
                        // The TypeToken keeps the element type, which a plain List class literal
                        // would lose to erasure, so Gson builds TradeAreaLeaveCusListBean objects
                        // rather than generic maps.
                        List<TradeAreaLeaveCusListBean> tradeAreaLeaveCusList = gson.fromJson(aresDatalist.toString(),
                                new TypeToken<List<TradeAreaLeaveCusListBean>>() {
                                }.getType());

                        showDepartureShopDataDialog(tradeAreaLeaveCusList);
                    } else {
                        Toast.makeText(getContext(), "离店门店列表请求失败" + statusStr, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    completeHandler.sendEmptyMessage(HANDLER_FAIL);
                }
                return result;
            }

            @Override
            public void onMyError(VolleyError error) {
                completeHandler.sendEmptyMessage(HANDLER_FAIL);
            }

        }, false);
    }

    //离店
    private void leaveCustomer(String numType, String disType, String distance, String coorDinate) {
        // Posts the leave-store request. numType and disType start empty; after the courier
        // confirms a warning they are resent as num_unchecked and distance_unchecked together with
        // the reported distance. Both true and false results carry the parsed reply to
        // completeHandler, where a false one is examined by showLeaveFail.
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        url.append("/m/order/leaveCus");

        Map<String, String> params = new HashMap<>();
        if (StringUtil.isNull(application.getImei())) {
            params.put("imei", SharedPreferencesUtil.getString(getActivity(), "save_imei", ""));
        } else {
            params.put("imei", application.getImei());
        }
        params.put("numType", numType);
        params.put("disType", disType);
        params.put("distance", distance);
        params.put("coordinate", coorDinate);
        Log.e("numType", numType);
        Log.e("distance", distance);
        Log.e("numType", numType);
        Log.e("离店请求sb", url + "");
        VolleyRequestUtil.RequestPost(getActivity(), url.toString(), "leaveStore", params, new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public String onMySuccess(String result) {
                result = StringUtil.formatJSON(result);
                Log.e("离店str======", "" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resultStr = jsonObject.getString("result");
                    String msg = jsonObject.optString("msg");

                    Message message = new Message();
                    if ("true".equals(resultStr)) {
                        message.what = LEAVE_CUSTOMER_SUCCESS;
                        message.obj = jsonObject;
                    } else {
                        message.what = LEAVE_CUSTOMER_FAIL;
                        message.obj = jsonObject;
                    }
                    completeHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    completeHandler.sendEmptyMessage(HANDLER_FAIL);
                }
                return result;
            }

            @Override
            public void onMyError(VolleyError error) {
                completeHandler.sendEmptyMessage(HANDLER_FAIL);
            }

        }, false);
    }

    //显示离店失败
    private void showLeaveFail(JSONObject jsonObject) {

        // Chooses a follow-up by the status field: num_exception and distance_exception offer to
        // leave anyway, and 2 only informs. Any other status shows nothing further, though the
        // spinner has already been dismissed by then.
        String status = jsonObject.optString("status");
        String distance = jsonObject.optString("distance");
        if ("num_exception".equals(status)) {
            DialogUtil.dialogMessage(getActivity(), getString(R.string.prompt_title),
                    "您有订单还未取餐，是否确认离店？",
                    getString(R.string.alert_ok),
                    getString(R.string.alert_cancel), "",
                    new DialogUtil.DialogOnClickListener() {
                        @Override
                        public void onDialogClick(DialogInterface dialog, int which, int position) {
                            //-5：确认按钮
                            switch (position) {
                                case -5:
                                    // A fresh position is read for the retry; numType
                                    // num_unchecked tells the server to skip the check the courier
                                    // has just confirmed, while disType stays empty.
                                    GeoPoint point = BaiduLocation.getMyPosition();
                                    if (point != null) {
                                        ltd = point.getLatitudeE6() / 1e6;
                                        lgd = point.getLongitudeE6() / 1e6;
                                    }
                                    String coorDinate = ltd + "," + lgd;
                                    if ("0.0,0.0".equals(coorDinate)) {
                                        ToastUtil.showShort(getActivity(), "未获取到位置，请点击刷新位置");
                                    } else {
                                        //离店接口
                                        leaveCustomer("num_unchecked", "", "", coorDinate);
                                    }
                                    break;
                            }
                        }
                    });
        } else if ("distance_exception".equals(status)) {

            DialogUtil.dialogMessage(getActivity(), getString(R.string.prompt_title),
                    "未到门店地址，是否确认离店？",
                    "确认离店",
                    "刷新位置", "",
                    new DialogUtil.DialogOnClickListener() {
                        @Override
                        public void onDialogClick(DialogInterface dialog, int which, int position) {
                            //-5：确认离店，-6：刷新位置
                            switch (position) {
                                case -5:
                                    // Confirming sends both checks as unchecked, together with the
                                    // distance taken from the first reply.
                                    GeoPoint point = BaiduLocation.getMyPosition();
                                    if (point != null) {
                                        ltd = point.getLatitudeE6() / 1e6;
                                        lgd = point.getLongitudeE6() / 1e6;
                                    }
                                    String coorDinate = ltd + "," + lgd;
                                    // With no fix the location service is started instead of
                                    // retrying, and the courier has to press leave again later.
                                    if ("0.0,0.0".equals(coorDinate)) {
                                        //刷新位置服务
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            Intent intentLocation = new Intent(getActivity(), SendingLocationService.class);
                                            intentLocation.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                                            getActivity().startForegroundService(intentLocation);
                                        } else {
                                            Intent intentLocation = new Intent(getActivity(), SendingLocationService.class);
                                            intentLocation.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                                            getActivity().startService(intentLocation);
                                        }
                                        ToastUtil.showShort(getActivity(), "未获取到位置，请点击刷新位置");
                                    } else {
                                        //离店接口
                                        leaveCustomer("num_unchecked", "distance_unchecked", distance, coorDinate);

                                    }
                                    break;
                                // Refreshing only restarts the location service; the leave request
                                // is not resent.
                                case -6:

                                    //刷新位置服务
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        Intent intentLocation = new Intent(getActivity(), SendingLocationService.class);
                                        getActivity().stopService(intentLocation);
                                    } else {
                                        Intent intentLocation = new Intent(getActivity(), SendingLocationService.class);
                                        getActivity().stopService(intentLocation);
                                    }

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        Intent intentLocation = new Intent(getActivity(), SendingLocationService.class);
                                        intentLocation.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                                        getActivity().startForegroundService(intentLocation);
                                    } else {
                                        Intent intentLocation = new Intent(getActivity(), SendingLocationService.class);
                                        intentLocation.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                                        getActivity().startService(intentLocation);
                                    }
                                    ToastUtil.showShort(getActivity(), "刷新位置");
                                    break;
                            }
                        }
                    });
        } else if ("2".equals(status)) {
            // Status 2 only informs; the dialog's click listener does nothing.
            DialogUtil.dialogMessage(getActivity(), getString(R.string.prompt_title),
                    "没有取餐订单，不可离店！",
                    getString(R.string.alert_ok),
                    getString(R.string.alert_cancel), "",
                    new DialogUtil.DialogOnClickListener() {
                        @Override
                        public void onDialogClick(DialogInterface dialog, int which, int position) {

                        }
                    });
        }
    }

    //距离顾客远
    private void showDistanceFalse(JSONObject jsonObject) {

        // Handles a delivery reply of distanceFalse. The order is looked up again through
        // nowPosition, and the dialog reissues completeOrder with submitType 1 and the reported
        // distance, which it also shows in its message.
        String distance = jsonObject.optString("distance");
        if (orderList.size() <= 0) {
            ToastUtil.showShort(getActivity(), "订单数据异常，请刷新页面");
        } else {
            if (orderList.size() <= nowPosition) {
                ToastUtil.showShort(getActivity(), "订单数据异常，请刷新页面");
            } else {
                showCompleteOrderDialog(orderList.get(nowPosition), "1", distance, "unNormal");
            }
        }
    }


    //距离商家远
    private void showQCDsitanceFalse(JSONObject jsonObject) {
        // Handles a pickup reply of distanceFalse. Button -6 restarts the location service; -5
        // resends getOrder for the order at nowPosition with submitType 1 and the reported
        // distance. In this class getOrder is reached only from this dialog.
        String msg = jsonObject.optString("msg");
        String distance = jsonObject.optString("distance");
        DialogUtil.dialogMessage(getActivity(), getString(R.string.prompt_title),
                "距离门店" + distance + "米，" + msg,
                "确认取餐",
                "刷新位置", null,
                new DialogUtil.DialogOnClickListener() {
                    @Override
                    public void onDialogClick(DialogInterface dialog, int which, int position) {
                        //-6：刷新位置，-5：确认取餐
                        switch (position) {
                            case -6:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    Intent intentLocation = new Intent(getActivity(), SendingLocationService.class);
                                    getActivity().stopService(intentLocation);
                                } else {
                                    Intent intentLocation = new Intent(getActivity(), SendingLocationService.class);
                                    getActivity().stopService(intentLocation);
                                }

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    Intent intentLocation = new Intent(getActivity(), SendingLocationService.class);
                                    intentLocation.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                                    getActivity().startForegroundService(intentLocation);
                                } else {
                                    Intent intentLocation = new Intent(getActivity(), SendingLocationService.class);
                                    intentLocation.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                                    getActivity().startService(intentLocation);
                                }
                                ToastUtil.showShort(getActivity(), "刷新成功");
                                break;
                            case -5:
                                if (orderList != null) {
                                    if (orderList.size() == 0) {
                                        ToastUtil.showShort(getActivity(), "取餐异常，请刷新当前页面");
                                    } else if (orderList.size() <= nowPosition) {
                                        ToastUtil.showShort(getActivity(), "取餐异常，请刷新当前页面");
                                    } else {
                                        OrderInfo orderInfo = orderList.get(nowPosition);
                                        //取餐接口
                                        getOrder(orderInfo, "1", distance);
                                    }
                                } else {
                                    ToastUtil.showShort(getActivity(), "请刷新当前页面");
                                }
                                break;
                        }
                    }
                });
    }

    //解析请求订单
    private void do4ResultSuccessOrder(String info) throws JSONException {
        // Merges the executingOrderInfos array into orderList. Orders whose id is already listed
        // are skipped, so a repeated load adds nothing twice, and new ones are appended. A missing
        // array throws JSONException, which completeHandler catches and prints.
        JSONObject jsonObject = new JSONObject(info);
        JSONArray array1 = jsonObject.getJSONArray("executingOrderInfos");
        final Gson gson = new Gson();
        // Size before merging; the orders at this index or later are the ones appended by this
        // call, and only they get reminders.
        int firstNew = orderList.size();
        for (int i = 0; i < array1.length(); i++) {
            OrderInfo orderInfo = gson.fromJson(array1.getString(i), OrderInfo.class);
            boolean isContains = false;
            // Linear search by order id, so n listed orders and m results cost up to n times m
            // comparisons.
            for (OrderInfo info1 : orderList) {
                if (info1.getOrderId().equals(orderInfo.getOrderId())) {
                    isContains = true;
                    break;
                }
            }
            if (!isContains) {
                // Newly added orders start unread.
                orderInfo.setRead(false);
                orderList.add(orderInfo);
            }
        }
        Log.e("待送达orderList", orderList.size() + "");
        // An empty list means no order needs a reminder, so every pending timer is cancelled and
        // both lists emptied.
        if (orderList.size() == 0) {
            //取消10分钟计时提醒
            if (timerList != null && timerList.size() != 0) {
                for (int i = 0; i < timerList.size(); i++) {
                    Timer nowTimer = timerList.get(i);
                    nowTimer.cancel();
                }
                timerList.clear();
            }
            //取消5分钟计时提醒
            if (timerfiveList != null && timerfiveList.size() != 0) {
                for (int i = 0; i < timerfiveList.size(); i++) {
                    Timer nowTimer = timerfiveList.get(i);
                    nowTimer.cancel();
                }
                timerfiveList.clear();
            }
        } else {
            //显示提醒
            for (int i = firstNew; i < orderList.size(); i++) {
                // Appointment type 1 counts down to receiveTimeAppointment and type 2 to
                // sendTimeAppointment; other values get no reminder. The result of
                // ManagerUtil.getDay is treated as seconds left, since its product with 1000 is
                // used as milliseconds.
                if ("1".equals(orderList.get(i).getIsAppointment())) {
                    //大于10分钟提醒
                    if (((int) ManagerUtil.getDay(orderList.get(i).getReceiveTimeAppointment())) * 1000 > 10 * 60 * 1000) {
                        // Worked example: 900 seconds left gives 900000 ms, above the 600000 ms
                        // threshold, so this timer fires once after 900000 − 600000 = 300000 ms,
                        // that is when ten minutes remain.
                        long computTime = (int) (ManagerUtil.getDay(orderList.get(i).getReceiveTimeAppointment()) * 1000L - 10 * 60 * 1000L);
                        if (computTime >= 0) {
                            //计时器
                            task = new TimerTask() {

                                @Override
                                public void run() {
                                    //显示通知
                                    NotificationUtilNew.getInstance(getActivity()).showNotificationForOverTime();
                                }
                            };
                            // The task runs on the Timer's own background thread and shows the
                            // overtime notification.
                            timerNew = new Timer();
                            timerNew.schedule(task, computTime);
                            timerList.add(timerNew);
                            // Keyed by order id so the delivery-success branch can cancel just
                            // this order's reminder.
                            timerMap.put(orderList.get(i).getOrderId(), timerNew);
                        }
                    }

                    //大于5分钟提醒
                    if (((int) ManagerUtil.getDay(orderList.get(i).getReceiveTimeAppointment())) * 1000 > 5 * 60 * 1000) {
                        // Same example for five minutes: 900000 − 300000 = 600000 ms until the
                        // first notification, after which it repeats every 180000 ms (three
                        // minutes) until cancelled when the row's countdown ends, the order is
                        // delivered or the list is reloaded.
                        long computTime = (int) (ManagerUtil.getDay(orderList.get(i).getReceiveTimeAppointment()) * 1000L - 5 * 60 * 1000L);
                        if (computTime >= 0) {
                            //计时器
                            taskfive = new TimerTask() {
                                @Override
                                public void run() {
                                    //显示通知
                                    NotificationUtilNew.getInstance(getActivity()).showNotificationForOverTime();
                                }
                            };
                            timerNewfive = new Timer();
                            timerNewfive.schedule(taskfive, computTime, 3 * 60 * 1000);
                            timerfiveList.add(timerNewfive);
                            timerfiveMap.put(orderList.get(i).getOrderId(), timerNewfive);
                        }
                    }
                } else if ("2".equals(orderList.get(i).getIsAppointment())) {
                    //大于10分钟提醒
                    if (((int) (ManagerUtil.getDay(orderList.get(i).getSendTimeAppointment())) * 1000) > 10 * 60 * 1000) {
                        // Same schedule as above, measured to the sending appointment time instead
                        // of the receive time.
                        long computTime = (int) (ManagerUtil.getDay(orderList.get(i).getSendTimeAppointment()) * 1000L - 10 * 60 * 1000L);
                        if (computTime >= 0) {
                            //计时器
                            task = new TimerTask() {
                                @Override
                                public void run() {
                                    //显示通知
                                    NotificationUtilNew.getInstance(getActivity()).showNotificationForOverTime();
                                }
                            };
                            timerNew = new Timer();
                            timerNew.schedule(task, computTime);
                            timerList.add(timerNew);
                            timerMap.put(orderList.get(i).getOrderId(), timerNew);
                        }
                    }
                    //大于5分钟提醒
                    if (((int) (ManagerUtil.getDay(orderList.get(i).getSendTimeAppointment())) * 1000) > 5 * 60 * 1000) {
                        long computTime = (int) (ManagerUtil.getDay(orderList.get(i).getSendTimeAppointment()) * 1000L - 5 * 60 * 1000L);
                        if (computTime >= 0) {
                            //计时器
                            taskfive = new TimerTask() {
                                @Override
                                public void run() {
                                    //显示通知
                                    NotificationUtilNew.getInstance(getActivity()).showNotificationForOverTime();
                                }
                            };
                            timerNewfive = new Timer();
                            timerNewfive.schedule(taskfive, computTime, 3 * 60 * 1000);
                            timerfiveList.add(timerNewfive);
                            timerfiveMap.put(orderList.get(i).getOrderId(), timerNewfive);
                        }
                    }
                }
            }
        }
        // isAutoNext matters only when the reload follows a successful action. If the list is then
        // empty and a callback is set, the flag is cleared and toWaitReceive is invoked; with
        // orders still listed the flag stays set for a later load.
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

    //问题单原因列表（新）
    private void showIssueReasonNew2(String info) {
        // Fills the fixed list of ten issue reasons and opens the picker for the given order id.
        // The row order here must match the mapping in showSelectQuestionDialog2, which turns row
        // numbers into server reason codes.
        questionReasonList.clear();
        questionReasonList.add("骑手车辆异常等突发情况");
        questionReasonList.add("骑手无接触配送");
        questionReasonList.add("无法联系到顾客");
        questionReasonList.add("订单地址不准确或更换新地址");
        questionReasonList.add("订单超商圈");
        questionReasonList.add("订单错餐或漏餐");
        questionReasonList.add("订单出餐慢、提前交接");
        questionReasonList.add("顾客要求更换配送时间");
        questionReasonList.add("顾客要求取消订单");
        questionReasonList.add("其他");
        if (questionAdapter == null) {
            questionAdapter = new QuestionAdapter(getActivity(), questionReasonList);
        } else {
            // When the adapter is reused, its selection and the stored pick are both cleared.
            selectQuestionPosition = -2;
            questionAdapter.setChecked(-1);
            questionAdapter.notifyDataSetChanged();
        }
        showSelectQuestionDialog2(info);
    }

    //问题单原因列表（接口返回）
    private void showIssueReasonNew(JSONObject resultJson) {
        // Builds the reason list from the reply's data object: keys "1" up to one less than the
        // number of keys are read in order, so a data object with four keys yields keys 1, 2 and
        // 3. Four fixed reasons are then appended and the picker for these rows is opened.
        questionReasonList.clear();
        JSONObject listItemContainer = resultJson.optJSONObject("data");
        for (int i = 1; i < listItemContainer.length() ; i++) {
            String questionReason = listItemContainer.optString(""+i);
            questionReasonList.add(questionReason);
        }
        questionReasonList.add("顾客要求更改配送地址");
        questionReasonList.add("出餐慢，提前交接");
        questionReasonList.add("顾客地址不准确");
        questionReasonList.add("其他");
        if (questionAdapter == null) {
            questionAdapter = new QuestionAdapter(getActivity(), questionReasonList);
        } else {
            questionAdapter.setChecked(-1);
            questionAdapter.notifyDataSetChanged();
        }
        showSelectQuestionDialog();
    }

    //问题单原因列表
    private void getIssueReason() {
        // Fetches the server's reason list for the order at nowPosition and stores its id in
        // orderId for the later setIssueReason call; a stale index stops with a toast before any
        // request is made.
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        url.append("/m/issueOrders/operation");

        if (orderList.size() <= nowPosition) {
            ToastUtil.showShort(getActivity(), "获取异常，请刷新当前页面");
            return;
        }

        orderId = orderList.get(nowPosition).getOrderId();
        url.append("?imei=");
        if (StringUtil.isNull(application.getImei())) {
            url.append(SharedPreferencesUtil.getString(getActivity(), "save_imei", ""));
        } else {
            url.append(application.getImei());
        }
        Log.e("问题单原因列表sb======", url + "");
        VolleyRequestUtil.RequestGet(getActivity(), url.toString(), "trans_driver_data",
                new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    private JSONObject json;

                    @Override
                    public String onMySuccess(String result) {
                        result = StringUtil.formatJSON(result);
                        Log.e("问题单原因列表str======", result + "");
                        try {
                            json = new JSONObject(result);
                            String resultCode = json.getString("result");
                            String msg = json.optString("msg");

                            Message message = new Message();
                            if ("true".equals(resultCode)) {
                                message.what = GET_ISSUE_REASON_SUCCESS;
                                message.obj = json;
                            } else {
                                message.what = GET_ISSUE_REASON_FAIL;
                                message.obj = msg;
                            }
                            completeHandler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            completeHandler.sendEmptyMessage(GET_ISSUE_REASON_FAIL);
                        }
                        return result;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        completeHandler.sendEmptyMessage(GET_ISSUE_REASON_FAIL);
                    }

                }, false);
    }

    //输入问题单描述dialog
    private void inputTitleDialog() {
        // Asks for a free-text reason. Text longer than ten characters or shorter than five is
        // rejected with a toast; five to ten characters are submitted as reason type 8 with the
        // text as the addition. Either way the dialog closes, since AlertDialog buttons dismiss it
        // after their listener runs.
        final EditText inputServer = new EditText(getActivity());//输入框控件
        inputServer.setFocusable(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("请输入不少于5个字的描述").setIcon(R.mipmap.icon).setView(inputServer).setNegativeButton("取消", null);
        builder.setPositiveButton("确定", (dialog, which) -> {
            String inputName = inputServer.getText().toString();
            if (inputName.length() > 10) {
                ToastUtil.showShort(getActivity(), "不能输入超过十个字");
            } else if (inputName.length() < 5) {
                ToastUtil.showShort(getActivity(), "不能输入少于五个字的描述");
            } else if (inputName.length() == 0) {
                ToastUtil.showShort(getActivity(), "描述不能为空");
            } else {
                setIssueReason("8", inputName, true);
            }
        });
        builder.show();
    }


    private void showCommitFail(String str) {
        // Shows a submit failure in a dialog; an empty message, as when the failure came through
        // sendEmptyMessage, is replaced by a server-connection text.
        String commitContent = "";
        if (StringUtil.isNull(str)) {
            commitContent = "服务器连接失败";
        } else {
            commitContent = str;
        }
        DialogUtil.dialogMessage(getActivity(), getString(R.string.prompt_title),
                commitContent,
                "确认",
                null, null,
                new DialogUtil.DialogOnClickListener() {
                    @Override
                    public void onDialogClick(DialogInterface dialog, int which, int position) {

                    }
                });
    }

    //设置问题单
    protected void setIssueReason(String questionReasonType, String questionReasonAddition, boolean isAddition) {
        // Posts the issue order for the id currently in orderId, which the caller must have set
        // beforehand. questionReasonAddition is sent only when isAddition is true, as for the
        // typed description.
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        url.append("/m/issueOrders/operation");
        Log.e("设置问题单sb======", url + "");

        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        if (StringUtil.isNull(application.getImei())) {
            params.put("driverImei", SharedPreferencesUtil.getString(getActivity(), "save_imei", ""));
        } else {
            params.put("driverImei", application.getImei());
        }
        params.put("questionReasonType", questionReasonType);
        if (isAddition) {
            params.put("questionReasonAddition", questionReasonAddition);
        }

        VolleyRequestUtil.RequestPost(getActivity(), url.toString(), "set_issue_order",
                params, new VolleyListenerInterface(getActivity(),
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    @Override
                    public String onMySuccess(String result) {
                        result = StringUtil.formatJSON(result);
                        Log.e("设置问题单str======", result + "");
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String resultCode = jsonObject.optString("result");
                            String msg = jsonObject.optString("msg");
                            Message message = new Message();
                            if ("true".equals(resultCode)) {
                                message.what = SET_ISSUE_REASON_SUCCESS;
                                message.obj = jsonObject;
                            } else {
                                // The handler shows a failed submit in a dialog.
                                message.what = SET_ISSUE_REASON_FAIL;
                                message.obj = msg;
                            }
                            completeHandler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            completeHandler.sendEmptyMessage(SET_ISSUE_REASON_FAIL);
                        }
                        return result;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        completeHandler.sendEmptyMessage(SET_ISSUE_REASON_FAIL);
                    }

                }, false);
    }


    //问题单原因选择dialog(新)
    private void showSelectQuestionDialog2(String info) {
        // Picker over the fixed reason list. A row tap stores its one-based number and highlights
        // it; confirm turns that number into a server code and either posts it or hands off to
        // ContactlessDeliveryActivity, then closes the dialog.
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
        View view = View.inflate(getActivity(), R.layout.select_question_reason_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        ListView lvQuestion = (ListView) dialog.findViewById(R.id.lv_question_reason);
        lvQuestion.setAdapter(questionAdapter);
        // Stores the one-based number, so the first row gives 1, while the adapter highlights the
        // zero-based position.
        lvQuestion.setOnItemClickListener((parent, view1, position, id) -> {
            selectQuestionPosition = position + 1;
            questionAdapter.setChecked(position);
            questionAdapter.notifyDataSetChanged();
        });

        dialog.findViewById(R.id.iv_question_close).setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.findViewById(R.id.btn_question_reason_confirm).setOnClickListener(v -> {
            // Row number to code: 1 gives 6, 2 gives 12, 3 gives 1, 4 gives 2, 5 gives 3, 6 gives
            // 7, 7 gives 9, 8 gives 4, 9 gives 5, 10 gives 8. With no row picked (-2) the default
            // code 1 is sent.
            String questionReasonValue = "1";
            if (selectQuestionPosition != -2) {
                if (selectQuestionPosition == 1) {
                    questionReasonValue = "6";
                } else if (selectQuestionPosition == 2) {
                    questionReasonValue = "12";
                } else if (selectQuestionPosition == 3) {
                    questionReasonValue = "1";
                } else if (selectQuestionPosition == 4) {
                    questionReasonValue = "2";
                } else if (selectQuestionPosition == 5) {
                    questionReasonValue = "3";
                } else if (selectQuestionPosition == 6) {
                    questionReasonValue = "7";
                } else if (selectQuestionPosition == 7) {
                    questionReasonValue = "9";
                } else if (selectQuestionPosition == 8) {
                    questionReasonValue = "4";
                } else if (selectQuestionPosition == 9) {
                    questionReasonValue = "5";
                } else if (selectQuestionPosition == 10) {
                    questionReasonValue = "8";
                }
            }
            // Codes 12 and 8, from the second and last rows, go with the order id to
            // ContactlessDeliveryActivity instead of being posted here; every other code is posted
            // directly without an addition.
            if (questionReasonValue.equals("12") || questionReasonValue.equals("8")) {
                Intent intent = new Intent(getContext(), ContactlessDeliveryActivity.class);
                intent.putExtra("orderId",info);
                intent.putExtra("reasonValue",questionReasonValue);
                startActivity(intent);
                getActivity().overridePendingTransition(
                        R.anim.anim_right_enter_left,
                        R.anim.anim_right_to_left);
            } else {
                setIssueReason("" + questionReasonValue, "", false);
            }
            dialog.dismiss();
        });
    }

    //问题单原因选择dialog
    private void showSelectQuestionDialog() {
        // Picker for the server-supplied list. Confirm maps row 8 to code 9, row 9 to 10 and row
        // 10 to 11, opens the text dialog for row 11, sends any other row's one-based number as
        // its code (row 3 sends 3), and sends nothing if no row was picked.
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
        View view = View.inflate(getActivity(), R.layout.select_question_reason_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        ListView lvQuestion = (ListView) dialog.findViewById(R.id.lv_question_reason);
        lvQuestion.setAdapter(questionAdapter);
        lvQuestion.setOnItemClickListener((parent, view1, position, id) -> {
            selectQuestionPosition = position + 1;
            questionAdapter.setChecked(position);
            questionAdapter.notifyDataSetChanged();
        });

        dialog.findViewById(R.id.iv_question_close).setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.findViewById(R.id.btn_question_reason_confirm).setOnClickListener(v -> {

            if (selectQuestionPosition != -2) {
                if (selectQuestionPosition == 9) {
                    setIssueReason("10", "", false);
                } else if (selectQuestionPosition == 10) {
                    setIssueReason("11", "", false);
                } else if (selectQuestionPosition == 8) {
                    setIssueReason("9", "", false);
                } else if (selectQuestionPosition == 11) {
                    inputTitleDialog();
                } else {
                    setIssueReason("" + selectQuestionPosition, "", false);
                }
            }
            dialog.dismiss();
        });
    }

    //显示送达确认Dialog
    private void showCompleteOrderNormalDialog(JSONObject jsonObject) {
        // Second confirmation requested by the server. Confirm resubmits the order at nowPosition
        // with checkType 1 and the reply's coordinateServer, which completeOrder sends in place of
        // the device coordinate. With an empty list the confirm button does nothing.
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
        View view = View.inflate(getActivity(), R.layout.order_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_dialog_message);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_dialog_cancel);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_dialog_sure);
        tvCancel.setText("取消");
        tvSure.setText("确认送达");
        tvMessage.setText("是否确认送达？");

        dialog.findViewById(R.id.iv_dialog_close).setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.findViewById(R.id.ll_dialog_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.findViewById(R.id.ll_dialog_sure).setOnClickListener(v -> {
            if (orderList.size() <= 0) {

            } else {
                if (orderList.size() <= nowPosition) {
                    ToastUtil.showShort(getActivity(), "数据异常，请刷新页面重试");
                } else {
                    OrderInfo orderInfo = orderList.get(nowPosition);
                    //完单接口
                    completeOrder(orderInfo, "0", "0", "1", jsonObject.optString("coordinateServer"));
                    dialog.dismiss();

                    //显示进度条
                    showProcess("2");
                }
            }
        });
    }

    //显示送达Dialog(距离异常)
    private void showCompleteOrderDialog(OrderInfo orderInfo, String submitType, String nowDistance, String distanceStates) {
        // Delivery confirmation drawn on a warning background. distanceStates unNormal puts the
        // reported distance into the message; confirm calls completeOrder with the given
        // submitType and distance, checkType 0 and an empty coordinate, so the device position is
        // sent.
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
        View view = View.inflate(getActivity(), R.layout.order_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        LinearLayout llDialog = (LinearLayout) dialog.findViewById(R.id.ll_dialog_content);
        llDialog.setBackgroundResource(R.mipmap.btn_distance_tishi);

        TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_dialog_message);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_dialog_cancel);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_dialog_sure);
        tvCancel.setText("取消");
        tvSure.setText("确认送达");
        if ("normal".equals(distanceStates)) {
            tvMessage.setText("是否确认送达？");
        } else if ("unNormal".equals(distanceStates)) {
            tvMessage.setText("距离顾客" + nowDistance + "米，超出最大关单距离，确认送达？");
        } else {
            tvMessage.setText("是否确认送达？");
        }


        dialog.findViewById(R.id.iv_dialog_close).setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.findViewById(R.id.ll_dialog_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.findViewById(R.id.ll_dialog_sure).setOnClickListener(v -> {
            //完单接口
            completeOrder(orderInfo, submitType, nowDistance, "0", "");
            dialog.dismiss();

            //显示进度条
            showProcess("2");
        });
    }

    //显示拨号Dialog
    private void showCallDialog(String showNumber, String orderID) {
        // Confirm opens the dialer with the number filled in through ACTION_DIAL, which needs no
        // call permission and places no call by itself, then records the call for the order
        // through BDLocationUtil.callHistory.
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
        View view = View.inflate(getActivity(), R.layout.order_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView message = (TextView) dialog.findViewById(R.id.tv_dialog_message);
        message.setText("确定要拨打" + showNumber + "?");
        dialog.findViewById(R.id.iv_dialog_close).setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.findViewById(R.id.ll_dialog_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.findViewById(R.id.ll_dialog_sure).setOnClickListener(v -> {
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + showNumber));
            startActivity(callIntent);
            BDLocationUtil.callHistory(
                    getActivity(), orderID);
            dialog.dismiss();
        });

    }

    //外卖单取餐接口
    private void getOrder(OrderInfo orderInfo, String submitType, String distance) {
        // Posts the pickup for one order with the current device coordinate, one timestamp as both
        // arriveTime and serviceStartTime, and the submitType and distance given by the caller.
        // Without a position fix no request is made; the location service is started and the
        // courier is asked to retry.
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        url.append("/m/order/start");

        Map<String, String> params = new HashMap<>();
        if (StringUtil.isNull(application.getImei())) {
            params.put("imei", SharedPreferencesUtil.getString(getActivity(), "save_imei", ""));
        } else {
            params.put("imei", application.getImei());
        }
        geoPoint = BaiduLocation.getMyPosition();
        if (geoPoint != null) {
            ltd = geoPoint.getLatitudeE6() / 1E6;
            lgd = geoPoint.getLongitudeE6() / 1E6;
        }

        String coordinate = ltd + "," + lgd;

        orderId = orderInfo.getOrderId();

        // The pattern gives the date and time to the second, then a space and three-digit
        // milliseconds.
        dateTime = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss SSS").format(new Date());
        params.put("orderId", orderId);
        params.put("arriveTime", dateTime);
        params.put("serviceStartTime", dateTime);
        params.put("coordinate", coordinate);
        params.put("submitType", submitType);
        params.put("distance", distance);
        params.put("isQuJianPass", orderInfo.getIsQuJianPass());
        Log.e("取餐请求sb", url + "");
        if (StringUtil.isNull(coordinate)) {
            //刷新位置服务
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intentLocation = new Intent(getActivity(), SendingLocationService.class);
                intentLocation.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                getActivity().startForegroundService(intentLocation);
            } else {
                Intent intentLocation = new Intent(getActivity(), SendingLocationService.class);
                intentLocation.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                getActivity().startService(intentLocation);
            }
            ToastUtil.showShort(getActivity(), "未获取到位置，请点击刷新位置");
        } else if ("0.0,0.0".equals(coordinate)) {
            //刷新位置服务
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intentLocation = new Intent(getActivity(), SendingLocationService.class);
                intentLocation.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                getActivity().startForegroundService(intentLocation);
            } else {
                Intent intentLocation = new Intent(getActivity(), SendingLocationService.class);
                intentLocation.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                getActivity().startService(intentLocation);
            }
            ToastUtil.showShort(getActivity(), "未获取到位置，请点击刷新位置");
        } else {
            VolleyRequestUtil.RequestPost(getActivity(), url.toString(),
                    "getordernew", params, new VolleyListenerInterface(
                            getActivity(), VolleyListenerInterface.mListener,
                            VolleyListenerInterface.mErrorListener) {

                        @Override
                        public String onMySuccess(String result) {
                            result = StringUtil.formatJSON(result);
                            Log.e("取餐str======", result + "");
                            try {
                                JSONObject json = new JSONObject(result);
                                String resultCode = json.getString("result");
                                String msg = json.optString("msg");
                                Message message = new Message();
                                // A true result carries no object; distanceFalse forwards the
                                // reply so the dialog can show its distance and msg; anything else
                                // forwards only the message text.
                                if ("true".equals(resultCode)) {
                                    message.what = HANDLER_START_SERVICE;
                                } else if ("distanceFalse".equals(resultCode)) {//距离商家太远
                                    message.what = HANDLER_QC_DISTANCE_FAIL;
                                    message.obj = json;
                                } else {
                                    message.what = HANDLER_FAIL;
                                    message.obj = msg;
                                }
                                completeHandler.sendMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                completeHandler.sendEmptyMessage(HANDLER_FAIL);
                            }
                            return result;
                        }

                        @Override
                        public void onMyError(VolleyError error) {
                            completeHandler.sendEmptyMessage(HANDLER_FAIL);
                        }

                    }, false);
        }
    }

    //外卖单完单接口
    private void completeOrder(OrderInfo orderInfo, String submitType, String distance, String checkType, String coordinate) {
        // Posts the delivery for one order. A non-empty coordinate argument, such as the server's
        // coordinateServer on a second confirmation, is sent instead of the device position, but
        // the no-fix check below still looks at the device position.
        TDApplication application = (TDApplication) getActivity().getApplicationContext();
        StringBuffer url = new StringBuffer(application.getAppConfigInfo().getApplicationUrl());
        url.append("/m/order/complete");

        Map<String, String> params = new HashMap<>();
        if (StringUtil.isNull(application.getImei())) {
            params.put("imei", SharedPreferencesUtil.getString(getActivity(), "save_imei", ""));
        } else {
            params.put("imei", application.getImei());
        }
        geoPoint = BaiduLocation.getMyPosition();
        if (geoPoint != null) {
            ltd = geoPoint.getLatitudeE6() / 1E6;
            lgd = geoPoint.getLongitudeE6() / 1E6;
        }

        String newcoordinate = ltd + "," + lgd;

        orderId = orderInfo.getOrderId();

        dateTime = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss SSS").format(new Date());
        params.put("orderId", orderId);
        params.put("arriveTime", dateTime);
        params.put("serviceEndTime", dateTime);
        if (StringUtil.isNull(coordinate)) {
            params.put("coordinate", newcoordinate);
        } else {
            params.put("coordinate", coordinate);
        }
        params.put("submitType", submitType);
        params.put("distance", distance);
        params.put("isQuJianPass", orderInfo.getIsQuJianPass());
        params.put("isShouJianPass", orderInfo.getIsShouJianPass());
        // courierTakePwd and customerTakePwd are sent as empty strings.
        params.put("courierTakePwd", "");
        params.put("customerTakePwd", "");
        params.put("checkType", checkType);
        Log.e("完单请求sb", url + "");
        if (StringUtil.isNull(newcoordinate)) {
            //刷新位置服务
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intentLocation = new Intent(getActivity(), SendingLocationService.class);
                intentLocation.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                getActivity().startForegroundService(intentLocation);
            } else {
                Intent intentLocation = new Intent(getActivity(), SendingLocationService.class);
                intentLocation.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                getActivity().startService(intentLocation);
            }
            ToastUtil.showShort(getActivity(), "未获取到位置，请点击刷新位置");
        } else if ("0.0,0.0".equals(newcoordinate)) {
            //刷新位置服务
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intentLocation = new Intent(getActivity(), SendingLocationService.class);
                intentLocation.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                getActivity().startForegroundService(intentLocation);
            } else {
                Intent intentLocation = new Intent(getActivity(), SendingLocationService.class);
                intentLocation.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                getActivity().startService(intentLocation);
            }
            ToastUtil.showShort(getActivity(), "未获取到位置，请点击刷新位置");
        } else {
            VolleyRequestUtil.RequestPost(getActivity(), url.toString(),
                    "completeorder", params, new VolleyListenerInterface(
                            getActivity(), VolleyListenerInterface.mListener,
                            VolleyListenerInterface.mErrorListener) {

                        @Override
                        public String onMySuccess(String result) {
                            result = StringUtil.formatJSON(result);
                            Log.e("完单str======", result + "");
                            try {
                                JSONObject json = new JSONObject(result);
                                String resultCode = json.getString("result");
                                String msg = json.optString("msg");

                                Message message = new Message();
                                // Reply results map to four outcomes: true finishes the delivery,
                                // distanceFalse opens the too-far dialog, checkTure asks for
                                // confirmation, and anything else is a failure. These literals
                                // must match the server's result values character for character.
                                if ("true".equals(resultCode)) {
                                    message.what = HANDLER_END_SERVICE;
                                } else if ("distanceFalse".equals(resultCode)) {//距离有点远
                                    message.obj = json;
                                    message.what = HANDLER_DISTANCE_FAIL;
                                } else if ("checkTure".equals(resultCode)) {//需要异常二次确认的情况
                                    message.obj = json;
                                    message.what = HANDLER_CHECK_TRUE;
                                } else {
                                    message.what = HANDLER_FAIL;
                                    message.obj = msg;
                                }
                                completeHandler.sendMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                completeHandler.sendEmptyMessage(HANDLER_FAIL);
                            }
                            return result;
                        }

                        @Override
                        public void onMyError(VolleyError error) {
                            completeHandler.sendEmptyMessage(HANDLER_FAIL);
                        }

                    }, false);
        }

    }

    /**
     * ListView adapter for the reason rows. It reads the list it was given by reference, and
     * getView reuses a recycled row's ViewHolder from the view tag, so the child lookups happen
     * once per row view.
     */
    private class QuestionAdapter extends BaseAdapter {

        private final Context context;
        private final List<String> datas;
        private final LayoutInflater inflater;
        /**
         * Zero-based highlighted row, -1 for none; selectQuestionPosition is one higher for the
         * same row.
         */
        private int checked = -1;

        public QuestionAdapter(Context context, List<String> datas) {
            this.context = context;
            this.datas = datas;
            inflater = LayoutInflater.from(context);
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
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.third_platform_item, parent, false);
                viewHolder.ll_tpi_content = (LinearLayout) convertView.findViewById(R.id.ll_tpi_content);
                viewHolder.ll_tpi_select = (LinearLayout) convertView.findViewById(R.id.ll_tpi_select);
                viewHolder.tv_tpi_name = (TextView) convertView.findViewById(R.id.tv_tpi_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_tpi_name.setText(datas.get(position));
            // Every bind sets the background, so a recycled row never keeps another row's
            // highlight.
            if (checked == position) {
                viewHolder.ll_tpi_select.setBackgroundResource(R.mipmap.btn_xuanzhong);
            } else {
                viewHolder.ll_tpi_select.setBackgroundResource(R.drawable.third_platform_unselect);
            }
            return convertView;
        }


        private class ViewHolder {
            LinearLayout ll_tpi_content;
            LinearLayout ll_tpi_select;
            TextView tv_tpi_name;
        }
    }

    /**
     * Callback invoked by do4ResultSuccessOrder when a reload after a successful action finds no
     * orders left.
     */
    public interface ToWaitReceive {
        void toWaitReceive();
    }

    public ToWaitReceive getToWaitReceive() {
        return toWaitReceive;
    }

    public void setToWaitReceive(ToWaitReceive toWaitReceive) {
        this.toWaitReceive = toWaitReceive;
    }

    /**
     * Stores the callback told to recount orders after refreshes and leave replies.
     */
    public void setRefeshUnrcompletee(WaitOrderCount waitOrderCount) {
        this.waitOrderCount = waitOrderCount;
    }

    /**
     * Creates and shows a new cancelable spinner whose message depends on states: 0 pickup, 1
     * leaving, 2 delivering. The new dialog replaces the field, so completeHandler dismisses only
     * the latest one.
     */
    private void showProcess(String states) {
        progress = new ProgressDialog(getActivity());
        progress.setTitle("示例速递");
        if ("0".equals(states)) {
            progress.setMessage("正在取餐中...");
        } else if ("1".equals(states)) {
            progress.setMessage("正在离店中...");
        } else if ("2".equals(states)) {
            progress.setMessage("正在送达中...");
        }
        progress.setCancelable(true);
        progress.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.show();
    }

    /**
     * Registered for refresh_wcof; its onReceive is empty, so that broadcast is accepted and
     * ignored.
     */
    public class AutoRefreshWCOFragmentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    /**
     * Registered for "autorefresh_wcof". It clears the orders and all reminders, then reloads. The
     * adapter is notified of the cleared list before the reload.
     */
    public class RefreshWCOFragmentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            orderList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            //取消10分钟计时提醒
            if (timerList != null && timerList.size() != 0) {
                for (int i = 0; i < timerList.size(); i++) {
                    Timer nowTimer = timerList.get(i);
                    nowTimer.cancel();
                }
                timerList.clear();
            }
            //取消5分钟计时提醒
            if (timerfiveList != null && timerfiveList.size() != 0) {
                for (int i = 0; i < timerfiveList.size(); i++) {
                    Timer nowTimer = timerfiveList.get(i);
                    nowTimer.cancel();
                }
                timerfiveList.clear();
            }

            // Because the list was just emptied, this reload counts every order as new and
            // schedules fresh reminders for all of them.
            getWaitGetOrder();
        }
    }


    /**
     * Draws orderList, which it holds by reference. Item ids and view types are both the position,
     * so with stable ids switched on each position gets its own view type and its own holders.
     */
    private class WaitCompleteOrderAdapter extends RecyclerView.Adapter<WaitCompleteOrderAdapter.WaitCompleteOrderHolder> {

        private final List<OrderInfo> orderInfos;

        public WaitCompleteOrderAdapter(List<OrderInfo> orderInfos) {
            this.orderInfos = orderInfos;
        }

        @Override
        public WaitCompleteOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_order_item, parent, false);
            return new WaitCompleteOrderHolder(inflate);
        }

        @Override
        public void onViewAttachedToWindow(WaitCompleteOrderHolder holder) {
            // Reapplies the countdown part of binding whenever a row comes back on screen, so the
            // remaining time is recalculated from the appointment instead of resuming a stale
            // count.
            int position = holder.getAdapterPosition();
            OrderInfo orderInfo = orderInfos.get(position);
            if (StringUtil.isNull(orderInfo.getIsAppointment())) {
                if (StringUtil.isNull(orderInfo.getReceiveTimeAppointment())) {
                    // No appointment type and no receive time: the countdown is started at zero
                    // and hidden, and the row is labelled overdue.
                    holder.cdvNoiOrderLeftTime.start(0);
                    holder.tvNoiOrderShengyu.setText("已超时");
                    holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#FFE83C35"));
                    holder.tvNoiOrderFenzhong.setVisibility(View.GONE);
                    holder.cdvNoiOrderLeftTime.setVisibility(View.GONE);
                    holder.tvNoiOrderEndTime.setText("");
                } else {
                    // The result of getDay is read as seconds left; zero or less is overdue,
                    // otherwise the countdown starts at that many milliseconds, so 125 seconds
                    // shows 2 minutes 5 seconds.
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
                // Type 1 is labelled as immediate and counts down to the receive time; type 2 is
                // labelled as booked and counts down to the send time.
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
                    String startTime = YmdHelper.parseTime(orderInfo.getSendTimeAppointment());
                    // When both send times parse, the row shows the SendTimeAppointments value, a
                    // dash, then the SendTimeAppointment value; without the first only the second
                    // is shown, and an unparseable SendTimeAppointment clears both the type and
                    // time labels.
                    String endTime = YmdHelper.parseTime(orderInfo.getSendTimeAppointments());
                    if (StringUtil.isNull(startTime)) {
                        holder.tvNoiOrderType.setText("");
                        holder.tvNoiOrderEndTime.setText("");
                    } else {
                        if (StringUtil.isNull(endTime)) {
                            holder.tvNoiOrderEndTime.setText(startTime);
                        } else {
                            holder.tvNoiOrderEndTime.setText(endTime + "-" + startTime);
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
        public void onBindViewHolder(WaitCompleteOrderHolder holder, int position) {
            // Binding repeats the countdown logic of onViewAttachedToWindow, then fills badges,
            // addresses and distance and sets the listeners. The listeners capture this orderInfo,
            // while the issue and send buttons also record the holder's current position in
            // nowPosition for the dialogs that follow.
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
                    String startTime = YmdHelper.parseTime(orderInfo.getSendTimeAppointment());
                    String endTime = YmdHelper.parseTime(orderInfo.getSendTimeAppointments());
                    if (StringUtil.isNull(startTime)) {
                        holder.tvNoiOrderType.setText("");
                        holder.tvNoiOrderEndTime.setText("");
                    } else {
                        if (StringUtil.isNull(endTime)) {
                            holder.tvNoiOrderEndTime.setText(startTime);
                        } else {
                            holder.tvNoiOrderEndTime.setText(endTime + "-" + startTime);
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
            // When the countdown ends, the row switches to the overdue style and cancels the
            // 5-minute reminder of its own order.
            holder.cdvNoiOrderLeftTime.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    holder.tvNoiOrderShengyu.setText("已超时");
                    holder.tvNoiOrderShengyu.setTextColor(Color.parseColor("#FFE83C35"));
                    holder.tvNoiOrderFenzhong.setVisibility(View.GONE);
                    holder.cdvNoiOrderLeftTime.setVisibility(View.GONE);
                    //取消5分钟计时提醒
                    Timer nowTimer = timerfiveMap.get(orderInfo.getOrderId());
                    if (nowTimer != null) {
                        nowTimer.cancel();
                    }

                }
            });

            // The assign, transfer and question badges appear only for the value 1.
            if (StringUtil.isNull(orderInfo.getIsAssign())) {
                holder.tvNoiOrderZhiType.setVisibility(View.GONE);
            } else {
                if ("1".equals(orderInfo.getIsAssign())) {
                    holder.tvNoiOrderZhiType.setVisibility(View.VISIBLE);
                } else {
                    holder.tvNoiOrderZhiType.setVisibility(View.GONE);
                }
            }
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

            // memoInfo is shown in the number field, or an empty text when absent.
            if (StringUtil.isNull(orderInfo.getMemoInfo())) {
                holder.tvNoiOrderNumber.setText("");
            } else {
                holder.tvNoiOrderNumber.setText(orderInfo.getMemoInfo());
            }
            //设置KVS
            if (StringUtil.isNull(orderInfo.getKvsNo())) {
                holder.tvNoiOrderKvsNumber.setText("");
                holder.tvNoiOrderKvsNumber.setVisibility(View.GONE);
            } else {
                // The KVS number is shown with a label prefix and hidden entirely when absent.
                holder.tvNoiOrderKvsNumber.setText("KVS:" + orderInfo.getKvsNo());
                holder.tvNoiOrderKvsNumber.setVisibility(View.VISIBLE);
            }

            if (StringUtil.isNull(orderInfo.getReservedPlace())) {
                holder.tvNoiOrderStartAddress.setText("");
            } else {
                holder.tvNoiOrderStartAddress.setText(orderInfo.getReservedPlace());
            }
            // The pickup tag and reserved-place text are always drawn grey in this list.
            holder.tvNoiOrderStartAddress.setTextColor(Color.parseColor("#FF666666"));
            holder.llNoiQucanTag.setBackgroundResource(R.drawable.qucan_gray_tag);
            holder.tvNoiQucanTag.setTextColor(Color.parseColor("#ff999999"));

            if (StringUtil.isNull(orderInfo.getReceiveUserName())) {
                // Receiver name and booking phone are joined with two spaces; a missing name
                // leaves the leading spaces in place.
                holder.tvNoiOrderGukeInfo.setText("  " + (StringUtil.isNull(orderInfo.getBookingPersonPhone()) ? "" : orderInfo.getBookingPersonPhone()));
            } else {
                holder.tvNoiOrderGukeInfo.setText(orderInfo.getReceiveUserName() + "  " + (StringUtil.isNull(orderInfo.getBookingPersonPhone()) ? "" : orderInfo.getBookingPersonPhone()));
            }

            if (StringUtil.isNull(orderInfo.getTargetAddress())) {
                holder.tvNoiOrderEndAddress.setText("");
            } else {
                holder.tvNoiOrderEndAddress.setText(orderInfo.getTargetAddress());
            }

            if (StringUtil.isNull(orderInfo.getDriveringKilometerNumber())) {
                holder.tvNoiOrderDistance.setText("");
            } else {
                // The cast drops the fraction, so a value of 356.8 is shown as 356 metres.
                holder.tvNoiOrderDistance.setText("直线" + (long) orderInfo.getDriveringKilometerNumber() + "米");
            }

            if (StringUtil.isNull(orderInfo.getDirectionAngleDescription())) {
                holder.tvNoiOrderAngel.setText("");
            } else {
                holder.tvNoiOrderAngel.setText(orderInfo.getDirectionAngleDescription());
            }


            // The big-order badge shows when isBigOrder is 0 and is hidden otherwise.
            if ("0".equals(orderInfo.getIsBigOrder())) {
                holder.tvNoiOrderBigType.setVisibility(View.VISIBLE);
            } else {
                holder.tvNoiOrderBigType.setVisibility(View.GONE);
            }

            holder.llNoiOrderOperation.setVisibility(View.VISIBLE);
            holder.tvNoiOrderOperation.setText("问题单");

            holder.btnNoiSetOrder.setVisibility(View.VISIBLE);
            holder.btnNoiSetOrder.setText("送达");

            // Ignored during a refresh. nowPosition is taken from the holder at tap time rather
            // than the bind-time position, and the fixed reason list opens for that order.
            holder.llNoiOrderOperation.setOnClickListener(v -> {
                if (!isRefresh) {
                    //问题单
                    nowPosition = holder.getAdapterPosition();
                    if (orderList.size() <= nowPosition) {
                        ToastUtil.showShort(getActivity(), "获取异常，请刷新当前页面");
                    } else {
                        orderId = orderList.get(nowPosition).getOrderId();
                        showIssueReasonNew2(orderId);
                    }
                }
            });

            // Ignored during a refresh. The location client held by SendingLocationService is
            // restarted, then delivery is posted for this row's order with submitType, distance
            // and checkType all 0; nowPosition is stored first because distance and confirmation
            // replies look the order up through it.
            holder.btnNoiSetOrder.setOnClickListener(v -> {
                //设置订单状态
                if (!isRefresh) {
                    nowPosition = holder.getAdapterPosition();
                    SendingLocationService.mLocationClient.restart();
                    //完单接口
                    completeOrder(orderInfo, "0", "0", "0", "");
                }

            });

            // Opens the detail screen with the order object and tag 3.
            holder.llNoiOrderContent.setOnClickListener(v -> {
                //跳转订单详情
                Intent intent = new Intent(getActivity(), StartingOrderDetailsActivity.class);
                //需要在这里传一个订单的对象，然后在订单详情界面进行对象接收
                intent.putExtra("orderInfo", orderInfo);
                intent.putExtra("tag", "3");
                startActivity(intent);
            });

            // Values other than 0 and 1 leave the badge as it was last set for this holder.
            if (StringUtil.isNull(orderInfo.getUrgeAndComplainType())) {
                holder.tvNoiOrderUrgeType.setVisibility(View.GONE);
            } else {
                //0：催单；1:投诉
                if ("0".equals(orderInfo.getUrgeAndComplainType())) {
                    holder.tvNoiOrderUrgeType.setVisibility(View.VISIBLE);
                    holder.tvNoiOrderUrgeType.setText("催");
                } else if ("1".equals(orderInfo.getUrgeAndComplainType())) {
                    holder.tvNoiOrderUrgeType.setText("投");
                    holder.tvNoiOrderUrgeType.setVisibility(View.VISIBLE);
                }
            }

            String isAbleQuestion = orderInfo.getIsPrefixQuestion();

            // isPrefixQuestion 0 dims the row and hides its action buttons behind a pending-review
            // note; 2 keeps the actions and shows a rejected note; empty or other values show the
            // normal row.
            if (StringUtil.isNull(isAbleQuestion)) {
                holder.llNoiTimeComtent.setAlpha(1f);
                holder.llNoiNumberContent.setAlpha(1f);
                holder.llNoiQuContent.setAlpha(1f);
                holder.llNoiSongContent.setAlpha(1f);
                holder.llNoiTypeContent.setAlpha(1f);
                holder.llNoiOprating.setVisibility(View.VISIBLE);
                holder.llNoiQuestionContent.setVisibility(View.GONE);
            } else {
                //0：问题单审核中，2：问题单审核未通过
                if ("0".equals(isAbleQuestion)) {
                    holder.llNoiTimeComtent.setAlpha(0.3f);
                    holder.llNoiNumberContent.setAlpha(0.3f);
                    holder.llNoiQuContent.setAlpha(0.3f);
                    holder.llNoiSongContent.setAlpha(0.3f);
                    holder.llNoiTypeContent.setAlpha(0.3f);
                    holder.llNoiOprating.setVisibility(View.GONE);
                    holder.llNoiQuestionContent.setVisibility(View.VISIBLE);
                    holder.tvNoiReviewQuestion.setText("问题单审核中......");
                    holder.tvNoiReviewQuestion.setTextColor(Color.parseColor("#ff2c7db0"));
                } else if ("2".equals(isAbleQuestion)) {
                    holder.llNoiTimeComtent.setAlpha(1f);
                    holder.llNoiNumberContent.setAlpha(1f);
                    holder.llNoiQuContent.setAlpha(1f);
                    holder.llNoiSongContent.setAlpha(1f);
                    holder.llNoiTypeContent.setAlpha(1f);
                    holder.llNoiOprating.setVisibility(View.VISIBLE);
                    holder.llNoiQuestionContent.setVisibility(View.VISIBLE);
                    holder.tvNoiReviewQuestion.setText("问题单审核未通过......");
                    holder.tvNoiReviewQuestion.setTextColor(Color.parseColor("#FFB02C3C"));
                } else {
                    holder.llNoiTimeComtent.setAlpha(1f);
                    holder.llNoiNumberContent.setAlpha(1f);
                    holder.llNoiQuContent.setAlpha(1f);
                    holder.llNoiSongContent.setAlpha(1f);
                    holder.llNoiTypeContent.setAlpha(1f);
                    holder.llNoiOprating.setVisibility(View.VISIBLE);
                    holder.llNoiQuestionContent.setVisibility(View.GONE);
                }
            }
            // completeHandler is passed along so the urge-time lookup can report back through the
            // URGE_TIME codes.
            holder.tvNoiOrderUrgeType.setOnClickListener(v -> {
                //获取催单时间
                BDLocationUtil.getUrgeTime(getActivity(), orderInfo.getOrderId(), completeHandler);
            });

            holder.llNoiOrderPhone.setOnClickListener(v -> {
                // Without a booking phone a failure toast is shown instead of the call dialog.
                if (!StringUtil.isNull(orderInfo.getBookingPersonPhone())) {
                    //拨打电话
                    showCallDialog(orderInfo.getBookingPersonPhone(), orderInfo.getOrderId());
                } else {
                    DialogUtil.showToast(getActivity(), R.string.mapview_get_phone_fail);
                }
            });


            holder.llNoiOrderNavigication.setOnClickListener(v -> {
                //路线引导
                if (ManagerUtil.checkNetState(getActivity())) {
                    // Route guidance needs a network connection; it receives the order, the
                    // reserved place as start and the target address as end, with their
                    // coordinates, the end coordinate being the order's way value.
                    Intent routeIntent = new Intent(getActivity(), RouteActivity.class);
                    routeIntent.putExtra("route_search_order", orderInfo);
                    routeIntent.putExtra("route_start", orderInfo.getReservedPlace());
                    routeIntent.putExtra("start_coordinate", orderInfo.getReservedPlaceCoordinate());
                    routeIntent.putExtra("route_end", orderInfo.getTargetAddress());
                    routeIntent.putExtra("end_coordinate", orderInfo.getWay());
                    getActivity().startActivity(routeIntent);
                } else {
                    ToastUtil.showShort(getActivity(), "检查是否连接网络");
                }
            });
        }

        @Override
        public void onViewDetachedFromWindow(WaitCompleteOrderHolder holder) {

        }

        @Override
        public int getItemCount() {
            return orderInfos.size();
        }

        /**
         * Returning the position makes every position its own view type, so RecyclerView never
         * rebinds a holder made for one position at another.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * With setHasStableIds(true) the stable id is simply the position.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches the row's view lookups once per holder so binding does not search the layout
         * again.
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
}
