/*
 * Callback contract that passes two counts, startNum and UnStartNum, to an implementer.
 */
package com.elvirio.android.impl;

public interface OrderNum {
    void setOrderNum(int startNum, int UnStartNum);
}
