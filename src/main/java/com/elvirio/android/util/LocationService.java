package com.elvirio.android.util;

import android.content.Context;
import android.util.Log;

import com.baidu.location.LocationClient;

/**
 * 百度定位服务封装
 * Holds one LocationClient for the application, created on the application context when the
 * service is constructed (TDApplication.onCreate).
 */
public class LocationService {

    private static final String TAG = "LocationService";

    private final Object objLock = new Object();
    private LocationClient client = null;

    public LocationService(Context context) {
        synchronized (objLock) {
            if (client == null) {
                try {
                    client = new LocationClient(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                } catch (Exception e) {
                    // Newer SDKs throw until the privacy agreement has been accepted.
                    Log.e(TAG, "LocationClient could not be created", e);
                }
            }
        }
    }
}
