/*
 * Lists cancelled orders for one date, with pull-to-refresh and paged load-more from a
 * SmartRefreshLayout. The orders live in a list held by TDApplication (getCancelOrderList), and
 * HistoryOrderAdapter shows that same list. Requests go out through CommonRequestUtil with
 * mHandler; a success reply is parsed by oprateData, which appends OrderInfo items and posts
 * HANDLER_INIT_VIEW to stop the active indicator and redraw. isRefresh and isLoadMore tell the
 * handler which indicator to stop and whether to roll back pageIndex, while pageIndex and nowDate
 * decide the next request. The host must implement OrderNum, which receives the list size as type
 * 1, and SelectDate.setDate switches the date.
 */
package com.elvirio.android.fragment.order;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消订单的订单
 */
public class CancelOrderFragment extends Fragment implements SelectDate {
    private View view;
    private RecyclerView rlvOhnCancelOrder;
    private HistoryOrderAdapter adapter;
    private SmartRefreshLayout srlOhnCancelOrder;
    private OrderNum orderNum;
    /**
     * Also makes the list's touch listener consume touches while a refresh is running.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * A 1-based page of nowDate. Load-more raises it before asking and a failed load-more lowers
     * it again, so a retry asks for the same page.
     */
    private int pageIndex = 1;
    private static final int GET_CANCEL_ORDER_SUCCESS = 18;
    private static final int GET_CANCEL_ORDER_FAIL = 19;
    private TDApplication ddsApp;
    private String nowDate;
    /**
     * Copied from the last reply's "more" flag; while false, load-more sends no request.
     */
    private boolean isMore;
    /**
     * HANDLER_INIT_VIEW_FAIL is sent after a parse error and stops any refresh or load-more
     * indicator that is running.
     */
    private final int HANDLER_INIT_VIEW = 14;
    private final int HANDLER_INIT_MORE_TRUE = 15;
    private final int HANDLER_INIT_VIEW_FAIL = 16;
    /**
     * Set after the first parse, so a visible hint reports the count only once ddsApp is set and
     * at least one reply has been handled.
     */
    private boolean isFirstLoad = false;

    public CancelOrderFragment() {
    }

