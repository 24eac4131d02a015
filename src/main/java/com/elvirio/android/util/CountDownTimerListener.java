/*
 * A no-argument callback, so listeners must read the current countdown state themselves.
 */
package com.elvirio.android.util;

/**
 * 倒计时回调，OrderTimeOutService每次计时变化时调用
 */
public interface CountDownTimerListener {
    void onChange();
}
