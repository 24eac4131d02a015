/*
 * Creates a low-importance notification channel for location notices on API 26 and later, and
 * builds ongoing notifications on that channel for callers to post. The constructor registers the
 * channel before any builder is handed out, so a notification that names this channel id can be
 * shown. On older systems no channel is created and the builder is made without one. The
 * NotificationManager is looked up on first use and cached in this wrapper.
 */
package com.elvirio.android.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.tongxingbida.com.xkpsdriver.R;

/**
 * 前台服务通知工具类（Android 8.0+ 需要通知渠道）
 */
public class NotificationUtils extends ContextWrapper {

    /**
     * This id is passed both to the channel and to every API 26+ builder, so the two must match; a
     * different value would register a separate channel.
     */
    public static final String ANDROID_CHANNEL_ID = "com.elvirio.android.location";
    public static final String ANDROID_CHANNEL_NAME = "后台定位";

    /**
     * Cached by getManager and null until the first request.
     */
    private NotificationManager mManager;

    public NotificationUtils(Context base) {
        super(base);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannels();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannels() {
        // Low importance: the ongoing location notice shows without sound or heads-up.
        NotificationChannel channel = new NotificationChannel(ANDROID_CHANNEL_ID,
                ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setSound(null, null);
        // Public visibility shows the full title and text on the lock screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager manager = getManager();
        if (manager != null) {
            // Creating an existing channel again is a no-op.
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * getSystemService may return null, which createChannels checks before creating the channel.
     */
    private NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * 构建渠道通知。
     * Returns a builder on the location channel (API 26+) with the app icon, the given title and
     * text, and a tap action that opens the app.
     */
    @SuppressWarnings("deprecation")
    public Notification.Builder getAndroidChannelNotification(String title, String text) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a notification must name a channel, and the constructor has already
            // created this one.
            builder = new Notification.Builder(getApplicationContext(), ANDROID_CHANNEL_ID);
        } else {
            // Deprecated constructor for systems before API 26; the @SuppressWarnings on the
            // method covers it.
            builder = new Notification.Builder(getApplicationContext());
        }
        builder.setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.mipmap.icon)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setAutoCancel(false);
        // This is null when the package has no launcher activity, and then no tap action is set.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse and refresh the
                // same pending intent. FLAG_IMMUTABLE keeps the launch intent from being filled in
                // by whoever fires it, and newer platform levels require mutability to be stated.
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, launch, flags));
        }
        return builder;
    }
}
