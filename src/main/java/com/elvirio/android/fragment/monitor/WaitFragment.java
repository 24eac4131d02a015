/*
 * Shows a shop's orders that are waiting to be accepted, with pull-to-refresh, paged loading and
 * search. It also lets an operator assign an order to a driver, or push an order to (or cancel it
 * on) a third-party delivery platform. Every CommonRequestUtil call is given mHandler, and the
 * message codes that handler receives drive list updates, dialogs and toasts. Loaded pages pile up
 * in montiorOrderList and are flattened into waitOrderList, which the inner adapter reads by field
 * index. Assigning takes two steps: a row tap records nowOperationPosition and requests drivers,
 * then the driver response opens a picker whose confirm sends the assignment.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.elvirio.android.impl.SearchUnreceiveOrder;
import com.elvirio.android.pojo.MonitorOrder;
import com.elvirio.android.util.CommonRequestUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.WrapContentLinearLayoutManager;
import com.elvirio.android.xkpsdriver.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SearchUnreceiveOrder so the host can start a search through setSearchText; the result
 * replaces the current rows.
 */
public class WaitFragment extends BaseFragment implements SearchUnreceiveOrder {

    /**
     * Bundle keys written by newInstance and read back in onCreate; the value under SHOP_ID_TAG
     * ends up in orderIdTag, which every request sends.
     */
    private static final String SHOP_ID_TAG = "orderIdTag";
    private static final String DATE_TAG = "dateTag";
    private static final String IS_HEADMAN_SHOW = "isHeadmanShow";
    private static final String IS_HEADMAN = "isHeadman";
    private static final String CUSTOMER_NAME = "customerName";
    private static final String MODE = "mode";
    private String orderIdTag;
    private String dateTag;
    private String isHeadmanShow;
    private String isHeadman;
    private String customerName;
    /**
     * Falls back to 1 when the arguments carry no mode; it is passed unchanged to the order and
     * driver requests.
     */
    private int mode;

    private View view;
    private SmartRefreshLayout srlOmdnWaitUnreceive;
    private RecyclerView rlvOmdnWaitUnreceive;
    /**
     * Host callback set in onAttach and cleared in onDetach; refresh and load-more call it only
     * when it is non-null, so a detached fragment skips it.
     */
    private OrderMonitorOrderNum refreshOrderNum;
    private UnreceiveOrderAdapter adapter;

    /**
     * True from the start of a pull-to-refresh until an order response or failure arrives; while
     * set, list touches are swallowed and row actions are ignored.
     */
    private boolean isRefresh = false;
    /**
     * Marks a load-more in flight, so a failure knows to roll pageIndex back.
     */
    private boolean isLoadMore = false;

    //已在加载page
    private int pageIndex = 1;
    //后台返回总页数
    private int totalPage;
    //当前搜索条件
    private int searchFlag = 1;
    /**
     * The flag and key of the active search, reused for every later page; a refresh resets them to
     * 1 and empty.
     */
    private String searchKey = "";

    /**
     * Codes the handler switches on; each must stay distinct, because two codes with one value
     * would be treated the same.
     */
    private final int SUCCESS_UNRECEIVE_ORDER = 1;
    private final int FAIL_UNRECEIVE_ORDER = 2;
    private final int FAIL_REQUEST = 3;
    private final int PUSH_THIRD_PLATFORM_SUCCESS = 24;
    private final int PUSH_THIRD_PLATFORM_FAIL = 25;
    private final int GET_THIRD_PLATFORM_LIST_SUCCESS = 6;
    private final int GET_THIRD_PLATFORM_LIST_FAIL = 7;
    private final int SUCCESS_DRIVER = 10;
    private final int FAIL_DRIVER = 11;
    private final int SUCCESS_PUSH_DRIVER = 12;
    private final int FAIL_PUSH_DRIVER = 13;

    /**
     * Order id of the row last tapped; the third-platform and driver dialogs act on whatever value
     * it holds when they confirm.
     */
    private String orderId;
    private String driverId;

