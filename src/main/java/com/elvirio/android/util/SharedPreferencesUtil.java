package com.elvirio.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences工具类
 */
public class SharedPreferencesUtil {

    /**
     * 读取字符串。
     * Reads the app's default preferences file, the same file ApplicationUtil and the wage
     * screens write through PreferenceManager.getDefaultSharedPreferences, so keys such as
     * "save_imei" and "wage_parter_tag" are found where they were stored.
     */
    public static String getString(Context context, String key, String defValue) {
        // A null context yields defValue instead of throwing, so callers need no null check of
        // their own.
        if (context == null) {
            return defValue;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(key, defValue);
    }
}
