/*
 * Shows the stores that have order data for one chosen date, with each store's order count,
 * staffed headcount, total work hours and a button that opens ZuNewAddActivity to fill in or view
 * that store's entry. On create it requests a salary-type table and stores the response's "data"
 * object in default SharedPreferences. The store list comes from a paged GET whose date, page and
 * page size live in fields. Both requests post their outcome to mHandler, which renders rows or
 * shows a toast and ends any pending pull-to-refresh. A bottom date-picker dialog changes the
 * requested date and sets two flags that decide how rows render. Typing in the search box filters
 * the already loaded rows locally.
 */
package com.elvirio.android.activity.more;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.activity.more.bean.StoreBean;
import com.elvirio.android.util.DataUtils;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.util.WrapContentLinearLayoutManager;
import com.elvirio.android.widget.PickerView;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//单量数据
public class ZuNewSingleAmountActivity extends BaseActivity {
    /**
     * Fields bound by ButterKnife.bind in onCreate stay null until that call. This label shows the
     * chosen date, and its text becomes strCurrent when the picker is confirmed.
     */
    @BindView(R.id._tv_sm_select_time)
    TextView TvSmSelectTime;
    @BindView(R.id.iv_show_more)
    ImageView ivShowMore;
    @BindView(R.id.iv_top_back_new)
    ImageView ivTopBackNew;
    @BindView(R.id.ll_top_back)
    LinearLayout llTopBack;
    @BindView(R.id.ll_top_all_new)
    LinearLayout llTopAllNew;
    @BindView(R.id.iv_top_fun_img)
    ImageView ivTopFunImg;
    @BindView(R.id.tv_top_fun_name)
    TextView tvTopFunName;
    @BindView(R.id.ll_top_fun_new)
    LinearLayout llTopFunNew;
    @BindView(R.id.ll_sm_select_time)
    LinearLayout llSmSelectTime;
    @BindView(R.id.ll_sm_select_status)
    LinearLayout llSmSelectStatus;
    @BindView(R.id.ll_sm_serach)
    LinearLayout llSmSerach;
    /**
     * Its text drives the local filter installed in initView. The filter never sends a request.
     */
    @BindView(R.id.et_search_shop)
    EditText etSearchShop;
    /**
     * Pull-to-refresh and load-more on this layout both call setBrandData. mHandler ends the
     * refresh animation when a response or failure arrives.
     */
    @BindView(R.id.srl_sm_refresh)
    SmartRefreshLayout srlSmRefresh;
    /**
     * Each render sets a new ScheduleCustomerAdapter instead of updating the old one, so the list
     * returns to its first row every time.
     */
    @BindView(R.id.rlv_sm_data)
    RecyclerView rlvSmData;
    @BindView(R.id.ll_top_model)
    LinearLayout llTopModel;
    @BindView(R.id.tv_top_model_trade_area)
    TextView tvTopModelTradeArea;
    @BindView(R.id.tv_top_model_instore)
    TextView tvTopModelInstore;
    @BindView(R.id.tv_top_title_new)
    TextView tvTopTitleNew;
    @BindView(R.id.tv_sm_select_status)
    TextView tvSmSelectStatus;

