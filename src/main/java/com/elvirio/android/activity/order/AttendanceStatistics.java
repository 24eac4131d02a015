/*
 * Shows a driver's attendance: a month calendar with a colour mark for each day, five monthly
 * exception counters, and a list of the schedule entries for one chosen day. Two server calls feed
 * the screen: a GET for month statistics, sent when the screen starts and on every month change,
 * and a POST for one day's schedule, sent for today at start and again on every day selection.
 * Each Volley callback only parses the outer JSON and posts a Message to signHandle, whose
 * callback updates the views. dataList is shared by reference with SchduleAdapter, and
 * scrollMonth/scrollYear decide which month the calendar marks are drawn into.
 */
package com.elvirio.android.activity.order;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.pojo.schedule.DriverSchedule;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.widget.ScrollListView;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤统计
 */
public class AttendanceStatistics extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {


    @BindView(R.id.iv_aas_left)
    ImageView ivAasLeft;
    @BindView(R.id.cv_ass_rili)
    CalendarView cvAssRili;
    @BindView(R.id.tv_aas_month)
    TextView tvAasMonth;
    @BindView(R.id.tv_aas_late)
    TextView tvAasLate;
    @BindView(R.id.tv_aas_leave_early)
    TextView tvAasLeaveEarly;
    @BindView(R.id.tv_aas_nosign)
    TextView tvAasNosign;
    @BindView(R.id.tv_aas_offsign)
    TextView tvAasOffsign;
    @BindView(R.id.tv_aas_absence)
    TextView tvAasAbsence;
    @BindView(R.id.iv_aas_right)
    ImageView ivAasRight;
    @BindView(R.id.ll_top_all_new)
    LinearLayout llTopNew;
    @BindView(R.id.iv_top_fun_img)
    ImageView ivTopFunctionNew;
    @BindView(R.id.tv_top_title_new)
    TextView tvTopTitleNew;
    @BindView(R.id.tv_ass_today)
    TextView tvAssToday;
    @BindView(R.id.tv_ass_today_onth)
    TextView tvAssTodayOnth;
    @BindView(R.id.lv_ass_attendance_data)
    ScrollListView lvAssAttendanceData;
    @BindView(R.id.ll_ass_no_attendance)
    LinearLayout llAssNoAttendance;

    /**
     * What codes for signHandle; handleMessage switches on them, so the values must stay distinct.
     * FAIL_REQUEST is shared by both requests for a network error or a JSON parse error.
     */
    private final int GET_DRIVER_SCHDULE_SUCCESS = 8;
    private final int GET_DRIVER_SCHDULE_FAIL = 9;
    private final int GET_DRIVER_ATTENDANCE_SUCCESS = 10;
    private final int GET_DRIVER_ATTENDANCE_FAIL = 12;
    private final int FAIL_REQUEST = 11;

