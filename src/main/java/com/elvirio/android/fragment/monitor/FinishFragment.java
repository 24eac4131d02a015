/*
 * Shows the finished orders of an order-monitor screen as a paged list with pull-to-refresh,
 * load-more and search. Each request is made through CommonRequestUtil.getCustomerOrder and is
 * given mHandler, whose messages end the refresh or load-more animation and pass the JSON of one
 * page to showOrderData. showOrderData keeps every page received since the last reset and rebuilds
 * one flat list of string rows from them, which FinishOrderAdapter reads by fixed index.
 * pageIndex, totalPage, lastSearchType, lastSearchTag and the isRefresh and isLoadMore flags are
 * shared by the listeners, the search callback and the handler. onAttach must accept the host and
 * onCreate must read the arguments before onCreateView sends the first request.
 */
package com.elvirio.android.fragment.monitor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.elvirio.android.activity.more.operationmanagement.MonitorOrderDetailActivity;
import com.elvirio.android.activity.order.HistoryOrderTraceActivity;
import com.elvirio.android.impl.MonitorType;
import com.elvirio.android.impl.OrderMonitorOrderNum;
import com.elvirio.android.impl.SearchFinishOrder;
import com.elvirio.android.pojo.MonitorOrder;
import com.elvirio.android.util.CommonRequestUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.WrapContentLinearLayoutManager;
import com.elvirio.android.xkpsdriver.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 订单监控完成订单
 */
