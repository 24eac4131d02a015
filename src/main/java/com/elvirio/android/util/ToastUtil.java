package com.elvirio.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtil {

    /**
     * Created lazily by the first call made off the main thread. The class lock keeps two threads
     * from each creating one.
     */
    private static Handler mainHandler;

    /**
     * 短时间显示Toast
     */
    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast
     *
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void show(Context context, final String msg, final int duration) {
        // A null message is dropped silently instead of showing an empty toast.
        if (context == null || msg == null) {
            return;
        }
        // The application context is used so a toast raised from a closing activity or a service
        // does not hold that component.
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        // On the main thread the toast is shown at once, so it can appear before toasts that
        // worker threads posted earlier.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, duration).show();
        } else {
            // Toasts need a looper thread; calls from worker threads are posted to the main one.
            synchronized (ToastUtil.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            // The toast is shown once the main thread finishes its current work.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, duration).show();
                }
            });
        }
    }
}
