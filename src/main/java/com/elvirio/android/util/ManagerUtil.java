package com.elvirio.android.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.elvirio.android.broadcastreceiver.SendingLocationReceiver;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 管理工具类：网络、设备、时间、定位心跳闹钟等
 */
public class ManagerUtil {

    /**
     * Period of the location heartbeat alarm. SendingLocationReceiver uploads every 30 s and
     * treats the loop as stalled after 60 s without a new timestamp, so one check per minute is
     * enough (and 60 s is also the shortest period Android allows for repeating alarms).
     */
    private static final long SENDING_LOCATION_ALARM_INTERVAL = 60 * 1000L;

    /**
     * Time formats accepted by getDay, longest first so a shorter pattern never matches only a
     * prefix of a longer value.
     */
    private static final String[] DAY_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd HH:mm",
            "yyyy-MM-dd",
            "yyyy/MM/dd"
    };
    /**
     * These are tried only after every full date pattern fails.
     */
    private static final String[] TIME_ONLY_PATTERNS = {"HH:mm:ss", "HH:mm"};

    /**
     * 检测网络是否可用
     */
    public static boolean checkNetState(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * 获取设备IMEI。
     * Returns null when the id cannot be read (no READ_PHONE_STATE permission, or Android 10+
     * where apps may no longer read it); callers then fall back to TDApplication.getImei() or
     * the "save_imei" preference.
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return null;
            }
            // getDeviceId may itself return null, for example on devices without telephony.
            return tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 计算距离指定时间还剩多少秒。
     * timeStr is normally "yyyy-MM-dd HH:mm:ss"; "yyyy-MM-dd HH:mm", the same with '/', a bare
     * date, or a bare "HH:mm[:ss]" (taken as today) are accepted too. The result is negative
     * once the time has passed, and 0 when the text is empty or cannot be parsed, which callers
     * show as overdue.
     */
    public static long getDay(String timeStr) {
        Date target = parseDayTime(timeStr);
        if (target == null) {
            return 0;
        }
        // Integer division truncates toward zero: 1500 ms left gives 1, and 1500 ms past gives -1.
        // A time under a second away gives 0, the same as unparsable text.
        return (target.getTime() - System.currentTimeMillis()) / 1000L;
    }

    private static Date parseDayTime(String timeStr) {
        if (StringUtil.isNull(timeStr)) {
            return null;
        }
        String text = timeStr.trim();
        for (String pattern : DAY_PATTERNS) {
            Date date = parseWhole(pattern, text);
            if (date != null) {
                return date;
            }
        }
        for (String pattern : TIME_ONLY_PATTERNS) {
            Date time = parseWhole(pattern, text);
            if (time != null) {
                // A bare time parses onto 1970-01-01. Only its hour, minute and second are copied
                // onto today.
                Calendar parsed = Calendar.getInstance();
                parsed.setTime(time);
                Calendar today = Calendar.getInstance();
                today.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
                today.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
                today.set(Calendar.SECOND, parsed.get(Calendar.SECOND));
                // A time already past today is not moved to tomorrow, so the result is negative.
                today.set(Calendar.MILLISECOND, 0);
                return today.getTime();
            }
        }
        return null;
    }

    /**
     * Parses text with the pattern and succeeds only if the whole text was consumed.
     */
    private static Date parseWhole(String pattern, String text) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // Strict parsing rejects out-of-range fields instead of carrying them into the next unit.
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        // parse with a ParsePosition stops at the first mismatch without throwing. For example,
        // "yyyy-MM-dd" stops at index 10 of "2024-05-03 10:00", so the index check rejects it.
        if (date == null || position.getIndex() != text.length()) {
            return null;
        }
        return date;
    }

    /**
     * 个位数补零，如 5 → "05"
     */
    public static String zeroNum(int num) {
        // Negative numbers are left as they are: -5 gives "-5".
        if (num >= 0 && num < 10) {
            return "0" + num;
        }
        return String.valueOf(num);
    }

    /**
     * 解析坐标字符串 "lat,lng"，返回 [0]=纬度，[1]=经度。
     * The text must hold two numbers separated by a comma; anything else throws, as the callers
     * expect.
     */
    public static double[] getLngLtd(String coord) {
        if (coord == null) {
            throw new IllegalArgumentException("coordinate is null");
        }
        // Parts after the second are ignored. "30.5," splits into a single part because split
        // drops trailing empty strings, so it throws. A non-numeric part throws
        // NumberFormatException.
        String[] parts = coord.trim().split(",");
        if (parts.length < 2) {
            throw new IllegalArgumentException("bad coordinate: " + coord);
        }
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /**
     * 只保留字符串中的字母和数字。
     * Callers compare the length of the result with the input to tell whether the input held
     * anything other than ASCII letters and digits.
     */
    public static String isNumLetter(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Only ASCII letters and digits are kept. Chinese characters and full-width digits are
            // dropped, which makes the result shorter.
            if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 获取应用版本名称
     */
    public static String getVerName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName is returned as "", never null.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 拨打公司电话（打开拨号界面，号码来自应用配置）
     */
    public static void callCompanyTelephone(Context context) {
        String phone = null;
        Context appContext = context.getApplicationContext();
        if (appContext instanceof TDApplication) {
            phone = ((TDApplication) appContext).getAppConfigInfo().getCompanyTelephone();
        }
        if (StringUtil.isNull(phone)) {
            ToastUtil.showShort(context, "暂未获取到公司电话");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        // Starting an activity from a non-Activity context, such as a service or the application,
        // requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            ToastUtil.showShort(context, "未找到拨号应用");
        }
    }

    /**
     * 启动位置上报心跳闹钟。
     * A repeating alarm broadcasts ACTION_CALL_SENDING_LOCATION to SendingLocationReceiver, which
     * restarts the location upload loop when it has stalled. Setting it again replaces the
     * earlier alarm because the PendingIntent is the same.
     */
    public static void startSendingLocationReciver(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        PendingIntent pendingIntent = getSendingLocationPendingIntent(context);
        // The alarm wakes the device. The first run is immediate, and the repeats are inexact on
        // newer Android versions.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime(), SENDING_LOCATION_ALARM_INTERVAL, pendingIntent);
    }

    /**
     * 取消位置上报心跳闹钟
     */
    public static void cancelSendingLocationAlarm(Context context) {
        if (context == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        PendingIntent pendingIntent = getSendingLocationPendingIntent(context);
        alarmManager.cancel(pendingIntent);
        // Cancelling the PendingIntent as well means the next start builds a fresh one rather than
        // reusing the cancelled token.
        pendingIntent.cancel();
    }

    private static PendingIntent getSendingLocationPendingIntent(Context context) {
        // The application context keeps the PendingIntent from holding an Activity. The passed
        // context is used only when that is null.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Intent intent = new Intent(SendingLocationReceiver.ACTION_CALL_SENDING_LOCATION);
        // An explicit component means only SendingLocationReceiver gets the broadcast.
        intent.setClass(appContext, SendingLocationReceiver.class);
        // FLAG_UPDATE_CURRENT returns the existing PendingIntent for the same action, component
        // and request code, so a new alarm replaces the old one. FLAG_IMMUTABLE exists only from
        // Android 6 and is required from Android 12.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(appContext,
                SendingLocationReceiver.REQUEST_CODE_SENDING_LOCATION_STATUS, intent, flags);
    }
}
