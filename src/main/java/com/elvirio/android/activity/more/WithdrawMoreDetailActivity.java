/*
 * Shows the details of one withdrawal passed in through the Intent, plus a timeline of its
 * processing steps fetched from the server. onCreate binds the views and sets up the list layout.
 * It then reads the Withdraw extra, starts the network request and fills the header fields from
 * the extra, so the header appears at once while the timeline arrives later. The request callback
 * does not touch views: it posts a SUCCESS_SHOW_1 or FAIL_4 message to mHandler. The handler's
 * callback then either turns the response into TimeLineInfo rows for the RecyclerView adapter or
 * shows a toast.
 */
package com.elvirio.android.activity.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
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
import com.elvirio.android.xkpsdriver.TDApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawMoreDetailActivity extends BaseActivity {


    @BindView(R.id.rlv_wmd_item)
    RecyclerView rlvWmdItem;
    @BindView(R.id.tv_wmd_order_number)
    TextView tvWmdOrderNumber;
    @BindView(R.id.tv_wmd_confirm_time)
    TextView tvWmdConfirmTime;
    @BindView(R.id.tv_wmd_oprate_type)
    TextView tvWmdOprateType;
    @BindView(R.id.tv_wmd_bank_number)
    TextView tvWmdBankNumber;
    @BindView(R.id.tv_wmd_service_charge)
    TextView tvWmdServiceCharge;
    @BindView(R.id.tv_wmd_withdraw_number)
    TextView tvWmdWithdrawNumber;
    @BindView(R.id.tv_wmd_actual_number)
    TextView tvWmdActualNumber;
    @BindView(R.id.tv_wmd_withdraw_statusr)
    TextView tvWmdWithdrawStatusr;
    @BindView(R.id.ll_wmd_content)
    LinearLayout llWmdContent;


    /**
     * The withdrawal record the caller passes under the "withdrawdata" extra; it supplies both the
     * header fields and the tid used for the timeline request.
     */
    private Withdraw withdrawDetail;
    /**
     * Decides only whether llWmdContent is visible: "6" shows it, and any other value, including
     * null, hides it.
     */
    private String applyStatus;
    /**
     * Message codes for mHandler: SUCCESS_SHOW_1 carries the parsed JSONObject in obj, and FAIL_4
     * carries the server's msg string or nothing.
     */
    private final int SUCCESS_SHOW_1 = 0;
    private final int FAIL_4 = 1;

    /**
     * The field initializer runs when the activity is constructed, so this handler uses that
     * thread's Looper, which is the main thread for an Activity. The network callback posts here,
     * so view updates and toasts run on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {

                case SUCCESS_SHOW_1: {
                    JSONObject json = (JSONObject) message.obj;
                    shoWithdrawMoreDetail(json);
                    break;
                }
                case FAIL_4:
                    String strFail = (String) message.obj;
                    // Error paths that use sendEmptyMessage leave obj null; when isNull reports
                    // the text empty, the generic server_erro string is shown instead of a server
                    // message.
                    if (StringUtil.isNull(strFail)) {
                        ToastUtil.showShort(WithdrawMoreDetailActivity.this, getString(R.string.server_erro));
                    } else {
                        ToastUtil.showShort(WithdrawMoreDetailActivity.this, strFail);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Created on the first successful response; later responses only call notifyDataSetChanged on
     * it.
     */
    private TraceListAdapter adapter;
    /**
     * Timeline rows; each successful response appends one TimeLineInfo per element of the server's
     * dataList array.
     */
    private List<TimeLineInfo> dataList = new ArrayList<TimeLineInfo>();
    private String tid;

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_withdraw_more_detail;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.withdraw_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView and initData, since both use bound views that are null until
        // bind.
        ButterKnife.bind(this);
        initView();
        // The caller must put a Withdraw under "withdrawdata"; applyStatus and tid are read from
        // it straight away.
        withdrawDetail = (Withdraw) getIntent().getSerializableExtra("withdrawdata");
        applyStatus = withdrawDetail.getApplyStatus();
        if ("6".equals(applyStatus)) {
            llWmdContent.setVisibility(View.VISIBLE);
        } else {
            llWmdContent.setVisibility(View.GONE);
        }
        tid = withdrawDetail.getTid();
        // The request starts before initData, so the header is filled while the timeline loads;
        // the result comes back later through mHandler.
        getMoreDetail(tid);
        initData();


    }

    /**
     * Fills the header views synchronously from the Intent's Withdraw record, with no server data
     * involved.
     */
    private void initData() {

        if (withdrawDetail != null) {
            Log.e("提现金额", Double.parseDouble(withdrawDetail.getApplyMoney()) + "");
            Log.e("手续费", Double.parseDouble(withdrawDetail.getFee()) + "");
            // Actual amount is applyMoney minus fee, subtracted as decimals so no binary rounding
            // shows. For example, "100" and "0.1" give 99.9元, and "0.3" and "0.1" give 0.2元.
            tvWmdActualNumber.setText(BigDecimal.valueOf(Double.parseDouble(withdrawDetail.getApplyMoney())).subtract(BigDecimal.valueOf(Double.parseDouble(withdrawDetail.getFee()))).toPlainString() + "元");
            tvWmdBankNumber.setText(withdrawDetail.getBandCardNumber());
            tvWmdConfirmTime.setText(withdrawDetail.getSuccess_time());
            // Only type 0 sets an operation-type label; other types keep whatever text the layout
            // gives the view.
            if (withdrawDetail.getType() == 0) {
                tvWmdOprateType.setText("余额提现");
            }
            tvWmdOrderNumber.setText(withdrawDetail.getCashNo());
            tvWmdServiceCharge.setText(withdrawDetail.getFee() + "元");
            tvWmdWithdrawNumber.setText(withdrawDetail.getApplyMoney() + "元");
            // The status line gets the same fixed text for every record, whatever applyStatus
            // holds.
            tvWmdWithdrawStatusr.setText("提现成功");
        }

    }

    /**
     * Builds a GET URL from the configured application base URL and requests the timeline for one
     * withdrawal. For example, with IMEI "123" and tid "45", the part appended to the base is
     * "/m/cashout/cashoutflow?imei=123&cashId=45".
     */
    private void getMoreDetail(String tid) {
        // A failed network check only shows a toast; the request below is still sent.
        if (!ManagerUtil.checkNetState(WithdrawMoreDetailActivity.this)) {
            DialogUtil.showToast(WithdrawMoreDetailActivity.this, "请检查网络连接是否正常");
        }
        TDApplication tdApplication = (TDApplication) getApplicationContext();
        String sb = tdApplication.getAppConfigInfo().getApplicationUrl();
        StringBuffer buffer = new StringBuffer(sb);
        buffer.append("/m/cashout/cashoutflow");

        buffer.append("?imei=");
        // Prefers the IMEI held by ddsApp; if isNull reports it empty, falls back to the value
        // saved under "save_imei" in SharedPreferences, or "" when none is saved.
        buffer.append(StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(WithdrawMoreDetailActivity.this, "save_imei", "") : ddsApp.getImei());
        buffer.append("&cashId=");
        buffer.append(tid);

        Log.e("提现记录流sb======", buffer + "");
        VolleyRequestUtil.RequestGet(WithdrawMoreDetailActivity.this, buffer.toString(), "cashoutflow", new VolleyListenerInterface(WithdrawMoreDetailActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public String onMySuccess(String result) {
                // The body goes through StringUtil.formatJSON before parsing, and that formatted
                // string is also what this method returns.
                String str = StringUtil.formatJSON(result);
                JSONObject json = null;

                try {
                    json = new JSONObject(str);
                    Log.e("提现记录流str======", json + "");
                    Message message = new Message();
                    String strCode = json.optString("result");
                    String strMessage = json.optString("msg");
                    // Success needs the "result" field to read exactly "true". optString gives ""
                    // for a missing field, so a response without it goes to FAIL_4 with the msg
                    // text.
                    if ("true".equals(strCode)) {
                        message.what = SUCCESS_SHOW_1;
                        message.obj = json;
                        mHandler.sendMessage(message);

                    } else {
                        message.what = FAIL_4;
                        message.obj = strMessage;
                        mHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable responses, like Volley errors below, send FAIL_4 with no text,
                    // so the user sees the generic server error.
                    mHandler.sendEmptyMessage(FAIL_4);
                }

                return str;
            }

            @Override
            public void onMyError(VolleyError error) {
                mHandler.sendEmptyMessage(FAIL_4);
            }
        }, false);
    }

    /**
     * Turns the response's dataList array into timeline rows. An empty array shows a toast but
     * still reaches the adapter code, so the list is attached even with no rows.
     */
    private void shoWithdrawMoreDetail(JSONObject json) {
        JSONArray jsonArray = json.optJSONArray("dataList");
        int length = jsonArray.length();
        if (length <= 0) {
            ToastUtil.showShort(this, "暂无更多数据");
        }
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);

            TimeLineInfo timeLine = new TimeLineInfo();
            // Each row takes the element's applyStatus as its station text and operateTime as its
            // time; optString yields "" for either field when it is missing.
            for (int j = 0; j < jsonObject.length(); j++) {
                timeLine.setAcceptStation(jsonObject.optString("applyStatus"));
                timeLine.setAcceptTime(jsonObject.optString("operateTime"));
            }
            dataList.add(timeLine);
        }
        Log.e("账单条目", dataList.size() + "");
        // The first response creates and attaches the adapter; any later response only notifies
        // the existing one that dataList changed.
        if (null == adapter) {
            adapter = new TraceListAdapter(WithdrawMoreDetailActivity.this, dataList);
            rlvWmdItem.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Without a layout manager the RecyclerView lays out no rows; this one stacks them vertically.
     */
    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rlvWmdItem.setLayoutManager(linearLayoutManager);
    }
}
