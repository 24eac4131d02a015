/*
 * Builds a bottom dialog in code: a title bar with cancel and confirm, a divider, and five
 * PickerViews for year, month, day, hour and minute, all preset to the current time. PickerView
 * selections are used as indexes: the year index is added to mStartYear, and month and day indexes
 * get one added. Changing the year or month reloads the day list through
 * MonthDateView.getMonthDays. Confirm sends the chosen value to the DateChooseInterface and then
 * dismisses.
 */
package com.elvirio.android.widget.calendar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvirio.android.widget.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 底部弹出的日期时间选择框：年、月、日、时、分五个滚动选择器，
 * 确定后以 "yyyy-MM-dd HH:mm" 回调 DateChooseInterface.getDateTime。
 */
public class DateChooseWheelViewDialog extends Dialog {
    /** 年份可选范围：今年前后各 YEAR_RANGE 年 */
    private static final int YEAR_RANGE = 5;

    private final DateChooseInterface mDateChooseInterface;
    private TextView mTvTitle;
    private PickerView mPvYear;
    private PickerView mPvMonth;
    private PickerView mPvDay;
    private PickerView mPvHour;
    private PickerView mPvMinute;
    /**
     * First year in the year list; the year picker's index is added to it to give the real year.
     */
    private int mStartYear;

    public DateChooseWheelViewDialog(Context context, DateChooseInterface dateChooseInterface) {
        super(context);
        this.mDateChooseInterface = dateChooseInterface;
        initView(context);
    }

    private void initView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // 标题栏：取消 / 标题 / 确定
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView tvCancel = createButton(context, "取消");
        // Cancel only dismisses; the interface is not called.
        tvCancel.setOnClickListener(v -> dismiss());
        mTvTitle = new TextView(context);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setTextColor(Color.parseColor("#333333"));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView tvConfirm = createButton(context, "确定");
        tvConfirm.setOnClickListener(v -> {
            if (mDateChooseInterface != null) {
                // The second argument is always true from this dialog.
                mDateChooseInterface.getDateTime(getSelectedText(), true);
            }
            dismiss();
        });
        // All three title bar parts share a 48 dp height; the title gets weight 1 and takes the
        // width the two buttons leave.
        titleBar.addView(tvCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        titleBar.addView(mTvTitle, new LinearLayout.LayoutParams(0, dp(48), 1));
        titleBar.addView(tvConfirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // A 1-pixel divider, not density-scaled.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // 选择器
        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        // The year column gets 1.4 times the weight of the others, since it shows four digits
        // instead of two.
        mPvYear = addPicker(context, pickers, 1.4f);
        mPvMonth = addPicker(context, pickers, 1);
        mPvDay = addPicker(context, pickers, 1);
        mPvHour = addPicker(context, pickers, 1);
        mPvMinute = addPicker(context, pickers, 1);
        root.addView(pickers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(180)));

        Calendar now = Calendar.getInstance();
        mStartYear = now.get(Calendar.YEAR) - YEAR_RANGE;
        List<String> years = new ArrayList<>();
        // Makes 2 * YEAR_RANGE + 1 = 11 years; if the current year is Y, the list runs from Y-5 to
        // Y+5.
        for (int i = 0; i <= YEAR_RANGE * 2; i++) {
            years.add(String.valueOf(mStartYear + i));
        }
        mPvYear.setData(years);
        // Index YEAR_RANGE is the middle entry, which is the current year.
        mPvYear.setSelected(YEAR_RANGE);
        mPvMonth.setData(numberList(1, 12));
        // Calendar.MONTH is 0-based, which is the index of the matching "01".."12" entry.
        mPvMonth.setSelected(now.get(Calendar.MONTH));
        mPvHour.setData(numberList(0, 23));
        mPvHour.setSelected(now.get(Calendar.HOUR_OF_DAY));
        mPvMinute.setData(numberList(0, 59));
        mPvMinute.setSelected(now.get(Calendar.MINUTE));
        // The day list depends on the year and month chosen above, so it is filled before the day
        // is selected.
        updateDays();
        // DAY_OF_MONTH is 1-based, so one is subtracted to get the index in the "01".. list.
        mPvDay.setSelected(now.get(Calendar.DAY_OF_MONTH) - 1);
        // 年、月变化时更新当月天数
        mPvYear.setOnSelectListener(text -> updateDays());
        mPvMonth.setOnSelectListener(text -> updateDays());

        setContentView(root);
        setCanceledOnTouchOutside(true);
    }

    private PickerView addPicker(Context context, LinearLayout parent, float weight) {
        PickerView pickerView = new PickerView(context);
        // The font size is passed in pixels, converted from 18 dp.
        pickerView.setFontSize(dp(18));
        parent.addView(pickerView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight));
        return pickerView;
    }

    private TextView createButton(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(dp(16), 0, dp(16), 0);
        textView.setTextColor(Color.parseColor("#13A4D3"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return textView;
    }

    private void updateDays() {
        // The month picker index is already 0-based, as getMonthDays expects.
        int days = MonthDateView.getMonthDays(mStartYear + mPvYear.getSelected(), mPvMonth.getSelected());
        mPvDay.setData(numberList(1, days));
    }

    private static List<String> numberList(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Locale.US keeps the digits ASCII; "%02d" pads single digits, so 7 becomes "07".
            list.add(String.format(Locale.US, "%02d", i));
        }
        return list;
    }

    private String getSelectedText() {
        // Year is mStartYear plus index; month and day are index plus one; hour and minute indexes
        // equal their values, for example "2030-03-09 08:05".
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d",
                mStartYear + mPvYear.getSelected(), mPvMonth.getSelected() + 1, mPvDay.getSelected() + 1,
                mPvHour.getSelected(), mPvMinute.getSelected());
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * The title view is made in the constructor, so this works before or after the dialog is
     * shown.
     */
    public void setDateDialogTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * 从底部弹出，宽度铺满屏幕。
     */
    public void showDateChooseDialog() {
        // The window is styled after show(); if getWindow() returns null the dialog still shows,
        // just without the bottom, full-width layout.
        show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface DateChooseInterface {
        void getDateTime(String time, boolean longTimeChoose);
    }
}
