/*
 * Shows one driver's working time slots for a single day. onCreate reads the date, driver and
 * rider flag from the Intent, builds the list, then posts one form request. The Volley reply is
 * parsed into a JSON object and handed to the handler. The handler either copies the "workTime"
 * rows into a String[][] for the adapter, or shows a toast and an empty list. Both handler
 * branches use workTimes, workTimeAdapter and tvSsdEmpty, so these views and the adapter must
 * exist before any reply arrives.
 */
package com.elvirio.android.activity.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店排班详情：一个骑手在某一天的上班时间段
 * <p>
 * Opened from ScheduleActivity (a driver row of the store calendar, leaveType "10") and from
 * ScheduleShopActivity (a day row of the driver's week, leaveType = the row's column 5) with the
 * String extras "Date" (yyyy-MM-dd), "driverId", "leaveType" and "isCheckRider". The day is read
 * from /dds/driverWorkTimes/calendar, the same request ScheduleActivity makes when a day is
 * clicked; its "workTime" rows are that driver's time slots for the day.
 */
public class ScheduleShopDetailsActivity extends BaseActivity {
    /**
     * Callers must use these keys to start this screen; all four are read as String extras, so an
     * int or boolean put under the same key reads as null.
     */
    public static final String EXTRA_DATE = "Date";
    public static final String EXTRA_DRIVER_ID = "driverId";
    public static final String EXTRA_LEAVE_TYPE = "leaveType";
    public static final String EXTRA_IS_CHECK_RIDER = "isCheckRider";

    private TextView tvTopTitleNew;
    private ImageView ivTopBackNew;
    private TextView tvSsdDate;
    private TextView tvSsdEmpty;
    private ListView lvSsdWorkTime;

    private String date;
    private String driverId;
    /**
     * Passed by both callers: "10" from ScheduleActivity, the week row's column 5 from
     * ScheduleShopActivity ("0" normal). It is kept but no request takes it.
     */
    private String leaveType;
    private String isCheckRider;
    /**
     * Starts as an empty array, not null, so the adapter has zero rows before the first reply.
     */
    private String[][] workTimes = new String[0][];
    private WorkTimeAdapter workTimeAdapter;

    /**
     * Compared with the reply's "result" text, so only the text true counts as success; a JSON
     * boolean true reads the same through optString.
     */
    private final String TRUE_STR = "true";
    /**
     * Message codes for the handler below: the success message carries the parsed JSON object, and
     * the failure message carries the server's text or nothing.
     */
    private final int SUCCESS_WORK_TIME_0 = 0;
    private final int FAIL_WORK_TIME_1 = 1;

