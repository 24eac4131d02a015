/*
 * Callback contract that passes an int type and search text to an implementer.
 */
package com.elvirio.android.impl;

/**
 * 搜索进行中的搜索框
 */
public interface SearchStartingOrder {
    void setSearchText(int type, String text);

}
