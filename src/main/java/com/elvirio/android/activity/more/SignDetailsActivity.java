/*
 * Shows a driver's attendance check-ins for one month on a calendar. The month is fetched from the
 * server and every day with a positive count is marked. signDetails sends the request, and its
 * callback posts the parsed result to the handler. On success the handler runs doSignSuccess,
 * which fills the day lists, reads the hire date and redraws the calendar; on failure it shows a
 * toast. The arrow and today buttons move the calendar and then reload whatever month the date
 * text shows, never earlier than the hire month or later than the current month. Tapping a day
 * shows a status popup, or opens the sign-out details screen when sign-outs apply and the day has
 * a check-in.
 */
package com.elvirio.android.activity.more;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.widget.OutPopupwindow;
import com.elvirio.android.widget.calendar.MonthDateView;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到详情
 */
public class SignDetailsActivity extends BaseActivity implements View.OnClickListener {

    private OutPopupwindow pop;
    private ImageView iv_left, iv_right;
    private MonthDateView md_sign_monthDateView;
    private TextView tv_date_text, tv_week_text, tv_today, tv_sign_date, tv_sign_explain;
    private LinearLayout ll_shop_data;
    private Button btn_phone, btn_back;
    private String date, hireDate, isSignOut;//hireDate:入职日期, isSignOut :是否签退：Y是签退，N是签到
    /**
     * texYear/texMonth are the month now on screen, parsed from the date text after each load or
     * move. hireYear/hireMonth come from the server's hire date. currentYear/currentMonth come
     * from the device clock. The arrow buttons compare these pairs; all are zero until first set.
     */
    private int texYear = 0, texMonth = 0, hireYear = 0, hireMonth = 0, currentYear = 0, currentMonth = 0;

    /**
     * list holds 1-based day numbers whose count was positive, for the calendar to mark. listSign
     * holds one status label for each zero or positive entry in the server array, in order, and is
     * read at the selected day minus one.
     */
    private List<Integer> list = new ArrayList<>();
    private List<String> listSign = new ArrayList<>();

