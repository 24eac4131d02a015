/*
 * Handles callbacks from the Getui push SDK. A new or changed client id is reported through
 * PushUtils, and an unchanged id is reported only once per instance. Pass-through payloads are
 * acknowledged with feedback code 90001, decoded to text and handed to ShowServerPush. Command
 * results are sent by action code to setTagResult or feedbackResult, which only read the message
 * fields. The BIZ_ACTION constants name the notification actions the server may send.
 */
package com.elvirio.android.service;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.elvirio.android.getui.ShowServerPush;
import com.elvirio.android.util.PushUtils;
import com.elvirio.android.util.StringUtil;

/**
 * 继承 GTIntentService 接收来自个推的消息, 所有消息在线程中回调, 如果注册了该服务, 则务必要在 AndroidMainfest中声明, 否则无法接受消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class TDIntentService extends GTIntentService {

	private static final String TAG = "GTIntentService";
	/**
	 * Static counter shared by all instances, appended to the test pass-through message so
	 * repeated tests show different text.
	 */
	private static int cnt;
	/**
	 * True until the first non-empty client id arrives. That first id is always uploaded, even if
	 * it equals the uploadingId placeholder.
	 */
	private boolean first_id = true;

	/**
	 * 未使用 保留 为兼容SDK
	 *
	 */
	@Override
	public void onNotificationMessageArrived(Context context,
			GTNotificationMessage gtNotificationMessage) {

	}

	/**
	 * 未使用 保留 为兼容SDK
	 *
	 */
	@Override
	public void onNotificationMessageClicked(Context context,
			GTNotificationMessage gtNotificationMessage) {

	}
	private String uploadingId = "uploadingId";

	/**
	 * 得到ClientID
	 *
	 */
	@Override
	public void onReceiveClientId(Context context, String clientid) {
		// Null or empty ids are ignored. After the first, an id is uploaded only when it differs
		// from the last one uploaded.
		if (!TextUtils.isEmpty(clientid)) {
			if (first_id){
				first_id = false;
				this.uploadingId = clientid;
				PushUtils.getPushToService(context, clientid);
			}else {
				if (!uploadingId.equals(clientid)){
					this.uploadingId = clientid;
					PushUtils.getPushToService(context, clientid);
				}
			}

		}
	}

	/**
	 * 该方法用来接收服务器端透传的消息 <br>
	 * 用户可以自定义发送给相关人的通知，也可以发送给指定的人，可以让用户来控制接收到此消息后发出的通知
	 */
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		String appId = msg.getAppid();
		String taskId = msg.getTaskId();
		String messageId = msg.getMessageId();
		byte[] payload = msg.getPayload();
		String pkg = msg.getPkgName();
		String cid = msg.getClientId();

		// 发送上行消息结果反馈
		PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);

		if (payload != null){
			// Decoded with the platform's default charset.
			String s = new String(payload);
			// The fixed test message gets -0, -1 and so on appended from cnt.
			if ("收到一条透传测试消息".equals(s)){
				s = s + "-" + cnt;
				cnt++;
			}
			if (!StringUtil.isNull(s)) {
				ShowServerPush.setAnalysisNotificationClicked(context, s);
			}
		}

	}

	/**
	 * cid 离线上线通知 <br>
	 * 用于判断推送服务是否为离线状态
	 */
	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
	}

	@Override
	public void onReceiveServicePid(Context context, int pid) {
	}

	/**
	 * 各种事件的处理回执 <br>
	 * 判断操作是否成功或进行排错处理
	 */
	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
		int action = cmdMessage.getAction();
		// Each action code matches the message subclass it is cast to, 10009 for set-tag results
		// and 10006 for feedback results; any other action is ignored.
		if (action == 10009) {// 设置标签结果
			setTagResult((SetTagCmdMessage) cmdMessage);
		} else if ((action == 10006)) {// 第三方回执结果
			feedbackResult((FeedbackCmdMessage) cmdMessage);
		}
	}

	private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
		String sn = setTagCmdMsg.getSn();
		String code = setTagCmdMsg.getCode();
		// Integer.valueOf throws NumberFormatException if the code is not numeric.
		int status = Integer.valueOf(code).intValue();// 根据返回的code值来检查状态
	}

	private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
		String appId = feedbackCmdMsg.getAppid();
		String taskId = feedbackCmdMsg.getTaskId();
		String actionId = feedbackCmdMsg.getActionId();
		String result = feedbackCmdMsg.getResult();
		long timeStamp = feedbackCmdMsg.getTimeStamp();
		String cid = feedbackCmdMsg.getClientId();
	}

	/** 新订单 **/
	public static final String BIZ_ACTION_ASSGIN_1 = "boruicy.mobile.notification.neworder";

	/** 推单通知 **/
	public static final String BIZ_ACTION_NOTICE_2 = "boruicy.mobile.notification.auto.baidupushnotice";

	/** 生效 */
	public static final String BIZ_ACTION_AUTO_0 = "boruicy.mobile.notification.auto.assignorder";

	/** 抢单生效 **/
	public static final String BIZ_ACTION_AWARD_ORDER_4 = "boruicy.mobile.notification.auto.awardorder";
	/** 订单被抢成功，该订单作废 **/
	public static final String BIZ_ACTION_CANCEL_ORDER_3 = "boruicy.mobile.notification.cancelorder";

	/** 拼单生效 */
	public static final String BIZ_ACTION_CUMULATE_5 = "boruicy.mobile.notification.auto.cumulate";

	/** 转单生效 */
	public static final String BIZ_ACTION_TURN = "boruicy.mobile.notification.operate.turn";

	/** 切单变动 */
	public static final String BIZ_ACTION_CHANGE = "boruicy.mobile.notification.auto.update";

	/** 短信通知*/
	public static final String BIZ_ACTION_URGE = "boruicy.mobile.notification.auto.urge";

}
