/*
 * Acts as a watchdog for periodic location uploading. On the sending-location action it reads the
 * last heartbeat time kept in the application object. If there is none, or it is at least two
 * intervals old, it starts a background thread. That thread starts SendingLocationService every 30
 * seconds and stamps the current time back into the application, so later broadcasts see a fresh
 * heartbeat.
 */
package com.elvirio.android.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.elvirio.android.service.SendingLocationService;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

/**
 * 定位心跳实现
 */
public class SendingLocationReceiver extends BroadcastReceiver {
    public final static String ACTION_CALL_SENDING_LOCATION = "com.dds.cdsa.action.sending.location";
    public final static int REQUEST_CODE_SENDING_LOCATION_STATUS = 123002321;
    private long location_time;
    /**
     * 是否启动上传坐标服务
     */
    private boolean isStart = false;
    /**
     * 上传的间隔时间
     */
    private long intervalTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!StringUtil.isNull(intent.getAction())) {
            if (intent.getAction().equals(ACTION_CALL_SENDING_LOCATION)) {
                TDApplication ddsApp = (TDApplication) context.getApplicationContext();
                location_time = ddsApp.getLocationTime();
                // With a 30 000 ms interval a heartbeat counts as stale at 60 000 ms; a stamp 70 s
                // old gives 70 000 >= 60 000 and triggers a restart, one 40 s old does not.
                intervalTime = 1000 * 30;
                Log.e("#########", "心跳检测开始" + location_time);
                // A time of 0 means no heartbeat has been recorded yet in the application.
                if (location_time == 0) {
                    isStart = true;
                    Log.e("#########", "心跳检测location_time：0");
                } else if (System.currentTimeMillis() - location_time >= intervalTime * 2) {
                    isStart = true;
                    Log.e("#########", "心跳检测到上传坐标失效…………");
                }
                if (isStart) {
                    Log.e("#########", "心跳检测到重启上传坐标…………");
                    new SendingLocationThread().startThread(context, intent, ddsApp);
                }
            }
        }
    }

    class SendingLocationThread implements Runnable {
        private TDApplication ddsApp;
        private Context context;
        private Intent intent;

        public TDApplication getDdsApp() {
            return ddsApp;
        }

        public void setDdsApp(TDApplication ddsApp) {
            this.ddsApp = ddsApp;
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public Intent getIntent() {
            return intent;
        }

        public void setIntent(Intent intent) {
            this.intent = intent;
        }

        /**
         * Stores the context, intent and application before starting the thread, since run reads
         * these fields.
         */
        public void startThread(Context context, Intent intent, TDApplication ddsApp) {
            this.context = context;
            this.intent = intent;
            this.ddsApp = ddsApp;
            new Thread(this).start();
        }

        @Override
        public void run() {
            while (true) {
                try {
                    Intent mIntent = new Intent(context, SendingLocationService.class);
                    mIntent.setAction(SendingLocationService.SEND_LOCATION_SERVICE_ACTION);
                    if (Build.VERSION.SDK_INT >= 26) {
                        // From API level 26 a service started from the background must go through
                        // startForegroundService.
                        context.startForegroundService(mIntent);
                    } else {
                        context.startService(mIntent);
                    }
                    long newLocationTime = System.currentTimeMillis();
                    // Refreshing the shared timestamp each cycle is what the receiver's staleness
                    // check reads on later broadcasts.
                    ddsApp.setLocationTime(newLocationTime);
                    // Sleeps for the outer receiver's intervalTime, which onReceive set to 30
                    // seconds before this thread began.
                    Thread.sleep(intervalTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
