/*
 * Holds one order's map position, status code and distance text for monitoring, with plain
 * accessors.
 */
package com.elvirio.android.pojo;

import com.baidu.mapapi.model.LatLng;

public class OrderMonitorDetail {
    private LatLng latLng;
    /**
     * An int code that reads 0 until setOrderStatus is called; its values are not defined in this
     * class.
     */
    private int orderStatus;//订单状态
    private String distance;

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * latLng is printed through its own toString.
     */
    @Override
    public String toString() {
        return "OrderMonitorDetail{" +
                "latLng=" + latLng +
                ", orderStatus=" + orderStatus +
                ", distance='" + distance + '\'' +
                '}';
    }
}