    @Override
    protected int getResourceIdTitle() {
        return R.string.str_num_hour;
    }

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_single_amount_data;
    }

    public static final String ZU_TITLE = "zutitle";
    public static final String ZU_SHOP_LIST = "customerList";
    public static final String ZU_SHOP_SELE = "isSwitchingCustomer";
    public static final String ZU_DEFAULT_ID = "defaultCustomerId";
    /**
     * Extra key under which moreString is passed to ZuNewAddActivity from a row.
     */
    public static final String ZU_SHOP_MORE = "more";
    public static final int ZU_ADD_DATA = 53;
    private String moreString;
    private String title;//标题
    private int currentYear;// 获取当前日期的年
    private int currentMonth;// 获取当前日期的月
    private int currentDay;//获取当前日期的日
    private String zuCustomerId, zuCustomerName;

    private String defaultCustomerId = "";
    private String isSwitchingCustomer = "";
    //对话框日期滚动条
    private List<String> yearList = new ArrayList<>();//年滚动控件数值
    /**
     * Filled by initData with at most two zero-padded entries, the previous month and the current
     * one. In January it holds only "01".
     */
    private List<String> monthList = new ArrayList<>();//月滚动控件数值
    /**
     * These three day lists are built once in initData. The month picker swaps between them.
     */
    private List<String> dayLargeList = new ArrayList<>();//大月（31天）日滚动控件数值
    private List<String> daySmallList = new ArrayList<>();//小月（30天）日滚动控件数值
    private List<String> day2List = new ArrayList<>();//二月日滚动控件数值

    private int LIST_2 = 2;
    private final int DRIVER_LENGTH_7 = 7;
    private String customerId = "";

    //get时传递参数
    private String strCurrent;// 请求接口传递的参数（当前时间－年－月－日）
    /**
     * page starts at 1. It is reset to 1 by pull-to-refresh and by confirming a date, and it is
     * raised by load-more. pageCount stays 10 and is sent as pageSize.
     */
    private int page = 1, pageCount = 10;//页码/每页记录数
    private String[] shopNameList; // 门店名称列表
    private String[] shopIdList; // 门店id列表
    private ArrayList<String> nameList;//门店名称数据集合
    private ArrayList<String> idList;//门店id数据集合
    private boolean flag;

    /**
     * Message codes for mHandler. The values must differ because they are switch labels. The two
     * requests post only FAIL_4, SUCCESS_SHOW_1 and SUCCESS_SAVE_6.
     */
    private final int SUCCESS_SHOW_0 = 0;
    private final int SUCCESS_SAVE_1 = 1;
    private final int FAIL_2 = 2;
    private final int SUCCESS_SHOW_1 = 3;
    private final int FAIL_4 = 4;
    private final int SUCCESS_SAVE_6 = 6;
    private SharedPreferences sp;
    private ArrayAdapter<String> arrayShopAdapter;
    private ArrayAdapter<String> arrayBrandAdapter;
    private String nowYear, nowMonth, nowDay;//当前时间的年/月/日
    private int nowCalDay;//当前日期的日
    private int nowCalMonth;//当前日期的月
    private int nowCalYear;//当前日期的年
    /**
     * Reset to today's values each time the picker opens, updated by the picker listeners, and set
     * to "" after confirm.
     */
    private String scrollTimeYear, scrollTimeMonth, scrollTimeDay;//滚动条最后的值（年、月、日）
    /**
     * Set to true before each list request and cleared by mHandler or by the offline path. While
     * it is true, the RecyclerView touch listener returns true and consumes touches.
     */
    private boolean isRefresh = false;
    private String customerName;
    /**
     * brandDataList holds every page loaded since the last page-1 response and is the source for
     * search filtering. brandDataList2 holds only the latest appended page.
     */
    private ArrayList<StoreBean> brandDataList, brandDataList2;
    public static final int IS_SUPPORT_OK = 503;

    private static String IS_PART_TIME_TAG_1 = "1"; //支持兼职
    private static String NO_PART_TIME_TAG_0 = "0"; //不支持兼职
    private static String NO_PART_TIME_TAG_NULL = "null";
    private static String STRING_TAG_3 = "3";
    /**
     * When a future date is confirmed, this flag is not changed and keeps the value from the
     * previous selection.
     */
    private boolean isCanFillIn = true;//判断是否可以填报：true为当天或者昨天可填报；false为之前日期只可查看
    private boolean isFutureDate = false;//true为之后的日期，不显示数据
    private static String WORK_NUM_TAG = "works";
    private static String HOUR_TAG = "hours";

    /**
     * String form of the salary response's "data" object, also written to preferences under
     * "wage_parter_tag".
     */
    private String wage_parter_sString;  //工资接口返回的json
    private String[][] datasS;
    private String[][] datasS2;
    private String[][] WAGE_PATTERN_S;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        //获取年月日
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // strCurrent must be set before initView because initView's autoRefresh leads to
        // setBrandData, which sends strCurrent as the date.
        strCurrent = "" + currentYear + '-' + ManagerUtil.zeroNum(currentMonth) + '-' + ManagerUtil.zeroNum(currentDay);

        // Runs its own request alongside the list load. Its result only reaches preferences
        // through mHandler.
        saveSalaryType();

        initView();
        initData();
    }


    /**
     * 保存职位薪资类型对应表
     */
    private void saveSalaryTypeData(JSONObject json) {

        // optJSONObject returns null when "data" is missing or is not an object. Concatenating
        // with "" then stores the literal text "null".
        wage_parter_sString = json.optJSONObject("data") + "";

        // commit writes synchronously on the calling thread, which is the main thread when called
        // from mHandler.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("wage_parter_tag", wage_parter_sString);
        editor.commit();
    }

    /**
     * 获取职位薪资类型对应表
     */
    private void saveSalaryType() {
        // Offline, the method only shows a toast and returns. No message is posted, so nothing is
        // saved for this session.
        if (!ManagerUtil.checkNetState(ZuNewSingleAmountActivity.this)) {
            DialogUtil.showToast(ZuNewSingleAmountActivity.this, "请检查网络连接是否正常");
            return;
        }
        String serverUrlValue = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(serverUrlValue);
        sb.append("/m/leaderBD/driver/new");
        Log.e("职位薪资类型对应表sb======", sb + "");
        // On success with result "true", the whole JSON goes to mHandler as SUCCESS_SAVE_6. Any
        // other result sends msg as FAIL_4. A Volley error sends FAIL_4 with no text.
        VolleyRequestUtil.RequestGet(ZuNewSingleAmountActivity.this, sb.toString(), "driverNew", new VolleyListenerInterface(ZuNewSingleAmountActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public void onMyError(VolleyError error) {
                mHandler.sendEmptyMessage(FAIL_4);
            }

            @Override
            public String onMySuccess(String result) {
                result = StringUtil.formatJSON(result);
                Log.e("职位薪资类型对应表str======", result + "");
                try {
                    json = new JSONObject(result);
                    String flg = json.optString("result");
                    String msg = json.optString("msg");
                    Message message = new Message();
                    // optString turns a boolean true into "true", so both a string and a boolean
                    // result field pass this check.
                    if ("true".equals(flg)) {
                        message.what = SUCCESS_SAVE_6;
                        message.obj = json;
                    } else {
                        message.what = FAIL_4;
                        message.obj = msg;
                    }
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An empty message has a null obj, which makes mHandler show the generic
                    // server_erro text.
                    mHandler.sendEmptyMessage(FAIL_4);
                }
                return result;
            }

        }, false);
    }

    //初始化数据
    private void initData() {

        // Builds the default label and the picker lists from the current date. It runs after
        // initView, so the label text is set after the first autoRefresh is queued.
        Calendar time = Calendar.getInstance();
        nowCalMonth = time.get(Calendar.MONTH) + 1;
        nowCalDay = time.get(Calendar.DAY_OF_MONTH);
        nowCalYear = time.get(Calendar.YEAR);
        nowYear = time.get(Calendar.YEAR) + "";
        nowMonth = time.get(Calendar.MONTH) + 1 + "";
        // Pads the month to two digits, so month 3 becomes "03" and 11 stays "11". nowMonth must
        // match monthList entries, or the month listener's string comparisons fail.
        if (nowCalMonth < 10) {
            nowMonth = "0" + nowCalMonth;
        } else {
            nowMonth = nowCalMonth + "";
        }
        if (nowCalDay < 10) {
            nowDay = "0" + nowCalDay;
        } else {
            nowDay = nowCalDay + "";
        }
        //显示当天日期
        TvSmSelectTime.setText(nowYear + "-" + nowMonth + "-" + nowDay);//默认显示当前日期
        //保存当天日期年月日
        scrollTimeYear = nowYear;
        scrollTimeMonth = nowMonth;
        scrollTimeDay = nowDay;

        //赋值年
        yearList.add(nowYear);

        //月的处理
        if (nowCalMonth == 1) {
            monthList.add("0" + nowCalMonth);
        } else if (nowCalMonth != 1 && nowCalMonth < 10) {
            monthList.add("0" + (nowCalMonth - 1));
            monthList.add("0" + nowCalMonth);
        } else if (nowCalMonth == 10) {
            monthList.add("0" + (nowCalMonth - 1));
            monthList.add(nowCalMonth + "");
        } else {
            monthList.add((nowCalMonth - 1) + "");
            monthList.add(nowCalMonth + "");
        }
        //大月
        for (int i = 1; i <= 31; i++) {
            if (i < 10) {
                String j = "0" + i;
                dayLargeList.add(j);
            } else {
                String j = i + "";
                dayLargeList.add(j);
            }
        }
        //小月
        for (int i = 1; i <= 30; i++) {
            if (i < 10) {
                String j = "0" + i;
                daySmallList.add(j);
            } else {
                String j = i + "";
                daySmallList.add(j);
            }
        }
        //二月
        for (int i = 1; i <= 28; i++) {
            if (i < 10) {
                String j = "0" + i;
                day2List.add(j);
            } else {
                String j = i + "";
                day2List.add(j);
            }
        }
    }

    //获取门店列表数据
    private void setBrandData() {
        // Offline, any pending refresh is finished here because no handler message will arrive to
        // finish it.
        if (!ManagerUtil.checkNetState(ZuNewSingleAmountActivity.this)) {
            DialogUtil.showToast(ZuNewSingleAmountActivity.this, "请检查网络连接是否正常");
            if (isRefresh) {
                srlSmRefresh.finishRefresh();
                isRefresh = false;
            }
            return;
        }
        String serverUrlValue = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(serverUrlValue);
        sb.append("/m/leaderBD/submit");
        TDApplication tdapp = (TDApplication) getApplication();
        // The device id is taken from ddsApp when non-empty, otherwise from the "save_imei"
        // preference. On load-more the query ends with pageNo=2&pageSize=10.
        sb.append("?imei=").append(StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(this, "save_imei", "") : ddsApp.getImei())
                .append("&date=").append(strCurrent).append("&pageNo=").append(page).append("&pageSize=").append(pageCount);
        Log.e("门店首界面-查询门店列表sb======", sb + "");
        // Same result pattern as the salary request, but success is posted as SUCCESS_SHOW_1 for
        // rendering.
        VolleyRequestUtil.RequestGet(ZuNewSingleAmountActivity.this, sb.toString(), "submit", new VolleyListenerInterface(ZuNewSingleAmountActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public void onMyError(VolleyError error) {
                mHandler.sendEmptyMessage(FAIL_4);
            }

            @Override
            public String onMySuccess(String result) {
                result = StringUtil.formatJSON(result);
                Log.e("查询门店列表str======", result + "");
                try {
                    json = new JSONObject(result);
                    String flg = json.optString("result");
                    String msg = json.optString("msg");
                    Message message = new Message();
                    if ("true".equals(flg)) {
                        message.what = SUCCESS_SHOW_1;
                        message.obj = json;
                    } else {
                        message.what = FAIL_4;
                        message.obj = msg;
                    }
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(FAIL_4);
                }
                return result;
            }

        }, false);
    }

    /**
     * Created during field initialisation on the main thread, so messages are handled on that
     * thread's looper. Returning false lets Handler also run its own handleMessage, which does
     * nothing here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            String msg = null;
            switch (message.what) {
                case SUCCESS_SHOW_0:
                    if (isRefresh) {
                        srlSmRefresh.finishRefresh();
                        isRefresh = false;
                    }
                    final JSONObject data = (JSONObject) message.obj;

                    break;
                case SUCCESS_SAVE_1:
                    // For this code, obj must be a String, because it is cast before the toast.
                    msg = (String) message.obj;
                    ToastUtil.showShort(ZuNewSingleAmountActivity.this, msg);
                    break;

                case FAIL_2:
                    if (isRefresh) {
                        srlSmRefresh.finishRefresh();
                        isRefresh = false;
                    }
                    // Null or empty text falls back to the server_erro string resource.
                    msg = (String) message.obj;
                    if (StringUtil.isNull(msg)) {
                        ToastUtil.showShort(ZuNewSingleAmountActivity.this, getString(R.string.server_erro));
                    } else {
                        ToastUtil.showShort(ZuNewSingleAmountActivity.this, msg);
                    }
                    break;

                case SUCCESS_SHOW_1: //数据显示
                    // Rows are rendered before the refresh is ended, so the spinner stops only
                    // once the new adapter is in place.
                    final JSONObject dataMsg = (JSONObject) message.obj;
                    showBrandData(dataMsg);
                    if (isRefresh) {
                        //更新数据完成
                        srlSmRefresh.finishRefresh();
                        isRefresh = false;
                    }
                    break;

                case FAIL_4: //请求失败

                    // Empty messages from a Volley error or a parse failure carry null here, so
                    // they show server_erro.
                    msg = (String) message.obj;
                    if (StringUtil.isNull(msg)) {
                        ToastUtil.showShort(ZuNewSingleAmountActivity.this, getString(R.string.server_erro));
                    } else {
                        ToastUtil.showShort(ZuNewSingleAmountActivity.this, msg);

                    }
                    if (isRefresh) {
                        srlSmRefresh.finishRefresh();
                        isRefresh = false;
                    }
                    break;

                case SUCCESS_SAVE_6: //职位薪资类型对应表

                    // obj is the full response. saveSalaryTypeData pulls out its "data" field.
                    JSONObject dataJson = (JSONObject) message.obj;
                    saveSalaryTypeData(dataJson);
                    break;
            }

            return false;
        }
    });
    /**
     * Reads data.count and data.data. count defaults to 0 when missing, which gives 0 pages, yet
     * page 1 still replaces the list.
     */
    private void showBrandData(JSONObject data) {

        JSONObject dataData = data.optJSONObject("data");
        //pageNo页码、pageSize每页记录数、count总数据条数、data当前页数据
        int count = dataData.optInt("count");//总数据
        JSONArray data2 = dataData.optJSONArray("data");//当前页数据
        Gson mGson = new Gson();
        // Page count is the ceiling of count / pageCount, for example count 23 with pageCount 10
        // gives 3 pages. A later page number past that count leaves the list and adapter
        // untouched; page 1 always replaces them.
        int size = count % pageCount == 0 ? count / pageCount : count / pageCount + 1;//页数
        if (size >= page || page == 1) {
            if (page == 1) {
                // When the page array is missing, String.valueOf gives "null" and Gson returns
                // null. The adapter then shows zero rows.
                brandDataList = mGson.fromJson(String.valueOf(data2), new TypeToken<List<StoreBean>>() {
                }.getType());

            } else {
                // Later pages are appended only when an earlier page has already produced a list.
                if (brandDataList != null) {
                    brandDataList2 = mGson.fromJson(data2.toString(), new TypeToken<List<StoreBean>>() {
                    }.getType());
                    brandDataList.addAll(brandDataList2);
                }
            }
            // For a date after today, isFutureDate is true and an empty adapter is set, so no rows
            // show even though the response was parsed and stored.
            if (isFutureDate) {
                ScheduleCustomerAdapter mScheduleCustomerAdapter = new ScheduleCustomerAdapter(null);
                rlvSmData.setAdapter(mScheduleCustomerAdapter);
            } else {
                ScheduleCustomerAdapter mScheduleCustomerAdapter = new ScheduleCustomerAdapter(brandDataList);
                rlvSmData.setAdapter(mScheduleCustomerAdapter);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 6 matches the startActivityForResult call made from a row. Result code
            // 8 with "ok" reloads the list for the current date from page 1.
            case 6:
                if (resultCode == 8) {//保存成功，刷新页面
                    String result = data.getStringExtra("result");
                    if (result != null && "ok".equals(result)) {
                        srlSmRefresh.autoRefresh();
                    }
                }
                break;
        }

    }

    //主点击事件
    @OnClick({R.id._tv_sm_select_time, R.id.ll_sm_select_time})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id._tv_sm_select_time:// 日期
                showSelectTimeBottom();
                break;
            case R.id.ll_sm_select_time:// 日期
                showSelectTimeBottom();
                break;
        }
    }

    /**
     * Opens the picker at today's values, not at the last confirmed date, because the scroll
     * values are reset first.
     */
    private void showSelectTimeBottom() {
        //重置值
        scrollTimeYear = nowYear;
        scrollTimeMonth = nowMonth;
        scrollTimeDay = nowDay;

        Dialog dialog = new Dialog(ZuNewSingleAmountActivity.this, R.style.MyDialogStyleBottom);//第二个参数等于自己定义的style
        View inflate = View.inflate(ZuNewSingleAmountActivity.this, R.layout.scheduling_manage_select_time, null);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the width and fits its
        // content at the bottom.
        window.setLayout(-1, -2);
        dialog.show();
        final PickerView year = (PickerView) dialog.findViewById(R.id.pv_smss_time_year);
        year.setData(yearList);
        final PickerView month = (PickerView) dialog.findViewById(R.id.pv_smss_time_month);
        month.setMonthData(monthList);
        final PickerView day = (PickerView) dialog.findViewById(R.id.pv_smss_time_day);
        day.setData(dayLargeList);

        // Cancel dismisses without touching the label, strCurrent or the flags.
        dialog.findViewById(R.id.ll_smss_time_cancel).setOnClickListener(view -> dialog.dismiss());
        year.setOnSelectListener(s -> {
            scrollTimeYear = s;

        });
        year.setSelected(1);
        // The last monthList entry is always the current month, and the day index is the day minus
        // one, so day 15 selects index 14 of the 31-day list.
        month.setSelected(monthList.size() - 1);
        day.setSelected(nowCalDay - 1);
        // The day picker's list follows the chosen month: 31 days, 30 days, or 28 for February,
        // with no leap day. A day chosen earlier, such as 31, is capped to the new month's last day.
        month.setOnSelectListener(s -> {
            scrollTimeMonth = s;
            List<String> dayList;
            if ("01".equals(s) || "03".equals(s) || "05".equals(s) || "07".equals(s) || "08".equals(s) || "10".equals(s) || "12".equals(s)) {
                dayList = dayLargeList;
            } else if ("04".equals(s) || "06".equals(s) || "09".equals(s) || "11".equals(s)) {
                dayList = daySmallList;
            } else {
                dayList = day2List;
            }
            day.setData(dayList);
            // Worked case: day "31" with month "02" gives min(31, 28) = 28. The value becomes "28"
            // at index 27.
            int d = Math.min(Integer.parseInt(scrollTimeDay), dayList.size());
            scrollTimeDay = dayList.get(d - 1);
            day.setSelected(d - 1);

        });
        // The day listener only records the value. Month changes can override it through the cap
        // above.
        day.setOnSelectListener(s -> scrollTimeDay = s);

        dialog.findViewById(R.id.btn_smss_time_confirm).setOnClickListener(view -> {
            // The label is updated before the date checks. If a DataUtils call throws
            // ParseException, the label changes but page, strCurrent and the list stay as they
            // were.
            TvSmSelectTime.setText(scrollTimeYear + "-" + scrollTimeMonth + "-" + scrollTimeDay);
            String trim = TvSmSelectTime.getText().toString().trim();
            try {
                // Today and yesterday allow filling in. Later dates set isFutureDate so rows
                // render empty. Earlier dates allow viewing only.
                if (DataUtils.IsToday(trim) || DataUtils.IsYesterday(trim)) {
                    isCanFillIn = true;
                    isFutureDate = false;

                } else {
                    if (DataUtils.IsAfterwards(trim)) {
                        isFutureDate = true;
                        TDApplication.midToast("请查看今天或之前的日期", Toast.LENGTH_LONG, ZuNewSingleAmountActivity.this);
                    } else {
                        /*
                        今天和昨天可以填报，其它日期不可以填报，只可以查看
                         */
                        isCanFillIn = false;
                        isFutureDate = false;
                        TDApplication.midToast("非今天或者昨天只能查看不能填报", Toast.LENGTH_LONG, ZuNewSingleAmountActivity.this);
                    }
                }
                // The new date always starts again at page 1. autoRefresh with 200 waits that many
                // milliseconds before calling the refresh listener, which requests the list.
                page = 1;
                strCurrent = TvSmSelectTime.getText().toString().trim();
                srlSmRefresh.autoRefresh(200);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            dialog.dismiss();
            // Cleared after confirm. The next opening resets them to today before any listener
            // reads them.
            scrollTimeYear = "";
            scrollTimeMonth = "";
            scrollTimeDay = "";

        });
    }

    /**
     * Sets up list layout, refresh and load-more listeners, and the search filter, then starts the
     * first load.
     */
    private void initView() {
        srlSmRefresh.setRefreshHeader(new MaterialHeader(this));
        srlSmRefresh.setRefreshFooter(new ClassicsFooter(this));
        rlvSmData.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Returning isRefresh consumes touches on the list while a request is pending, so rows
        // cannot be tapped or scrolled mid-load.
        rlvSmData.setOnTouchListener((view, motionEvent) -> isRefresh);
        srlSmRefresh.setOnRefreshListener(refreshLayout -> {
            // isRefresh is set before the request is queued. The response is delivered through the
            // handler, so the callback always sees the flag as already set.
            page = 1;
            isRefresh = true;
            setBrandData();
        });
        // The footer animation is ended at once, and the next page is requested. Its rows are
        // appended in showBrandData.
        srlSmRefresh.setOnLoadMoreListener(refreshlayout -> {
            srlSmRefresh.finishLoadMore();
            page++;
            isRefresh = true;
            setBrandData();
        });
        srlSmRefresh.autoRefresh();//第一次进入触发自动刷新

        // Filtering covers only the pages loaded so far and uses a case-sensitive substring match
        // on customerName.
        etSearchShop.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For a future date, typing keeps the list empty.
                if (isFutureDate) {
                    ScheduleCustomerAdapter mScheduleCustomerAdapter = new ScheduleCustomerAdapter(null);
                    rlvSmData.setAdapter(mScheduleCustomerAdapter);
                } else {
                    if (brandDataList != null && !TextUtils.isEmpty(s.toString().trim())) {
                        ArrayList<StoreBean> newtDataList = new ArrayList<>();
                        ArrayList<StoreBean> newtDataList2 = new ArrayList<>();
                        for (int i = 0; i < brandDataList.size(); i++) {
                            if (brandDataList.get(i).getCustomerName().contains(s.toString().trim())) {
                                newtDataList.add(brandDataList.get(i));
                            }
                        }
                        // At most five matches are shown, so 8 matches show the first 5 and 3
                        // matches show all 3. Refresh and load-more are off while text is present.
                        if (newtDataList.size() > 5) {
                            for (int i = 0; i < 5; i++) {
                                newtDataList2.add(newtDataList.get(i));
                            }
                            ScheduleCustomerAdapter mScheduleCustomerAdapter = new ScheduleCustomerAdapter(newtDataList2);
                            rlvSmData.setAdapter(mScheduleCustomerAdapter);
                            srlSmRefresh.setEnableRefresh(false);
                            srlSmRefresh.setEnableLoadMore(false);
                        } else {
                            ScheduleCustomerAdapter mScheduleCustomerAdapter = new ScheduleCustomerAdapter(newtDataList);
                            rlvSmData.setAdapter(mScheduleCustomerAdapter);
                            srlSmRefresh.setEnableRefresh(false);
                            srlSmRefresh.setEnableLoadMore(false);
                        }

                    } else {
                        // Empty or blank text restores every loaded row and turns refresh and
                        // load-more back on.
                        ArrayList<StoreBean> dataList = brandDataList;
                        ScheduleCustomerAdapter mScheduleCustomerAdapter = new ScheduleCustomerAdapter(dataList);
                        rlvSmData.setAdapter(mScheduleCustomerAdapter);
                        srlSmRefresh.setEnableRefresh(true);
                        srlSmRefresh.setEnableLoadMore(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Renders one row per StoreBean. Each row's button label and its click extras depend on
     * isCanFillIn and the bean's isReadOnly.
     */
    private class ScheduleCustomerAdapter extends RecyclerView.Adapter<ScheduleCustomerAdapter.ScheduleCustomerHolder> {

        private List<StoreBean> dataAdapterList;

        public ScheduleCustomerAdapter(List<StoreBean> dataAdapterList) {
            this.dataAdapterList = dataAdapterList;
        }

        @Override
        public ScheduleCustomerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View viewCustomer = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stores_information_item, viewGroup, false);
            ScheduleCustomerHolder mScheduleCustomerHolder = new ScheduleCustomerHolder(viewCustomer);
            return mScheduleCustomerHolder;
        }

        @Override
        public void onBindViewHolder(ScheduleCustomerHolder holder, int position) {

            // A null or empty list binds nothing, and getItemCount already returns 0 in that case.
            if (dataAdapterList != null && dataAdapterList.size() != 0) {
                holder.tv_shop_data.setText(dataAdapterList.get(position).getBrandName() + "-" + dataAdapterList.get(position).getCustomerName());
                // A fillable date shows the fill label unless the row is read-only. A non-fillable
                // date always shows the view label.
                if (isCanFillIn) {
                    holder.tv_informant.setText("填报");
                    holder.tv_informant.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.tv_informant.setBackground(getDrawable(R.drawable.stores_information_bg));
                    if (dataAdapterList.get(position).isReadOnly()) {
                        holder.tv_informant.setText("查看");
                        holder.tv_informant.setTextColor(Color.parseColor("#3E9AC0"));
                        holder.tv_informant.setBackground(getDrawable(R.drawable.dialog_revent_cancal));
                    } else {
                        holder.tv_informant.setText("填报");
                        holder.tv_informant.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.tv_informant.setBackground(getDrawable(R.drawable.stores_information_bg));
                    }
                } else {
                    holder.tv_informant.setText("查看");
                    holder.tv_informant.setTextColor(Color.parseColor("#3E9AC0"));
                    holder.tv_informant.setBackground(getDrawable(R.drawable.dialog_revent_cancal));
                }
                holder.tv_a_single_number.setText("有单人数：" + dataAdapterList.get(position).getPersonCount());//有单人数
                holder.tv_total_productive_hours.setText("总工时：" + dataAdapterList.get(position).getWorkHourSummary());//总工时
                holder.tv_the_total_amount_of_single.setText("共" + dataAdapterList.get(position).getOrderSummary() + "单");//总单量
                // Every row shows strCurrent, the date the list was requested for.
                holder.tv_data.setText(strCurrent);//日期
                holder.tv_informant.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ZuNewSingleAmountActivity.this, ZuNewAddActivity.class);
                        // The click reads the row through the position captured at bind time. Row
                        // data goes to ZuNewAddActivity as extras.
                        intent.putExtra("driverLength", dataAdapterList.get(position).getPersonCount());//有单人数
                        //品牌-门店名
                        intent.putExtra("shopName", dataAdapterList.get(position).getBrandName() + "-" + dataAdapterList.get(position).getCustomerName());
                        intent.putExtra("totalWorkingHours", dataAdapterList.get(position).getWorkHourSummary());//总工时
                        intent.putExtra("totalOrder", dataAdapterList.get(position).getOrderSummary());//总单量
                        intent.putExtra("strCurrent", strCurrent);
                        intent.putExtra(ZU_SHOP_MORE, moreString);
                        intent.putExtra("customerId", dataAdapterList.get(position).getCustomerId());//门店id
                        intent.putExtra("customerName", dataAdapterList.get(position).getCustomerName());//门店名
                        Log.e("customerId", dataAdapterList.get(position).getCustomerId());//门店id
                        Log.e("customerName", dataAdapterList.get(position).getCustomerName());//门店名
                        //展示填报或者查看
                        if (!isCanFillIn || dataAdapterList.get(position).isReadOnly()) {
                            intent.putExtra("isCanFillIn", true);
                        }
                        startActivityForResult(intent, 6);
                    }
                });
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position makes every row its own view type, so a holder is never reused
         * for a different position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // A null list, as set for future dates, yields zero rows.
            return dataAdapterList == null ? 0 : dataAdapterList.size();
        }

        /**
         * Caches the row's text views, found once when the holder is created.
         */
        class ScheduleCustomerHolder extends RecyclerView.ViewHolder {
            TextView tv_shop_data;//品牌门店
            TextView tv_data;//日期
            TextView tv_a_single_number;//单数
            TextView tv_total_productive_hours;//总工时
            TextView tv_the_total_amount_of_single;//总单量
            TextView tv_informant;//填报&查看

            public ScheduleCustomerHolder(View itemView) {
                super(itemView);
                tv_shop_data = itemView.findViewById(R.id.tv_shop_data);
                tv_the_total_amount_of_single = itemView.findViewById(R.id.tv_the_total_amount_of_single);
                tv_data = itemView.findViewById(R.id.tv_data);
                tv_a_single_number = itemView.findViewById(R.id.tv_a_single_number);
                tv_total_productive_hours = itemView.findViewById(R.id.tv_total_productive_hours);
                tv_informant = itemView.findViewById(R.id.tv_informant);
            }
        }
    }
}
