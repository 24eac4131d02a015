/*
 * Shows one day's finished orders in a pull-to-refresh list, page by page. Each request goes out
 * through CommonRequestUtil.getHistoryOrder with "finish", the date and a page number, and its
 * reply comes back on mHandler. oprateData turns each order into an OrderInfo, appends the page to
 * the list held by ddsApp, then posts HANDLER_INIT_VIEW so the adapter over that same list is made
 * or refreshed. pageIndex, isRefresh and isLoadMore are shared by the refresh listeners and the
 * handler, and stopLoading resets them when a reply or failure arrives. The host must implement
 * OrderNum and receives the list size as the tab-0 count.
 */
package com.elvirio.android.fragment.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.elvirio.android.adapter.HistoryOrderAdapter;
import com.elvirio.android.impl.OrderNum;
import com.elvirio.android.impl.SelectDate;
import com.elvirio.android.pojo.OrderInfo;
import com.elvirio.android.util.CommonRequestUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.WrapContentLinearLayoutManager;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已完成的订单
 * Tab 0 of OrderHistoryNewActivity. Rows come from /m/order/month for the date picked in the host
 * (CommonRequestUtil.getHistoryOrder) and are kept in ddsApp.getHistoryOrderList(), which is also
 * what the host's tab-0 badge counts.
 */
public class FinishOrderFragment extends Fragment implements SelectDate {
    /**
     * Kept across onCreateView calls, so initView and the first load run once per fragment
     * instance rather than once per view creation.
     */
    private View view;
    private RecyclerView rlvOhnFinishOrder;
    private HistoryOrderAdapter adapter;
    private SmartRefreshLayout srlOhnFinishOrder;
    /**
     * The host activity, set in onAttach and cleared in onDetach, so each use checks it for null.
     */
    private OrderNum orderNum;
    /**
     * These two flags tell the handler which indicator to stop; isRefresh also makes the list
     * swallow touches.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Page numbers start at 1; a refresh or a new date puts the counter back to 1.
     */
    private int pageIndex = 1;
    private TDApplication ddsApp;
    private String nowDate;
    /**
     * The "more" flag of the last accepted reply. It starts false, so a load-more before any reply
     * only shows the no-more toast.
     */
    private boolean isMore;
    /**
     * Set after the first reply is handled, so that setUserVisibleHint does not report a count of
     * 0 before anything has loaded.
     */
    private boolean isFirstLoad = false;

    /**
     * The message codes CommonRequestUtil.getHistoryOrder posts: 17 carries the parsed reply (its
     * "result" is not checked there), 16 a parse or network failure.
     */
    private static final int HANDLER_INIT_VIEW_FAIL = 16;
    private static final int HANDLER_NORMAL = 17;
    /**
     * Posted by oprateData itself, so the list is updated only after the whole page has been
     * parsed and appended.
     */
    private final int HANDLER_INIT_VIEW = 14;

    public FinishOrderFragment() {
    }