    /**
     * Flat list of every row from every loaded page; each row is a list of strings read by
     * position, with index 1 the order id. The adapter holds this same list object, so it is
     * cleared and refilled rather than replaced.
     */
    private final List<List<String>> waitOrderList = new ArrayList<>();
    /**
     * One parsed response per loaded page, in load order; showOrderData rebuilds waitOrderList
     * from all of them.
     */
    List<MonitorOrder> montiorOrderList = new ArrayList<>();
    /**
     * Built with a callback on the thread that creates the fragment, so all handling below runs on
     * that thread's looper, where the views can be touched.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS_UNRECEIVE_ORDER:
                    // Both flags are checked because a response may finish either gesture; each is
                    // cleared so the next gesture starts clean.
                    if (isRefresh) {
                        srlOmdnWaitUnreceive.finishRefresh();
                        isRefresh = false;
                    }
                    if (isLoadMore) {
                        srlOmdnWaitUnreceive.finishLoadMore();
                        isLoadMore = false;
                    }
                    String json = (String) msg.obj;
                    showOrderData(json);
                    break;
                case FAIL_UNRECEIVE_ORDER:
                    if (isRefresh) {
                        srlOmdnWaitUnreceive.finishRefresh();
                        isRefresh = false;
                    }
                    if (isLoadMore) {
                        srlOmdnWaitUnreceive.finishLoadMore();
                        isLoadMore = false;
                        // Undoes the increment made by load-more, so retrying asks for the same
                        // page again. For example, a failed request for page 3 leaves pageIndex at
                        // 2.
                        pageIndex--;
                    }
                    break;
                case FAIL_REQUEST:
                    if (isRefresh) {
                        srlOmdnWaitUnreceive.finishRefresh();
                        isRefresh = false;
                    }
                    if (isLoadMore) {
                        srlOmdnWaitUnreceive.finishLoadMore();
                        isLoadMore = false;
                        pageIndex--;
                    }
                    break;
                case PUSH_THIRD_PLATFORM_SUCCESS:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    String pushThirdSuccessMsg = jsonObject.optString("msg");
                    if (StringUtil.isNull(pushThirdSuccessMsg)) {
                        ToastUtil.showShort(mContext, "推送出现异常");
                    } else {
                        ToastUtil.showShort(mContext, pushThirdSuccessMsg);
                    }
                    // Re-runs the refresh listener, which reloads page 1, so the row's
                    // third-platform state reflects the push or cancel.
                    srlOmdnWaitUnreceive.autoRefresh();
                    break;
                case PUSH_THIRD_PLATFORM_FAIL:
                    String pushThirdFailMsg = (String) msg.obj;
                    if (!StringUtil.isNull(pushThirdFailMsg)) {
                        ToastUtil.showShort(mContext, pushThirdFailMsg);
                    }
                    break;
                case GET_THIRD_PLATFORM_LIST_SUCCESS:
                    JSONObject thirdObject = (JSONObject) msg.obj;
                    showThirdList(thirdObject);
                    break;
                case GET_THIRD_PLATFORM_LIST_FAIL:
                    // Makes every third-platform button show the no-platform toast; nothing in
                    // this handler sets it back to false.
                    isThirdPlatformDataEmpty = true;
                    break;
                case SUCCESS_DRIVER:
                    JSONObject driverJsonObject = (JSONObject) msg.obj;
                    showDriverData(driverJsonObject);
                    break;
                case FAIL_DRIVER:
                    // Like the platform flag, this is never reset here; showDriverData clears it
                    // when the next driver response is read.
                    isDriverDataEmpty = true;
                    break;
                case SUCCESS_PUSH_DRIVER:
                    ToastUtil.showShort(mContext, "指派订单成功");
                    srlOmdnWaitUnreceive.autoRefresh();
                    break;
                case FAIL_PUSH_DRIVER:
                    String driverJson = (String) msg.obj;
                    if (StringUtil.isNull(driverJson)) {
                        ToastUtil.showShort(mContext, getString(R.string.server_erro));
                    } else {
                        ToastUtil.showShort(mContext, driverJson);
                    }
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
    private final Gson gson = new Gson();
    /**
     * Driver table filled by showDriverData, one row of nine columns per driver; column 1 is read
     * as the driver id when a row is picked.
     */
    private String[][] datasS;
    /**
     * Three parallel lists filled together in showThirdList, so index i in each refers to the same
     * platform.
     */
    private final List<String> platformName = new ArrayList<>();
    private final List<String> plaformId = new ArrayList<>();
    private final List<String> platformCanPush = new ArrayList<>();

