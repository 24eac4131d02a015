/*
 * Summarises one customer's scheduling for a work date: a status code, total people and total
 * hours. It is a mutable bean with plain accessors and a debug toString that prints all six
 * fields.
 */
package com.elvirio.android.pojo.schedule;

public class ScheduleCustomerInfo {

    /**
     * customerName and customerId are separate fields, with no check that they refer to the same
     * customer.
     */
    private String customerName;

    // 项目派单状态
    private int status;

    // 项目总人数
    private int totalPeople;

    // 每个公司的总共小时数
    private double totalHours;

    private String customerId;

    /**
     * Kept as a string; no date parsing or format check happens here.
     */
    private String workDate;

    @Override
    public String toString() {
        return "ScheduleCustomerInfo{" +
                "customerName='" + customerName + '\'' +
                ", status=" + status +
                ", totalPeople=" + totalPeople +
                ", totalHours=" + totalHours +
                ", customerId='" + customerId + '\'' +
                ", workDate='" + workDate + '\'' +
                '}';
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotalPeople() {
        return totalPeople;
    }

    public void setTotalPeople(int totalPeople) {
        this.totalPeople = totalPeople;
    }

    /**
     * totalHours is a double, so fractional hours such as 7.5 are kept. totalPeople and status are
     * ints that default to 0 when never set.
     */
    public double getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(double totalHours) {
        this.totalHours = totalHours;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }
}
