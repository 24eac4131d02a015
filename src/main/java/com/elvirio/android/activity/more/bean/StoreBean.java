/*
 * Holds a store's summary as plain fields with getters and setters: name, id, brand name,
 * headcount, a read-only flag, and order and work-hour totals. Nothing here is computed or
 * validated.
 */
package com.elvirio.android.activity.more.bean;

public class StoreBean {

    private String customerName;
    private String customerId;
    private int personCount;
    private boolean readOnly;
    /**
     * A boxed Double, so getWorkHourSummary returns null when no value was set, while orderSummary
     * and personCount report 0. Unboxing a null total into a double throws.
     */
    private Double workHourSummary;
    private int orderSummary;
    private String brandName;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getPersonCount() {
        return personCount;
    }

    public void setPersonCount(int personCount) {
        this.personCount = personCount;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public Double getWorkHourSummary() {
        return workHourSummary;
    }

    public void setWorkHourSummary(Double workHourSummary) {
        this.workHourSummary = workHourSummary;
    }

    public int getOrderSummary() {
        return orderSummary;
    }

    public void setOrderSummary(int orderSummary) {
        this.orderSummary = orderSummary;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
