/*
 * Builds and posts Android status-bar notifications for order and notice events, and can raise a
 * cancel-order dialog. The public show methods each pick a type constant and pass it to
 * showNotification. That method maps the type to a title, body text, notification id and launch
 * intent. On Android O and later it builds a NotificationCompat notification on a channel named
 * after the id; on older versions it fills a legacy Notification with a RemoteViews layout. The
 * new-notice and system-cancel methods follow the same two-branch path with fixed text. One shared
 * instance from getInstance keeps the Context that every call uses, and cancelAllNotification
 * cancels a fixed list of the ids.
 */
package com.elvirio.android.util;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.elvirio.android.activity.HomeActivity;
import com.elvirio.android.activity.more.notice.NoticeMainActivity;
import com.elvirio.android.pojo.OrderInfo;

import me.jessyan.autosize.R;

/**
 * Implements View.OnClickListener so that showCancelAlert can register this instance as the click
 * handler of the dialog's confirm button.
 */
public class NotificationUtilNew implements View.OnClickListener {
	// 常驻提醒
	private static final int NOTIFICATION_TYPE_APPLICATION = 66666;

	// 有新订单
	public static final int NOTIFICATION_TYPE_NEWORDER = 61000;

	// 订单信息有更新
	public static final int NOTIFICATION_TYPE_UPDATEORDER = 62000;

	// 网络断开
	private static final int NOTIFICATION_TYPE_NET_OFFLINE = 0xea60;

	// 核准
	public static final int NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS = 0xf618;

	//系统取消
	public static final int NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS_BY_SYS = 0xf623;

	// 驳回
	public static final int NOTIFICATION_TYPE_CANCEL_ORDER_REJECT = 0xfa00;

	// 新公告
	public static final int NOTIFICATION_TYPE_NEW_NOTICE = 64330;
	
	//抽奖订单
	public static final int AWARD_TYPE_NEW_NOTICE = 64340;

	// 有新订单
	public static final int NOTIFICATION_TYPE_NEW_GRAD_ORDER = 65222;

	// 第三方推单
	public static final int NOTIFICATION_TYPE_PUSH_ORDER_TO_THIRD_PALTFORM = 63012;

	// 督单
	public static final int NOTIFICATION_TYPE_URGE_ORDER = 63013;

	// 转单
	public static final int NOTIFICATION_TYPE_TURN_ORDER = 63015;

	/**
	 * Type for a changed order; showNotificationForChangeOrder passes it, and showNotification
	 * also posts under this value as the id.
	 */
	public static final int NOTIFICATION_TYPE_CHANNGE_ORDER = 63014;

	/**
	 * Type for an order close to timing out; showNotificationForOverTime passes it, and it is also
	 * the posted id.
	 */
	public static final int NOTIFICATION_TYPE_OVER_ORDER = 63016;

	/**
	 * Context used for every system service, string, broadcast and dialog call; the shared
	 * instance keeps the first context it is given.
	 */
	private Context mContext;

	/**
	 * Shared instance, created lazily by getInstance.
	 */
	private static NotificationUtilNew mNotificationUtil;
	/**
	 * Together with isNetWorkConn, selects the APPLICATION icon: both true gives title_icon_on,
	 * otherwise title_icon_off. Both start as true.
	 */
	private boolean isLocationSending = true;
	private boolean isNetWorkConn = true;

	/**
	 * Creates the instance on the first call only. Later calls ignore their context argument and
	 * return the first instance.
	 */
	public static NotificationUtilNew getInstance(Context context) {
		if (mNotificationUtil == null) {
			mNotificationUtil = new NotificationUtilNew(context);
		}

		return mNotificationUtil;
	}

	/**
	 * Public, so callers can also build separate instances that do not share state with the one
	 * from getInstance.
	 */
	public NotificationUtilNew(Context context) {
		this.mContext = context;
	}

	// 弹出新订单通知
	public void showNotificationForAssginOrder() {
		// Uses the same NEW_GRAD_ORDER type as showNotificationForGradOrder, so the two calls give
		// the same text, id, sound and broadcast.
		showNotification(NotificationUtilNew.NOTIFICATION_TYPE_NEW_GRAD_ORDER, false,
				null, "");
	}

	// 当订单即将超时时，弹出此通知
	public void showNotificationForOverTime() {
		// No order data or code is passed; the near-timeout text is fixed in showNotification.
		showNotification(NotificationUtilNew.NOTIFICATION_TYPE_OVER_ORDER, false,
				null, "");
	}

