/*
 * Shows one store's schedule for one work date and lets the user approve, reject or revoke it.
 * onCreate shows the Intent's values at once, then pages through the show request until it finds
 * the row with the same customerId. It then refreshes the fields from that row. Each button sends
 * a submit request whose action code depends on the current status; on success the handler sets
 * the activity result and restarts the paged lookup from page 1. All replies reach the views
 * through detailHandler, and the status field is shared by the display, the buttons and the
 * lookup.
 */
package com.elvirio.android.activity.more;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排班管理详情：一个门店在一个工作日的排班（状态、人数、工时），组长在此审核通过/驳回/反审核。
 * <p>
 * Opened by SchedulingManageActivity with startActivityForResult(intent, 2) and the extras of one
 * ScheduleCustomerInfo row. The row is re-read from /m/scheduling/manager/show (filtered to the
 * store name and the date, matched by customerId), so the screen shows the server's current
 * state. After a successful submit the result Intent carries a non-zero "updataStatus", which
 * makes the list screen reload.
 */
public class SchedulingManageDetailActivity extends BaseActivity {
    /**
     * SchedulingManageActivity must use these keys. status and totalPeople are read as ints and
     * totalHours as a double, each 0 when missing; the rest are read as Strings.
     */
    public static final String EXTRA_CUSTOMER_ID = "customerId";
    public static final String EXTRA_CUSTOMER_NAME = "customerName";
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_TOTAL_HOURS = "totalHours";
    public static final String EXTRA_TOTAL_PEOPLE = "totalPeople";
    public static final String EXTRA_WORK_DATE = "workDate";
    /**
     * Result extra read by SchedulingManageActivity.onActivityResult; any non-zero value reloads
     * the list. It carries the action code that was submitted (1, 2 or 3).
     */
    public static final String RESULT_UPDATA_STATUS = "updataStatus";

    private TextView tvTopTitleNew;
    private ImageView ivTopBackNew;
    private TextView tvSmdCustomerName;
    private TextView tvSmdWorkDate;
    private TextView tvSmdStatus;
    private TextView tvSmdTotalPeople;
    private TextView tvSmdTotalHours;
    private Button btnSmdVerify;
    private Button btnSmdReject;

    private String customerId;
    private String customerName;
    /**
     * Schedule approval status: 0 待提交, 1 待审核, 2 审核驳回, 3 审核通过.
     */
    private int status;
    /**
     * These values are read from the Intent and then overwritten by the matched server row; a
     * value missing from that row keeps what it held.
     */
    private double totalHours;
    private int totalPeople;
    private String workDate;
    /**
     * Page of the show request being read while looking for this store's row.
     */
    private int pageNo = 1;

    /**
     * The GET codes carry the show reply or its failure text. The UPDATE codes carry the submit
     * reply or its failure text, with the action code in arg1 on success.
     */
    private final int GET_DETAIL_SUCCESS = 1;
    private final int GET_DETAIL_FAIL = 2;
    private final int UPDATE_SCHEDULE_SUCCESS = 3;
    private final int UPDATE_SCHEDULE_FAIL = 4;

    /**
     * Bound to the main looper because it is created while the activity is constructed, so every
     * branch may update views.
     */
    private Handler detailHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case GET_DETAIL_SUCCESS:
                    showDetailData((JSONObject) msg.obj);
                    break;
                case GET_DETAIL_FAIL:
                    // null after a JSON or network failure, because those use sendEmptyMessage.
                    String detailMsg = (String) msg.obj;
                    if (StringUtil.isNull(detailMsg)) {
                        ToastUtil.showShort(SchedulingManageDetailActivity.this, getString(R.string.server_erro));
                    } else {
                        ToastUtil.showShort(SchedulingManageDetailActivity.this, detailMsg);
                    }
                    break;
                case UPDATE_SCHEDULE_SUCCESS:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    // The success toast appears only when the server sent a msg.
                    String updateSuccessMsg = jsonObject.optString("msg");
                    if (!StringUtil.isNull(updateSuccessMsg)) {
                        ToastUtil.showShort(SchedulingManageDetailActivity.this, updateSuccessMsg);
                    }
                    // msg.arg1 is the action code that was sent; the list screen reloads on any
                    // non-zero value.
                    Intent data = new Intent();
                    data.putExtra(RESULT_UPDATA_STATUS, msg.arg1);
                    // If several actions succeed before the screen closes, the last one's code is
                    // the result returned.
                    setResult(RESULT_OK, data);
                    // Re-read the row so the status and buttons show what the server now holds.
                    pageNo = 1;
                    // pageNo is reset before the call because showDetailData advances this same
                    // field when the row is not on a page.
                    getDetailData(pageNo);
                    break;
                case UPDATE_SCHEDULE_FAIL:
                    String updateFailMsg = (String) msg.obj;
                    if (StringUtil.isNull(updateFailMsg)) {
                        ToastUtil.showShort(SchedulingManageDetailActivity.this, getString(R.string.server_erro));
                    } else {
                        ToastUtil.showShort(SchedulingManageDetailActivity.this, updateFailMsg);
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_scheduling_manage_detail;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.scheduling_manage_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        customerId = intent.getStringExtra(EXTRA_CUSTOMER_ID);
        customerName = intent.getStringExtra(EXTRA_CUSTOMER_NAME);
        // A missing status reads as 0 (待提交), which hides both buttons until the server row
        // arrives.
        status = intent.getIntExtra(EXTRA_STATUS, 0);
        totalHours = intent.getDoubleExtra(EXTRA_TOTAL_HOURS, 0);
        totalPeople = intent.getIntExtra(EXTRA_TOTAL_PEOPLE, 0);
        workDate = intent.getStringExtra(EXTRA_WORK_DATE);
        initView();
        // The extras are shown at once; the server's current row replaces them when it arrives.
        showInfo();
        getDetailData(pageNo);
    }