public class FinishFragment extends BaseFragment implements SearchFinishOrder {
    /**
     * Message codes posted to mHandler: 1 carries the order JSON as a String in msg.obj, 2 carries
     * no data, and 3 (a failed or unreadable request) is handled like 2.
     */
    private static final int SUCCESS_UNRECEIVE_ORDER = 1;
    private static final int FAIL_UNRECEIVE_ORDER = 2;
    private static final int FAIL_REQUEST = 3;
    /**
     * Bundle keys that are written by newInstance and read back by onCreate, so the two must use
     * the same keys.
     */
    private static final String ORDER_ID_TAG = "orderIdTag";
    private static final String DATE_TAG = "dateTag";
    private static final String IS_HEADMAN_SHOW = "isHeadmanShow";
    private static final String IS_HEADMAN = "isHeadman";
    private static final String CUSTOMER_NAME = "customerName";
    private static final String MODE = "mode";
    /**
     * A single Gson instance parses every page that comes back.
     */
    private final Gson gson = new Gson();
    private MonitorType mListener;
    private String orderIdTag;
    private String dateTag;
    private String isHeadmanShow;
    private String isHeadman;
    private String customerName;
    private int mode;
    /**
     * The inflated view is cached, so onCreateView inflates the layout and sends the first request
     * only once per fragment instance and hands back the same view afterwards.
     */
    private View view;
    private SmartRefreshLayout srlOmdnFinish;
    private RecyclerView rlvOmdnFinish;
    /**
     * Page to request next. Load-more raises it, a refresh or a search sets it back to 1, and a
     * failed load-more lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Taken from the most recent page. It stays 0 until the first reply arrives, so a load-more
     * before then raises pageIndex to 2, finds that 2 <= 0 is false, and ends without a request.
     */
    private int totalPage;
    private String orderId;
    /**
     * Type 3 with an empty tag is the unfiltered request sent by onCreateView and by refresh.
     * Load-more repeats whichever type and tag were used last, so the pages of a search stay on
     * that search.
     */
    private int lastSearchType = 3;
    private String lastSearchTag = "";
    /**
     * The callback handles the three message codes. A code it does not know is ignored.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS_UNRECEIVE_ORDER:
                    // A spinner is stopped only when a flag shows that a user refresh or load-more
                    // is waiting for this reply. The first load and search replies leave both
                    // flags false and skip these calls.
                    if (isRefresh) {
                        srlOmdnFinish.finishRefresh();
                        isRefresh = false;
                    }
                    if (isLoadMore) {
                        srlOmdnFinish.finishLoadMore();
                        isLoadMore = false;
                    }
                    // msg.obj must be a String here, because any other type makes this cast throw.
                    String orderData = (String) msg.obj;
                    showOrderData(orderData);
                    break;
                case FAIL_UNRECEIVE_ORDER:
                case FAIL_REQUEST:
                    if (isRefresh) {
                        srlOmdnFinish.finishRefresh();
                        isRefresh = false;
                    }
                    if (isLoadMore) {
                        srlOmdnFinish.finishLoadMore();
                        isLoadMore = false;
                        // A failed load-more takes pageIndex back down. For example, page 2 is
                        // requested, pageIndex goes from 2 to 1, and the next pull asks for page 2
                        // again. A failed refresh leaves pageIndex at 1.
                        pageIndex--;
                    }
                    break;
            }
            // Returning false lets the Handler go on to its own handleMessage, which does nothing
            // by default.
            return false;
        }
    });
    private FinishOrderAdapter adapter;
    /**
     * Flat rows, each a list of string fields that are read by position. The adapter holds this
     * same list object, so clearing it or adding to it changes what the adapter shows once it is
     * notified.
     */
    private final List<List<String>> finishOrderList = new ArrayList<>();
    /**
     * One parsed MonitorOrder for each page received since the last refresh or search.
     */
    List<MonitorOrder> montiorOrderList = new ArrayList<>();
    private OrderMonitorOrderNum refreshOrderNum;
    /**
     * While true, this flag also swallows touches on the list and ignores taps on the trace
     * button.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_finish, container, false);
            initView();
            // The first load always asks for page 1, type 3 and an empty tag.
            CommonRequestUtil.getCustomerOrder(mContext, orderIdTag, 3, pageIndex, "", isHeadman, isHeadmanShow, mHandler, mode);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement both MonitorType and OrderMonitorOrderNum. If it lacks either
        // one, attaching throws.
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

    public FinishFragment() {
        // Required empty public constructor
    }

    /**
     * The orderId passed in is stored as ORDER_ID_TAG and comes back as orderIdTag, which each
     * request sends as its second argument.
     */
    public static FinishFragment newInstance(String orderId, String dateTag, String isHeadmanShow, String isHeadman, String customerName, int mode) {
        FinishFragment fragment = new FinishFragment();
        Bundle args = new Bundle();
        args.putString(ORDER_ID_TAG, orderId);
        args.putString(DATE_TAG, dateTag);
        args.putString(IS_HEADMAN_SHOW, isHeadmanShow);
        args.putString(IS_HEADMAN, isHeadman);
        args.putString(CUSTOMER_NAME, customerName);
        args.putInt(MODE, mode);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderIdTag = getArguments().getString(ORDER_ID_TAG);
            dateTag = getArguments().getString(DATE_TAG);
            isHeadmanShow = getArguments().getString(IS_HEADMAN_SHOW);
            isHeadman = getArguments().getString(IS_HEADMAN);
            customerName = getArguments().getString(CUSTOMER_NAME);
            // mode falls back to 1 when the key is missing. With no arguments at all, every string
            // stays null and mode stays 0.
            mode = getArguments().getInt(MODE, 1);
        }
    }

    /**
     * @Description 初始化控件
     */
    private void initView() {
        srlOmdnFinish = view.findViewById(R.id.srl_omdn_finish);
        rlvOmdnFinish = view.findViewById(R.id.rlv_omdn_finish);
        // Returning isRefresh consumes each touch on the list while a refresh is running, so the
        // list cannot be scrolled or tapped until the reply ends it.
        rlvOmdnFinish.setOnTouchListener((view, motionEvent) -> isRefresh);
        rlvOmdnFinish.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // 下拉刷新
        srlOmdnFinish.setRefreshHeader(new MaterialHeader(mContext));
        // 上拉加载
        srlOmdnFinish.setRefreshFooter(new ClassicsFooter(mContext));
        srlOmdnFinish.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            // A refresh throws away every stored page and any search filter, then asks again for
            // the unfiltered page 1.
            finishOrderList.clear();
            montiorOrderList.clear();
            pageIndex = 1;
            lastSearchType = 3;
            lastSearchTag = "";
            CommonRequestUtil.getCustomerOrder(mContext, orderIdTag, 3, pageIndex, "", isHeadman, isHeadmanShow, mHandler, mode);
            // The host is asked to show its order counts on each refresh and load-more. The null
            // check matters because onDetach clears this reference.
            if (null != refreshOrderNum) {
                refreshOrderNum.showOrderNum();
            }
        });
        srlOmdnFinish.setOnLoadMoreListener(refreshLayout -> {
            isLoadMore = true;
            // Example: with totalPage 3 and pageIndex 3, the next pull makes pageIndex 4. Since 4
            // > 3, the animation ends with no request. pageIndex is not taken back down, so later
            // pulls also stop until a refresh or a search resets it.
            pageIndex++;
            if (pageIndex <= totalPage) {
                CommonRequestUtil.getCustomerOrder(mContext, orderIdTag, lastSearchType, pageIndex, lastSearchTag, isHeadman, isHeadmanShow, mHandler, mode);
            } else {
                srlOmdnFinish.finishLoadMore();
                isLoadMore = false;
            }
            if (null != refreshOrderNum) {
                refreshOrderNum.showOrderNum();
            }
        });
    }

    /**
     * @Description 获取输入的搜索栏参数
     */
    @Override
    public void setSearchText(int searchType, String searchTag) {
        // A search drops all gathered pages and always asks for page 1 with the given type and
        // text. pageIndex is reset to 1 and later pages use the same type and text.
        finishOrderList.clear();
        // The adapter is notified right after the clear, so it shows no rows that are no longer in
        // the list while the request is pending.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        montiorOrderList.clear();
        pageIndex = 1;
        lastSearchType = searchType;
        lastSearchTag = searchTag;
        // The flags are not touched, so the reply to a search only replaces the rows and does not
        // end any animation.
        CommonRequestUtil.getCustomerOrder(mContext, orderIdTag, searchType, 1, searchTag, isHeadman, isHeadmanShow, mHandler, mode);
    }

    /**
     * @Description 展示订单数据
     */
    private void showOrderData(String orderMonitorData) {
        // The flat list is rebuilt from all stored pages rather than just extended. For example,
        // pages with 10 and 4 rows give 14 rows, in page order.
        finishOrderList.clear();
        MonitorOrder unReceiveOrderBean = gson.fromJson(orderMonitorData, MonitorOrder.class);
        montiorOrderList.add(unReceiveOrderBean);
        for (int i = 0; i < montiorOrderList.size(); i++) {
            finishOrderList.addAll(montiorOrderList.get(i).getLstOrderInfos());
        }
        // The page count from the newest page replaces the old value, and load-more checks against
        // it.
        totalPage = unReceiveOrderBean.getTotalPage();
        // Both branches handle the adapter in the same way. The empty case also shows a toast.
        if (finishOrderList.size() == 0) {
            ToastUtil.showShort(mContext, "目前没有完成订单");
            if (adapter == null) {
                // The adapter is created once around the shared list. Later replies only notify
                // it.
                adapter = new FinishOrderAdapter(finishOrderList);
                rlvOmdnFinish.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            if (adapter == null) {
                adapter = new FinishOrderAdapter(finishOrderList);
                rlvOmdnFinish.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * @ClassName FinishOrderAdapter
     * @Description 数据适配器
     */
    private class FinishOrderAdapter extends RecyclerView.Adapter<FinishOrderAdapter.FinishOrderHolder> {
        /**
         * The shared row list, read by position. Index 1 is used as the order id, 7 as the order
         * number, 5 and 6 as the two addresses, 9 as rider text and 21 as a phone number. Reading
         * index 21 means each row needs at least 22 fields, while indexes 22 and 24 are read only
         * when they exist.
         */
        private final List<List<String>> dataAdapterList;

        public FinishOrderAdapter(List<List<String>> dataAdapterList) {
            super();
            this.dataAdapterList = dataAdapterList;
        }

        @Override
        public FinishOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_monitor_new_item, parent, false);
            return new FinishOrderHolder(view);
        }

        @Override
        public void onBindViewHolder(FinishOrderHolder holder, final int position) {
            // These two sections are hidden on every row of this list.
            holder.llOmdniOprateOrder.setVisibility(View.GONE);
            holder.llOmdniThirdPlatform.setVisibility(View.GONE);
            holder.tvOmdniOrderNum.setText(dataAdapterList.get(position).get(7));
            holder.tvOmdniOrderStartAddress.setText(dataAdapterList.get(position).get(5));
            holder.tvOmdniOrderEndAddress.setText(dataAdapterList.get(position).get(6));
            // Field 4 must hold at least 19 characters, or substring throws. The text it builds is
            // hidden on the next lines anyway.
            String orderStartTime = (dataAdapterList.get(position).get(4)).substring(0, 19);
            holder.tvOmdniOrderStartTime.setText("下单时间:" + orderStartTime);
            holder.tvOmdniOrderStartTime.setVisibility(View.GONE);

            if (StringUtil.isNull(dataAdapterList.get(position).get(20))) {
                holder.tvOmdniOrderDirection.setText("");
            } else {
                holder.tvOmdniOrderDirection.setText(dataAdapterList.get(position).get(20));
            }

            // Field 18 alone gives "预约送达:" followed by field 18. With field 19 as well, field 19
            // comes first, then a dash. For example, 19 = "10:00" and 18 = "11:00" give
            // "预约送达:10:00-11:00". The label is hidden below.
            String endTime = dataAdapterList.get(position).get(18);
            String arriveDate = dataAdapterList.get(position).get(19);
            if (StringUtil.isNull(endTime)) {
                holder.tvOmdniOrderAppointmentTime.setText("预约送达:");
            } else {
                String orderAppointmentTime = dataAdapterList.get(position).get(18);
                if (StringUtil.isNull(arriveDate)) {
                    holder.tvOmdniOrderAppointmentTime.setText("预约送达:" + orderAppointmentTime);
                } else {
                    String orderAppointmentTime2 = dataAdapterList.get(position).get(19);
                    holder.tvOmdniOrderAppointmentTime.setText("预约送达:" + orderAppointmentTime2 + "-" + orderAppointmentTime);
                }
            }
            holder.tvOmdniOrderAppointmentTime.setVisibility(View.GONE);

            holder.tvOmdniOrderTrace.setTextColor(Color.parseColor("#FFFFFF"));

            // Only the exact text "0" hides this tag. Any other value, null included, shows it.
            if ("0".equals(dataAdapterList.get(position).get(10))) {
                holder.tvNoiOrderBigType.setVisibility(View.GONE);
            } else {
                holder.tvNoiOrderBigType.setVisibility(View.VISIBLE);
            }

            // The phone number is captured when the row is bound. Tapping the rider name opens the
            // dialer only when the number is not empty, and the new-task flag lets the activity
            // start from mContext.
            final String phone = dataAdapterList.get(position).get(21);
            holder.tvOmdniDriverName.setOnClickListener(view -> {
                if (!StringUtil.isNull(phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + phone));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });

            if ("0".equals(dataAdapterList.get(position).get(11))) {
                holder.tvOmdniOrderType.setBackgroundResource(R.drawable.immediate_order_tag);
                holder.tvOmdniOrderType.setText("即");
            } else {
                holder.tvOmdniOrderType.setBackgroundResource(R.drawable.appointment_order_tag);
                holder.tvOmdniOrderType.setText("预");
            }

            // tvOmdniOrderFrom can receive two texts. When field 13 is not "0", its "转出" text
            // overwrites the "指派待接" set here.
            if ("0".equals(dataAdapterList.get(position).get(12))) {
                holder.tvOmdniOrderFrom.setVisibility(View.GONE);
                holder.tvNoiOrderZhiType.setVisibility(View.GONE);
            } else {
                holder.tvOmdniOrderFrom.setText("指派待接");
                holder.tvNoiOrderZhiType.setVisibility(View.VISIBLE);
            }

            if ("0".equals(dataAdapterList.get(position).get(13))) {
                holder.tvNoiOrderTransType.setVisibility(View.GONE);
            } else {
                holder.tvOmdniOrderFrom.setText((String) dataAdapterList.get(position).get(14) + "转出");
                holder.tvNoiOrderTransType.setVisibility(View.VISIBLE);
            }

            // The question tag shows only when field 0 is exactly "6".
            if ("6".equals(dataAdapterList.get(position).get(0))) {
                holder.tvNoiOrderQuestionType.setVisibility(View.VISIBLE);
            } else {
                holder.tvNoiOrderQuestionType.setVisibility(View.GONE);
            }

            // Fields 22 and 24 are read only when the row is long enough. When a field is missing
            // or empty, its view keeps whatever state it already had.
            if (dataAdapterList.get(position).size() > 22) {
                if (!StringUtil.isNull(dataAdapterList.get(position).get(22))) {
                    if ("1".equals(dataAdapterList.get(position).get(22))) {
                        holder.tvNoiOrderUrgeType.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvNoiOrderUrgeType.setVisibility(View.GONE);
                    }
                }

                // A value of "1" shows a red "超时". Any other non-empty value clears the text.
                if (dataAdapterList.get(position).size() > 24 && !StringUtil.isNull(dataAdapterList.get(position).get(24))) {
                    if ("1".equals(dataAdapterList.get(position).get(24))) {
                        holder.tvOmdiOrderStatus.setText("超时");
                        holder.tvOmdiOrderStatus.setTextColor(Color.parseColor("#E83C35"));
                    } else {
                        holder.tvOmdiOrderStatus.setText("");
                        holder.tvOmdiOrderStatus.setTextColor(Color.parseColor("#ff3a8fb8"));
                    }
                }
            }

            holder.tvOmdniDriverName.setText("骑手信息：" + dataAdapterList.get(position).get(9));
            holder.llOmdniOrderTrace.setBackgroundResource(R.drawable.me_quit);
            holder.llOmdniOrderTrace.setOnClickListener(view -> {
                // Taps during a refresh are ignored. The position is the one captured at bind
                // time, and field 1 is sent to the trace screen as orderId.
                if (!isRefresh) {
                    if (dataAdapterList.size() > 0) {
                        orderId = dataAdapterList.get(position).get(1);
                        Intent intent = new Intent(mContext, HistoryOrderTraceActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                    }
                }
            });

            holder.llOmdniBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The card opens the detail screen with field 1 as orderId. This listener does
                    // not check isRefresh.
                    Intent intent = new Intent(getActivity(), MonitorOrderDetailActivity.class);
                    intent.putExtra("orderId", dataAdapterList.get(position).get(1));
                    startActivity(intent);
                }
            });
        }


        @Override
        public int getItemCount() {
            return dataAdapterList.size();
        }


        @Override
        public long getItemId(int position) {
            // Item ids are row positions, not values taken from the order.
            return position;
        }


        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so RecyclerView reuses a holder only for the
            // same position. A view left untouched by the optional field 22 and 24 branches
            // therefore keeps that row's own earlier state.
            return position;
        }

    /**
     * @ClassName FinishOrderHolder
     * @Description 列表项控件
     */
        public class FinishOrderHolder extends RecyclerView.ViewHolder {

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
            private final TextView tvNoiOrderQuestionType;
            private final TextView tvNoiOrderTransType;
            private final TextView tvNoiOrderBigType;
            private final TextView tvNoiOrderZhiType;
            private final TextView tvNoiOrderUrgeType;
            private final TextView tvOmdiOrderStatus;
            private final TextView tvOmdniOrderTrace;

            /**
             * Each view is looked up once per holder. An id missing from order_monitor_new_item
             * would leave its field null, and binding would then fail on it.
             */
            public FinishOrderHolder(View itemView) {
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
                tvNoiOrderQuestionType = itemView.findViewById(R.id.tv_noi_order_question_type);
                tvNoiOrderTransType = itemView.findViewById(R.id.tv_noi_order_trans_type);
                tvNoiOrderBigType = itemView.findViewById(R.id.tv_noi_order_big_type);
                tvNoiOrderZhiType = itemView.findViewById(R.id.tv_noi_order_zhi_type);
                tvNoiOrderUrgeType = itemView.findViewById(R.id.tv_noi_order_urge_type);
                tvOmdiOrderStatus = itemView.findViewById(R.id.tv_omdi_order_status);
                tvOmdniOrderTrace = itemView.findViewById(R.id.tv_omdni_order_trace);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the host reference here is what the null checks in the refresh and load-more
        // listeners guard against. mListener is kept.
        refreshOrderNum = null;
    }
}
