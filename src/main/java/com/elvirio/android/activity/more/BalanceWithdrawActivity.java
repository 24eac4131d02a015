/*
 * Shows a balance fetched from the server and opens the withdraw, bill-detail and withdraw-record
 * screens. getBalanceData builds a GET URL from the configured base URL and the device IMEI. Its
 * Volley callback parses the reply and posts one of two messages to mHandler: SUCCESS_SHOW_1 with
 * the JSON, or FAIL_4 with an error text. The handler stops the pull-to-refresh spinner in either
 * case. On success, shoBalance stores the balance and bank fields, which the withdraw button later
 * forwards as extras. The request runs once in onCreate and again on each pull-down.
 */
package com.elvirio.android.activity.more;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceWithdrawActivity extends BaseActivity {

    @BindView(R.id.iv_balance_rule)
    ImageView ivBalanceRule;
    @BindView(R.id.tv_balance_num)
    TextView tvBalanceNum;
    @BindView(R.id.btn_ea_search)
    Button btnEaSearch;
    @BindView(R.id.ll_abw_bill_detail)
    LinearLayout llAbwBillDetail;
    @BindView(R.id.ll_abw_withdraw_record)
    LinearLayout llAbwWithdrawRecord;
    @BindView(R.id.srl_balance)
    SwipeRefreshLayout srlBalance;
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
     * Created in onCreate on the main thread, so messages posted from the network callback are
     * handled on the thread that may touch the views.
     */
    private Handler mHandler;
    /**
     * Message codes for mHandler; only their values matter, and they must differ so the switch can
     * tell success from failure.
     */
    private final int SUCCESS_SHOW_1 = 0;
    private final int FAIL_4 = 1;
    /**
     * These three are filled by shoBalance. Until the first successful reply they stay null, and
     * the withdraw button forwards them as null extras.
     */
    private String balanceNum;
    private String bankCard;
    private String bankName;

    @Override
    protected int getResourceIdTitle() {
        return R.string.banlance_withdraw;
    }

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_balance_withdraw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case SUCCESS_SHOW_1:
                        // Both branches clear the refreshing state, so the spinner started by a
                        // pull stops whether or not data arrived.
                        srlBalance.setRefreshing(false);
                        JSONObject object = (JSONObject) msg.obj;
                        shoBalance(object);
                        break;
                    case FAIL_4:
                        srlBalance.setRefreshing(false);
                        // obj is null when the message was posted with sendEmptyMessage (parse or
                        // network error). A non-blank server msg is shown as it is; otherwise the
                        // generic server-error string is used.
                        String error_str = (String) msg.obj;
                        if (StringUtil.isNull(error_str)) {
                            ToastUtil.showShort(BalanceWithdrawActivity.this, getString(R.string.server_erro));
                        } else {
                            ToastUtil.showShort(BalanceWithdrawActivity.this, error_str);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the Handler's own handleMessage run afterwards; a plain
                // Handler's version does nothing.
                return false;
            }
        });


        //下拉刷新
        srlBalance.setSize(SwipeRefreshLayout.DEFAULT);
        //当前起始位置和最终待命位置
        srlBalance.setProgressViewOffset(true, 0, 100);
        // This replaces the end position of 100 set on the line above, so the spinner comes to
        // rest at 180 px.
        srlBalance.setProgressViewEndTarget(true, 180);
        //设置进度条动画颜色集（循环显示）
        srlBalance.setColorSchemeColors(0xff000000, 0xff00ff00, 0xffff0000, 0xffffff00, 0xff0000ff);
        // The user must pull 200 px before the refresh listener fires.
        srlBalance.setDistanceToTriggerSync(200);
        // A null callback keeps the default check of whether the child view can still scroll up.
        srlBalance.setOnChildScrollUpCallback(null);
        // Each pull reissues the request, and mHandler stops the spinner on either outcome.
        srlBalance.setOnRefreshListener(() -> getBalanceData());
        // This is the initial load when the screen opens; setRefreshing(true) is never called, so
        // no spinner shows for it.
        getBalanceData();
    }

    //获取余额数据
    private void getBalanceData() {
        // A failed network check only shows a toast; the request below is still built and sent.
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(this, "请检查网络连接是否正常");
        }
        String url = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(url);
        sb.append("/m/cashout/driverbalance");
        sb.append("?imei=");
        // The IMEI comes from the application if it is set, otherwise from the value saved under
        // "save_imei", and otherwise it is an empty string.
        sb.append(StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(this, "save_imei", "") : ddsApp.getImei());
        Log.e("余额提现sb======", sb + "");
        VolleyRequestUtil.RequestGet(this, sb.toString(),
                "getbalancedata", new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    // Held by the listener instance and overwritten by each successful parse.
                    private JSONObject json;

                    @Override
                    public String onMySuccess(String result) {
                        // The reply text is formatted before parsing, and this formatted text is
                        // what onMySuccess returns.
                        result = StringUtil.formatJSON(result);
                        try {
                            json = new JSONObject(result);
                            Log.e("余额提现str======", json + "");
                            Message msg = new Message();
                            // optString yields "" for a missing key, so a reply without "result"
                            // takes the failure branch. A JSON boolean true reads as "true", just
                            // like the string "true".
                            String success = json.optString("result");
                            String error_desc = json.optString("msg");
                            if ("true".equals(success)) {
                                msg.what = SUCCESS_SHOW_1;
                                msg.obj = json;
                                mHandler.sendMessage(msg);
                            } else {
                                msg.what = FAIL_4;
                                msg.obj = error_desc;
                                mHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not valid JSON takes the failure path with no
                            // message text.
                            mHandler.sendEmptyMessage(FAIL_4);
                        }
                        return result;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // Volley errors take the same failure path as a false result, with no
                        // text.
                        mHandler.sendEmptyMessage(FAIL_4);
                    }
                }, false);
    }

    /**
     * optString turns missing keys into empty strings. For example, a reply with no "balance" key
     * makes the label read just "元".
     */
    private void shoBalance(JSONObject object) {
        balanceNum = object.optString("balance");
        bankCard = object.optString("bankCard");
        bankName = object.optString("bankName");
        tvBalanceNum.setText(balanceNum + "元");
    }

    /**
     * One method handles all four click targets and tells them apart by view id.
     */
    @OnClick({R.id.iv_balance_rule, R.id.btn_ea_search, R.id.ll_abw_bill_detail, R.id.ll_abw_withdraw_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_balance_rule:
                AlertDialog.Builder builder = new AlertDialog.Builder(BalanceWithdrawActivity.this); //先得到构造器
                builder.setTitle("提示"); //设置标题
                builder.setIcon(R.drawable.icon);//设置图标，图片id即可
                // The rules text is fixed here rather than taken from the server; "\r\n" puts each
                // item on its own line.
                builder.setMessage("1. 底薪：0.0\r\n2. 提成：≤0单1000单30元;≥1000单2000单11元\r\n3. 奖励与罚款：根据实际情况而定");
                //设置内容
                builder.setPositiveButton("我知道了", null);
                builder.show();
                break;
            case R.id.btn_ea_search:
                // Forwards the values from the last successful load; if no load has succeeded yet,
                // all three extras are null.
                Intent btnS = new Intent(this, BalanceWithdrawConfirmActivity.class);
                btnS.putExtra("bankCard", bankCard);
                btnS.putExtra("balanceNum", balanceNum);
                btnS.putExtra("bankName", bankName);
                startActivity(btnS);
                break;
            case R.id.ll_abw_bill_detail:
                Intent bill = new Intent(this, BillDetailActivity.class);
                startActivity(bill);
                break;
            case R.id.ll_abw_withdraw_record:
                Intent record = new Intent(this, WithdrawDetailActivity.class);
                startActivity(record);
                break;
            default:
                break;
        }
    }
}
