/*
 * Holds one monitor row for a brand or business area: counts of online drivers and of orders in
 * several states, plus names, ids, order volume, timeliness and load. Counts are ints, while
 * names, ids and rates are Strings, and load is an untyped Object. Nothing here checks or converts
 * the values.
 */
package com.elvirio.android.pojo;

public class MonitorStore {
    /**
     * customerName and brandName are separate fields with separate setters; neither fills in the
     * other.
     */
    private String customerName;//品牌名称
    /**
     * Like the other int counters, stays 0 when never set, so a missing count and a real zero look
     * the same.
     */
    private int onLinePersons;
    private int finishOrders;//完成订单数
    private String customerId;//品牌id
    private int unOrders;// 未开始订单数
    private int waitOrders;//可以抢单的订单
    /**
     * An int flag; the meaning of each value is not fixed in this class.
     */
    private int isHeadmanShow;//是否是管控员
    private int ordersIng;//进行中
    private String brandName;//品牌的名称
    /**
     * Text, unlike the int counters above, so it must be parsed before any arithmetic.
     */
    private String completionOrder;//生成订单量
    private String timeRate;//订单时效
    /**
     * Typed as Object, so readers must check its runtime type before casting.
     */
    private Object laden;//载重
    private String tradeAreaName;//商圈名称
    private String tradeAreaId;//商圈id


    public Object getLaden() {
        return laden;
    }

    public void setLaden(Object laden) {
        this.laden = laden;
    }

    public String getTradeAreaName() {
        return tradeAreaName;
    }

    public void setTradeAreaName(String tradeAreaName) {
        this.tradeAreaName = tradeAreaName;
    }

    public String getTradeAreaId() {
        return tradeAreaId;
    }

    public void setTradeAreaId(String tradeAreaId) {
        this.tradeAreaId = tradeAreaId;
    }

    public String getCompletionOrder() {
        return completionOrder;
    }

    public void setCompletionOrder(String completionOrder) {
        this.completionOrder = completionOrder;
    }

    public String getTimeRate() {
        return timeRate;
    }

    public void setTimeRate(String timeRate) {
        this.timeRate = timeRate;
    }

    /**
     * Declared among the methods but still an ordinary instance field, and it is included in
     * toString.
     */
    private String driverNumber;

    public String getDriverNumber() {
        return driverNumber;
    }

    public void setDriverNumber(String driverNumber) {
        this.driverNumber = driverNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getOnLinePersons() {
        return onLinePersons;
    }

    public void setOnLinePersons(int onLinePersons) {
        this.onLinePersons = onLinePersons;
    }

    public int getFinishOrders() {
        return finishOrders;
    }

    public void setFinishOrders(int finishOrders) {
        this.finishOrders = finishOrders;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public int getUnOrders() {
        return unOrders;
    }

    public void setUnOrders(int unOrders) {
        this.unOrders = unOrders;
    }

    public int getWaitOrders() {
        return waitOrders;
    }

    public void setWaitOrders(int waitOrders) {
        this.waitOrders = waitOrders;
    }

    public int getIsHeadmanShow() {
        return isHeadmanShow;
    }

    public void setIsHeadmanShow(int isHeadmanShow) {
        this.isHeadmanShow = isHeadmanShow;
    }

    public int getOrdersIng() {
        return ordersIng;
    }

    public void setOrdersIng(int ordersIng) {
        this.ordersIng = ordersIng;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Prints every field except laden, ints without quotes and strings in single quotes.
     */
    @Override
    public String toString() {
        return "MonitorStore{" +
                "customerName='" + customerName + '\'' +
                ", onLinePersons=" + onLinePersons +
                ", finishOrders=" + finishOrders +
                ", customerId='" + customerId + '\'' +
                ", unOrders=" + unOrders +
                ", waitOrders=" + waitOrders +
                ", isHeadmanShow=" + isHeadmanShow +
                ", ordersIng=" + ordersIng +
                ", brandName='" + brandName + '\'' +
                ", completionOrder='" + completionOrder + '\'' +
                ", timeRate='" + timeRate + '\'' +
                ", tradeAreaName='" + tradeAreaName + '\'' +
                ", tradeAreaId='" + tradeAreaId + '\'' +
                ", driverNumber='" + driverNumber + '\'' +
                '}';
    }
}
