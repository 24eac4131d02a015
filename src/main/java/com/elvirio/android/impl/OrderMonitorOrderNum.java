/*
 * Callback contract asking an implementer to show its order count.
 */
package com.elvirio.android.impl;

public interface OrderMonitorOrderNum {
    void showOrderNum();
}
