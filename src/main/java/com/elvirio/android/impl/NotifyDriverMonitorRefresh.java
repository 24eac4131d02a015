/*
 * Callback contract asking an implementer to refresh its driver monitor data.
 */
package com.elvirio.android.impl;

public interface NotifyDriverMonitorRefresh {
    void notifyRefresh();
}