    /**
     * The handler is created with no looper while the activity is constructed, so it is bound to
     * the main thread's looper and both branches may touch views.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS_WORK_TIME_0:
                    showWorkTime((JSONObject) msg.obj);
                    break;
                case FAIL_WORK_TIME_1:
                    // obj is null for JSON and network failures, because those use
                    // sendEmptyMessage, and it holds the server's msg otherwise.
                    String str = (String) msg.obj;
                    if (StringUtil.isNull(str)) {
                        ToastUtil.showShort(ScheduleShopDetailsActivity.this, getString(R.string.server_erro));
                    } else {
                        ToastUtil.showShort(ScheduleShopDetailsActivity.this, str);
                    }
                    // A failure clears any rows from an earlier reply and shows the empty text, so
                    // slots from a previous load are not left on screen.
                    workTimes = new String[0][];
                    workTimeAdapter.setData(workTimes);
                    tvSsdEmpty.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_schedule_shop_details;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.str_schedule_shop_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        date = intent.getStringExtra(EXTRA_DATE);
        driverId = intent.getStringExtra(EXTRA_DRIVER_ID);
        leaveType = intent.getStringExtra(EXTRA_LEAVE_TYPE);
        isCheckRider = intent.getStringExtra(EXTRA_IS_CHECK_RIDER);
        // initView must run first: it creates workTimeAdapter and tvSsdEmpty, which the handler
        // uses once the request answers.
        initView();
        postWorkTime();
    }

    private void initView() {
        tvTopTitleNew = findViewById(R.id.tv_top_title_new);
        ivTopBackNew = findViewById(R.id.iv_top_back_new);
        tvSsdDate = findViewById(R.id.tv_ssd_date);
        tvSsdEmpty = findViewById(R.id.tv_ssd_empty);
        lvSsdWorkTime = findViewById(R.id.lv_ssd_work_time);

        tvTopTitleNew.setText(getString(R.string.str_schedule_shop_details));
        ivTopBackNew.setOnClickListener(v -> finish());
        // A null or blank date shows an empty date line rather than the text null.
        tvSsdDate.setText(StringUtil.isNull(date) ? "" : date);
        // The empty text stays hidden until a reply arrives, so when postWorkTime returns early
        // for lack of network the screen shows neither rows nor empty text.
        tvSsdEmpty.setVisibility(View.GONE);
        workTimeAdapter = new WorkTimeAdapter(this, workTimes);
        lvSsdWorkTime.setAdapter(workTimeAdapter);
    }

    /**
     * Same form fields as ScheduleActivity's day request: attendRecordMonth carries the full
     * yyyy-MM-dd, driverId picks the driver and isCheckRider is passed on as received.
     */
    private void postWorkTime() {
        // Without a connection no request is sent and only a toast appears; the list keeps its
        // empty starting state.
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(this, "请检查网络连接是否正常");
            return;
        }
        StringBuffer sb = new StringBuffer(ddsApp.getAppConfigInfo().getApplicationUrl());
        sb.append("/dds/driverWorkTimes/calendar");
        Map<String, String> params = new HashMap<String, String>();
        // Uses the application's IMEI when present, otherwise the one saved under "save_imei",
        // with "" as the default when none was saved.
        params.put("driverIMEI", StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(this, "save_imei", "") : ddsApp.getImei());
        params.put("attendRecordMonth", StringUtil.isNull(date) ? "" : date.trim());
        // A missing flag is sent as "false", so the request always carries isCheckRider.
        params.put("isCheckRider", StringUtil.isNull(isCheckRider) ? "false" : isCheckRider);
        params.put("driverId", StringUtil.isNull(driverId) ? "" : driverId);
        Log.e("==post班表详情", sb + "" + params);
        VolleyRequestUtil.RequestPost(this, sb.toString(), "postScheduleShopDetails", params, new VolleyListenerInterface(
                this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public String onMySuccess(String result) {
                // The reply text passes through StringUtil.formatJSON before parsing; a parse
                // failure reaches the handler as a failure with no text.
                String formatJsonStr = StringUtil.formatJSON(result);
                Log.e("==post班表详情", formatJsonStr + "");
                try {
                    JSONObject object = new JSONObject(formatJsonStr);
                    Message message = new Message();
                    // Any result other than "true", including a missing key, is a failure whose
                    // text is the server's "msg".
                    if (TRUE_STR.equals(object.optString("result"))) {
                        message.what = SUCCESS_WORK_TIME_0;
                        message.obj = object;
                    } else {
                        message.what = FAIL_WORK_TIME_1;
                        message.obj = object.optString("msg");
                    }
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(FAIL_WORK_TIME_1);
                }
                return null;
            }

            @Override
            public void onMyError(VolleyError error) {
                handler.sendEmptyMessage(FAIL_WORK_TIME_1);
            }
        }, false);
    }

    /**
     * "workTime" is an array of string arrays; column 0 is the time slot text, as ScheduleActivity
     * shows it. A missing array is treated as an empty day.
     */
    private void showWorkTime(JSONObject result) {
        JSONArray workTime = result.optJSONArray("workTime");
        int length = workTime == null ? 0 : workTime.length();
        // Example: workTime [["08:00-12:00"],["14:00-18:00"]] gives two rows of one column each,
        // listed as 第1时间段 and 第2时间段.
        String[][] rows = new String[length][];
        for (int i = 0; i < length; i++) {
            // An element that is not an array becomes a zero-length row, which the list shows with
            // an empty time text.
            JSONArray row = workTime.optJSONArray(i);
            int rowLength = row == null ? 0 : row.length();
            rows[i] = new String[rowLength];
            for (int j = 0; j < rowLength; j++) {
                rows[i][j] = row.optString(j);
            }
        }
        // The new array replaces the old one rather than being merged, so each reply shows only
        // its own slots.
        workTimes = rows;
        workTimeAdapter.setData(workTimes);
        // The empty text is shown exactly when the reply has no rows.
        tvSsdEmpty.setVisibility(length == 0 ? View.VISIBLE : View.GONE);
    }

    private class WorkTimeAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private String[][] listData;

        public WorkTimeAdapter(Context context, String[][] listData) {
            this.inflater = LayoutInflater.from(context);
            this.listData = listData;
        }

        /**
         * Swaps the whole array and redraws; the activity calls this on every reply, success or
         * failure.
         */
        public void setData(String[][] listData) {
            this.listData = listData;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null array counts as zero rows.
            return listData == null ? 0 : listData.length;
        }

        @Override
        public Object getItem(int position) {
            return listData[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // A recycled row and its ViewHolder are reused when the list supplies one, so
            // findViewById runs only once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_schedule_shop_details, parent, false);
                holder.tv_item_ssd_index = (TextView) view.findViewById(R.id.tv_item_ssd_index);
                holder.tv_item_ssd_time = (TextView) view.findViewById(R.id.tv_item_ssd_time);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            String[] row = listData[position];
            // position is zero-based, so position 0 is labelled 第1时间段：.
            holder.tv_item_ssd_index.setText("第" + (position + 1) + "时间段：");
            // Only column 0 is shown; a zero-length row shows a blank time.
            holder.tv_item_ssd_time.setText(row.length > 0 ? row[0] : "");
            return view;
        }
    }

    /**
     * Holds a row's two text views and is stored as that row view's tag.
     */
    private class ViewHolder {
        TextView tv_item_ssd_index;
        TextView tv_item_ssd_time;
    }
}
