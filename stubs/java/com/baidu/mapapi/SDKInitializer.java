// Stand-in for the Baidu Map SDK (com.baidu.mapapi), written for this project.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;
    private static CoordType coordType = CoordType.BD09LL;
    private static boolean httpsEnable;

    private SDKInitializer() {
    }

    /**
     * Only keeps the application context here; the real call also starts the map engine.
     */
    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static void setHttpsEnable(boolean enable) {
        httpsEnable = enable;
    }
}
