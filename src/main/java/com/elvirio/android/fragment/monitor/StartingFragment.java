/*
 * Shows a pull-to-refresh, paged list of orders in delivery for a monitor screen and lets the user
 * act on each row: transfer it to a rider, push it to or cancel it on a third-party platform, send
 * it back, mark it delivered, or open its detail and trace screens. The Volley requests built here
 * post their outcome as Messages to mHandler, and the CommonRequestUtil calls are handed the same
 * mHandler. Its cases update the list or show a toast, and they call autoRefresh after a
 * successful action. Each page response is kept in montiorOrderList and flattened into orderList,
 * the one list the RecyclerView adapter reads, so that list is only mutated, never replaced. Row
 * actions share state through fields such as orderId, nowOperationPosition and the dialog
 * selections: a click sets them and a dialog or handler case reads them later, so the order of
 * these steps matters.
 */
package com.elvirio.android.fragment.monitor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.elvirio.android.activity.more.operationmanagement.MonitorOrderDetailActivity;
import com.elvirio.android.activity.order.HistoryOrderTraceActivity;
import com.elvirio.android.adapter.DriverAdapter;
import com.elvirio.android.adapter.ThirdPlatformAdapter;
import com.elvirio.android.impl.MonitorType;
import com.elvirio.android.impl.OrderMonitorOrderNum;
import com.elvirio.android.impl.SearchStartingOrder;
import com.elvirio.android.pojo.MonitorOrder;
import com.elvirio.android.util.CommonRequestUtil;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.util.WrapContentLinearLayoutManager;
import com.elvirio.android.xkpsdriver.BaseFragment;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartingFragment extends BaseFragment implements SearchStartingOrder {
    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * key for a value to survive fragment recreation.
     */
    private static final String ORDER_ID_TAG = "orderIdTag";//商家标识
    private static final String IS_HEADMAN_SHOW = "isHeadmanShow";
    private static final String DATE_TAG = "dateTag";
    private static final String IS_HEADMAN = "isHeadman";
    private static final String CUSTOMER_NAME = "customerName";//客户姓名
    private static final String MODE="mode";
    /**
     * One Gson instance, reused by showOrderData to map each page response onto MonitorOrder.
     */
    private final Gson gson = new Gson();
    /**
     * Set in onAttach and cleared in onDetach; setUserVisibleHint null-checks it before reporting
     * the order type to the host.
     */
    private MonitorType mListener;
    /**
     * orderIdTag goes into every CommonRequestUtil call here; isHeadman and isHeadmanShow go into
     * each order-list request.
     */
    private String orderIdTag;
    private String dateTag;
    private String isHeadmanShow;
    private String isHeadman;
    private String customerName;
    /**
     * Set in onAttach and cleared in onDetach; both list gestures null-check it before asking the
     * host to reload its order counts.
     */
    private OrderMonitorOrderNum refreshOrderNum;//监听订单数量
    /**
     * Flat list of rows, one List<String> per order, read by fixed index in the adapter. The
     * adapter holds this same instance, so the list is only cleared and refilled; a new list would
     * leave the adapter showing the old one.
     */
    private final List<List<String>> orderList = new ArrayList<>();
    /**
     * One parsed MonitorOrder per page received since the last reset; showOrderData rebuilds
     * orderList from all of them in arrival order.
     */
    List<MonitorOrder> montiorOrderList = new ArrayList<>();
    private RecyclerView rlvOmdnWaitStarting;
    private SmartRefreshLayout srlOmdnWaitStarting;
    private View view;
    /**
     * 1-based page of the latest list request. Load-more increments it before asking, and a failed
     * load-more decrements it, so the same page is asked for again on the next pull.
     */
    private int pageIndex = 1;
    /**
     * Search text reused by load-more so later pages match the first page; refresh resets it to
     * empty and setSearchText replaces it.
     */
    private String searchText = "";
    private StartingOrderAdapter adapter;
    /**
     * Order id of the row last acted on. Row click handlers set it before opening a dialog, and
     * showThirdPlatform reads this field rather than a parameter when pushing, so it must be set
     * first.
     */
    private String orderId;
    /**
     * True from a pull-to-refresh until its response or failure arrives. While it is set, touches
     * on the list are consumed, row actions do nothing and a rider list opens no dialog.
     */
    private boolean isRefresh = false;
    /**
     * True while a load-more request is in flight; the handler uses it to know whether to finish
     * the footer and, on failure, to roll pageIndex back.
     */
    private boolean isLoadMore = false;
    /**
     * Page count from the newest order-list response; load-more stops asking once pageIndex passes
     * it.
     */
    private int totalPage;//一共多少页
    /**
     * Message codes for mHandler. Every value below is distinct, so each switch case is reached by
     * one kind of result only.
     */
    private final int SUCCESS_UNRECEIVE_ORDER = 1;//获取订单数据成功
    private final int FAIL_UNRECEIVE_ORDER = 2;//获取订单数据失败
    private final int FAIL_REQUEST = 3;//服务器接口异常
    private final int PUSH_THIRD_PLATFORM_SUCCESS = 24;//推单第三方
    private final int PUSH_THIRD_PLATFORM_FAIL = 25;
    private final int GET_THIRD_PLATFORM_LIST_SUCCESS = 6;//获取第三方平台
    private final int GET_THIRD_PLATFORM_LIST_FAIL = 7;
    private final int BACK_ORDER_SUCCESS = 8;//退回订单
    private final int BACK_ORDER_FAIL = 9;
    private final int SUCCESS_DRIVER = 10;//获取司机列表成功
    private final int FAIL_DRIVER = 11;
    private final int COMPLETE_ORDER_SUCCESS = 14;//完成订单
    private final int COMPLETE_ORDER_FAIL = 15;
    private final int TRANS_ORDER_TO_DRIVER_SUCCESS = 20;//转单到司机
    private final int TRANS_ORDER_TO_DRIVER_FAIL = 21;
    /**
     * Passed to each order-list and driver request; onCreate sets it to 1 when the arguments lack
     * it.
     */
    private int mode;
    /**
     * Handles results on the Looper of the thread that constructed the fragment. The cast of
     * msg.obj depends on the code: a String for the order list and for the _FAIL codes that carry
     * a message, and a JSONObject for the other success codes. Returning false lets the Handler's
     * own handleMessage run after this callback.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String result;
            JSONObject jsonObject;
            switch (msg.what) {
                // Ends whichever gesture started the request before rendering, so the header or
                // footer stops spinning and the flags are clear for the next gesture.
                case SUCCESS_UNRECEIVE_ORDER:
                    if (isRefresh) {
                        srlOmdnWaitStarting.finishRefresh();
                        isRefresh = false;
                    }
                    if (isLoadMore) {
                        srlOmdnWaitStarting.finishLoadMore();
                        isLoadMore = false;
                    }
                    result = (String) msg.obj;
                    showOrderData(result);
                    break;
                // On failure a load-more undoes its increment. For example, at page 2 a pull makes
                // it 3; the request fails and pageIndex returns to 2, so the next pull asks for
                // page 3 again. Rows already shown are kept.
                case FAIL_UNRECEIVE_ORDER:
                    if (isRefresh) {
                        srlOmdnWaitStarting.finishRefresh();
                        isRefresh = false;
                    }
                    if (isLoadMore) {
                        srlOmdnWaitStarting.finishLoadMore();
                        isLoadMore = false;
                        pageIndex--;
                    }
                    break;
                // Handled the same way as a failed list load. transOrderToDriver also sends this
                // code on a network or JSON error, so those failures end any running gesture and
                // show no toast.
                case FAIL_REQUEST:
                    if (isRefresh) {
                        srlOmdnWaitStarting.finishRefresh();
                        isRefresh = false;
                    }
                    if (isLoadMore) {
                        srlOmdnWaitStarting.finishLoadMore();
                        isLoadMore = false;
                        pageIndex--;
                    }
                    break;
                // After a push, the toast shows the server's msg, or a fixed text when it is
                // empty. autoRefresh then runs the pull-to-refresh listener, which reloads from
                // page 1.
                case PUSH_THIRD_PLATFORM_SUCCESS:
                    jsonObject = (JSONObject) msg.obj;
                    String info = jsonObject.optString("msg");
                    if (StringUtil.isNull(info)) {
                        ToastUtil.showShort(mContext, "推送异常出现");
                    } else {
                        ToastUtil.showShort(mContext, info);
                    }
                    srlOmdnWaitStarting.autoRefresh();
                    break;
                case PUSH_THIRD_PLATFORM_FAIL:
                    info = (String) msg.obj;
                    if (!StringUtil.isNull(info)) {
                        ToastUtil.showShort(mContext, info);
                    }
                    break;
                // Fills the parallel platform lists that showThirdPlatform reads later.
                case GET_THIRD_PLATFORM_LIST_SUCCESS:
                    jsonObject = (JSONObject) msg.obj;
                    showThirdList(jsonObject);
                    break;
                // Marks platforms as missing, so the third-platform button shows a toast instead
                // of opening a dialog.
                case GET_THIRD_PLATFORM_LIST_FAIL:
                    isThirdPlatformDataEmpty = true;
                    break;
                // Sent by both backOrder and completeOrder on success, so a returned order and a
                // delivered order both get the same toast and reload.
                case BACK_ORDER_SUCCESS:
                    jsonObject = (JSONObject) msg.obj;
                    info = jsonObject.optString("msg");
                    if (!StringUtil.isNull(info)) {
                        ToastUtil.showShort(mContext, info);
                    }
                    srlOmdnWaitStarting.autoRefresh();
                    break;
                // Also the failure code of completeOrder. When info is empty by StringUtil.isNull,
                // the generic server error string is shown instead.
                case BACK_ORDER_FAIL:
                    info = (String) msg.obj;
                    if (StringUtil.isNull(info)) {
                        ToastUtil.showShort(mContext, getString(R.string.server_erro));
                    } else {
                        ToastUtil.showShort(mContext, info);
                    }
                    break;
                // Reached after a row's transfer button has asked for riders; showDriverData may
                // then open the dispatch dialog.
                case SUCCESS_DRIVER:
                    jsonObject = (JSONObject) msg.obj;
                    showDriverData(jsonObject);
                    break;
                // Marks the rider list as empty; no dialog is opened.
                case FAIL_DRIVER:
                    isDriverDataEmpty = true;
                    break;
                // Same toast-and-reload handling as BACK_ORDER_SUCCESS.
                case COMPLETE_ORDER_SUCCESS:
                    jsonObject = (JSONObject) msg.obj;
                    info = jsonObject.optString("msg");
                    if (!StringUtil.isNull(info)) {
                        ToastUtil.showShort(mContext, info);
                    }
                    srlOmdnWaitStarting.autoRefresh();
                    break;
                case COMPLETE_ORDER_FAIL:
                    info = (String) msg.obj;
                    if (StringUtil.isNull(info)) {
                        ToastUtil.showShort(mContext, getString(R.string.server_erro));
                    } else {
                        ToastUtil.showShort(mContext, info);
                    }
                    break;
                // A successful transfer shows the server msg, or a fixed transfer-error text if
                // msg is empty, and then reloads the list from page 1.
                case TRANS_ORDER_TO_DRIVER_SUCCESS:
                    jsonObject = (JSONObject) msg.obj;
                    info = jsonObject.optString("msg");
                    if (StringUtil.isNull(info)) {
                        ToastUtil.showShort(mContext, "转单错误");
                    } else {
                        ToastUtil.showShort(mContext, info);
                    }
                    srlOmdnWaitStarting.autoRefresh();
                    break;
                // A failed transfer shows the server's message, or the same fixed text when it is
                // empty; the list is not reloaded.
                case TRANS_ORDER_TO_DRIVER_FAIL:
                    info = (String) msg.obj;
                    if (StringUtil.isNull(info)) {
                        ToastUtil.showShort(mContext, "转单错误");
                    } else {
                        ToastUtil.showShort(mContext, info);
                    }
                    break;
            }
            return false;
        }
    });
    /**
     * Set once the first page has been shown; until then setUserVisibleHint does not report the
     * order type to the host.
     */
    private boolean isFirstLoad;

    /**
     * The system recreates fragments through this constructor, so all inputs come from the
     * arguments set in newInstance.
     */
    public StartingFragment() {
        // Required empty public constructor
    }


    /**
     * Stores every input in the argument Bundle, so onCreate gets the values back even when the
     * system recreates the fragment through the empty constructor.
     */
    public static StartingFragment newInstance(String orderIdTag, String dateTag, String isHeadmanShow, String isHeadman,String customerName,int mode) {
        StartingFragment fragment = new StartingFragment();
        Bundle args = new Bundle();
        args.putString(ORDER_ID_TAG, orderIdTag);
        args.putString(DATE_TAG, dateTag);
        args.putString(IS_HEADMAN_SHOW, isHeadmanShow);
        args.putString(IS_HEADMAN, isHeadman);
        args.putString(CUSTOMER_NAME, customerName);
        args.putInt(MODE,mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every String field stays null and mode stays 0, because the default of
        // 1 applies only inside this branch.
        if (getArguments() != null) {
            orderIdTag = getArguments().getString(ORDER_ID_TAG);
            dateTag = getArguments().getString(DATE_TAG);
            isHeadmanShow = getArguments().getString(IS_HEADMAN_SHOW);
            isHeadman = getArguments().getString(IS_HEADMAN);
            customerName=getArguments().getString(CUSTOMER_NAME);
            mode=getArguments().getInt(MODE,1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a later call returns the same view and does not
        // repeat the first-page and platform requests.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_starting, container, false);
            initView();
            // Asks for page 1 with type 2 and no search text; type 2 is the same order type that
            // setUserVisibleHint reports to the host.
            CommonRequestUtil.getCustomerOrder(mContext, orderIdTag, 2, pageIndex, "", isHeadman, isHeadmanShow, mHandler,mode);
            // Loads the third-party platform list under the tag starting, passing mHandler for the
            // result.
            CommonRequestUtil.getThirdPlatform(mContext, orderIdTag, "starting", mHandler);
        }
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports order type 2 only after showOrderData has run, so the host is not told about a
        // tab switch that happens before the first page arrives.
        if (isVisibleToUser && isFirstLoad) {
            if (mListener != null) {
                mListener.setOrderType(2);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement both MonitorType and OrderMonitorOrderNum; otherwise
        // attaching fails with a RuntimeException that names the context.
        if (context instanceof MonitorType) {
            mListener = (MonitorType) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement MonitorType");
        }
        if (context instanceof OrderMonitorOrderNum) {
            refreshOrderNum = (OrderMonitorOrderNum) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OrderMonitorOrderNum");
        }
    }

    @Override
    public void onDetach() {
        // Dropping the host references lets the activity be released; the callbacks that use them
        // null-check them for this reason.
        super.onDetach();
        mListener = null;
        refreshOrderNum=null;
    }

    private void initView() {
        srlOmdnWaitStarting = view.findViewById(R.id.srl_omdn_wait_starting);
        rlvOmdnWaitStarting = view.findViewById(R.id.rlv_omdn_wait_starting);
        // Returns true while isRefresh is set, consuming the touch events this listener receives
        // so the list does not act on them during a reload; it returns false otherwise and the
        // RecyclerView handles them as usual.
        rlvOmdnWaitStarting.setOnTouchListener((v, event) -> {
            if (isRefresh) {
                return true;
            }
            return false;
        });
        rlvOmdnWaitStarting.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        srlOmdnWaitStarting.setRefreshHeader(new MaterialHeader(mContext));
        srlOmdnWaitStarting.setRefreshFooter(new ClassicsFooter(mContext));
        // Pull-to-refresh resets all paging state before it asks for page 1. Both lists are
        // cleared and the adapter notified, so no stale row stays visible or clickable. The search
        // text is dropped, and nowOperationPosition is cleared so a late rider list does not open
        // a dialog for a row that is gone.
        srlOmdnWaitStarting.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            orderList.clear();
            montiorOrderList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageIndex = 1;
            searchText = "";
            nowOperationPosition = -1;
            CommonRequestUtil.getCustomerOrder(mContext, orderIdTag, 2, pageIndex, "", isHeadman, isHeadmanShow, mHandler,mode);
            // Asks the host to refresh its order counts along with the list.
            if (refreshOrderNum != null) {
                refreshOrderNum.showOrderNum();
            }
        });

        // Example: with totalPage 3 and pageIndex 3, a pull makes pageIndex 4, which is above 3,
        // so the footer is finished at once and no request is sent. Load-more reuses searchText so
        // later pages follow the current search.
        srlOmdnWaitStarting.setOnLoadMoreListener(refreshLayout -> {
            isLoadMore = true;
            pageIndex++;
            nowOperationPosition = -1;
            if (pageIndex <= totalPage) {
                CommonRequestUtil.getCustomerOrder(mContext, orderIdTag, 2, pageIndex, searchText, isHeadman, isHeadmanShow, mHandler,mode);
            } else {
                srlOmdnWaitStarting.finishLoadMore();
                isLoadMore = false;
            }
            if (refreshOrderNum != null) {
                refreshOrderNum.showOrderNum();
            }
        });
    }

    /**
     * Set when the rider list is empty or could not be parsed; the next non-empty list clears it.
     */
    private boolean isDriverDataEmpty = false;

    /**
     * Filled by showDriverData and read by showDispatchDriver and its DriverAdapter.
     */
    private String[][] datasS;//每行一个骑手，第1列为骑手id

    /**
     * Parses lstDriverInfos, an array of arrays, into datasS and, when a row action is waiting,
     * opens the rider dialog for that row. A missing key throws JSONException, which posts
     * FAIL_DRIVER.
     */
    private void showDriverData(JSONObject object) {
        try {
            String msg = object.optString("msg");
            JSONArray dataJsonArray = object.getJSONArray("lstDriverInfos");
            int length = dataJsonArray.length();
            if (length == 0) {
                ToastUtil.showShort(mContext, "目前没有开工骑手");
                isDriverDataEmpty = true;
            } else {
                isDriverDataEmpty = false;
                // Each rider row gets 9 slots; slots that the rider's array does not fill stay
                // null.
                datasS = new String[length][9];
                for (int i = 0; i < length; i++) {
                    JSONArray driverJsonArray = dataJsonArray.optJSONArray(i);
                    int length1 = driverJsonArray.length();
                    for (int j = 0; j < length1; j++) {
                        // Concatenating with an empty string turns JSONObject.NULL into the text
                        // null, so both a JSON null and the literal text null are stored as --.
                        if ("null".equals(driverJsonArray.get(j) + "")) {
                            datasS[i][j] = "--";
                        } else {
                            String typeId = driverJsonArray.getString(j);
                            datasS[i][j] = typeId;
                        }
                    }
                }
            }
            if (isDriverDataEmpty) {
                ToastUtil.showShort(mContext, "当前没有开工骑手");
            } else {
                if (isRefresh) {
                    ToastUtil.showShort(mContext, "刷新页面时不能操作订单，请等待刷新结束");
                } else {
                    // The row's transfer button sets nowOperationPosition, and refresh and
                    // load-more reset it to -1, so a response that arrives after the list changed
                    // opens no dialog. The order id comes from index 1 of that row.
                    if (nowOperationPosition >= 0) {
                        orderId = orderList.get(nowOperationPosition).get(1);
                        showDispatchDriver(orderId);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(FAIL_DRIVER);
        }
    }

    /**
     * The three lists below are parallel: index i of each describes the same platform, and
     * showThirdPlatform indexes all of them with the dialog position.
     */
    private boolean isThirdPlatformDataEmpty = false;
    private final List<String> platformName = new ArrayList<>();
    private final List<String> plaformId = new ArrayList<>();//订单来源id
    private final List<String> platformCanPush=new ArrayList<>();

    /**
     * Reads the data array and keeps only platforms whose start value is not "0", adding name, id
     * and start in one step so the lists stay aligned. isThirdPlatformDataEmpty is set only for an
     * empty array; if every entry is filtered out, the flag stays false and nothing is added.
     */
    private void showThirdList(JSONObject object) {
        JSONArray dataJsonArray = object.optJSONArray("data");
        int length = dataJsonArray.length();
        if (length <= 0) {
            isThirdPlatformDataEmpty = true;
        } else {
            for (int i = 0; i < length; i++) {
                JSONObject platformJsonObject = dataJsonArray.optJSONObject(i);
                try {
                    String start = platformJsonObject.getString("start");
                    if(!"0".equals(start)){
                        platformName.add(platformJsonObject.getString("name"));
                        plaformId.add(platformJsonObject.getString("id"));
                        platformCanPush.add(platformJsonObject.getString("start"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Appends the new page to montiorOrderList and rebuilds orderList from all kept pages, so
     * orderList holds every row received since the last reset. Example: page 1 with 10 rows
     * followed by page 2 with 8 rows gives 18 rows.
     */
    private void showOrderData(String obj) {
        orderList.clear();
        MonitorOrder orderObj = gson.fromJson(obj, MonitorOrder.class);
        montiorOrderList.add(orderObj);
        for (int i = 0; i < montiorOrderList.size(); i++) {	
            orderList.addAll(montiorOrderList.get(i).getLstOrderInfos());//订单列表
        }
        // totalPage always follows the newest response.
        totalPage=orderObj.getTotalPage();
        // The empty case still installs the adapter or notifies it, so rows cleared by a refresh
        // also disappear from the screen. The adapter is created on the first call and only
        // notified after that, because it shares orderList.
        if (orderList.size() == 0) {
            ToastUtil.showShort(mContext, "目前没有配送中的订单");
            if (adapter == null) {
                adapter = new StartingOrderAdapter(orderList);
                rlvOmdnWaitStarting.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            if (adapter == null) {
                adapter = new StartingOrderAdapter(orderList);
                rlvOmdnWaitStarting.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        // Marks that a page has been shown, which enables the order-type report in
        // setUserVisibleHint.
        isFirstLoad=true;
    }

    /**
     * Marks an order delivered. With no network it shows a toast and sends nothing. Otherwise it
     * builds a GET URL from the configured base URL, the device IMEI, orderId and orderTaskId, and
     * reports through mHandler using the BACK_ORDER codes.
     */
    private void completeOrder(String orderId, String orderTaskId) {
        if (!ManagerUtil.checkNetState(mContext)) {
            DialogUtil.showToast(mContext, "请检查网络连接是否正常");
            return;
        }
        TDApplication mApp = (TDApplication) mContext.getApplicationContext();
        String url = mApp.getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(url);
        sb.append("/m/dispatch/doBackOrder");
        // The action name follows the path after a !, giving a URL of the form
        // base/m/dispatch/doBackOrder!completeOrder?imei=...&orderId=...&orderTaskId=...
        sb.append("!" + "completeOrder");
        sb.append("?imei=");
        sb.append(mApp.getImei());
        sb.append("&orderId=");
        sb.append(orderId);
        sb.append("&orderTaskId=");
        sb.append(orderTaskId);
        Log.e("完成订单sb", "" + sb);
        // compleorder is the tag Volley gets for this request; the callback turns the response
        // into a Message for mHandler.
        VolleyRequestUtil.RequestGet(mContext, "" + sb, "compleorder", new VolleyListenerInterface(mContext, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public void onMyError(VolleyError error) {
                // A network error posts the failure code with no message text.
                mHandler.sendEmptyMessage(BACK_ORDER_FAIL);
            }

            @Override
            public String onMySuccess(String result) {
                String format = StringUtil.formatJSON(result);
                Log.e("完成订单str", "" + format);
                try {
                    json = new JSONObject(format);
                    // getString throws when result is missing, which lands in the catch and posts
                    // a failure. It also turns a boolean true into "true", so both forms count as
                    // success.
                    String info = json.getString("result");
                    String msg = json.optString("msg");
                    Message message = new Message();
                    if ("true".equals(info)) {
                        message.what = BACK_ORDER_SUCCESS;
                        // Success carries the whole JSONObject so the handler can read msg;
                        // failure carries only the msg String, which matches the casts in
                        // mHandler.
                        message.obj = json;
                    } else {
                        message.what = BACK_ORDER_FAIL;
                        message.obj = msg;
                    }
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(BACK_ORDER_FAIL);
                }
                return format;
            }
        }, false);
    }

    /**
     * Sends an order back by its task id, using the same network check, URL building and
     * BACK_ORDER reporting as completeOrder, but without the action suffix or the order id.
     */
    private void backOrder(String orderTaskId) {
        if (!ManagerUtil.checkNetState(mContext)) {
            DialogUtil.showToast(mContext, "请检查网络连接是否正常");
            return;
        }
        TDApplication mApp = (TDApplication) mContext.getApplicationContext();
        String url = mApp.getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(url);
        sb.append("/m/dispatch/doBackOrder");
        sb.append("?imei=");
        sb.append(mApp.getImei());
        sb.append("&orderTaskId=");
        sb.append(orderTaskId);
        Log.e("退回订单sb", "" + sb);
        VolleyRequestUtil.RequestGet(mContext, "" + sb, "backorder", new VolleyListenerInterface(mContext, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public void onMyError(VolleyError error) {
                mHandler.sendEmptyMessage(BACK_ORDER_FAIL);
            }

            @Override
            public String onMySuccess(String result) {
                String format = StringUtil.formatJSON(result);
                Log.e("退回订单str", "" + format);
                try {
                    json = new JSONObject(format);
                    String info = json.getString("result");
                    String msg = json.optString("msg");
                    Message message = new Message();
                    if ("true".equals(info)) {
                        message.what = BACK_ORDER_SUCCESS;
                        message.obj = json;
                    } else {
                        message.what = BACK_ORDER_FAIL;
                        message.obj = msg;
                    }
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(BACK_ORDER_FAIL);
                }
                return format;
            }
        }, false);
    }

    /**
     * Called through SearchStartingOrder to run a search. It resets to page 1, stores the text for
     * later load-more, clears the shown rows and asks again with the given type. Unlike refresh,
     * it leaves isRefresh false, so the list stays touchable during the request.
     */
    @Override
    public void setSearchText(int type, String text) {
        pageIndex = 1;
        searchText = text;
        orderList.clear();
        montiorOrderList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Page 1 is passed directly; pageIndex has just been set to the same value.
        CommonRequestUtil.getCustomerOrder(mContext, orderIdTag, type, 1, text, isHeadman, isHeadmanShow, mHandler,mode);

    }

    /**
     * Each row is a list of strings read by fixed positions. For example, 1 is the order id, 2 is
     * the task id, 15 decides whether the action buttons are shown, 16 is the third-platform
     * permission and 17 is the third-platform state. Position 22 is only read when the row has
     * more than 22 values, and position 25 when it has more than 25.
     */
    private class StartingOrderAdapter extends RecyclerView.Adapter<StartingOrderAdapter.StartingOrderHolder> {

        /**
         * The same instance as orderList, held by reference, so changes to orderList show after
         * notifyDataSetChanged.
         */
        private final List<List<String>> dataAdapterList;

        public StartingOrderAdapter(List<List<String>> dataAdapterList) {
            this.dataAdapterList = dataAdapterList;
        }

        @Override
        public StartingOrderHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_monitor_new_item, viewGroup,
                    false);
            StartingOrderHolder vh = new StartingOrderHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(StartingOrderHolder holder, int position) {
            holder.tvOmdniOprateOrder.setText("转单");
            holder.llOmdniBackOrder.setVisibility(View.VISIBLE);
            // Index 15 equal to "0" hides all four action buttons; any other value shows them.
            if("0".equals(dataAdapterList.get(position).get(15))){
                holder.llOmdniFinishOrder.setVisibility(View.GONE);
                holder.llOmdniThirdPlatform.setVisibility(View.GONE);
                holder.llOmdniOprateOrder.setVisibility(View.GONE);
                holder.llOmdniBackOrder.setVisibility(View.GONE);
            }else{
                holder.llOmdniFinishOrder.setVisibility(View.VISIBLE);
                holder.llOmdniThirdPlatform.setVisibility(View.VISIBLE);
                holder.llOmdniOprateOrder.setVisibility(View.VISIBLE);
                holder.llOmdniBackOrder.setVisibility(View.VISIBLE);
            }
            holder.tvOmdniOrderNum.setText(dataAdapterList.get(position).get(7));
            // Index 17 equal to "1" means the order is on a third platform, so the button offers
            // cancelling; an empty or any other value offers choosing one.
            if(StringUtil.isNull(dataAdapterList.get(position).get(17))){
                holder.tvOmdniThirdPlatform.setVisibility(View.VISIBLE);
                holder.tvOmdniThirdPlatform.setText("选择第三方配送");
            }else {
                if("1".equals(dataAdapterList.get(position).get(17))){
                    holder.tvOmdniThirdPlatform.setVisibility(View.VISIBLE);
                    holder.tvOmdniThirdPlatform.setText("取消第三方配送");
                }else{
                    holder.tvOmdniThirdPlatform.setVisibility(View.VISIBLE);
                    holder.tvOmdniThirdPlatform.setText("选择第三方配送");
                }
            }
            holder.tvOmdniOrderStartAddress.setText(dataAdapterList.get(position).get(5));
            holder.tvOmdniOrderEndAddress.setText(dataAdapterList.get(position).get(6));
            // Index 4 must hold at least 19 characters, as in yyyy-MM-dd HH:mm:ss, or substring
            // throws. The text is set, but the view is hidden on the next line.
            String replaceAll = dataAdapterList.get(position).get(4).substring(0,19);
            holder.tvOmdniOrderStartTime.setText("下单时间:" + replaceAll);
            holder.tvOmdniOrderStartTime.setVisibility(View.GONE);
            if (StringUtil.isNull(dataAdapterList.get(position).get(20))) {
                holder.tvOmdniOrderDirection.setText("");
            } else {
                holder.tvOmdniOrderDirection.setText(dataAdapterList.get(position).get(20));
            }
            // Appointment text: index 18 alone gives the label plus 18; with 19 as well it gives
            // 19, a dash, then 18; with 18 empty only the label is shown, whatever 19 holds.
            String subTime = dataAdapterList.get(position).get(18);
            String lastsubTime = dataAdapterList.get(position).get(19);
            if (StringUtil.isNull(subTime)) {
                holder.tvOmdniOrderAppointmentTime.setText("预约送达:");
            } else {
                int end = subTime.indexOf(' ');
                String substring = dataAdapterList.get(position).get(18);
                if (StringUtil.isNull(lastsubTime)) {
                    holder.tvOmdniOrderAppointmentTime.setText("预约送达:" + substring);
                } else {
                    String substringLast = dataAdapterList.get(position).get(19);
                    holder.tvOmdniOrderAppointmentTime.setText("预约送达:" + substringLast + "-" + substring);
                }
            }
            holder.tvOmdniDriverName.setText(dataAdapterList.get(position).get(9));
            // Index 10 equal to "0" hides tvNoiOrderBigType; any other value shows it.
            if("0".equals( dataAdapterList.get(position).get(10))){
                holder.tvNoiOrderBigType.setVisibility(View.GONE);
            }else {
                holder.tvNoiOrderBigType.setVisibility(View.VISIBLE);
            }

            // Tapping the rider name starts ACTION_DIAL with index 21, which opens the dialer with
            // the number filled in and needs no call permission; nothing happens when the phone is
            // empty.
            String driverPhone = dataAdapterList.get(position).get(21);
            holder.tvOmdniDriverName.setOnClickListener(v -> {
                if (!StringUtil.isNull(driverPhone)) {
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + driverPhone));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
            // Index 11 equal to "0" gives the immediate-order tag, and anything else the
            // appointment-order tag, each with its own background.
            if ("0".equals(dataAdapterList.get(position).get(11))) {
                holder.tvOmdniOrderType.setBackgroundResource(R.drawable.immediate_order_tag);
                holder.tvOmdniOrderType.setText("即");
            } else {
                holder.tvOmdniOrderType.setBackgroundResource(R.drawable.appointment_order_tag);
                holder.tvOmdniOrderType.setText("预");
            }
            // Index 12 other than "0" shows tvNoiOrderZhiType and a fixed assigned text.
            if ("0".equals(dataAdapterList.get(position).get(12))) {
                holder.tvOmdniOrderFrom.setVisibility(View.GONE);
                holder.tvNoiOrderZhiType.setVisibility(View.GONE);
            } else {
                holder.tvOmdniOrderFrom.setText("指派待接");
                holder.tvNoiOrderZhiType.setVisibility(View.VISIBLE);
            }
            // Index 13 other than "0" shows tvNoiOrderTransType and overwrites the from text with
            // index 14 plus a suffix. If index 12 was "0", the from view was hidden above and
            // stays hidden.
            if ("0".equals(dataAdapterList.get(position).get(13))) {
                holder.tvNoiOrderTransType.setVisibility(View.GONE);
            } else {
                holder.tvOmdniOrderFrom.setText(dataAdapterList.get(position).get(14) + "转出");
                holder.tvNoiOrderTransType.setVisibility(View.VISIBLE);
            }
            // Index 0 equal to "6" shows tvNoiOrderQuestionType.
            if("6".equals(dataAdapterList.get(position).get(0))){
                holder.tvNoiOrderQuestionType.setVisibility(View.VISIBLE);
            }else{
                holder.tvNoiOrderQuestionType.setVisibility(View.GONE);
            }

            // An empty index 22 leaves the visibility of tvNoiOrderUrgeType untouched. Status
            // index 25 maps 1, 2, 3 and 6 to fixed labels, and any other value clears the text.
            if (dataAdapterList.get(position).size() > 22) {
                if(!StringUtil.isNull(dataAdapterList.get(position).get(22))){
                    if("1".equals(dataAdapterList.get(position).get(22))){
                        holder.tvNoiOrderUrgeType.setVisibility(View.VISIBLE);
                    }else{
                        holder.tvNoiOrderUrgeType.setVisibility(View.GONE);
                    }
                }
                String orderStatusValue = dataAdapterList.get(position).size() > 25 ? dataAdapterList.get(position).get(25) : null;
                if (StringUtil.isNull(orderStatusValue)) {
                    holder.tvOmdiOrderStatus.setText("");
                } else {
                    switch (orderStatusValue) {
                        case "1":
                            holder.tvOmdiOrderStatus.setText("已接单");
                            break;
                        case "2":
                            holder.tvOmdiOrderStatus.setText("已到店");
                            break;
                        case "3":
                            holder.tvOmdiOrderStatus.setText("已取餐");
                            break;
                        case "6":
                            holder.tvOmdiOrderStatus.setText("已离店");
                            break;
                        default:
                            holder.tvOmdiOrderStatus.setText("");
                            break;
                    }
                }
            }

            // Checks run in order: with no platforms a toast is shown, and during a refresh
            // nothing happens. Next orderId is set, before index 16 is checked, because
            // showThirdPlatform reads the field. Only 16 equal to "1" opens the dialog, in cancel
            // mode when 17 is "1" and in push mode otherwise.
            holder.llOmdniThirdPlatform.setOnClickListener(v -> {
                if (isThirdPlatformDataEmpty) {
                    ToastUtil.showShort(mContext, "没有开通的第三方平台");
                } else {
                    if (isRefresh) {
                    } else {
                        orderId = dataAdapterList.get(position).get(1);
                        if(StringUtil.isNull(dataAdapterList.get(position).get(16))){
                            ToastUtil.showShort(mContext, "未开通此权限");
                        }else{
                            if ("1".equals(((String) dataAdapterList.get(position).get(16)))) {
                                if("1".equals(dataAdapterList.get(position).get(17))){
                                    showThirdPlatform("cancel");
                                }else{
                                    showThirdPlatform("push");
                                }
                            } else {
                                ToastUtil.showShort(mContext, "未开通此权限");
                            }
                        }
                    }
                }
            });

            // Opens the detail screen. The orderId extra is added only when the row and its index
            // 1 exist; otherwise the screen starts without it.
            holder.llOmdniBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MonitorOrderDetailActivity.class);
                    if (dataAdapterList != null && dataAdapterList.size() != 0) {
                        Log.e("dataAdapterList", dataAdapterList.toString());
                        if (dataAdapterList.get(position) != null && dataAdapterList.get(position).get(1) != null) {
                            intent.putExtra("orderId", dataAdapterList.get(position).get(1));
                        }
                    }
                    startActivity(intent);
                }
            });
            // A transfer takes two steps. This handler records the row position and order id and
            // asks for riders; the dialog opens later in showDriverData when the rider list
            // arrives, if nowOperationPosition still points at a row.
            holder.llOmdniOprateOrder.setOnClickListener(v -> {
                if (isRefresh) {
                } else {
                    if (dataAdapterList.size() > 0) {
                        nowOperationPosition = position;
                        orderId = dataAdapterList.get(position).get(1);
                        CommonRequestUtil.getDriverData(mContext, orderIdTag, "starting", mHandler,mode,orderId);
                    }
                }
            });
            // Sending an order back uses the task id at index 2 and asks for confirmation first.
            holder.llOmdniBackOrder.setOnClickListener(v -> {
                if (isRefresh) {
                } else {
                    if (dataAdapterList.size() > 0) {
                        String orderTaskId = dataAdapterList.get(position).get(2);
                        showBackOrderDialog(orderTaskId);
                    }
                }
            });
            // Finishing passes both the order id and the task id to the confirmation dialog.
            holder.llOmdniFinishOrder.setOnClickListener(v -> {
                if (isRefresh) {
                } else {
                    if (dataAdapterList.size() > 0) {
                        orderId = dataAdapterList.get(position).get(1);
                        String orderTaskId = dataAdapterList.get(position).get(2);
                        showFinishOrderDioalog(orderId, orderTaskId);
                    }
                }
            });
            // Opens the trace screen for the row's order id; it is blocked during a refresh like
            // the other actions.
            holder.llOmdniOrderTrace.setOnClickListener(v -> {
                if (isRefresh) {
                } else {
                    if (dataAdapterList.size() > 0) {
                        orderId = dataAdapterList.get(position).get(1);
                        Intent intent = new Intent(mContext, HistoryOrderTraceActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                    }
                }
            });
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position is its own view type, so RecyclerView only reuses a holder for the same
         * position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Reads the size of the shared list, so the count follows orderList after each notify.
         */
        @Override
        public int getItemCount() {
            return dataAdapterList.size();
        }

        /**
         * Looks up every view of one row once, in the constructor, so binding needs no
         * findViewById.
         */
        public class StartingOrderHolder extends RecyclerView.ViewHolder {
            private final CardView llOmdniBackground;
            private final TextView tvOmdniOrderType;
            private final TextView tvOmdniOrderNum;
            private final TextView tvOmdniOrderStartAddress;
            private final TextView tvOmdniOrderDirection;
            private final TextView tvOmdniOrderEndAddress;
            private final TextView tvOmdniDriverName;
            private final TextView tvOmdniOrderFrom;
            private final TextView tvOmdniOrderStartTime;
            private final TextView tvOmdniOrderAppointmentTime;
            private final LinearLayout llOmdniThirdPlatform;
            private final TextView tvOmdniThirdPlatform;
            private final LinearLayout llOmdniFinishOrder;
            private final LinearLayout llOmdniOprateOrder;
            private final TextView tvOmdniOprateOrder;
            private final LinearLayout llOmdniBackOrder;
            private final LinearLayout llOmdniOrderTrace;
            private final TextView tvNoiOrderQuestionType;
            private final TextView tvNoiOrderTransType;
            private final TextView tvNoiOrderBigType;
            private final TextView tvNoiOrderZhiType;
            private final TextView tvNoiOrderUrgeType;
            private final TextView tvOmdiOrderStatus;

            public StartingOrderHolder(View v) {
                super(v);
                llOmdniBackground = (CardView) v.findViewById(R.id.ll_omdni_background);
                tvOmdniOrderType = (TextView) v.findViewById(R.id.tv_omdni_order_type);
                tvOmdniOrderNum = (TextView) v.findViewById(R.id.tv_omdni_order_num);
                tvOmdniOrderStartAddress = (TextView) v.findViewById(R.id.tv_omdni_order_start_address);
                tvOmdniOrderDirection = (TextView) v.findViewById(R.id.tv_omdni_order_direction);
                tvOmdniOrderEndAddress = (TextView) v.findViewById(R.id.tv_omdni_order_end_address);
                tvOmdniDriverName = (TextView) v.findViewById(R.id.tv_omdni_driver_name);
                tvOmdniOrderFrom = (TextView) v.findViewById(R.id.tv_omdni_order_from);
                tvOmdniOrderStartTime = (TextView) v.findViewById(R.id.tv_omdni_order_start_time);
                tvOmdniOrderAppointmentTime = (TextView) v.findViewById(R.id.tv_omdni_order_appointment_time);
                llOmdniThirdPlatform = (LinearLayout) v.findViewById(R.id.ll_omdni_third_platform);
                tvOmdniThirdPlatform = (TextView) v.findViewById(R.id.tv_omdni_third_platform);
                llOmdniFinishOrder = (LinearLayout) v.findViewById(R.id.ll_omdni_finish_order);
                llOmdniOprateOrder = (LinearLayout) v.findViewById(R.id.ll_omdni_oprate_order);
                tvOmdniOprateOrder = (TextView) v.findViewById(R.id.tv_omdni_oprate_order);
                llOmdniBackOrder = (LinearLayout) v.findViewById(R.id.ll_omdni_back_order);
                llOmdniOrderTrace = (LinearLayout) v.findViewById(R.id.ll_omdni_order_trace);
                tvNoiOrderQuestionType=(TextView)v.findViewById(R.id.tv_noi_order_question_type);
                tvNoiOrderTransType=(TextView)v.findViewById(R.id.tv_noi_order_trans_type);
                tvNoiOrderBigType=(TextView)v.findViewById(R.id.tv_noi_order_big_type);//显示大货单
                tvNoiOrderZhiType=(TextView)v.findViewById(R.id.tv_noi_order_zhi_type);
                tvNoiOrderUrgeType=(TextView)v.findViewById(R.id.tv_noi_order_urge_type);
                tvOmdiOrderStatus=(TextView)v.findViewById(R.id.tv_omdi_order_status);

            }
        }
    }

    /**
     * Confirmation dialog for finishing an order. The close icon and cancel only dismiss it, and
     * tapping outside also closes it; confirm calls completeOrder and then dismisses.
     */
    private void showFinishOrderDioalog(String orderId, String orderTaskId) {
        Dialog dialog = new Dialog(mContext, R.style.MyDialogStyleBottom);//创建一个Diallog
        View order_dialog = View.inflate(mContext, R.layout.order_dialog, null);
        dialog.setContentView(order_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        View ivClose = order_dialog.findViewById(R.id.iv_dialog_close);
        ivClose.setOnClickListener(v -> dialog.dismiss());
        TextView textView = (TextView) order_dialog.findViewById(R.id.tv_dialog_message);
        textView.setText("确定将该订单送达吗");
        View llcancel = order_dialog.findViewById(R.id.ll_dialog_cancel);
        llcancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        View llsure = order_dialog.findViewById(R.id.ll_dialog_sure);
        llsure.setOnClickListener(v -> {
            completeOrder(orderId, orderTaskId);
            dialog.dismiss();
        });
    }

    /**
     * Same dialog layout, used for sending an order back; confirm calls backOrder with the task
     * id.
     */
    private void showBackOrderDialog(String orderTaskId) {
        Dialog dialog = new Dialog(mContext, R.style.MyDialogStyleBottom);//创建一个Diallog
        View order_dialog = View.inflate(mContext, R.layout.order_dialog, null);
        dialog.setContentView(order_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        View ivClose = order_dialog.findViewById(R.id.iv_dialog_close);
        ivClose.setOnClickListener(v -> dialog.dismiss());
        TextView textView = (TextView) order_dialog.findViewById(R.id.tv_dialog_message);
        textView.setText("确定将该订单退回吗");
        View llcancel = order_dialog.findViewById(R.id.ll_dialog_cancel);
        llcancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        View llsure = order_dialog.findViewById(R.id.ll_dialog_sure);
        llsure.setOnClickListener(v -> {
            backOrder(orderTaskId);
            dialog.dismiss();
        });
    }

    /**
     * Platform row picked in the open third-platform dialog, or -1 when none is picked.
     */
    private int selectThirdPosition = -1;

    /**
     * type is passed to the server as it is. A selection must be made first, or confirming just
     * closes the dialog. selectThirdPosition is reset when the dialog opens and after each
     * confirm, so each dialog starts with nothing chosen.
     */
    private void showThirdPlatform(String type) {
        selectThirdPosition = -1;
        Dialog dialog = new Dialog(mContext, R.style.MyDialogStyleBottom);//创建一个Diallog
        View driverDispatch = View.inflate(mContext, R.layout.dispatch_order_to_driver_dialog, null);
        dialog.setContentView(driverDispatch);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        View ivClose = driverDispatch.findViewById(R.id.iv_dotdd_close);
        ivClose.setOnClickListener(v -> dialog.dismiss());
        TextView header = (TextView) driverDispatch.findViewById(R.id.tv_dotdd_text);
        header.setText("选择第三方配送");
        ListView driver = (ListView) driverDispatch.findViewById(R.id.lv_dotdd_driver_data);
        // The dialog lists platformName; its positions also index plaformId and platformCanPush,
        // which is why those three lists must stay aligned.
        ThirdPlatformAdapter adapter = new ThirdPlatformAdapter(mContext, platformName);
        driver.setAdapter(adapter);
        driver.setOnItemClickListener((parent, view, position, id) -> {
            selectThirdPosition = position;
            adapter.setChecked(position);
            adapter.notifyDataSetChanged();
        });
        View btconfirm = driverDispatch.findViewById(R.id.btn_dotdd_driver_confirm);
        btconfirm.setOnClickListener(v -> {
            if (selectThirdPosition < 0) {
                dialog.dismiss();
            } else {
                // A start value of "0" blocks the push with a toast. Otherwise the platform id is
                // sent as the order source, together with the orderId field and type.
                if ("0".equals( platformCanPush.get(selectThirdPosition))) {
                    ToastUtil.showShort(mContext,"该平台暂未开放");
                } else {
                    String orderSource = plaformId.get(selectThirdPosition);
                    CommonRequestUtil.pushOrderToThirdPlatform(mContext, orderId, orderSource, type, mHandler);
                }
                dialog.dismiss();
            }
            selectThirdPosition = -1;
        });
    }

    /**
     * Opens the rider dialog for one order. selectDriverPosition and driverId are reset first, so
     * a choice from an earlier dialog is not reused.
     */
    private void showDispatchDriver(String orderId) {
        selectDriverPosition = -1;
        driverId = null;
        Dialog dialog = new Dialog(mContext, R.style.MyDialogStyleBottom);//创建一个Diallog
        View driverDispatch = View.inflate(mContext, R.layout.dispatch_order_to_driver_dialog, null);
        dialog.setContentView(driverDispatch);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        View ivClose = driverDispatch.findViewById(R.id.iv_dotdd_close);
        ivClose.setOnClickListener(v -> dialog.dismiss());
        TextView header = (TextView) driverDispatch.findViewById(R.id.tv_dotdd_text);
        header.setText("指派给");
        ListView driver = (ListView) driverDispatch.findViewById(R.id.lv_dotdd_driver_data);
        // DriverAdapter shows datasS, which showDriverData filled just before this call.
        DriverAdapter adapter = new DriverAdapter(mContext, datasS);
        driver.setAdapter(adapter);
        driver.setOnItemClickListener((parent, view, position, id) -> {
            selectDriverPosition = position;
            // Column 1 of the picked rider row is the driver id sent with the transfer.
            driverId = datasS[selectDriverPosition][1];
            adapter.setSelectDriverItem(position);
            adapter.notifyDataSetChanged();
        });
        View btconfirm = driverDispatch.findViewById(R.id.btn_dotdd_driver_confirm);
        // Confirming with no rider picked closes the dialog without a request; with a rider it
        // transfers and then closes. The selection is cleared either way.
        btconfirm.setOnClickListener(v -> {
            if (selectDriverPosition < 0) {
                dialog.dismiss();
            } else {
                transOrderToDriver(orderId, driverId);
                dialog.dismiss();
            }
            selectDriverPosition = -1;
        });
    }

    /**
     * State for the rider dialog and for a transfer waiting on the rider list;
     * nowOperationPosition is -1 when no row is waiting.
     */
    private int selectDriverPosition = -1;
    private String driverId;
    private int nowOperationPosition = -1;

    /**
     * Assigns an order to a rider. It checks the network, builds a GET URL with the IMEI,
     * assignDriverId and assignOrderIds, and reports through mHandler. A parsed response gives a
     * TRANS_ORDER_TO_DRIVER code, and a network or JSON error gives FAIL_REQUEST.
     */
    private void transOrderToDriver(String orderIds, String driverId) {
        if (!ManagerUtil.checkNetState(mContext)) {
            DialogUtil.showToast(mContext, "请检查网络连接是否正常");
            return;
        }
        TDApplication mApp = (TDApplication) mContext.getApplicationContext();
        String url = mApp.getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(url);
        sb.append("m/dispatch/designateReceive");
        sb.append("?imei=");
        sb.append(mApp.getImei());
        sb.append("&assignDriverId=");
        sb.append(driverId);
        sb.append("&assignOrderIds=");
        sb.append(orderIds);
        Log.e("转单骑手sb", "" + sb);
        VolleyRequestUtil.RequestGet(mContext, "" + sb, "mtotd", new VolleyListenerInterface(mContext, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public void onMyError(VolleyError error) {
                mHandler.sendEmptyMessage(FAIL_REQUEST);
            }

            @Override
            public String onMySuccess(String result) {
                String format = StringUtil.formatJSON(result);
                Log.e("转单骑手str", "" + format);
                try {
                    json = new JSONObject(format);
                    // Same result check as the other requests: getString turns a boolean true into
                    // "true", and a missing result throws into the catch.
                    String info = json.getString("result");
                    String msg = json.optString("msg");
                    Message message = new Message();
                    if ("true".equals(info)) {
                        message.what = TRANS_ORDER_TO_DRIVER_SUCCESS;
                        message.obj = json;
                    } else {
                        message.what = TRANS_ORDER_TO_DRIVER_FAIL;
                        message.obj = msg;
                    }
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(FAIL_REQUEST);
                }
                return format;
            }
        }, false);
    }
}