    private void initView() {
        tvTopTitleNew = findViewById(R.id.tv_top_title_new);
        ivTopBackNew = findViewById(R.id.iv_top_back_new);
        tvSmdCustomerName = findViewById(R.id.tv_smd_customer_name);
        tvSmdWorkDate = findViewById(R.id.tv_smd_work_date);
        tvSmdStatus = findViewById(R.id.tv_smd_status);
        tvSmdTotalPeople = findViewById(R.id.tv_smd_total_people);
        tvSmdTotalHours = findViewById(R.id.tv_smd_total_hours);
        btnSmdVerify = findViewById(R.id.btn_smd_verify);
        btnSmdReject = findViewById(R.id.btn_smd_reject);

        tvTopTitleNew.setText(getString(R.string.scheduling_manage_detail));
        ivTopBackNew.setOnClickListener(v -> finish());
        //审核通过
        btnSmdVerify.setOnClickListener(v -> {
            // The status checks repeat showInfo's button rules, so a tap acts only in a state
            // where that button is shown; here status 1 sends action 1.
            if (status == 1) {
                updateSchedule("1");
            }
        });
        //驳回 / 反审核
        btnSmdReject.setOnClickListener(v -> {
            // Example: status 1 sends action 3 (reject), status 3 sends action 2 (revoke), and any
            // other status sends nothing.
            if (status == 1) {
                updateSchedule("3");
            } else if (status == 3) {
                updateSchedule("2");
            }
        });
    }

    /**
     * Fills the views from the fields. Status labels, colours and buttons follow the list
     * screen's rows: only 待审核 can be approved or rejected, and only 审核通过 can be revoked.
     */
    private void showInfo() {
        tvSmdCustomerName.setText(StringUtil.isNull(customerName) ? "" : customerName);
        tvSmdWorkDate.setText(StringUtil.isNull(workDate) ? "" : workDate);
        // Shown as 人数:N and 工时:H; a double such as 8 prints as 8.0.
        tvSmdTotalPeople.setText("人数:" + totalPeople);
        tvSmdTotalHours.setText("工时:" + totalHours);
        if (status == 0) {
            btnSmdVerify.setVisibility(View.GONE);
            btnSmdReject.setVisibility(View.GONE);
            tvSmdStatus.setText("待提交");
            tvSmdStatus.setTextColor(Color.parseColor("#FFE83C35"));
        } else if (status == 1) {
            btnSmdVerify.setVisibility(View.VISIBLE);
            btnSmdReject.setVisibility(View.VISIBLE);
            btnSmdReject.setText("驳回");
            tvSmdStatus.setText("待审核");
            tvSmdStatus.setTextColor(Color.parseColor("#FFFCCE30"));
        } else if (status == 2) {
            btnSmdVerify.setVisibility(View.GONE);
            btnSmdReject.setVisibility(View.GONE);
            tvSmdStatus.setText("审核驳回");
            tvSmdStatus.setTextColor(Color.parseColor("#FFE83C35"));
        } else if (status == 3) {
            btnSmdVerify.setVisibility(View.GONE);
            btnSmdReject.setVisibility(View.VISIBLE);
            btnSmdReject.setText("反审核");
            tvSmdStatus.setText("审核通过");
            tvSmdStatus.setTextColor(Color.parseColor("#FF388AB4"));
        } else {
            // Any other status code shows no label and no buttons.
            btnSmdVerify.setVisibility(View.GONE);
            btnSmdReject.setVisibility(View.GONE);
            tvSmdStatus.setText("");
        }
    }

    private String getDriverImei() {
        // Same IMEI choice as elsewhere: the application's value, else the one saved under
        // "save_imei".
        return StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(this, "save_imei", "") : ddsApp.getImei();
    }