    public WaitFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go in a Bundle so the system can rebuild the fragment with the same values through
     * the empty constructor.
     */
    public static WaitFragment newInstance(String shopId, String dateTag, String isHeadmanShow, String isHeadman, String customerName, int mode) {

        WaitFragment fragment = new WaitFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SHOP_ID_TAG, shopId);
        bundle.putString(DATE_TAG, dateTag);
        bundle.putString(IS_HEADMAN_SHOW, isHeadmanShow);
        bundle.putString(IS_HEADMAN, isHeadman);
        bundle.putString(CUSTOMER_NAME, customerName);
        bundle.putInt(MODE, mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderIdTag = getArguments().getString(SHOP_ID_TAG);
            dateTag = getArguments().getString(DATE_TAG);
            isHeadmanShow = getArguments().getString(IS_HEADMAN_SHOW);
            isHeadman = getArguments().getString(IS_HEADMAN);
            customerName = getArguments().getString(CUSTOMER_NAME);
            mode = getArguments().getInt(MODE, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across onCreateView calls, so the first page and the platform
        // list are requested once per fragment instance, not each time the view is recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_wait, container, false);
            initView();
            //初始化数据
            CommonRequestUtil.getCustomerOrder(mContext, orderIdTag, 1, pageIndex, "", isHeadman, isHeadmanShow, mHandler, mode);
            // Fetched once; the platform lists only grow from this response, and the
            // third-platform dialog reads them.
            CommonRequestUtil.getThirdPlatform(mContext, orderIdTag, "wait", mHandler);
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

    /**
     * Becomes true after the first order response is shown; until then a visibility change does
     * not notify the host.
     */
    private boolean isFirstLoad = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Once data has loaded, becoming visible tells the host to select order type 1.
        if (isVisibleToUser && isFirstLoad) {
            if (mListener != null) {
                //默认显示第一个fragment
                mListener.setOrderType(1);
            }
        }
    }

    private MonitorType mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement both callback interfaces; otherwise attaching throws at
        // once rather than failing later on a null listener.
        if (context instanceof MonitorType) {
            mListener = (MonitorType) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement MonitorType");
        }
        if (context instanceof OrderMonitorOrderNum) {
            refreshOrderNum = (OrderMonitorOrderNum) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OrderMonitorOrderNum");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        refreshOrderNum = null;
    }

    private void initView() {

        srlOmdnWaitUnreceive = view.findViewById(R.id.srl_omdn_wait_unreceive);
        rlvOmdnWaitUnreceive = view.findViewById(R.id.rlv_omdn_wait_unreceive);
        // Returning true consumes the touch, so during a refresh the list can't be scrolled or
        // tapped while its rows are cleared and reloaded.
        rlvOmdnWaitUnreceive.setOnTouchListener((v, event) -> {
            if (isRefresh) {
                return true;
            } else {
                return false;
            }
        });
        rlvOmdnWaitUnreceive.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        srlOmdnWaitUnreceive.setRefreshHeader(new MaterialHeader(mContext));
        srlOmdnWaitUnreceive.setRefreshFooter(new ClassicsFooter(mContext));
        // A refresh drops all pages and any search, then requests page 1 with flag 1 and an empty
        // key. The adapter is notified right after clearing, so it never shows rows that are gone.
        srlOmdnWaitUnreceive.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            //清空
            waitOrderList.clear();
            montiorOrderList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageIndex = 1;
            searchFlag = 1;
            searchKey = "";
            // Reset so a driver response that arrives after the rows are cleared shows the
            // data-error toast instead of reading a stale position.
            nowOperationPosition = -1;
            CommonRequestUtil.getCustomerOrder(mContext, orderIdTag, 1, pageIndex, "", isHeadman, isHeadmanShow, mHandler, mode);
            if (refreshOrderNum != null) {
                refreshOrderNum.showOrderNum();
            }
        });

