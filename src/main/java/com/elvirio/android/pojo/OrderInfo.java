/*
 * Maps one order task between a flat JSON object and a Serializable Java object with about a
 * hundred fields, mostly strings, plus code constants for the numeric and textual status fields.
 * init copies keys into fields. Some keys are read only when present, some get a default, and most
 * are overwritten every time with org.json's fallback value. It also rebuilds two lists of string
 * pairs. toString goes the other way and writes most fields back out as hand-built JSON text with
 * every scalar in quotes. Both constructors prepare teamOrderDriver, and the JSON constructor must
 * do so before init runs, because init may clear and refill that list.
 */
package com.elvirio.android.pojo;

import com.elvirio.android.util.StringUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, so every field except the static constants is written by Java serialization. The
 * remarks field is typed Object and takes whatever json.opt returned.
 */
public class OrderInfo implements Serializable {
    /**
     * Codes for customerDeductType. init fills that field with optInt, so a missing or unparsable
     * key stores 0, the same number as CustomerDeductType_Percent, not CustomerDeductType_None.
     */
    public static final int CustomerDeductType_Money = 1;
    public static final int CustomerDeductType_None = -1;
    public static final int CustomerDeductType_Percent = 0;

    // "自然工作日",--0
    public static final String NORMAL_PART_WORK_0 = "0";
    /**FULL = 1, PART_HOUR=2,**/
    // 全日班
    public static final String FULL_TIME_WORK_1 = "1";
    // 兼职
    public static final String PART_HOUR_WORK_2 = "2";
    // 全日班兼职
    public static final String FULL_TIME_PORT_WORK_3 = "3";
    // 小时工
    public static final String HOUR_PORT_WORK_4 = "4";

    /**
     * 代收费用
     **/
    private String collectionCharges;

    public String getIsPrefixQuestion() {
        return isPrefixQuestion;
    }

    public void setIsPrefixQuestion(String isPrefixQuestion) {
        this.isPrefixQuestion = isPrefixQuestion;
    }

    /**
     * init never sets this. It changes only through the setter, and toString writes it as
     * isPrefixQuestion, printing "null" when unset.
     */
    private String isPrefixQuestion;

    public String getIsAssign() {
        return isAssign;
    }

    public void setIsAssign(String isAssign) {
        this.isAssign = isAssign;
    }

    /**
     * Like isPrefixQuestion, it has no JSON source in init, but toString always emits it.
     */
    private String isAssign;

    public String getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    /**
     * Filled from the isUpdate key on every init, so it is "" when that key is missing.
     */
    private String isUpdate;


    public String getSendTimeAppointments() {
        return sendTimeAppointments;
    }

    public void setSendTimeAppointments(String sendTimeAppointments) {
        this.sendTimeAppointments = sendTimeAppointments;
    }

    /**
     * A field separate from the singular sendTimeAppointment, with its own key,
     * sendTimeAppointments. init and toString handle each on its own.
     */
    private String sendTimeAppointments;


    public String getSuppyMoney() {
        return suppyMoney;
    }

    public void setSuppyMoney(String suppyMoney) {
        this.suppyMoney = suppyMoney;
    }

    /**
     * A field separate from supplyMoney, read from and written to the key spelled suppyMoney.
     * Renaming it would break the match with that key in both init and toString.
     */
    private String suppyMoney;


    /**
     * Read from urgeAndComplainTime on every init and written back by toString under the same key.
     */
    private String urgeAndComplainTime;

    public Object getRemarks() {
        return remarks;
    }

    public void setRemarks(Object remarks) {
        this.remarks = remarks;
    }

    /**
     * Holds the raw result of json.opt("remarks"). That can be a String, Number, Boolean,
     * JSONObject, JSONArray or JSONObject.NULL, or null when the key is absent. toString puts its
     * String.valueOf form inside quotes.
     */
    private Object remarks;

    public String getUrgeAndComplainTime() {
        return urgeAndComplainTime;
    }

    public void setUrgeAndComplainTime(String urgeAndComplainTime) {
        this.urgeAndComplainTime = urgeAndComplainTime;
    }

    public String getUrgeAndComplainType() {
        return urgeAndComplainType;
    }

    public void setUrgeAndComplainType(String urgeAndComplainType) {
        this.urgeAndComplainType = urgeAndComplainType;
    }

    private String urgeAndComplainType;


    /**
     * 未接受
     **/
    public static final int OrderTaskStatus_Unreceived = 0;

    /**
     * 已接受
     **/
    public static final int OrderTaskStatus_Received = 1;

    /**
     * 已到达
     **/
    public static final int OrderTaskStatus_Arrived = 2;

    /**
     * 开始服务
     **/
    public static final int OrderTaskStatus_StartService = 3;

    /**
     * 结束服务
     **/
    public static final int OrderTaskStatus_EndService = 4;

    /**
     * 订单取消，运单未取消
     **/
    public static final int OrderTaskStatus_Canceled = 5;
    /**
     * A fixed stream version: adding or removing fields leaves older serialized instances
     * readable, and changing this number makes them unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Set from the sendTimeAppointment key, which is separate from sendTimeAppointments.
     */
    private String sendTimeAppointment;
    /**
     * Set from the receiveTimeAppointment key. The plural receiveTimeAppointments field has its
     * own key.
     */
    private String receiveTimeAppointment;
    /**
     * 服务等待时间开始的时间（先到达还是先开始）
     */
    private int startWaitTimeFlag;
    /**
     * Values for startWaitTimeFlag. 0 means waiting is counted from the receive time and 1 from
     * the service start. init reads the flag with optInt, so a missing key gives 0, the first of
     * these.
     */
    public static int START_WAIT_TIME_FLAG_RECEIVETIME = 0;
    public static int START_WAIT_TIME_FLAG_SERVICESTARTTIME = 1;
    /**
     * 订单的执行状态
     **/
    private int orderTaskStatus;
    /**
     * 任务编号
     */
    private String orderTaskId;
    /**
     * 订单ID
     */
    private String orderId;
    /**
     * 递牌密码
     */
    private String courierTakePwd;
    /**
     * 收牌密码
     */
    private String customerTakePwd;

    /**
     * 是否预约 1 是预约单 0 不是
     */
    private String isAppointment;
    /**
     * 是否大单 1 是大单 0 不是
     */
    private String isBigOrder;
    /**
     * 是否疑难 1 是疑难单 0 不是
     */
    private String isQuestion;

    public String getIsQuestion() {
        return isQuestion;
    }

    public void setIsQuestion(String isQuestion) {
        this.isQuestion = isQuestion;
    }

    /**
     * 订单编号
     */
    private String orderNo;
    /**
     * 任务单号
     */
    private String tableOrderNo;
    /**
     * 目标地址 业务接口
     */
    private String targetAddress;
    /**
     * 预定地点
     */
    private String reservedPlace;
    /**
     * 预约时间 业务接口
     */
    private String reservedTime;
    /**
     * 接收时间
     */
    private String receiveTime;
    /**
     * 到达时间
     */
    private String arriveTime;
    /**
     * 服务开始时间
     */
    private String serviceStartTime;
    /**
     * 服务完成时间
     */
    private String serviceEndTime;
    /**
     * 取消时间
     */
    private String cancelTime;
    /**
     * 使用时间
     */
    private String useTime;
    /**
     * 行驶公里数
     */
    private String kilometerNumber;
    /**
     * 预定费用
     */
    private String reservedMoney;
    /**
     * 卡费用
     */
    private String cardMoney;
    /**
     * 等待费用
     */
    private String waitMoney;