    private static String encode(String value) {
        // null becomes an empty parameter value; other text is URL-encoded as UTF-8, so a space
        // becomes +.
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * @desc: 获取该门店当天的排班（show 接口按门店名称和日期过滤，再按 customerId 取出这一行）
     * @param: [pageNo]
     * @return: void
     */
    private void getDetailData(int pageNo) {
        // The parameter pageNo shadows the field; every caller passes the field, so the two agree.
        StringBuffer sb = new StringBuffer(ddsApp.getAppConfigInfo().getApplicationUrl());
        sb.append("/m/scheduling/manager");
        sb.append("/show");
        sb.append("?imei=");
        sb.append(getDriverImei());
        sb.append("&customerName=");
        sb.append(encode(customerName));
        // Empty status means every status, so the row is found whatever state it is in now.
        sb.append("&status=");
        sb.append("&workDate=");
        sb.append(encode(workDate));
        sb.append("&pageNo=");
        sb.append(pageNo);

        Log.e("排班详情sb==", "" + sb);
        VolleyRequestUtil.RequestGet(this, sb.toString(), "schedulingmanagedetail", new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                try {
                    JSONObject json = new JSONObject(str);
                    Log.e("排班详情str======", "" + str);
                    Message message = new Message();
                    // Only the text "true" counts as success; a failure carries the server's msg.
                    if ("true".equals(json.optString("result"))) {
                        message.what = GET_DETAIL_SUCCESS;
                        message.obj = json;
                    } else {
                        message.what = GET_DETAIL_FAIL;
                        message.obj = json.optString("msg");
                    }
                    detailHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    detailHandler.sendEmptyMessage(GET_DETAIL_FAIL);
                }
                return null;
            }

            @Override
            public void onMyError(VolleyError error) {
                detailHandler.sendEmptyMessage(GET_DETAIL_FAIL);
            }
        }, false);
    }

    /**
     * Looks for this store's row (same customerId) in one page of the show reply. When it is not
     * on this page and more pages exist, the next page is requested.
     */
    private void showDetailData(JSONObject json) {
        JSONArray jsonArray = json.optJSONArray("data");
        // A missing totalPage reads as 0, so when the first page has no match the search ends.
        int totalPage = json.optInt("totalPage");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // Entries that are not objects are skipped instead of ending the scan.
                if (jsonObject == null) {
                    continue;
                }
                String rowCustomerId = jsonObject.optString("customerId");
                // With a null customerId nothing matches, so each page is requested in turn until
                // the last one.
                if (customerId != null && customerId.equals(rowCustomerId)) {
                    // Name and date are replaced only by non-empty values; the numeric fields keep
                    // their current values when a key is missing or not a number.
                    if (!StringUtil.isNull(jsonObject.optString("customerName"))) {
                        customerName = jsonObject.optString("customerName");
                    }
                    status = jsonObject.optInt("status", status);
                    totalHours = jsonObject.optDouble("totalHours", totalHours);
                    totalPeople = jsonObject.optInt("totalPeople", totalPeople);
                    if (!StringUtil.isNull(jsonObject.optString("workDate"))) {
                        workDate = jsonObject.optString("workDate");
                    }
                    // Redraws the labels and buttons from the updated status and stops the search
                    // at the first match.
                    showInfo();
                    return;
                }
            }
        }
        // Example: totalPage 3 and no match on page 1, so pageNo becomes 2 and page 2 is
        // requested; if page 3 also misses, the search stops.
        if (pageNo < totalPage) {
            pageNo += 1;
            getDetailData(pageNo);
        }
        // Not found: the values passed by the list screen stay on screen.
    }

    /**
     * @desc: 修改排班状态（1 审核通过，3 驳回，2 反审核）
     * @param: [action]
     * @return: void
     */
    private void updateSchedule(final String action) {
        // Sends customerId, the action code as status, and workDate; the reply's result field
        // decides success.
        StringBuffer sb = new StringBuffer(ddsApp.getAppConfigInfo().getApplicationUrl());
        sb.append("/m/scheduling/manager");
        sb.append("/submit");
        sb.append("?imei=");
        sb.append(getDriverImei());
        sb.append("&customerId=");
        sb.append(encode(customerId));
        sb.append("&status=");
        sb.append(action);
        sb.append("&workDate=");
        sb.append(encode(workDate));

        Log.e("排班详情修改状态sb==", "" + sb);
        VolleyRequestUtil.RequestGet(this, sb.toString(), "updateScheduleDetail", new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                try {
                    JSONObject json = new JSONObject(str);
                    Log.e("排班详情修改状态str======", "" + str);
                    Message message = new Message();
                    if ("true".equals(json.optString("result"))) {
                        message.what = UPDATE_SCHEDULE_SUCCESS;
                        message.obj = json;
                        // action is "1", "2" or "3" from the button handlers, so parseInt gets a
                        // digit and arg1 carries that code to the handler.
                        message.arg1 = Integer.parseInt(action);
                    } else {
                        message.what = UPDATE_SCHEDULE_FAIL;
                        message.obj = json.optString("msg");
                    }
                    detailHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unreadable reply is reported as a failure without text, so the generic
                    // server error toast is shown.
                    detailHandler.sendEmptyMessage(UPDATE_SCHEDULE_FAIL);
                }
                return null;
            }

            @Override
            public void onMyError(VolleyError error) {
                detailHandler.sendEmptyMessage(UPDATE_SCHEDULE_FAIL);
            }
        }, false);
    }
}
