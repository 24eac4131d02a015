/*
 * Shows a month calendar of schedule data and, for the chosen day, a list of rows from the server.
 * Every request goes through postSignDetails, which posts the month, the day, the device IMEI,
 * isCheckRider and driverId, then passes the parsed reply to a Handler as a success or a failure
 * message. On success doSignSuccess marks days on MonthDateView, fills up to two lists through
 * RiderAdapter and shows at most one of them, chosen by isCheckRider. The arrow handlers, date
 * taps and the Handler share the fields date, texYear, texMonth and list. list is cleared before
 * each request and refilled from its reply.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.widget.calendar.MonthDateView;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排班日历页
 */
public class ScheduleActivity extends BaseActivity {

    /**
     * These fields are package-visible rather than private because ScheduleActivity_ViewBinding
     * assigns the views directly when ButterKnife.bind runs in onCreate. Each one is null before
     * that call and after unbind.
     */
    LinearLayout llTopLl;
    ImageView ivLeft;
    ImageView ivRight;
    TextView tvDateText;
    TextView tvWeekText;
    LinearLayout dateOperatorLl;
    MonthDateView mdSignMonthDateView;
    TextView tvToday;
    TextView tvScheDriver;
    TextView tvScheDa;
    LinearLayout llScheQi;
    ListView lvScheDrivers;
    ListView lvScheRider;
    LinearLayout llScheRiders;
    private final String SIGN_OUT_Y = "Y";
    private final String SIGN_OUT_N = "N";
    private final int SIGN_SUCCESS_0 = 0;
    private final int SIGN_FAIL_1 = 1;
    private final int SIGN_TEXL_2 = 2;
    private final int CHECK_DAY_1 = 1;

    /**
     * Holds the text read from tvDateText, or today's yyyy-MM before the first reply. The detail
     * tap in RiderAdapter appends the selected day to it.
     */
    private String date;
    private String driverId;
    /**
     * One entry per element of the reply's data array, copied in order.
     */
    private int[] listSign;
    private String workTimeProportion;
    private String driverNum;
    /**
     * Today's year, month (1 to 12) and day, fixed in onCreate. onViewClicked compares them with
     * texYear and texMonth.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private int texYear;//当前日历年
    private int texMonth;//当前日历月份
    /**
     * Compared with "true" in several places: initView uses it to pick the header text,
     * doSignSuccess to choose which list to show, and RiderAdapter to decide how each row is
     * filled. It is also sent to the server unchanged.
     */
    private String isCheckRider;
    private String shopName;
    private RiderAdapter qAdapter;
    /**
     * Rows from the reply's workTime array, each DRIVER_LENGTH_6 slots wide, shown in lvScheRider
     * through qAdapter.
     */
    private String[][] riderS;
    /**
     * Rows from driverDataList, shown in lvScheDrivers through riderAdapter. Slots that a row does
     * not supply stay null.
     */
    private String[][] datasS;
    private RiderAdapter riderAdapter;