    /**
     * 上门取件
     */
    private String supplyMoney;
    /**
     * 实际费用
     */
    private String realMoney;
    /**
     * 客户名称 业务接口
     */
    private String customerName;
    /**
     * 客人姓名 业务接口
     */
    private String customerUserName;
    /**
     * 客人电话 业务接口
     */
    private String customerUserPhone;
    /**
     * 预定地点经纬度，用逗号分割
     */
    private String reservedPlaceCoordinate;
    /**
     * 目标地址经纬度，用逗号分割
     */
    private String targetAddressCoordinate;
    /**
     * 用户姓名 业务接口
     */
    private String userName;
    /**
     * 用户手机号 业务接口
     */
    private String userPhone;
    /**
     * 车辆类型
     */
    private String carType;
    /**
     * 车牌号
     */
    private String carNumber;
    /**
     * 备注信息 业务接口
     */
    private String memoInfo;
    /**
     * 备注信息
     */
    private String userMemoInfo;
    /**
     * 路径
     */
    private String way;
    /**
     * 优惠费用
     */
    private String discountMoney;
    /**
     * 等待时间 业务接口
     */
    private String waitTime;

    /**
     * 扣点类型 ：扣点类型(1：扣点，0：扣分润，-1：无)
     **/
    private Integer customerDeductType;

    /**
     * 扣点数
     **/
    private Float customerDeductNumber;

    public String getFromCompanyServicePhone() {
        return fromCompanyServicePhone;
    }

    public void setFromCompanyServicePhone(String fromCompanyServicePhone) {
        this.fromCompanyServicePhone = fromCompanyServicePhone;
    }

    private String fromCompanyServicePhone;

    public int getDriverCompensationMoney() {
        return driverCompensationMoney;
    }

    public void setDriverCompensationMoney(int driverCompensationMoney) {
        this.driverCompensationMoney = driverCompensationMoney;
    }

    /**
     * Kept as int because init reads it with optInt. A value such as 12.5 in the JSON becomes 12
     * by truncation.
     */
    private int driverCompensationMoney;

    public String getDriverAdditionalCompensationMoney() {
        return driverAdditionalCompensationMoney;
    }

    public void setDriverAdditionalCompensationMoney(String driverAdditionalCompensationMoney) {
        this.driverAdditionalCompensationMoney = driverAdditionalCompensationMoney;
    }

    private String driverAdditionalCompensationMoney;

    public String getDriverDeductMoney() {
        return driverDeductMoney;
    }

    public void setDriverDeductMoney(String driverDeductMoney) {
        this.driverDeductMoney = driverDeductMoney;
    }

    private String driverDeductMoney;

    /**
     * toString writes this field under the driverDeductScale key at two points in its output, both
     * with the same value.
     */
    private String driverDeductScale;

    /**
     * 折扣
     **/
    private Integer offerDiscount;
    /**
     * Pairs of [dictId, dictName] built by init from the dicts array. toString turns each pair
     * back into an object in its dicts array.
     */
    private List<String[]> receiveMoneyTypeList;
    private String receiveMoneyTypeId;
    private String receiveMoneyTypeName;
    /**
     * init neither reads this nor does toString write it, so it lives only through its setter and
     * getter and through Java serialization.
     */
    private String pushId;

    /**
     * 0:订单正常状态
     * 1:申请取消
     * 2:审核通过
     * 3:审核拒绝
     * 4:服务异常
     */
    public static final Integer Apply_Cancel_Task_Status_Normal = 0,
            Apply_Cancel_Task_Status_Apply = 1, Apply_Cancel_Task_Status_Passed = 2, Apply_Cancel_Task_Status_Deny = 3, Apply_Cancel_Task_Status_Sys = 4;
    /**
     * 0:订单正常状态
     * 1:申请取消
     * 2:审核通过
     * 3:审核拒绝
     * 4:服务异常
     */
    private int applyCancelTaskStatus = Apply_Cancel_Task_Status_Normal;


    private String smsToCustomer;

    /**
     * Assigned only when applyCancelTaskStatus is the apply code. init reads it with optInt and
     * widens the result to long.
     */
    private long timeForAutoAllowedCancelOrder;

    /**
     * Paired with timeForAutoAllowedCancelOrder. It is read with optLong, and only in the
     * apply-cancel state, so other states keep the previous value, 0 on a fresh object.
     */
    private long applyCancelTaskMillisecond;

    /**
     * 抢单接口，订单推送接收订单时间
     */
    private long receivedPushOrderTime;

    /**
     * Read with optInt on every init, so it is 0 when absent.
     */
    private long timeout;

    public String getDriverDeductScale() {
        return driverDeductScale;
    }

    public void setDriverDeductScale(String driverDeductScale) {
        this.driverDeductScale = driverDeductScale;
    }

    /**
     * 云调度电话
     */
    private String cloudCallNumber;

    /**
     * 是否需要云调度
     */
    private String useCloudCall;


    private String driverPhone;

    private String promotionCardMoney;

    private String fromCompanyName;

    /**
     * The phone* fields come from no JSON key in init and are not written by toString. They change
     * only through their setters.
     */
    private String phoneRealMoney;

    private String phoneWaitTime;

    private String phoneCardMoney;

    private String phoneWaitMoney;

    /**
     * 是否是组队模式
     **/
    private boolean isTeamOrder;
    private String teamDriverId;
    private String teamDriverPhone;
    /**
     * 账号余额信息（非项目后台才有）
     **/
    private String accountMoneyBalance;
    /**
     * orderTeamDriver
     ***/
    private List<String[]> teamOrderDriver;
    /**
     * 司机名称
     */
    private String teamDriverName;
    /**
     * 是否司机长
     */
    private boolean isTeamLeader;
    /**
     * 客户电话2
     */
    private String receiveUserPhone;
    /**
     * 重量
     */
    private String itemWeight;
    /**
     * 服务费
     */
    private String serviceMoney;
    /**
     * 包裹名称
     */
    private String itemName;
    /**
     * 运费支付
     */
    private String mailPayment;
    /**
     * Also gates getServiceMoney. While this is empty by StringUtil.isNull, the service money
     * reads as "0" whatever serviceMoney holds.
     */
    private String operateTime;
    /**
     * 经办人
     */
    private String bookingPerson;
    /**
     * 经办人电话
     */
    private String bookingPersonPhone;
    /**
     * 订单来源标识
     **/
    private int orderSourceFlag;
    /**
     * 是否微信预约单
     **/
    private String iswxy;
    /***
     * 是否奖励订单
     */
    private String isAwardOrder;
    /** 是否空标（全日班 ：1, 兼职：2  非空标：0） */
    private String fullTimeWork;
    /** 是否是抢单 - 呼叫中心 */
    private int ordersFlag;
    /** 是否紧急 */
    private int minTimes;

    /**
     * 是否直接转派模式
     */
    private String isTurnToSend;
    /**
     * The food fields are filled only through setters, since init reads none of them, but toString
     * writes all four.
     */
    private String foodName;
    private String foodPrice;
    private String foodCount;
    private String foodTotalPrice;

    /**
     * init resets both pass flags to "" when their keys are missing or JSON null, so values from
     * an earlier init do not carry over.
     */
    private String isShouJianPass;
    private String isQuJianPass;

    /**
     * 订单执行类型字符串  限行及份数的解析 提示到实时订单界面
     */
    private String orderExecuteTypeStr;

