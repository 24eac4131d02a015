/*
 * Shows a driver's monthly work figures and account balance, fetched from the configured
 * application URL. onCreate sends two independent requests: a GET for the balance and a POST for
 * the list of available months. Each Volley success or error callback only posts a Message to
 * mHandler, whose switch on six codes updates the views on the main thread. When the month list
 * arrives it becomes the Spinner's adapter, and the Spinner's selection callback then asks for
 * that month's figures; that reply fills the text views and ends the pull-to-refresh animation.
 * Pull-to-refresh repeats only the month-list request.
 */
package com.elvirio.android.activity.more;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人员数据
 */
public class PersonDataActivity extends BaseActivity {
    private SwipeRefreshLayout sr_person_data; //刷新
    private Spinner sp_personal_date_month;    //时间
    private TextView tv_personal_date_num;     //总单数
    private TextView tv_personal_date_hour;    //总时间
    private TextView tv_personal_date_ontime;  //准时率
    private TextView tv_personal_date_money;   //余额
    private TextView tv_personal_date_complain;   //配送时长
    /**
     * Month strings from the server's date array, in reply order; rebuilt on each month-list reply
     * and handed to the Spinner's adapter, so a Spinner position indexes straight into it.
     */
    private ArrayList<String> monthList;

    private LinearLayout ll_balance_withdraw; //余额提现
    private String balanceNum;//司机余额

