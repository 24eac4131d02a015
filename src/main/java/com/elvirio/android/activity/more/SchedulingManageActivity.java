/*
 * Lists stores' scheduling records for one work date, filtered by status and store name, loads
 * them a page at a time, and lets the user approve or reject a record. The status, date and search
 * dialogs each set a filter (selectStatus, the date label, or selectSearchCustomerName). Each then
 * clears scheduleCustomerInfos, resets pageNo to 1 and calls getCustomerData. Volley callbacks
 * turn each response into a message for driverHanlder. Its handleMessage stops the refresh or
 * load-more indicator and appends rows through showSchedulingData into the list that
 * ScheduleCustomerAdapter shares. A status change made with updateSchedule, or a detail screen
 * that returns an updated status, leads to autoRefresh, which reloads page 1 through the
 * pull-to-refresh listener.
 */
package com.elvirio.android.activity.more;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.pojo.schedule.ScheduleCustomerInfo;
import com.elvirio.android.pojo.schedule.SearchCustomer;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.util.WrapContentLinearLayoutManager;
import com.elvirio.android.widget.PickerView;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchedulingManageActivity extends BaseActivity {
    /**
     * The views below are injected by ButterKnife.bind in onCreate, so they are null until that
     * call and must not be touched from field initializers.
     */
    @BindView(R.id.tv_top_title_new)
    TextView tvTopTitleNew;
    @BindView(R.id.ll_top_fun_new)
    LinearLayout llTopFunNew;
    @BindView(R.id.tv_top_fun_name)
    TextView tvTopFunName;
    @BindView(R.id.iv_top_fun_img)
    ImageView ivTopFunImg;
    @BindView(R.id.ll_top_all_new)
    LinearLayout llTopAllNew;
    @BindView(R.id.iv_top_back_new)
    ImageView ivTopBackNew;
    @BindView(R.id.ll_sm_select_time)
    LinearLayout llSmSelectTime;
    @BindView(R.id.ll_sm_select_status)
    LinearLayout llSmSelectStatus;
    @BindView(R.id.ll_sm_serach)
    LinearLayout llSmSerach;
    @BindView(R.id.tv_sm_select_status)
    TextView tvSmSelectStatus;
    @BindView(R.id._tv_sm_select_time)
    TextView TvSmSelectTime;
    @BindView(R.id.rlv_sm_data)
    RecyclerView rlvSmData;
    @BindView(R.id.srl_sm_refresh)
    SmartRefreshLayout srlSmRefresh;
    /**
     * The pull-to-refresh and load-more listeners set these, and handleMessage clears them when a
     * scheduling response arrives, so the handler knows which indicator to stop. While isRefresh
     * is set, the list's touch listener also swallows touches.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Today's date as zero-padded text, filled once by initData; the date dialog resets its wheel
     * values to these each time it opens.
     */
    private String nowYear;
    private String nowMonth;
    private String nowDay;
    /**
     * Today's month (1 to 12) and day as plain ints; minus one they are the wheel indexes into
     * monthList and dayLargeList, whose first entry is 01.
     */
    private int nowCalMonth;
    private int nowCalDay;
    /**
     * Wheel data built by initData. statusList holds the all entry followed by the four status
     * labels, so wheel index i above 0 maps to status code i-1. The three day lists hold 31, 30
     * and 28 entries for the month lengths chosen in the date dialog.
     */
    private List<String> statusList=new ArrayList<>();
    private List<String> yearList=new ArrayList<>();
    private List<String> monthList=new ArrayList<>();
    private List<String> dayLargeList=new ArrayList<>();
    private List<String> daySmallList=new ArrayList<>();
    private List<String> day2List=new ArrayList<>();
    private int scrollStatusIndex;//滚轮所在状态索引，0是全部
    private String scrollStatusText;//滚轮所在文字
    private String scrollTimeYear;//滚轮所在的年文字
    private String scrollTimeMonth;//滚轮所在的月文字
    private String scrollTimeDay;//滚轮所在的日文字
    /**
     * The search dialog's list view, reassigned each time showSearchCustomer opens a dialog, so
     * that showSearchCustomerData, running later from the handler, can attach results to it.
     */
    private ListView lvSmssCustomerSearch;
    /**
     * Search results shared with SearchAdapter by reference, so clearing or appending here changes
     * what the adapter shows after notifyDataSetChanged.
     */
    private List<SearchCustomer> searchCustomers=new ArrayList<>();
    private SearchAdapter adapter;
    private ScheduleCustomerAdapter customerAdapter;
    /**
     * Message codes posted by the Volley callbacks and switched on in handleMessage. A SUCCESS
     * carries the parsed JSONObject; a FAIL carries the server's msg string or nothing.
     */
    private final int GET_SCHEDULING_DATA_SUCCESS = 1;
    private final int GET_SCHEDULING_DATA_FAIL = 2;
    private final int SEARCH_CUSTOMER_DATA_SUCCESS = 3;
    private final int SEARCH_CUSTOMER_DATA_FAIL = 4;
    private final int UPDATE_SCHEDULE_SUCCESS = 5;//修改排班表状态成功
    private final int UPDATE_SCHEDULE_FAIL = 6;//修改排班表状态失败
    /**
     * Built in a field initializer with no Looper argument, so it binds to the thread that
     * constructs the activity, the main thread. Network callbacks post here so that view changes
     * run in handleMessage.
     */
    private Handler driverHanlder = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case GET_SCHEDULING_DATA_SUCCESS:
                    // A success may answer either a refresh or a page load; only the indicator
                    // that was started is finished, and its flag is reset for the next gesture.
                    if (isRefresh) {
                        srlSmRefresh.finishRefresh();
                        isRefresh = false;
                    }
                    if (isLoadMore) {
                        srlSmRefresh.finishLoadMore();
                        isLoadMore = false;
                    }
                    // showSchedulingData appends the response rows to whatever
                    // scheduleCustomerInfos already holds; callers clear it beforehand when they
                    // want page 1 alone.
                    JSONObject schedulingJson = (JSONObject) msg.obj;
                    showSchedulingData(schedulingJson);
                    break;
                case GET_SCHEDULING_DATA_FAIL:
                    if (isRefresh) {
                        srlSmRefresh.finishRefresh();
                        isRefresh = false;
                        // The refresh cleared the list, so the list is redrawn as empty before
                        // touches are let through again.
                        if (customerAdapter != null) {
                            customerAdapter.notifyDataSetChanged();
                        }
                    }
                    if (isLoadMore) {
                        srlSmRefresh.finishLoadMore();
                        isLoadMore = false;
                    }
                    String schedulingMsg = (String) msg.obj;
                    // Fail messages come from the server's msg field, or carry no text when
                    // parsing or the request failed; the generic server-error string is shown when
                    // StringUtil.isNull reports no text.
                    if (StringUtil.isNull(schedulingMsg)) {
                        ToastUtil.showShort(SchedulingManageActivity.this, getString(R.string.server_erro));
                    } else {
                        ToastUtil.showShort(SchedulingManageActivity.this, schedulingMsg);
                    }
                    break;
                // A JSON shape error while reading result rows is only printed; rows added before
                // the error stay in searchCustomers.
                case SEARCH_CUSTOMER_DATA_SUCCESS:
                    JSONObject searchJson = (JSONObject) msg.obj;
                    try {
                        showSearchCustomerData(searchJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SEARCH_CUSTOMER_DATA_FAIL:
                    String msgSearch = (String) msg.obj;
                    if (StringUtil.isNull(msgSearch)) {
                        ToastUtil.showShort(SchedulingManageActivity.this, getString(R.string.server_erro));
                    } else {
                        ToastUtil.showShort(SchedulingManageActivity.this, msgSearch);
                    }
                    // Redraws the search list, which afterTextChanged already cleared, so old hits
                    // do not linger after a failed search.
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // After a successful status change the server's msg is shown if present.
                // autoRefresh then runs the pull-to-refresh listener, which clears the list and
                // reloads page 1 with the current filters.
                case UPDATE_SCHEDULE_SUCCESS:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    String updateSuccessMsg = jsonObject.optString("msg");
                    if (!StringUtil.isNull(updateSuccessMsg)) {
                        ToastUtil.showShort(SchedulingManageActivity.this, updateSuccessMsg);
                    }
                    srlSmRefresh.autoRefresh();
                    break;
                // A failed update only shows the server text; the list is left as it was.
                case UPDATE_SCHEDULE_FAIL:
                    String updateFailMsg = (String) msg.obj;
                    if (!StringUtil.isNull(updateFailMsg)) {
                        ToastUtil.showShort(SchedulingManageActivity.this, updateFailMsg);
                    }
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which this
            // anonymous Handler does not override.
            return false;
        }
    });
    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_scheduling_manage;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.scheduling_manage;
    }

    /**
     * The backing list that ScheduleCustomerAdapter holds as the same object. It must be changed
     * in place, not replaced, or the adapter would keep showing the old list.
     */
    private List<ScheduleCustomerInfo> scheduleCustomerInfos = new ArrayList<>();
    /**
     * Current filters sent with every list request after the first: the name picked in the search
     * dialog, and the status code as text, where empty means all statuses.
     */
    private String selectSearchCustomerName = "";
    private String selectStatus = "";
    /**
     * Page cursor starting at 1; each filter change and each refresh resets it, and load-more
     * raises it. totalPage comes from each scheduling response and bounds load-more.
     */
    private int pageNo = 1;
    private int totalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bind must come before initView and initData, since both touch injected views; initData
        // writes today's date into the date label.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
        initData();
        // The first load sends empty status, name and date with page 1, before any filter has been
        // chosen.
        getCustomerData("","","",pageNo);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * @desc: 获取排班表门店数据
     * @param: [status, customerName, workDate, pageNo]
     * @return: void
     */
    private void getCustomerData(String status, String customerName, String workDate, int pageNo) {
        // Builds a GET URL from the configured base address plus query parameters appended as
        // given, so an empty argument is sent as an empty parameter.
        TDApplication app = (TDApplication) getApplicationContext();
        String applicationUrl = app.getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(applicationUrl);
        sb.append("/m/scheduling/manager");
        sb.append("/show");
        sb.append("?imei=");
        // When the application's imei is empty, the value saved under save_imei is used,
        // defaulting to an empty string.
        sb.append(StringUtil.isNull(app.getImei())?SharedPreferencesUtil.getString(this,"save_imei",""):app.getImei());
        sb.append("&customerName=");
        sb.append(customerName);
        sb.append("&status=");
        sb.append(status);
        sb.append("&workDate=");
        sb.append(workDate);
        sb.append("&pageNo=");
        sb.append(pageNo);

        Log.e("排班获取门店数据sb==", "" + sb);
        VolleyRequestUtil.RequestGet(this, sb.toString(), "schedulinggetdata", new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                // The reply is normalized by StringUtil.formatJSON before parsing, and that
                // normalized text is what onMySuccess returns.
                String str = StringUtil.formatJSON(result);
                try {
                    json = new JSONObject(str);
                    Log.e("排班获取门店数据str======", "" + str);
                    Message message = new Message();
                    String result1 = json.optString("result");
                    String msg = json.optString("msg");
                    // If the result field is the text true, the whole JSON is posted as a success.
                    // Anything else posts the msg text as a failure, and unparsable JSON posts a
                    // failure with no text.
                    if ("true".equals(result1)) {
                        message.what = GET_SCHEDULING_DATA_SUCCESS;
                        message.obj = json;
                        driverHanlder.sendMessage(message);
                    } else {
                        message.what = GET_SCHEDULING_DATA_FAIL;
                        message.obj = msg;
                        driverHanlder.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    driverHanlder.sendEmptyMessage(GET_SCHEDULING_DATA_FAIL);
                }
                return str;
            }

            @Override
            public void onMyError(VolleyError error) {
                // Posting the failure code on a network error still lets the handler stop the
                // refresh or load-more indicator.
                driverHanlder.sendEmptyMessage(GET_SCHEDULING_DATA_FAIL);
            }
        }, false);
    }

    /**
    * @desc: 修改排班状态
    * @param: [customerId, status]
    * @return: void
    */
    private void updateSchedule(String customerId, String status) {
        // Sends one store's new status code for the date currently shown in the date label, not
        // for the row's own workDate field.
        TDApplication app = (TDApplication) getApplicationContext();
        String applicationUrl = app.getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(applicationUrl);
        sb.append("/m/scheduling/manager");
        sb.append("/submit");
        sb.append("?imei=");
        sb.append(StringUtil.isNull(app.getImei())?SharedPreferencesUtil.getString(this,"save_imei",""):app.getImei());
        sb.append("&customerId=");
        sb.append(customerId);
        sb.append("&status=");
        sb.append(status);
        sb.append("&workDate=");
        sb.append(TvSmSelectTime.getText().toString());

        Log.e("修改班表状态sb==", "" + sb);
        // Same response handling as getCustomerData but with the UPDATE codes; on a network error
        // nothing is posted, so no message is shown.
        VolleyRequestUtil.RequestGet(this, sb.toString(), "updateSchedule", new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                try {
                    json = new JSONObject(str);
                    Log.e("修改班表状态str======", "" + str);
                    Message message = new Message();
                    String result1 = json.optString("result");
                    String msg = json.optString("msg");
                    if ("true".equals(result1)) {
                        message.what = UPDATE_SCHEDULE_SUCCESS;
                        message.obj = json;
                        driverHanlder.sendMessage(message);
                    } else {
                        message.what = UPDATE_SCHEDULE_FAIL;
                        message.obj = msg;
                        driverHanlder.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    driverHanlder.sendEmptyMessage(UPDATE_SCHEDULE_FAIL);
                }
                return str;
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        }, false);
    }

    /**
     * Reads today's date from the device calendar and builds the wheel data. It is called once
     * from onCreate, since a repeat call would append duplicate entries to every list.
     */
    private void initData() {
        //获取当前时间
        Calendar calendar = Calendar.getInstance();//日历对象
        // Calendar.MONTH counts from 0, hence the +1. For example, month index 2 and day 5 become
        // nowMonth 03 and nowDay 05, giving the label year-03-05.
        nowCalMonth = calendar.get(Calendar.MONTH)+1;
        nowCalDay=calendar.get(Calendar.DAY_OF_MONTH);
        nowYear=calendar.get(Calendar.YEAR)+"";
        nowMonth=nowCalMonth+"";
        if(nowCalMonth<10){
            nowMonth="0"+nowCalMonth;
        }else{
            nowMonth=nowCalMonth+"";
        }
        if(nowCalDay<10){
            nowDay="0"+nowCalDay;
        }else{
            nowDay=nowCalDay+"";
        }

        //初始时间
        TvSmSelectTime.setText(nowYear+"-"+nowMonth+"-"+nowDay);
        scrollTimeYear=nowYear;
        scrollTimeMonth=nowMonth;
        scrollTimeDay=nowDay;

        //状态初始化
        statusList.add("全部");
        statusList.add("待提交");
        statusList.add("待审核");
        statusList.add("审核驳回");
        statusList.add("审核通过");

        //年初始化
        yearList.add("2020");
        yearList.add("2021");
        yearList.add("2022");

        //月初始化
        for(int r=1;r<=12;r++){
            if(r<10){
                monthList.add("0"+r);
            }else{
                monthList.add(r+"");
            }
        }

        //日初始化
        for(int j=1;j<=31;j++){
            if(j<10){
                dayLargeList.add("0"+j);
            }else{
                dayLargeList.add(j+"");
            }
        }
        // The 31, 30 and 28 day variants, swapped into the day wheel when the month wheel changes.
        for(int z=1;z<=30;z++){
            if(z<10){
                daySmallList.add("0"+z);
            }else{
                daySmallList.add(z+"");
            }
        }
        for(int d=1;d<=28;d++){
            if(d<10){
                day2List.add("0"+d);
            }else{
                day2List.add(d+"");
            }
        }
    }

    private void initView() {
        // The header and footer provide the pull-to-refresh and load-more gestures that drive the
        // two listeners below.
        srlSmRefresh.setRefreshHeader(new MaterialHeader(this));
        srlSmRefresh.setRefreshFooter(new ClassicsFooter(this));
        rlvSmData.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Returning isRefresh consumes every touch on the list while a refresh is pending. That is
        // the span in which scheduleCustomerInfos has been cleared but the adapter has not yet
        // been notified.
        rlvSmData.setOnTouchListener(((v, event) -> isRefresh));
        // A refresh clears the rows and reloads page 1 with the current filters; the handler
        // clears isRefresh when the answer arrives.
        srlSmRefresh.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            scheduleCustomerInfos.clear();
            pageNo = 1;
            getCustomerData(selectStatus, selectSearchCustomerName,TvSmSelectTime.getText().toString(),pageNo);
        });
        // Load-more asks for the next page only while it does not pass totalPage. With totalPage 3
        // and pageNo 3, the gesture makes pageNo 4, shows the last-page toast and stops the footer
        // without a request.
        srlSmRefresh.setOnLoadMoreListener(refreshLayout -> {
            isLoadMore = true;
            pageNo += 1;
            if (totalPage >= pageNo) {
                getCustomerData(selectStatus, selectSearchCustomerName,TvSmSelectTime.getText().toString(),pageNo);
            } else {
                ToastUtil.showShort(this, "已经是最后一页了");
                srlSmRefresh.finishLoadMore();
            }
        });
    }

    /**
     * Each entry of data is itself an array read by position: index 0 the customer id, index 1 the
     * city, index 2 the name. Hits are appended to searchCustomers and a new SearchAdapter is
     * attached on each non-empty result; an empty array only shows a toast.
     */
    private void showSearchCustomerData(JSONObject searchJson) throws JSONException {
        JSONArray customerArray = searchJson.optJSONArray("data");
        int length = customerArray.length();
        if(length<=0){
            ToastUtil.showShort(this,"没有搜到门店");
        }else{
            for (int i = 0; i < length; i++) {
                JSONArray jsonArray = customerArray.getJSONArray(i);
                SearchCustomer searchCustomer=new SearchCustomer();
                searchCustomer.setCustomerId(jsonArray.getString(0));
                searchCustomer.setCustomerName(jsonArray.getString(2));
                searchCustomer.setCuetomerBelongCity(jsonArray.getString(1));
                searchCustomers.add(searchCustomer);
            }
            adapter = new SearchAdapter(this,searchCustomers);
            lvSmssCustomerSearch.setAdapter(adapter);
        }
    }

    /**
     * Reads totalPage, then appends one ScheduleCustomerInfo per object in data. The adapter is
     * created on the first response and only notified after that, since it already shares
     * scheduleCustomerInfos.
     */
    private void showSchedulingData(JSONObject schedulingJson) {
        JSONArray jsonArray = schedulingJson.optJSONArray("data");
        // totalPage is read from every response, so load-more compares against the latest count.
        totalPage = schedulingJson.optInt("totalPage");
        if (jsonArray.length() <= 0) {
            ToastUtil.showShort(this, "暂无门店");
        } else {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                ScheduleCustomerInfo scheduleCustomerInfo = new ScheduleCustomerInfo();
                // Fields are read with opt getters: missing text becomes empty, missing ints
                // become 0, and a missing totalHours becomes NaN.
                scheduleCustomerInfo.setCustomerId(jsonObject.optString("customerId"));
                scheduleCustomerInfo.setCustomerName(jsonObject.optString("customerName"));
                scheduleCustomerInfo.setStatus(jsonObject.optInt("status"));
                scheduleCustomerInfo.setTotalHours(jsonObject.optDouble("totalHours"));
                scheduleCustomerInfo.setTotalPeople(jsonObject.optInt("totalPeople"));
                scheduleCustomerInfo.setWorkDate(jsonObject.optString("workDate"));
                scheduleCustomerInfos.add(scheduleCustomerInfo);
            }
        }
        if (customerAdapter == null) {
            customerAdapter = new ScheduleCustomerAdapter(scheduleCustomerInfos);
            rlvSmData.setAdapter(customerAdapter);
        } else {
            customerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * ButterKnife routes clicks on the three filter bars here; each opens a bottom dialog.
     */
    @OnClick({R.id.ll_sm_serach,R.id.ll_sm_select_status, R.id.ll_sm_select_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_sm_select_status://请选择状态
                showSelectStatusBottom();
                break;
            case R.id.ll_sm_select_time://请选择时间
                showSelectTimeBottom();
                break;
            case R.id.ll_sm_serach://搜索
                showSearchCustomer();
                break;
        }
    }

    private int selectPosition;
    /**
     * Opens a full-screen search dialog. Each text change clears the shown hits and calls
     * searchCustomer with the whole text; tapping a hit sets the name filter, reloads page 1 and
     * closes the dialog.
     */
    private void showSearchCustomer() {
        Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
        View contentView = View.inflate(this, R.layout.scheduling_manage_select_search_customer, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();

        lvSmssCustomerSearch = dialog.findViewById(R.id.lv_smss_customer_search);
        EditText et_smss_search_customer = dialog.findViewById(R.id.et_smss_search_customer);
        et_smss_search_customer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing and notifying the adapter first keeps the list from showing hits for an
                // earlier keyword while the new request is in flight.
                String content = s.toString();
                searchCustomers.clear();
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                searchCustomer(content);
            }
        });
        lvSmssCustomerSearch.setOnItemClickListener((parent, view, position, id) -> {
            selectPosition = position;
            // Highlights the tapped row before the dialog closes.
            adapter.setSelectItem(position);
            adapter.notifyDataSetChanged();

            //点击进行搜索
            selectSearchCustomerName = searchCustomers.get(position).getCustomerName();

            //刷新数据
            scheduleCustomerInfos.clear();
            pageNo = 1;
            getCustomerData(selectStatus, selectSearchCustomerName,TvSmSelectTime.getText().toString(),pageNo);

            dialog.dismiss();
        });

        dialog.findViewById(R.id.tv_smss_search_cancel).setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * 按关键字搜索门店
     */
    private void searchCustomer(String content) {
        // Searches stores by the typed text, appended as-is to the query. Results and failures
        // come back through the SEARCH codes, and a network error posts nothing.
        TDApplication mTongxingApplication = (TDApplication) getApplicationContext();
        String applicationUrl = mTongxingApplication.getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(applicationUrl);
        sb.append("/m/scheduling/info");
        sb.append("/2");
        sb.append("?imei=");
        sb.append(StringUtil.isNull(mTongxingApplication.getImei())?SharedPreferencesUtil.getString(this,"save_imei",""):mTongxingApplication.getImei());
        sb.append("&customerName=");
        sb.append(content);

        Log.e("搜索城市门店sb", "" + sb);
        VolleyRequestUtil.RequestGet(this, sb.toString(), "schedulingsearchcustomer", new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                try {
                    json = new JSONObject(str);
                    Log.e("搜索城市门店str======", "" + str);
                    Message message = new Message();
                    String result1 = json.optString("result");
                    String msg = json.optString("msg");
                    if ("true".equals(result1)) {
                        message.what = SEARCH_CUSTOMER_DATA_SUCCESS;
                        message.obj = json;
                        driverHanlder.sendMessage(message);
                    } else {
                        message.what = SEARCH_CUSTOMER_DATA_FAIL;
                        message.obj = msg;
                        driverHanlder.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    driverHanlder.sendEmptyMessage(SEARCH_CUSTOMER_DATA_FAIL);
                }
                return str;
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        }, false);
    }

    /**
     * Shows search hits as city and name rows over the same list object it was given, so callers
     * change that list and call notifyDataSetChanged. selectItem is the one highlighted row, -1
     * for none.
     */
    class SearchAdapter extends BaseAdapter{
        private List<SearchCustomer> searchCustomers;
        private LayoutInflater inflater;
        private int selectItem = -1;//默认不选中
        public SearchAdapter(Context context, List<SearchCustomer> searchCustomers) {
            this.inflater = LayoutInflater.from(context);
            this.searchCustomers = searchCustomers;
        }

        @Override
        public int getCount() {
            return searchCustomers.size();
        }

        @Override
        public Object getItem(int position) {
            return searchCustomers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through convertView, with a SearchHolder kept in the tag so
            // findViewById runs only when a row is first inflated.
            SearchHolder holder = null;
            if (convertView == null) {
                // 获得ViewHolder对象
                holder = new SearchHolder();
                // 导入布局并赋值给convertview
                convertView = inflater.inflate(R.layout.search_item, null);
                holder.tv_search_city=convertView.findViewById(R.id.tv_search_city);
                holder.tv_search_customer=convertView.findViewById(R.id.tv_search_customer);
                convertView.setTag(holder);
            } else {
                // 避免重复调用findViewById
                holder = (SearchHolder) convertView.getTag();
            }
            holder.tv_search_city.setText(searchCustomers.get(position).getCuetomerBelongCity());
            holder.tv_search_customer.setText(searchCustomers.get(position).getCustomerName());
            // The background is set in both branches because a recycled row may still carry the
            // highlight from another position.
            if (position == selectItem) {
                convertView.setBackgroundColor(Color.parseColor("#3789B3"));
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }
            return convertView;
        }

        private class SearchHolder{
            TextView tv_search_city;
            TextView tv_search_customer;
        }
    }

    /**
     * Each opening starts the wheel values from today, not from the date last confirmed.
     */
    private void showSelectTimeBottom() {
        scrollTimeYear=nowYear;
        scrollTimeMonth=nowMonth;
        scrollTimeDay=nowDay;
        Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
        View contentView = View.inflate(this, R.layout.scheduling_manage_select_time, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        // The day wheel starts with 31 entries; the month listener swaps in the list that fits the
        // chosen month.
        PickerView pvSmssTimeYear = dialog.findViewById(R.id.pv_smss_time_year);
        pvSmssTimeYear.setData(yearList);
        PickerView pvSmssTimeMonth = dialog.findViewById(R.id.pv_smss_time_month);
        pvSmssTimeMonth.setData(monthList);
        PickerView pvSmssTimeDay = dialog.findViewById(R.id.pv_smss_time_day);
        pvSmssTimeDay.setData(dayLargeList);

        dialog.findViewById(R.id.ll_smss_time_cancel).setOnClickListener(v->dialog.dismiss());
        pvSmssTimeYear.setOnSelectListener(text->{
            scrollTimeYear=text;
        });
        // Wheel indexes are zero-based while nowCalMonth and nowCalDay start at 1, so today's
        // month and day sit at the value minus one.
        pvSmssTimeMonth.setSelected(nowCalMonth-1);
        pvSmssTimeDay.setSelected(nowCalDay-1);
        pvSmssTimeMonth.setOnSelectListener(text->{
            scrollTimeMonth=text;
            List<String> dayList;
            // Months 01, 03, 05, 07, 08, 10 and 12 get 31 days, and 04, 06, 09 and 11 get 30. Any
            // other month, that is 02, gets 28.
            if("01".equals(text)||"03".equals(text)||"05".equals(text)||"07".equals(text)||"08".equals(text)||"10".equals(text)||"12".equals(text)){
                dayList=dayLargeList;
            }else if("04".equals(text)||"06".equals(text)||"09".equals(text)||"11".equals(text)){
                dayList=daySmallList;
            }else{
                dayList=day2List;
            }
            pvSmssTimeDay.setData(dayList);
            // Keeps the chosen day inside the new month. With day 31 chosen and month 04 picked,
            // min(31, 30) is 30, so scrollTimeDay becomes 30 and the wheel moves to index 29.
            int day=Math.min(Integer.parseInt(scrollTimeDay),dayList.size());
            scrollTimeDay=dayList.get(day-1);
            pvSmssTimeDay.setSelected(day-1);
        });
        pvSmssTimeDay.setOnSelectListener(text->scrollTimeDay=text);
        dialog.findViewById(R.id.btn_smss_time_confirm).setOnClickListener(v->{
            // The label text becomes the workDate sent by later list requests, status updates and
            // the detail screen. The wheel values are then blanked, and they are reset when the
            // dialog next opens.
            TvSmSelectTime.setText(scrollTimeYear+"-"+scrollTimeMonth+"-"+scrollTimeDay);
            dialog.dismiss();
            scrollTimeYear="";
            scrollTimeMonth="";
            scrollTimeDay="";

            // Any confirmed date reloads from page 1 with the current status and name filters.
            scheduleCustomerInfos.clear();
            pageNo = 1;
            getCustomerData(selectStatus, selectSearchCustomerName,TvSmSelectTime.getText().toString(),pageNo);
        });
    }

    /**
     * On the status wheel, index 0 means all and sends an empty status; index i above 0 sends i-1.
     * So index 1 sends 0 and index 4 sends 3.
     */
    private void showSelectStatusBottom() {
        Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
        View contentView = View.inflate(this, R.layout.scheduling_manage_select_status, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.findViewById(R.id.ll_smss_cancel).setOnClickListener(v->dialog.dismiss());
        // Reset on each opening so that confirming without scrolling chooses all.
        scrollStatusIndex=0;

        PickerView pvSmssTimeYear = dialog.findViewById(R.id.pv_smss_status);
        pvSmssTimeYear.setData(statusList);
        pvSmssTimeYear.setOnSelectListener(text->{
            scrollStatusIndex = pvSmssTimeYear.getSelected();
            scrollStatusText=text;
        });
        dialog.findViewById(R.id.btn_smss_confirm).setOnClickListener(v->{
            if(scrollStatusIndex==0){
                tvSmSelectStatus.setText("全部");
                selectStatus="";
            }else{
                tvSmSelectStatus.setText(scrollStatusText);
                // The wheel's current selection is read again here, and one is subtracted to skip
                // the all entry.
                int selectStatusIndex = pvSmssTimeYear.getSelected()-1;
                selectStatus=selectStatusIndex+"";
            }
            dialog.dismiss();
            scheduleCustomerInfos.clear();
            pageNo = 1;
            getCustomerData(selectStatus, selectSearchCustomerName,TvSmSelectTime.getText().toString(),pageNo);
        });
    }

    /**
     * Binds scheduling rows from the shared list. Each card shows name, hours, head count and
     * date, plus a status label whose colour and buttons depend on the status code.
     */
    private class ScheduleCustomerAdapter extends RecyclerView.Adapter<ScheduleCustomerAdapter.ScheduleCustomerHolder> {
        private List<ScheduleCustomerInfo> dataAdapterList;

        public ScheduleCustomerAdapter(List<ScheduleCustomerInfo> dataAdapterList) {
            this.dataAdapterList = dataAdapterList;
        }

        @NonNull
        @Override
        public ScheduleCustomerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.scheduling_manage_item, parent, false);
            return new ScheduleCustomerHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ScheduleCustomerHolder holder, int position) {
            ScheduleCustomerInfo scheduleCustomerInfo = dataAdapterList.get(position);
            holder.tv_sm_item_customer_name.setText(scheduleCustomerInfo.getCustomerName());
            // Hours and head count are prefixed with fixed labels; totalHours prints as a double,
            // for example 8.0.
            holder.tv_sm_item_driver_hour.setText("工时:" + scheduleCustomerInfo.getTotalHours());
            holder.tv_sm_item_driver_num.setText("人数:" + scheduleCustomerInfo.getTotalPeople());
            holder.tv_sm_item_time.setText(scheduleCustomerInfo.getWorkDate());
            // Statuses 0 and 2 hide both buttons, status 1 shows approve and reject, and status 3
            // shows only the reject button under a different label. INVISIBLE rather than GONE
            // keeps the row layout fixed.
            if (scheduleCustomerInfo.getStatus() == 0) {
                holder.btn_sm_item_verify.setVisibility(View.INVISIBLE);
                holder.btn_sm_item_reject.setVisibility(View.INVISIBLE);
                holder.tv_sm_item_schedule_status.setText("待提交");
                holder.tv_sm_item_schedule_status.setTextColor(Color.parseColor("#FFE83C35"));
            } else if (scheduleCustomerInfo.getStatus() == 1) {
                holder.btn_sm_item_verify.setVisibility(View.VISIBLE);
                holder.btn_sm_item_reject.setVisibility(View.VISIBLE);
                holder.btn_sm_item_reject.setText("驳回");
                holder.tv_sm_item_schedule_status.setText("待审核");
                holder.tv_sm_item_schedule_status.setTextColor(Color.parseColor("#FFFCCE30"));
            } else if (scheduleCustomerInfo.getStatus() == 2) {
                holder.btn_sm_item_verify.setVisibility(View.INVISIBLE);
                holder.btn_sm_item_reject.setVisibility(View.INVISIBLE);
                holder.tv_sm_item_schedule_status.setText("审核驳回");
                holder.tv_sm_item_schedule_status.setTextColor(Color.parseColor("#FFE83C35"));
            } else if (scheduleCustomerInfo.getStatus() == 3) {
                holder.btn_sm_item_verify.setVisibility(View.INVISIBLE);
                holder.btn_sm_item_reject.setVisibility(View.VISIBLE);
                holder.btn_sm_item_reject.setText("反审核");
                holder.tv_sm_item_schedule_status.setText("审核通过");
                holder.tv_sm_item_schedule_status.setTextColor(Color.parseColor("#FF388AB4"));
            }
            //审核通过
            holder.btn_sm_item_verify.setOnClickListener(v -> {
                // Approve sends status 1 for this store; the list reloads only after the server
                // accepts the change.
                updateSchedule(scheduleCustomerInfo.getCustomerId(),"1");
            });
            //驳回
            holder.btn_sm_item_reject.setOnClickListener(v -> {
                // The reject button sends 3 for a row in status 1 and 2 for a row in status 3; for
                // other statuses the button is hidden and the listener sends nothing.
                if (scheduleCustomerInfo.getStatus() == 1) {
                    updateSchedule(scheduleCustomerInfo.getCustomerId(),"3");
                }else if (scheduleCustomerInfo.getStatus() == 3) {
                    updateSchedule(scheduleCustomerInfo.getCustomerId(),"2");
                }
            });
            holder.cv_sm_item.setOnClickListener(view -> {
                // Opens the detail screen with request code 2, passing the date shown in the label
                // rather than the row's workDate; onActivityResult matches on that code.
                Intent intent = new Intent(SchedulingManageActivity.this, SchedulingManageDetailActivity.class);
                intent.putExtra("customerId", scheduleCustomerInfo.getCustomerId());
                intent.putExtra("customerName", scheduleCustomerInfo.getCustomerName());
                intent.putExtra("status", scheduleCustomerInfo.getStatus());
                intent.putExtra("totalHours", scheduleCustomerInfo.getTotalHours());
                intent.putExtra("totalPeople", scheduleCustomerInfo.getTotalPeople());
                intent.putExtra("workDate", TvSmSelectTime.getText().toString());
                startActivityForResult(intent, 2);
            });
        }

        @Override
        public int getItemCount() {
            return dataAdapterList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes each row its own view type, so RecyclerView reuses a
            // holder only at the same position.
            return position;
        }

        /**
         * Caches the row's views once per holder so binding needs no lookups.
         */
        public class ScheduleCustomerHolder extends RecyclerView.ViewHolder {
            private final CardView cv_sm_item;
            private final TextView tv_sm_item_customer_name;
            private final TextView tv_sm_item_schedule_status;
            private final TextView tv_sm_item_time;
            private final TextView tv_sm_item_driver_num;
            private final TextView tv_sm_item_driver_hour;
            private final Button btn_sm_item_verify;
            private final Button btn_sm_item_reject;

            public ScheduleCustomerHolder(@NonNull View itemView) {
                super(itemView);
                cv_sm_item = itemView.findViewById(R.id.cv_sm_item);
                tv_sm_item_customer_name = itemView.findViewById(R.id.tv_sm_item_customer_name);
                tv_sm_item_schedule_status = itemView.findViewById(R.id.tv_sm_item_schedule_status);
                tv_sm_item_time = itemView.findViewById(R.id.tv_sm_item_time);
                tv_sm_item_driver_num = itemView.findViewById(R.id.tv_sm_item_driver_num);
                tv_sm_item_driver_hour = itemView.findViewById(R.id.tv_sm_item_driver_hour);
                btn_sm_item_verify = itemView.findViewById(R.id.btn_sm_item_verify);
                btn_sm_item_reject = itemView.findViewById(R.id.btn_sm_item_reject);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only when the screen started with code 2 returns data whose updataStatus extra
        // is non-zero; autoRefresh then reloads page 1 with the current filters.
        if(requestCode == 2 && data != null && data.getIntExtra("updataStatus",0)!=0){
            srlSmRefresh.autoRefresh();
        }
    }
}