    /**
     * init fills this from the createTime key, not from a key named orderStartTime. toString
     * writes it under orderStartTime.
     */
    private String orderStartTime;   //订单执行时间
    /**
     * Not filled by init. It is written by toString, as "null" when unset.
     */
    private String orderStatus;   //订单状态

    /**
     * 返回点到驶段时间
     **/
    private String countTime;

    /**
     * 疑难的类型
     **/
    private String questionReasonType;

    private String receiveTimeAppointments;

    /***
     * 是否显示二维码
     **/
    private int isShowQRCode;

    /***
     * 二维码扫码验证码
     **/
    private String kvsNo;

    /***
     * 骑手与装卸员的距离
     */
    private float driveringKilometerNumber;

    private String directionAngleDescription;

    /**
     * 实际费用
     */
    private String factMoney;
    /**
     *  执行状态&
     */
    private String orderPerformStatus;

    /***
     * 装卸员与客户之间的距离（模糊距离）
     */
    private int disByMap;
    private String disByMapStr;

    public String getKvsNo() {
        return kvsNo;
    }

    public void setKvsNo(String kvsNo) {
        this.kvsNo = kvsNo;
    }

    public int getIsShowQRCode() {
        return isShowQRCode;
    }

    public void setIsShowQRCode(int isShowQRCode) {
        this.isShowQRCode = isShowQRCode;
    }

    public String getDirectionAngleDescription() {
        return directionAngleDescription;
    }

    public void setDirectionAngleDescription(String directionAngleDescription) {
        this.directionAngleDescription = directionAngleDescription;
    }

    public float getDriveringKilometerNumber() {
        return driveringKilometerNumber;
    }

    public void setDriveringKilometerNumber(float driveringKilometerNumber) {
        this.driveringKilometerNumber = driveringKilometerNumber;
    }

    public String getReceiveTimeAppointments() {
        return receiveTimeAppointments;
    }

    public void setReceiveTimeAppointments(String receiveTimeAppointments) {
        this.receiveTimeAppointments = receiveTimeAppointments;
    }

    public String getQuestionReasonType() {
        return questionReasonType;
    }

    public void setQuestionReasonType(String questionReasonType) {
        this.questionReasonType = questionReasonType;
    }

    public String getCountTime() {
        return countTime;
    }

    public void setCountTime(String countTime) {
        this.countTime = countTime;
    }


    public String getOrderStartTime() {
        return orderStartTime;
    }

