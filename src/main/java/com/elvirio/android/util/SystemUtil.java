/*
 * Returns the device brand, the model and the OS release string exactly as android.os.Build holds
 * them.
 */
package com.elvirio.android.util;

import android.os.Build;

/**
 * 系统信息工具类
 */
public class SystemUtil {

    /**
     * 获取手机厂商，如 "Xiaomi"
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 获取手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 获取系统版本号，如 "10"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
