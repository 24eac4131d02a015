/*
 * Carries one withdrawal record as a serializable bean: time and amount fields, bank and driver
 * details, an int type, and a list of timeline entries. Amounts and times are kept as strings, so
 * no parsing, arithmetic or validation happens here. Every accessor reads or writes one field
 * directly, and toString dumps the values for logging.
 */
package com.elvirio.android.pojo;

import java.io.Serializable;
import java.util.List;

public class Withdraw implements Serializable {
    // 发起账单的时间
    private String applyTime;
    // 账单金额
    private String applyMoney;
    // 账单状态
    private String applyStatus;

    /**
     * No format is imposed on tid or on the other identifier fields below. Whatever string the
     * setter receives is stored as given, including null.
     */
    private String tid;

    private String idCardNumber;

    private String memoInfo;

    private String operateTime;

    /**
     * This is a primitive int, so a Withdraw built without setType reports 0 rather than null.
     */
    private int type;

    private String brandName;

    private String subbranchName;

    /**
     * Like applyMoney, the fee is text, so any sum or comparison must parse it first. An empty or
     * non-numeric value is not rejected here.
     */
    private String fee;

    private String bandCardNumber;

    private String operateName;

    private String driverId;

    private String driverName;

    private String cashNo;
    /**
     * Unlike the other fields, this name uses an underscore, and its accessors keep that spelling
     * as getSuccess_time and setSuccess_time.
     */
    private String success_time;

    private List<TimeLineInfo> timeLineInfos;

    public List<TimeLineInfo> getTimeLineInfos() {
        return timeLineInfos;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show
     * through getTimeLineInfos. Null is accepted.
     */
    public void setTimeLineInfos(List<TimeLineInfo> timeLineInfos) {
        this.timeLineInfos = timeLineInfos;
    }

    public String getSuccess_time() {
        return success_time;
    }

    public void setSuccess_time(String success_time) {
        this.success_time = success_time;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public String getMemoInfo() {
        return memoInfo;
    }

    public void setMemoInfo(String memoInfo) {
        this.memoInfo = memoInfo;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getSubbranchName() {
        return subbranchName;
    }

    public void setSubbranchName(String subbranchName) {
        this.subbranchName = subbranchName;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getBandCardNumber() {
        return bandCardNumber;
    }

    public void setBandCardNumber(String bandCardNumber) {
        this.bandCardNumber = bandCardNumber;
    }

    public String getOperateName() {
        return operateName;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getCashNo() {
        return cashNo;
    }

    public void setCashNo(String cashNo) {
        this.cashNo = cashNo;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getApplyMoney() {
        return applyMoney;
    }

    public void setApplyMoney(String applyMoney) {
        this.applyMoney = applyMoney;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, including the int type, so a null field prints as
        // fee='null' and type 0 prints as type='0'. timeLineInfos is the only field left out of
        // the output.
        return "Withdraw{" +
                "applyTime='" + applyTime + '\'' +
                ", applyMoney='" + applyMoney + '\'' +
                ", applyStatus='" + applyStatus + '\'' +
                ", tid='" + tid + '\'' +
                ", idCardNumber='" + idCardNumber + '\'' +
                ", memoInfo='" + memoInfo + '\'' +
                ", operateTime='" + operateTime + '\'' +
                ", type='" + type + '\'' +
                ", brandName='" + brandName + '\'' +
                ", subbranchName='" + subbranchName + '\'' +
                ", fee='" + fee + '\'' +
                ", bandCardNumber='" + bandCardNumber + '\'' +
                ", operateName='" + operateName + '\'' +
                ", driverId='" + driverId + '\'' +
                ", driverName='" + driverName + '\'' +
                ", cashNo='" + cashNo + '\'' +
                ", success_time='" + success_time + '\'' +
                '}';
    }
}
