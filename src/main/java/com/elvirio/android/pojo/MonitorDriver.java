package com.elvirio.android.pojo;

import java.util.List;

/**
 * Driver table of the order monitor, read by Gson from the response of the monitor driver request.
 * Each row is a list of string cells (0 name, 1 done, 2 in progress, ...); null when the key is
 * absent.
 */
public class MonitorDriver {

	private List<List<String>> ordersAndDrivers;

	/**
	 * Rows are read by cell index, so check a row's size before reading a cell. May be null.
	 */
	public List<List<String>> getOrdersAndDrivers() {
		return ordersAndDrivers;
	}

	public void setOrdersAndDrivers(List<List<String>> ordersAndDrivers) {
		this.ordersAndDrivers = ordersAndDrivers;
	}
}
