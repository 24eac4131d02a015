/*
 * Holds two tables, customer rows and driver rows. Each row is a list of strings, and both tables
 * stay null until set.
 */
package com.elvirio.android.pojo;

import java.util.List;

public class OperateBrand{

	private List<List<String>> customerList;

	private List<List<String>> driverList;

	public List<List<String>> getDriverList() {
		return driverList;
	}

	public void setDriverList(List<List<String>> driverList) {
		this.driverList = driverList;
	}
	public List<List<String>> getCustomerList() {
		return customerList;
	}
	public void setCustomerList(List<List<String>> customerList) {
		this.customerList = customerList;
	}
}
