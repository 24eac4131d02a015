package com.elvirio.android.pojo;

import java.io.Serializable;

/**
 * One point of a time line: a time and the status text reached at that time. Serializable because
 * Withdraw, which holds a list of these, is passed through an Intent as a Serializable extra.
 */
public class TimeLineInfo implements Serializable {
	// 时间 (filled from "operateTime")
	private String acceptTime;
	// 状态 (filled from "applyStatus")
	private String acceptStation;

	/**
	 * Every field must stay Serializable, or passing Withdraw through an Intent throws at runtime.
	 */
	public String getAcceptTime() {
		return acceptTime;
	}

	public void setAcceptTime(String acceptTime) {
		this.acceptTime = acceptTime;
	}

	public String getAcceptStation() {
		return acceptStation;
	}

	public void setAcceptStation(String acceptStation) {
		this.acceptStation = acceptStation;
	}
}
