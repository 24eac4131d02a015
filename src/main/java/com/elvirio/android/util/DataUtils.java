package com.elvirio.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期判断工具类
 * Dates are texts such as "2024-5-3" or "2024-05-03" (a time part after the date is ignored).
 */
public class DataUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * 是否为今天
     */
    public static boolean IsToday(String day) throws ParseException {
        return dayOffsetFromToday(day) == 0;
    }

    /**
     * 是否为昨天
     */
    public static boolean IsYesterday(String day) throws ParseException {
        return dayOffsetFromToday(day) == -1;
    }

    /**
     * 是否为今天之后的日期
     */
    public static boolean IsAfterwards(String day) throws ParseException {
        return dayOffsetFromToday(day) > 0;
    }

    /**
     * Number of calendar days from today to the given date: 0 today, -1 yesterday, 1 tomorrow.
     */
    private static long dayOffsetFromToday(String day) throws ParseException {
        if (day == null) {
            throw new ParseException("date is null", 0);
        }
        // SimpleDateFormat is not thread-safe, so each call gets its own instance instead of
        // sharing a static one.
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
        // Strict parsing rejects "2024-13-40" instead of rolling it into a later date. A one-digit
        // month or day such as "2024-5-3" still parses.
        format.setLenient(false);
        Date date = format.parse(day.trim());

        Calendar target = Calendar.getInstance();
        target.setTime(date);
        Calendar today = Calendar.getInstance();
        // Both sides are taken at noon so a daylight-saving shift cannot move the day count.
        setNoon(target);
        setNoon(today);
        long diff = target.getTimeInMillis() - today.getTimeInMillis();
        // Two noons are whole days apart, except that a daylight-saving change adds or drops an
        // hour. Rounding absorbs that: 23 h is 0.96 days, which rounds to 1.
        return Math.round(diff / (24d * 60 * 60 * 1000));
    }

    private static void setNoon(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
