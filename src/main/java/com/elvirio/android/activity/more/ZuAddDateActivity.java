/*
 * Shows a month calendar and, depending on the "tag" extra, either loads three figures for one
 * customer on a chosen day or returns the chosen day to the calling activity. onCreate reads the
 * intent extras, binds the views, builds today's date, requests today's figures, then installs one
 * of two DateClick handlers on the MonthDateView. Every chosen date is built from the yyyy-MM text
 * in tvDateText plus the selected day. Request results and range toasts all pass through mHandler
 * as message codes. From the current month, the arrow buttons can step back one month but not
 * forward.
 */
package com.elvirio.android.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.widget.calendar.MonthDateView;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZuAddDateActivity extends BaseActivity implements View.OnClickListener {
    public static final String IN_TAG = "inTag";
    public static final String ZU_TAG = "zuTag";
    public static final String SHOP_DRIVER = "shopOrDriver";
    /**
     * Result code passed to setResult on every path that returns a chosen date; the caller reads
     * the date from the "zudate" extra.
     */
    public static final int ZU_ADD_SHOP = 0X35;

    /**
     * Message code for the toast limiting entry to today or yesterday; it shares mHandler's switch
     * with SUCCESS_SHOW_0 and FAIL_2, so the three values must stay distinct.
     */
    private static final int TOAST_SUCCESS_0 = 0x000;
    private static final int TOAST_FAILE_1 = 0x001;
    public static final String ZU_IN_TAG = "zuOrIn";


    private ImageView ivLeft;
    private ImageView ivRight;
    private TextView tvDateText;
    private TextView tvWeekText;
    private TextView tvToday;
    private LinearLayout llDetailsSv;
    private LinearLayout llShopData;
    private TextView tvShopHour;
    private TextView tvShopNum;
    private TextView tvShopDriver;
    private String customerId;
    private String customerName;


    private MonthDateView mdSignMonthDateView;
    private String zuInTag = "";
    private String tag;
    /**
     * Year, month and days-in-month of the month on display, parsed again from tvDateText on every
     * click before any range check.
     */
    private int texYear = 0;
    private int texMonth = 0;
    private int texMonthDayNum = 0;
    private String date;
    private String shopOrDriver;

    /**
     * Today's date, captured once in onCreate with a 1-based month so it compares directly with
     * the month digits parsed from tvDateText; the limits do not move if the day changes while the
     * screen is open.
     */
    private int currentYear = 0;
    private int currentMonth = 0;
    private int currentDay = 0;



    @Override
    protected int getResourceIdTitle() {
        return R.string.zu_add_date;
    }

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_zu_add_date;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initContainer because it uses tag and customerName to choose what
        // to show.
        zuInTag = getIntent().getStringExtra(ZU_IN_TAG);
        shopOrDriver = getIntent().getStringExtra(SHOP_DRIVER);
        tag = getIntent().getStringExtra("tag");
        customerId = getIntent().getStringExtra("customerId");
        customerName = getIntent().getStringExtra("customerName");

        initContainer();

        // Calendar.MONTH is zero-based, hence the + 1 here.
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Builds today as yyyy-MM-dd with zero padding; for example, month 3 and day 5 give
        // "-03-05" after the year.
        String str = currentYear+"";
        if (currentMonth < 10){
            str = str+"-0"+currentMonth;
        }else {
            str = str+"-"+currentMonth;
        }
        if (currentDay < 10){
            str = str+"-0"+currentDay;
        }else {
            str = str+"-"+currentDay;
        }
        // Today's figures are requested in both modes, before any date is clicked.
        setCustomerData(str);
        // Hands the date and weekday labels to the calendar view; both click handlers read the
        // displayed year and month back from tvDateText.
        mdSignMonthDateView.setTextView(tvDateText, tvWeekText);

        // In customer mode a date click reloads the figures and the screen stays open; in any
        // other mode a valid click returns the date and closes the screen.
        if ("ZuAddActivity".equals(tag)){
            mdSignMonthDateView.setDateClick(new MonthDateView.DateClick() {
                @Override
                public void onClickOnDate() {
                /*点击日期的对应值*/
                    final int i = mdSignMonthDateView.getmSelDay() - 1;
                    int datNum = mdSignMonthDateView.getmSelDay();

                    // A selected day below 1 makes i negative, and the click is ignored.
                    if (i > -1) {
                        // Request date: the displayed yyyy-MM, a dash, then the selected day as
                        // formatted by ManagerUtil.zeroNum.
                        String str = tvDateText.getText().toString()+"-"+ ManagerUtil.zeroNum(datNum);

                        Intent intent = new Intent();
                        date = tvDateText.getText().toString();
                        //得到上传的年月的年
                        texYear = Integer.parseInt(date.substring(0,4));
                        //得到上传的年月的月
                        texMonth = Integer.parseInt(date.substring(5,7));
                        //得到上传的年月的这几月有多少天
                        texMonthDayNum = MonthDateView.getMonthDays(texYear, texMonth -1);

                        // Later years, and later months of this year, show the TOAST_SUCCESS_0
                        // message; a later day of this month shows a no-data toast and sends no
                        // request.
                        if (texYear > currentYear){
                            /*选择未来的时间*/
                            mHandler.sendEmptyMessage(TOAST_SUCCESS_0);
                        }else if (texYear == currentYear){
                            if (texMonth > currentMonth){
                                /*选择未来的时间*/
                                mHandler.sendEmptyMessage(TOAST_SUCCESS_0);
                            }else if (texMonth == currentMonth){
                                /*这个月的年月等于手机的年月进来的时候*/
                                if (datNum > currentDay){

                                    ToastUtil.showShort(ZuAddDateActivity.this,"暂无数据");
                                }else  if(datNum == currentDay){
                                    // The today, yesterday and earlier-day branches all call
                                    // setCustomerData the same way, so any past day of the current
                                    // month is loaded.
                                    setCustomerData(str);
                                }else if (datNum == currentDay -1 && currentDay != 1){
                                    setCustomerData(str);
                                }else {
                                    setCustomerData(str);
                                }

                            }else if (texMonth < currentMonth){
                                /*当月选择上个月*/
                                if (texMonth == currentMonth -1 && datNum == texMonthDayNum && currentDay == 1){
                                    setCustomerData(str);
                                }else {
                                    setCustomerData(str);
                                }
                            }

                        }else if (texYear < currentYear) {
                            /*选择已经过去的时间*/
                            if (texMonth == 12 && datNum == 31) {
                                setCustomerData(str);
                            } else if (texMonth == 12) {
                                setCustomerData(str);
                            } else {
                                /*选择已经过去的时间*/
                                mHandler.sendEmptyMessage(TOAST_SUCCESS_0);
                            }
                        }
                    }
                }
            });
        }else {
            // Picking mode: same ranges as above, except that a later day of this month shows the
            // TOAST_SUCCESS_0 message, and each accepted date ends the activity with the date in
            // "zudate".
            mdSignMonthDateView.setDateClick(new MonthDateView.DateClick() {
                @Override
                public void onClickOnDate() {
                /*点击日期的对应值*/
                    final int i = mdSignMonthDateView.getmSelDay() - 1;
                    int datNum = mdSignMonthDateView.getmSelDay();

                    if (i > -1) {
                        String str = tvDateText.getText().toString()+"-"+ ManagerUtil.zeroNum(datNum);

                        //设置返回的日期
                        Intent intent = new Intent();
                        date = tvDateText.getText().toString();
                        //得到上传的年月的年
                        texYear = Integer.parseInt(date.substring(0,4));
                        //得到上传的年月的月
                        texMonth = Integer.parseInt(date.substring(5,7));
                        //得到上传的年月的这几月有多少天
                        texMonthDayNum = MonthDateView.getMonthDays(texYear, texMonth -1);

                        if (texYear > currentYear){
                            /*选择未来的时间*/
                            mHandler.sendEmptyMessage(TOAST_SUCCESS_0);
                        }else if (texYear == currentYear){
                            if (texMonth > currentMonth){
                                /*选择未来的时间*/
                                mHandler.sendEmptyMessage(TOAST_SUCCESS_0);
                            }else if (texMonth == currentMonth){
                                /*这个月的年月等于手机的年月进来的时候*/
                                if (datNum > currentDay){
                                    /*选择未来的时间*/
                                    mHandler.sendEmptyMessage(TOAST_SUCCESS_0);
                                }else  if(datNum == currentDay){
                                    /*点当前时间跳转的时候*/
                                    intent.putExtra("zudate", str);
                                    // The shop, driver and other branches all set the same
                                    // ZU_ADD_SHOP result, so shopOrDriver does not change what the
                                    // caller receives.
                                    if ("shop".equals(shopOrDriver)){
                                        setResult(ZU_ADD_SHOP,intent);
                                    }else if ("driver".equals(shopOrDriver)){
                                        setResult(ZU_ADD_SHOP,intent);
                                    }else {
                                        setResult(ZU_ADD_SHOP,intent);
                                    }
                                    // setResult must come before finish so the caller gets the
                                    // date in its result.
                                    finish();

                                }
                                else if (datNum == currentDay -1 && currentDay != 1){
                                    intent.putExtra("zudate", str);
                                    if ("shop".equals(shopOrDriver)){
                                        setResult(ZU_ADD_SHOP,intent);
                                    }else if ("driver".equals(shopOrDriver)){
                                        setResult(ZU_ADD_SHOP,intent);
                                    }else {
                                        setResult(ZU_ADD_SHOP,intent);
                                    }
                                    finish();
                                }
                                else {
                                    //跳转
                                    intent.putExtra("zudate", str);
                                    if ("shop".equals(shopOrDriver)){
                                        setResult(ZU_ADD_SHOP,intent);
                                    }else if ("driver".equals(shopOrDriver)){
                                        setResult(ZU_ADD_SHOP,intent);
                                    }else {
                                        setResult(ZU_ADD_SHOP,intent);
                                    }
                                    finish();

                                }

                            }else if (texMonth < currentMonth){
                                /*当月选择上个月*/
                                if (texMonth == currentMonth -1 && datNum == texMonthDayNum && currentDay == 1){
                                    //跳转
                                    intent.putExtra("zudate", str);
                                    if ("shop".equals(shopOrDriver)){
                                        setResult(ZU_ADD_SHOP,intent);
                                    }else if ("driver".equals(shopOrDriver)){
                                        setResult(ZU_ADD_SHOP,intent);
                                    }else {
                                        setResult(ZU_ADD_SHOP,intent);
                                    }
                                    finish();
                                }else {
                                    //跳转
                                    intent.putExtra("zudate", str);
                                    if ("shop".equals(shopOrDriver)){
                                        setResult(ZU_ADD_SHOP,intent);
                                    }else if ("driver".equals(shopOrDriver)){
                                        setResult(ZU_ADD_SHOP,intent);
                                    }else {
                                        setResult(ZU_ADD_SHOP,intent);
                                    }
                                    finish();
                                }
                            }

                        }else if (texYear < currentYear) {
                            /*选择已经过去的时间*/
                            if (texMonth == 12 && datNum == 31) {
                                //跳转
                                intent.putExtra("zudate", str);
                                if ("shop".equals(shopOrDriver)){
                                    setResult(ZU_ADD_SHOP,intent);
                                }else if ("driver".equals(shopOrDriver)){
                                    setResult(ZU_ADD_SHOP,intent);
                                }else {
                                    setResult(ZU_ADD_SHOP,intent);
                                }
                                finish();
                            } else if (texMonth == 12) {
                                //跳转
                                intent.putExtra("zudate", str);
                                if ("shop".equals(shopOrDriver)){
                                    setResult(ZU_ADD_SHOP,intent);
                                }else if ("driver".equals(shopOrDriver)){
                                    setResult(ZU_ADD_SHOP,intent);
                                }else {
                                    setResult(ZU_ADD_SHOP,intent);
                                }
                                finish();
                            } else {
                                /*选择已经过去的时间*/
                                mHandler.sendEmptyMessage(TOAST_SUCCESS_0);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests the three figures for customerId on the date str and shows them through mHandler.
     */
    private void setCustomerData(String str) {
        // A failed network check only shows a toast; the request below is still built and sent.
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(this, "请检查网络连接是否正常");
        }
        // The base URL comes from the application config; the query adds the device IMEI, the
        // customer id and the date.
        String total = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer buffer = new StringBuffer(total);
        buffer.append("/m/leaderBD/BD/new");
        TDApplication app = (TDApplication) getApplication();
        // When StringUtil.isNull rejects ddsApp's IMEI, the value saved under "save_imei" is used,
        // or an empty string if nothing was saved.
        buffer.append("?driverIMEI=").append(StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(this, "save_imei", "") : ddsApp.getImei());
        // If the customerId extra was absent, StringBuffer.append writes the text null here.
        buffer.append("&customerId=").append(customerId);
        buffer.append("&date=").append(str);
        Log.e("督导门店sb======", "" + buffer);
        // GET request tagged "dudaomendian"; both callbacks only post messages to mHandler, which
        // does the view updates and toasts.
        VolleyRequestUtil.RequestGet(this, buffer.toString(), "dudaomendian", new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;
            @Override
            public void onMyError(VolleyError error) {
                mHandler.sendEmptyMessage(FAIL_2);

            }

            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("督导门店str======", "" + str);
                try {
                    json = new JSONObject(str);
                    // getString throws when "result" is missing, which lands in the catch and
                    // sends FAIL_2; only the exact text "true" counts as success.
                    final String status = json.getString("result");
                    String msg = json.optString("msg");
                    Message message = new Message();
                    if ("true".equals(status)) {
                        message.what = SUCCESS_SHOW_0;
                        message.obj = json;
                    } else {
                        message.what = FAIL_2;
                        // msg is attached, but the FAIL_2 case shows a fixed server-error string
                        // and ignores message.obj.
                        message.obj = msg;
                    }
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(FAIL_2);
                }
                // The formatted text is returned whether or not parsing succeeded.
                return str;

            }

        }, false);
    }
    /**
     * Message codes for a successful load and a failed request; they are compared in mHandler's
     * switch together with TOAST_SUCCESS_0.
     */
    private final int SUCCESS_SHOW_0 = 2;
    private final int FAIL_2 = 3;

    /**
     * Built when the activity object is constructed, so it runs messages on the main thread's
     * looper, where the views can be touched.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case SUCCESS_SHOW_0:
                    JSONObject obj = (JSONObject) message.obj;
                    showSuccess(obj);

                    break;
                case FAIL_2:
                    ToastUtil.showShort(ZuAddDateActivity.this, getString(R.string.server_erro));
                    break;
                case TOAST_SUCCESS_0:
                    ToastUtil.showShort(ZuAddDateActivity.this, "只能选【今天或昨天】的日期录入");
                    break;

            }

            // Returning false lets the Handler's own handleMessage run after this callback too.
            return false;
        }
    });

    /**
     * Reads the first three entries of the "data" array into tvShopHour, tvShopNum and
     * tvShopDriver, in that order. All three are read before any view is set, so an array shorter
     * than three changes none of the views and only prints the exception.
     */
    private void showSuccess(JSONObject json) {
        JSONArray data = json.optJSONArray("data");
        try {
            String shopHour = data.getString(0);
            String shopNum = data.getString(1);
            String shopDriver = data.getString(2);
            tvShopHour.setText(shopHour);
            tvShopNum.setText(shopNum);
            tvShopDriver.setText(shopDriver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initContainer() {
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        mdSignMonthDateView = (MonthDateView) findViewById(R.id.md_sign_monthDateView);
        tvDateText = (TextView) findViewById(R.id.tv_date_text);
        tvWeekText = (TextView) findViewById(R.id.tv_week_text);
        tvToday = (TextView) findViewById(R.id.tv_today);
        llDetailsSv = (LinearLayout) findViewById(R.id.ll_details_sv);
        // The details section is hidden in both modes.
        llDetailsSv.setVisibility(View.GONE);
        llShopData = (LinearLayout) findViewById(R.id.ll_shop_data);
        // Customer mode shows the figures panel and puts the customer name in tvToday; otherwise
        // tvToday keeps its layout text.
        if ("ZuAddActivity".equals(tag)){
            llShopData.setVisibility(View.VISIBLE);
            tvToday.setText(customerName);
        }
        tvShopHour = (TextView) findViewById(R.id.tv_shop_hour);
        tvShopNum = (TextView) findViewById(R.id.tv_shop_num);
        tvShopDriver = (TextView) findViewById(R.id.tv_shop_driver);
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        // tvToday takes clicks only in customer mode, where tapping it returns the selected date.
        if ("ZuAddActivity".equals(tag)){
            tvToday.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {


        // Parses the displayed month before the switch so each button can compare it with today;
        // the label must read yyyy-MM or substring and parseInt throw.
        date = tvDateText.getText().toString();
        texYear = Integer.parseInt(date.substring(0,4));
        texMonth = Integer.parseInt(date.substring(5,7));

        switch (v.getId()) {
            // onLeftClick runs only while the shown month is the current month or later; otherwise
            // a toast appears. Example: with current month 1 and December of the previous year
            // shown, texYear < currentYear, so the toast appears.
            case R.id.iv_left:
                //只能看上个月的
                if (currentYear < texYear){
                    mdSignMonthDateView.onLeftClick();
                }else if (currentYear == texYear){
                    if (currentMonth < texMonth){
                        mdSignMonthDateView.onLeftClick();
                    }else if (currentMonth == texMonth){
                        mdSignMonthDateView.onLeftClick();
                    }else if (currentMonth > texMonth){
                        ToastUtil.showShort(ZuAddDateActivity.this,"只能看到上个月哦");
                    }
                }else if (currentYear > texYear){
                    ToastUtil.showShort(ZuAddDateActivity.this,"只能看到上个月哦");
                }


                break;
            // onRightClick runs only while the shown month is before the current month; at the
            // current month or later the TOAST_SUCCESS_0 message is shown.
            case R.id.iv_right:
                //只能看上个月的
                if (texYear > currentYear){
                    mHandler.sendEmptyMessage(TOAST_SUCCESS_0);
                }else if (texYear == currentYear){
                    //本年只能看本月和上个月
                    if (texMonth > currentMonth){
                        mHandler.sendEmptyMessage(TOAST_SUCCESS_0);
                    }else if (texMonth == currentMonth){
                        mHandler.sendEmptyMessage(TOAST_SUCCESS_0);
                    }else if (texMonth < currentMonth){
                        mdSignMonthDateView.onRightClick();
                    }
                }else if (texYear < currentYear){
                    mdSignMonthDateView.onRightClick();
                }
                break;
            case R.id.tv_today:
                // Builds yyyy-MM plus the selected day without the range checks the date clicks
                // apply, then returns it under "zudate" with ZU_ADD_SHOP and closes.
                String str = tvDateText.getText().toString()+"-"+ ManagerUtil.zeroNum(mdSignMonthDateView.getmSelDay());
                Intent intent= new Intent();
                intent.putExtra("zudate", str);
                Log.e("tag",str);
                setResult(ZU_ADD_SHOP,intent);
                finish();
                break;
        }
    }

}