    private final String SIGN_OUT_Y = "Y", SIGN_OUT_N = "N"; //Y是签退，N是签到
    /**
     * Message codes for the handler: 0 carries the response JSONObject, 1 carries optional toast
     * text, and 2 carries nothing and triggers a reload of the shown month.
     */
    private final int SIGN_SUCCESS_0 = 0, SIGN_FAIL_1 = 1, SIGN_TEXL_2 = 2;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case SIGN_SUCCESS_0: //签到成功
                    JSONObject jsonObject = (JSONObject) message.obj;
                    doSignSuccess(jsonObject);
                    break;
                case SIGN_FAIL_1: //签到失败
                    // Failures posted without text, such as a network error or an unparsable
                    // response, fall back to the generic connection message. The calendar is
                    // redrawn either way.
                    String aa = StringUtil.isNull(message.obj) ? "网络连接失败,请稍后重试!" : message.obj.toString();
                    Toast.makeText(SignDetailsActivity.this, aa, Toast.LENGTH_SHORT).show();
                    md_sign_monthDateView.invalidate();
                    break;
                case SIGN_TEXL_2: //刷新数据
                    // This runs after the calendar has moved, so it reads the new month. The text
                    // must start with a four-digit year and hold a two-digit month at positions
                    // 5–6, matching the yyyy-MM shape that is sent to the server.
                    date = tv_date_text.getText().toString();
                    texYear = Integer.parseInt(date.substring(0, 4));
                    texMonth = Integer.parseInt(date.substring(5, 7));
                    signDetails(date);
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_sign_details;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.str_sign_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The flag saved by the last successful load decides, before any response arrives, whether
        // tapping a day can open sign-out details; it defaults to N.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (sharedPreferences.contains("isSignOut")) { //是否签退
            isSignOut = sharedPreferences.getString("isSignOut",SIGN_OUT_N);
        } else {
            isSignOut = SIGN_OUT_N;
        }
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        md_sign_monthDateView.setTextView(tv_date_text, tv_week_text);
        // Single-digit months are zero-padded so the request month is always yyyy-MM, e.g. month 3
        // becomes "-03" and month 11 stays "-11".
        if (currentMonth > 0 & currentMonth < 10) {
            date = currentYear + "-0" + currentMonth;
        } else {
            date = currentYear + "-" + currentMonth;
        }
        signDetails(date);

        md_sign_monthDateView.setDateClick(new MonthDateView.DateClick() {   //当前月日期点击事件()
            @Override
            public void onClickOnDate() {
                // A selected day below 1 means no day is selected, so the tap is ignored.
                if (md_sign_monthDateView.getmSelDay() - 1 > -1) {
                    if(listSign.size() != 0){
                        if(SIGN_OUT_N.equals(isSignOut)) {//当前页面不需要签退
                            initPopShow();
                        }else if(SIGN_OUT_Y.equals(isSignOut)){//当前页面需要签退
                            // A selected day beyond the loaded labels is treated as an empty
                            // label, which falls into the popup branch instead of indexing past
                            // the list.
                            String sign = md_sign_monthDateView.getmSelDay() <= listSign.size() ? listSign.get(md_sign_monthDateView.getmSelDay() - 1) : "";
                            if(":【未签到】".equals(sign) || sign.isEmpty()){//该日未签到
                                initPopShow();
                            }else{
                                String date = tv_date_text.getText().toString();
                                Intent intent_sign_out = new Intent(SignDetailsActivity.this, SignOutDetailsActivity.class);
                                // Passes the month text as shown and the unpadded day number; the
                                // details screen converts both for its own request.
                                intent_sign_out.putExtra("signoutyear", date);
                                intent_sign_out.putExtra("signoutday", md_sign_monthDateView.getmSelDay());
                                startActivity(intent_sign_out);
                            }
                        }
                    }else{
                        Toast.makeText(SignDetailsActivity.this, "未返回数据", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Builds the popup text as month text, "-", the day number (unpadded) and that day's status
     * label, e.g. day 5 signed gives "<month>-5:已签到". The popup dismisses itself once its content
     * loses focus.
     */
    private void initPopShow() {
        String date = tv_date_text.getText().toString() + "-" + md_sign_monthDateView.getmSelDay();
        String sign = "";
        // With no data loaded for that day, the day is shown without a status rather than
        // indexing past the end of the list.
        if (md_sign_monthDateView.getmSelDay() <= listSign.size() && !listSign.isEmpty()) {
            sign = listSign.get(md_sign_monthDateView.getmSelDay() - 1);
        }
        date += sign;
        pop = new OutPopupwindow(this, date, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {//焦点改变监听
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    pop.dismiss();
                }
            }
        });
        // Making the popup focusable before showing it lets its content take focus, which the
        // focus listener above needs in order to dismiss it.
        pop.setFocusable(true);
        pop.showAsDropDown(tv_date_text);
        pop.update();
    }

    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        md_sign_monthDateView = (MonthDateView) findViewById(R.id.md_sign_monthDateView);
        tv_date_text = (TextView) findViewById(R.id.tv_date_text);
        tv_week_text = (TextView) findViewById(R.id.tv_week_text);
        tv_today = (TextView) findViewById(R.id.tv_today);
        ll_shop_data = (LinearLayout) findViewById(R.id.ll_shop_data);
        // The shop data panel stays hidden, and the hire-date line is blank until the first
        // successful load fills it.
        ll_shop_data.setVisibility(View.GONE);
        tv_sign_date = (TextView) findViewById(R.id.tv_sign_date);
        tv_sign_explain = (TextView) findViewById(R.id.tv_sign_explain);
        tv_sign_date.setText("");
        tv_sign_explain.setText(getResources().getString(R.string.str_sign_remark));

        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        tv_today.setOnClickListener(this);
    }

    /**
     * Parses a successful month response. It replaces and persists the sign-out flag, then turns
     * the per-day "data" array into labels and marked days. A positive count adds ":已签到" and day
     * i+1, zero adds ":【未签到】", and a negative value adds neither. E.g. [2,0,1] gives list [1,3]
     * and three labels. The lists were cleared when the request was sent, so they hold only this
     * month.
     */
    private void doSignSuccess(JSONObject jsonObject) {
        try {
            String msg, attendRecordMonth;
            int maxDay = jsonObject.optInt("maxDay"); //最后一天
            hireDate = jsonObject.optString("hireDate"); //入职日期
            attendRecordMonth = jsonObject.optString("attendRecordMonth");
            msg = jsonObject.optString("msg");
            isSignOut = jsonObject.optString("isSignOut");
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString("isSignOut", isSignOut);
            // commit writes synchronously, so the saved flag is in place before the next visit
            // reads it in onCreate.
            editor.commit();
            JSONArray array = jsonObject.optJSONArray("data");
            int s = array.length();
            for (int i = 0; i < s; i++) {
                int sign = array.getInt(i);
                if (sign > 0) {
                    listSign.add(":已签到");
                    list.add(i + 1);
                } else if (sign == 0) {
                    listSign.add(":【未签到】");
                }
            }
            date = tv_date_text.getText().toString();
            texYear = Integer.parseInt(date.substring(0, 4));
            texMonth = Integer.parseInt(date.substring(5, 7));

            // The hire date needs the same yyyy-MM prefix as the date text; these values bound the
            // back arrow.
            hireYear = Integer.parseInt(hireDate.substring(0, 4));
            hireMonth = Integer.parseInt(hireDate.substring(5, 7));
            md_sign_monthDateView.invalidate();
            tv_sign_date.setText("您入职的日期是【" + hireDate + "】");
            md_sign_monthDateView.setDaysHasThingList(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a GET URL from the configured base, the check path, the device IMEI (or the
     * application's stored IMEI when ManagerUtil returns none) and the month. It clears both day
     * lists before sending so the response repopulates them from empty. The response arrives
     * through the callback, which always hands off to the handler rather than touching views
     * itself.
     */
    private void signDetails(String aDate) {
        TDApplication application = (TDApplication) getApplicationContext();
        String date = aDate.trim();
        StringBuilder url = new StringBuilder(application.getAppConfigInfo().getApplicationUrl());
        url.append("/dds/record/attendReport/check");
        if (StringUtil.isNull(ManagerUtil.getIMEI(this))) { //isNull 为 true 表示 IMEI 为空
            url.append("?driverIMEI=");
            url.append(application.getImei());
        } else {
            url.append("?driverIMEI=");
            url.append(ManagerUtil.getIMEI(this));
        }
        url.append("&attendRecordMonth=");
        url.append(date);
        list.clear();
        listSign.clear();

        Log.e("签到记录", "" + url);
        VolleyRequestUtil.RequestGet(this, url.toString(), "sign", new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            private JSONObject jsonObject;

            @Override
            public String onMySuccess(String result) {
                // Success requires the "result" field to be the string "true"; any other value
                // sends "msg" for the toast, and a parse error sends no text.
                String str = StringUtil.formatJSON(result);
                Log.e("==签到记录===", "" + str);
                try {
                    jsonObject = new JSONObject(str);
                    String str_result = jsonObject.getString("result");
                    Message message = new Message();
                    if ("true".equals(str_result)) {//成功
                        message.what = SIGN_SUCCESS_0;
                        message.obj = jsonObject;
                    } else {
                        message.what = SIGN_FAIL_1; //失败
                        message.obj = jsonObject.optString("msg");
                    }
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(SIGN_FAIL_1);
                }
                return null;
            }

            @Override
            public void onMyError(VolleyError error) {
                handler.sendEmptyMessage(SIGN_FAIL_1);
            }
        }, false);
    }

    /**
     * The left arrow moves back only while the shown month is after the hire month, comparing
     * years first and then months. E.g. with the same year, hire month 3 and shown month 4, it
     * moves to 3, and a second tap toasts the hire date. The right arrow likewise moves forward
     * only while the shown month is before the current month.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                if (hireYear < texYear) {
                    list.clear();
                    listSign.clear();
                    md_sign_monthDateView.onLeftClick();
                    // The reload is queued rather than run inline, so it reads the date text after
                    // onLeftClick has updated it.
                    handler.sendEmptyMessage(SIGN_TEXL_2);
                } else if (hireYear == texYear) {
                    if (hireMonth < texMonth) {
                        list.clear();
                        listSign.clear();
                        md_sign_monthDateView.onLeftClick();
                        handler.sendEmptyMessage(SIGN_TEXL_2);
                    } else if (hireMonth == texMonth) {
                        Message message = new Message();
                        message.what = SIGN_FAIL_1; //失败
                        message.obj = "您是【" + hireDate + "】入职，前面没有签到记录";
                        handler.sendMessage(message);
                    } else if (hireMonth > texMonth) {
                        Message message = new Message();
                        message.what = SIGN_FAIL_1; //失败
                        message.obj = "您是【" + hireDate + "】入职，前面没有签到记录";
                        handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = SIGN_FAIL_1; //失败
                    message.obj = "您是【" + hireDate + "】入职，前面没有签到记录";

                    handler.sendMessage(message);
                }
                break;
            case R.id.iv_right:
                // Mirrors the left arrow against the current year and month; a shown month equal
                // to or past the current one only toasts.
                if (currentYear > texYear) {
                    list.clear();
                    listSign.clear();
                    md_sign_monthDateView.onRightClick();
                    handler.sendEmptyMessage(SIGN_TEXL_2);
                } else if (currentYear == texYear) {
                    if (currentMonth > texMonth) {
                        list.clear();
                        listSign.clear();
                        md_sign_monthDateView.onRightClick();
                        handler.sendEmptyMessage(SIGN_TEXL_2);
                    } else if (currentMonth == texMonth) {
                        Message message = new Message();
                        message.what = SIGN_FAIL_1; //失败
                        message.obj = "当前月还未过完，前面没有签到记录";
                        handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = SIGN_FAIL_1; //失败
                    message.obj = "当前月还未过完，前面没有签到记录";
                    handler.sendMessage(message);
                }
                break;
            case R.id.tv_today:
                list.clear();
                listSign.clear();
                // Jumps the calendar to today, then reloads that month through the same queued
                // path as the arrows.
                md_sign_monthDateView.setTodayToView();
                handler.sendEmptyMessage(SIGN_TEXL_2);
                break;

        }
    }
}
