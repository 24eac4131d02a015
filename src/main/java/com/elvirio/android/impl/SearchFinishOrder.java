/*
 * Callback contract that passes an int type and search text to an implementer.
 */
package com.elvirio.android.impl;

public interface SearchFinishOrder {
    void setSearchText(int type, String text);

}
