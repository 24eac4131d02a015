/*
 * Carries one driver's figures as plain fields behind a getter and setter each, with no logic
 * beyond storing values. orders is a boxed Integer, so it reads null when never set, and unboxing
 * that null into an int throws. hours, the two boolean flags and the two int fields fall back to 0
 * or false instead.
 */
package com.elvirio.android.activity.more.bean;

public class QueryTimeOrderBean {
    private String driverId;
    private String realDriverId;
    private String cellPhone;
    /**
     * Boxed, unlike the other numbers: getOrders returns null until setOrders is given a value.
     */
    private Integer orders;
    private String driverName;
    private double hours;
    private boolean switchShop;
    private boolean leave;
    /**
     * salaryType and fullTimeWork are bare ints with no meaning attached here, and a fresh object
     * reports 0 for both.
     */
    private int salaryType;
    private int fullTimeWork;

    public int getFullTimeWork() {
        return fullTimeWork;
    }

    public void setFullTimeWork(int fullTimeWork) {
        this.fullTimeWork = fullTimeWork;
    }

    public int getSalaryType() {
        return salaryType;
    }

    public void setSalaryType(int salaryType) {
        this.salaryType = salaryType;
    }

    /**
     * The boolean getters here use the get prefix rather than is, as getSwitchShop below does too.
     */
    public boolean getLeave() {
        return leave;
    }

    public void setLeave(boolean leave) {
        this.leave = leave;
    }

    public boolean getSwitchShop() {
        return switchShop;
    }

    public void setSwitchShop(boolean switchShop) {
        this.switchShop = switchShop;
    }

    public double getHours() {
        return hours;
    }

    public void setHours(double hours) {
        this.hours = hours;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getRealDriverId() {
        return realDriverId;
    }

    public void setRealDriverId(String realDriverId) {
        this.realDriverId = realDriverId;
    }

    public Integer getOrders() {
        return orders;
    }

    public void setOrders(Integer orders) {
        this.orders = orders;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }
}
