/*
 * Callback contract that passes an implementer an int order type.
 */
package com.elvirio.android.impl;

public interface MonitorType {
    void setOrderType(int type);
}
