/*
 * Lets a driver ask to withdraw part of their balance to a bank card. onCreate reads the card
 * number, bank name and balance from the launching Intent, shows the masked card and the balance,
 * and stores today's date as text. Pressing confirm runs the checks in onViewClicked: the day must
 * be Thursday, the amount at least 300 and not above the balance, with at most two decimals.
 * confirmBalance then sends a GET request. The Volley callback turns the reply into a Message for
 * mHandler, which shows a toast on the main thread and closes the screen on success.
 */
package com.elvirio.android.activity.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：余额提现确认
 */

public class BalanceWithdrawConfirmActivity extends BaseActivity {

    /**
     * Shows either the masked or the full card number, toggled by ivAbwcHide.
     */
    @BindView(R.id.tv_abwc_bank_number)
    TextView tvAbwcBankNumber;
    @BindView(R.id.iv_abwc_hide)
    ImageView ivAbwcHide;
    /**
     * Holds the amount the user types; it is read and parsed again on every confirm click.
     */
    @BindView(R.id.et_abwc_num)
    EditText etAbwcNum;
    @BindView(R.id.tv_abwc_num_all)
    TextView tvAbwcNumAll;
    @BindView(R.id.tv_abwc_have_num)
    TextView tvAbwcHaveNum;
    @BindView(R.id.tv_abwc_withdraw_charge)
    TextView tvAbwcWithdrawCharge;
    @BindView(R.id.btn_abwc_confirm)
    Button btnAbwcConfirm;
    @BindView(R.id.tv_abwc_notice)
    TextView tvAbwcNotice;
    @BindView(R.id.tv_abwc_bank_name)
    TextView tvAbwcBankName;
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
     * Card number, bank name and balance arrive as Intent extras in onCreate; balanceNum stays
     * text and is parsed as a double only when a withdrawal is checked.
     */
    private String bankCard;
    private String bankName;
    private String balanceNum;
    /**
     * True while the full card number is shown; the screen starts masked.
     */
    private boolean isShow = false;
    /**
     * Last four characters of the card, reused to rebuild the mask each time the number is hidden
     * again.
     */
    private String end;