    /**
     * Created once and never reassigned, because SchduleAdapter keeps this same reference.
     * onCalendarSelect clears it, and showSchduleData appends one entry per schedule item.
     */
    private List<DriverSchedule> dataList = new ArrayList<>();
    private SchduleAdapter adapter;
    /**
     * Two-digit month text from the last onMonthChange, such as "03". It stays null until the
     * first month change, and showAttendance tests it to choose between this state and the
     * calendar's current month.
     */
    private String scrollMonth;
    private int scrollYear;


    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_attendance_statistics;

    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.attendance_statistics;

    }

    /**
     * The Handler is built during activity construction, so its callback runs on that thread's
     * looper, and the view updates happen there rather than inside the network callbacks.
     * FAIL_REQUEST leaves the screen as it was. Returning false lets the Handler's own
     * handleMessage run afterwards.
     */
    private Handler signHandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            JSONObject object;
            switch (msg.what) {
                case GET_DRIVER_ATTENDANCE_SUCCESS:

                    // obj is the whole response object with "result", "msg" and "data", not only
                    // the data part.
                    object = (JSONObject) msg.obj;
                    showAttendance(object);

                    break;

                case FAIL_REQUEST:


                    break;
                case GET_DRIVER_ATTENDANCE_FAIL:
                    // obj is the server's "msg" text; optString makes it an empty string when the
                    // key is absent.
                    String message = (String) msg.obj;
                    ToastUtil.showShort(AttendanceStatistics.this, message);
                    break;
                case GET_DRIVER_SCHDULE_SUCCESS:
                    object = (JSONObject) msg.obj;
                    showSchduleData(object);
                    break;
                case GET_DRIVER_SCHDULE_FAIL:
                    // A failed day query shows the empty-state layout instead of the list.
                    llAssNoAttendance.setVisibility(View.VISIBLE);
                    lvAssAttendanceData.setVisibility(View.GONE);

                    break;

            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: super.onCreate comes first, then bind so the view fields exist, then
        // initView, which registers the calendar listeners and requests month statistics, and
        // finally the request for today's schedule.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
        // Builds today's query day as year-MM-dd with a padded month and day; for example, month 3
        // and day 7 give "...-03-07".
        getSelectSchdule(cvAssRili.getCurYear() + "-" + formatDate(cvAssRili.getCurMonth()) + "-" + formatDate(cvAssRili.getCurDay()));
        istoday(cvAssRili.getCurYear() + "-" + formatDate(cvAssRili.getCurMonth()) + "-" + formatDate(cvAssRili.getCurDay()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 所选出勤是否是今天
     *
     * @param time
     * @return
     */
    private boolean istoday(String time) {
        // Formats the current system time with yyyy-MM-dd and compares the strings, so a match
        // needs the same zero padding: "...-03-07" can match, "...-3-7" never does.
        long l = System.currentTimeMillis();
        Date date = new Date(l);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String today = format.format(date);
        if (time.equals(today)) {
            return true;
        } else {
            return false;
        }


    }

    private void showSchduleData(JSONObject obj) {
        // Expects data.driverSchedulingInfo to be an array whose items each hold an
        // attendanceException object and a workTimeInfo object.
        JSONObject data = obj.optJSONObject("data");
        JSONArray driverschduleArray = data.optJSONArray("driverSchedulingInfo");
        // An empty array shows the empty-state layout and adds nothing to dataList.
        if (driverschduleArray.length() <= 0) {
            llAssNoAttendance.setVisibility(View.VISIBLE);
            lvAssAttendanceData.setVisibility(View.GONE);

        } else {
            llAssNoAttendance.setVisibility(View.GONE);
            lvAssAttendanceData.setVisibility(View.VISIBLE);
            // Each item becomes one DriverSchedule. The flags stay as raw strings, and optString
            // turns a missing key into "", which the adapter treats like "not true".
            for (int i = 0; i < driverschduleArray.length(); i++) {
                JSONObject driverschdule = driverschduleArray.optJSONObject(i);

                //attendanceException
                JSONObject attendanceException = driverschdule.optJSONObject("attendanceException");
                DriverSchedule schduleSingle = new DriverSchedule();
                String isAttendanceRecord = driverschdule.optString("isAttendanceRecord");
                String isAbsenteeism = attendanceException.optString("isAbsenteeism");
                String isLackWorkCard = attendanceException.optString("isLackWorkCard");
                String isLate = attendanceException.optString("isLate");
                String isLeaveEarly = attendanceException.optString("isLeaveEarly");
                String isWorkCardMissing = attendanceException.optString("isWorkCardMissing");
                String lateTime = attendanceException.optString("lateTime");
                String leaveEarlyTime = attendanceException.optString("leaveEarlyTime");
                schduleSingle.setIsAttendanceRecord(isAttendanceRecord);
                schduleSingle.setIsAbsenteeism(isAbsenteeism);
                schduleSingle.setIsLackWorkCard(isLackWorkCard);
                schduleSingle.setIsLate(isLate);
                schduleSingle.setIsLeaveEarly(isLeaveEarly);
                schduleSingle.setIsWorkCardMissing(isWorkCardMissing);
                schduleSingle.setLateTime(lateTime);
                schduleSingle.setLeaveEarlyTime(leaveEarlyTime);

                //Worktimeinfo
                JSONObject worktimeinfo = driverschdule.optJSONObject("workTimeInfo");
                DriverSchedule.WorkTimeInfo workTimeInfo = new DriverSchedule.WorkTimeInfo();

                String customerName = worktimeinfo.optString("customerName");
                String driverId = worktimeinfo.optString("driverId");
                String driverName = worktimeinfo.optString("driverName");
                String driverWorkTimeHeaderId = worktimeinfo.optString("driverWorkTimeHeaderId");
                // optInt yields 0 when the key is missing or not numeric.
                int fullTimeWork = worktimeinfo.optInt("fullTimeWork");
                int isAcrossDay = worktimeinfo.optInt("isAcrossDay");
                String overTime = worktimeinfo.optString("overTime");
                String startTime = worktimeinfo.optString("startTime");
                String tid = worktimeinfo.optString("tid");
                String workDate = worktimeinfo.optString("workDate");
                String workMonth = worktimeinfo.optString("workMonth");
                workTimeInfo.setCustomerName(customerName);
                workTimeInfo.setDriverId(driverId);
                workTimeInfo.setDriverName(driverName);
                workTimeInfo.setDriverWorkTimeHeaderId(driverWorkTimeHeaderId);
                workTimeInfo.setFullTimeWork(fullTimeWork);
                workTimeInfo.setIsAcrossDay(isAcrossDay);
                workTimeInfo.setOverTime(overTime);
                workTimeInfo.setStartTime(startTime);
                workTimeInfo.setTid(tid);
                workTimeInfo.setWorkDate(workDate);
                workTimeInfo.setWorkMonth(workMonth);

                schduleSingle.setWorkTimeInfo(workTimeInfo);

                // Appends and never replaces; the list holds only the current day because
                // onCalendarSelect empties it before each new day request.
                dataList.add(schduleSingle);


            }

            // The adapter is created once, on the first non-empty response, and after that it is
            // only notified. The list is emptied and the adapter notified when a day is picked.
            if (adapter != null) {
                adapter.notifyDataSetChanged();

            } else {
                adapter = new SchduleAdapter(this, dataList);
                lvAssAttendanceData.setAdapter(adapter);


            }
        }


    }

    /**
     * Prepares the screen: hides the top function icon, registers this activity for day selection
     * and month changes, fills the header labels for the calendar's current date, and starts the
     * month statistics request.
     */
    private void initView() {
        ivTopFunctionNew.setVisibility(View.INVISIBLE);
        cvAssRili.setOnCalendarSelectListener(this);
        cvAssRili.setOnMonthChangeListener(this);
        String text = "";
        // Same zero padding as formatDate: 3 gives "03", 11 gives "11".
        if (cvAssRili.getCurMonth() < 10) {
            text = "0" + cvAssRili.getCurMonth();
        } else {
            text = cvAssRili.getCurMonth() + "";
        }
        // These labels use the unpadded month and day, while onCalendarSelect pads them; for
        // example, March shows "3月" here but "03月" after a day is picked.
        tvAssToday.setText(cvAssRili.getCurYear() + "年" + cvAssRili.getCurMonth() + "月" + cvAssRili.getCurDay() + "日");
        tvAssTodayOnth.setText(cvAssRili.getCurYear() + "年" + cvAssRili.getCurMonth() + "月");

        tvAasMonth.setText(cvAssRili.getCurMonth() + "月统计");

        // queryMonth takes the year-MM form, such as "...-03".
        getDriverAttendance(cvAssRili.getCurYear() + "-" + text);
    }

    /**
     * Fills the five counters from data.exceptionCount and marks the days listed in
     * data.attendanceInfoMap on the calendar.
     */
    private void showAttendance(JSONObject object) {
        JSONObject data = object.optJSONObject("data");
        JSONObject exceptionCount = data.optJSONObject("exceptionCount");
        String absenteeismCount = exceptionCount.optString("absenteeismCount");
        String lateCount = exceptionCount.optString("lateCount");
        // The key is read exactly as "LeaveEarlyCount", with a capital L, unlike the other count
        // keys.
        String leaveEarlyCount = exceptionCount.optString("LeaveEarlyCount");
        String afterWorkLackCardCount = exceptionCount.optString("afterWorkLackCardCount");
        String goWorkpLackCardCount = exceptionCount.optString("goWorkpLackCardCount");
        // The year follows the same rule as the month below, so the two always come from the same
        // source.
        int year = StringUtil.isNull(scrollMonth) ? cvAssRili.getCurYear() : scrollYear;
        int month = 0;

        // Until the user scrolls, scrollMonth is null, so the calendar's current month is used.
        // After any scroll, the stored year and month win, so the scheme marks land on the month that was
        // requested.
        if (StringUtil.isNull(scrollMonth)) {
            month = cvAssRili.getCurMonth();
        } else {
            month = Integer.parseInt(scrollMonth);
        }


        // Each counter is set only when its value is non-empty; an empty value leaves the number
        // already on screen.
        if (!StringUtil.isNull(absenteeismCount)) {
            tvAasAbsence.setText(absenteeismCount);
        }
        if (!StringUtil.isNull(lateCount)) {
            tvAasLate.setText(lateCount);
        }
        if (!StringUtil.isNull(leaveEarlyCount)) {
            tvAasLeaveEarly.setText(leaveEarlyCount);
        }
        if (!StringUtil.isNull(afterWorkLackCardCount)) {
            tvAasNosign.setText(afterWorkLackCardCount);
        }
        if (!StringUtil.isNull(goWorkpLackCardCount)) {
            tvAasOffsign.setText(goWorkpLackCardCount);
        }
        // Each element carries specificDay as year-MM-dd text and specificStatus as a status word.
        JSONArray attendanceInfoArrays = data.optJSONArray("attendanceInfoMap");

        if (attendanceInfoArrays.length() > 0) {
            Map<String, Calendar> map = new HashMap<>();
            for (int i = 0; i < attendanceInfoArrays.length(); i++) {
                JSONObject attendanceInfoSingle = attendanceInfoArrays.optJSONObject(i);
                String specificStatus = attendanceInfoSingle.optString("specificStatus");
                String specificDay = attendanceInfoSingle.optString("specificDay");
                // Only the day number is taken from specificDay; the year and month come from the
                // state chosen above, not from the string.
                if (!StringUtil.isNull(specificDay)) {
                    //对specificDay进行处理转化
                    int dayText = getDayText(specificDay);
                    // Three status words map to three scheme colours; any other status gets no
                    // mark for that day.
                    if ("exception".equals(specificStatus)) {
                        // The map key is the marker's toString(), so two entries for the same day
                        // keep only the last one. Two equal Calendar objects are built, one for
                        // the key and one for the value.
                        map.put(getSchemeCalendar(year, month, dayText, 0xFFDF1356, "").toString(),
                                getSchemeCalendar(year, month, dayText, 0xFFDF1356, ""));

                    } else if ("notOnDuty".equals(specificStatus)) {
                        map.put(getSchemeCalendar(year, month, dayText, 0xFF13ACF0, "").toString(),
                                getSchemeCalendar(year, month, dayText, 0xFF13ACF0, ""));

                    } else if ("normal".equals(specificStatus)) {
                        map.put(getSchemeCalendar(year, month, dayText, 0xFF40DB25, "").toString(),
                                getSchemeCalendar(year, month, dayText, 0xFF40DB25, ""));

                    }
                }
            }
            // Runs only for a non-empty array; an empty array makes no setSchemeDate call at all.
            cvAssRili.setSchemeDate(map);

        }
    }

    /**
     * 日历请求的日子
     *
     * @param specificDay
     * @return
     */
    private int getDayText(String specificDay) {
        // Returns the number after the second dash: "...-03-07" finds the second dash, keeps "07"
        // and parses it to 7. With only one dash the second indexOf gives -1, the whole string is
        // parsed, and parseInt throws NumberFormatException.
        int monthIndex = specificDay.indexOf("-");
        System.out.println(monthIndex);
        int dayIndex = specificDay.indexOf("-", monthIndex + 1);
        String substring = specificDay.substring(dayIndex + 1);

        int day = Integer.parseInt(substring);
        return day;
    }

    /**
     * 获取司机的考勤信息
     *
     * @param date
     */
    private void getDriverAttendance(String date) {

        // The URL is the configured application URL plus /m/attendance/count/2 with imei and
        // queryMonth query parameters.
        TDApplication context = (TDApplication) getApplicationContext();
        String applicationUrl = context.getAppConfigInfo().getApplicationUrl();
        StringBuffer sBuffer = new StringBuffer(applicationUrl);
        //  /m/attendance/count/2?imei={imei}&queryMonth={queryMonth}
        sBuffer.append("/m/attendance/count");
        sBuffer.append("/" + 2);
        sBuffer.append("?imei=");
        // Uses the application's IMEI, or the value stored under "save_imei" (default "") when the
        // application's value is null or empty.
        sBuffer.append(StringUtil.isNull(context.getImei()) ? SharedPreferencesUtil.getString(this, "save_imei", "") : context.getImei());
        sBuffer.append("&queryMonth=");
        sBuffer.append(date);

        Log.e("骑手考勤信息sb", sBuffer + "");
        VolleyRequestUtil.RequestGet(this, sBuffer.toString(), "driverattendanceinfo",
                new VolleyListenerInterface(AttendanceStatistics.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {


                    @Override
                    public void onMyError(VolleyError error) {
                        // A transport error posts FAIL_REQUEST, so the counters and marks from the
                        // previous month remain on screen.
                        signHandle.sendEmptyMessage(FAIL_REQUEST);

                    }

                    @Override
                    public String onMySuccess(String result) {
                        // The callback never touches views itself; it hands the parsed object to
                        // signHandle.
                        result = StringUtil.formatJSON(result);
                        Log.e("骑手考勤信息str======", result + "");
                        JSONObject json = null;
                        try {
                            json = new JSONObject(result);
                            Message msg = new Message();
                            String jsonResponse = json.optString("result");
                            String message = json.optString("msg");
                            // Success needs "result" to read as "true"; optString also turns a
                            // JSON boolean true into "true", so both forms pass.
                            if ("true".equals(jsonResponse)) {
                                msg.what = GET_DRIVER_ATTENDANCE_SUCCESS;
                                msg.obj = json;
                            } else {
                                msg.what = GET_DRIVER_ATTENDANCE_FAIL;

                                msg.obj = message;

                            }
                            signHandle.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            signHandle.sendEmptyMessage(FAIL_REQUEST);

                        }
                        return result;
                    }
                }, false);
    }


    /**
     * The arrows move the calendar one month back or forward without animation; the new month's
     * statistics are requested from onMonthChange, not here.
     */
    @OnClick({R.id.iv_aas_left, R.id.iv_aas_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_aas_left:
                cvAssRili.scrollToPre(false);
                String leftMonth = formatDate(cvAssRili.getCurMonth());
                String leftDay = formatDate(cvAssRili.getCurDay());

                break;
            case R.id.iv_aas_right:
                cvAssRili.scrollToNext(false);
                break;
        }
    }

    /**
     * Pads values 1 to 9 to two digits (3 gives "03", 12 gives "12"); it is used for both months
     * and days in query strings.
     */
    private String formatDate(int curMonth) {
        String month = "";
        if (curMonth < 10) {
            month = "0" + curMonth;
        } else {
            month = curMonth + "";
        }
        return month;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * Called with the chosen date. It rebuilds the header labels with zero-padded month and day,
     * empties the schedule list, and requests that day's schedule.
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        String month = "";
        String day = "";
        int year = calendar.getYear();
        if (calendar.getMonth() < 10) {
            month = "0" + calendar.getMonth();
        } else {
            month = calendar.getMonth() + "";
        }
        if (calendar.getDay() < 10) {
            day = "0" + calendar.getDay();


        } else {
            day = calendar.getDay() + "";

        }
        tvAssToday.setText(year + "年" + month + "月" + day + "日");
        tvAssTodayOnth.setText(year + "年" + month + "月");

        tvAasMonth.setText(month + "月统计");
        // Clearing and notifying before the request removes the old day's rows at once, and keeps
        // the new response from being appended after them.
        dataList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // queryDay uses the same year-MM-dd form as the query built in onCreate.
        getSelectSchdule(year + "-" + month + "-" + day);

    }

    /**
     * Sends a POST to /m/attendance/count, without the "/2" used by the month query, with imei and
     * queryDay as parameters. The same IMEI fallback applies.
     */
    private void getSelectSchdule(String queryDay) {
        TDApplication context = (TDApplication) getApplicationContext();
        String applicationUrl = context.getAppConfigInfo().getApplicationUrl();
        StringBuffer sBuffer = new StringBuffer(applicationUrl);
        //  POST /m/attendance/count with imei and queryDay
        sBuffer.append("/m/attendance/count");
        Map<String, String> param = new HashMap<String, String>();
        param.put("imei", StringUtil.isNull(context.getImei()) ? SharedPreferencesUtil.getString(this, "save_imei", "") : context.getImei());
        param.put("queryDay", queryDay);

        Log.e("所选天班表信息sb", sBuffer + "");
        VolleyRequestUtil.RequestPost(this, sBuffer.toString(), "workdriverinfo", param,
                new VolleyListenerInterface(AttendanceStatistics.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMyError(VolleyError error) {
                        signHandle.sendEmptyMessage(FAIL_REQUEST);

                    }

                    @Override
                    public String onMySuccess(String result) {
                        result = StringUtil.formatJSON(result);
                        Log.e("所选班表信息str======", result + "");
                        JSONObject json = null;
                        try {
                            json = new JSONObject(result);
                            String jsonResponse = json.optString("result");
                            String rmessage = json.optString("msg");
                            Message msg = new Message();
                            // Same success test as the month query; a failure code makes the
                            // handler show the empty-state layout.
                            if ("true".equals(jsonResponse)) {
                                msg.what = GET_DRIVER_SCHDULE_SUCCESS;
                                msg.obj = json;

                            } else {
                                msg.what = GET_DRIVER_SCHDULE_FAIL;

                                msg.obj = rmessage;

                            }
                            signHandle.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            signHandle.sendEmptyMessage(FAIL_REQUEST);

                        }
                        return result;
                    }


                }, false);

    }

    /**
     * Row adapter over the activity's dataList. It holds the same list object, so clearing or
     * appending in the activity followed by notifyDataSetChanged is enough to refresh it.
     */
    class SchduleAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        private List<DriverSchedule> dataList;

        public SchduleAdapter(Context mContext, List<DriverSchedule> dataList) {
            inflater = LayoutInflater.from(mContext);
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id; rows have no stable id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchHolder holder;
            // View-holder reuse: a row view is inflated once, its child views are cached in the
            // tag, and a recycled convertView reuses that cached holder.
            if (convertView == null) {
                holder = new SearchHolder();

                convertView = inflater.inflate(R.layout.work_schdule_item, null);
                holder.tvSchduleDizhi = convertView.findViewById(R.id.tv_schdule_dizhi);
                holder.tvSchduleTime = convertView.findViewById(R.id.tv_schdule_time);
                holder.tvSchduleLessAllday = convertView.findViewById(R.id.tv_schdule_less_allday);
                holder.tvSchduleNormal = convertView.findViewById(R.id.tv_schdule_normal);
                holder.tvSchduleOnDot = convertView.findViewById(R.id.tv_schdule_on_dot);
                holder.tvSchduleOffDot = convertView.findViewById(R.id.tv_schdule_off_dot);
                holder.llSchdeuleLessAllday = convertView.findViewById(R.id.ll_schdeule_less_allday);
                holder.llSchdeuleNormal = convertView.findViewById(R.id.ll_schdeule_normal);

                convertView.setTag(holder);
            } else {

                holder = (SearchHolder) convertView.getTag();
            }
            //用false判断

            String isAttendanceRecord = dataList.get(position).getIsAttendanceRecord();
            String isAbsenteeism = dataList.get(position).getIsAbsenteeism();
            String isWorkCardMissing = dataList.get(position).getIsWorkCardMissing();
            String isLate = dataList.get(position).getIsLate();
            String lateTime = dataList.get(position).getLateTime();
            String isLackWorkCard = dataList.get(position).getIsLackWorkCard();
            String isLeaveEarly = dataList.get(position).getIsLeaveEarly();
            String leaveEarlyTime = dataList.get(position).getLeaveEarlyTime();
            // The customer name is set for every row, whichever branch runs below.
            holder.tvSchduleDizhi.setText(dataList.get(position).getWorkTimeInfo().getCustomerName());

            //考勤记录
            if ("false".equals(isAttendanceRecord)) {
                holder.llSchdeuleLessAllday.setVisibility(View.GONE);
                holder.llSchdeuleNormal.setVisibility(View.GONE);
                holder.tvSchduleTime.setVisibility(View.VISIBLE);

                holder.tvSchduleDizhi.setText(dataList.get(position).getWorkTimeInfo().getCustomerName());

                holder.tvSchduleTime.setText(dataList.get(position).getWorkTimeInfo().getStartTime() + "-" +
                        dataList.get(position).getWorkTimeInfo().getOverTime());
            } else {
                // Second case: none of the five exception flags has a value, so both clock rows
                // show the normal text with green dots and the time line is hidden.
                if (StringUtil.isNull(isAbsenteeism) && StringUtil.isNull(isWorkCardMissing) && StringUtil.isNull(isLate) && StringUtil.isNull(isLackWorkCard)
                        && StringUtil.isNull(isLeaveEarly)) {
                    holder.llSchdeuleLessAllday.setVisibility(View.VISIBLE);
                    holder.llSchdeuleNormal.setVisibility(View.VISIBLE);
                    holder.tvSchduleTime.setVisibility(View.GONE);
                    holder.tvSchduleDizhi.setText(dataList.get(position).getWorkTimeInfo().getCustomerName());
                    holder.tvSchduleOffDot.setBackgroundResource(R.drawable.green_normal);
                    holder.tvSchduleOnDot.setBackgroundResource(R.drawable.green_normal);
                    holder.tvSchduleLessAllday.setText("上班打卡正常");
                    holder.tvSchduleLessAllday.setTextColor(Color.parseColor("#ffa2e02c"));
                    holder.tvSchduleNormal.setText("下班打卡正常");
                    holder.tvSchduleNormal.setTextColor(Color.parseColor("#ffa2e02c"));
                } else {
                    holder.llSchdeuleLessAllday.setVisibility(View.VISIBLE);
                    holder.llSchdeuleNormal.setVisibility(View.VISIBLE);
                    // Third case: INVISIBLE keeps the time line's space in the layout, while the
                    // branch above removes it with GONE.
                    holder.tvSchduleTime.setVisibility(View.INVISIBLE);
                    // Absence outranks everything: only the first row is shown, with the absence
                    // text, and the clock-out row is removed.
                    if ("true".equals(isAbsenteeism)) {
                        holder.llSchdeuleNormal.setVisibility(View.GONE);
                        holder.llSchdeuleLessAllday.setVisibility(View.VISIBLE);
                        holder.tvSchduleLessAllday.setText("缺勤");
                        holder.tvSchduleLessAllday.setTextColor(Color.parseColor("#ffed5e70"));
                        holder.tvSchduleOnDot.setBackgroundResource(R.drawable.red_not_normal);
                    } else {

                        // The clock-in row shows a missing card first, then lateness, then normal.
                        // Flags must equal "true" exactly, so "false" and "" both fall through.
                        // With isLate "true" and lateTime "12", the text reads "上班迟到12分钟".
                        if ("true".equals(isWorkCardMissing)) {
                            holder.llSchdeuleLessAllday.setVisibility(View.VISIBLE);
                            holder.llSchdeuleNormal.setVisibility(View.VISIBLE);
                            holder.tvSchduleOnDot.setBackgroundResource(R.drawable.red_not_normal);
                            holder.tvSchduleLessAllday.setText("上班缺卡");
                            holder.tvSchduleLessAllday.setTextColor(Color.parseColor("#ffed5e70"));
                        } else {
                            if ("true".equals(isLate)) {
                                holder.tvSchduleOnDot.setBackgroundResource(R.drawable.red_not_normal);
                                holder.tvSchduleLessAllday.setText("上班迟到" + lateTime + "分钟");
                                holder.tvSchduleLessAllday.setTextColor(Color.parseColor("#ffed5e70"));
                            } else {
                                holder.tvSchduleOnDot.setBackgroundResource(R.drawable.green_normal);
                                holder.tvSchduleLessAllday.setText("上班打卡正常");
                                holder.tvSchduleLessAllday.setTextColor(Color.parseColor("#ffa2e02c"));
                            }
                        }

                        // The clock-out row is decided on its own, after the clock-in row: a
                        // missing card (isLackWorkCard) first, then leaving early with
                        // leaveEarlyTime minutes, then normal.
                        if ("true".equals(isLackWorkCard)) {
                            holder.llSchdeuleLessAllday.setVisibility(View.VISIBLE);
                            holder.llSchdeuleNormal.setVisibility(View.VISIBLE);
                            holder.tvSchduleOffDot.setBackgroundResource(R.drawable.red_not_normal);
                            holder.tvSchduleNormal.setText("下班缺卡");
                            holder.tvSchduleNormal.setTextColor(Color.parseColor("#ffed5e70"));
                        } else {
                            if ("true".equals(isLeaveEarly)) {
                                holder.tvSchduleOffDot.setBackgroundResource(R.drawable.red_not_normal);
                                holder.tvSchduleNormal.setText("下班早退" + leaveEarlyTime + "分钟");
                                holder.tvSchduleNormal.setTextColor(Color.parseColor("#ffed5e70"));
                            } else {
                                holder.tvSchduleOffDot.setBackgroundResource(R.drawable.green_normal);
                                holder.tvSchduleNormal.setText("下班打卡正常");
                                holder.tvSchduleNormal.setTextColor(Color.parseColor("#ffa2e02c"));
                            }
                        }
                    }
                }
            }


            return convertView;


        }

        /**
         * Caches the eight child views of one row so getView skips findViewById on recycled rows.
         */
        private class SearchHolder {
            LinearLayout llSchdeuleLessAllday;
            LinearLayout llSchdeuleNormal;
            TextView tvSchduleLessAllday;
            TextView tvSchduleNormal;
            TextView tvSchduleDizhi;
            TextView tvSchduleTime;
            TextView tvSchduleOnDot;
            TextView tvSchduleOffDot;


        }

    }

    /**
     * Builds a calendar marker for one date with a scheme colour and scheme text; showAttendance
     * always passes "" as the text, so only the colour distinguishes the marks.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    /**
     * Saves the padded month and the year before requesting, so showAttendance draws the marks
     * into this month when the response arrives; from then on, scrollMonth is never null again.
     */
    @Override
    public void onMonthChange(int year, int month) {
        scrollMonth = formatDate(month);
        scrollYear = year;
        // The month statistics query takes a "yyyy-MM" value built from the scrolled year and
        // month, so scrolling back from January asks for December of the year before.
        getDriverAttendance(year + "-" + scrollMonth);
    }
}
