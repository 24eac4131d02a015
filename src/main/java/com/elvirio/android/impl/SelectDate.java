/*
 * Callback contract that passes an int type and a date string to an implementer.
 */
package com.elvirio.android.impl;

public interface SelectDate {
    void setDate(int type, String date);

}
