/*
 * Shows a driver's finished and cancelled orders on two swipeable tabs and lets the user step the
 * viewed date back or forward a day, or pick one from a bottom wheel dialog. onCreate builds the
 * views and tabs first, then fills the date label and the wheel lists with today's date. Each date
 * change is written to tv_ohn_date and then pushed through the SelectDate interface to both
 * fragments, which get 0 for the finished list and 1 for the cancelled list. Tab badges show the
 * sizes of two order lists held on ddsApp; setOrderNum refreshes them and onDestroy empties those
 * lists.
 */
package com.elvirio.android.activity.more;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.fragment.order.CancelOrderFragment;
import com.elvirio.android.fragment.order.FinishOrderFragment;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.impl.OrderNum;
import com.elvirio.android.impl.SelectDate;
import com.elvirio.android.widget.PickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderHistoryNewActivity extends BaseActivity implements View.OnClickListener, OnTabSelectListener, OrderNum {

    private SlidingTabLayout slt_ohn_history;
    private ViewPager vp_ohn_history;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Titles are read by position, so the first title labels page 0, the finished-order fragment,
     * and the second labels page 1, the cancelled-order fragment, matching the order in
     * mFragments.
     */
    private final String[] mTitles = {"已完成", "已取消"};
    private MyPagerAdapter mAdapter;
    private FinishOrderFragment finishOrderFragment;
    private CancelOrderFragment cancelOrderFragment;
    private LinearLayout ll_ohn_chose_date;
    private LinearLayout ll_ohn_last_day;
    private LinearLayout ll_ohn_next_day;
    private LinearLayout ll_ohn_new_date;
    private TextView tv_ohn_date;
    /**
     * The two fragments seen through SelectDate; both stay null until initView assigns them after
     * initTable, so every caller checks for null first.
     */
    private SelectDate selectfinishDate;
    private SelectDate selectcancelDate;

    private Calendar calendar = Calendar.getInstance(Locale.CHINA);
    /**
     * Today's date, read once in initData; the month here is 1-based, so it can be used directly
     * as a wheel index plus one.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private String nowYear;
    private String nowMonth;
    private String nowDay;
    private String strCurrent;
    /**
     * The wheel selection held between the picker callbacks and the confirm button;
     * showSelectTimeBottom resets it to today's values and confirm clears it to empty strings.
     */
    private String scrollTimeYear;
    private String scrollTimeMonth;
    private String scrollTimeDay;
    private List<String> yearList = new ArrayList<>();
    private List<String> monthList = new ArrayList<>();
    /**
     * Day labels for 31-day, 30-day and 28-day months; the month wheel swaps the day wheel between
     * these lists.
     */
    private List<String> dayLargeList = new ArrayList<>();
    private List<String> daySmallList = new ArrayList<>();
    private List<String> day2List = new ArrayList<>();

    /**
     * Last status value passed to setOrderNum.
     */
    private int orderTypeStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first, because initData writes the date into tv_ohn_date, which
        // initView looks up.
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        slt_ohn_history = (SlidingTabLayout) findViewById(R.id.slt_ohn_history);
        vp_ohn_history = (ViewPager) findViewById(R.id.vp_ohn_history);
        ll_ohn_chose_date = (LinearLayout) findViewById(R.id.ll_ohn_chose_date);
        ll_ohn_last_day = (LinearLayout) findViewById(R.id.ll_ohn_last_day);
        ll_ohn_next_day = (LinearLayout) findViewById(R.id.ll_ohn_next_day);
        ll_ohn_new_date = (LinearLayout) findViewById(R.id.ll_ohn_new_date);
        tv_ohn_date = (TextView) findViewById(R.id.tv_ohn_date);

        ll_ohn_last_day.setOnClickListener(this);
        ll_ohn_next_day.setOnClickListener(this);
        ll_ohn_new_date.setOnClickListener(this);

        //初始化表格
        initTable();

        // Assigned only after initTable, since the fragment fields are null until initTable
        // creates them.
        selectfinishDate = finishOrderFragment;
        selectcancelDate = cancelOrderFragment;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1.
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        currentDay = Calendar.getInstance().get(Calendar.DATE);

        nowYear = currentYear + "";
        nowMonth = currentMonth + "";
        nowDay = currentDay + "";
        // Starting label text, e.g. year, month and day joined by dashes; both date-step buttons
        // parse this label, so it must stay in a dashed year-month-day form.
        strCurrent = currentYear + "-" + ManagerUtil.zeroNum(currentMonth) + "-" + ManagerUtil.zeroNum(currentDay);
        tv_ohn_date.setText(strCurrent);

        // The year picker offers this year and the two before it.
        yearList.add((currentYear - 2) + "");
        yearList.add((currentYear - 1) + "");
        yearList.add(currentYear + "");
        // Two-digit labels, e.g. 3 becomes "03" and 11 stays "11", so a confirmed pick matches the
        // yyyy-MM-dd text the step buttons produce.
        for (int i = 1; i <= 12; i++) {
            if (i < 10) {
                monthList.add("0" + i);
            } else {
                monthList.add("" + i);
            }
        }
        for (int i = 1; i <= 31; i++) {
            if (i < 10) {
                dayLargeList.add("0" + i);
            } else {
                dayLargeList.add("" + i);
            }
        }
        for (int i = 1; i <= 30; i++) {
            if (i < 10) {
                daySmallList.add("0" + i);
            } else {
                daySmallList.add("" + i);
            }
        }
        for (int i = 1; i <= 28; i++) {
            if (i < 10) {
                day2List.add("0" + i);
            } else {
                day2List.add("" + i);
            }
        }
    }


    /**
     * 初始化表格
     */
    private void initTable() {
        finishOrderFragment = FinishOrderFragment.newInstance();
        cancelOrderFragment = CancelOrderFragment.newInstance();
        mFragments.add(finishOrderFragment);
        mFragments.add(cancelOrderFragment);
        // The adapter serves pages straight from mFragments, so page order and tab order follow
        // the two add calls above.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        /** viewpager加载adapter */
        vp_ohn_history.setAdapter(mAdapter);
        /** tablayout加载viewpager */
        slt_ohn_history.setViewPager(vp_ohn_history);
        slt_ohn_history.setOnTabSelectListener(this);
    }

    @Override
    public void onTabSelect(int position) {
    }

    @Override
    public void onTabReselect(int position) {
    }

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_order_history_new;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.title_history;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These shared lists feed the tab badges in setOrderNum, so clearing them stops the next
        // screen from showing stale counts.
        ddsApp.getHistoryOrderList().clear();
        ddsApp.getCancelOrderList().clear();
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }


    /**
     * Opens the platform date dialog at the given calendar's date and writes the chosen date into
     * tv as year-month-day with month and day padded to two digits.
     */
    public void showDatePickerDialog(Activity activity, int themeResId, final TextView tv, Calendar calendar) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, themeResId, new DatePickerDialog.OnDateSetListener() {
            @Override
            // 绑定监听器(How the parent is notified that the date is set.)
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The dialog reports a 0-based month, e.g. 2 becomes 3 and is printed as "03"; the
                // four branches cover each mix of one- and two-digit month and day.
                monthOfYear = monthOfYear + 1;
                if (monthOfYear < 10 && dayOfMonth < 10) {
                    tv.setText(year + "-" + "0" + monthOfYear + "-" + "0" + dayOfMonth);
                } else if (monthOfYear < 10 && dayOfMonth >= 10) {
                    tv.setText(year + "-" + "0" + monthOfYear + "-" + dayOfMonth);
                } else if (monthOfYear >= 10 && dayOfMonth < 10) {
                    tv.setText(year + "-" + monthOfYear + "-" + "0" + dayOfMonth);
                } else if (monthOfYear >= 10 && dayOfMonth >= 10) {
                    tv.setText(year + "-" + monthOfYear + "-" + dayOfMonth);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_ohn_last_day:
                // Parses the label, moves it back a day and writes it back before both fragments
                // read the new label text.
                tv_ohn_date.setText(getSpecifiedDayBefore(tv_ohn_date.getText().toString()));
                if (selectfinishDate != null) {
                    // 0 goes to the finished-order fragment and 1 to the cancelled-order fragment.
                    selectfinishDate.setDate(0, tv_ohn_date.getText().toString());
                }
                if (selectcancelDate != null) {
                    selectcancelDate.setDate(1, tv_ohn_date.getText().toString());
                }
                break;
            case R.id.ll_ohn_next_day:

                // Same flow as the previous-day button, moving one day forward instead.
                tv_ohn_date.setText(getSpecifiedDayAfter(tv_ohn_date.getText().toString()));
                if (selectfinishDate != null) {
                    selectfinishDate.setDate(0, tv_ohn_date.getText().toString());
                }
                if (selectcancelDate != null) {
                    selectcancelDate.setDate(1, tv_ohn_date.getText().toString());
                }
                break;
            case R.id.ll_ohn_new_date:
                showSelectTimeBottom();
                break;
        }
    }

    /**
     * 选择时间的弹窗
     */
    private void showSelectTimeBottom() {
        // Each opening starts the selection from today, not from the date currently in the label.
        scrollTimeYear = nowYear;
        scrollTimeMonth = nowMonth;
        scrollTimeDay = nowDay;

        final Dialog dialog = new Dialog(OrderHistoryNewActivity.this, R.style.MyDialogStyleBottom);
        View viewDlg = View.inflate(OrderHistoryNewActivity.this, R.layout.scheduling_manage_select_time, null);
        dialog.setContentView(viewDlg);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        // Spans the full screen width at the bottom, sized to its content in height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();

        final PickerView pv_smss_time_year = (PickerView) dialog.findViewById(R.id.pv_smss_time_year);
        pv_smss_time_year.setData(yearList);
        final PickerView pv_smss_time_month = (PickerView) dialog.findViewById(R.id.pv_smss_time_month);
        pv_smss_time_month.setData(monthList);
        final PickerView pv_smss_time_day = (PickerView) dialog.findViewById(R.id.pv_smss_time_day);
        // The day wheel starts with the 31-day list whatever today's month is; it switches lists
        // only when the month wheel fires onSelect.
        pv_smss_time_day.setData(dayLargeList);
        dialog.findViewById(R.id.iv_smss_time_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        pv_smss_time_year.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                scrollTimeYear = text;
            }
        });
        // nowYear is the last entry of yearList, so this selects index 2; month and day indices
        // are the 1-based values minus one.
        pv_smss_time_year.setSelected(yearList.indexOf(nowYear));
        pv_smss_time_month.setSelected(currentMonth - 1);
        pv_smss_time_day.setSelected(currentDay - 1);
        pv_smss_time_month.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                scrollTimeMonth = text;
                List<String> dayList;
                // Picks the day list for the chosen month; every month not listed, i.e. "02", gets
                // the 28-day list.
                if ("01".equals(text) || "03".equals(text) || "05".equals(text) || "07".equals(text) ||
                        "08".equals(text) || "10".equals(text) || "12".equals(text)) {
                    dayList = dayLargeList;
                } else if ("04".equals(text) || "06".equals(text) || "09".equals(text) || "11".equals(text)) {
                    dayList = daySmallList;
                } else {
                    dayList = day2List;
                }
                pv_smss_time_day.setData(dayList);
                // Clamps the held day to the new month's length, e.g. day "31" with month "04"
                // gives min(31, 30) = 30, so the held day becomes "30" and index 29 is selected.
                int day = Math.min(Integer.parseInt(scrollTimeDay), dayList.size());
                scrollTimeDay = dayList.get(day - 1);
                pv_smss_time_day.setSelected(day - 1);
            }
        });
        pv_smss_time_day.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                scrollTimeDay = text;
            }
        });
        dialog.findViewById(R.id.btn_smss_time_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the label from the held wheel values, which stay at today's values for
                // any wheel the user did not move.
                tv_ohn_date.setText(scrollTimeYear + "-" + scrollTimeMonth + "-" + scrollTimeDay);

                dialog.dismiss();
                // Cleared after use so the next opening, which resets them, never mixes in a
                // previous pick.
                scrollTimeYear = "";
                scrollTimeMonth = "";
                scrollTimeDay = "";
                if (selectfinishDate != null) {
                    selectfinishDate.setDate(0, tv_ohn_date.getText().toString());
                }
                if (selectcancelDate != null) {
                    selectcancelDate.setDate(1, tv_ohn_date.getText().toString());
                }
            }
        });
    }

    //获取指定日期的前一天
    public static String getSpecifiedDayBefore(String specifiedDay) {
        // Parses the label, sets the day of month one lower and formats it as yyyy-MM-dd; on day 1
        // the lenient Calendar rolls day 0 back to the last day of the previous month, and the
        // year changes with it when needed.
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing failed, date is still null here.
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        c.set(Calendar.DATE, day - 1);
        String dayBefore = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        return dayBefore;
    }

    //获取指定日期的后一天
    public static String getSpecifiedDayAfter(String specifiedDay) {
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        // Raising the day past the month's end rolls over into the first day of the next month,
        // e.g. day 31 of a 31-day month becomes day 1 of the following one.
        c.set(Calendar.DATE, day + 1);

        String dayAfter = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        return dayAfter;
    }

    @Override
    public void setOrderNum(int orderStatusType, int orderNum) {
        // The badge numbers below come from the sizes of the two shared lists, not from orderNum.
        orderTypeStatus = orderStatusType;
        // Tab 0 shows the finished-list size and tab 1 the cancelled-list size; an empty list
        // hides that tab's badge.
        if (ddsApp.getHistoryOrderList().size() > 0) {
            slt_ohn_history.showMsg(0, ddsApp.getHistoryOrderList().size());
            slt_ohn_history.setMsgMargin(0, 50, 10);
        } else {
            slt_ohn_history.hideMsg(0);
        }

        if (ddsApp.getCancelOrderList().size() > 0) {
            slt_ohn_history.showMsg(1, ddsApp.getCancelOrderList().size());
            slt_ohn_history.setMsgMargin(1, 50, 10);
        } else {
            slt_ohn_history.hideMsg(1);
        }
    }
}
