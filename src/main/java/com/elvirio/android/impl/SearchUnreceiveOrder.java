/*
 * Callback contract that passes an int type and search text to an implementer.
 */
package com.elvirio.android.impl;

/**
 * 搜索待接单的搜索框
 */
public interface SearchUnreceiveOrder {
    void setSearchText(int type, String text);

}