	// 弹出新公告
	public void showNotificationForNewNotice() {
		// Goes to the dedicated builder below, which opens NoticeMainActivity, rather than to
		// showNotification, which opens HomeActivity.
		showNotificationForNewNotice(NOTIFICATION_TYPE_NEW_NOTICE, false, null, "");
	}

	/**
	 * Its parameters are not read; the text, target activity and id are fixed inside the method.
	 */
	private void showNotificationForNewNotice(int notificationType,
                                              boolean batteryCharge, Object notificationInfo, String notificationCode) {

		ComponentName componentName = new ComponentName(mContext.getPackageName(),
				"com.elvirio.android.activity.HomeActivity");
		Intent intent = new Intent(mContext, NoticeMainActivity.class);
		String msg = "新公告通知 - " + mContext.getString(R.string.app_name);
		String msg_notify = "请注意，您有新的系统通知公告。请查收！";
		// The id is taken from NOTIFICATION_TYPE_UPDATEORDER, so this notice and an update-order
		// notification share a slot, and a newer one replaces the older.
		int notificationid = NotificationUtilNew.NOTIFICATION_TYPE_UPDATEORDER;
		Log.e("notificationId", notificationid + "");
		// Android O and later need a channel. The channel id is the decimal string of the
		// notification id, here "62000".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelId = notificationid + "";
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					mContext, channelId);
			// The ticker is set only when msg has non-blank text. msg always carries the prefix
			// here, so it is always set.
			if (msg != null && msg.trim().length() > 0) {
				builder.setTicker(msg);
			}
			builder.setSmallIcon(android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on);
			builder.setContentTitle(msg);
			builder.setContentText(msg_notify);
			builder.setAutoCancel(true);
			// Request code 0 and flags 0: if a matching PendingIntent already exists, it is reused
			// as it stands.
			builder.setContentIntent(PendingIntent.getActivity(mContext, 0, intent, 0));
			NotificationManager mManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Android applies a channel's sound and vibration only when the channel is first
			// created. Creating it again with the same id leaves the earlier settings in place, so
			// changing them needs a new channel id.
			NotificationChannel mChannel = new NotificationChannel(channelId, "消息通知",
					NotificationManager.IMPORTANCE_HIGH);

