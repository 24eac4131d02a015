/*
 * Shows a paged list of balance entries (income and expense) for a chosen date range and type.
 * onCreate fills both date views with today and fetches page 1. The date and type dialogs only
 * change the date views and balanceType; a new request is sent only from the query button,
 * pull-to-refresh or load-more. getBillData posts to the server, and its Volley callback hands the
 * parsed JSON or an error text to mHandler, which stops the refresh animations and passes success
 * data to shoBalanceList. shoBalanceList appends rows to list, which is the same object the
 * adapter renders, so clearing or appending it and then notifying the adapter updates the screen.
 */
package com.elvirio.android.activity.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.pojo.Balance;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.widget.RecycleViewDivider;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单明细
 */

public class BillDetailActivity extends BaseActivity {

    @BindView(R.id.tv_abd_date)
    TextView tvAbdDate;
    @BindView(R.id.tv_abd_type)
    TextView tvAbdType;
    @BindView(R.id.rlv_abd_data)
    RecyclerView rlvAbdData;
    @BindView(R.id.srl_bd_refresh)
    SmartRefreshLayout srlBdRefresh;
    @BindView(R.id.tv_bd_start_time)
    TextView tvBdStartTime;
    @BindView(R.id.tv_bd_end_time)
    TextView tvBdEndTime;
    @BindView(R.id.btn_bd_check)
    Button btnBdCheck;
    @BindView(R.id.iv_top_back_new)
    ImageView ivTopBackNew;
    @BindView(R.id.tv_top_title_new)
    TextView tvTopTitleNew;
    @BindView(R.id.iv_top_fun_img)
    ImageView ivTopFunImg;
    @BindView(R.id.tv_top_fun_name)
    TextView tvTopFunName;
    @BindView(R.id.ll_top_fun_new)
    LinearLayout llTopFunNew;
    @BindView(R.id.ll_top_all_new)
    LinearLayout llTopAllNew;

    /**
     * Fixed when the activity is created and used only as the date the pickers open on.
     */
    private Calendar calendar;
    /**
     * Moment the screen was opened; the month range in showDateDialog is computed from this, not
     * from the current clock.
     */
    private Date currentTime;
    /**
     * Pattern yyyy-MM-dd, the same text form the date views show and the request sends.
     */
    private SimpleDateFormat formatter;
    /**
     * Today's date as formatted in onCreate; the today option and getWeek both start from it.
     */
    private String startString;
    /**
     * Output of getWeek: the Monday of the week containing startString.
     */
    private String startDate;
    /**
     * Output of getWeek: the Sunday six days after startDate.
     */
    private String endDate;
    /**
     * Set by the this-month option in showDateDialog, in formatter's pattern.
     */
    private String monthFirstDay;
    private String monthLastDay;
    /**
     * Created on the first successful response and reused afterwards.
     */
    private BillAdapter adapter;
    /**
     * Sent as the request's type: "all", "1" or "2", chosen in showTypeDialog.
     */
    private String balanceType;

    /**
     * Page requested last; reset to 1 on refresh and query, advanced by one on load-more.
     */
    private int pageNum = 1;
    /**
     * Rows of every page loaded so far; the adapter holds this same list, so it must be changed in
     * place, never replaced.
     */
    private List<Balance> list = new ArrayList<>();

    /**
     * Type dialog labels; index order matches the balanceType values set in showTypeDialog.
     */
    private String[] itmeType = {"全部类型","收入","支出"};
    /**
     * Date-range dialog labels; index 0, 1 and 2 select today, this week and this month in
     * showDateDialog.
     */
    private String[] itemDate = {"今日","本周","本月"};
    /**
     * Page count from the latest successful response; 0 until one arrives, since optInt defaults
     * to 0.
     */
    private int totalPage;
    /**
     * Message codes passed from the Volley callback to mHandler.
     */
    private final int SUCCESS_SHOW_1 = 0;
    private final int FAIL_4 = 1;
    /**
     * Set when pull-to-refresh starts so the handler knows to call finishRefresh.
     */
    private boolean isRefresh = false;
    /**
     * Set when load-more starts so the handler knows to call finishLoadMore.
     */
    private boolean isLodMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which uses the bound RecyclerView and refresh layout.
        ButterKnife.bind(this);
        initView();

