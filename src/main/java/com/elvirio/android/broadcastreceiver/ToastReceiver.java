/*
 * Shows a short toast with the string extra stored under TOAST_TAG in any broadcast it receives.
 */
package com.elvirio.android.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvirio.android.util.ToastUtil;

/**
 * toast广播
 */
public class ToastReceiver extends BroadcastReceiver {
    /**
     * Extra key that senders use for the message text.
     */
    public static String TOAST_TAG = "toastTag";

    @Override
    public void onReceive(Context context, Intent intent) {
        String toast = intent.getStringExtra(TOAST_TAG);
        ToastUtil.showShort(context,toast);
    }
}
