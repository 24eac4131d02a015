/*
 * Carries one driver's monitoring snapshot: identity, contact, work and roster status, order
 * counts, timing marks and position. Almost every field is a String, so counts, flags and times
 * arrive and leave as raw text and callers must parse them; the class does no parsing or checking.
 * A list of these objects is what DriverMonitorData.setDriverData hands to its implementer.
 */
package com.elvirio.android.pojo;

import com.baidu.mapapi.model.LatLng;

public class DriverMonitorInfo {
    /**
     * Stored as the text it was given; its time format is whatever the source supplies.
     */
    private String busyCreateTime;//开始工作时间
    private String distance;// 距离
    /**
     * Held as text; the values that mean yes or no are not defined in this class.
     */
    private String controlStatus;// 是否是管控司机

    private String cellPhone;// 手机号
    /**
     * Text, not a number, so summing or comparing counts needs parsing first.
     */
    private String orderNum;// 该司机的订单数
    private String workStatus;// 该司机的工作状态
    private String driverName;// 司机的名字
    private String driverTid;//司机的id

    /**
     * Raw text form of the position; latLng is set separately and nothing here keeps the two in
     * step.
     */
    private String coordinate;//坐标


    private String rosterOverTime;//司机的排班结束时间
    private String rosterStartTime;//司机的排班开始时间
    private String rosterIs;//是否是排班
    private String completeOrderNum;//完成的订单数量

    /**
     * This capitalised name is the key toString prints; setOfflineTime assigns it without this
     * because the parameter name differs only in case.
     */
    private String OfflineTime;//离线时刻

    /**
     * A text flag like controlStatus, so it is compared as a string.
     */
    private String tradeAreaFlag;//商圈司机标志


    /**
     * Map-ready position in the Baidu map SDK's type; stays null unless setLatLng is called.
     */
    private LatLng latLng;

    public String getTradeAreaFlag() {
        return tradeAreaFlag;
    }

    public void setTradeAreaFlag(String tradeAreaFlag) {
        this.tradeAreaFlag = tradeAreaFlag;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }


    public String getRosterOverTime() {
        return rosterOverTime;
    }

    public void setRosterOverTime(String rosterOverTime) {
        this.rosterOverTime = rosterOverTime;
    }

    public String getRosterStartTime() {
        return rosterStartTime;
    }

    public void setRosterStartTime(String rosterStartTime) {
        this.rosterStartTime = rosterStartTime;
    }

    public String getRosterIs() {
        return rosterIs;
    }

    public void setRosterIs(String rosterIs) {
        this.rosterIs = rosterIs;
    }

    public String getCompleteOrderNum() {
        return completeOrderNum;
    }

    public void setCompleteOrderNum(String completeOrderNum) {
        this.completeOrderNum = completeOrderNum;
    }

    public String getBusyCreateTime() {
        return busyCreateTime;
    }

    public void setBusyCreateTime(String busyCreateTime) {
        this.busyCreateTime = busyCreateTime;
    }

    public String getOfflineTime() {
        return OfflineTime;
    }

    public void setOfflineTime(String offlineTime) {
        OfflineTime = offlineTime;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getControlStatus() {
        return controlStatus;
    }

    public void setControlStatus(String controlStatus) {
        this.controlStatus = controlStatus;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverTid() {
        return driverTid;
    }

    public void setDriverTid(String driverTid) {
        this.driverTid = driverTid;
    }



    /**
     * Lists the text fields in a fixed order starting with distance; latLng is left out, so log
     * output shows only the coordinate string.
     */
    @Override
    public String toString() {
        return "DriverMonitorInfo{" +
                "distance='" + distance + '\'' +
                ", controlStatus='" + controlStatus + '\'' +
                ", cellPhone='" + cellPhone + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", workStatus='" + workStatus + '\'' +
                ", driverName='" + driverName + '\'' +
                ", driverTid='" + driverTid + '\'' +
                ", coordinate='" + coordinate + '\'' +
                ", rosterOverTime='" + rosterOverTime + '\'' +
                ", rosterStartTime='" + rosterStartTime + '\'' +
                ", rosterIs='" + rosterIs + '\'' +
                ", completeOrderNum='" + completeOrderNum + '\'' +
                ", busyCreateTime='" + busyCreateTime + '\'' +
                ", OfflineTime='" + OfflineTime + '\'' +
                ", tradeAreaFlag='" + tradeAreaFlag + '\'' +
                '}';
    }
}