    public void setOrderStartTime(String orderStartTime) {
        this.orderStartTime = orderStartTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getFoodPrice() {
        return foodPrice;
    }

    public void setFoodPrice(String foodPrice) {
        this.foodPrice = foodPrice;
    }

    public String getFoodCount() {
        return foodCount;
    }

    public void setFoodCount(String foodCount) {
        this.foodCount = foodCount;
    }

    public String getFoodTotalPrice() {
        return foodTotalPrice;
    }

    public void setFoodTotalPrice(String foodTotalPrice) {
        this.foodTotalPrice = foodTotalPrice;
    }


    public String getIsTurnToSend() {
        return isTurnToSend;
    }

    public void setIsTurnToSend(String isTurnToSend) {
        this.isTurnToSend = isTurnToSend;
    }

    public int getMinTimes() {
        return minTimes;
    }

    public void setMinTimes(int minTimes) {
        this.minTimes = minTimes;
    }

    public int getOrdersFlag() {
        return ordersFlag;
    }

    public void setOrdersFlag(int ordersFlag) {
        this.ordersFlag = ordersFlag;
    }

    public int getOrderSourceFlag() {
        return orderSourceFlag;
    }

    public void setOrderSourceFlag(int orderSourceFlag) {
        this.orderSourceFlag = orderSourceFlag;
    }

    public String getIswxy() {
        return iswxy;
    }

    public void setIswxy(String iswxy) {
        this.iswxy = iswxy;
    }

    public String getIsAwardOrder() {
        return isAwardOrder;
    }

    public void setIsAwardOrder(String isAwardOrder) {
        this.isAwardOrder = isAwardOrder;
    }

    public String getFullTimeWork() {
        return fullTimeWork;
    }

    public void setFullTimeWork(String fullTimeWork) {
        this.fullTimeWork = fullTimeWork;
    }

    public String getIsQuJianPass() {
        return isQuJianPass;
    }

    public void setIsQuJianPass(String isQuJianPass) {
        this.isQuJianPass = isQuJianPass;
    }

    public String getIsShouJianPass() {
        return isShouJianPass;
    }

    public void setIsShouJianPass(String isShouJianPass) {
        this.isShouJianPass = isShouJianPass;
    }


    /**
     * The payer and payment type fields and their Str forms come from same-named keys on every
     * init, each "" when absent.
     */
    private String payerType;    //付款方类型
    private String payerTypeStr;    //付款方类型
    private String paymentType;   //	付款方式
    private String paymentTypeStr;   //	付款方式

    public String getReceiveUserName() {
        return receiveUserName;
    }

    public void setReceiveUserName(String receiveUserName) {
        this.receiveUserName = receiveUserName;
    }

    private String receiveUserName;

    public String getPayerType() {
        return payerType;
    }

    public void setPayerType(String payerType) {
        this.payerType = payerType;
    }

    public String getPayerTypeStr() {
        return payerTypeStr;
    }

    public void setPayerTypeStr(String payerTypeStr) {
        this.payerTypeStr = payerTypeStr;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPaymentTypeStr() {
        return paymentTypeStr;
    }

    public void setPaymentTypeStr(String paymentTypeStr) {
        this.paymentTypeStr = paymentTypeStr;
    }

    public String getFactMoney() {
        return factMoney;
    }

    public void setFactMoney(String factMoney) {
        this.factMoney = factMoney;
    }

    public String getOrderPerformStatus() {
        return orderPerformStatus;
    }

    public void setOrderPerformStatus(String orderPerformStatus) {
        this.orderPerformStatus = orderPerformStatus;
    }

    public String getOrderExecuteTypeStr() {
        return orderExecuteTypeStr;
    }

    public void setOrderExecuteTypeStr(String orderExecuteTypeStr) {
        this.orderExecuteTypeStr = orderExecuteTypeStr;
    }

    public String getReceiveTimeAppointment() {
        return receiveTimeAppointment;
    }

    public void setReceiveTimeAppointment(String receiveTimeAppointment) {
        this.receiveTimeAppointment = receiveTimeAppointment;
    }

    public String getSendTimeAppointment() {
        return sendTimeAppointment;
    }

    public void setSendTimeAppointment(String sendTimeAppointment) {
        this.sendTimeAppointment = sendTimeAppointment;
    }

    public String getCollectionCharges() {
        return collectionCharges;
    }

    public void setCollectionCharges(String collectionCharges) {
        this.collectionCharges = collectionCharges;
    }

    /**
     * Copies a server JSON object into this instance. It may be called again on a live object.
     * Keys checked with isNull keep the old value or take a default when absent. Keys read with
     * optString, optInt, optBoolean or optDouble are always overwritten, with "", 0, false or NaN
     * when absent. The dicts list is replaced, and the team driver list is cleared and refilled
     * only when new entries exist. A JSONException comes only from element reads inside the two
     * arrays or from getString.
     */
    public void init(JSONObject json) throws JSONException {
        // Guarded read: a missing or JSON-null isTurnToSend leaves the field as it was rather than
        // blanking it.
        if (!json.isNull("isTurnToSend")) {
            this.isTurnToSend = json.optString("isTurnToSend");
        }
        if (!json.isNull("ordersFlag")) {
            this.ordersFlag = json.optInt("ordersFlag");
        }
        if (!json.isNull("minTimes")) {
            this.minTimes = json.optInt("minTimes");
        }
        // This if has no braces and governs only the next statement.
        if (!json.isNull("orderSourceFlag"))
            this.orderSourceFlag = json.optInt("orderSourceFlag");
        if (!json.isNull("iswxy")) {
            this.iswxy = json.optString("iswxy");
        }
        // Unlike the guarded keys above, a missing pass flag is reset to "" rather than kept.
        if (!json.isNull("isQuJianPass")) {
            this.isQuJianPass = json.optString("isQuJianPass");
        } else {
            this.isQuJianPass = "";
        }
        if (!json.isNull("isShouJianPass")) {
            this.isShouJianPass = json.getString("isShouJianPass");
        } else {
            this.isShouJianPass = "";
        }
        // A missing or null fullTimeWork falls back to "1", not to "".
        if (!json.isNull("fullTimeWork")) {
            this.fullTimeWork = json.getString("fullTimeWork");
        } else {
            this.fullTimeWork = OrderInfo.FULL_TIME_WORK_1;
        }
        // A missing or null isAwardOrder falls back to "0".
        if (!json.isNull("isAwardOrder")) {
            this.isAwardOrder = json.getString("isAwardOrder");
        } else {
            this.isAwardOrder = OrderInfo.NORMAL_PART_WORK_0;
        }
        // From here most keys are read without a presence check, so each absent key writes "" or 0
        // and wipes any value set by a previous init.
        setOrderTaskStatus(json.optInt("orderTaskStatus"));
        setOrderId(json.optString("orderId"));
        setOrderNo(json.optString("orderNo"));
        setReservedPlaceCoordinate(json.optString("reservedPlaceCoordinate"));
        setTargetAddressCoordinate(json.optString("targetAddressCoordinate"));
        setUserName(json.optString("userName"));
        setUserPhone(json.optString("userPhone"));
        // Both calls read the same key. The setter runs only when StringUtil.isNull accepts the
        // text, so an empty incoming value keeps the stored tableOrderNo.
        if (!StringUtil.isNull(json.optString("tableOrderNo"))) {
            setTableOrderNo(json.optString("tableOrderNo"));
        }
        setTargetAddress(json.optString("targetAddress"));
        setReservedPlace(json.optString("reservedPlace"));
        setReservedTime(json.optString("reservedTime"));
        setReceiveTimeAppointment(json.optString("receiveTimeAppointment"));
        setReceiveTime(json.optString("receiveTime"));
        setArriveTime(json.optString("arriveTime"));
        setServiceStartTime(json.optString("serviceStartTime"));
        setServiceEndTime(json.optString("serviceEndTime"));
        setCancelTime(json.optString("cancelTime"));
        setUseTime(json.optString("useTime"));
        setCountTime(json.optString("countTime"));
        setKilometerNumber(json.optString("kilometerNumber"));
        setReservedMoney(json.optString("reservedMoney"));
        setCardMoney(json.optString("cardMoney"));
        setWaitMoney(json.optString("waitMoney"));
        setSupplyMoney(json.optString("supplyMoney"));
        setRealMoney(json.optString("realMoney"));
        setCustomerName(json.optString("customerName"));
        setCustomerUserName(json.optString("customerUserName"));
        setCustomerUserPhone(json.optString("customerUserPhone"));
        setCarType(json.optString("carType"));
        setCarNumber(json.optString("carNumber"));
        setMemoInfo(json.optString("memoInfo"));
        setWay(json.optString("way"));
        setDiscountMoney(json.optString("discountMoney"));
        setWaitTime(json.optString("waitTime"));
        // optInt gives 0 for a missing key, and that 0 is boxed into the Integer field.
        setCustomerDeductType(json.optInt("customerDeductType"));
        // optDouble returns NaN for a missing key, and the cast keeps NaN as a float.
        setCustomerDeductNumber((float) json.optDouble("customerDeductNumber"));
        // Accepts only 1 to 99. For example, 85 is stored and getOfferDiscount returns 85. For 0,
        // 100 or -5 nothing is stored, so a fresh object keeps null and the getter reports 100.
        int tmp = json.optInt("offerDiscount");
        if (tmp > 0 && tmp < 100) {
            setOfferDiscount(tmp);
        }
        setApplyCancelTaskStatus(json.optInt("applyCancelTaskStatus"));
        setReceiveMoneyTypeId(json.optString("receiveMoneyTypeId"));
        setReceiveMoneyTypeName(json.optString("receiveMoneyTypeName"));
        // optInt result widened to long by the setter's parameter type.
        setReceivedPushOrderTime(json.optInt("receivedPushOrderTime"));
        setTimeout(json.optInt("timeout"));
        // Runs after the earlier setUserName call, so userName ends as the sendUserName text. A
        // JSON with only userName "A" leaves userName as "".
        setUserName(json.optString("sendUserName"));
        setReceiveUserName(json.optString("receiveUserName"));
        // Same key as the earlier setMemoInfo call, so the result does not change.
        setMemoInfo(json.optString("memoInfo"));
        setFactMoney(json.optString("factMoney"));

        setOrderExecuteTypeStr(json.optString("orderExecuteTypeStr"));
        setSendTimeAppointment(json.optString("sendTimeAppointment"));
        setCollectionCharges(json.optString("collectionCharges"));
        setPayerType(json.optString("payerType"));
        setPayerTypeStr(json.optString("payerTypeStr"));
        setPaymentType(json.optString("paymentType"));
        setPaymentTypeStr(json.optString("paymentTypeStr"));

        // dictsSize stays 0 when dicts is missing or is not an array, and the loop then adds
        // nothing.
        int dictsSize = 0;
        JSONArray array = json.optJSONArray("dicts");
        if (array != null) {
            dictsSize = array.length();
        }
        // A new list is made on every init, even an empty one, so after init
        // getReceiveMoneyTypeList never returns null and never keeps older pairs.
        receiveMoneyTypeList = new ArrayList<String[]>(dictsSize);
        for (int i = 0; i < dictsSize; i++) {
            // getJSONObject throws JSONException if an element is not an object, leaving the list
            // filled only up to that element.
            JSONObject jsonObjects = array.getJSONObject(i);
            String[] receiveMoneyTypes = new String[2];
            receiveMoneyTypes[0] = jsonObjects.optString("dictId");
            receiveMoneyTypes[1] = jsonObjects.optString("dictName");
            receiveMoneyTypeList.add(receiveMoneyTypes);
        }

        // The two cancel timing values are read only in the apply state. In any other state both
        // keep their previous values, 0 on a new object. toString mirrors this by writing them
        // only in that state.
        if (getApplyCancelTaskStatus() == Apply_Cancel_Task_Status_Apply) {
            long timeForAutoAllowedCancelOrder = json.optInt("timeForAutoAllowedCancelOrder");
            long applyCancelTaskMillisecond = json.optLong("applyCancelTaskMillisecond");
            setTimeForAutoAllowedCancelOrder(timeForAutoAllowedCancelOrder);
            setApplyCancelTaskMillisecond(applyCancelTaskMillisecond);
        }
        setCloudCallNumber(json.optString("cloudCallNumber"));
        setUseCloudCall(json.optString("useCloudCall"));

        setDriverPhone(json.optString("driverPhone"));

        setDriverDeductScale(json.optString("driverDeductScale"));

        setPromotionCardMoney(json.optString("promotionCardMoney"));

        setFromCompanyName(json.optString("fromCompanyName"));

        setFromCompanyServicePhone(json.optString("fromCompanyServicePhone"));

        setDriverCompensationMoney(json.optInt("driverCompensationMoney"));
        setDriverAdditionalCompensationMoney(json.optString("driverAdditionalCompensationMoney"));
        setDriverDeductMoney(json.optString("driverDeductMoney"));

        setUserMemoInfo(json.optString("userMemoInfo"));

        // Missing isTeamOrder gives false.
        setTeamOrder(json.optBoolean("isTeamOrder"));
        setTeamDriverId(json.optString("teamDriverId"));
        setTeamDriverPhone(json.optString("teamDriverPhone"));

        setAccountMoneyBalance(json.optString("accountMoneyBalance"));

        // 0 when absent, which equals START_WAIT_TIME_FLAG_RECEIVETIME.
        setStartWaitTimeFlag(json.optInt("startWaitTimeFlag"));

        // optString on an array value returns the array's JSON text, such as [{"driverName":...}].
        // The raw text is kept here and decides below whether the array is parsed.
        setTeamOrderDrivers(json.optString("teamOrderDrivers"));

        setTeamDriverName(json.optString("teamDriverName"));
        setTeamLeader(json.optBoolean("isTeamLeader"));

        setOrderTaskId(json.optString("orderTaskId"));

        setItemWeight(json.optString("itemWeight"));

        setServiceMoney(json.optString("serviceMoney"));

        // bookingPerson is filled from the receiveUserName key, the same source as receiveUserName
        // above, not from a bookingPerson key.
        setBookingPerson(json.optString("receiveUserName"));
        setBookingPersonPhone(json.optString("bookingPersonPhone"));

        setMailPayment(json.optString("mailPayment"));

        setOperateTime(json.optString("operateTime"));

        setCourierTakePwd(json.optString("courierTakePwd"));
        setCustomerTakePwd(json.optString("customerTakePwd"));

        setItemName(json.optString("itemName"));

        setReceiveUserPhone(json.optString("receiveUserPhone"));

        setIsAppointment(json.optString("isAppointment"));
        setIsQuestion(json.optString("isQuestion"));
        setIsBigOrder(json.optString("isBigOrder"));

        // The createTime key supplies orderStartTime.
        setOrderStartTime(json.optString("createTime"));
        setReceiveTimeAppointments(json.optString("receiveTimeAppointments"));

        setQuestionReasonType(json.optString("questionReasonType"));
        setUrgeAndComplainType(json.optString("urgeAndComplainType"));

        setIsUpdate(json.optString("isUpdate"));

        setUrgeAndComplainTime(json.optString("urgeAndComplainTime"));

        // Stores the value unconverted, null when absent.
        setRemarks(json.opt("remarks"));

        setSuppyMoney(json.optString("suppyMoney"));

        setSendTimeAppointments(json.optString("sendTimeAppointments"));


        // The team list is rebuilt only when the raw text is non-empty and the key holds an array
        // with at least one entry. If the key holds a plain string, optJSONArray returns null,
        // driver stays 0, and the list keeps its old pairs.
        if (!StringUtil.isNull(teamOrderDrivers)) {
            int driver = 0;
            if (json.optJSONArray("teamOrderDrivers") != null) {
                driver = json.optJSONArray("teamOrderDrivers").length();
            }
            if (driver > 0) {
                // Clearing first means a repeated init replaces the drivers rather than appending
                // duplicates. It relies on the constructors having created the list.
                teamOrderDriver.clear();
                for (int i = 0; i < driver; i++) {
                    // optJSONArray is called again on each pass and returns the same array. A
                    // non-object element makes getJSONObject throw.
                    JSONObject jsonObjects = json.optJSONArray("teamOrderDrivers").getJSONObject(i);
                    String[] driverNames = new String[2];
                    driverNames[0] = jsonObjects.optString("driverName");
                    driverNames[1] = jsonObjects.optString("driverPhone");
                    teamOrderDriver.add(driverNames);
                }
            }
        }
    }

    /**
     * Leaves receiveMoneyTypeList null until init or its setter runs, while teamOrderDriver starts
     * as an empty list.
     */
    public OrderInfo() {
        applyCancelTaskStatus = Apply_Cancel_Task_Status_Normal;
        teamOrderDriver = new ArrayList<String[]>();
    }

    /**
     * teamOrderDriver must exist before init, because init's team driver branch calls clear on it.
     * ParseException is declared in the signature, but init's own signature declares only
     * JSONException.
     */
    public OrderInfo(JSONObject json) throws JSONException, ParseException {
        applyCancelTaskStatus = Apply_Cancel_Task_Status_Normal;
        teamOrderDriver = new ArrayList<String[]>();
        init(json);
    }

    /**
     * Builds JSON text by string concatenation rather than through JSONObject. Every scalar,
     * numbers and booleans included, is wrapped in quotes, and a null field becomes the quoted
     * word null. Only teamOrderDrivers passes through JSONObject.quote, which escapes quotes and
     * backslashes, and every other value is inserted as it is. pushId, the phone* fields,
     * disByMap, disByMapStr, isRead and hasOrderPicture are not written.
     */
    @Override
    public String toString() {
        StringBuilder json = new StringBuilder();
        // 司机收款方式json
        String receiveMoneyTypeList_json_str = "";
        StringBuilder jsonArr = new StringBuilder();
        // A null or empty list yields "dicts":[] in the output.
        if (this.receiveMoneyTypeList != null && !this.receiveMoneyTypeList.isEmpty()) {
            int size = this.receiveMoneyTypeList.size();
            for (int i = 0; i < size; i++) {
                String[] receiveMoneyTypes = this.receiveMoneyTypeList.get(i);
                // The comma goes only before the second and later pairs. Two pairs such as [a,x]
                // and [b,y] give {"dictId":"a","dictName":"x"},{"dictId":"b","dictName":"y"}.
                if (jsonArr.length() > 0) {
                    jsonArr.append(",");
                }
                jsonArr.append("{");
                jsonArr.append("\"").append("dictId").append("\":\"")
                        .append(receiveMoneyTypes[0]).append("\"");
                jsonArr.append(",");
                jsonArr.append("\"").append("dictName").append("\":\"")
                        .append(receiveMoneyTypes[1]).append("\"");
                jsonArr.append("}");
            }
        }
        // Kept separate so that the dicts array is appended as the last member, after the closing
        // kvsNo entry.
        receiveMoneyTypeList_json_str += "\"dicts\":[" + jsonArr.toString()
                + "]";

        // Strings are joined in one expression. The conditional part adds
        // applyCancelTaskMillisecond and timeForAutoAllowedCancelOrder only when
        // applyCancelTaskStatus is the apply code. It ends with its own comma, so
        // receiveMoneyTypeId always follows correctly whichever branch is taken.
        String orderInfo = "{" + "\"orderTaskStatus\":\""
                + this.orderTaskStatus + "\"" + ",\"orderId\":\""
                + this.orderId + "\"" + ",\"orderNo\":\"" + this.orderNo + "\""
                + ",\"factMoney\":\"" + this.factMoney + "\""
                + ",\"orderPerformStatus\":\"" + this.orderPerformStatus + "\""
                + ",\"orderExecuteTypeStr\":\"" + this.orderExecuteTypeStr + "\""
                + ",\"sendTimeAppointment\":\"" + this.sendTimeAppointment + "\""
                + ",\"collectionCharges\":\"" + this.collectionCharges + "\""
                + ",\"payerType\":\"" + this.payerType + "\""
                + ",\"paymentType\":\"" + this.paymentType + "\""
                + ",\"payerTypeStr\":\"" + this.payerTypeStr + "\""
                + ",\"paymentTypeStr\":\"" + this.paymentTypeStr + "\""
                + ",\"receiveUserName\":\"" + this.receiveUserName + "\""
                + ",\"targetAddress\":\""
                + this.targetAddress + "\"" + ",\"reservedPlace\":\""
                + this.reservedPlace + "\"" + ",\"reservedTime\":\""
                + this.reservedTime + "\"" + ",\"receiveTime\":\""
                + this.receiveTime + "\"" + ",\"arriveTime\":\""
                + this.arriveTime + "\"" + ",\"serviceStartTime\":\""
                + this.serviceStartTime + "\"" + ",\"serviceEndTime\":\""
                + this.serviceEndTime + "\"" + ",\"cancelTime\":\""
                + this.cancelTime + "\"" + ",\"useTime\":\"" + this.useTime
                + "\"" + ",\"kilometerNumber\":\"" + this.kilometerNumber + "\""
                + ",\"reservedMoney\":\"" + this.reservedMoney + "\""
                + ",\"cardMoney\":\"" + this.cardMoney + "\""
                + ",\"waitMoney\":\"" + this.waitMoney + "\""
                + ",\"supplyMoney\":\"" + this.supplyMoney + "\""
                + ",\"realMoney\":\"" + this.realMoney + "\""
                + ",\"customerName\":\"" + this.customerName + "\""
                + ",\"customerUserName\":\"" + this.customerUserName + "\""
                + ",\"customerUserPhone\":\"" + this.customerUserPhone + "\""
                + ",\"reservedPlaceCoordinate\":\"" + this.reservedPlaceCoordinate + "\""
                + ",\"targetAddressCoordinate\":\"" + this.targetAddressCoordinate + "\""
                + ",\"userName\":\"" + this.userName + "\""
                + ",\"userPhone\":\"" + this.userPhone + "\""
                + ",\"tableOrderNo\":\"" + this.tableOrderNo + "\""
                + ",\"carType\":\"" + this.carType + "\""
                + ",\"carNumber\":\"" + this.carNumber + "\""
                + ",\"memoInfo\":\"" + this.memoInfo + "\""
                + ",\"way\":\"" + this.way + "\""
                + ",\"discountMoney\":\"" + this.discountMoney + "\""
                + ",\"cloudCallNumber\":\"" + this.cloudCallNumber + "\""
                + ",\"useCloudCall\":\"" + this.useCloudCall + "\""
                + ",\"driverPhone\":\"" + this.driverPhone + "\""
                + ",\"fromCompanyName\":\"" + this.fromCompanyName + "\""
                + ",\"driverDeductScale\":\"" + this.driverDeductScale + "\""
                + ",\"promotionCardMoney\":\"" + this.promotionCardMoney + "\""
                + ",\"waitTime\":\"" + this.waitTime + "\""
                + ",\"customerDeductType\":\"" + this.customerDeductType + "\""
                + ",\"customerDeductNumber\":\"" + this.customerDeductNumber + "\""
                + ",\"offerDiscount\":\"" + this.offerDiscount + "\""
                + ",\"applyCancelTaskStatus\":\"" + this.applyCancelTaskStatus + "\""
                + ","
                + ((this.applyCancelTaskStatus == Apply_Cancel_Task_Status_Apply) ? "\"applyCancelTaskMillisecond\":"
                + "\"" + this.applyCancelTaskMillisecond
                + "\",\"timeForAutoAllowedCancelOrder\":" + "\""
                + this.timeForAutoAllowedCancelOrder
                + "\","
                : "")
                + "\"receiveMoneyTypeId\":" + "\""
                + this.receiveMoneyTypeId
                + "\",\"receiveMoneyTypeName\":" + "\""
                + this.receiveMoneyTypeName
                + "\",\"receivedPushOrderTime\":" + "\""
                + this.receivedPushOrderTime + "\",\"timeout\":" + "\""
                + this.timeout + "\",\"driverDeductScale\":" + "\""
                + this.driverDeductScale + "\",\"fromCompanyServicePhone\":" + "\""
                + this.fromCompanyServicePhone + "\",\"driverCompensationMoney\":" + "\""
                + this.driverCompensationMoney + "\",\"driverAdditionalCompensationMoney\":" + "\""
                + this.driverAdditionalCompensationMoney + "\",\"driverDeductMoney\":" + "\""
                + this.driverDeductMoney + "\""
                + ",\"userMemoInfo\":" + "\""
                + this.userMemoInfo + "\""
                + ",\"isTeamOrder\":" + "\"" + this.isTeamOrder + "\""
                + ",\"teamDriverId\":" + "\"" + this.teamDriverId + "\""
                + ",\"teamDriverPhone\":" + "\"" + this.teamDriverPhone + "\""
                + ",\"accountMoneyBalance\":" + "\"" + this.accountMoneyBalance + "\""
                + ",\"startWaitTimeFlag\":" + "\""
                + this.startWaitTimeFlag + "\""
                + ",\"teamOrderDrivers\":" + JSONObject.quote(String.valueOf(this.teamOrderDrivers))
                + ",\"teamDriverName\":" + "\"" + this.teamDriverName + "\""
                + ",\"isTeamLeader\":" + "\"" + this.isTeamLeader + "\""
                + ",\"itemWeight\":" + "\"" + this.itemWeight + "\""
                + ",\"serviceMoney\":" + "\"" + this.serviceMoney + "\""
                + ",\"customerTakePwd\":" + "\"" + this.customerTakePwd + "\""
                + ",\"courierTakePwd\":" + "\"" + this.courierTakePwd + "\""
                + ",\"itemName\":" + "\"" + this.itemName + "\""
                + ",\"receiveUserPhone\":" + "\"" + this.receiveUserPhone + "\""
                + ",\"isAppointment\":" + "\"" + this.isAppointment + "\""
                + ",\"isQuestion\":" + "\"" + this.isQuestion + "\""
                + ",\"isBigOrder\":" + "\"" + this.isBigOrder + "\""
                + ",\"foodName\":" + "\"" + this.foodName + "\""
                + ",\"foodPrice\":" + "\"" + this.foodPrice + "\""
                + ",\"foodCount\":" + "\"" + this.foodCount + "\""
                + ",\"foodTotalPrice\":" + "\"" + this.foodTotalPrice + "\""
                + ",\"orderStartTime\":" + "\"" + this.orderStartTime + "\""
                + ",\"orderStatus\":" + "\"" + this.orderStatus + "\""
                + ",\"countTime\":" + "\"" + this.countTime + "\""
                + ",\"receiveTimeAppointments\":" + "\"" + this.receiveTimeAppointments + "\""
                + ",\"questionReasonType\":" + "\"" + this.questionReasonType + "\""
                + ",\"urgeAndComplainType\":" + "\"" + this.urgeAndComplainType + "\""
                + ",\"urgeAndComplainTime\":" + "\"" + this.urgeAndComplainTime + "\""
                + ",\"remarks\":" + "\"" + this.remarks + "\""
                + ",\"suppyMoney\":" + "\"" + this.suppyMoney + "\""
                + ",\"sendTimeAppointments\":" + "\"" + this.sendTimeAppointments + "\""
                + ",\"isUpdate\":" + "\"" + this.isUpdate + "\""
                + ",\"isAssign\":" + "\"" + this.isAssign + "\""
                + ",\"isPrefixQuestion\":" + "\"" + this.isPrefixQuestion + "\""
                + ",\"driveringKilometerNumber\":" + "\"" + this.driveringKilometerNumber + "\""
                + ",\"directionAngleDescription\":" + "\"" + this.directionAngleDescription + "\""
                + ",\"isShowQRCode\":" + "\"" + this.isShowQRCode + "\""
                + ",\"kvsNo\":" + "\"" + this.kvsNo + "\""
                + "," + receiveMoneyTypeList_json_str + "}";


        return orderInfo;
    }

    public int getOrderTaskStatus() {
        return orderTaskStatus;
    }

    public void setOrderTaskStatus(int orderTaskStatus) {
        this.orderTaskStatus = orderTaskStatus;
    }

    /**
     * 订单id
     *
     * @return
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 订单编号
     *
     * @return
     */
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * 目标地址
     *
     * @return
     */
    public String getTargetAddress() {
        return targetAddress;
    }

    public void setTargetAddress(String targetAddress) {
        this.targetAddress = targetAddress;
    }

    public String getReservedPlace() {
        return reservedPlace;
    }

    public void setReservedPlace(String reservedPlace) {
        this.reservedPlace = reservedPlace;
    }

    /**
     * 预约时间
     *
     * @return
     */
    public String getReservedTime() {
        return reservedTime;
    }

    public void setReservedTime(String reservedTime) {
        this.reservedTime = reservedTime;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getServiceStartTime() {
        return serviceStartTime;
    }

    public void setServiceStartTime(String serviceStartTime) {
        this.serviceStartTime = serviceStartTime;
    }

    public String getServiceEndTime() {
        return serviceEndTime;
    }

    public void setServiceEndTime(String serviceEndTime) {
        this.serviceEndTime = serviceEndTime;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    /**
     * 通话时间
     */
    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getKilometerNumber() {
        return kilometerNumber;
    }

    public void setKilometerNumber(String kilometerNumber) {
        this.kilometerNumber = kilometerNumber;
    }

    public String getReservedMoney() {
        return reservedMoney;
    }

    public void setReservedMoney(String reservedMoney) {
        this.reservedMoney = reservedMoney;
    }

    public String getCardMoney() {
        return cardMoney;
    }

    public void setCardMoney(String cardMoney) {
        this.cardMoney = cardMoney;
    }

    public String getWaitMoney() {
        return waitMoney;
    }

    public void setWaitMoney(String waitMoney) {
        this.waitMoney = waitMoney;
    }

    public String getSupplyMoney() {
        return supplyMoney;
    }

    public void setSupplyMoney(String supplyMoney) {
        this.supplyMoney = supplyMoney;
    }

    public String getRealMoney() {
        return realMoney;
    }

    public void setRealMoney(String realMoney) {
        this.realMoney = realMoney;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * 客人姓名
     *
     * @return
     */
    public String getCustomerUserName() {
        return customerUserName;
    }

    public void setCustomerUserName(String customerUserName) {
        this.customerUserName = customerUserName;
    }

    /**
     * 客人电话
     *
     * @return
     */
    public String getCustomerUserPhone() {
        return customerUserPhone;
    }

    public void setCustomerUserPhone(String customerUserPhone) {
        this.customerUserPhone = customerUserPhone;
    }

    /**
     * 车辆类型
     *
     * @return
     */
    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    /**
     * 车牌号
     *
     * @return
     */
    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    /**
     * 订单备注
     *
     * @return
     */
    public String getMemoInfo() {
        return memoInfo;
    }

    public void setMemoInfo(String memoInfo) {
        this.memoInfo = memoInfo;
    }

    /**
     * 路径
     *
     * @return
     */
    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    /**
     * 优惠费用
     */
    public String getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(String discountMoney) {
        this.discountMoney = discountMoney;
    }

    /**
     * 接单时收取金额的类型id
     *
     * @return
     */
    public String getReceiveMoneyTypeId() {
        return receiveMoneyTypeId;
    }

    /**
     * 接单时收取金额的类型Id
     */
    public void setReceiveMoneyTypeId(String receiveMoneyTypeId) {
        this.receiveMoneyTypeId = receiveMoneyTypeId;
    }

    /**
     * 接单时收取金额的类型名称
     *
     * @return
     */
    public String getReceiveMoneyTypeName() {
        return receiveMoneyTypeName;
    }

    /**
     * 接单时收取金额的类型
     */
    public void setReceiveMoneyTypeName(String receiveMoneyTypeName) {
        this.receiveMoneyTypeName = receiveMoneyTypeName;
    }

    /**
     * 接单时收取金额类型的集合
     *
     * @return
     */
    public List<String[]> getReceiveMoneyTypeList() {
        // Returns the list held by this object, not a copy, so changes by the caller show in
        // toString. It is null on a default-constructed object until init runs.
        return receiveMoneyTypeList;
    }

    public void setReceiveMoneyTypeList(List<String[]> receiveMoneyTypeList) {
        this.receiveMoneyTypeList = receiveMoneyTypeList;
    }

    /**
     * 等待时间
     *
     * @return
     */
    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * 扣点方式
     *
     * @return
     */
    public Integer getCustomerDeductType() {
        return customerDeductType;
    }

    public void setCustomerDeductType(Integer customerDeductType) {
        this.customerDeductType = customerDeductType;
    }

    /**
     * 扣点数
     *
     * @return
     */
    public Float getCustomerDeductNumber() {
        return customerDeductNumber;
    }

    public void setCustomerDeductNumber(Float customerDeductNumber) {
        this.customerDeductNumber = customerDeductNumber;
    }

    /**
     * 返回折扣
     *
     * @return
     */
    public Integer getOfferDiscount() {
        // The unboxed comparison with 0 runs only after the null check. A stored 0 reached through
        // setOfferDiscount is therefore also reported as 100.
        if (offerDiscount == null || offerDiscount == 0) {
            return 100; // 默认100
        }
        return offerDiscount;
    }

    public void setOfferDiscount(Integer offerDiscount) {
        this.offerDiscount = offerDiscount;
    }

    /**
     * 修改订单服务的返回（价格修改）
     *
     * @return
     */
    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getSmsToCustomer() {
        return smsToCustomer;
    }

    public void setSmsToCustomer(String smsToCustomer) {
        this.smsToCustomer = smsToCustomer;
    }

    /**
     * Compared in init and toString with Apply_Cancel_Task_Status_Apply to decide whether the
     * cancel timing fields are read and written.
     */
    public int getApplyCancelTaskStatus() {
        return applyCancelTaskStatus;
    }

    public void setApplyCancelTaskStatus(int applyCancelTaskStatus) {
        this.applyCancelTaskStatus = applyCancelTaskStatus;
    }

    public long getTimeForAutoAllowedCancelOrder() {
        return timeForAutoAllowedCancelOrder;
    }

    public void setTimeForAutoAllowedCancelOrder(long timeForAutoAllowedCancelOrder) {
        this.timeForAutoAllowedCancelOrder = timeForAutoAllowedCancelOrder;
    }

    public long getApplyCancelTaskMillisecond() {
        return applyCancelTaskMillisecond;
    }

    public void setApplyCancelTaskMillisecond(long applyCancelTaskMillisecond) {
        this.applyCancelTaskMillisecond = applyCancelTaskMillisecond;
    }

    public long getReceivedPushOrderTime() {
        return receivedPushOrderTime;
    }

    public void setReceivedPushOrderTime(long receivedPushOrderTime) {
        this.receivedPushOrderTime = receivedPushOrderTime;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public String getReservedPlaceCoordinate() {
        return reservedPlaceCoordinate;
    }

    public void setReservedPlaceCoordinate(String reservedPlaceCoordinate) {
        this.reservedPlaceCoordinate = reservedPlaceCoordinate;
    }

    public String getTargetAddressCoordinate() {
        return targetAddressCoordinate;
    }

    public void setTargetAddressCoordinate(String targetAddressCoordinate) {
        this.targetAddressCoordinate = targetAddressCoordinate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getTableOrderNo() {
        return tableOrderNo;
    }

    public void setTableOrderNo(String tableOrderNo) {
        this.tableOrderNo = tableOrderNo;
    }

    public String getCloudCallNumber() {
        return cloudCallNumber;
    }

    public void setCloudCallNumber(String cloudCallNumber) {
        this.cloudCallNumber = cloudCallNumber;
    }

    public String getUseCloudCall() {
        return useCloudCall;
    }

    public void setUseCloudCall(String useCloudCall) {
        this.useCloudCall = useCloudCall;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getPromotionCardMoney() {
        return promotionCardMoney;
    }

    public void setPromotionCardMoney(String promotionCardMoney) {
        this.promotionCardMoney = promotionCardMoney;
    }

    public int getDisByMap() {
        return disByMap;
    }

    public void setDisByMap(int disByMap) {
        this.disByMap = disByMap;
    }

    public String getDisByMapStr() {
        return disByMapStr;
    }

    public void setDisByMapStr(String disByMapStr) {
        this.disByMapStr = disByMapStr;
    }

    /**
     * 客户（公司）名称
     */
    public String getFromCompanyName() {
        return fromCompanyName;
    }

    public void setFromCompanyName(String fromCompanyName) {
        this.fromCompanyName = fromCompanyName;
    }

    /**
     * Not filled by init nor written by toString. It is kept only in memory and in serialized
     * form.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    private boolean isRead;

    public String getPhoneRealMoney() {
        return phoneRealMoney;
    }

    public void setPhoneRealMoney(String phoneRealMoney) {
        this.phoneRealMoney = phoneRealMoney;
    }

    public String getPhoneWaitTime() {
        return phoneWaitTime;
    }

    public void setPhoneWaitTime(String phoneWaitTime) {
        this.phoneWaitTime = phoneWaitTime;
    }

    public String getPhoneCardMoney() {
        return phoneCardMoney;
    }

    public void setPhoneCardMoney(String phoneCardMoney) {
        this.phoneCardMoney = phoneCardMoney;
    }

    public String getPhoneWaitMoney() {
        return phoneWaitMoney;
    }

    public void setPhoneWaitMoney(String phoneWaitMoney) {
        this.phoneWaitMoney = phoneWaitMoney;
    }

    /**
     * Like isRead, only its setter changes it.
     */
    private boolean hasOrderPicture;

    public boolean isHasOrderPicture() {
        return hasOrderPicture;
    }

    public void setHasOrderPicture(boolean hasOrderPicture) {
        this.hasOrderPicture = hasOrderPicture;
    }

    public String getUserMemoInfo() {
        return userMemoInfo;
    }

    public void setUserMemoInfo(String userMemoInfo) {
        this.userMemoInfo = userMemoInfo;
    }

    public boolean isTeamOrder() {
        return isTeamOrder;
    }

    /**
     * Writes the isTeamOrder field. The setter and getter names drop the "is" prefix of the field.
     */
    public void setTeamOrder(boolean teamOrder) {
        isTeamOrder = teamOrder;
    }

    public String getTeamDriverId() {
        return teamDriverId;
    }

    public void setTeamDriverId(String teamDriverId) {
        this.teamDriverId = teamDriverId;
    }

    public String getTeamDriverPhone() {
        return teamDriverPhone;
    }

    public void setTeamDriverPhone(String teamDriverPhone) {
        this.teamDriverPhone = teamDriverPhone;
    }

    public String getAccountMoneyBalance() {
        return accountMoneyBalance;
    }

    public void setAccountMoneyBalance(String accountMoneyBalance) {
        this.accountMoneyBalance = accountMoneyBalance;
    }

    public int getStartWaitTimeFlag() {
        return startWaitTimeFlag;
    }

    public void setStartWaitTimeFlag(int startWaitTimeFlag) {
        this.startWaitTimeFlag = startWaitTimeFlag;
    }

    /**
     * The raw JSON text of the teamOrderDrivers key as read by optString. toString writes it back
     * quoted and escaped, and init uses its non-emptiness as the gate for parsing the array.
     */
    private String teamOrderDrivers;

    public String getTeamOrderDrivers() {
        return teamOrderDrivers;
    }

    public void setTeamOrderDrivers(String teamOrderDrivers) {
        this.teamOrderDrivers = teamOrderDrivers;
    }

    /**
     * Returns the list held by this object, so additions by the caller persist until the next init
     * with a non-empty driver array clears it.
     */
    public List<String[]> getTeamOrderDriver() {
        return teamOrderDriver;
    }

    public void setTeamOrderDriver(List<String[]> teamOrderDriver) {
        this.teamOrderDriver = teamOrderDriver;
    }

    public String getTeamDriverName() {
        return teamDriverName;
    }

    public void setTeamDriverName(String teamDriverName) {
        this.teamDriverName = teamDriverName;
    }

    public boolean isTeamLeader() {
        return isTeamLeader;
    }

    public void setTeamLeader(boolean teamLeader) {
        isTeamLeader = teamLeader;
    }

    public String getItemWeight() {
        return itemWeight;
    }

    public void setItemWeight(String itemWeight) {
        this.itemWeight = itemWeight;
    }

    public String getServiceMoney() {
        // The stored serviceMoney is returned only once operateTime is non-empty by
        // StringUtil.isNull. Before that the getter answers "0". init sets both fields, and the
        // check runs at call time, so the order of the two setters in init does not matter.
        if (StringUtil.isNull(operateTime)) {
            return "0";
        }
        return serviceMoney;
    }

    public void setServiceMoney(String serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    public String getBookingPerson() {
        return bookingPerson;
    }

    public void setBookingPerson(String bookingPerson) {
        this.bookingPerson = bookingPerson;
    }

    public String getBookingPersonPhone() {
        return bookingPersonPhone;
    }

    public void setBookingPersonPhone(String bookingPersonPhone) {
        this.bookingPersonPhone = bookingPersonPhone;
    }

    public String getMailPayment() {
        return mailPayment;
    }

    public void setMailPayment(String mailPayment) {
        this.mailPayment = mailPayment;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public String getOrderTaskId() {
        return orderTaskId;
    }

    public void setOrderTaskId(String orderTaskId) {
        this.orderTaskId = orderTaskId;
    }

    public String getCourierTakePwd() {
        return courierTakePwd;
    }

    public void setCourierTakePwd(String courierTakePwd) {
        this.courierTakePwd = courierTakePwd;
    }

    public String getCustomerTakePwd() {
        return customerTakePwd;
    }

    public void setCustomerTakePwd(String customerTakePwd) {
        this.customerTakePwd = customerTakePwd;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getReceiveUserPhone() {
        return receiveUserPhone;
    }

    public void setReceiveUserPhone(String receiveUserPhone) {
        this.receiveUserPhone = receiveUserPhone;
    }

    public String getIsAppointment() {
        return isAppointment;
    }

    public void setIsAppointment(String isAppointment) {
        this.isAppointment = isAppointment;
    }

    public String getIsBigOrder() {
        return isBigOrder;
    }

    public void setIsBigOrder(String isBigOrder) {
        this.isBigOrder = isBigOrder;
    }

}
