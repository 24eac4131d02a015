/*
 * Callback contract that passes history-order search text to an implementer.
 */
package com.elvirio.android.impl;

public interface SearchHistoryOrder {
    void setSearhHistoryOrder(String text);
}
