/*
 * Started, sticky service that shows a new-notice notification and holds a partial wake lock for a
 * 60-second window. onCreate prepares the notification helper and the lock. The first start
 * acquires the lock and begins a one-second tick on the Handler, and later starts only reset the
 * counter to 60. After the count reaches zero, the tick calls canceNotificationForGradOrder,
 * dismisses any showing dialog, releases the lock and clears isRunner, so the next start opens a
 * new window.
 */
package com.elvirio.android.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.elvirio.android.util.NotificationUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

public class NotificationService extends Service {
	private AlertDialog alertDialog;
	private TDApplication ddsApp;
	private NotificationUtil nUtil;
	private boolean isRunner = false;
	private Handler reCodeHandler = new Handler();
	int time = 60;
	private PowerManager.WakeLock wakeLock = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		ddsApp = (TDApplication) getApplication();
		nUtil = new NotificationUtil(ddsApp);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm
				.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "xkps:noticeservice");
		// With reference counting off, a single release frees the lock however many acquires came
		// before it.
		wakeLock.setReferenceCounted(false);
		super.onCreate();
	}

	/**
	 * super runs onStart (the notification and the wake lock); the service is then kept sticky.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY lets the system recreate the service after killing it, and the restart can
		// deliver a null intent, which onStart handles.
		return Service.START_STICKY;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent means no real start request arrived, so the service stops instead of
		// notifying.
		if (intent == null) {
			stopSelf();
			return;
		}
		// 显示通知
		nUtil.showNotificationForNewNotice();
		if (!isRunner) {
			wakeLock.acquire();
			reCodeHandler.postDelayed(runnable, 1000);
			isRunner = true;
		} else {
			// A repeat start extends the current window to a full 60 seconds.
			time = 60;
		}
	}

	@Override
	public void onDestroy() {
		if (wakeLock != null) {
			try {
				if (wakeLock.isHeld()) {
					wakeLock.release();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			wakeLock = null;
		}
		super.onDestroy();
	}

	// 每秒倒计时，到时后取消通知并释放唤醒锁
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The count is decremented first, so starting from 60 the cleanup branch runs on the
			// 60th tick.
			time--;
			if (time < 1) {
				if (nUtil != null) {
					nUtil.canceNotificationForGradOrder();
				}
				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.cancel();
				}
				if (wakeLock != null && wakeLock.isHeld()) {
					wakeLock.release();
				}
				// Resetting time and isRunner lets the next onStart acquire the lock and post the
				// tick again.
				reCodeHandler.removeCallbacks(runnable);
				time = 60;
				isRunner = false;
			} else {
				reCodeHandler.postDelayed(this, 1000);
			}
		}
	};

}
