package com.elvirio.android.pojo;

/**
 * One step of an order's history trace: what was done, when, by whom and to which driver, plus an
 * optional reason text. Values are the texts read from the JSON.
 */
public class OrderTrace {
	private String driverName;
	private String operateName;
	/**
	 * The time is plain text, so sorting by it compares strings. That matches time order only for
	 * a fixed-width format.
	 */
	private String operateTime;
	private String operateType;
	private String luckinReasons;

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getOperateName() {
		return operateName;
	}

	public void setOperateName(String operateName) {
		this.operateName = operateName;
	}

	public String getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	/**
	 * Null when the step carries no reason, so check it before showing.
	 */
	public String getLuckinReasons() {
		return luckinReasons;
	}

	public void setLuckinReasons(String luckinReasons) {
		this.luckinReasons = luckinReasons;
	}
}
