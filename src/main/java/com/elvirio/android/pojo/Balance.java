package com.elvirio.android.pojo;

/**
 * One row of the driver's bill list: bill number, time, amount and whether money came in ("1") or
 * went out ("2"). Filled field by field from the JSON, so every value stays null until it is set.
 */
public class Balance {
	// 账单编号
	private String dataNo;
	// 账单时间
	private String endTime;
	// 金额
	private String money;
	/**
	 * "1" = income (shown with "+"), "2" = expense (shown with "-"); kept as text as it arrives.
	 */
	private String moneyType;

	public String getDataNo() {
		return dataNo;
	}

	public void setDataNo(String dataNo) {
		this.dataNo = dataNo;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Kept as the text from the JSON, so nothing is parsed or rounded here; null until set.
	 */
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	/**
	 * Text, not a number: callers compare it with "1" and "2" as strings.
	 */
	public String getMoneyType() {
		return moneyType;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}
}
