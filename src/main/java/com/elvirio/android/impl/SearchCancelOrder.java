/*
 * Callback contract that passes search text for cancelled orders to an implementer.
 */
package com.elvirio.android.impl;

/**
 * 搜索取消单
 */
public interface SearchCancelOrder {
    void setSearchCancelOrder(String text);

}