    /**
     * Only the exact text true shows the withdraw row; null, empty or any other value hides it.
     */
    private String isCashOut;//是否可以提现
    private TextView tv_personal_kilometer;//总公里数

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_person_data;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.str_personal_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Read before initView, because initView decides the withdraw row's visibility from this
        // value.
        isCashOut = intent.getStringExtra("isCashOut");
        initView();
        Calendar ca = Calendar.getInstance(); //得到一个Calendar的实例
        currentYear = ca.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so September gives 8, which the next line turns into 9;
        // below 10 a leading zero is added, giving year-09, while December's 11 becomes 12 and
        // gives year-12.
        currentMonth = ca.get(Calendar.MONTH); //0~11 所以月份要+1
        currentMonth = currentMonth + 1;
        if (currentMonth < 10) { // 小于10的月份前面补0
            current = currentYear + "-" + "0" + currentMonth; //当前的年份、月份
        } else {
            current = currentYear + "-" + currentMonth;
        }
        //获取余额数据
        getBalanceData();
        //设置人员数据
        setPersonalData();
        // Fires for each selection, including the one Spinner makes on its own after a new adapter
        // with entries is set, so each month-list reply leads to a detail request for the first
        // month; pos indexes monthList, which backs the current adapter.
        sp_personal_date_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                String dif = monthList.get(pos);
                setPersonlDetailData(dif);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initView() {
        sp_personal_date_month = (Spinner) findViewById(R.id.sp_personal_date_month);
        sr_person_data = (SwipeRefreshLayout) findViewById(R.id.sr_person_data);
        tv_personal_date_num = (TextView) findViewById(R.id.tv_personal_date_num);
        tv_personal_date_hour = (TextView) findViewById(R.id.tv_personal_date_hour);
        tv_personal_date_ontime = (TextView) findViewById(R.id.tv_personal_date_ontime);
        tv_personal_date_complain = (TextView) findViewById(R.id.tv_personal_date_complain);
        tv_personal_date_money = (TextView) findViewById(R.id.tv_personal_date_money);
        tv_personal_kilometer = (TextView) findViewById(R.id.tv_personal_kilometer);
        // 余额提现
        ll_balance_withdraw = (LinearLayout) findViewById(R.id.ll_balance_withdraw);
        // isCashOut 为null,则余额提现框隐藏; 为true,则显示; 为false,则隐藏
        if (StringUtil.isNull(isCashOut)) {
            // INVISIBLE, unlike GONE, keeps the row's space in the layout, so the screen does not
            // shift whether or not withdrawal is allowed.
            ll_balance_withdraw.setVisibility(View.INVISIBLE);
        } else if ("true".equals(isCashOut)) {
            ll_balance_withdraw.setVisibility(View.VISIBLE);
        } else {
            ll_balance_withdraw.setVisibility(View.INVISIBLE);
        }
        ll_balance_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 余额提现
                Intent intent = new Intent(PersonDataActivity.this, BalanceWithdrawActivity.class);
                startActivity(intent);
            }
        });
        //样式大小
        sr_person_data.setSize(SwipeRefreshLayout.DEFAULT);
        //设置进度图标出现的距离
        sr_person_data.setProgressViewOffset(true, 0, 100);
        //设置进度图标下拉结束的位置
        sr_person_data.setProgressViewEndTarget(true, 180);
        // The setProgressViewEndTarget call above replaced the end offset of 100 with 180, so the
        // indicator starts at 0 and comes to rest at 180 pixels; the five colors cycle in this
        // order while it spins.
        sr_person_data.setColorSchemeColors(Color.BLACK, Color.GREEN, Color.RED, Color.YELLOW, Color.BLUE);
        //设置下拉多远触发刷新
        sr_person_data.setDistanceToTriggerSync(200);
        // A null callback keeps the layout's default check of whether its child can scroll up,
        // which decides whether a downward drag starts a refresh.
        sr_person_data.setOnChildScrollUpCallback(null);
        // A pull reloads the month list and, through the Spinner, the detail figures; the balance
        // keeps the value loaded in onCreate.
        sr_person_data.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setPersonalData();
            }
        });

    }

    /**
     * Current month as year-month text with a two-digit month, built in onCreate.
     */
    private String current;
    private int currentYear;
    private int currentMonth;

    /**
     * Sends a GET with the IMEI as the imei query parameter. A reply whose result field is the
     * text true reaches showPersonalBalance through SUCCESS_SHOW_3; any other parsed reply carries
     * the server's msg under FAIL_5; parse and network errors post FAIL_4 with no message object.
     */
    private void getBalanceData() {
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(this, "请检查网络连接是否正常");
        }
        String url = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer stringBuffer = new StringBuffer(url);
        // 查询余额具体数额接口
        stringBuffer.append("/m/cashout/driverbalance");
        // When the IMEI helper yields nothing by StringUtil.isNull, the IMEI held by ddsApp is
        // sent instead.
        if (StringUtil.isNull(ManagerUtil.getIMEI(this))) {
            stringBuffer.append("?imei=");
            stringBuffer.append(ddsApp.getImei());
        } else {
            stringBuffer.append("?imei=");
            stringBuffer.append(ManagerUtil.getIMEI(this));
        }
        Log.e("余额提现sb======", stringBuffer + "");
        VolleyRequestUtil.RequestGet(this, stringBuffer.toString(), "getpersonalbalancedata", new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public String onMySuccess(String result) {
                JSONObject json = null;
                // The reply goes through StringUtil.formatJSON before parsing; text that still is
                // not a JSON object lands in the catch below.
                String str = StringUtil.formatJSON(result);
                try {
                    json = new JSONObject(str);
                    Log.e("余额提现str======", json + "");
                    Message msg = new Message();
                    String resultMsg = json.optString("result");
                    String msgDetails = json.optString("msg");
                    if ("true".equals(resultMsg)) {
                        msg.what = SUCCESS_SHOW_3;
                        msg.obj = json;
                        mHandler.sendMessage(msg);
                    } else {
                        msg.what = FAIL_5;
                        msg.obj = msgDetails;
                        mHandler.sendMessage(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(FAIL_4);
                }
                return null;
            }

            @Override
            public void onMyError(VolleyError error) {
                mHandler.sendEmptyMessage(FAIL_4);
            }
        }, false);
    }

    /**
     * Requests the month list by POST with driverIMEI in the form map rather than the URL. A true
     * result posts SUCCESS_SHOW_1 with the whole object; a false result posts FAIL_4 with the
     * server's msg, and errors post FAIL_4 with no text; FAIL_4 also stops the refresh indicator.
     */
    private void setPersonalData() {
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(this, "请检查网络连接是否正常");
        }
        String url = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer stringBuffer = new StringBuffer(url);
        stringBuffer.append("/m/viewWorkHours/info");
        Map<String, String> paramsMap = new HashMap<String, String>();
        if (StringUtil.isNull(ManagerUtil.getIMEI(this))) {
            paramsMap.put("driverIMEI", ddsApp.getImei());
        } else {
            paramsMap.put("driverIMEI", ManagerUtil.getIMEI(this));
        }
        Log.e("日期数据sb======", stringBuffer + "");
        VolleyRequestUtil.RequestPost(this, stringBuffer.toString(), "getMonth", paramsMap, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("日期数据str======", str + "");
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    String statusResult = jsonObject.optString("result");
                    String msg = jsonObject.optString("msg");
                    Message message = new Message();
                    //返回数据正确时
                    if ("true".equals(statusResult)) {
                        message.what = SUCCESS_SHOW_1;
                        message.obj = jsonObject;
                        //返回数据错误时
                    } else {
                        message.what = FAIL_4;
                        message.obj = msg;
                    }
                    // One send covers both branches, since what and obj were set in each of them.
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(FAIL_4);
                }
                return null;
            }

            @Override
            public void onMyError(VolleyError error) {
                mHandler.sendEmptyMessage(FAIL_4);
            }
        }, false);
    }

    /**
     * Copies the date array into a fresh monthList and installs a new adapter, which resets the
     * Spinner to its first entry. An entry whose getString throws is skipped, so the list can be
     * shorter than the array.
     */
    private void showPersonalData(JSONObject json) {
        JSONArray jsonArray = json.optJSONArray("date");
        monthList = new ArrayList<String>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                monthList.add(jsonArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, monthList);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_personal_date_month.setAdapter(mAdapter);
    }

    /**
     * Fetches one month's figures by GET on the same path as the month list, with driverIMEI and
     * date as query parameters, where date is a string taken from monthList. The result field is
     * read with getString, so a reply lacking that key throws and ends as FAIL_2 with no text.
     */
    protected void setPersonlDetailData(String date) {
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(this, "请检查网络连接是否正常");
        }
        String url = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer stringBuffer = new StringBuffer(url);
        stringBuffer.append("/m/viewWorkHours/info");
        TDApplication dds = (TDApplication) this.getApplication();
        if (StringUtil.isNull(ManagerUtil.getIMEI(this))) {
            stringBuffer.append("?driverIMEI=");
            stringBuffer.append(dds.getImei());
        } else {
            stringBuffer.append("?driverIMEI=");
            stringBuffer.append(ManagerUtil.getIMEI(this));
        }
        stringBuffer.append("&date=");
        stringBuffer.append(date);
        Log.e("个人数据sb======", stringBuffer + "");
        VolleyRequestUtil.RequestGet(this, stringBuffer.toString(), "getPersonDetail", new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            // Holds the parsed reply for this one request; the handler receives the same object
            // through message.obj.
            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("个人数据str======", str + "");
                try {
                    json = new JSONObject(str);
                    String resultMsg = json.getString("result");
                    String msg = json.optString("msg");
                    Message message = new Message();
                    if ("true".equals(resultMsg)) {
                        message.what = SUCCESS_SHOW_2;
                        message.obj = json;
                    } else {
                        message.what = FAIL_2;
                        message.obj = msg;
                    }
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(FAIL_2);
                }
                return null;
            }

            @Override
            public void onMyError(VolleyError error) {
                mHandler.sendEmptyMessage(FAIL_2);
            }
        }, false);
    }

    /**
     * optString gives an empty string for a missing key, so a missing figure blanks its view; a
     * punctuality value of 92.5 shows as 92.5%, and a missing one shows only %. The view named for
     * complaints is filled from peisongTime, and the balance view is not touched here.
     */
    private void showPersonalDetailData(JSONObject json) {
        String currMonthOrders = json.optString("currMonthOrders"); //总单数
        String driverWorkHours = json.optString("driverWorkHours");  //总时间
        String ontime = json.optString("percentOfPunctualOrder");   //准时率
        String kilometer = json.optString("kilometerNumber");   //总公里
        String complain = json.optString("peisongTime");   //配送时长

        tv_personal_date_num.setText(currMonthOrders);
        tv_personal_date_hour.setText(driverWorkHours);
        tv_personal_date_ontime.setText(ontime + "%");
        tv_personal_date_complain.setText(complain);
        tv_personal_kilometer.setText(kilometer);

    }

    //字段
    private final int SUCCESS_SHOW_1 = 0;
    /**
     * The six codes are distinct values 0 to 5, which is what the switch in mHandler relies on.
     * FAIL_4 serves month-list failures and balance parse or network errors, FAIL_2 detail
     * failures, and FAIL_5 balance replies whose result is not true.
     */
    private final int FAIL_4 = 1;
    private final int SUCCESS_SHOW_2 = 2;
    private final int FAIL_2 = 3;
    private final int SUCCESS_SHOW_3 = 4;
    private final int FAIL_5 = 5;

    /** 主线程Handler */
    private Handler mHandler = new Handler(new Handler.Callback() {

        // Runs on the Looper that was current when the activity object was built, the main thread
        // for an activity, so touching views here is allowed. Returning false lets Handler also
        // call its own handleMessage, which is not overridden.
        public boolean handleMessage(Message msg) {
            String message;
            JSONObject jObject;
            switch (msg.what) {
                case SUCCESS_SHOW_1:
                    jObject = (JSONObject) msg.obj;
                    showPersonalData(jObject);
                    break;
                case FAIL_4:
                    // obj is null on the sendEmptyMessage paths and a server msg string otherwise;
                    // casting null succeeds, and whether a toast appears then depends on
                    // StringUtil.isNull.
                    message = (String) msg.obj;
                    sr_person_data.setRefreshing(false);
                    if (!StringUtil.isNull(message)) {
                        Toast.makeText(PersonDataActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case SUCCESS_SHOW_2:
                    jObject = (JSONObject) msg.obj;
                    showPersonalDetailData(jObject);
                    // The refresh spinner is cleared here after the detail data arrives, and on
                    // failure; a pull-to-refresh first reloads the month list and then reaches this
                    // point through the Spinner selection.
                    sr_person_data.setRefreshing(false);
                    break;
                case FAIL_2:
                    message = (String) msg.obj;
                    sr_person_data.setRefreshing(false);
                    if (!StringUtil.isNull(message)) {
                        Toast.makeText(PersonDataActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case SUCCESS_SHOW_3:
                    jObject = (JSONObject) msg.obj;
                    showPersonalBalance(jObject);
                    break;
                case FAIL_5:
                    message = (String) msg.obj;
                    // A failed balance lookup with no text from the server shows no toast.
                    if (!StringUtil.isNull(message)) {
                        Toast.makeText(PersonDataActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Stores the balance text and shows it with the yuan sign appended: a balance of 35.8 shows as
     * 35.8元, and a missing balance shows 元 alone. Only SUCCESS_SHOW_3 leads here.
     */
    private void showPersonalBalance(JSONObject jsonObject) {
        balanceNum = jsonObject.optString("balance");
        tv_personal_date_money.setText(balanceNum + "元");
    }

}
