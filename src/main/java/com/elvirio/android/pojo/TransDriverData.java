package com.elvirio.android.pojo;

/**
 * A driver an order can be transferred to: id and display name.
 */
public class TransDriverData {
	/**
	 * The id picks the driver for a transfer. Both values stay null until set.
	 */
	private String driverId;
	private String driverName;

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
}
