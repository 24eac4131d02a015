/*
 * Receives push payloads as a JSON string under the "gedata" extra and acts on its biz_action
 * value. Both order actions start the new-order service. The notice action shows a dialog leading
 * to the notice screen and starts the notification service. Cancel and cumulate actions show
 * notifications, and the award action does nothing. Any JSON error, such as a missing key, is
 * printed and ends handling for that broadcast.
 */
package com.elvirio.android.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elvirio.android.activity.more.NoticeMainActivity;
import com.elvirio.android.service.NewGradOrderService;
import com.elvirio.android.service.NotificationService;
import com.elvirio.android.util.NotificationUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GeTuiReceiver extends BroadcastReceiver {

	public static String GE_DATA = "gedata";

	@Override
	public void onReceive(Context context, Intent intent) {

		String temp;
		temp = intent.getStringExtra(GE_DATA);
		// 解析原始数据（个推服务器反回的原始数据)
		setAnalysisNotificationClicked(context, temp);

	}

	private void setAnalysisNotificationClicked(Context context, String argsJS) {

		try {
            JSONObject message = new JSONObject(argsJS);
            // getString throws when biz_action is absent, so such a payload goes straight to the
            // catch block.
            String biz_action = message.getString("biz_action");
            Log.e("个推透传json", argsJS);
            if ("boruicy.mobile.notification.auto.assignorder".equals(biz_action)) {
                Log.e("自动抢单", "推送");
                Intent intentOrder = new Intent(context,
                        NewGradOrderService.class);
                // Automatic and manual order pushes do the same thing: both start the new-order
                // service through the application context.
                context.getApplicationContext().startService(intentOrder);
            } else if ("boruicy.mobile.notification.neworder".equals(biz_action)) {
                Log.e("人工指派订单", "推送");
                Intent intentOrder = new Intent(context,
                        NewGradOrderService.class);
                context.getApplicationContext().startService(intentOrder);
            } else if ("boruicy.mobile.notification.auto.baidupushnotice".equals(biz_action)) {
                // The value is not kept, but a missing pushContent throws here, so the dialog and
                // service below are skipped.
                message.getString("pushContent");
                NotificationUtil notificationUtil = NotificationUtil
                        .getInstance(context);
                notificationUtil.getShowDialog("有新的通知，请点击查看",
                        NoticeMainActivity.class);
                Intent intentOrder = new Intent(context,
                        NotificationService.class);
                context.getApplicationContext().startService(intentOrder);
            } else if ("boruicy.mobile.notification.cancelorder".equals(biz_action)) {
                Log.e("取消订单", "推送");
                NotificationUtil notificationUtil = new NotificationUtil(context);
                notificationUtil.showNotificationForCancelOrder();
            } else if ("boruicy.mobile.notification.auto.awardorder".equals(biz_action)) {

            } else if ("boruicy.mobile.notification.auto.cumulate".equals(biz_action)) {
                // The text shown comes from the payload's msg field; without it the catch block
                // runs and nothing is shown.
                String msg = message.getString("msg");
                NotificationUtil notificationUtil = new NotificationUtil(context);
                notificationUtil.showNotificationForPushOrder(msg);
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts the given activity from the application context, which is not an activity, so
	 * FLAG_ACTIVITY_NEW_TASK is required for the launch.
	 */
	private void updateOrderContent(Context context, Class className) {

		Intent intentOrder = new Intent();
		intentOrder.setClass(context.getApplicationContext(), className);
		intentOrder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.getApplicationContext().startActivity(intentOrder);

	}

}
