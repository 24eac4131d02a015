package com.elvirio.android.getui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elvirio.android.service.TDIntentService;
import com.elvirio.android.util.NotificationUtilNew;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个推透传消息处理
 * <p>
 * TDIntentService.onReceiveMessageData 把每条非空透传内容交给这里，按 biz_action 分发到
 * NotificationUtilNew 对应的通知（与旧版 GeTuiReceiver 的分发一致，目标换成 HomeActivity 一侧）：
 * <ul>
 * <li>auto.assignorder / neworder：新订单通知，NotificationUtilNew 同时发出 alltalk_update 广播刷新首页</li>
 * <li>auto.baidupushnotice（pushContent）：新公告通知</li>
 * <li>cancelorder：后台取消订单通知</li>
 * <li>auto.awardorder：旧版也不处理</li>
 * <li>auto.cumulate（msg）：拼单/推单通知，msg 为通知内容</li>
 * <li>operate.turn：转单通知</li>
 * <li>auto.update：切单变动（改单）通知</li>
 * <li>auto.urge：催单通知</li>
 * </ul>
 */
public class ShowServerPush {

    private static final String TAG = "ShowServerPush";

    /**
     * Only static entry points; never instantiated.
     */
    private ShowServerPush() {
    }

    /**
     * 解析个推透传数据并弹出对应通知。
     * GeTui calls its intent service on a worker thread; the notification helper may show a
     * toast or dialog, so the dispatch runs on the main thread (directly when already there).
     *
     * @param context 任意 Context，通知使用其 ApplicationContext
     * @param payload 透传内容（JSON，含 biz_action）
     */
    public static void setAnalysisNotificationClicked(Context context, final String payload) {
        // A null context or payload is dropped without any notification.
        if (context == null || payload == null) {
            return;
        }
        // The application context is kept so the posted Runnable holds no Activity or Service. The
        // given context is the fallback when there is none.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(appContext, payload);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dispatch(appContext, payload);
                }
            });
        }
    }

    /**
     * Runs on the main thread. A payload that is not JSON, or that lacks biz_action, ends here
     * quietly. Any exception from the notification helper is caught and logged, so one bad push
     * cannot crash the app.
     */
    private static void dispatch(Context context, String payload) {
        Log.e("个推透传json", payload);
        JSONObject message;
        String bizAction;
        try {
            message = new JSONObject(payload);
            // getString throws when the key is missing, which sends such payloads to the
            // non-business branch.
            bizAction = message.getString("biz_action");
        } catch (JSONException e) {
            // Plain text (e.g. the GeTui console test message) or JSON without biz_action.
            Log.e(TAG, "不是业务透传消息: " + payload);
            return;
        }
        try {
            NotificationUtilNew notificationUtil = NotificationUtilNew.getInstance(context);
            if (TDIntentService.BIZ_ACTION_AUTO_0.equals(bizAction)) {
                Log.e("自动抢单", "推送");
                // Posts the new-order notification and sends alltalk_update (HomeActivity refresh).
                notificationUtil.showNotificationForAssginOrder();
            } else if (TDIntentService.BIZ_ACTION_ASSGIN_1.equals(bizAction)) {
                Log.e("人工指派订单", "推送");
                // Same notification type; it also sends alltalk_update itself.
                notificationUtil.showNotificationForGradOrder();
            } else if (TDIntentService.BIZ_ACTION_NOTICE_2.equals(bizAction)) {
                Log.e("新公告", message.optString("pushContent"));
                notificationUtil.showNotificationForNewNotice();
            } else if (TDIntentService.BIZ_ACTION_CANCEL_ORDER_3.equals(bizAction)) {
                Log.e("取消订单", "推送");
                notificationUtil.showNotificationForCancelOrder();
            } else if (TDIntentService.BIZ_ACTION_AWARD_ORDER_4.equals(bizAction)) {
                // 抢单生效：旧版 GeTuiReceiver 同样不做处理
                Log.e("抢单生效", "推送");
            } else if (TDIntentService.BIZ_ACTION_CUMULATE_5.equals(bizAction)) {
                // optString gives "" when "msg" is absent, so the notification may have an empty
                // body.
                notificationUtil.showNotificationForPushOrder(message.optString("msg"));
            } else if (TDIntentService.BIZ_ACTION_TURN.equals(bizAction)) {
                Log.e("转单", "推送");
                // The text passed in is the notification body.
                notificationUtil.showNotificationForTurnOrder(pushText(message));
            } else if (TDIntentService.BIZ_ACTION_CHANGE.equals(bizAction)) {
                Log.e("切单变动", "推送");
                notificationUtil.showNotificationForChangeOrder(pushText(message));
            } else if (TDIntentService.BIZ_ACTION_URGE.equals(bizAction)) {
                Log.e("催单", "推送");
                notificationUtil.showNotificationForUrgeOrder(pushText(message));
            } else {
                Log.e(TAG, "未知 biz_action: " + bizAction);
            }
        } catch (Exception e) {
            Log.i("提示", "mNotificationUtil 报错了");
            e.printStackTrace();
        }
    }

    /**
     * 通知正文：msg，没有时用 orderNo / orderId
     */
    private static String pushText(JSONObject message) {
        String text = message.optString("msg");
        if (text == null || text.trim().length() == 0) {
            text = message.optString("orderNo");
        }
        if (text == null || text.trim().length() == 0) {
            text = message.optString("orderId");
        }
        return text;
    }
}