    public static FinishOrderFragment newInstance() {
        FinishOrderFragment fragment = new FinishOrderFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read on every call, so that ddsApp is set before the first request uses it.
        ddsApp = (TDApplication) getActivity().getApplicationContext();
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_finish_order, container, false);
            initView();
            // Only the first view creation loads today's orders; a recreated view keeps the list
            // already held by ddsApp instead of appending the same page again.
            // A date the host set before the view existed is kept; otherwise today is used.
            if (StringUtil.isNull(nowDate)) {
                nowDate = StringUtil.format("yyyy-MM-dd", new Date());
            }
            pageIndex = 1;
            // The list lives in the application object and may still hold rows from an earlier
            // screen, so it is emptied before page 1 is appended.
            ddsApp.getHistoryOrderList().clear();
            CommonRequestUtil.getHistoryOrder(getActivity(), "finish", nowDate, pageIndex, mHandler);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Makes the host's tab-0 count match the rows held whenever this tab is shown again.
        if (isVisibleToUser && isFirstLoad) {
            if (orderNum != null) {
                orderNum.setOrderNum(0, ddsApp.getHistoryOrderList().size());
            }
        }
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_NORMAL:
                    JSONObject data = (JSONObject) msg.obj;
                    oprateData(data);
                    break;
                case HANDLER_INIT_VIEW:
                    if (rlvOhnFinishOrder == null) {
                        // The reply came before the view was made; onCreateView loads the date again.
                        break;
                    }
                    stopLoading();
                    // The adapter wraps the shared list itself, so it is built on the first page
                    // and later pages only need a notify.
                    if (adapter == null) {
                        adapter = new HistoryOrderAdapter(getActivity(), ddsApp.getHistoryOrderList());
                        rlvOhnFinishOrder.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    if (ddsApp.getHistoryOrderList().isEmpty() && getActivity() != null) {
                        ToastUtil.showShort(getActivity(), "没有历史订单");
                    }
                    break;
                case HANDLER_INIT_VIEW_FAIL:
                    // A failed load-more undoes its increment, so the next try asks for the same
                    // page. For example, if page 2 fails, pageIndex goes back to 1 and the next
                    // load-more requests 2 again.
                    if (isLoadMore) {
                        pageIndex--;
                    }
                    stopLoading();
                    if (getActivity() != null) {
                        ToastUtil.showShort(getActivity(), "连接服务器失败");
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * Ends whichever indicator is running. After a refresh the page counter returns to 1 so the
     * next load-more asks for page 2.
     */
    private void stopLoading() {
        if (srlOhnFinishOrder == null) {
            return;
        }
        if (isRefresh) {
            srlOhnFinishOrder.finishRefresh();
            isRefresh = false;
            pageIndex = 1;
        } else if (isLoadMore) {
            srlOhnFinishOrder.finishLoadMore();
            isLoadMore = false;
        }
    }

    private void oprateData(JSONObject jsonObject) {
        // getHistoryOrder passes on any parsable body, so the result flag is checked here.
        if (!"true".equals(jsonObject.optString("result"))) {
            // A rejected page is undone the same way as a network failure.
            if (isLoadMore) {
                pageIndex--;
            }
            stopLoading();
            String fail = jsonObject.optString("msg");
            if (getActivity() != null) {
                ToastUtil.showShort(getActivity(), StringUtil.isNull(fail) ? "获取历史订单失败" : fail);
            }
            return;
        }
        // optBoolean gives false when the key is absent, which ends load-more.
        isMore = jsonObject.optBoolean("more");
        // The legacy history screen keeps the driver's work type for the order detail screens,
        // which hide the commission for types 1, 3 and 4.
        String fullTimeWork = jsonObject.optString("fullTimeWork");
        if (!StringUtil.isNull(fullTimeWork) && getActivity() != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
            editor.putString("fullTimeWork", fullTimeWork);
            editor.apply();
        }
        try {
            // A missing "orders" key counts as an empty page. HANDLER_INIT_VIEW is still sent, so
            // the indicator stops and the empty toast can show.
            JSONArray orderArray = jsonObject.optJSONArray("orders");
            List<OrderInfo> nowList = new ArrayList<>();
            if (orderArray != null) {
                for (int i = 0; i < orderArray.length(); i++) {
                    JSONObject order = orderArray.getJSONObject(i);
                    OrderInfo orderInfo = new OrderInfo();
                    // getString throws when "id" is missing, which drops the whole page and sends
                    // HANDLER_INIT_VIEW_FAIL.
                    orderInfo.setOrderId(order.getString("id"));
                    orderInfo.setOrderNo(order.optString("no"));
                    orderInfo.setServiceStartTime(order.optString("startTime"));
                    orderInfo.setRealMoney(order.optString("realMoney"));
                    orderInfo.setOrderTaskStatus(order.optInt("status"));
                    orderInfo.setReservedTime(order.optString("reservedTime"));
                    orderInfo.setReservedPlace(order.optString("reservedPlace"));
                    orderInfo.setTargetAddress(order.optString("targetAddress"));
                    orderInfo.setHasOrderPicture(order.optBoolean("hasOrderPicture"));
                    orderInfo.setDriverDeductScale(order.optString("driverDeductScale"));
                    orderInfo.setOrderStartTime(order.optString("createTime"));
                    orderInfo.setOrderStatus(order.optString("orderStatus"));
                    orderInfo.setMemoInfo(order.optString("memoInfo"));
                    orderInfo.setIsAppointment(order.optString("isAppointment"));
                    orderInfo.setSendTimeAppointment(order.optString("serviceEndTime"));
                    // The row shows this as the delivery income; an absent key leaves it blank.
                    orderInfo.setReservedMoney(order.optString("reservedMoney"));
                    nowList.add(orderInfo);
                }
            }
            // Rows are added only after every order on the page has parsed, so a page is added
            // whole or not at all.
            ddsApp.getHistoryOrderList().addAll(nowList);
            Log.e("已完成订单数目", ddsApp.getHistoryOrderList().size() + "");
            mHandler.sendEmptyMessage(HANDLER_INIT_VIEW);
        } catch (JSONException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(HANDLER_INIT_VIEW_FAIL);
        }
        // Runs after a failure too, so the count always equals the rows held.
        if (orderNum != null) {
            orderNum.setOrderNum(0, ddsApp.getHistoryOrderList().size());
        }
        isFirstLoad = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here forces every host activity to implement OrderNum.
        if (context instanceof OrderNum) {
            orderNum = (OrderNum) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OrderNum");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        orderNum = null;
    }

    private void initView() {
        srlOhnFinishOrder = view.findViewById(R.id.srl_ohn_finish_order);
        rlvOhnFinishOrder = view.findViewById(R.id.rlv_ohn_finish_order);
        // Touches on the list are consumed while a refresh is running.
        rlvOhnFinishOrder.setOnTouchListener((v, event) -> isRefresh);
        rlvOhnFinishOrder.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        srlOhnFinishOrder.setRefreshHeader(new MaterialHeader(getActivity()));
        srlOhnFinishOrder.setRefreshFooter(new ClassicsFooter(getActivity()));
        // A refresh always asks for page 1; stopLoading resets pageIndex once the reply lands.
        srlOhnFinishOrder.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            // Notifying right away stops the RecyclerView from showing rows that are no longer in
            // the emptied list.
            ddsApp.getHistoryOrderList().clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            CommonRequestUtil.getHistoryOrder(getActivity(), "finish", nowDate, 1, mHandler);
        });

        srlOhnFinishOrder.setOnLoadMoreListener(refreshLayout -> {
            if (isMore) {
                isLoadMore = true;
                // The counter moves before the request goes out. For example, after page 1 it
                // becomes 2, and the fail paths step it back.
                pageIndex++;
                CommonRequestUtil.getHistoryOrder(getActivity(), "finish", nowDate, pageIndex, mHandler);
            } else {
                ToastUtil.showShort(getActivity(), "没有更多历史订单了");
                // No request is made here, so the footer has to be stopped directly.
                srlOhnFinishOrder.finishLoadMore();
            }
        });
    }

    @Override
    public void setDate(int orderType, String date) {
        // Stored even when the type is not 0, so a later refresh or the first view creation uses
        // this date.
        this.nowDate = date;
        // Order type 0 is the finished tab; other types only update the stored date.
        if (orderType == 0) {
            // ddsApp is null until onCreateView has run; in that case only the stored date takes
            // effect.
            if (ddsApp != null) {
                ddsApp.getHistoryOrderList().clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageIndex = 1;
            // getActivity is null while the fragment is detached, and then no request is sent.
            if (getActivity() != null) {
                CommonRequestUtil.getHistoryOrder(getActivity(), "finish", nowDate, pageIndex, mHandler);
            }
        }
    }
}
