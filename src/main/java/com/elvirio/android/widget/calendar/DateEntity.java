package com.elvirio.android.widget.calendar;

/**
 * 日历表格中的一天。
 */
public class DateEntity {
    /** 是否属于当前显示的月份（false 表示前后月补位的日子） */
    public boolean isSelfMonthDate;
    /** 是否是今天 */
    public boolean isNowDate;
    /** 星期，如 "周日"、"周一" ... "周六" */
    public String weekDay;
    /** 几号 */
    public int day;
    /** 当天金额，没有时为空字符串 */
    public String strAmount = "";
}
