package com.elvirio.android.util;

import android.content.Context;

import com.baidu.location.LocationClient;

/**
 * 百度定位服务封装
 * Holds one LocationClient for the application, created on the application context when the
 * service is constructed (TDApplication.onCreate).
 */
public class LocationService {

    private final LocationClient client;

    public LocationService(Context context) {
        // The client is bound to the application context, so it never keeps an Activity alive.
        client = new LocationClient(context.getApplicationContext());
    }
}