    /**
     * Date text in yyyy-MM-dd is taken once in onCreate and reparsed by dayForWeek, so the
     * Thursday check uses the day the screen opened, not the day of the click.
     */
    private SimpleDateFormat formatter;
    private Date currentTime;
    private String startString;
    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_balance_withdraw_confirm;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.banlance_withdraw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        bankCard = getIntent().getStringExtra("bankCard");
        balanceNum = getIntent().getStringExtra("balanceNum");
        bankName = getIntent().getStringExtra("bankName");
        if (StringUtil.isNull(bankCard)){

        }else {
            // Keeps the last four digits, e.g. card 6222021234567890 gives 7890 and shows ****
            // **** **** 7890.
            end = bankCard.substring(bankCard.length()-4);
            tvAbwcBankNumber.setText("**** **** **** "+end);
        }
        // With no balance the label is still shown, just with nothing before 元.
        if (StringUtil.isNull(balanceNum)){
            tvAbwcHaveNum.setText("可提现余额:"+"元");
        }else{
            tvAbwcHaveNum.setText("可提现余额:"+balanceNum+"元");
        }
        if (StringUtil.isNull(bankName)){

        }else {
            tvAbwcBankName.setText(bankName);
        }
        /**
         *获取当前时间
         */
        currentTime = new Date();
        //格式化日期,这一步后,初始日期变成String型
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        startString = formatter.format(currentTime);
        initView();
    }

    private void initView(){
        // The 300 minimum and the Thursday rule stated here are the ones enforced in
        // onViewClicked, so the text and the checks must change together.
        tvAbwcNotice.setText("温馨提示:\r\n"+"1. 提现最低金额300元;\r\n"
                +"2.  每周四可进行提款，次数3次，提现后每周二进行打款，具体银行到账时间根据不同银行而定，如若打款日18:00前未到账请联系人事咨询。");
    }

    /**
     * Success path from mHandler: it shows the server's msg, or a generic data error when msg is
     * empty, then finishes the activity to close this screen.
     */
    private void shoBalanceConfirm(JSONObject json){
        String msg = json.optString("msg");
        if (StringUtil.isNull(msg)){
            ToastUtil.showShort(BalanceWithdrawConfirmActivity.this,"数据异常");
        }else {
            ToastUtil.showShort(BalanceWithdrawConfirmActivity.this,msg);
        }
        finish();
    }

    @OnClick({R.id.iv_abwc_hide, R.id.btn_abwc_confirm, R.id.tv_abwc_num_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_abwc_hide:
                // Switches between the masked form and the full bankCard and swaps the icon to
                // match.
                if(isShow){
                    ivAbwcHide.setImageResource(R.mipmap.hide_bank_num);
                    tvAbwcBankNumber.setText("**** **** **** "+end);
                    isShow = false;
                }else {
                    ivAbwcHide.setImageResource(R.mipmap.show_bank_num);
                    tvAbwcBankNumber.setText(bankCard);
                    isShow = true;
                }
                break;
            case R.id.btn_abwc_confirm:
                try {
                    // dayForWeek maps Monday to 1 and Sunday to 7, so 4 means Thursday; a parse
                    // failure lands in the catch below, which only prints the stack trace.
                    if (dayForWeek(startString) == 4) {
                        // Whole numbers take this branch, e.g. 300 passes the minimum while 299
                        // does not, and no decimal check is needed. Text with a point goes to
                        // isDouble instead, and text matching neither branch, such as empty input,
                        // shows no toast.
                        if (isInteger(etAbwcNum.getText().toString())){
                            if (Integer.parseInt(etAbwcNum.getText().toString()) < 300){
                                ToastUtil.showShort(BalanceWithdrawConfirmActivity.this,"提现额度最低为300");
                            }else {
                                if (StringUtil.isNull(balanceNum)){
                                    ToastUtil.showShort(BalanceWithdrawConfirmActivity.this,"超过可提现额度");
                                }else {
                                    // The balance is compared as a double, so a balance of 500.00
                                    // allows 500 but rejects 501.
                                    if (Double.parseDouble(balanceNum) < Double.parseDouble(etAbwcNum.getText().toString())){
                                        ToastUtil.showShort(BalanceWithdrawConfirmActivity.this,"超过可提现额度");
                                    }else {
                                        confirmBalance(etAbwcNum.getText().toString());
                                    }
                                }

                            }
                        }else if (isDouble(etAbwcNum.getText().toString())){
                            // Decimal input such as 300.5 passes the minimum. The two-decimal
                            // limit is checked only after the minimum and balance checks, so
                            // 300.555 with enough balance gets the decimals message.
                            if (Double.parseDouble(etAbwcNum.getText().toString()) < 300){
                                ToastUtil.showShort(BalanceWithdrawConfirmActivity.this,"提现额度最低为300");
                            }else {
                                if (StringUtil.isNull(balanceNum)){
                                    ToastUtil.showShort(BalanceWithdrawConfirmActivity.this,"超过可提现额度");
                                }else {
                                    if (Double.parseDouble(balanceNum) < Double.parseDouble(etAbwcNum.getText().toString())){
                                        ToastUtil.showShort(BalanceWithdrawConfirmActivity.this,"超过可提现额度");
                                    }else {
                                        if (hasMoreDecimalsThan(etAbwcNum.getText().toString(),2)){
                                            ToastUtil.showShort(BalanceWithdrawConfirmActivity.this,"最多输入两位小数");
                                        }else {
                                            confirmBalance(etAbwcNum.getText().toString());
                                        }
                                    }

                                }

                            }
                        }
                    }else {
                        ToastUtil.showShort(BalanceWithdrawConfirmActivity.this,"仅限每周四00:00-24:00可提交申请");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // Copies the whole balance text into the field; it still passes through the same
            // checks when confirm is pressed.
            case R.id.tv_abwc_num_all:
                if (StringUtil.isNull(balanceNum)){

                }else {
                    etAbwcNum.setText(balanceNum);
                }

                break;
        }
    }

    /**
     * Counts the characters after the first point in the trimmed text. For 12.345 the length is 6
     * and the point is at index 2, so 6-2-1=3 digits, which is more than n=2. Text without a point
     * returns false, and any exception, such as from null input, also returns false.
     */
    public static boolean hasMoreDecimalsThan(String d,int n) {
        try {
            int sub = d.trim().length();
            if(d.trim().indexOf(".")==-1)
            {
                return false;
            }
            if(sub-d.trim().indexOf(".")-1>n)
                return true;

        }catch (Exception e)
        {
            return false;
        }
        return false;
    }

    /**
     * 根据日期 找到对应日期的 星期
     */
    public static int dayForWeek(String pTime) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // format.parse throws ParseException for text not in yyyy-MM-dd, so callers must handle
        // it.
        c.setTime(format.parse(pTime));
        int dayForWeek = 0;
        // Calendar counts Sunday as 1 through Saturday as 7. This remaps to Monday 1 through
        // Sunday 7, so Sunday becomes 7 and Thursday (5) becomes 4.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            dayForWeek = 7;
        } else {
            dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        }
        return dayForWeek;
    }

    private void confirmBalance(String money){
        if (!ManagerUtil.checkNetState(BalanceWithdrawConfirmActivity.this)) {
            DialogUtil.showToast(BalanceWithdrawConfirmActivity.this, "请检查网络连接是否正常");
        }
        // Builds a GET URL from the configured server address, with the device IMEI and the amount
        // as query parameters.
        TDApplication appliaction = (TDApplication) getApplicationContext();
        String applicationUrl = appliaction.getAppConfigInfo().getApplicationUrl(); // 应用服务器域名或ip地址

        StringBuffer buffer = new StringBuffer(applicationUrl);
        buffer.append("/m/cashout/drivercashout");
        buffer.append("?imei=");
        // Uses the IMEI from ddsApp, falling back to the value saved under save_imei in shared
        // preferences when it is empty.
        buffer.append(StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil
                .getString(BalanceWithdrawConfirmActivity.this,
                        "save_imei", "") : ddsApp.getImei());
        /**
         * 提现金额
         */
        buffer.append("&applyMoney=");
        // The amount is appended exactly as typed, e.g. 300.5 gives applyMoney=300.5.
        buffer.append(money);
        Log.e("确认提现sb======", buffer + "");

        // Replies come back through the onMySuccess and onMyError overrides below. They only post
        // to mHandler, so all UI work happens in handleMessage.
        VolleyRequestUtil.RequestGet(BalanceWithdrawConfirmActivity.this,
                buffer.toString(), "confirmbalance",
                new VolleyListenerInterface(BalanceWithdrawConfirmActivity.this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public String onMySuccess(String result) {
                        String str = StringUtil.formatJSON(result);
                        JSONObject json = null;
                        try {
                            json = new JSONObject(str);
                            Log.e("确认提现str======", json + "");
                            Message msg = new Message();
                            String flag = json.optString("result");
                            String msgInfo = json.optString("msg");
                            // Only a result field equal to the text true counts as success. On
                            // success the whole JSON goes to the handler so shoBalanceConfirm can
                            // read msg; on failure only the msg text is sent.
                            if ("true".equals(flag)) {

                                msg.what = SUCCESS_SHOW_1;
                                msg.obj = json;
                                mHandler.sendMessage(msg);
                            } else {
                                msg.what = FAIL_4;
                                msg.obj = msgInfo;
                                mHandler.sendMessage(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unparsable reply sends FAIL_4 with no object, so the handler
                            // falls back to the server error string.
                            mHandler.sendEmptyMessage(FAIL_4);
                        }
                        return str;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // Network and HTTP errors also end in the generic server error toast.
                        mHandler.sendEmptyMessage(FAIL_4);
                    }
                }, false);
    }

    /**
     * 是否是数字
     */
    public static boolean isNumber(String str) {
        // True for whole numbers through isInteger, or for decimal text containing a point through
        // isDouble.
        return isInteger(str) || isDouble(str);
    }

    public static boolean isInteger(String str) {
        try {
            // Integer.parseInt rejects points and values beyond int range, so e.g. 3000000000 is
            // not an integer here.
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isDouble(String str) {
        try {
            Double.parseDouble(str);
            // Parseable text without a point, e.g. 1e3, is rejected so that whole numbers are left
            // to isInteger.
            if (str.contains(".")) {
                return true;
            }
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * These are the what codes for mHandler; they only need to differ from each other.
     */
    private final int SUCCESS_SHOW_1 = 0;
    private final int FAIL_4 = 1;

    /**
     * Created while the activity is constructed on the main thread, so Volley results are handled
     * there. Returning false lets the Handler's own empty handleMessage run as well.
     */
    @SuppressWarnings("deprecation")
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case SUCCESS_SHOW_1:
                    JSONObject json = (JSONObject) msg.obj;
                    shoBalanceConfirm(json);
                    break;

                case FAIL_4:
                    // obj is null when the message was sent empty, so the fallback
                    // R.string.server_erro is shown.
                    String msgInfo = (String) msg.obj;
                    if (StringUtil.isNull(msgInfo)) {
                        ToastUtil.showShort(BalanceWithdrawConfirmActivity.this,getString(R.string.server_erro));
                    } else {
                        ToastUtil.showShort(BalanceWithdrawConfirmActivity.this,msgInfo);
                    }
                    break;
            }
            return false;
        }
    });
}
