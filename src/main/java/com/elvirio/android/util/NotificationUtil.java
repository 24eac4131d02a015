/*
 * Posts, replaces and cancels the app's status-bar notifications for orders, notices, award
 * orders, a running-app icon and a network-offline alert, and shows two overlay dialogs. Public
 * show methods route to one of three builders: showNotificationForNew uses Notification.Builder
 * with a NotificationChannel whose id is a type number as text, the ComponentName overload fills a
 * deprecated Notification with a RemoteViews layout, and the String overload posts a fixed
 * new-order layout. Several entry points first scan up to ten running tasks and post only when a
 * task's top activity class starts with the app's package name. Notifications are posted under the
 * numeric type constants, which the cancel methods pass to NotificationManager.cancel. The
 * location and network flags, set from outside, choose the on or off icon for the running-app
 * notification.
 */
package com.elvirio.android.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.elvirio.android.activity.HomeActivity_3;
import com.elvirio.android.pojo.OrderInfo;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.LinkedList;
import java.util.List;

import me.jessyan.autosize.R;

/**
 * Implements View.OnClickListener so the confirm button of the cancel-order dialog can dismiss the
 * dialog held in alertDialog.
 */
public class NotificationUtil implements View.OnClickListener{

	/**
	 * Used for every system service, resource lookup and dialog; through getInstance the first
	 * caller's context is kept for the rest of the process.
	 */
	private Context mContext;

	/**
	 * Shared instance created on the first getInstance call and never replaced.
	 */
	private static NotificationUtil mNotificationUtil;

	/**
	 * Reassigned from the application context by many methods; only isAppRunningAtForeground reads
	 * it, for its package name.
	 */
	private TDApplication ddsApp;

	/**
	 * Together with isNetWorkConn this decides the running-app icon: either flag false gives
	 * title_icon_off. Both start true, so the on icon is the default.
	 */
	private boolean isLocationSending = true;// 是否正在上传位置信息

	private boolean isNetWorkConn = true;// 是否网络连接

	/**
	 * Both the notification id and, as the text "66666", the channel id of the running-app
	 * notification. Outside callers reach it only through showAppIcon, the offline methods and the
	 * cancel methods.
	 */
	private static final int NOTIFICATION_TYPE_APPLICATION = 66666;
	public static final int NOTIFICATION_TYPE_NEW_NOTICE = 64330;// 新公告推送通知
	public static final int AWARD_TYPE_NEW_NOTICE = 64340;// 抽奖订单推送通知
	public static final int NOTIFICATION_TYPE_NEW_GRAD_ORDER = 65222; //抢单订单推送
	public static final int NOTIFICATION_TYPE_CANCEL_ORDER_REJECT = 64000;//驳回取消
	public static final int NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS = 63000;//核准取消订单
	public static final int NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS_BY_SYS = 63011;//后台取消订单
	public static final int NOTIFICATION_TYPE_PUSH_ORDER_TO_THIRD_PALTFORM = 63012;//新订单推送给第三方
	public static final int NOTIFICATION_TYPE_NEWORDER = 61000;// 收到新订单
	public static final int NOTIFICATION_TYPE_UPDATEORDER = 62000;// 更新订单信息
	/**
	 * Used as the notification id and, as the text "60000", as the channel id of the foreground
	 * offline alert.
	 */
	private static final int NOTIFICATION_TYPE_NET_OFFLINE = 60000;// 网络连接断开
	/**
	 * Holds the layout inflated most recently by showCancelAlert.
	 */
	private View view;

	/**
	 * The context argument only matters on the first call; later calls return the existing
	 * instance unchanged, so an Activity passed first stays referenced for the life of the
	 * process.
	 */
	public static NotificationUtil getInstance(Context context) {
		if (null == mNotificationUtil) {
			mNotificationUtil = new NotificationUtil(context);
		}
		return mNotificationUtil;
	}

	/**
	 * Instances built directly keep their own location and network flags, apart from the
	 * singleton's.
	 */
	public NotificationUtil(Context context) {
		mContext = context;
	}

	public void cancelAllNotification() {
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears every type id except the offline alert and the third-party push id.
		notificationManager.cancel(NOTIFICATION_TYPE_APPLICATION);
		notificationManager.cancel(NOTIFICATION_TYPE_NEWORDER);
		notificationManager.cancel(NOTIFICATION_TYPE_UPDATEORDER);
		notificationManager.cancel(NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS);
		notificationManager.cancel(NOTIFICATION_TYPE_CANCEL_ORDER_REJECT);
		notificationManager.cancel(NOTIFICATION_TYPE_NEW_NOTICE);
		notificationManager.cancel(AWARD_TYPE_NEW_NOTICE);
		notificationManager.cancel(NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS_BY_SYS);
		notificationManager.cancel(NOTIFICATION_TYPE_NEW_GRAD_ORDER);
	}

