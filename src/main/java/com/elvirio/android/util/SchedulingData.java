package com.elvirio.android.util;

/**
 * 排班数据
 * Element type of TDApplication's scheduling list; no fields are read or written yet.
 */
public class SchedulingData {
}
