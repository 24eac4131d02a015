/*
 * Callback contract asking an implementer to refresh a count through onRefrshCont.
 */
package com.elvirio.android.impl;

public interface WaitOrderCount {

    void onRefrshCont();
}
