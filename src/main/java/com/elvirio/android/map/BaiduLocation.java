/*
 * Keeps the device's last known position, city, address and street number in static fields, so
 * every BaiduLocation instance and every caller reads the same values. Static setters write them
 * and static getters read them. No call order is enforced, so a getter called before its setter
 * sees the unset value.
 */
package com.elvirio.android.map;

import android.content.Context;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.elvirio.android.util.StringUtil;

public class BaiduLocation {

    private MKOfflineMapListener mkListener;

    //全局变量
    private static boolean isFrist = true;
    private static GeoPoint myPosition;
    private static String city;
    private static String addressStr;
    private static String streetNumber;

    public BaiduLocation(Context context, MapView mapView, MKOfflineMapListener mkListener) {
        this.mkListener = mkListener;
    }

    public static GeoPoint getMyPosition() {
        return BaiduLocation.myPosition;
    }

    /**
     * A null argument is ignored, so once a position is stored it can only be replaced, never
     * cleared.
     */
    public static void setMyPosition(GeoPoint myPosition) {
        if (myPosition != null)
            BaiduLocation.myPosition = myPosition;
    }

    /**
     * Any value StringUtil.isNull flags comes back as an empty string; getAddressStr and
     * getStreetNumber apply the same substitution, while the setters store whatever they are
     * given.
     */
    public static String getCity() {
        return StringUtil.isNull(BaiduLocation.city)?"":BaiduLocation.city;
    }

    public static void setCity(String city) {
        BaiduLocation.city = city;
    }

    public static String getAddressStr() {
        return StringUtil.isNull(BaiduLocation.addressStr)?"":BaiduLocation.addressStr;
    }

    public static void setAddressStr(String addressStr) {
        BaiduLocation.addressStr = addressStr;
    }

    public static String getStreetNumber() {
        return StringUtil.isNull(BaiduLocation.streetNumber)?"":BaiduLocation.streetNumber;
    }

    public static void setStreetNumber(String streetNumber) {
        BaiduLocation.streetNumber = streetNumber;
    }

}