			mChannel.setSound(
					Uri.parse("android.resource://" + mContext.getPackageName() + "/2131623942"), null);
			// Pattern is wait 0 ms, vibrate 800 ms, pause 500 ms, vibrate 800 ms.
			mChannel.setVibrationPattern(new long[]{0, 800, 500, 800});
			builder.setChannelId(channelId);
			// Any failure while creating the channel or posting is printed and swallowed; the
			// caller is not told.
			try {
				mManager.createNotificationChannel(mChannel);
				mManager.notify(62000, builder.build());
				Log.e("显示新消息的通知", "yes");
			} catch (Exception e) {
				e.printStackTrace();

			}

		} else {
			// Before Android O: a legacy Notification with the small icon, the app name as default
			// ticker, and the current time as its timestamp.
			Notification notification = new Notification(android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on, mContext
					.getResources().getString(R.string.app_name),
					System.currentTimeMillis());
			if (msg != null && msg.trim().length() > 0) {
				notification.tickerText = msg;
			}

			// Custom layout with an image and one text view. Only the body text goes in; the title
			// string is not placed in this layout.
			RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(),
					android.elvirio.com.xkpsdriver.R.layout.notification_view);
			remoteViews.setImageViewResource(com.yyydjk.library.R.id.image,
					android.elvirio.com.xkpsdriver.R.drawable.icon);
			remoteViews.setTextViewText(android.elvirio.com.xkpsdriver.R.id.tv_notification_text, msg_notify);
			PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
			notification.contentView = remoteViews;
			notification.contentIntent = contentIntent;

			// ONGOING_EVENT and NO_CLEAR keep the notification through clear-all, and AUTO_CANCEL
			// removes it when it is tapped.
			notification.flags |= Notification.FLAG_ONGOING_EVENT;

			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			// 表明在点击了通知栏中的"清除通知"后，此通知不清除
			notification.flags |= Notification.FLAG_NO_CLEAR;

			// The sound is an app resource URI. The LED blinks green, 300 ms on and 1000 ms off,
			// and shows only because FLAG_SHOW_LIGHTS is added below.
			notification.sound = Uri.parse("android.resource://"
					+ mContext.getPackageName() + "/2131623936");
			notification.vibrate = new long[]{0, 800, 500, 800};
			notification.ledARGB = Color.GREEN;
			notification.ledOnMS = 300;
			notification.ledOffMS = 1000;

			notification.flags |= Notification.FLAG_SHOW_LIGHTS;

			try {
				NotificationManager nm = (NotificationManager) mContext
						.getSystemService(mContext.NOTIFICATION_SERVICE);

				Log.e("发起通知", "yes");
				// On older versions this posts under notificationid, the same value the O branch
				// passes as the literal 62000.
				nm.notify(notificationid, notification);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 后台取消订单时，弹出此通知
	public void showNotificationForCancelOrder() {
		// Uses the dedicated builder below, which raises no dialog; in showNotification the same
		// type also calls showCancelAlert.
		showNotificationForCancelOrder(NotificationUtilNew.NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS_BY_SYS, false, null, "");
	}

	/**
	 * Its parameters are not read. The intent opens HomeActivity without the extras or flags that
	 * showNotification adds.
	 */
	private void showNotificationForCancelOrder(int notificationType,
                                                boolean batteryCharge, Object notificationInfo, String notificationCode) {

		ComponentName componentName = new ComponentName(mContext.getPackageName(),
				"com.elvirio.android.activity.HomeActivity");
		Intent intent = new Intent(mContext, HomeActivity.class);
		String msg = "后台取消订单 - " + mContext.getString(R.string.app_name);
		String msg_notify = "订单管理人员已取消订单。";
		// The channel id on O and later is built from this constant.
		int notificationid = NotificationUtilNew.NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS_BY_SYS;
		Log.e("notificationId", notificationid + "");
		// The O branch posts under the literal id 63011, while the older branch posts under
		// notificationid. A later cancel has to use the id of the branch that ran.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelId = notificationid + "";
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					mContext, channelId);
			if (msg != null && msg.trim().length() > 0) {
				builder.setTicker(msg);
			}
			builder.setSmallIcon(android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on);
			builder.setContentTitle(msg);
			builder.setContentText(msg_notify);
			builder.setAutoCancel(true);
			builder.setContentIntent(PendingIntent.getActivity(mContext, 0, intent, 0));
			NotificationManager mManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationChannel mChannel = new NotificationChannel(channelId, "取消订单",
					NotificationManager.IMPORTANCE_HIGH);

			// Sound and vibration are set here for every call of this method, not per type as in
			// showNotification.
			mChannel.setSound(
					Uri.parse("android.resource://" + mContext.getPackageName() + "/2131623936"), null);
			mChannel.setVibrationPattern(new long[]{0, 800, 500, 800});
			builder.setChannelId(channelId);
			try {
				mManager.createNotificationChannel(mChannel);
				mManager.notify(63011, builder.build());
				Log.e("显示取消订单的通知", "yes");
			} catch (Exception e) {
				e.printStackTrace();

			}

		} else {
			// Same legacy setup as the notice builder, with cancel-order text and the green LED
			// always on.
			Notification notification = new Notification(android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on, mContext
					.getResources().getString(R.string.app_name),
					System.currentTimeMillis());
			if (msg != null && msg.trim().length() > 0) {
				notification.tickerText = msg;
			}

			RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(),
					android.elvirio.com.xkpsdriver.R.layout.notification_view);
			remoteViews.setImageViewResource(com.yyydjk.library.R.id.image,
					android.elvirio.com.xkpsdriver.R.drawable.icon);
			remoteViews.setTextViewText(android.elvirio.com.xkpsdriver.R.id.tv_notification_text, msg_notify);
			PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
			notification.contentView = remoteViews;
			notification.contentIntent = contentIntent;

			notification.flags |= Notification.FLAG_ONGOING_EVENT;

			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			// 表明在点击了通知栏中的"清除通知"后，此通知不清除
			notification.flags |= Notification.FLAG_NO_CLEAR;

			//取消订单通知 要求振动、响铃并亮灯
			notification.sound = Uri.parse("android.resource://"
					+ mContext.getPackageName() + "/2131623936");
			notification.vibrate = new long[]{0, 800, 500, 800};
			notification.ledARGB = Color.GREEN;
			notification.ledOnMS = 300;
			notification.ledOffMS = 1000;

			notification.flags |= Notification.FLAG_SHOW_LIGHTS;

			try {
				NotificationManager nm = (NotificationManager) mContext
						.getSystemService(mContext.NOTIFICATION_SERVICE);

				Log.e("发起通知", "yes");
				nm.notify(notificationid, notification);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 弹出新订单通知
	public void showNotificationForGradOrder() {
		showNotification(NotificationUtilNew.NOTIFICATION_TYPE_NEW_GRAD_ORDER, false,
				null, "");
	}

	/**
	 * The code string is shown as the body text as it stands; a null or empty code gives an empty
	 * body.
	 */
	public void showNotificationForPushOrder(String code) {
		showNotification(NotificationUtilNew.NOTIFICATION_TYPE_PUSH_ORDER_TO_THIRD_PALTFORM, false,
				null, code);
	}

	/**
	 * The urge type has fixed body text in showNotification; the code argument is passed through
	 * but that branch does not read it.
	 */
	public void showNotificationForUrgeOrder(String code) {
		showNotification(NOTIFICATION_TYPE_URGE_ORDER, false, null, code);
	}

	/**
	 * The order id becomes the body text of the turn-order notification.
	 */
	public void showNotificationForTurnOrder(String orderId) {
		showNotification(NOTIFICATION_TYPE_TURN_ORDER, false, null, orderId);
	}

	/**
	 * The change-order type has fixed body text; the code argument is passed through only.
	 */
	public void showNotificationForChangeOrder(String code) {
		showNotification(NOTIFICATION_TYPE_CHANNGE_ORDER, false, null, code);
	}

	/**
	 * Wraps the call with a ComponentName for HomeActivity and isTooLong false. Only the
	 * APPLICATION branch reads the component.
	 */
	private void showNotification(int notificationType, boolean batteryCharge,
			OrderInfo orderInfo, String code) {
		ComponentName componentName = new ComponentName(mContext.getPackageName(),
				"com.elvirio.android.activity.HomeActivity");
		showNotification(componentName, notificationType, batteryCharge,
				orderInfo, false, code);
	}

	/**
	 * Main builder. It first sets text, id, icon and intent per type, then takes the O branch with
	 * a per-type channel sound or the legacy branch with per-type sound fields, and posts under
	 * notificationid.
	 */
	private void showNotification(ComponentName componentName,
                                  int notificationType, boolean batteryCharge,
                                  OrderInfo orderInfo, boolean isTooLong, String code) {

		// With no context nothing can be built, so the call returns without posting.
		if (mContext == null) {
			return;
		}

		// Default target for tap-to-open. The APPLICATION branch replaces it with a launcher-style
		// intent.
		Intent intent = new Intent(mContext, HomeActivity.class);
		int icon = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on;
		String msg = null;
		String msg_notify = null;
		// 通知标题，未单独设置时与 msg 相同
		String title = null;
		// Unknown types keep this id. Each known branch sets its own id, except the notice and
		// award branches, which borrow UPDATEORDER.
		int notificationid = NotificationUtilNew.NOTIFICATION_TYPE_APPLICATION;
		switch (notificationType) {
		// Besides setting the text, this branch shows a toast at once and sends the
		// "alltalk_update" broadcast before anything is posted.
		case NOTIFICATION_TYPE_NEWORDER:
			notificationid = NotificationUtilNew.NOTIFICATION_TYPE_NEWORDER;
			msg = "新订单 - " + mContext.getString(R.string.app_name);
			intent.putExtra("newOrder", "true");
			DialogUtil.showToast(mContext,"您有未接收的新订单，请及时接收。");

			msg_notify = "您有未接收的新订单，请及时接收。";

			mContext.sendBroadcast(new Intent("alltalk_update"));
			break;
		case NOTIFICATION_TYPE_APPLICATION:
			title = mContext.getString(R.string.app_name);
			msg = mContext.getString(android.elvirio.com.xkpsdriver.R.string.app_running);
			msg_notify = msg;
			notificationid = NotificationUtilNew.NOTIFICATION_TYPE_APPLICATION;

			// Shows the on icon only when both the location and network flags are true.
			if ((isLocationSending == true && isNetWorkConn == true)) {
				icon = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_on;
			} else {
				icon = android.elvirio.com.xkpsdriver.R.mipmap.title_icon_off;
			}
			// ACTION_MAIN with an explicit component opens HomeActivity. The category is set to
			// the ACTION_VIEW string.
			intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.ACTION_VIEW);
			intent.setComponent(componentName);
			break;
		// orderInfo must not be null here, because getOrderNo is read for the body. The same holds
		// for the two cancel-result branches below.
		case NOTIFICATION_TYPE_UPDATEORDER:
			msg = "更新订单信息 - " + mContext.getString(R.string.app_name);
			msg_notify = "请注意，订单管理人员已更新订单。" + "\n订单编号："
					+ orderInfo.getOrderNo();
			intent.putExtra("newOrder", "true");
			DialogUtil.showToast(mContext,msg_notify);
			notificationid = NotificationUtilNew.NOTIFICATION_TYPE_UPDATEORDER;
			break;
		case NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS:
			msg = "核准取消订单 - " + mContext.getString(R.string.app_name);
			msg_notify = "订单管理人员已核准取消订单。" + "\n订单编号："
					+ orderInfo.getOrderNo();
			intent.putExtra("newOrder", "true");
			DialogUtil.showToast(mContext,msg_notify);
			notificationid = NotificationUtilNew.NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS;
			break;
		case NOTIFICATION_TYPE_CANCEL_ORDER_REJECT:
			msg = "驳回取消订单 - " + mContext.getString(R.string.app_name);
			msg_notify = "订单管理人员已驳回取消订单，请继续执行该订单。" + "\n订单编号："
					+ orderInfo.getOrderNo();
			intent.putExtra("newOrder", "true");
			DialogUtil.showToast(mContext,msg_notify);
			notificationid = NotificationUtilNew.NOTIFICATION_TYPE_CANCEL_ORDER_REJECT;
			break;
		// Raises the system-level cancel dialog through showCancelAlert before the notification is
		// built.
		case NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS_BY_SYS:
			msg = "后台取消订单 - " + mContext.getString(R.string.app_name);
			msg_notify = "订单管理人员已取消订单。";
			intent.putExtra("newOrder", "true");

			showCancelAlert();
			notificationid = NotificationUtilNew.NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS_BY_SYS;
			break;
		// Notice and award both post under the UPDATEORDER id, so each one replaces the other and
		// any update-order notification.
		case NOTIFICATION_TYPE_NEW_NOTICE:
			msg = "新公告通知 - " + mContext.getString(R.string.app_name);
			msg_notify = "请注意，您有新的系统通知公告。请查收！";
			notificationid = NotificationUtilNew.NOTIFICATION_TYPE_UPDATEORDER;
			break;
		case AWARD_TYPE_NEW_NOTICE:
			msg = "抽奖订单信息 - " + mContext.getString(R.string.app_name);
			msg_notify = "请注意，您有新的抽奖订单。请尽快接收偶！";
			notificationid = NotificationUtilNew.NOTIFICATION_TYPE_UPDATEORDER;
			break;
		// Also sends the "alltalk_update" broadcast, like NEWORDER. The id is the type itself, so
		// on O and later it posts on channel "65222".
		case NOTIFICATION_TYPE_NEW_GRAD_ORDER:
			msg = "新订单通知 - " + mContext.getString(R.string.app_name);
			intent.putExtra("newOrder", "true");
			mContext.sendBroadcast(new Intent("alltalk_update"));
			msg_notify = "请注意，您有新订单。请查收！";
			notificationid = NotificationUtilNew.NOTIFICATION_TYPE_NEW_GRAD_ORDER;
			break;
		// The body is whatever the caller passed as code.
		case NOTIFICATION_TYPE_PUSH_ORDER_TO_THIRD_PALTFORM:
			// 第三方推单
			msg = "新通知 - " + mContext.getString(R.string.app_name);

			msg_notify = code;

			notificationid = NotificationUtilNew.NOTIFICATION_TYPE_PUSH_ORDER_TO_THIRD_PALTFORM;
			break;
		case NOTIFICATION_TYPE_URGE_ORDER:
			// 督单
			msg = "新通知 - " + mContext.getString(R.string.app_name);
			intent.putExtra("newOrder", "true");
			msg_notify = "您有订单已被催单，请注意";
			notificationid = NotificationUtilNew.NOTIFICATION_TYPE_URGE_ORDER;
			break;
		case NOTIFICATION_TYPE_TURN_ORDER:
			// 转单
			msg = "新通知 - " + mContext.getString(R.string.app_name);
			intent.putExtra("newOrder", "true");
			msg_notify = code;
			notificationid = NotificationUtilNew.NOTIFICATION_TYPE_TURN_ORDER;
			break;
		case NOTIFICATION_TYPE_CHANNGE_ORDER:
			// 改单
			msg = "新通知 - " + mContext.getString(R.string.app_name);
			intent.putExtra("newOrder", "true");
			msg_notify = "当前有订单被修改，请及时确认";

			notificationid = NotificationUtilNew.NOTIFICATION_TYPE_CHANNGE_ORDER;
			break;
		// The title here is just the app name, with no prefix.
		case NOTIFICATION_TYPE_OVER_ORDER:
			msg = mContext.getString(R.string.app_name);
			intent.putExtra("newOrder", "true");
			msg_notify = "您的订单即将超时，请及时处理";
			notificationid = NotificationUtilNew.NOTIFICATION_TYPE_OVER_ORDER;
			break;
		// Unknown type: msg, msg_notify and title stay null, the id stays APPLICATION, and the
		// icon becomes 0.
		default:
			icon = 0;
			break;
		}
		// Title falls back to msg; only APPLICATION sets it apart. For example, NEW_GRAD_ORDER
		// gets the title "新订单通知 - " followed by the app name.
		if (title == null) {
			title = msg;
		}
		// NEW_TASK lets the activity start from a non-activity context. CLEAR_TOP with SINGLE_TOP
		// brings an existing HomeActivity to the front and hands it the intent instead of stacking
		// a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// One channel per notification id. For example, the urge type posts on channel
			// "63013", so its sound is kept apart from the other types.
			String channelId = notificationid + "";
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					mContext, channelId);
			if (msg != null && msg.trim().length() > 0) {
				builder.setTicker(msg);
			}
			builder.setSmallIcon(icon);
			builder.setContentTitle(title);
			builder.setContentText(msg_notify);
			builder.setAutoCancel(true);
			// Request code 0 with FLAG_UPDATE_CURRENT: every HomeActivity PendingIntent built here
			// matches the same one, and the newest extras replace the earlier ones.
			builder.setContentIntent(PendingIntent.getActivity(mContext, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT));
			NotificationManager mManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Every channel gets the same display name, but each is a separate channel because its
			// id differs.
			NotificationChannel mChannel = new NotificationChannel(channelId, "来单提醒",
					NotificationManager.IMPORTANCE_HIGH);

			// Sets the channel's sound and vibration per type. Types with empty cases, and the
			// default, keep the channel's system defaults.
			switch (notificationType) {
			case NOTIFICATION_TYPE_APPLICATION:

				break;

			case NOTIFICATION_TYPE_NET_OFFLINE:

				break;
			case NOTIFICATION_TYPE_NEWORDER:
				break;

			case NOTIFICATION_TYPE_UPDATEORDER:

				break;
			case NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS:

				break;
			case NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS_BY_SYS:
				mChannel.setSound(
						Uri.parse("android.resource://" + mContext.getPackageName() + "/2131623936"), null);
				mChannel.setVibrationPattern(new long[]{0, 800, 500, 800});
				break;
			case NOTIFICATION_TYPE_CANCEL_ORDER_REJECT:

				break;
			case NOTIFICATION_TYPE_OVER_ORDER:
				mChannel.setSound(
						Uri.parse("android.resource://" + mContext.getPackageName() + "/2131623941"), null);
				// Long pattern: no delay, then five 800 ms vibrations, each separated by a 200 ms
				// pause.
				mChannel.setVibrationPattern(new long[]{0, 800, 200, 800, 200,
						800, 200, 800, 200, 800});
				break;
			// 督单
			case NOTIFICATION_TYPE_URGE_ORDER:
				mChannel.setSound(
						Uri.parse("android.resource://" + mContext.getPackageName() + "/2131623944"), null);
				mChannel.setVibrationPattern(new long[]{0, 800, 200, 800, 200,
						800, 200, 800, 200, 800});
				break;
			// 转单
			case NOTIFICATION_TYPE_TURN_ORDER:
				mChannel.setSound(
						Uri.parse("android.resource://" + mContext.getPackageName() + "/2131623943"), null);
				mChannel.setVibrationPattern(new long[]{0, 800, 200, 800, 200,
						800, 200, 800, 200, 800});
				break;
			// 改单
			case NOTIFICATION_TYPE_CHANNGE_ORDER:
				mChannel.setSound(
						Uri.parse("android.resource://" + mContext.getPackageName() + "/2131623942"), null);
				mChannel.setVibrationPattern(new long[]{0, 800, 200, 800, 200,
						800, 200, 800, 200, 800});
				break;

			case NOTIFICATION_TYPE_NEW_NOTICE:
				// 新公告
				mChannel.setSound(
						Uri.parse("android.resource://" + mContext.getPackageName() + "/2131623942"), null);
				mChannel.setVibrationPattern(new long[]{0, 800, 500, 800});
				break;
			case AWARD_TYPE_NEW_NOTICE:
				// 抽奖订单
				mChannel.setSound(
						Uri.parse("android.resource://" + mContext.getPackageName() + "/2131623938"), null);
				mChannel.setVibrationPattern(new long[]{0, 800, 500, 800});
				break;
			case NOTIFICATION_TYPE_NEW_GRAD_ORDER:
				// 有新订单
				mChannel.setSound(
						Uri.parse("android.resource://" + mContext.getPackageName() + "/2131623938"), null);
				mChannel.setVibrationPattern(new long[]{0, 800, 200, 800, 200,
						800, 200, 800, 200, 800});
				break;
			case NOTIFICATION_TYPE_PUSH_ORDER_TO_THIRD_PALTFORM:
				mChannel.setSound(
						Uri.parse("android.resource://" + mContext.getPackageName() + "/2131623939"), null);
				mChannel.setVibrationPattern(new long[]{0, 800, 200, 800, 200,
						800, 200, 800, 200, 800});
				break;
			default:
				break;
			}

			builder.setChannelId(channelId);
			try {
				// The channel must exist before notify. Sounds set above take effect only when
				// that channel id is created for the first time.
				mManager.createNotificationChannel(mChannel);
				mManager.notify(notificationid, builder.build());
			} catch (Exception e) {
				e.printStackTrace();

			}
		} else {
			// Legacy path. The icon comes from the type switch, so an unknown type passes 0.
			Notification notification = new Notification(icon, mContext
					.getResources().getString(R.string.app_name),
					System.currentTimeMillis());
			if (msg != null && msg.trim().length() > 0) {
				notification.tickerText = msg;
			}

			RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(),
					android.elvirio.com.xkpsdriver.R.layout.notification_view);
			remoteViews.setImageViewResource(com.yyydjk.library.R.id.image,
					android.elvirio.com.xkpsdriver.R.drawable.icon);
			remoteViews.setTextViewText(android.elvirio.com.xkpsdriver.R.id.tv_notification_text, msg_notify);
			// Flags 0 here, unlike FLAG_UPDATE_CURRENT on O and later. An existing matching
			// PendingIntent keeps its earlier extras.
			PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
			notification.contentView = remoteViews;
			notification.contentIntent = contentIntent;

			notification.flags |= Notification.FLAG_ONGOING_EVENT;

			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			// 表明在点击了通知栏中的"清除通知"后，此通知不清除
			notification.flags |= Notification.FLAG_NO_CLEAR;

			// Per-type sound and vibration fields on the legacy notification. Only the
			// system-cancel case also turns on the green LED.
			switch (notificationType) {
			case NOTIFICATION_TYPE_APPLICATION:

				break;

			case NOTIFICATION_TYPE_NET_OFFLINE:

				break;
			case NOTIFICATION_TYPE_NEWORDER:
				break;

			case NOTIFICATION_TYPE_UPDATEORDER:

				break;
			case NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS:

				break;
			case NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS_BY_SYS:
				//取消订单通知 要求振动、响铃并亮灯

				notification.sound = Uri.parse("android.resource://"
						+ mContext.getPackageName() + "/2131623936");
				notification.vibrate = new long[] { 0, 800, 500, 800};
				notification.ledARGB = Color.GREEN;
				notification.ledOnMS = 300;
				notification.ledOffMS = 1000;

				notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				break;
			case NOTIFICATION_TYPE_CANCEL_ORDER_REJECT:

				break;
			case NOTIFICATION_TYPE_OVER_ORDER:
				notification.sound = Uri.parse("android.resource://"
						+ mContext.getPackageName() + "/2131623941");
				notification.vibrate = new long[] { 0, 800, 200, 800, 200,
						800, 200, 800, 200, 800 };
				break;
			// 督单
			case NOTIFICATION_TYPE_URGE_ORDER:
				notification.sound = Uri.parse("android.resource://"
						+ mContext.getPackageName() + "/2131623944");
				notification.vibrate = new long[] { 0, 800, 200, 800, 200,
						800, 200, 800, 200, 800 };
				break;
			// 转单
			case NOTIFICATION_TYPE_TURN_ORDER:
				notification.sound = Uri.parse("android.resource://"
						+ mContext.getPackageName() + "/2131623943");
				notification.vibrate = new long[] { 0, 800, 200, 800, 200,
						800, 200, 800, 200, 800 };
				break;
			// 改单
			case NOTIFICATION_TYPE_CHANNGE_ORDER:
				notification.sound = Uri.parse("android.resource://"
						+ mContext.getPackageName() + "/2131623939");
				notification.vibrate = new long[] { 0, 800, 200, 800, 200,
						800, 200, 800, 200, 800 };
				break;
			case AWARD_TYPE_NEW_NOTICE:
				// 抽奖订单
				notification.sound = Uri.parse("android.resource://"
						+ mContext.getPackageName() + "/2131623938");
				notification.vibrate = new long[] { 0, 800, 500, 800};
				break;
			case NOTIFICATION_TYPE_NEW_NOTICE:
				// 新公告
				notification.sound = Uri.parse("android.resource://"
						+ mContext.getPackageName() + "/2131623942");
				notification.vibrate = new long[] { 0, 800, 500, 800};
				break;
			case NOTIFICATION_TYPE_NEW_GRAD_ORDER:
				// 有新订单
				notification.sound = Uri.parse("android.resource://"
						+ mContext.getPackageName() + "/2131623938");
				notification.vibrate = new long[] { 0, 800, 200, 800, 200,
						800, 200, 800, 200, 800 };
				break;
			default:

				break;
			}

			try {
				NotificationManager mNotificationManager = (NotificationManager) mContext
						.getSystemService(Context.NOTIFICATION_SERVICE);

				// Posts under the id chosen in the first switch, so a new notification of the same
				// id replaces the one already shown.
				mNotificationManager.notify(notificationid, notification);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hold the most recent cancel dialog and its view. Each showCancelAlert call inflates and
	 * builds a new pair.
	 */
	private AlertDialog alertDialog;
	private View view;
	/**
	 * Inflates the cancel layout and builds the dialog through DialogUtil. It sets
	 * TYPE_SYSTEM_ALERT so the dialog can show without an activity window, which on Android needs
	 * the overlay permission.
	 */
	private void showCancelAlert() {
		view = LayoutInflater.from(mContext).inflate(
				android.elvirio.com.xkpsdriver.R.layout.dialog_cancel_order, null);
		alertDialog = DialogUtil.dialogCustom(mContext, "",view, "", "", "", null);
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		view.findViewById(android.elvirio.com.xkpsdriver.R.id.push_cancel_order_confirm)
				.setOnClickListener(this);

		// Shows the dialog only when it was built and is not already showing.
		if(alertDialog != null && !alertDialog.isShowing())
			alertDialog.show();
	}

	/**
	 * Cancels exactly the ids listed here; an id that is posted but not in this list stays in the
	 * status bar until it is cancelled some other way.
	 */
	public void cancelAllNotification() {
		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager
				.cancel(NotificationUtilNew.NOTIFICATION_TYPE_APPLICATION);
		mNotificationManager
				.cancel(NotificationUtilNew.NOTIFICATION_TYPE_NEWORDER);
		mNotificationManager
				.cancel(NotificationUtilNew.NOTIFICATION_TYPE_UPDATEORDER);
		mNotificationManager
				.cancel(NotificationUtilNew.NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS);
		mNotificationManager
				.cancel(NotificationUtilNew.NOTIFICATION_TYPE_CANCEL_ORDER_REJECT);
		mNotificationManager
				.cancel(NotificationUtilNew.NOTIFICATION_TYPE_NEW_NOTICE);
		mNotificationManager
				.cancel(NotificationUtilNew.AWARD_TYPE_NEW_NOTICE);
		mNotificationManager
				.cancel(NotificationUtilNew.NOTIFICATION_TYPE_CANCEL_ORDER_SUCCESS_BY_SYS);
		mNotificationManager
				.cancel(NotificationUtilNew.NOTIFICATION_TYPE_NEW_GRAD_ORDER);

		mNotificationManager
				.cancel(NotificationUtilNew.NOTIFICATION_TYPE_PUSH_ORDER_TO_THIRD_PALTFORM);
		mNotificationManager.cancel(NotificationUtilNew.NOTIFICATION_TYPE_URGE_ORDER);
		mNotificationManager.cancel(NotificationUtilNew.NOTIFICATION_TYPE_CHANNGE_ORDER);
	}

	/**
	 * Receives clicks from the cancel dialog's confirm button; the body is empty, so the click
	 * itself takes no action here.
	 */
	@Override
	public void onClick(View v) {
	}
}
