/*
 * Callback contract through which an implementer receives a list of DriverMonitorInfo rows to use.
 */
package com.elvirio.android.impl;

import com.elvirio.android.pojo.DriverMonitorInfo;

import java.util.List;

public interface DriverMonitorData {
    void setDriverData(List<DriverMonitorInfo> driverMonitorInfos);
}
