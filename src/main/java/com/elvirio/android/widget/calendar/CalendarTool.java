/*
 * Turns a year and a 1-based month into a flat list of day cells, whole weeks from Sunday to
 * Saturday. Leading and trailing cells come from the neighboring months, and each cell records its
 * day, weekday label, whether it is in the month, whether it is today, and an optional amount.
 * Each call clears and refills one list held by the instance, so earlier results change under any
 * caller still holding them.
 */
package com.elvirio.android.widget.calendar;

import android.content.Context;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历数据工具。月份从 1 开始；每月从周日开始排，前后用相邻月的日子补满整周。
 * 返回的总是同一个列表对象（每次先清空再填充），所以适配器只需 notifyDataSetChanged。
 */
public class CalendarTool {
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * The one list every call returns; callers share it, so a new call replaces what an earlier
     * call gave back.
     */
    private final List<DateEntity> mDataList = new ArrayList<>();

    public CalendarTool(Context context) {
    }

    /**
     * @return x 为当前年份，y 为当前月份（1-12）
     */
    public Point getNowCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so one is added to give 1 to 12.
        return new Point(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * 某年某月（1-12）的日历数据，金额为空。
     */
    public List<DateEntity> getDateEntityList(int year, int month) {
        return getEntityList(year, month, null);
    }

    /**
     * 某年某月（1-12）的日历数据，本月第 n 天的金额取 amounts 的第 n-1 项。
     */
    public List<DateEntity> getEntityList(int year, int month, List<String> amounts) {
        mDataList.clear();
        Calendar today = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so the set() below yields midnight on the first
        // of the month.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Days from the Sunday before up to the first of the month: 0 if the month starts on a
        // Sunday, 6 if it starts on a Saturday.
        int firstWeekIndex = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // 从本月 1 号所在周的周日开始
        calendar.add(Calendar.DAY_OF_MONTH, -firstWeekIndex);
        // Rounds up to whole weeks: a 31-day month starting on a Wednesday (index 3) needs
        // (3+31)/7 = 4.86, so 5 weeks and 35 cells.
        int cells = (int) Math.ceil((firstWeekIndex + daysOfMonth) / 7.0) * 7;
        for (int i = 0; i < cells; i++) {
            DateEntity entity = new DateEntity();
            entity.day = calendar.get(Calendar.DAY_OF_MONTH);
            entity.weekDay = WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
            entity.isSelfMonthDate = calendar.get(Calendar.MONTH) == month - 1;
            // Today is matched by year and day of year, so a padding cell from a neighboring month
            // can still be today.
            entity.isNowDate = calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
            // Only days of the shown month take an amount; a short amounts list leaves later days
            // at the empty default, and a null entry becomes an empty string.
            if (entity.isSelfMonthDate && amounts != null && entity.day - 1 < amounts.size()) {
                String amount = amounts.get(entity.day - 1);
                entity.strAmount = amount == null ? "" : amount;
            }
            mDataList.add(entity);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return mDataList;
    }
}
