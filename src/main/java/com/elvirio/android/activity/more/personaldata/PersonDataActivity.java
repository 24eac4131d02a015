/*
 * Shows one driver's delivery figures for a chosen month. The month label, in yyyy-MM form, is the
 * single source of the requested date: onCreate fills it with the current month, the previous and
 * next buttons shift it with getExpectMonth, and each fetch, including pull-to-refresh, reads it
 * back. setPersonlDetailData sends a GET with the driver IMEI and that month. Its callback turns
 * the reply into a SUCCESS_SHOW_2 or FAIL_2 message for mHandler, which either fills the text
 * views or shows a toast. A wallet button appears only when the launching intent carries isCashOut
 * equal to "true".
 */
package com.elvirio.android.activity.more.personaldata;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.activity.more.BalanceWithdrawActivity;
import com.elvirio.android.activity.more.OrderHistoryNewActivity;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/*个人数据*/
public class PersonDataActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llPdnLastMonth;
    private LinearLayout llPdnNowDate;
    private TextView tvPdnNowDate;
    private LinearLayout llPdnNextMonth;
    private SwipeRefreshLayout srPersonData;
    private TextView tvPdnFinishOrder;
    private TextView tvPdnOntimeRate;
    private TextView tvPdnWorkHour;
    private TextView tvPdnOntimeOrder;
    private TextView tvPdnOvertimeOrder;
    private TextView tvPdnDeliveryAverageTime;
    private TextView tvPdnDeliveryIncome;
    private LinearLayout llPdnDeliveryIncome;
    /**
     * Message codes for mHandler; SUCCESS_SHOW_2 carries the parsed JSONObject, while FAIL_2
     * carries the server's msg text or nothing at all.
     */
    private final int SUCCESS_SHOW_2 = 2;
    private final int FAIL_2 = 3;
    /**
     * Raw intent extra; initView shows the wallet button only for the exact string "true".
     */
    private String isCashOut;
    /**
     * Month text in yyyy-MM form; initData and the month buttons set it, while the fetches read
     * tvPdnNowDate instead.
     */
    private String strCurrent;

    /**
     * Volley results arrive here as messages. Both SUCCESS_SHOW_2 and FAIL_2 stop the
     * pull-to-refresh spinner. Returning false still lets Handler.handleMessage run.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS_SHOW_2:
                    JSONObject jsonObjShow2 = (JSONObject) msg.obj;
                    /*成功后的处理*/
                    showPersonalDetailData(jsonObjShow2);
                    srPersonData.setRefreshing(false);

                    break;
                case FAIL_2:
                    String strShow2 = (String) msg.obj;
                    ToastUtil.showShort(PersonDataActivity.this, strShow2);
                    srPersonData.setRefreshing(false);
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_person_data_new;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.str_personal_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, which decides the wallet button's visibility from it.
        isCashOut = getIntent().getStringExtra("isCashOut");

        // The order matters: initView binds tvPdnNowDate, initData writes the current month into
        // it, and the first fetch reads that text back.
        initView();
        initData();
        setPersonlDetailData(tvPdnNowDate.getText().toString());
    }

    private void initData() {
        // Calendar.MONTH is zero-based, so for the third month it yields 2 and the +1 gives 3
        // before ManagerUtil.zeroNum formats it; the result must stay parseable as yyyy-MM for
        // getExpectMonth.
        strCurrent = Calendar.getInstance().get(Calendar.YEAR) + "-" + ManagerUtil.zeroNum(Calendar.getInstance().get(Calendar.MONTH) + 1);
        tvPdnNowDate.setText(strCurrent);
    }

    private void initView() {
        srPersonData = findViewById(R.id.sr_person_data);
        LinearLayout llTopFunNew = findViewById(R.id.ll_top_fun_new);
        ImageView ivTopFunImg = findViewById(R.id.iv_top_fun_img);
        TextView tvTopFunName = findViewById(R.id.tv_top_fun_name);
        llPdnLastMonth = findViewById(R.id.ll_pdn_last_month);
        llPdnNowDate = findViewById(R.id.ll_pdn_now_date);
        tvPdnNowDate = findViewById(R.id.tv_pdn_now_date);
        llPdnNextMonth = findViewById(R.id.ll_pdn_next_month);
        tvPdnFinishOrder = findViewById(R.id.tv_pdn_finish_order);
        tvPdnOntimeRate = findViewById(R.id.tv_pdn_ontime_rate);
        tvPdnWorkHour = findViewById(R.id.tv_pdn_work_hour);
        tvPdnOntimeOrder = findViewById(R.id.tv_pdn_ontime_order);
        tvPdnOvertimeOrder = findViewById(R.id.tv_pdn_overtime_order);
        tvPdnDeliveryAverageTime = findViewById(R.id.tv_pdn_delivery_average_time);
        tvPdnDeliveryIncome = findViewById(R.id.tv_pdn_delivery_income);
        llPdnDeliveryIncome = findViewById(R.id.ll_pdn_delivery_income);

        tvTopFunName.setVisibility(View.GONE);
        // An absent or empty extra, or any value other than "true", hides the button; INVISIBLE
        // keeps its space in the top bar.
        if (StringUtil.isNull(isCashOut)) {
            llTopFunNew.setVisibility(View.INVISIBLE);
        } else if ("true".equals(isCashOut)) {
            llTopFunNew.setVisibility(View.VISIBLE);
            ivTopFunImg.setImageResource(R.mipmap.btn_wallet);
        } else {
            llTopFunNew.setVisibility(View.INVISIBLE);
        }
        llPdnLastMonth.setOnClickListener(this);
        llTopFunNew.setOnClickListener(this);
        llPdnNextMonth.setOnClickListener(this);
        llPdnNowDate.setOnClickListener(this);
        llPdnDeliveryIncome.setOnClickListener(this);

        // 设置刷新显示的大小、进度视图的起始与结束位置
        srPersonData.setSize(SwipeRefreshLayout.DEFAULT);
        srPersonData.setProgressViewOffset(true, 0, 100);
        srPersonData.setProgressViewEndTarget(true, 180);
        srPersonData.setColorSchemeColors(Color.BLACK, Color.GREEN, Color.RED, Color.YELLOW, Color.BLUE);
        srPersonData.setDistanceToTriggerSync(200);//手势滑动到进入触发距离，才显示进度条

        // With no callback, SwipeRefreshLayout falls back to its own test of whether the child can
        // still scroll up before it allows the pull.
        srPersonData.setOnChildScrollUpCallback(null);

        // 下拉时重新加载当前月份的数据
        srPersonData.setOnRefreshListener(() -> setPersonlDetailData(tvPdnNowDate.getText().toString()));
    }

    private void showPersonalDetailData(JSONObject JSON) {
        // optString gives an empty string for a missing key, so absent fields reach the isNull
        // checks below instead of throwing.
        String currMonthOrder = JSON.optString("currMonthOrders");
        String driverWorkHour = JSON.optString("driverWorkHours");
        String percentOfPunctualOrder = JSON.optString("percentOfPunctualOrder");
        String kilometerNumber = JSON.optString("kilometerNumber");
        String peisongTime = JSON.optString("peisongTime");
        String OfPunctualOrder = JSON.optString("OfPunctualOrderNum");
        String timeoutOrders = JSON.optString("timeoutOrders");
        String reservedMoney = JSON.optString("reservedMoney");

        tvPdnOntimeOrder.setText(OfPunctualOrder + "");
        tvPdnOvertimeOrder.setText(timeoutOrders + "");

        // The income row, whose tap opens OrderHistoryNewActivity, is hidden and its text cleared
        // when no reservedMoney arrives.
        if (StringUtil.isNull(reservedMoney)) {
            llPdnDeliveryIncome.setVisibility(View.GONE);
            tvPdnDeliveryIncome.setText("");
        } else {
            llPdnDeliveryIncome.setVisibility(View.VISIBLE);
            tvPdnDeliveryIncome.setText(reservedMoney);
        }
        tvPdnFinishOrder.setText(StringUtil.isNull(currMonthOrder) ? "" : currMonthOrder);
        tvPdnWorkHour.setText(StringUtil.isNull(driverWorkHour) ? "" : driverWorkHour);
        // Only a present rate gets the percent sign, e.g. "95" shows as "95%"; an absent one shows
        // blank.
        tvPdnOntimeRate.setText(StringUtil.isNull(percentOfPunctualOrder) ? "" : percentOfPunctualOrder + "%");
        tvPdnDeliveryAverageTime.setText(StringUtil.isNull(peisongTime) ? "" : peisongTime);

    }

    /**
     * 获取个人数据
     *
     * @param currentDate 日期，格式yyyy-MM
     */
    private void setPersonlDetailData(String currentDate) {
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(this, "请检查网络连接是否正常");
        }
        // Base address comes from the application's config; the path and query are appended to it.
        String baseUrl = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer url = new StringBuffer(baseUrl);
        url.append("/m/viewWorkHours/info");
        TDApplication application = (TDApplication) this.getApplication();
        url.append("?driverIMEI=");
        // Prefers the IMEI held by ddsApp and falls back to the one saved under "save_imei", or to
        // an empty string if none was saved.
        url.append(StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(this, "save_imei", "") : ddsApp.getImei());

        url.append("&date=");
        // The date is the yyyy-MM label text, appended as is; that form has no characters that
        // need encoding.
        url.append(currentDate);
        Log.e("个人数据sb======", "" + url);
        VolleyRequestUtil.RequestGet(this, url.toString(), "getPersonDetail", new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public String onMySuccess(String result) {
                String strStr = StringUtil.formatJSON(result);
                Log.e("个人数据str======", "" + strStr);
                JSONObject json;
                try {
                    json = new JSONObject(strStr);
                    // getString throws when "result" is missing, which lands in the catch below;
                    // only the exact text "true" counts as success, and anything else reports msg.
                    String resultResult = json.getString("result");
                    String msgResult = json.optString("msg");
                    Message message = new Message();
                    if ("true".equals(resultResult)) {
                        message.what = SUCCESS_SHOW_2;
                        message.obj = json;
                    } else {
                        message.what = FAIL_2;
                        message.obj = msgResult;
                    }
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed still sends FAIL_2, with no text, so the
                    // refresh spinner stops.
                    mHandler.sendEmptyMessage(FAIL_2);
                }
                return strStr;
            }

            @Override
            public void onMyError(VolleyError error) {
                // Network or HTTP errors from Volley also end in FAIL_2 with no text.
                mHandler.sendEmptyMessage(FAIL_2);
            }
        }, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // 上一个月
            case R.id.ll_pdn_last_month:
                // The shown label is the base, so each tap steps one month from whatever is
                // currently displayed.
                strCurrent = tvPdnNowDate.getText().toString();
                try {
                    tvPdnNowDate.setText(getExpectMonth(strCurrent, 0, -1, 0));
                    setPersonlDetailData(tvPdnNowDate.getText().toString());
                } catch (Exception e) {
                    // When the label cannot be parsed, it keeps its old text and no fetch is made.
                    e.printStackTrace();
                }
                break;

            // 钱包
            case R.id.ll_top_fun_new:
                startActivity(new Intent(this, BalanceWithdrawActivity.class));
                break;
            // 下一个月
            case R.id.ll_pdn_next_month:
                strCurrent = tvPdnNowDate.getText().toString();
                try {
                    tvPdnNowDate.setText(getExpectMonth(strCurrent, 0, 1, 0));
                    setPersonlDetailData(tvPdnNowDate.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                break;
            case R.id.ll_pdn_delivery_income:
                startActivity(new Intent(this, OrderHistoryNewActivity.class));
                break;
        }
    }

    /**
     * Shifts a yyyy-MM month by y years, m months and d days and formats the result the same way.
     * Parsing sets day 1, so a month shift never clips the day, and Calendar rolls over the year,
     * e.g. m = -1 on month 01 gives month 12 of the year before. Any failure, such as text not in
     * yyyy-MM form, is rethrown as a plain Exception carrying the original message.
     */
    public static String getExpectMonth(String startDate, int y, int m, int d) throws Exception {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
            Date now = format.parse(startDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(now);
            cal.add(Calendar.YEAR, y);
            cal.add(Calendar.MONTH, m);
            cal.add(Calendar.DAY_OF_MONTH, d);
            now = cal.getTime();
            Format f = new SimpleDateFormat("yyyy-MM");
            return f.format(now);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }
    }

}