    private final String TRUE_STR = "true";
    /**
     * 1-based day numbers whose data value is positive, passed to setDaysHasThingList. It is
     * cleared before each request and before each allowed arrow move, so it only holds days from
     * the latest reply.
     */
    private List<Integer> list = new ArrayList<Integer>();
    /**
     * Built in a field initializer while the activity is created on the main thread, so it is
     * bound to the main looper and every case below may touch views. Returning false lets the
     * Handler's own handleMessage run as well, which does nothing for a plain Handler.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SIGN_SUCCESS_0:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    doSignSuccess(jsonObject);
                    break;
                // Used both for server or network failures and for arrow taps outside the allowed
                // range. In every case it redraws the calendar and hides both lists.
                case SIGN_FAIL_1:
                    if (!StringUtil.isNull(msg.obj)) {
                        String str = (String) msg.obj;
                    }
                    mdSignMonthDateView.invalidate();
                    lvScheDrivers.setVisibility(View.GONE);
                    lvScheRider.setVisibility(View.GONE);
                    break;
                // Posted after an arrow tap has moved the calendar. It re-reads the shown month
                // from tvDateText so texYear and texMonth follow it, then requests that month with
                // the day still selected.
                case SIGN_TEXL_2:
                    date = tvDateText.getText().toString();
                    // The substrings assume the text starts with a four-digit year, one separator
                    // and a two-digit month. For example, "2024-03" gives texYear 2024 and
                    // texMonth 3.
                    texYear = Integer.parseInt(date.substring(0, 4));
                    texMonth = Integer.parseInt(date.substring(5, 7));
                    int mSelDay = mdSignMonthDateView.getmSelDay();
                    postSignDetails(date, mSelDay, isCheckRider, driverId);
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound view fields are null until this call, so initView and every later step must
        // come after it.
        ButterKnife.bind(this);
        isCheckRider = getIntent().getStringExtra("isCheckRider");
        driverId = getIntent().getStringExtra("driverId");
        shopName = getIntent().getStringExtra("schedule_shop");
        initView();

        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The navigation limits in onViewClicked are measured from today, so the shown month
        // starts as today's month.
        texYear = currentYear;
        texMonth = currentMonth;
        // Hands both header TextViews to the calendar. Later code reads the shown month back from
        // tvDateText.
        mdSignMonthDateView.setTextView(tvDateText, tvWeekText);
        Date d1 = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
        date = df.format(d1);
        // The first request sends the yyyy-MM of today plus currentDay, e.g. "2024-03-05"; later
        // requests send the yyyy-MM from tvDateText instead.
        postSignDetails(date, currentDay, isCheckRider, driverId);

        mdSignMonthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                // Sends a request only when getmSelDay() is at least 1. The tapped day goes out
                // with the month currently shown in tvDateText.
                if (mdSignMonthDateView.getmSelDay() - 1 > -1) {
                    String date = tvDateText.getText().toString();
                    Log.e("11", date);
                    Log.e("2", mdSignMonthDateView.getmSelDay() + "");
                    postSignDetails(date, mdSignMonthDateView.getmSelDay(), isCheckRider, driverId);
                }
            }
        });

    }

    private void initView() {
        // Both lists and llScheQi start hidden. doSignSuccess decides which one to show once a
        // reply arrives.
        llScheQi.setVisibility(View.GONE);
        lvScheDrivers.setVisibility(View.GONE);
        lvScheRider.setVisibility(View.GONE);
        if (TRUE_STR.equals(isCheckRider)) {
            tvToday.setText(shopName);
        } else {
            tvToday.setText("");
        }
    }

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_schedule;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.str_account_schedule;
    }

    /**
     * With no network connection it shows a toast and sends nothing, leaving the screen as it was.
     * Otherwise it posts to the calendar endpoint and routes the reply into the Handler. A result
     * of "true" goes to SIGN_SUCCESS_0 with the whole JSON object, any other result goes to
     * SIGN_FAIL_1 with its msg, and a parse error or network error goes to SIGN_FAIL_1 with no
     * payload.
     */
    private void postSignDetails(String date, int selDay, String isCheckRider, String driverIdStr) {
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(this, "请检查网络连接是否正常");
            return;
        }
        String url = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        String dateStr = date.trim();
        // A negative selDay sends the month alone, and days 1 to 9 get a leading zero. For
        // example, "2024-03" with 5 becomes "2024-03-05", and with 12 it becomes "2024-03-12". A
        // selDay of 0 is appended as is, giving "2024-03-0".
        if (selDay > -1) {
            if (selDay > 0 && selDay < 10) {
                dateStr = dateStr + "-" + 0 + selDay;
            } else {
                dateStr = dateStr + "-" + selDay;
            }
        }
        StringBuffer sb = new StringBuffer(url);
        sb.append("/dds/driverWorkTimes/calendar");
        // doSignSuccess only appends to list, so without this clear the days from earlier replies
        // would pile up.
        list.clear();
        TDApplication newInstance1 = (TDApplication) getApplication();
        Map<String, String> params = new HashMap<String, String>();
        // Uses the IMEI from ManagerUtil when that is non-empty, and otherwise the one returned by
        // ddsApp.getImei().
        if (StringUtil.isNull(ManagerUtil.getIMEI(this))) {
            params.put("driverIMEI", ddsApp.getImei());
        } else {
            params.put("driverIMEI", ManagerUtil.getIMEI(this));
        }
        params.put("attendRecordMonth", dateStr);
        params.put("isCheckRider", isCheckRider);
        params.put("driverId", driverIdStr);
        Log.e("==post班表日历", sb + "");
        VolleyRequestUtil.RequestPost(this, sb.toString(), "postSignDetails", params, new VolleyListenerInterface(
                this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public String onMySuccess(String result) {
                String formatJsonStr = StringUtil.formatJSON(result);
                Log.e("==post班表日历", formatJsonStr + "");
                try {
                    JSONObject object = new JSONObject(formatJsonStr);
                    String reslut = object.optString("result");
                    String msg = object.optString("msg");
                    Message message = new Message();
                    // Only the exact string "true" counts as success. Any other value goes to the
                    // failure branch, including a missing result, which optString returns as an
                    // empty string.
                    if (TRUE_STR.equals(reslut)) {
                        message.what = SIGN_SUCCESS_0;
                        message.obj = object;
                    } else {
                        message.what = SIGN_FAIL_1;
                        message.obj = object.optString("msg");
                    }
                    // The reply is posted rather than handled inline, so doSignSuccess and the
                    // view updates run on the Handler's looper.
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
     * Works in four steps: it marks days from data, builds the two row tables, refreshes date,
     * texYear and texMonth from tvDateText, then updates the calendar, the header counts and list
     * visibility. A JSONException from getInt or getString stops the rest, so steps already done
     * keep their new state and later steps keep the old one.
     */
    private void doSignSuccess(JSONObject result) {
        try {
            String msg = result.optString("msg");
            workTimeProportion = result.optString("workTimeProportion");
            driverNum = result.optString("driverNum");
            JSONArray driverDataList = result.optJSONArray("driverDataList");
            JSONArray workTime = result.optJSONArray("workTime");
            int driaverLength = driverDataList.length();
            int worklength = workTime.length();
            JSONArray data = result.optJSONArray("data");
            int length = data.length();
            listSign = new int[length];
            // For example, data [0, 2, 0, 1] gives listSign {0, 2, 0, 1} and adds days 2 and 4 to
            // list.
            for (int i = 0; i < length; i++) {
                listSign[i] = data.getInt(i);
                if (data.getInt(i) > 0) {
                    list.add(i + 1);
                } else {
                    int day = data.getInt(i);
                }
            }

            // An empty driverDataList leaves datasS and the adapter of lvScheDrivers as they were.
            // The visibility code below then keeps that list hidden.
            if (driaverLength != 0) {
                // Each row has DRIVER_LENGTH_6 slots. In isCheckRider mode RiderAdapter reads
                // columns 0 to 4.
                datasS = new String[driaverLength][DRIVER_LENGTH_6];
                for (int i = 0; i < driaverLength; i++) {
                    JSONArray optJSONArray = driverDataList.optJSONArray(i);
                    int length1 = optJSONArray.length();
                    for (int j = 0; j < length1; j++) {
                        datasS[i][j] = optJSONArray.getString(j);
                    }
                }
                riderAdapter = new RiderAdapter(this, datasS);
                lvScheDrivers.setAdapter(riderAdapter);
                riderAdapter.notifyDataSetChanged();
            }
            // Same copying for workTime, which feeds lvScheRider. In the other mode RiderAdapter
            // reads only column 0 of these rows.
            if (worklength != 0) {
                riderS = new String[worklength][DRIVER_LENGTH_6];
                for (int i = 0; i < worklength; i++) {
                    JSONArray optJSONArray = workTime.optJSONArray(i);
                    int length1 = optJSONArray.length();
                    for (int j = 0; j < length1; j++) {
                        riderS[i][j] = optJSONArray.getString(j);
                    }
                }
                qAdapter = new RiderAdapter(this, riderS);
                lvScheRider.setAdapter(qAdapter);
                qAdapter.notifyDataSetChanged();
            }

            // Keeps date and the navigation fields in step with the calendar header after each
            // reply, using the same substring layout as the SIGN_TEXL_2 case.
            date = tvDateText.getText().toString();
            texYear = Integer.parseInt(date.substring(0, 4));
            texMonth = Integer.parseInt(date.substring(5, 7));

            mdSignMonthDateView.invalidate();
            mdSignMonthDateView.setDaysHasThingList(list);
            tvScheDriver.setText(driverNum + "人");
            tvScheDa.setText(workTimeProportion);

            ToastUtil.showShort(this, msg);
            // When isCheckRider is "true", only lvScheDrivers can be shown, together with
            // llScheQi. Otherwise only lvScheRider can be shown and llScheQi stays hidden. Either
            // list is shown only when its array had rows.
            if (TRUE_STR.equals(isCheckRider)) {
                llScheQi.setVisibility(View.VISIBLE);
                if (driaverLength == 0) {
                    lvScheDrivers.setVisibility(View.GONE);
                    lvScheRider.setVisibility(View.GONE);
                } else {
                    lvScheDrivers.setVisibility(View.VISIBLE);
                    lvScheRider.setVisibility(View.GONE);
                }
            } else {
                llScheQi.setVisibility(View.GONE);
                if (worklength == 0) {
                    lvScheDrivers.setVisibility(View.GONE);
                    lvScheRider.setVisibility(View.GONE);
                } else {
                    lvScheDrivers.setVisibility(View.GONE);
                    lvScheRider.setVisibility(View.VISIBLE);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * This is an instance field, so it already holds 6 when doSignSuccess runs, even though it is
     * declared after that method.
     */
    private int DRIVER_LENGTH_6 = 6;

    /**
     * Limits browsing to one month either side of today. Left moves back only while the shown
     * month is today's month or later, so from March it reaches February and then stops. Right
     * moves forward only while the shown month is today's month or earlier, so from March it
     * reaches April and then stops. Across a year end the year comparison decides: if today is in
     * January, December of last year has texYear below currentYear, so left is refused.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                if (currentYear < texYear) {
                    list.clear();
                    // list is cleared before the move so that no days from the old month stay
                    // marked. SIGN_TEXL_2 then reads the new month back from tvDateText and
                    // requests it.
                    mdSignMonthDateView.onLeftClick();
                    handler.sendEmptyMessage(SIGN_TEXL_2);

                } else if (currentYear == texYear) {
                    if (currentMonth < texMonth) {
                        list.clear();
                        mdSignMonthDateView.onLeftClick();
                        handler.sendEmptyMessage(SIGN_TEXL_2);
                    } else if (currentMonth == texMonth) {
                        list.clear();
                        mdSignMonthDateView.onLeftClick();
                        handler.sendEmptyMessage(SIGN_TEXL_2);
                    } else if (currentMonth > texMonth) {
                        // Refused moves go through SIGN_FAIL_1, which redraws the calendar and
                        // hides both lists without changing texYear or texMonth.
                        Message message = new Message();
                        message.what = SIGN_FAIL_1;
                        message.obj = "只能看到上个月哦";
                        handler.sendMessage(message);
                    }
                } else if (currentYear > texYear) {
                    Message message = new Message();
                    message.what = SIGN_FAIL_1;
                    message.obj = "只能看到上个月哦";
                    handler.sendMessage(message);
                }
                break;
            case R.id.iv_right:
                if (currentYear > texYear) {
                    list.clear();
                    mdSignMonthDateView.onRightClick();
                    handler.sendEmptyMessage(SIGN_TEXL_2);
                } else if (currentYear == texYear) {
                    if (currentMonth < texMonth) {
                        Message message = new Message();
                        message.what = SIGN_FAIL_1;
                        message.obj = "只能查看到下个月哦";
                        handler.sendMessage(message);
                    } else if (currentMonth == texMonth) {
                        list.clear();
                        mdSignMonthDateView.onRightClick();
                        handler.sendEmptyMessage(SIGN_TEXL_2);
                    } else if (currentMonth > texMonth) {
                        list.clear();
                        mdSignMonthDateView.onRightClick();
                        handler.sendEmptyMessage(SIGN_TEXL_2);

                    }
                } else {
                    Message message = new Message();
                    message.what = SIGN_FAIL_1;
                    message.obj = "只能查看到下个月哦";
                    handler.sendMessage(message);
                }
                break;
        }
    }


    /**
     * Serves both lists from a table of string rows, with one ListView item per row. How each item
     * is filled depends on the activity's isCheckRider, not on which list the adapter is attached
     * to.
     */
    private class RiderAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;
        private String[][] listDataR;

        public RiderAdapter(Context context, String[][] listData) {
            this.context = context;
            this.listDataR = listData;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return listDataR.length != 0 ? listDataR.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return listDataR[position];
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View view;
            // Usual view recycling: a new item is inflated and its four TextViews are cached in a
            // ViewHolder stored as the tag, and a recycled convertView reuses that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.account_hour_num_item_layout, parent, false);
                holder.tv_account_hournum_item_month = (TextView) view.findViewById(R.id.tv_account_hournum_item_month);
                holder.tv_account_hournum_item_hour = (TextView) view.findViewById(R.id.tv_account_hournum_item_hour);
                holder.tv_account_hournum_item_num = (TextView) view.findViewById(R.id.tv_account_hournum_item_num);
                holder.tv_account_hournum_item_money = (TextView) view.findViewById(R.id.tv_account_hournum_item_money);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            if (TRUE_STR.equals(isCheckRider)) {
                holder.tv_account_hournum_item_month.setText(listDataR[position][0]);
                holder.tv_account_hournum_item_hour.setText(listDataR[position][1]);
                holder.tv_account_hournum_item_num.setText(listDataR[position][3]);
                holder.tv_account_hournum_item_money.setVisibility(View.GONE);

                // Column 2 selects the colour of column 1: white when it is "0", red for any other
                // value.
                if ("0".equals(listDataR[position][2])) {
                    holder.tv_account_hournum_item_hour.setTextColor(getResources().getColor(com.yyydjk.library.R.color.white));
                } else {
                    holder.tv_account_hournum_item_hour.setTextColor(getResources().getColor(R.color.red));
                }
                // A fresh listener is set on every bind. This replaces any listener left on a
                // recycled item, so a tap always opens details for the current position.
                holder.tv_account_hournum_item_hour.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds yyyy-MM-dd from date and the day selected on the calendar; for
                        // example, "2024-03" with day 7 gives "2024-03-07". It then opens
                        // ScheduleShopDetailsActivity with column 4 as driverId and leaveType
                        // "10".
                        String strDate = date;
                        String dateStr;
                        int day = mdSignMonthDateView.getmSelDay();
                        if (day < 10) {
                            dateStr = date + "-" + "0" + day;
                        } else {
                            dateStr = date + "-" + mdSignMonthDateView.getmSelDay();
                        }
                        String driverIds = listDataR[position][4];
                        Intent intent = new Intent(ScheduleActivity.this, ScheduleShopDetailsActivity.class);
                        intent.putExtra("Date", dateStr);
                        intent.putExtra("driverId", driverIds);
                        intent.putExtra("leaveType", "10");
                        intent.putExtra("isCheckRider", isCheckRider);
                        ScheduleActivity.this.startActivity(intent);
                    }
                });

            } else {
                // In the other mode each row is one time period, labelled by its 1-based position,
                // so the first row reads 第1时间段：, and column 0 is its value.
                holder.tv_account_hournum_item_month.setText("第" + (position+1) + "时间段：");
                holder.tv_account_hournum_item_hour.setText(listDataR[position][0]);
                holder.tv_account_hournum_item_num.setVisibility(View.GONE);
                holder.tv_account_hournum_item_money.setVisibility(View.GONE);
            }

            return view;
        }
    }

    private class ViewHolder {
        TextView tv_account_hournum_item_month;
        TextView tv_account_hournum_item_hour;
        TextView tv_account_hournum_item_num;
        TextView tv_account_hournum_item_money;
    }
}