	/**
	 * 删除APP图标通知提示
	 */
	public void cancelAppIcon() {
		ddsApp = (TDApplication) mContext.getApplicationContext();
		NotificationManager notificationManager;
		notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTIFICATION_TYPE_APPLICATION);
	}

	/**
	 * 删除新订单通知
	 */
	public void cancelNewOrderNotification() {
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 61000 covers both the fixed-layout new order and the channel-path new order, because
		// both post under it.
		notificationManager.cancel(NOTIFICATION_TYPE_NEWORDER);
	}

	/**
	 * 在顶部状态栏显示AppIcon
	 */
	public void showAppIcon() {

		// Posts only when no app activity is on top, so the icon appears once the user has left
		// the app; the error-dialog activity counts as background.
		if(!isAppRunningAtForeground()) {
			showNotification(NOTIFICATION_TYPE_APPLICATION, false, null);
		}
	}

	/**
	 * 显示新公告通知
	 */
	public void showNotificationForNewNotice() {
		// Reads up to ten running tasks and posts for the first one whose top activity class
		// starts with the package name. If none matches, or the list is null, nothing is posted.
		// The matched activity becomes the component, though only the running-app type uses it.
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> forgroundActivities = am.getRunningTasks(10);
		if (forgroundActivities == null) {
			return;
		}
		for (int i = 0; i < forgroundActivities.size(); ++i) {
			ActivityManager.RunningTaskInfo runningTaskInfo = forgroundActivities.get(i);
			if (runningTaskInfo.topActivity.getClassName().startsWith(mContext
					.getPackageName())) {
					// The ComponentName overload builds the RemoteViews notification without
					// ringing and posts it under 64330, the id cancelNotificationForNewNotice
					// removes.
					showNotification(runningTaskInfo.topActivity,NOTIFICATION_TYPE_NEW_NOTICE,false,null,false);
				return;
			}
		}
	}

	/**
	 * 取消显示新公告通知
	 */
	public void cancelNotificationForNewNotice() {
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTIFICATION_TYPE_NEW_NOTICE);
	}

	/**
	 * 显示新抽奖通知
	 */
	public void showAwardForNewNotice() {
		// Same running-task scan as for new notices.
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> forgroundActivities = am.getRunningTasks(10);
		if (forgroundActivities == null) {
			return;
		}
		for (int i = 0; i < forgroundActivities.size(); ++i) {
			ActivityManager.RunningTaskInfo runningTaskInfo = forgroundActivities.get(i);
			if (runningTaskInfo.topActivity.getClassName().startsWith(mContext
					.getPackageName())) {
				// The RemoteViews path posts under AWARD_TYPE_NEW_NOTICE's own id, so
				// cancelAwardForNewNotice can remove it.
				showNotification(runningTaskInfo.topActivity,AWARD_TYPE_NEW_NOTICE,false,null,false);
				return;
			}
		}
	}

	/**
	 * 取消显示抽奖通知
	 */
	public void cancelAwardForNewNotice() {
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(AWARD_TYPE_NEW_NOTICE);
	}

	/**
	 * 显示新接到的订单（可带声音提醒）
	 * @param type
	 * @param order
	 */
	public void showNotificationForOrder(int type, OrderInfo order) {
		// Goes to the channel path. The UPDATEORDER and both CANCEL_ORDER types read
		// order.getOrderNo(), so they need a non-null order; otherwise a NullPointerException
		// reaches the caller, because the switch is outside the try block. With ring true, the
		// ring block replaces any sound and vibration set for the type.
		showNotification(type, true, order);
	}

	/**
	 * 抢单订单推送订单
	 */
	public void showNotificationForGradOrder() {
		// Channel path without ring, so the grab-order sound and five-pulse vibration from the
		// type switch stay in place.
		showNotification(NOTIFICATION_TYPE_NEW_GRAD_ORDER, false, null);
	}

	/**
	 * 删除抢单订单推送预览
	 */
	public void canceNotificationForGradOrder() {
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTIFICATION_TYPE_NEW_GRAD_ORDER);
	}
	/**
	 * 显示新接到的未接收订单（带声音提醒）
	 */
	public void showNotificationForPaidanOrder() {
		// Goes through the String overload, which always builds the fixed new-order layout and
		// posts it under 61000.
		showNotification(NOTIFICATION_TYPE_NEWORDER, true);
	}

	public void showNotificationForPushOrder(String orderList){
		// Hands the third-party type to a running-task scan that posts it through the RemoteViews
		// path.
		showNotification2Third(NOTIFICATION_TYPE_PUSH_ORDER_TO_THIRD_PALTFORM,true,orderList);
	}

	/***
	 * 第三方订单推送
	 */
	private void showNotification2Third(int type, boolean isRing, String orderList){
		// Scans running tasks in the same way as the notice methods.
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> forgroundActivities = am.getRunningTasks(10);
		if (forgroundActivities == null) {
			return;
		}
		for (int i = 0; i < forgroundActivities.size(); ++i) {
			ActivityManager.RunningTaskInfo runningTaskInfo = forgroundActivities.get(i);
			if (runningTaskInfo.topActivity.getClassName().startsWith(mContext
					.getPackageName())) {
				// The RemoteViews sound switch has no case for the third-party type, and ring is
				// false here, so this notification has no sound or vibration of its own.
				showNotification(runningTaskInfo.topActivity,type,false,null,false);
				return;
			}
		}
	}
	/**
	 * 显示取消订单 (带声音提醒)
	 */
	public void showNotificationForCancelOrder() {
		// Building the system-cancel notification also opens the cancel-order dialog.
		showNotification2Cancel(NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS_BY_SYS, true);
	}

	/**
	 * 在顶部状态栏显示新订单通知
	 */
	private void showNotification(int type, boolean ring) {
		String className = "lunxun";// 任何字符串 都可以 因为默认的Activity肯定存在 不会跳转
		showNotification(className, type, ring);
	}

	/***
	 * 后台取消订单推送显示
	 */
	private void showNotification2Cancel(int type, boolean ring) {
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> forgroundActivities = am.getRunningTasks(10);
		if (forgroundActivities == null) {
			return;
		}
		for (int i = 0; i < forgroundActivities.size(); ++i) {
			ActivityManager.RunningTaskInfo runningTaskInfo = forgroundActivities.get(i);
			if (runningTaskInfo.topActivity.getClassName().startsWith(mContext
					.getPackageName())) {
				// Passing ring false does not silence this type: the RemoteViews path gives system
				// cancels their own sound, vibration and green LED.
				showNotification(runningTaskInfo.topActivity,type,false,null,false);
				return;
			}
		}

	}

	/**
	 * 在顶部状态栏显示新订单通知（自定义布局）
	 */
	@SuppressWarnings("deprecation")
	private void showNotification(String className, int type, boolean ring) {
		// Builds the fixed new-order notification: a custom layout with a set message whose text
		// colour follows the platform theme, a sound, a short vibration and sticky flags.
		ddsApp = (TDApplication) mContext.getApplicationContext();
		NotificationManager notificationManager;
		PendingIntent pendingIntent;
		Intent intent;
		int iconId = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on;
		String tickerText = "新订单通知" + " - " + mContext.getString(R.string.app_name);
		 intent = new Intent(mContext, HomeActivity_3.class);
		notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The deprecated constructor sets the icon, the app name as the initial ticker and the
		// current time. A non-empty tickerText then replaces the ticker.
		@SuppressWarnings("deprecation")
		Notification notification = new Notification(iconId, mContext.getResources().getString(
				R.string.app_name), System.currentTimeMillis());

		if (tickerText != null && tickerText.trim().length() > 0) {
			notification.tickerText = tickerText;
		}
		RemoteViews remoteViews;
		remoteViews = new RemoteViews(mContext.getPackageName(), android.elvirio.com.xkpsdriver.R.layout.notification_view);
		remoteViews.setImageViewResource(com.yyydjk.library.R.id.image, android.elvirio.com.xkpsdriver.R.mipmap.icon);
		remoteViews.setTextViewText(android.elvirio.com.xkpsdriver.R.id.tv_notification_text, "请注意，您有新订单。请查收！");
		// The text is white when the platform's default title colour is far from black, and black
		// otherwise.
		remoteViews.setInt(android.elvirio.com.xkpsdriver.R.id.tv_notification_text, "setTextColor", isDarkNotificationTheme(mContext) ? 0xffffffff : 0xff000000);
		// With request code 0 and flags 0, a matching PendingIntent the system already holds is
		// reused rather than replaced.
		pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
		notification.contentView = remoteViews;
		notification.contentIntent = pendingIntent;
		// ONGOING_EVENT and NO_CLEAR keep the notification through swipes and clear-all.
		// AUTO_CANCEL removes it on tap, and it can also be removed by cancelNewOrderNotification
		// or cancelAllNotification.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/2131623944");
		// Vibration patterns alternate off and on times in milliseconds, starting with a delay.
		// Here that is 0 wait, 800 on, 500 off, 800 on: 2100 ms in all.
		long[] vibrate = { 0, 800, 500, 800 };
		notification.vibrate = vibrate;
		try {
			
			// Posts under 61000 for any type, so it replaces a channel-path new-order notification
			// that has the same id.
			notificationManager.notify(NOTIFICATION_TYPE_NEWORDER, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在顶部状态栏显示新订单！！！
	 * @param type 通知类型：NOTIFICATION_TYPE_NEWORDER，NOTIFICATION_TYPE_UPDATEORDER
	 */
	private void showNotification(int type, boolean ring, OrderInfo order) {
		// Only the running-app case uses this explicit component, starting it with ACTION_MAIN;
		// every other type opens HomeActivity_3 directly.
		showNotificationForNew(new ComponentName(mContext.getPackageName(), "com.elvirio.android.activity.HomeActivity_3"),
				type, ring, order, false);
	}

	/**
	 * Channel-based path. The first switch picks the text, icon and channel number mType. The
	 * second switch adds sound and vibration per type to both the builder and the channel. The
	 * ring block can then override them before the channel is created and the notification posted.
	 */
	private void showNotificationForNew(ComponentName component, int type, boolean ring, OrderInfo order, boolean parentOrder) {
		String title = null;
		String tickerText = null;
		int iconId = 0;
		String contentText = null;
		PendingIntent pendingIntent;
		Intent intent;
		ddsApp = (TDApplication) mContext.getApplicationContext();

		String channelId = "";
		NotificationChannel channel;
		intent = new Intent(mContext, HomeActivity_3.class);
		// mType defaults to the running-app id, so a type with no case gets channel "66666",
		// iconId 0 and null text.
		int mType = NOTIFICATION_TYPE_APPLICATION;
		switch (type){
			case NOTIFICATION_TYPE_NEW_GRAD_ORDER: //抢单
				iconId = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on;
				contentText = "请注意，您有新订单。请查收！";
				tickerText = "新订单通知" + " - " + mContext.getString(R.string.app_name);
				title = tickerText;
				mType = NOTIFICATION_TYPE_NEW_GRAD_ORDER;
				break;
			case NOTIFICATION_TYPE_NEWORDER:
				iconId = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on;
				mType = NOTIFICATION_TYPE_NEWORDER;
				contentText = "您有未接收的新订单，请及时接收。";
				// Besides being posted, the new-order text goes to DialogUtil.showToast; the
				// update and cancel cases below do the same.
				DialogUtil.showToast(mContext, contentText);
				tickerText = "新订单" + " - " + mContext.getString(R.string.app_name);
				title = tickerText;
				break;
			case NOTIFICATION_TYPE_UPDATEORDER:
				mType = NOTIFICATION_TYPE_UPDATEORDER;
				iconId = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on;
				tickerText = "更新订单信息" + " - " + mContext.getString(R.string.app_name);
				// order must not be null here; the same holds for both cancel-order cases.
				contentText = "请注意，订单管理人员已更新订单。" +"\n"+"订单编号："+ order.getOrderNo();
				DialogUtil.showToast(mContext, contentText);
				title = tickerText;
				break;
			case NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS:
				mType = NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS;
				iconId = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on;
				tickerText = "核准取消订单" + " - " + mContext.getString(R.string.app_name);
				contentText = "订单管理人员已核准取消订单。"+"\n"+"订单编号："+ order.getOrderNo();
				DialogUtil.showToast(mContext, contentText);
				title = tickerText;
				break;
			case NOTIFICATION_TYPE_CANCEL_ORDER_REJECT:
				mType = NOTIFICATION_TYPE_CANCEL_ORDER_REJECT;
				iconId = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on;
				tickerText = "驳回取消订单" + " - " + mContext.getString(R.string.app_name);
				contentText = "订单管理人员已驳回取消订单，请继续执行该订单。"+"\n"+"订单编号："+ order.getOrderNo();
				DialogUtil.showToast(mContext, contentText);
				title = tickerText;
				break;
			case NOTIFICATION_TYPE_NEW_NOTICE:
				title = "新公告通知" + " - " + mContext.getString(R.string.app_name);
				// New notices and award notices share the update-order channel.
				mType = NOTIFICATION_TYPE_UPDATEORDER;
				iconId = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on;
				tickerText = "新公告通知" + " - " + mContext.getString(R.string.app_name);
				contentText = "请注意，您有新的系统通知公告。请查收！";
				break;
			case NOTIFICATION_TYPE_APPLICATION:
				title = mContext.getString(R.string.app_name);
				mType = NOTIFICATION_TYPE_APPLICATION;
				iconId = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on;
				contentText = mContext.getString(android.elvirio.com.xkpsdriver.R.string.app_running);
				// Either flag false switches to the off icon; for example, setNetWorkConn(false)
				// followed by showAppIcon shows title_icon_off.
				if(!isLocationSending || !isNetWorkConn){
					iconId = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_off;
				}
				// Replaces the HomeActivity_3 intent with ACTION_MAIN aimed at the given
				// component, so a tap returns to that activity.
				intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.ACTION_VIEW);
				intent.setComponent(component);
				tickerText = contentText;
				break;
			case NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS_BY_SYS:
				mType=NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS_BY_SYS;
				iconId = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on;
				tickerText = "后台取消订单" + " - " + mContext.getString(R.string.app_name);
				// The cancel-order dialog opens while the notification is being built, before it
				// is posted.
				showCancelAlert();
				contentText = "订单管理人员已取消订单。";
				title = tickerText;
				break;
			case AWARD_TYPE_NEW_NOTICE:
				title = "抽奖订单信息" + " - " + mContext.getString(R.string.app_name);
				mType = NOTIFICATION_TYPE_UPDATEORDER;
				iconId = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on;
				contentText = "请注意，您有新的抽奖订单。请尽快接收偶！";
				tickerText = title;
				break;
			case NOTIFICATION_TYPE_PUSH_ORDER_TO_THIRD_PALTFORM:
				mType = NOTIFICATION_TYPE_PUSH_ORDER_TO_THIRD_PALTFORM;
				iconId = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on;
				tickerText = "新通知" + " - " + mContext.getString(R.string.app_name);
				// This type has no body text; only the title and ticker are set.
				contentText = null;
				title = tickerText;
				break;
		}
		/*
		 * A PendingIntent object helps you to perform an action on your
		 * applications behalf, at a later time, without caring whether or not
		 * your application is running. We use the PendingIntent for a
		 * notification so the system can fill in the information in the pending
		 * intent template and match it against the input values the
		 * corresponding PendingIntent object returned
		 */
		Notification.Builder notification2 = new Notification.Builder(mContext);
		// NEW_TASK lets the activity start outside an existing activity stack. SINGLE_TOP with
		// CLEAR_TOP brings an existing instance forward and clears activities above it, instead of
		// stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_SINGLE_TOP |
				Intent.FLAG_ACTIVITY_CLEAR_TOP
				);
		if (tickerText != null && tickerText.trim().length() > 0) {
			notification2.setTicker(tickerText);
		}
		notification2.setContentText(contentText);
		notification2.setContentTitle(title);
		notification2.setSmallIcon(iconId);
		pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
		// The channel id is the number as text; for example, NEWORDER gives channel "61000". The
		// notification id is still the type itself.
		channelId = mType + "";
		notification2.setContentIntent(pendingIntent);
		notification2.setChannelId(channelId);
		// A new channel object is built on every call. The platform keeps a channel's sound and
		// vibration from its first creation, so later settings under an existing id do not change
		// it.
		channel = new NotificationChannel(channelId,
				"xkps",
				NotificationManager.IMPORTANCE_DEFAULT);
		// Each type's sound and vibration are set on both the builder and the channel so the two
		// carry the same alert.
		switch (type) {
			case NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS_BY_SYS:
				notification2.setSound(Uri
						.parse("android.resource://" + mContext.getPackageName() + "/2131623936"));
				channel.setSound(Uri
								.parse("android.resource://" + mContext.getPackageName() + "/2131623936"),
						Notification.AUDIO_ATTRIBUTES_DEFAULT);


				notification2.setVibrate(new long[] { 0, 800, 500, 800 });
				channel.setVibrationPattern(new long[] { 0, 800, 500, 800 });
				// Clearing ring stops the ring block below from replacing this type's sound and
				// vibration.
				ring = false;
				break;
			case NOTIFICATION_TYPE_NEW_NOTICE:
				notification2.setSound(Uri
						.parse("android.resource://" + mContext.getPackageName() + "/2131623942"));
				channel.setSound(Uri
								.parse("android.resource://" + mContext.getPackageName() + "/2131623942"),
						Notification.AUDIO_ATTRIBUTES_DEFAULT);
				long[] vibrate3 = { 0, 800, 500, 800 };
				notification2.setVibrate(vibrate3);
				channel.setVibrationPattern(vibrate3);
				break;
			case AWARD_TYPE_NEW_NOTICE:
				notification2.setSound(Uri
						.parse("android.resource://" + mContext.getPackageName() + "/2131623944"));
				channel.setSound(Uri
								.parse("android.resource://" + mContext.getPackageName() + "/2131623944"),
						Notification.AUDIO_ATTRIBUTES_DEFAULT);
				long[] vibrate6 = { 0, 800, 500, 800 };
				notification2.setVibrate(vibrate6);
				channel.setVibrationPattern(vibrate6);
				break;
			case NOTIFICATION_TYPE_NEW_GRAD_ORDER:
				notification2.setSound(Uri
						.parse("android.resource://" + mContext.getPackageName() + "/2131623944"));
				channel.setSound(Uri
								.parse("android.resource://" + mContext.getPackageName() + "/2131623944"),
						Notification.AUDIO_ATTRIBUTES_DEFAULT);
				// Grab orders get five 800 ms pulses 200 ms apart: 5 × 800 + 4 × 200 = 4800 ms.
				long[] vibrate4 = { 0, 800, 200, 800, 200,800, 200, 800, 200, 800 };
				notification2.setVibrate(vibrate4);
				channel.setVibrationPattern(vibrate4);
				break;
			default:
				break;
		}
		/* Set ringtone here */
		if (ring) {
			// The only caller reaches this method with parentOrder false, so ringing on this path
			// always takes the else branch.
			if (parentOrder) {
				notification2.setSound(Uri
						.parse("android.resource://" + mContext.getPackageName() + "/2131623943"));
				channel.setSound(Uri
								.parse("android.resource://" + mContext.getPackageName() + "/2131623943"),
						Notification.AUDIO_ATTRIBUTES_DEFAULT);
				long[] vibrate = { 0, 800, 500, 800 };
				notification2.setVibrate(vibrate);
				channel.setVibrationPattern(vibrate);
			} else {
				notification2.setSound(Uri.parse("android.resource://" + mContext.getPackageName() + "/2131623944"));
				channel.setSound(Uri.parse("android.resource://" + mContext.getPackageName() + "/2131623944"),
						Notification.AUDIO_ATTRIBUTES_DEFAULT);
				// After 0 ms of delay and 1000 ms on, 27 groups follow, each of 500 off, 200 on,
				// 100 off, 200 on, 100 off and 400 on, which is 1500 ms per group. The pattern has
				// 164 entries and runs 1000 + 27 × 1500 = 41500 ms.
				long[] vibrate = { 0, 1000, 500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400
				};
				notification2.setVibrate(vibrate);
				channel.setVibrationPattern(vibrate);
			}
		}
		try {
			NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			// The channel must exist before notify, because the builder refers to it only by id.
			mNotificationManager.createNotificationChannel(channel);
			// Every type goes out under its own type id, so the cancel methods, which use the type
			// ids, remove it.
			mNotificationManager.notify(type, notification2.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在顶部状态栏显示新订单！！！
	 * @param type 通知类型：NOTIFICATION_TYPE_NEWORDER，NOTIFICATION_TYPE_UPDATEORDER
	 */
	private void showNotification(int type, boolean ring, OrderInfo order, boolean parentOrder) {
		// Same running-task scan as the notice methods, but ring and parentOrder are passed
		// through. playOfflineNotification calls this with parentOrder true.
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> forgroundActivities = am.getRunningTasks(10);
		if (forgroundActivities == null) {
			return;
		}
		for (int i = 0; i < forgroundActivities.size(); ++i) {
			ActivityManager.RunningTaskInfo runningTaskInfo = forgroundActivities.get(i);
			if (runningTaskInfo.topActivity.getClassName().startsWith(mContext
					.getPackageName())) {
				showNotification(runningTaskInfo.topActivity,type,ring,order, parentOrder);
				return;
			}
		}
	}

	/**
	 * RemoteViews path. It builds a deprecated Notification whose notification_view layout shows
	 * contentText, chooses sound and vibration by type, and when ring is set adds the ring sound
	 * and a green LED. It posts under mType.
	 */
	private void showNotification(ComponentName component, int type, boolean ring, OrderInfo order, boolean parentOrder) {
		String contentText = null;
		int iconId = 0;
		NotificationManager notificationManager;
		PendingIntent pendingIntent;
		Intent intent;
		ddsApp = (TDApplication) mContext.getApplicationContext();
		String tickerText = null;
		intent = new Intent(mContext, HomeActivity_3.class);
		int mType = NOTIFICATION_TYPE_APPLICATION;
		switch (type){
			case NOTIFICATION_TYPE_NEW_GRAD_ORDER: //抢单
				iconId = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on;
				contentText = "请注意，您有新订单。请查收！";
				tickerText = "新订单通知" + " - " + mContext.getString(R.string.app_name);
			    mType=NOTIFICATION_TYPE_NEW_GRAD_ORDER;
				break;
			case NOTIFICATION_TYPE_NEWORDER:
				iconId = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on;
				mType = NOTIFICATION_TYPE_NEWORDER;
				contentText = "您有未接收的新订单，请及时接收。";
				DialogUtil.showToast(mContext, contentText);
				tickerText = "新订单" + " - " + mContext.getString(R.string.app_name);
				break;
			case NOTIFICATION_TYPE_UPDATEORDER:
				mType = NOTIFICATION_TYPE_UPDATEORDER;
				iconId = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on;
				tickerText = "更新订单信息" + " - " + mContext.getString(R.string.app_name);
				contentText = "请注意，订单管理人员已更新订单。" +"\n"+"订单编号："+ order.getOrderNo();
				DialogUtil.showToast(mContext, contentText);
				break;
			case NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS:
				mType = NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS;
				iconId = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on;
				tickerText = "核准取消订单" + " - " + mContext.getString(R.string.app_name);
				contentText = "订单管理人员已核准取消订单。"+"\n"+"订单编号："+ order.getOrderNo();
				DialogUtil.showToast(mContext, contentText);
				break;
			case NOTIFICATION_TYPE_CANCEL_ORDER_REJECT:
				mType = NOTIFICATION_TYPE_CANCEL_ORDER_REJECT;
				iconId = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on;
				tickerText = "驳回取消订单" + " - " + mContext.getString(R.string.app_name);
				contentText = "订单管理人员已驳回取消订单，请继续执行该订单。"+"\n"+"订单编号："+ order.getOrderNo();
				DialogUtil.showToast(mContext, contentText);
				break;
			case NOTIFICATION_TYPE_NEW_NOTICE:
				// On this path the notice keeps its own id, 64330, instead of sharing the
				// update-order number.
				mType = NOTIFICATION_TYPE_NEW_NOTICE;
				iconId = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on;
				tickerText = "新公告通知" + " - " + mContext.getString(R.string.app_name);
				contentText = "请注意，您有新的系统通知公告。请查收！";
				break;
			case NOTIFICATION_TYPE_APPLICATION:
				String contentTitle = mContext.getString(R.string.app_name);
				mType = NOTIFICATION_TYPE_APPLICATION;
				iconId = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on;

				contentText = mContext.getString(android.elvirio.com.xkpsdriver.R.string.app_running);
				if(!isLocationSending || !isNetWorkConn){
					iconId = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_off;
				}
				intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.ACTION_VIEW);
				intent.setComponent(component);
				tickerText =contentText;
				break;
			case NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS_BY_SYS:
				mType=NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS_BY_SYS;
				iconId = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on;
				tickerText = "后台取消订单" + " - " + mContext.getString(R.string.app_name);
				showCancelAlert();
				contentText = "订单管理人员已取消订单。";
				break;
			case AWARD_TYPE_NEW_NOTICE:
			    // Award orders also keep their own id here, matching cancelAwardForNewNotice.
			    mType = AWARD_TYPE_NEW_NOTICE;
				iconId = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on;
				tickerText = "抽奖订单信息" + " - " + mContext.getString(R.string.app_name);
				contentText = "请注意，您有新的抽奖订单。请尽快接收偶！";
				break;
			case NOTIFICATION_TYPE_PUSH_ORDER_TO_THIRD_PALTFORM:
				mType = NOTIFICATION_TYPE_PUSH_ORDER_TO_THIRD_PALTFORM;
				iconId = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on;
				tickerText = "新通知" + " - " + mContext.getString(R.string.app_name);
				contentText = null;
				break;
		}
		/*
		 * A PendingIntent object helps you to perform an action on your
		 * applications behalf, at a later time, without caring whether or not
		 * your application is running. We use the PendingIntent for a
		 * notification so the system can fill in the information in the pending
		 * intent template and match it against the input values the
		 * corresponding PendingIntent object returned
		 */
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_SINGLE_TOP |
				Intent.FLAG_ACTIVITY_CLEAR_TOP
				);

		@SuppressWarnings("deprecation")
		Notification notification = new Notification(iconId, mContext.getResources().getString(
				R.string.app_name), System.currentTimeMillis());

		if (tickerText != null && tickerText.trim().length() > 0) {
			notification.tickerText = tickerText;
		}
		RemoteViews remoteViews;
		remoteViews = new RemoteViews(mContext.getPackageName(), android.elvirio.com.xkpsdriver.R.layout.notification_view);
		remoteViews.setImageViewResource(com.yyydjk.library.R.id.image, android.elvirio.com.xkpsdriver.R.drawable.icon);
		// For the third-party type contentText stays null, so the layout's text view gets null.
		remoteViews.setTextViewText(android.elvirio.com.xkpsdriver.R.id.tv_notification_text, contentText);
		pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
		notification.contentView = remoteViews;
		notification.contentIntent = pendingIntent;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		/* Set ringtone here */
		switch (type) {
			case NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS_BY_SYS:
				notification.sound = Uri
						.parse("android.resource://" + mContext.getPackageName() + "/2131623936");
				long[] vibrate = { 0, 800, 500, 800 };
				notification.vibrate = vibrate;
				/* LED */
				notification.ledARGB = Color.GREEN;
				notification.ledOnMS = 300;
				notification.ledOffMS = 1000;
				notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				ring = false;
				break;
			case NOTIFICATION_TYPE_NEW_NOTICE:
				notification.sound = Uri
						.parse("android.resource://" + mContext.getPackageName() + "/2131623942");
				long[] vibrate2 = { 0, 800, 500, 800 };
				notification.vibrate = vibrate2;
				break;
			case NOTIFICATION_TYPE_NEW_GRAD_ORDER:
				notification.sound = Uri
						.parse("android.resource://" + mContext.getPackageName() + "/2131623944");
				long[] vibrate5 = { 0, 800, 200, 800, 200,800, 200, 800, 200, 800 };
				notification.vibrate = vibrate5;
				break;
			case AWARD_TYPE_NEW_NOTICE:
				notification.sound = Uri
						.parse("android.resource://" + mContext.getPackageName() + "/2131623944");
				long[] vibrate6 = { 0, 800, 500, 800 };
				notification.vibrate = vibrate6;
				break;
			default:
				break;
		}
		// The ring block runs for the offline alert posted from the background; there parentOrder
		// is true, which selects the 2.1-second pattern.
		if (ring) {
			if (parentOrder) {
				notification.sound = Uri
						.parse("android.resource://" + mContext.getPackageName() + "/2131623943");
				long[] vibrate = { 0, 800, 500, 800 };
				notification.vibrate = vibrate;
			} else {
				notification.sound = Uri
						.parse("android.resource://" + mContext.getPackageName() + "/2131623944");
				long[] vibrate = { 0, 1000, 500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400,
						500, 200, 100, 200, 100, 400
				};
				notification.vibrate = vibrate;
			}
			/* LED */
			notification.ledARGB = Color.GREEN;
			notification.ledOnMS = 300;
			notification.ledOffMS = 1000;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;//在闪烁的时候点亮灯
		}
		try {
			notificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Like the builder path, this posts under the type's own id (mType), so each type keeps
			// its own notification and the matching cancel methods can remove it.
			notificationManager.notify(mType, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 客户端的程序是否在前台运行
	 *
	 * @return true 前台运行 false 后台运行
	 */
	private boolean isAppRunningAtForeground() {
		// Reads only the top task. An empty list makes get(0) throw; that exception, like any
		// other here, is caught, and the method returns false.
		boolean isAppRunningForeground = false;
		String className = "";
		try {
			ActivityManager activityManager = (ActivityManager) mContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
			className = taskInfo.get(0).topActivity.getClassName();
			String packageName = mContext.getPackageName();
			// The error-dialog activity counts as background, so the running-app notification can
			// still show while it is on top.
			if (className != null && className.equals(packageName + ".SysErrDialogActivity")) {
				return false;
			}
			ddsApp = (TDApplication) mContext.getApplicationContext();
			// Any top class whose name starts with the package name counts as foreground.
			if (className != null && className.startsWith(ddsApp.getPackageName())) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAppRunningForeground;
	}

	/**
	 * 播放网络断开提醒音乐！
	 */
	public void playOfflineNotification() {
		// Without ring, this only reposts the running-app notification when the app is in the
		// background; in the foreground it does nothing.
		playOfflineNotification(false);
	}

	/**
	 * 播放网络断开提醒音乐！
	 */
	public void playOfflineNotification(boolean ring) {
		// In the background, the status icon notification carries the offline alert; in the
		// foreground, a separate alert notification is posted under the offline id, and only when
		// ring is set.
		if(!isAppRunningAtForeground()){
			// Posts through the RemoteViews path under 66666, replacing the running-app
			// notification. With ring it plays the 2.1-second pattern and the green LED. The off
			// icon shows only if setNetWorkConn(false) or setLocationSending(false) was called
			// first.
			showNotification(NOTIFICATION_TYPE_APPLICATION, ring, null, true);
		}else if(ring){
			// The offline icon and its own channel carry this notification for sound, vibration
			// and LED.
			Notification notification = new Notification.Builder(mContext)
					.setSmallIcon(android.elvirio.com.xkpsdriver.R.mipmap.title_icon_off)
					.setChannelId(NOTIFICATION_TYPE_NET_OFFLINE + "")
					.build();
			if (ring) {
				notification.sound = Uri
						.parse("android.resource://" + mContext.getPackageName() + "/2131623943");
				long[] vibrate = { 0, 800, 500, 800 };
				notification.vibrate = vibrate;
				/* LED */
				notification.ledARGB = Color.GREEN;
				notification.ledOnMS = 300;
				notification.ledOffMS = 1000;
				notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			}
			NotificationManager notificationManager;
			notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationChannel channel = new NotificationChannel(NOTIFICATION_TYPE_NET_OFFLINE + "",
					"xkps", NotificationManager.IMPORTANCE_DEFAULT);
			// The channel copies the sound and vibration just written to the notification, so both
			// match.
			channel.setSound(notification.sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
			channel.setVibrationPattern(notification.vibrate);
			channel.enableLights(true);
			channel.setLightColor(Color.GREEN);
			notificationManager.createNotificationChannel(channel);
			// This posts under 60000, apart from the running-app id, which is why
			// cancelOfflineNotification cancels both ids.
			notificationManager.notify(NOTIFICATION_TYPE_NET_OFFLINE, notification);
		}
	}

	/**
	 * 取消网络断开提醒！
	 */
	public void cancelOfflineNotification() {
		NotificationManager notificationManager;
		notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTIFICATION_TYPE_NET_OFFLINE);
		notificationManager.cancel(NOTIFICATION_TYPE_APPLICATION);
		// In the background the running-app notification is reposted through the channel path. Its
		// icon follows the flags, so calling setNetWorkConn(true) first brings back the on icon.
		if(!isAppRunningAtForeground())
			showNotification(NOTIFICATION_TYPE_APPLICATION, false, null);
	}

	/**
	 * Only stored here; the next post of the running-app notification reads it.
	 */
	public void setLocationSending(boolean isLocationSending) {
		this.isLocationSending = isLocationSending;
	}

	public boolean isLocationSending() {
		return isLocationSending;
	}

	public void setNetWorkConn(boolean isNetWorkConn) {
		this.isNetWorkConn = isNetWorkConn;
	}

	/**
	 * Posts the new-notice notification first, then shows a dialog with a system-alert window type
	 * so it can appear from a non-activity context. The confirm button starts cls from the
	 * application context, which needs NEW_TASK.
	 */
	public void getShowDialog(String message,final Class cls){
		showNotificationForNewNotice();
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.elvirio.com.xkpsdriver.R.style.AppBaseTheme);
		builder.setIcon(android.elvirio.com.xkpsdriver.R.mipmap.icon);
		builder.setMessage(message);
	    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int whichButton) {
			  final Intent getIntent = new Intent();
			  getIntent.setClass
					  (mContext.getApplicationContext(), cls);
			  getIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			  mContext.getApplicationContext().startActivity(getIntent);
		    }
	    });
		AlertDialog alertDialog;
		alertDialog = builder.create();
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		alertDialog.show();
	}
	private AlertDialog alertDialog;
	/**
	 * Inflates the cancel-order layout and wraps it with DialogUtil.dialogCustom, passing an empty
	 * title, message and button texts, then wires the confirm view to onClick. Each call replaces
	 * view and alertDialog, so onClick dismisses only the most recent dialog.
	 */
	private void showCancelAlert() {
		String title = "";
		String msg = "";
		String btn1 = "";
		String btn2 = "";
		view = LayoutInflater.from(mContext).inflate(android.elvirio.com.xkpsdriver.R.layout.dialog_cancel_order, null);
		alertDialog = DialogUtil.dialogCustom(mContext, title, view, msg, btn1, btn2, null);
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		view.findViewById(android.elvirio.com.xkpsdriver.R.id.push_cancel_order_confirm).setOnClickListener(this);
		if (null != alertDialog && !alertDialog.isShowing()) {
			alertDialog.show();
		}
	}

	@Override
	public void onClick(View view) {
		// Only the cancel dialog's confirm button is handled; clicks on other views do nothing.
		if(view.getId() == android.elvirio.com.xkpsdriver.R.id.push_cancel_order_confirm){
			alertDialog.dismiss();
		}
	}

	//判断是否黑色主题
	public  boolean isDarkNotificationTheme(Context context) {
		// True when the default title colour is not close to black. For example, 0xFFFFFFFF is
		// about 441.7 from black, so this returns true; 0xFF616161 is about 168.0 from black, so
		// it returns false.
		return !isSimilarColor(Color.BLACK, getNotificationColor(context));
	}

	//获取颜色
	public static int getNotificationColor(Context context) {
		// An empty notification yields the platform's default layout. When its contentView is
		// null, the platform builder's createContentView supplies one.
		Notification notification = new NotificationCompat.Builder(context).build();
		RemoteViews contentView = notification.contentView != null ? notification.contentView
				: new Notification.Builder(context).createContentView();
		int layoutId = contentView.getLayoutId();
		ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
		// The standard title view's colour is preferred; the tree search runs only when no such
		// view exists.
		if (viewGroup.findViewById(android.R.id.title) != null) {
			return ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
		}
		return findColor(viewGroup);
	}

	private  boolean isSimilarColor(int baseColor, int color) {
		// OR-ing with 0xff000000 makes both colours opaque, so alpha never affects the distance.
		int simpleBaseColor = baseColor | 0xff000000;
		int simpleColor = color | 0xff000000;
		int baseRed = Color.red(simpleBaseColor);
		int baseGreen = Color.green(simpleBaseColor);
		int baseBlue = Color.blue(simpleBaseColor);
		int red = Color.red(simpleColor);
		int green = Color.green(simpleColor);
		int blue = Color.blue(simpleColor);
		// Euclidean distance in RGB. The largest possible value is sqrt(3 × 255²) ≈ 441.7, and the
		// squared sum, at most 195075, fits easily in an int.
		double distance = Math.sqrt((baseRed - red) * (baseRed - red) +
				(baseGreen - green) * (baseGreen - green) +
				(baseBlue - blue) * (baseBlue - blue));
		// The threshold is 180. Mid grey 0x757575 gives sqrt(3 × 117²) ≈ 202.6, which is not
		// similar; 0x616161 gives about 168.0, which is similar.
		if (distance < 180d) {
			return true;
		}
		return false;
	}

	/**
	 * Breadth-first walk over nested ViewGroups. Each TextView whose colour is not -1 (opaque
	 * white, 0xffffffff) overwrites color, so the last such TextView visited wins. If none is
	 * found, 0 is returned.
	 */
	private static int findColor(ViewGroup viewTree) {
		LinkedList<ViewGroup> nodes = new LinkedList<>();
		nodes.add(viewTree);
		int color = 0;
		while (nodes.size() > 0) {
			ViewGroup viewGroup = nodes.getFirst();
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				if (viewGroup.getChildAt(i) instanceof ViewGroup) {
					nodes.add((ViewGroup) viewGroup.getChildAt(i));
				} else if (viewGroup.getChildAt(i) instanceof TextView) {
					if (((TextView) viewGroup.getChildAt(i)).getCurrentTextColor() != -1) {
						color = ((TextView) viewGroup.getChildAt(i)).getCurrentTextColor();
					}
				}
			}
			// Drops the group just scanned from the front of the queue, so child groups are
			// visited in the order they were added.
			nodes.remove(viewGroup);
		}
		return color;
	}
}