    public static CancelOrderFragment newInstance() {
        CancelOrderFragment fragment = new CancelOrderFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_cancel_order, container, false);
            initView();
        }
        // Runs on every onCreateView, not just the first, so each view creation clears the list,
        // resets the date to today and requests page 1 again.
        ddsApp= (TDApplication) getActivity().getApplicationContext();
        // The list lives on the application object, so it must be cleared here or orders from an
        // earlier view would stay in it.
        ddsApp.getCancelOrderList().clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pageIndex = 1;
        nowDate = StringUtil.format("yyyy-MM-dd", new Date());
        CommonRequestUtil.getCancelOrder(getActivity(), "cancel", nowDate, pageIndex, mHandler);
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports the current size to the host every time the page becomes visible after the first
        // load.
        if (isVisibleToUser && isFirstLoad) {
            if (orderNum != null) {
                orderNum.setOrderNum(1, ddsApp.getCancelOrderList().size());
            }

        }
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_CANCEL_ORDER_SUCCESS:
                    // A success reply carries the JSONObject that oprateData parses.
                    JSONObject data = (JSONObject) msg.obj;
                    oprateData(data);
                    break;
                case HANDLER_INIT_VIEW:
                    // A refresh always asks for page 1 without touching pageIndex, so pageIndex is
                    // reset here once that page has arrived.
                    if (isRefresh) {
                        srlOhnCancelOrder.finishRefresh();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        isRefresh = false;
                        pageIndex = 1;
                    } else if (isLoadMore) {
                        adapter.notifyDataSetChanged();
                        srlOhnCancelOrder.finishLoadMore();
                        isLoadMore = false;
                    }
                    // The adapter is created on the first successful parse and wraps the
                    // application's list directly, so later clear/addAll calls on that list show
                    // up after a notify.
                    if (adapter == null) {
                        adapter = new HistoryOrderAdapter(getActivity(), ddsApp.getCancelOrderList());
                        adapter.notifyDataSetChanged();
                        rlvOhnCancelOrder.setAdapter(adapter);

                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case HANDLER_INIT_VIEW_FAIL:
                // A parse error and a request failure are handled alike. Undoing a load-more moves
                // pageIndex back: if page 3 fails, pageIndex returns to 2, and the next load-more
                // asks for 3 again. A failed refresh leaves the list empty, since the refresh
                // listener already cleared it.
                case GET_CANCEL_ORDER_FAIL:
                    if (isRefresh) {
                        srlOhnCancelOrder.finishRefresh();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        isRefresh = false;
                    } else if (isLoadMore) {
                        pageIndex--;
                        srlOhnCancelOrder.finishLoadMore();
                        isLoadMore = false;
                    }
                    break;
                case HANDLER_INIT_MORE_TRUE:
                    // Steps nowDate back one day, moves to the next page and asks through
                    // getHistoryOrder. Calendar.add carries across months, so the first of a month
                    // becomes the last day of the month before. If nowDate cannot be parsed,
                    // nothing changes and no request is sent.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date = sdf.parse(nowDate);
                        Calendar calendar = Calendar.getInstance();//日历对象
                        calendar.setTime(date);//设置当前日期
                        calendar.add(Calendar.DATE, -1);
                        nowDate = sdf.format(calendar.getTime());
                        pageIndex++;
                        CommonRequestUtil.getHistoryOrder(getActivity(), "cancel", nowDate, pageIndex, mHandler);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return false;
        }
    });

    private void oprateData(JSONObject jsonObject) {
        // optBoolean gives false when "more" is missing, which stops any further load-more.
        isMore = jsonObject.optBoolean("more");
        try {
            // getJSONArray and the get* calls below throw when a key is missing. Items are
            // gathered in nowList first, so one bad order drops the whole page and nothing partial
            // is appended.
            JSONArray orderArray = jsonObject.getJSONArray("orders");
            List<OrderInfo> nowList = new ArrayList<>();
            for (int i = 0; i < orderArray.length(); i++) {
                JSONObject order = orderArray.getJSONObject(i);
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setOrderId(order.getString("id"));
                orderInfo.setOrderNo(order.getString("no"));
                orderInfo.setServiceStartTime(order.getString("startTime"));
                orderInfo.setRealMoney(order.getString("realMoney"));
                orderInfo.setOrderTaskStatus(order.getInt("status"));
                orderInfo.setReservedTime(order.getString("reservedTime"));
                orderInfo.setReservedPlace(order.getString("reservedPlace"));
                orderInfo.setTargetAddress(order.getString("targetAddress"));
                // The optional fields use opt*, so a missing key becomes false or "" instead of
                // aborting the page.
                orderInfo.setHasOrderPicture(order.optBoolean("hasOrderPicture"));
                orderInfo.setDriverDeductScale(order.optString("driverDeductScale"));
                orderInfo.setOrderStartTime(order.getString("createTime"));
                orderInfo.setOrderStatus(order.getString("orderStatus"));
                orderInfo.setMemoInfo(order.getString("memoInfo"));
                orderInfo.setIsAppointment(order.getString("isAppointment"));
                orderInfo.setSendTimeAppointment(order.optString("serviceEndTime"));
                nowList.add(orderInfo);
            }
            // Appends rather than replaces; refresh, setDate and onCreateView clear the list
            // before asking for page 1.
            ddsApp.getCancelOrderList().addAll(nowList);
            Log.e("取消订单数目",ddsApp.getCancelOrderList().size()+"");
            // The message is queued, so the count report and isFirstLoad below run before the
            // handler redraws.
            mHandler.sendEmptyMessage(HANDLER_INIT_VIEW);

        } catch (JSONException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(HANDLER_INIT_VIEW_FAIL);
        }
        // Runs after both success and parse failure, so the host always gets the current list size
        // for type 1.
        if (orderNum != null) {
            orderNum.setOrderNum(1, ddsApp.getCancelOrderList().size());
        }
        isFirstLoad = true;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        // Cleared so replies that arrive after detach skip the count report.
        orderNum = null;
    }

    private void initView() {
        srlOhnCancelOrder = view.findViewById(R.id.srl_ohn_cancel_order);
        rlvOhnCancelOrder = view.findViewById(R.id.rlv_ohn_cancel_order);
        // Returning isRefresh consumes touches on the list while a refresh is in progress.
        rlvOhnCancelOrder.setOnTouchListener((v, event) -> isRefresh);
        rlvOhnCancelOrder.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        srlOhnCancelOrder.setRefreshHeader(new MaterialHeader(getActivity()));
        srlOhnCancelOrder.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Clears the list and asks for page 1 of the current nowDate; pageIndex is reset only when
        // that reply succeeds.
        srlOhnCancelOrder.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            ddsApp.getCancelOrderList().clear();
            CommonRequestUtil.getCancelOrder(getActivity(), "cancel", nowDate, 1, mHandler);
        });

        srlOhnCancelOrder.setOnLoadMoreListener(refreshLayout -> {
            // With no more pages, the footer is closed right away and only a toast is shown.
            if (isMore) {
                isLoadMore = true;
                pageIndex++;
                CommonRequestUtil.getCancelOrder(getActivity(), "cancel", nowDate, pageIndex, mHandler);
            } else {
                ToastUtil.showShort(getActivity(), "没有更多取消订单了");
                srlOhnCancelOrder.finishLoadMore();
            }
        });
    }

    @Override
    public void setDate(int orderType, String date) {
        this.nowDate = date;
        // The date is stored for every type, but only type 1 clears the list and asks again.
        if (orderType == 1) {
            if (ddsApp != null) {
                ddsApp.getCancelOrderList().clear();
            }

            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
            // Always asks for page 1 and puts pageIndex back to 1, so a later load-more
            // continues from page 2 of the new date.
            pageIndex = 1;
            CommonRequestUtil.getCancelOrder(getActivity(), "cancel", nowDate, 1, mHandler);
        }
    }
}
