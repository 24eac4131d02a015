/*
 * Holds one driver's two ids together with orders and hours, as plain fields behind getters and
 * setters.
 */
package com.elvirio.android.activity.more.bean;

public class SupportInformationBean {
    private String driverId;
    private String realDriverId;
    /**
     * Stored as a double, unlike the Integer used in QueryTimeOrderBean, so fractional counts are
     * kept and an unset value reads 0.0.
     */
    private double orders;
    private double hours;

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getRealDriverId() {
        return realDriverId;
    }

    public void setRealDriverId(String realDriverId) {
        this.realDriverId = realDriverId;
    }

    public double getOrders() {
        return orders;
    }

    public void setOrders(double orders) {
        this.orders = orders;
    }

    public double getHours() {
        return hours;
    }

    public void setHours(double hours) {
        this.hours = hours;
    }
}