        // Advances the page first and checks it against the server's totalPage. With totalPage 3
        // and pageIndex 2, page 3 is requested. With pageIndex 3 the value becomes 4, and the
        // footer is closed with no request.
        srlOmdnWaitUnreceive.setOnLoadMoreListener(refreshLayout -> {
            isLoadMore = true;
            pageIndex++;
            nowOperationPosition = -1;
            if (pageIndex <= totalPage) {
                CommonRequestUtil.getCustomerOrder(mContext, orderIdTag, searchFlag, pageIndex, searchKey, isHeadman, isHeadmanShow, mHandler, mode);
            } else {
                srlOmdnWaitUnreceive.finishLoadMore();
                isLoadMore = false;
            }

            if (refreshOrderNum != null) {
                refreshOrderNum.showOrderNum();
            }
        });
    }

    /**
     * Handles a driver-list response. It first builds datasS and then decides whether the picker
     * may open: no drivers, a refresh in progress, or a missing row position each end in a toast
     * instead of a dialog.
     */
    private void showDriverData(JSONObject jsonObject) {
        String msg = "";
        // Cleared here so a previous failure does not block this response.
        isDriverDataEmpty = false;
        try {
            msg = jsonObject.optString("msg");
            JSONArray driverArray = jsonObject.getJSONArray("lstDriverInfos");
            //配送人员总数量
            int len = driverArray.length();
            if (len == 0) {
                isDriverDataEmpty = true;
            } else {
                // Rebuilt on every response, so the picker always shows the latest drivers.
                datasS = new String[len][9];
                for (int i = 0; i < len; i++) {
                    JSONArray array = driverArray.optJSONArray(i);
                    int deliveryLen = array.length();
                    for (int j = 0; j < deliveryLen; j++) {
                        // Compares the value's string form with "null", so a JSON null shows as
                        // "--" instead of the word null.
                        if ("null".equals("" + array.get(j))) {
                            datasS[i][j] = "--";
                        } else {
                            datasS[i][j] = array.getString(j);
                        }
                    }
                }
            }

            // This check follows the fill above, so an empty list is reported by one toast here.
            if (isDriverDataEmpty) {
                ToastUtil.showShort(mContext, "当前没有开工骑手");
            } else if (isRefresh) {
                ToastUtil.showShort(mContext, "刷新页面时不能操作订单，请等待刷新结束");
            } else {
                // nowOperationPosition is -1 after a refresh or load-more, so a driver response
                // that outlives its row tap lands in this branch.
                if (waitOrderList.isEmpty() || nowOperationPosition < 0) {
                    ToastUtil.showShort(mContext, "订单数据异常，请刷新重试");
                } else {
                    // The order id is read again from the recorded row (field 1), not taken from
                    // the response.
                    orderId = waitOrderList.get(nowOperationPosition).get(1);
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        showDispatchDriver(orderId);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed response is handled as a driver failure, which marks the driver data as
            // empty.
            mHandler.sendEmptyMessage(FAIL_DRIVER);
        }
    }

    /**
     * Keeps only platforms whose "start" field is not "0", adding name, id and start to the three
     * parallel lists in the same step. An entry missing a key is skipped, and the lists stay
     * aligned. An empty array sets the no-platform flag.
     */
    private void showThirdList(JSONObject thirdObject) {
        //平台列表
        JSONArray dataArray = thirdObject.optJSONArray("data");
        int len = dataArray.length();
        if (len <= 0) {
            isThirdPlatformDataEmpty = true;
        } else {
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = dataArray.optJSONObject(i);
                try {
                    if (!"0".equals(jsonObject.getString("start"))) {
                        platformName.add(jsonObject.getString("name"));
                        plaformId.add(jsonObject.getString("id"));
                        platformCanPush.add(jsonObject.getString("start"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends the new page to montiorOrderList, then rebuilds waitOrderList from every page in
     * order. Two pages of 10 rows give 20 rows. The adapter is created on the first response and
     * only notified after that.
     */
    private void showOrderData(String json) {
        waitOrderList.clear();
        MonitorOrder newMonitor = gson.fromJson(json, MonitorOrder.class);
        // Search and refresh clear montiorOrderList before requesting, so the response they get
        // becomes the only page.
        montiorOrderList.add(newMonitor);
        for (int i = 0; i < montiorOrderList.size(); i++) {
            waitOrderList.addAll(montiorOrderList.get(i).getLstOrderInfos());
        }
        //更新totalPage
        totalPage = newMonitor.getTotalPage();
        // An empty result still creates or notifies the adapter, so the rows cleared earlier
        // disappear from the screen.
        if (waitOrderList.size() == 0) {
            ToastUtil.showShort(mContext, "目前没有待接单");
            if (adapter == null) {
                adapter = new UnreceiveOrderAdapter(waitOrderList);
                rlvOmdnWaitUnreceive.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            if (adapter == null) {
                adapter = new UnreceiveOrderAdapter(waitOrderList);
                rlvOmdnWaitUnreceive.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        //标记加载完成
        isFirstLoad = true;
    }

    @Override
    public void setSearchText(int flag, String searchText) {
        // Both lists are cleared so the search result, which goes through showOrderData, replaces
        // the current rows instead of being added to earlier pages. pageIndex is reset, and
        // the search always asks for page 1; the flag and text are kept for loading more pages.
        waitOrderList.clear();
        montiorOrderList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pageIndex = 1;
        searchFlag = flag;
        searchKey = searchText;
        CommonRequestUtil.getCustomerOrder(mContext, orderIdTag, flag, 1, searchText, isHeadman, isHeadmanShow, mHandler, mode);
    }

    /**
     * Selections in the two pickers; -1 means nothing chosen. Each confirm resets its selection,
     * so a new dialog starts unselected.
     */
    private int selectThirdPosition = -1;
    private int selectDriverPosition = -1;
    /**
     * Flags read by the row buttons; the driver flag is cleared at the start of each driver
     * response.
     */
    private boolean isDriverDataEmpty = false;
    private boolean isThirdPlatformDataEmpty = false;

    /**
     * Opens a bottom sheet listing the pushable platforms; op is "push" or "cancel" and is sent
     * with the chosen platform id and the current orderId.
     */
    private void showThirdPlatform(String op) {

        Dialog thirdPlatformDialog = new Dialog(mContext, R.style.MyDialogStyleBottom);
        thirdPlatformDialog.setContentView(View.inflate(mContext, R.layout.dispatch_order_to_driver_dialog, null));

        // Tapping outside dismisses without sending anything, the same as closing with no
        // selection.
        thirdPlatformDialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = thirdPlatformDialog.getWindow();
        // Anchors the sheet to the bottom at full width, with height fitted to its content.
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置对话框大小
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        thirdPlatformDialog.show();

        View ivClose = thirdPlatformDialog.findViewById(R.id.iv_dotdd_close);
        ivClose.setOnClickListener(v -> thirdPlatformDialog.dismiss());
        TextView tvTitle = thirdPlatformDialog.findViewById(R.id.tv_dotdd_text);
        tvTitle.setText("选择第三方配送");

        ListView lvDriverData = thirdPlatformDialog.findViewById(R.id.lv_dotdd_driver_data);

        ThirdPlatformAdapter thirdPlatformAdapter = new ThirdPlatformAdapter(mContext, platformName);
        lvDriverData.setAdapter(thirdPlatformAdapter);

        // Only marks the choice; nothing is sent until confirm.
        lvDriverData.setOnItemClickListener((parent, view, position, id) -> {
            selectThirdPosition = position;
            thirdPlatformAdapter.setChecked(position);
            thirdPlatformAdapter.notifyDataSetChanged();
        });

        View btnConfirm = thirdPlatformDialog.findViewById(R.id.btn_dotdd_driver_confirm);
        // Confirm with no selection only closes. With one, it looks up the id at the same index in
        // the parallel lists and sends the request; a push or cancel result comes back as the push
        // success or fail code.
        btnConfirm.setOnClickListener(v -> {
            if (selectThirdPosition < 0) {
                thirdPlatformDialog.dismiss();
            } else {
                if ("0".equals(platformCanPush.get(selectThirdPosition))) {
                    ToastUtil.showShort(mContext, "该平台暂未开放");
                } else {
                    String selectPlatformId = plaformId.get(selectThirdPosition);
                    CommonRequestUtil.pushOrderToThirdPlatform(mContext, orderId, selectPlatformId, op, mHandler);
                }
                thirdPlatformDialog.dismiss();
            }
            selectThirdPosition = -1;
        });
    }

    /**
     * Same bottom-sheet layout as the platform picker, filled from datasS. Picking a row stores
     * its driver id, and confirm assigns orderIds to that driver.
     */
    private void showDispatchDriver(String orderIds) {
        Dialog dispatchDriverDialog = new Dialog(mContext, R.style.MyDialogStyleBottom);
        dispatchDriverDialog.setContentView(View.inflate(mContext, R.layout.dispatch_order_to_driver_dialog, null));

        dispatchDriverDialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dispatchDriverDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置对话框大小
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dispatchDriverDialog.show();

        View ivClose = dispatchDriverDialog.findViewById(R.id.iv_dotdd_close);
        ivClose.setOnClickListener(v -> dispatchDriverDialog.dismiss());
        TextView tvTitle = dispatchDriverDialog.findViewById(R.id.tv_dotdd_text);
        tvTitle.setText("指派给");

        ListView lvDriverData = dispatchDriverDialog.findViewById(R.id.lv_dotdd_driver_data);

        // The adapter gets the table built just before this call in showDriverData, so its rows
        // match the current response.
        DriverAdapter driverAdapter = new DriverAdapter(mContext, datasS);
        lvDriverData.setAdapter(driverAdapter);

        // driverId is overwritten on each tap, so confirm uses the last row picked.
        lvDriverData.setOnItemClickListener((parent, view, position, id) -> {
            selectDriverPosition = position;
            //记录驾驶员id
            driverId = datasS[position][1];
            driverAdapter.setSelectDriverItem(position);
            driverAdapter.notifyDataSetChanged();
        });

        View btnConfirm = dispatchDriverDialog.findViewById(R.id.btn_dotdd_driver_confirm);
        // A successful assignment toasts and triggers a refresh through the handler.
        btnConfirm.setOnClickListener(v -> {
            if (selectDriverPosition < 0) {
                dispatchDriverDialog.dismiss();
            } else {
                //指派订单给司机
                CommonRequestUtil.pushOrderToDriver(mContext, driverId, orderIds, mHandler);
                dispatchDriverDialog.dismiss();
            }
            // Reset after either path, so a second confirm with no new pick just closes.
            selectDriverPosition = -1;
        });
    }

    //当前正在指派的订单位置
    private int nowOperationPosition = -1;

    /**
     * Binds each waitOrderList row to a card. Row fields are read by fixed index, and the three
     * action buttons store the row's order id in orderId before acting.
     */
    private class UnreceiveOrderAdapter extends RecyclerView.Adapter<UnreceiveOrderAdapter.UnreceiveOrderHolder> {

        private final List<List<String>> dataAdapterList;


        public UnreceiveOrderAdapter(List<List<String>> dataList) {
            // Keeps the fragment's own list object, not a copy, which is why notifyDataSetChanged
            // after clear and addAll is enough.
            dataAdapterList = dataList;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Every position has its own view type, so a holder is only reused for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public UnreceiveOrderHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_monitor_new_item, viewGroup, false);
            return new UnreceiveOrderHolder(view);
        }

        @Override
        public void onBindViewHolder(UnreceiveOrderHolder unreceiveOrderHolder, int position) {

            unreceiveOrderHolder.tvOmdniOprateOrder.setText("指派");
            // Field 15 equal to "0" hides both the assign and the third-platform buttons for that
            // order.
            if ("0".equals(dataAdapterList.get(position).get(15))) {
                unreceiveOrderHolder.llOmdniOprateOrder.setVisibility(View.GONE);
                unreceiveOrderHolder.llOmdniThirdPlatform.setVisibility(View.GONE);
            } else {
                unreceiveOrderHolder.llOmdniOprateOrder.setVisibility(View.VISIBLE);
                unreceiveOrderHolder.llOmdniThirdPlatform.setVisibility(View.VISIBLE);
            }
            unreceiveOrderHolder.tvOmdniOrderNum.setText(dataAdapterList.get(position).get(7));

            // Field 17 equal to "1" shows the cancel label; empty or any other value shows the
            // select label. The click handler below chooses "cancel" or "push" by the same field.
            if (StringUtil.isNull(dataAdapterList.get(position).get(17))) {
                unreceiveOrderHolder.tvOmdniThirdPlatform.setVisibility(View.VISIBLE);
                unreceiveOrderHolder.tvOmdniThirdPlatform.setText("选择第三方配送");
            } else if ("1".equals(dataAdapterList.get(position).get(17))) {
                unreceiveOrderHolder.tvOmdniThirdPlatform.setVisibility(View.VISIBLE);
                unreceiveOrderHolder.tvOmdniThirdPlatform.setText("取消第三方配送");
            } else {
                unreceiveOrderHolder.tvOmdniThirdPlatform.setVisibility(View.VISIBLE);
                unreceiveOrderHolder.tvOmdniThirdPlatform.setText("选择第三方配送");
            }

            unreceiveOrderHolder.tvOmdniOrderStartAddress.setText(dataAdapterList.get(position).get(5));
            unreceiveOrderHolder.tvOmdniOrderEndAddress.setText(dataAdapterList.get(position).get(6));
            // Keeps the first 19 characters of field 4, so the value must be at least that long.
            String startTime = dataAdapterList.get(position).get(4).substring(0, 19);
            unreceiveOrderHolder.tvOmdniOrderStartTime.setText("下单时间:" + startTime);

            if (StringUtil.isNull(dataAdapterList.get(position).get(20))) {
                unreceiveOrderHolder.tvOmdniOrderDirection.setText("");
            } else {
                unreceiveOrderHolder.tvOmdniOrderDirection.setText(dataAdapterList.get(position).get(20));
            }


            String appointmentStartTime = dataAdapterList.get(position).get(18);
            String appointmentEndTime = dataAdapterList.get(position).get(19);
            // With only a start (field 18), that value follows the label. With both, field 19
            // comes first, then a dash, then field 18.
            if (StringUtil.isNull(appointmentStartTime)) {
                unreceiveOrderHolder.tvOmdniOrderAppointmentTime.setText("预约送达:");
            } else {
                String aa = dataAdapterList.get(position).get(18);
                if (StringUtil.isNull(appointmentEndTime)) {
                    unreceiveOrderHolder.tvOmdniOrderAppointmentTime.setText("预约送达:" + aa);
                } else {
                    String bb = dataAdapterList.get(position).get(19);
                    unreceiveOrderHolder.tvOmdniOrderAppointmentTime.setText("预约送达:" + bb + "-" + aa);
                }
            }

            if ("0".equals(dataAdapterList.get(position).get(10))) {
                unreceiveOrderHolder.tvNoiOrderBigType.setVisibility(View.GONE);
            } else {
                unreceiveOrderHolder.tvNoiOrderBigType.setVisibility(View.VISIBLE);
            }
            // Field 21 is dialed when the driver name is tapped; an empty value leaves the tap
            // with no effect.
            String sid = dataAdapterList.get(position).get(21);
            unreceiveOrderHolder.tvOmdniDriverName.setOnClickListener(v -> {
                if (!StringUtil.isNull(sid)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sid));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
            // Field 11 equal to "0" gives the immediate tag; any other value gives the appointment
            // tag.
            if ("0".equals(dataAdapterList.get(position).get(11))) {
                unreceiveOrderHolder.tvOmdniOrderType.setBackgroundResource(R.drawable.immediate_order_tag);
                unreceiveOrderHolder.tvOmdniOrderType.setText("即");
            } else {
                unreceiveOrderHolder.tvOmdniOrderType.setBackgroundResource(R.drawable.appointment_order_tag);
                unreceiveOrderHolder.tvOmdniOrderType.setText("预");
            }
            // Field 12 sets the assigned text and tag; when field 13 is not "0", the next block
            // overwrites that text with field 14 plus a suffix, because it runs later.
            if ("0".equals(dataAdapterList.get(position).get(12))) {
                unreceiveOrderHolder.tvOmdniOrderFrom.setVisibility(View.GONE);
                unreceiveOrderHolder.tvNoiOrderZhiType.setVisibility(View.GONE);
            } else {
                unreceiveOrderHolder.tvOmdniOrderFrom.setText("指派待接");
                unreceiveOrderHolder.tvNoiOrderZhiType.setVisibility(View.VISIBLE);
            }
            if ("0".equals(dataAdapterList.get(position).get(13))) {
                unreceiveOrderHolder.tvNoiOrderTransType.setVisibility(View.GONE);
            } else {
                unreceiveOrderHolder.tvOmdniOrderFrom.setText(dataAdapterList.get(position).get(14) + "转出");
                unreceiveOrderHolder.tvNoiOrderTransType.setVisibility(View.VISIBLE);
            }
            // Field 0 equal to "6" shows the question tag.
            if ("6".equals(dataAdapterList.get(position).get(0))) {
                unreceiveOrderHolder.tvNoiOrderQuestionType.setVisibility(View.VISIBLE);
            } else {
                unreceiveOrderHolder.tvNoiOrderQuestionType.setVisibility(View.GONE);
            }
            // Fields 22 and 23 exist only on longer rows; the size check keeps shorter rows from
            // throwing. Field 23 has its own size check.
            if (dataAdapterList.get(position).size() > 22) {
                if (!StringUtil.isNull(dataAdapterList.get(position).get(22))) {
                    if ("1".equals(dataAdapterList.get(position).get(22))) {
                        unreceiveOrderHolder.tvNoiOrderUrgeType.setVisibility(View.VISIBLE);
                    } else {
                        unreceiveOrderHolder.tvNoiOrderUrgeType.setVisibility(View.GONE);
                    }
                }
                if (dataAdapterList.get(position).size() > 23 && !StringUtil.isNull(dataAdapterList.get(position).get(23))) {
                    if ("0".equals(dataAdapterList.get(position).get(23))) {
                        unreceiveOrderHolder.tvOmdniDriverName.setText("待抢单");
                    } else {
                        unreceiveOrderHolder.tvOmdniDriverName.setText(dataAdapterList.get(position).get(9));
                    }
                }
            }

            // Opens the detail screen for the row's order id (field 1).
            unreceiveOrderHolder.llOmdniBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MonitorOrderDetailActivity.class);
                    intent.putExtra("orderId", dataAdapterList.get(position).get(1));
                    startActivity(intent);
                }
            });

            // Needs a platform list and no refresh running. Field 16 must be "1" to open the
            // picker; empty or other values show a no-permission toast.
            unreceiveOrderHolder.llOmdniThirdPlatform.setOnClickListener(v -> {
                if (isThirdPlatformDataEmpty) {
                    ToastUtil.showShort(mContext, "没有开通的第三方平台");
                } else {
                    // Skipped during a refresh, when the rows may be cleared under the tap.
                    if (!isRefresh && dataAdapterList.size() > 0) {
                        orderId = dataAdapterList.get(position).get(1);
                        if (StringUtil.isNull(dataAdapterList.get(position).get(16))) {
                            ToastUtil.showShort(mContext, "未开通此权限");
                        } else if ("1".equals(dataAdapterList.get(position).get(16))) {
                            if ("1".equals(dataAdapterList.get(position).get(17))) {
                                showThirdPlatform("cancel");
                            } else {
                                showThirdPlatform("push");
                            }
                        } else {
                            ToastUtil.showShort(mContext, "未开通此权限");
                        }
                    }
                }
            });

            // Starts the assign flow: records the position and order id, then requests drivers.
            // The driver response continues in showDriverData.
            unreceiveOrderHolder.llOmdniOprateOrder.setOnClickListener(v -> {
                if (!isRefresh && dataAdapterList.size() > 0) {
                    nowOperationPosition = position;
                    orderId = dataAdapterList.get(position).get(1);
                    CommonRequestUtil.getDriverData(mContext, orderIdTag, "wait", mHandler, mode, orderId);
                }
            });

            // Opens the trace screen for the row's order id; ignored during a refresh.
            unreceiveOrderHolder.llOmdniOrderTrace.setOnClickListener(v -> {
                if (!isRefresh && dataAdapterList.size() > 0) {
                    orderId = dataAdapterList.get(position).get(1);
                    Intent intent = new Intent(mContext, HistoryOrderTraceActivity.class);
                    intent.putExtra("orderId",orderId);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataAdapterList.size();
        }

        /**
         * Looks up every view of one order card once, at creation, so binding only sets text,
         * visibility and listeners.
         */
        public class UnreceiveOrderHolder extends RecyclerView.ViewHolder {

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
            private final LinearLayout llOmdniOrderTrace;

            //类型
            //问题单
            private final TextView tvNoiOrderQuestionType;
            //转单
            private final TextView tvNoiOrderTransType;
            //大单
            private final TextView tvNoiOrderBigType;
            //指派
            private final TextView tvNoiOrderZhiType;
            //催单
            private final TextView tvNoiOrderUrgeType;
            //已完成订单状态
            private final TextView tvOmdiOrderStatus;

            public UnreceiveOrderHolder(View itemView) {
                super(itemView);
                llOmdniBackground = itemView.findViewById(R.id.ll_omdni_background);
                tvOmdniOrderType = itemView.findViewById(R.id.tv_omdni_order_type);
                tvOmdniOrderNum = itemView.findViewById(R.id.tv_omdni_order_num);
                tvOmdniOrderStartAddress = itemView.findViewById(R.id.tv_omdni_order_start_address);
                tvOmdniOrderDirection = itemView.findViewById(R.id.tv_omdni_order_direction);
                tvOmdniOrderEndAddress = itemView.findViewById(R.id.tv_omdni_order_end_address);
                tvOmdniDriverName = itemView.findViewById(R.id.tv_omdni_driver_name);
                tvOmdniOrderFrom = itemView.findViewById(R.id.tv_omdni_order_from);
                tvOmdniOrderStartTime = itemView.findViewById(R.id.tv_omdni_order_start_time);
                tvOmdniOrderAppointmentTime = itemView.findViewById(R.id.tv_omdni_order_appointment_time);
                llOmdniThirdPlatform = itemView.findViewById(R.id.ll_omdni_third_platform);
                tvOmdniThirdPlatform = itemView.findViewById(R.id.tv_omdni_third_platform);
                llOmdniFinishOrder = itemView.findViewById(R.id.ll_omdni_finish_order);
                llOmdniOprateOrder = itemView.findViewById(R.id.ll_omdni_oprate_order);
                tvOmdniOprateOrder = itemView.findViewById(R.id.tv_omdni_oprate_order);
                llOmdniOrderTrace = itemView.findViewById(R.id.ll_omdni_order_trace);

                //问题单
                tvNoiOrderQuestionType = itemView.findViewById(R.id.tv_noi_order_question_type);
                //转单
                tvNoiOrderTransType = itemView.findViewById(R.id.tv_noi_order_trans_type);
                //大单
                tvNoiOrderBigType = itemView.findViewById(R.id.tv_noi_order_big_type);
                //指派
                tvNoiOrderZhiType = itemView.findViewById(R.id.tv_noi_order_zhi_type);
                //催单
                tvNoiOrderUrgeType = itemView.findViewById(R.id.tv_noi_order_urge_type);


                // Found here but not set by onBindViewHolder.
                tvOmdiOrderStatus = itemView.findViewById(R.id.tv_omdi_order_status);
            }
        }
    }
}
