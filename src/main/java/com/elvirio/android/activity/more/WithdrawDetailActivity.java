/*
 * Shows a paged list of withdrawal records fetched by POST from the app server, with
 * pull-to-refresh and load-more. onCreate binds the views, sets up the list and both refresh
 * listeners, then requests page 1. The request callback parses the reply only far enough to route
 * it as a Message to mHandler. mHandler stops the refresh or load animation and calls shoWithdraw,
 * which appends the parsed Withdraw records to dataList. The private adapter reads that same list
 * and, on tap, expands a detail panel with a timeline. pageNo, totalPage and the
 * isRefresh/isLoadMore flags are shared between the listeners and the handler.
 */
package com.elvirio.android.activity.more;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.adapter.TraceListAdapter;
import com.elvirio.android.pojo.TimeLineInfo;
import com.elvirio.android.pojo.Withdraw;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.widget.RecycleViewDivider;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawDetailActivity extends BaseActivity {
    @BindView(R.id.rlv_wd_data)
    RecyclerView rlvWdData;
    @BindView(R.id.srl_wd_refresh)
    SmartRefreshLayout srlWdRefresh;//刷新加载控件
    /**
     * Created on the first successful reply and then reused; it holds the dataList reference
     * itself, so later changes to the list appear once it is notified.
     */
    private Withdrawdapter adapter;
    /**
     * Set by the refresh listener and not cleared in this class; while true, the handler calls
     * finishRefresh on every response.
     */
    private boolean isRefresh = false;//刷新控制
    private boolean isLoadMore = false;//加载控制

    /**
     * Adapter position of the row whose detail button was last tapped; shoWithdrawMoreDetail
     * writes its timeline into that record and refreshes only that row.
     */
    private int nowPosition;//定义标记position,用于刷新item
    /**
     * Backing list shared with the adapter: refresh clears it, and each successful page appends to
     * it.
     */
    private List<Withdraw> dataList = new ArrayList<Withdraw>();
    /**
     * 1-based page number, sent as the pageNo request parameter.
     */
    private int pageNo = 1;
    /**
     * Copied from each reply's totalPage; it stays 0 until the first reply, and optInt also yields
     * 0 when the key is missing.
     */
    private int totalPage;

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_withdraw_detail;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.withdraw_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills rlvWdData and srlWdRefresh, which initView dereferences, so binding must come
        // before initView.
        ButterKnife.bind(this);
        initView();
        // The list has no adapter until the first successful reply reaches shoWithdraw.
        getWithdrawList(pageNo);
    }

    private void initView() {
        rlvWdData.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 20, getResources().getColor(com.yyydjk.library.R.color.gray)));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlvWdData.setLayoutManager(layoutManager);
        srlWdRefresh.setRefreshHeader(new MaterialHeader(this));
        // Clears the list and notifies at once so stale rows vanish before the reload, then resets
        // to page 1; the reply repopulates the list.
        srlWdRefresh.setOnRefreshListener(refreshlayout -> {
            isRefresh = true;
            dataList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageNo = 1;
            getWithdrawList(pageNo);

        });
        // Advances the page and requests it only while it is within totalPage; otherwise it shows
        // a toast and stops the footer animation without a request. Example: with totalPage 3,
        // pageNo 2 becomes 3 and is requested.
        srlWdRefresh.setOnLoadMoreListener(refreshlayout -> {

            isLoadMore = true;
            pageNo = ++pageNo;
            if (pageNo <= totalPage) {
                getWithdrawList(pageNo);
            } else {
                ToastUtil.showShort(this, "已经是最后一页了");
                // isLoadMore was just set true, so this branch always finishes the load-more
                // animation.
                if (isLoadMore) {
                    srlWdRefresh.finishLoadMore();
                }
            }
        });

    }

    /**
     * Reads the reply's dataList array and totalPage, and turns each element into a Withdraw.
     * optString and optInt turn missing keys into an empty string or 0. An empty page only shows a
     * toast, but the adapter is still created or notified below.
     */
    private void shoWithdraw(JSONObject json) {
        Withdraw withdraw;
        TimeLineInfo timeLineInfo;
        JSONArray dataArray = json.optJSONArray("dataList");
        totalPage = json.optInt("totalPage");
        int length = dataArray.length();
        if (length <= 0) {
            ToastUtil.showShort(this, "暂无更多数据");
        } else {
            for (int i = 0; i < length; i++) {
                JSONObject dataObj = dataArray.optJSONObject(i);
                withdraw = new Withdraw();
                for (int i1 = 0; i1 < dataObj.length(); i1++) {
                    withdraw.setApplyMoney(dataObj.optString("applyMoney"));
                    withdraw.setApplyStatus(dataObj.optString("applyStatus"));
                    withdraw.setApplyTime(dataObj.optString("applyTime"));
                    withdraw.setTid(dataObj.optString("tid"));
                    withdraw.setIdCardNumber(dataObj.optString("idCardNumber"));
                    withdraw.setMemoInfo(dataObj.optString("memoInfo"));
                    withdraw.setOperateTime(dataObj.optString("operateTime"));
                    withdraw.setType(dataObj.optInt("type"));
                    withdraw.setBrandName(dataObj.optString("brandName"));
                    withdraw.setSubbranchName(dataObj.optString("subbranchName"));
                    withdraw.setFee(dataObj.optString("fee"));
                    withdraw.setBandCardNumber(dataObj.optString("bandCardNumber"));
                    withdraw.setOperateName(dataObj.optString("operateName"));
                    withdraw.setDriverId(dataObj.optString("driverId"));
                    withdraw.setDriverName(dataObj.optString("driverName"));
                    withdraw.setCashNo(dataObj.optString("cashNo"));
                    withdraw.setSuccess_time(dataObj.optString("successTime"));
                    JSONArray timeLine = dataObj.optJSONArray("cashFlowList");
                    // A new list per record. setTimeLineInfos runs only when cashFlowList has
                    // entries, so a record with an empty flow keeps whatever timeline Withdraw
                    // holds by default.
                    List<TimeLineInfo> list = new ArrayList<TimeLineInfo>();
                    int length1 = timeLine.length();
                    if (length1 != 0) {
                        for (int j = 0; j < length1; j++) {//给时间轴赋值
                            JSONObject jsonObject = timeLine.optJSONObject(j);
                            timeLineInfo = new TimeLineInfo();
                            for (int k = 0; k < jsonObject.length(); k++) {
                                timeLineInfo.setAcceptTime(jsonObject.optString("operateTime"));
                                timeLineInfo.setAcceptStation(jsonObject.optString("applyStatus"));
                            }
                            list.add(timeLineInfo);
                            withdraw.setTimeLineInfos(list);
                        }
                    }

                }
                dataList.add(withdraw);
            }

        }
        // The first page creates the adapter and attaches it to the RecyclerView; later pages only
        // notify, because the adapter already points at dataList.
        if (adapter == null) {
            adapter = new Withdrawdapter(this, dataList);
            rlvWdData.setAdapter(adapter);// rlv连接适配器
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds timeline entries from a reply's dataList array and stores them on the record at
     * nowPosition. If the adapter already exists, only that row is redrawn.
     */
    private void shoWithdrawMoreDetail(JSONObject json) {
        JSONArray dataArray = json.optJSONArray("dataList");
        List<TimeLineInfo> list = new ArrayList<TimeLineInfo>();
        int length = dataArray.length();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = dataArray.optJSONObject(i);
                TimeLineInfo timeLineInfo = new TimeLineInfo();
                for (int k = 0; k < jsonObject.length(); k++) {
                    timeLineInfo.setAcceptStation(jsonObject.optString("applyStatus"));//时间轴状态文本
                    timeLineInfo.setAcceptTime(jsonObject.optString("operateTime"));//时间轴时间
                }
                list.add(timeLineInfo);
                // The same list object is set on every pass, so after the loop the record holds
                // every entry.
                dataList.get(nowPosition).setTimeLineInfos(list);
            }
        }
        Log.e("账单条目", "" + dataList.size());
        if (adapter == null) {
            adapter = new Withdrawdapter(this, dataList);
            rlvWdData.setAdapter(adapter);// rlv连接适配器
        } else {
            /*通知数据发生变化的方法,此处只能刷新部分position*/
            adapter.notifyItemChanged(nowPosition);
        }
    }

    /**
     * Warns when the network check fails but still sends the request. A reply whose result is
     * "true" goes to the handler as SUCCESS_SHOW_1 with the parsed JSON. Any other result goes as
     * FAIL_4 with the server's msg. A parse error or a Volley error sends an empty FAIL_4, which
     * the handler shows as the generic server error.
     */
    private void getWithdrawList(int pageNo) {
        if (!ManagerUtil.checkNetState(WithdrawDetailActivity.this)) {
            DialogUtil.showToast(this, "请检查网络连接是否正常");
        }
        String baseUrl = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(baseUrl);
        sb.append("/m/cashout/drivercashout");
        Map<String, String> params = new HashMap<String, String>();
        // Uses the app's IMEI, or the stored save_imei value when that is null or empty per
        // StringUtil.isNull.
        params.put("imei", StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(WithdrawDetailActivity.this, "save_imei", "") : ddsApp.getImei());
        params.put("pageNo", pageNo + "");
        Log.e("提现记录列表sb======", "" + sb);
        VolleyRequestUtil.RequestPost(WithdrawDetailActivity.this, sb.toString(), "getwithdrawlist", params, new VolleyListenerInterface(WithdrawDetailActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                try {
                    json = new JSONObject(str);
                    Log.e("提现记录列表str======", "" + json);
                    Message msg = new Message();
                    String resultstr = json.optString("result");
                    String msgstr = json.optString("msg");
                    // optString renders a JSON boolean true as "true", so either a boolean or the
                    // string "true" counts as success.
                    if ("true".equals(resultstr)) {
                        msg.what = SUCCESS_SHOW_1;
                        msg.obj = json;
                        mHandler.sendMessage(msg);
                    } else {
                        msg.what = FAIL_4;
                        msg.obj = msgstr;
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An empty message leaves obj null, so the FAIL_4 branch falls back to
                    // R.string.server_erro.
                    mHandler.sendEmptyMessage(FAIL_4);
                }
                return str;
            }

            // Holds the last parsed reply for this request's listener.
            JSONObject json;

            @Override
            public void onMyError(VolleyError error) {
                mHandler.sendEmptyMessage(FAIL_4);
            }
        }, false);
    }

    /**
     * Message codes switched on in mHandler; the four values must stay distinct.
     */
    private final int SUCCESS_SHOW_1 = 0;
    private final int FAIL_4 = 1;

    private final int SUCCESS_SHOW_2 = 2;
    private final int FAIL_5 = 3;

    /**
     * Built during field initialisation with the no-Looper constructor, so it uses the Looper of
     * the thread creating the activity. As a result, the view updates in the callback run on that
     * thread. Returning false lets Handler.handleMessage run afterwards.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS_SHOW_1:
                    // The animation is stopped before parsing, so it ends even if shoWithdraw
                    // throws.
                    if (isRefresh) {
                        srlWdRefresh.finishRefresh();
                    }
                    if (isLoadMore) {
                        srlWdRefresh.finishLoadMore();
                    }
                    JSONObject json = (JSONObject) msg.obj;
                    shoWithdraw(json);
                    break;
                case FAIL_4://失败
                    if (isRefresh) {
                        srlWdRefresh.finishRefresh();
                    }
                    if (isLoadMore) {
                        srlWdRefresh.finishLoadMore();
                    }
                    // obj is either the server's msg string or null for empty messages; both cases
                    // are handled below.
                    String msgstr = (String) msg.obj;
                    if (StringUtil.isNull(msgstr)) {
                        ToastUtil.showShort(WithdrawDetailActivity.this, getString(R.string.server_erro));
                    } else {
                        ToastUtil.showShort(WithdrawDetailActivity.this, msgstr);
                    }
                    break;
                case SUCCESS_SHOW_2:
                    JSONObject moreJson = (JSONObject) msg.obj;
                    shoWithdrawMoreDetail(moreJson);
                    break;

                case FAIL_5://失败
                    String moretr = (String) msg.obj;
                    if (StringUtil.isNull(moretr)) {
                        ToastUtil.showShort(WithdrawDetailActivity.this, getString(R.string.server_erro));
                    } else {
                        ToastUtil.showShort(WithdrawDetailActivity.this, moretr);
                    }
                    break;
            }
            return false;
        }
    });


    /**
     * Adapter over the activity's shared list. Each row shows a date, an amount and a status
     * label, and has a detail button and a hide button that toggle an expandable panel.
     */
    private class Withdrawdapter extends RecyclerView.Adapter<Withdrawdapter.WithdrawHolder> {
        private List<Withdraw> datas;
        private Context context;

        //构造方法
        public Withdrawdapter(Context context, List<Withdraw> datas) {
            super();
            this.datas = datas;
            this.context = context;
        }

        @Override
        public Withdrawdapter.WithdrawHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.withdraw_detail_item, parent, false);
            WithdrawHolder withdrawHolder = new WithdrawHolder(itemview);
            return withdrawHolder;
        }

        @Override
        public void onBindViewHolder(Withdrawdapter.WithdrawHolder holder, int position) {
            // Records the tapped row in nowPosition. When the record has timeline entries, it
            // fills the nested list through TraceListAdapter and fills the detail fields. The
            // actual amount is applyMoney minus fee via BigDecimal of the parsed doubles: "100"
            // and "2" give 100.0 − 2.0, shown as "98.0元".
            holder.tvWdItemDetail.setOnClickListener(v -> {
                nowPosition = holder.getAdapterPosition();
                if (datas.get(position).getTimeLineInfos().size() != 0) {
                    //获取到开始提现--->提现成功之间每个状态流程;
                    TraceListAdapter traceListAdapter = new TraceListAdapter(WithdrawDetailActivity.this, datas.get(position).getTimeLineInfos());
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    holder.rlvWdItem.setLayoutManager(linearLayoutManager);
                    holder.rlvWdItem.setAdapter(traceListAdapter);
                    holder.tvWdOrderNumber.setText(datas.get(position).getCashNo());
                    holder.tvWdConfirmTime.setText(datas.get(position).getSuccess_time());
                    // Only type 0 sets a label; other types leave the view's previous text.
                    if (datas.get(position).getType() == 0) {
                        holder.tvWdOprateType.setText("余额提现");
                    }
                    holder.tvWdBankNumber.setText(datas.get(position).getBandCardNumber());
                    holder.tvWdServiceCharge.setText(datas.get(position).getFee() + "元");
                    holder.tvWdWithdrawNumber.setText(datas.get(position).getApplyMoney() + "元");
                    holder.tvWdActualNumber.setText(BigDecimal.valueOf(Double.parseDouble(datas.get(position).getApplyMoney())).subtract(BigDecimal.valueOf(Double.parseDouble(datas.get(position).getFee()))).toPlainString() + "元");
                    holder.tvWdWithdrawStatusr.setText("提现成功");

                }
                holder.rlvWdItem.setVisibility(View.VISIBLE);
                // Status "6" shows both the content panel and the hide bar; any other status shows
                // only the hide bar.
                if ("6".equals(datas.get(position).getApplyStatus())) {
                    holder.llWdItemContent.setVisibility(View.VISIBLE);
                    holder.llWdWithdrawHide.setVisibility(View.VISIBLE);
                } else {
                    holder.llWdItemContent.setVisibility(View.GONE);
                    holder.llWdWithdrawHide.setVisibility(View.VISIBLE);
                }
                // Disables the detail button while expanded; the hide button below re-enables it.
                holder.tvWdItemDetail.setClickable(false);
            });
            // Collapses the nested list, the content panel and the hide bar, and allows the detail
            // button to expand again.
            holder.tvWdItemHide.setOnClickListener(v -> {
                holder.rlvWdItem.setVisibility(View.GONE);
                holder.llWdItemContent.setVisibility(View.GONE);
                holder.llWdWithdrawHide.setVisibility(View.GONE);
                holder.tvWdItemDetail.setClickable(true);

            });


            if (!StringUtil.isNull(datas.get(position).getApplyTime())) {
                // Keeps the first 10 characters of applyTime; a shorter non-empty value makes
                // substring throw StringIndexOutOfBoundsException.
                holder.tvWdItemDate.setText(datas.get(position).getApplyTime().substring(0, 10));
            }
            if (!StringUtil.isNull(datas.get(position).getApplyMoney())) {
                holder.tvWdItemNum.setText(datas.get(position).getApplyMoney() + "元");
            }
            if (!StringUtil.isNull(datas.get(position).getApplyStatus())) {
                String applyStatus = datas.get(position).getApplyStatus();
                // Maps status codes "1" to "7" to labels; any other value leaves the label's
                // current text.
                if ("1".equals(applyStatus)) {
                    holder.tvWdItemStatus.setText("营运待审核");
                } else if ("2".equals(applyStatus)) {
                    holder.tvWdItemStatus.setText("营运驳回");
                } else if ("3".equals(applyStatus)) {
                    holder.tvWdItemStatus.setText("人事待审核");
                } else if ("4".equals(applyStatus)) {
                    holder.tvWdItemStatus.setText("人事驳回");
                } else if ("5".equals(applyStatus)) {
                    holder.tvWdItemStatus.setText("请款中");
                } else if ("6".equals(applyStatus)) {
                    holder.tvWdItemStatus.setText("提现成功");
                } else if ("7".equals(applyStatus)) {
                    holder.tvWdItemStatus.setText("提现失败");
                }
            }

        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        /**
         * Looks up each row view once by id so that binding only sets values.
         */
        public class WithdrawHolder extends RecyclerView.ViewHolder {
            private TextView tvWdItemDate;
            private TextView tvWdItemNum;
            private TextView tvWdItemStatus;
            private TextView tvWdItemDetail;
            private LinearLayout llWdItemContent;
            private RecyclerView rlvWdItem;
            private TextView tvWdOrderNumber;
            private TextView tvWdConfirmTime;
            private TextView tvWdOprateType;
            private TextView tvWdBankNumber;
            private TextView tvWdServiceCharge;
            private TextView tvWdWithdrawNumber;
            private TextView tvWdActualNumber;
            private TextView tvWdWithdrawStatusr;
            private TextView tvWdItemHide;
            private LinearLayout llWdWithdrawHide;

            public WithdrawHolder(View itemView) {
                super(itemView);
                tvWdItemDate = (TextView) itemView.findViewById(R.id.tv_wd_item_date);
                tvWdItemNum = (TextView) itemView.findViewById(R.id.tv_wd_item_num);
                tvWdItemStatus = (TextView) itemView.findViewById(R.id.tv_wd_item_status);
                tvWdItemDetail = (TextView) itemView.findViewById(R.id.tv_wd_item_detail);
                llWdItemContent = (LinearLayout) itemView.findViewById(R.id.ll_wd_content);
                rlvWdItem = (RecyclerView) itemView.findViewById(R.id.rlv_wd_item);
                tvWdOrderNumber = (TextView) itemView.findViewById(R.id.tv_wd_order_number);
                tvWdConfirmTime = (TextView) itemView.findViewById(R.id.tv_wd_confirm_time);
                tvWdOprateType = (TextView) itemView.findViewById(R.id.tv_wd_oprate_type);
                tvWdBankNumber = (TextView) itemView.findViewById(R.id.tv_wd_bank_number);
                tvWdServiceCharge = (TextView) itemView.findViewById(R.id.tv_wd_service_charge);
                tvWdWithdrawNumber = (TextView) itemView.findViewById(R.id.tv_wd_withdraw_number);
                tvWdActualNumber = (TextView) itemView.findViewById(R.id.tv_wd_actual_number);
                tvWdWithdrawStatusr = (TextView) itemView.findViewById(R.id.tv_wd_withdraw_statusr);
                tvWdItemHide = (TextView) itemView.findViewById(R.id.tv_wd_item_hide);
                llWdWithdrawHide = (LinearLayout) itemView.findViewById(R.id.ll_wd_withdraw_hide);
            }
        }

        /**
         * Giving every position its own view type means RecyclerView reuses a holder only for the
         * same position, so a row's expanded state and listeners stay with that row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }
}
