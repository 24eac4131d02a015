/*
 * Started service that shows a notification and keeps the CPU awake for a 60-second window.
 * onCreate builds the notification helper and a partial wake lock. Each onStart shows the
 * notification; the first start acquires the lock and posts a one-second countdown on the Handler,
 * while later starts only reset the counter to 60. When the countdown runs out it cancels the
 * notification and any showing dialog, releases the lock and clears isRunner, so the next start
 * begins a new cycle.
 */
package com.elvirio.android.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.View;

import com.elvirio.android.activity.HomeActivity_3;
import com.elvirio.android.util.NotificationUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.List;

/**
 * 等待抢单提醒中心
 */
public class NewGradOrderService extends Service implements View.OnClickListener {

	private AlertDialog alertDialog;
	private TDApplication ddsApp;
	private NotificationUtil nUtil;
	/**
	 * True while a countdown is posted; it keeps a second runnable from being queued, which would
	 * make the count fall twice per second.
	 */
	private boolean isRunner = false;
	private Handler reCodeHandler = new Handler();
	/**
	 * Seconds left in the current window; it is changed only from onStart and the runnable, which
	 * both run on the main thread.
	 */
	int time = 60;
	private PowerManager.WakeLock wakeLock = null;

	@Override
	public void onCreate() {
		ddsApp = (TDApplication) getApplication();
		nUtil = new NotificationUtil(ddsApp);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "xkps:neworder");
		// With reference counting off, a single release frees the lock no matter how many acquires
		// came before it.
		wakeLock.setReferenceCounted(false);
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// When the system restarts the service it can pass a null intent; in that case the service
		// stops instead of notifying.
		if (intent == null) {
			stopSelf();
			return;
		}
		// 显示通知
		nUtil.showNotificationForGradOrder();
		if (!isRunner) {
			wakeLock.acquire();
			reCodeHandler.postDelayed(runnable, 1000);
			isRunner = true;
		} else {
			// A start during an active window extends it back to a full 60 seconds instead of
			// adding a second timer.
			time = 60;
		}
	}

	@Override
	public void onDestroy() {
		if (wakeLock != null) {
			try {
				// The isHeld check and the catch cover the case where the countdown has already
				// released the lock.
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

	/**
	 * 主控界面是否在栈顶
	 * 
	 * @return true:在栈顶，false:不在栈顶
	 */
	private boolean isMainActivityTop() {
		boolean isTop = false;
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single most recent task is requested, and its top activity's class name is
		// compared with HomeActivity_3.
		List<RunningTaskInfo> runingTask = activityManager.getRunningTasks(1);
		// Assumes the list holds at least one task.
		ComponentName topActivity = runingTask.get(0).topActivity;
		String identityName = topActivity.getClassName();
		isTop = identityName.equals(HomeActivity_3.class.getName());
		return isTop;
	}

	// 每秒倒计时，到时后取消通知并释放唤醒锁
	private Runnable runnable = new Runnable() {
		// The count is decremented before the check, so starting from 60 the cleanup runs on the
		// 60th tick, about 60 seconds after the first post.
		public void run() {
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
				// Drops any copy still queued; resetting time and isRunner lets the next onStart
				// open a fresh window.
				reCodeHandler.removeCallbacks(runnable);
				time = 60;
				isRunner = false;
			} else {
				reCodeHandler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// The service can only be started; binding returns no interface.
		return null;
	}

	@Override
	public void onClick(View v) {
	}

}
