/*
 * Runs on each broadcast it is registered for, checks whether an available active network exists,
 * stores that flag in NotificationUtil, and then sends one of two app-level actions reporting
 * online or offline.
 */
package com.elvirio.android.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvirio.android.util.NotificationUtil;

/**
 * 监听网络状态变化的广播
 * 
 */
public class DataStatusReceiver extends BroadcastReceiver {
	/**
	 * Only the first two actions are sent from this receiver.
	 */
	public static final String ACTION_CALL_NETWORKINLIN = "ACTION_CALL_NETWORKINLIN";
	public static final String ACTION_CALL_NETWORKUNLINE = "ACTION_CALL_NETWORKUNLINE";
	public static final String ACTION_CALL_LOSTLOCATION = "ACTION_CALL_LOSTLOCATION";
	public static final String ACTION_CALL_INLINE = "ACTION_CALL_INLINE";
	public static final String ACTION_CALL_SESSIONTIMEOUT = "ACTION_CALL_SESSIONTIMEOUT_LOSTLOCATION";
	public static final String BUNDLE_IS_PLAY = "BUNDLE_IS_PLAY";

	private ConnectivityManager cm;
	private boolean isConnected;

	@Override
	public void onReceive(Context context, Intent intent) {

		// Reset on each call so a result from a previous broadcast cannot carry over.
		isConnected = false;
		cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo != null
				&& activeNetworkInfo.isAvailable())
			isConnected = true;
		
		NotificationUtil.getInstance(context).setNetWorkConn(isConnected);

		Intent i = new Intent();
		if (isConnected)
			i.setAction(ACTION_CALL_NETWORKINLIN);
		else
			i.setAction(ACTION_CALL_NETWORKUNLINE);
		// Under Android's intent matching, a listener's filter has to declare the default category
		// to receive this broadcast.
		i.addCategory(Intent.CATEGORY_DEFAULT);
		context.sendBroadcast(i);
	}
}
