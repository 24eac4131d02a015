/*
 * Extracts parts of a date-time string shaped as year-month-day, a space, then a time. Each method
 * returns an empty string for null or blank input and null when the string does not fit the
 * expected shape.
 */
package com.elvirio.android.util;

import java.util.Calendar;

public class YmdHelper {

    static public String parseYear(String reservedTime) {
        if (reservedTime == null || reservedTime.trim().length() == 0)
            return "";
        int idx = reservedTime.indexOf('-');//从前往后找
        // The first hyphen must sit at index 4, so only a four-character year passes.
        if (idx == 4) {
            return reservedTime.substring(0, idx);
        } else {
            return null;
        }
    }

    static public String parseTime(String reservedTime) {
        if (reservedTime == null || reservedTime.trim().length() == 0)
            return "";
        int idx = reservedTime.indexOf(' ');//从前往后找
        if (idx > 0) {
            return reservedTime.substring(idx + 1);
        } else {
            return null;
        }
    }

    static public String parseMonthDayWeek(String reservedTime) {
        if (reservedTime == null || reservedTime.trim().length() == 0)
            return "";
        int idx = reservedTime.indexOf(' ');//从前往后找
        // Requires at least 8 characters before the space, the length of the shortest yyyy-m-d
        // form.
        if (idx < 8) {
            System.out.println("parseMonthDayWeek() idx!=4 reservedTime: " + reservedTime);
            return null;
        }
        String ymd_string = reservedTime.substring(0, idx);
        Calendar calendar = Calendar.getInstance();
        String[] ymd = ymd_string.split("-");
        if (ymd.length != 3) {
            System.out.println("parseMonthDayWeek() idx!=3 ymd: " + ymd_string);
            return null;
        }
        // Non-numeric parts throw NumberFormatException, and the calendar has no effect on the
        // returned text.
        calendar.set(Calendar.YEAR, Integer.parseInt(ymd[0]));
        calendar.set(Calendar.MONTH, Integer.parseInt(ymd[1]) - 1);//0-based
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(ymd[2]));
        calendar.get(Calendar.WEEK_OF_YEAR);
        // Strips one leading zero, so month 05 and day 09 give 5月9日.
        if (ymd[1].startsWith("0")) ymd[1] = ymd[1].substring(1);
        if (ymd[2].startsWith("0")) ymd[2] = ymd[2].substring(1);
        return ymd[1] + '月' + ymd[2] + "日  ";
    }

}