        calendar = Calendar.getInstance(Locale.CHINA);
        currentTime = new Date();
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Both ends of the range start as today, so the first load covers only today.
        startString = formatter.format(currentTime);
        tvBdStartTime.setText(startString);
        tvBdEndTime.setText(startString);
        balanceType = "all";
        // First load: page 1 of every type for today.
        getBillData(pageNum,startString,startString,balanceType);
    }

    private void initView() {
        rlvAbdData.addItemDecoration(new RecycleViewDivider(this,0,20, getResources().getColor(com.yyydjk.library.R.color.gray)));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlvAbdData.setLayoutManager(layoutManager);

        srlBdRefresh.setRefreshHeader(new MaterialHeader(this));

        // Pull-to-refresh empties the shared list first, so the page 1 result replaces what was
        // shown instead of being appended to it.
        srlBdRefresh.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            list.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageNum = 1;
            getBillData(pageNum, tvBdStartTime.getText().toString(),
                    tvBdEndTime.getText().toString(),balanceType);
        });
        // The page number is advanced before the check and compared with totalPage from the last
        // response. Example: with totalPage 3 and pageNum 3, pageNum becomes 4, so no request is
        // sent, a last-page toast is shown, and the footer is stopped here because no response
        // will arrive to stop it.
        srlBdRefresh.setOnLoadMoreListener(refreshLayout -> {
            isLodMore = true;
            pageNum = pageNum + 1;
            if(pageNum <= totalPage) {
                getBillData(pageNum,tvBdStartTime.getText().toString(),
                        tvBdEndTime.getText().toString(),balanceType);
            } else if(pageNum > totalPage) {
                ToastUtil.showShort(BillDetailActivity.this,"已经是最后一页了");
                if(isLodMore) {
                    srlBdRefresh.finishLoadMore();
                }
            }
        });
    }

    /**
     * 获取账单明细列表
     * @param pageNum
     * @param startDate
     * @param endDate
     * @param balanceType
     */
    private void getBillData(int pageNum, String startDate, String endDate, String balanceType) {

        // This check only shows a toast; the request below is built and sent either way.
        if (!ManagerUtil.checkNetState(BillDetailActivity.this)) {
            DialogUtil.showToast(this, "请检查网络连接是否正常");
        }
        //获取余额
        String applicationUrl = ((TDApplication) getApplicationContext())
                .getAppConfigInfo().getApplicationUrl();
        // Endpoint is the configured application URL plus the driver-balance path.
        StringBuffer sbBalance = new StringBuffer(applicationUrl);
        sbBalance.append("/m/cashout/driverbalance");
        Map<String, String> params = new HashMap<>();
        // Device id is the application's IMEI if set, otherwise the copy saved under save_imei,
        // otherwise an empty string.
        params.put("imei", StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(BillDetailActivity.this, "save_imei", "") : ddsApp.getImei());
        // Dates are read from the two date views at call time, so whatever they show is what gets
        // queried.
        params.put("startDate",tvBdStartTime.getText().toString());
        params.put("endDate",tvBdEndTime.getText().toString());
        params.put("type",balanceType);
        // Page number is sent as text; the reply carries that page and totalPage.
        params.put("pageNo",""+pageNum);

        Log.e("startDate", ""+tvBdStartTime.getText().toString());
        Log.e("endDate", ""+tvBdEndTime.getText().toString());
        Log.e("type", ""+balanceType);
        Log.e("pageNo", ""+pageNum);
        Log.e("账单列表sb======",""+sbBalance);
        // Posts the form params under the request tag getbalancedatapost; the reply or error comes
        // back through the listener below.
        VolleyRequestUtil.RequestPost(BillDetailActivity.this, sbBalance.toString(),
                "getbalancedatapost", params, new VolleyListenerInterface(BillDetailActivity.this,
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    private JSONObject json;

                    @Override
                    public String onMySuccess(String result) {
                        String str = StringUtil.formatJSON(result);
                        try {
                            json = new JSONObject(str);
                            Log.e("账单列表str======",""+json);
                            Message msg = new Message();
                            // optString turns a boolean true or the string "true" into "true"; a
                            // missing key gives "", which counts as failure.
                            String suc = json.optString("result");
                            String error = json.optString("msg");

                            if ("true".equals(suc)) {
                                msg.what = SUCCESS_SHOW_1;
                                // The whole response goes to the handler, and shoBalanceList reads
                                // dataList and totalPage from it.
                                msg.obj = json;
                                mHandler.sendMessage(msg);
                            } else {
                                msg.what = FAIL_4;
                                // Server's msg text, or "" when absent, later shown as a toast.
                                msg.obj = error;
                                mHandler.sendMessage(msg);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unparseable body: the message is sent without obj, so info in the
                            // handler is null.
                            mHandler.sendEmptyMessage(FAIL_4);
                        }
                        return str;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // Network or HTTP failures take the same path with no message text.
                        mHandler.sendEmptyMessage(FAIL_4);
                    }
                }, false);

    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS_SHOW_1:
                    // Both flags are checked in each case, so whichever animation was started gets
                    // ended.
                    if(isRefresh) {
                        srlBdRefresh.finishRefresh();
                    }
                    if(isLodMore) {
                        srlBdRefresh.finishLoadMore();
                    }
                    // Only SUCCESS_SHOW_1 carries a JSONObject.
                    JSONObject json = (JSONObject) msg.obj;
                    shoBalanceList(json);
                    break;
                case FAIL_4:
                    if(isRefresh) {
                        srlBdRefresh.finishRefresh();
                    }
                    if(isLodMore) {
                        srlBdRefresh.finishLoadMore();
                    }
                    // A String for a server-side failure; null for empty messages from parse or
                    // network failures.
                    String info = (String) msg.obj;
                    if (StringUtil.isNull(info))
                        ToastUtil.showShort(BillDetailActivity.this, getString(R.string.server_erro));
                    else
                        ToastUtil.showShort(BillDetailActivity.this, info);
                    break;
                default:
                    break;
            }
            // Returning false also lets Handler.handleMessage run; this Handler is not subclassed,
            // so that call does nothing.
            return false;
        }
    });

    /**
     * 展示账单列表
     * @param json
     */
    private void shoBalanceList(JSONObject json) {
        // A response without "dataList" makes dataList null, which is treated as an empty page.
        JSONArray dataList = json.optJSONArray("dataList");
        // Refreshed from every response; it gates the next load-more.
        totalPage = json.optInt("totalPage");
        int dlLength = dataList == null ? 0 : dataList.length();
        // An empty page adds nothing but still reaches the adapter update below.
        if(dlLength <= 0) {
            ToastUtil.showShort(this,"暂无更多数据");
        } else {
            Balance balance = null;
            JSONObject dl = null;
            for(int i = 0; i < dlLength; i++) {
                dl = dataList.optJSONObject(i);
                balance = new Balance();
                for(int j = 0; j< dl.length();j++) {

                    // optString gives "" for a missing key.
                    balance.setDataNo(dl.optString("dataNo"));
                    balance.setEndTime(dl.optString("endTime"));
                    balance.setMoney(dl.optString("money"));
                    balance.setMoneyType(dl.optString("moneyType"));

                }
                // Appends, so pages accumulate; callers clear list first when starting again from
                // page 1.
                list.add(balance);
            }
        }
        Log.e("账单条目",""+list.size());

        // The first data creates the adapter over the shared list; later calls only redraw, which
        // also shows clears made before the request.
        if (adapter == null) {
            adapter = new BillAdapter(this, list);
            rlvAbdData.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_bill_detail;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.bill_detail;
    }

    @OnClick({R.id.tv_abd_date, R.id.tv_abd_type, R.id.tv_bd_end_time,
            R.id.tv_bd_start_time, R.id.btn_bd_check})
    public void onViewClicked(View view) {
        // The date and type dialogs only change the filters; nothing is fetched until btn_bd_check
        // is pressed.
        switch (view.getId()) {
            case R.id.tv_abd_date:
                //选择日期：今天、本周、本月
                showDateDialog();
                break;
            case R.id.tv_abd_type:
                //选择类型，全部、收入、支出
                showTypeDialog();
                break;
            case R.id.tv_bd_end_time:
                //结束日期选择器
                showDatePickerDialog(this,0,tvBdEndTime,calendar);
                break;
            case R.id.tv_bd_start_time:
                //开始日期选择器
                showDatePickerDialog(this,0,tvBdStartTime,calendar);
                break;
            case R.id.btn_bd_check:
                //查询按钮
                //数据重置
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                pageNum = 1;
                // Sends the current date views and balanceType as a fresh query.
                getBillData(pageNum,tvBdStartTime.getText().toString(),
                        tvBdEndTime.getText().toString(),balanceType);
                break;
        }
    }

    /**
     * 选择时间的dialog
     */
    private void showDateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.icon);
        builder.setTitle("请选择一个时间");
        //    指定下拉列表的显示数据
        //    设置一个下拉的列表选择项
        builder.setItems(itemDate, (dialog, which) -> {
            tvAbdDate.setText(itemDate[which]);
            switch(which) {
                case 0:
                    //今日
                    tvBdStartTime.setText(startString);
                    tvBdEndTime.setText(startString);
                    break;
                case 1:
                    //本周
                    getWeek(startString);
                    tvBdStartTime.setText(startDate);
                    tvBdEndTime.setText(endDate);
                    break;
                case 2:
                    //本月
                    monthFirstDay = formatter.format(getFirstDayDateOfMonth(currentTime));
                    monthLastDay = formatter.format(getLastDayOfMonth(currentTime));
                    tvBdStartTime.setText(monthFirstDay);
                    tvBdEndTime.setText(monthLastDay);
                    break;
            }
        });
        builder.show();
    }

    /**
     * 计算一周的起始和结束日期
     * @param data
     */
    private void getWeek(String data){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // On a parse failure cal keeps the current time from getInstance, so the week of now
            // is used.
            cal.setTime(sdf.parse(data));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and the offset moves back to the
        // Monday of a Monday-to-Sunday week. Example: Wednesday is 4, so 2 − 4 = −2 lands on
        // Monday; Sunday is 1 and is treated as the last day, so −6 reaches the Monday before it.
        // Adding 6 below then gives the Sunday that ends the week.
        if(cal.get(Calendar.DAY_OF_WEEK) == 1){
            day_of_week = -6;
        }else{
            day_of_week = 2 - cal.get(Calendar.DAY_OF_WEEK);
        }
        cal.add(Calendar.DAY_OF_WEEK, day_of_week);
        startDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        cal.add(Calendar.DAY_OF_WEEK, 6);
        endDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    /**
     * 获取当前月第一天：
     * @param date
     * @return
     */
    public static Date getFirstDayDateOfMonth(final Date date) {
        final Calendar c = Calendar.getInstance();
        // The time of day is kept from date; only the day of month changes, to the month's first
        // day.
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    /**
     * 获取当前月最后一天
     * @param date
     * @return
     */
    public static Date getLastDayOfMonth(final Date date) {
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        // getActualMaximum follows the month's length: 28 or 29 for February, 30 or 31 otherwise.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    /**
     * 选择交易类型
     */
    private void showTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.icon);
        builder.setTitle("请选择一个类型");
        //    指定下拉列表的显示数据
        //    设置一个下拉的列表选择项
        builder.setItems(itmeType, (dialog, which) -> {
            tvAbdType.setText(itmeType[which]);
            if(which == 0) {
                balanceType = "all";
            } else if (which == 1) {
                balanceType = "1";
            } else if (which == 2) {
                balanceType = "2";
            }

        });
        builder.show();
    }

    /**
     * 选择日期
     * @param activity
     * @param themeResId
     * @param tv
     * @param calendar
     */
    public static void showDatePickerDialog(Activity activity, int themeResId, TextView tv, Calendar calendar) {
        // 直接创建一个DatePickerDialog对话框实例，并将它显示出来
        new DatePickerDialog(activity, themeResId,
                (view, year, monthOfYear, dayOfMonth) -> {
                    // 按yyyy-MM-dd格式写入选择的日期
                    if(monthOfYear+1 < 10 && dayOfMonth < 10) {
                        // monthOfYear is 0-based, so 1 is added, and each branch zero-pads month
                        // and day below 10. Example: monthOfYear 2 and dayOfMonth 5 give "-03-05"
                        // after the year, matching formatter's yyyy-MM-dd.
                        tv.setText(year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth);
                    } else if(monthOfYear+1 < 10 && dayOfMonth >= 10) {
                        tv.setText(year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth);
                    } else if(monthOfYear+1 >= 10 && dayOfMonth < 10) {
                        tv.setText(year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth);
                    } else if(monthOfYear+1 >= 10 && dayOfMonth >= 10) {
                        tv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }
                // 设置初始日期
                , calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                .show();
    }

    // 自定义适配器
    private class BillAdapter extends RecyclerView.Adapter<BillAdapter.BillHolder> {
        /**
         * The activity's list itself, so the row count and contents follow it.
         */
        private List<Balance> datas;
        private Context context;

        public BillAdapter(Context context, List<Balance> datas) {
            this.context = context;
            this.datas = datas;
        }

        @Override
        public BillHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.balance_withdraw_item, parent, false);
            BillHolder holder = new BillHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(BillHolder holder, int position) {
            // Empty values clear the text, so a recycled row does not keep an old time.
            if(StringUtil.isNull(datas.get(position).getEndTime())) {
                holder.tvBwTime.setText("");
            } else {
                holder.tvBwTime.setText(datas.get(position).getEndTime());
            }
            // moneyType "1" is shown with a + prefix and "2" with a −; other values do not set the
            // amount.
            if(!StringUtil.isNull(datas.get(position).getMoneyType())) {
                if("1".equals(datas.get(position).getMoneyType())) {
                    if(StringUtil.isNull(datas.get(position).getMoney())) {
                        holder.tvBwPriceNum.setText("");
                    } else {
                        holder.tvBwPriceNum.setText("+"+datas.get(position).getMoney());
                    }
                } else if("2".equals(datas.get(position).getMoneyType())) {
                    if(StringUtil.isNull(datas.get(position).getMoney())) {
                        holder.tvBwPriceNum.setText("");
                    } else {
                        holder.tvBwPriceNum.setText("-"+datas.get(position).getMoney());
                    }
                }
            }

            // The entry number dataNo is shown as the row title.
            if(StringUtil.isNull(datas.get(position).getDataNo())) {
                holder.tvBwTitle.setText("");
            } else {
                holder.tvBwTitle.setText(datas.get(position).getDataNo());
            }
        }
        @Override
        public int getItemCount() {
            return datas.size();
        }
        public class BillHolder extends RecyclerView.ViewHolder {
            private TextView tvBwTitle; //流水号
            private TextView tvBwPriceNum; // 钱数
            private TextView tvBwTime; //时间

            public BillHolder(View itemView) {
                super(itemView);
                // Views are looked up once per holder and reused on each bind.
                tvBwTitle = (TextView) itemView.findViewById(R.id.tv_bw_title);
                tvBwPriceNum = (TextView) itemView.findViewById(R.id.tv_bw_price_num);
                tvBwTime = (TextView) itemView.findViewById(R.id.tv_bw_time);
            }
        }
    }
}
