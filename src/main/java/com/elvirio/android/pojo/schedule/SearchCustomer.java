package com.elvirio.android.pojo.schedule;

/**
 * One store (or trade area) found by a customer search, with the city it belongs to. Values stay
 * null until set; the trade-area pair is only filled by the trade-area search.
 */
public class SearchCustomer {
	private String customerId;
	private String customerName;
	/**
	 * City name of the store; the accessor spelling "Cuetomer" is kept as the callers use it.
	 */
	private String cuetomerBelongCity;
	private String tradeAreaId;
	private String tradeAreaName;

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	/**
	 * Renaming this accessor breaks every caller that uses this spelling.
	 */
	public String getCuetomerBelongCity() {
		return cuetomerBelongCity;
	}

	public void setCuetomerBelongCity(String cuetomerBelongCity) {
		this.cuetomerBelongCity = cuetomerBelongCity;
	}

	/**
	 * Null for results of the store search, so check it before using it as an id.
	 */
	public String getTradeAreaId() {
		return tradeAreaId;
	}

	public void setTradeAreaId(String tradeAreaId) {
		this.tradeAreaId = tradeAreaId;
	}

	/**
	 * Null for store results, just like the trade-area id.
	 */
	public String getTradeAreaName() {
		return tradeAreaName;
	}

	public void setTradeAreaName(String tradeAreaName) {
		this.tradeAreaName = tradeAreaName;
	}
}
