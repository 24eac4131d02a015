package com.elvirio.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;

/**
 * 第三方地图导航工具类
 */
public class MapNaviUtil {

    private static final String TAG = "MapNaviUtil";

    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";

    /**
     * This is the angle factor used by the two small correction terms below. It is fixed and must
     * match the formula exactly.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * 百度坐标(BD-09)转高德坐标(GCJ-02)
     *
     * @return [0]=纬度, [1]=经度
     */
    public static double[] bdToGaoDe(double bdLat, double bdLng) {
        double x = bdLng - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double gdLng = z * Math.cos(theta);
        double gdLat = z * Math.sin(theta);
        // The order is latitude first, the same order getLngLtd returns.
        return new double[]{gdLat, gdLng};
    }

    /**
     * 是否安装百度地图
     */
    public static boolean isBaiduMapInstalled() {
        return isInstalled(PN_BAIDU_MAP);
    }

    /**
     * 是否安装高德地图
     */
    public static boolean isGdMapInstalled() {
        return isInstalled(PN_GAODE_MAP);
    }

    /**
     * 是否安装腾讯地图
     */
    public static boolean isTencentMapInstalled() {
        return isInstalled(PN_TENCENT_MAP);
    }

    /**
     * Asks the PackageManager of the running application (on Android 11+ the manifest must list
     * the map packages under &lt;queries&gt; for them to be visible). When the application
     * cannot be reached, falls back to checking for the package's data directory.
     */
    private static boolean isInstalled(String packageName) {
        Context context = currentApplication();
        if (context != null) {
            try {
                // NameNotFoundException also covers packages that are installed but hidden from
                // this app by package visibility rules.
                context.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        // This depends on whether this process can see that directory. It is used only when no
        // Context is reachable.
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * The running Application, looked up through ActivityThread because the public methods take
     * no Context. Null if the lookup is not possible.
     */
    private static Context currentApplication() {
        try {
            // ActivityThread is not public API, so it is reached by reflection. Any failure yields
            // null and selects the directory check.
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app instanceof Context ? (Context) app : null;
        } catch (Exception e) {
            Log.w(TAG, "no current application", e);
            return null;
        }
    }
}
