/*
 * Started service that keeps the device awake for a countdown after a new-order start. Each
 * onStart reads the window length in seconds from the ORDER_TIMEOUT extra, with a default of 60.
 * If no countdown is running, it picks a wake-lock level from the screen state, acquires a fresh
 * lock and posts a one-second tick on the Handler. When the count runs out, the tick cancels the
 * new-order notification, dismisses any showing dialog, releases the lock and clears isRunner.
 */
package com.elvirio.android.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.View;

import com.elvirio.android.util.NotificationUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

/**
 * 新订单提醒服务
 */
public class NewOrderService extends Service implements View.OnClickListener {
	// 计时器时间
	public static final String ORDER_TIMEOUT = "ORDER_TIMEOUT";
	private AlertDialog alertDialog;
	private TDApplication ddsApp;
	private NotificationUtil nUtil;
	private boolean isRunner = false;
	private Handler reCodeHandler = new Handler();
	private Runnable runnable = new Runnable() {
		public void run() {
			// Unlike the two similar services, this one does not reset time here, because every
			// onStart sets it again from the intent.
			time--;
			if (time < 1) {
				if (nUtil != null) {
					nUtil.cancelNewOrderNotification();
				}
				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.cancel();
				}
				if (wakeLock != null && wakeLock.isHeld()) {
					wakeLock.release();
				}
				reCodeHandler.removeCallbacks(runnable);
				isRunner = false;
				return;
			}
			reCodeHandler.postDelayed(this, 1000);
		}
	};
	private int time = 60;
	private PowerManager.WakeLock wakeLock;

	@Override
	public void onCreate() {
		ddsApp = (TDApplication) getApplication();
		nUtil = new NotificationUtil(ddsApp);
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent == null) {
			stopSelf();
			return;
		}
		// Every start overwrites the remaining time, so a start during an active window restarts
		// it with the new length; with ORDER_TIMEOUT 30, cleanup follows about 30 ticks, and with
		// 0 or 1 it follows the first tick.
		time = intent.getIntExtra(ORDER_TIMEOUT, 60);
		if (alertDialog != null && !alertDialog.isShowing()) {
			alertDialog.show();
		}
		if (!isRunner) {
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			// 屏幕关闭时点亮屏幕
			int level;
			// With the screen off, a full lock with ACQUIRE_CAUSES_WAKEUP turns the screen on;
			// with the screen on, a partial lock only keeps the CPU running.
			if (pm.isScreenOn()) {
				level = PowerManager.PARTIAL_WAKE_LOCK;
			} else {
				level = PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP;
			}
			// Each cycle a new lock object replaces the field; the tick released the previous lock
			// before it cleared isRunner.
			wakeLock = pm.newWakeLock(level, "NewGradOrderService");
			wakeLock.setReferenceCounted(false);
			wakeLock.acquire();
			reCodeHandler.postDelayed(runnable, 1000);
			isRunner = true;
		}
	}

	@Override
	public void onDestroy() {
		if (wakeLock != null && wakeLock.isHeld()) {
			try {
				wakeLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			wakeLock = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onClick(View v) {
	}
}
