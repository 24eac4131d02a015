/*
 * Lets the driver change the login password. onClick reads the three fields, and judgeEditPwd
 * checks the network, the server address and the password rules before it starts RepwdTask.
 * RepwdTask posts the IMEI with the old and new passwords and turns the JSON reply into a Message
 * for mHandler, which was created on the main thread. mHandler shows the matching toast. On code 1
 * it also saves the new password when saving is enabled, sets the result and closes the screen.
 */
package com.elvirio.android.activity.more.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePswActivity extends BaseActivity implements View.OnClickListener {

	public final static String LOGIN_TAG = "loginTag";
	private EditText etOldPwd;
	private EditText etNewPwd;
	private EditText etNewRepwd;
	private Button btnToOk;

	/**
	 * Message code used when the reply has no r field; obj then carries the server's own msg text,
	 * shown unchanged.
	 */
	public final static int CHANGE_PWD_FAIL = 13;

	private SharedPreferences sp;

	/**
	 * Receives codes from RepwdTask: 1, 2 and 3 are the numeric r value from the server, 13 is
	 * CHANGE_PWD_FAIL, and any other number gets the generic failure toast.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 服务器返回后，成功的返回码为1
				// sp is filled lazily, so it stays null until the first successful change.
				if (sp == null) {
					sp = PreferenceManager.getDefaultSharedPreferences(ChangePswActivity.this);
				}
				boolean isPwd = sp.getBoolean("key_is_sava_pwd", false);
				// The new password is written back only when the saved-password option is on;
				// otherwise the screen closes without setting a result.
				if (isPwd) {
					String pwd = msg.obj.toString();
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("key_sava_upwd", pwd);
					editor.commit();
					ddsApp.getUserInfo().setLoginPassword(pwd);
					Intent intent = new Intent();
					intent.putExtra("key_sava_upwd", pwd);
					ChangePswActivity.this.setResult(0, intent);
				}
				DialogUtil.showToast(ChangePswActivity.this, R.string.alert_success_to_set_pwd);
				finish();
				break;

			case 2:
				DialogUtil.showToast(ChangePswActivity.this, R.string.alert_server_busy);
				break;

			case 3:
				DialogUtil.showToast(ChangePswActivity.this, R.string.alert_updata_pwd_fail);
				break;
			case CHANGE_PWD_FAIL:
				String result = msg.obj.toString();
				ToastUtil.showShort(ChangePswActivity.this, result);
				break;
			default:
				DialogUtil.showToast(ChangePswActivity.this, R.string.alert_failed_to_set_pwd);
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContainer();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected int getResourceIdContentView() {
		return R.layout.activity_change_psw_layout;
	}

	@Override
	protected int getResourceIdTitle() {
		return R.string.str_set_updatepwd;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_to_Ok:
			String oPwd = etOldPwd.getText().toString();
			String nPwd = etNewPwd.getText().toString();
			String nPwdTwo = etNewRepwd.getText().toString();

			judgeEditPwd(oPwd, nPwd, nPwdTwo);

			break;
		}
	}

	/**
	 * Checks run in this order, and the first failure shows a toast and returns before any request
	 * is made: network, server address, empty old password, then the new and confirm fields.
	 */
	private void judgeEditPwd(String oPwd, String nPwd, String nPwdTwo) {
		if (!ManagerUtil.checkNetState(this)) {
			DialogUtil.showToast(this, R.string.alert_no_net);
			return;
		}

		if (StringUtil.isNull(getApplicationUrl(this))) {
			DialogUtil.showToast(this, R.string.alert_no_server);
			return;
		}
		if (StringUtil.isNull(oPwd)) {
			DialogUtil.showToast(this, R.string.alert_no_upwd);
			return;
		}
		// A password passes the character test only when ManagerUtil.isNumLetter returns a string
		// of the same length. Lengths up to 5 are then rejected, so abc12 fails and abc123 passes,
		// and both fields must match exactly.
		String b = ManagerUtil.isNumLetter(nPwd);
		int length1 = nPwd.length();
		int length2 = b.length();
		if (length1 == length2) {
			if (TextUtils.isEmpty(nPwd)) {
				ToastUtil.showShort(this, "新密码不能为空");
				return;

			}
			if (length2 <= 5) {
				ToastUtil.showShort(this, "新密码不能少于6位");
				return;
			}
			/******************************************************************/
			String b2 = ManagerUtil.isNumLetter(nPwdTwo);
			int length12 = nPwdTwo.length();
			int length22 = b2.length();
			if (length12 == length22) {
				if (TextUtils.isEmpty(nPwdTwo)) {
					ToastUtil.showShort(this, "确认密码不能为空");
					return;

				}
				if (length22 <= 5) {
					ToastUtil.showShort(this, "确认密码不能少于6位");
					return;
				}
				/******************************************************************/
				if (!nPwd.equals(nPwdTwo)) {
					ToastUtil.showShort(this, "新密码和确认密码不一致");
					return;

				}
			} else {
				ToastUtil.showShort(this, "确认密码只能填字母和数字偶");
				return;
			}
			/**************************************************8*******************/
		} else {
			ToastUtil.showShort(this, "新密码只能填字母和数字偶");
			return;
		}

		new RepwdTask(ChangePswActivity.this, oPwd, nPwd, mHandler).execute();
	}

	private void initContainer() {
		etOldPwd = (EditText) findViewById(R.id.et_old_pwd);
		etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
		etNewRepwd = (EditText) findViewById(R.id.et_new_repwd);
		btnToOk = (Button) findViewById(R.id.btn_to_Ok);
		btnToOk.setOnClickListener(this);

		setEditTextHintWithSize(etOldPwd, "请输入旧密码", 12);
		setEditTextHintWithSize(etNewPwd, "请输入新密码", 12);
		setEditTextHintWithSize(etNewRepwd, "请确认新密码", 12);

	}

	/**
	 * 修改提示文字字体大小
	 *
	 * @param editText
	 * @param str
	 * @param resId
	 *            例如:12,20,30
	 */
	public static void setEditTextHintWithSize(EditText editText, String str, int resId) {
		// The third argument is a size in dip, not a resource id, so 12 gives a 12dp hint. An
		// empty or null string leaves the existing hint untouched.
		if (!TextUtils.isEmpty(str)) {
			SpannableString ss = new SpannableString(str);
			AbsoluteSizeSpan ass = new AbsoluteSizeSpan(resId, true);
			ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			editText.setHint(new SpannedString(ss));
		}
	}

	/**
	 *  设置密码
	 *
	 */
	private static final class RepwdTask extends
	AsyncTask<Integer, Integer, String> {
		/**
		 * Held until the Volley callback fires; the context is the activity that started the task.
		 */
		private Context context;
		private String oPwd;
		private String nPwd;
		private Handler mHandler;

		public RepwdTask(Context context, String oPwd, String nPwd,
				Handler mHandler) {
			this.context = context;
			this.oPwd = oPwd;
			this.nPwd = nPwd;
			this.mHandler = mHandler;
		}

		// 确定密码
		@Override
		protected String doInBackground(Integer... params) {
			// The URL comes from the app config rather than from getApplicationUrl, which only
			// serves the presence check in judgeEditPwd.
			TDApplication mDdsClientApp = (TDApplication) context
					.getApplicationContext();
			StringBuilder sb = new StringBuilder(mDdsClientApp.getAppConfigInfo()
					.getApplicationUrl());
			sb.append("/m/setting/pwd");
			// 参数集合key-value
			Map<String, String> params_pwd = new HashMap<String, String>();

			// Falls back to the IMEI saved under save_imei when the application has none; if both
			// are missing, an empty string is sent.
			String imei = mDdsClientApp.getImei();
			if (StringUtil.isNull(imei)) {
				imei = SharedPreferencesUtil.getString(context,
						"save_imei", "");
			}
			params_pwd.put("imei", imei);
			params_pwd.put("oldp", oPwd);
			params_pwd.put("newp", nPwd);
			final Message msg = new Message();
			VolleyRequestUtil.RequestPost(context, "" + sb, "changelogin",
					params_pwd, new VolleyListenerInterface(context,
							VolleyListenerInterface.mListener,
							VolleyListenerInterface.mErrorListener) {

						@Override
						public String onMySuccess(String result) {
							result = StringUtil.formatJSON(result);
							Log.e("修改密码str", result);
							try {
								JSONObject object = new JSONObject(result);
								String r = object.optString("r");
								String result1 = object.optString("result");
								String msg2 = object.optString("msg");
								// An empty r marks a failure whose text is in msg. Otherwise r is
								// parsed as the result code, and the new password goes along in
								// obj for case 1 of mHandler.
								if (StringUtil.isNull(r)) {
									msg.obj = msg2;
									msg.what = CHANGE_PWD_FAIL;
								} else {
									msg.obj = nPwd;
									msg.what = Integer.parseInt(r);
								}
								// On a JSONException no message is sent, so the form stays open
								// with no toast.
								mHandler.sendMessage(msg);
							} catch (JSONException e) {
								Log.e("wrong", "yes");
								e.printStackTrace();
							}
							return result;
						}

						@Override
						public void onMyError(VolleyError error) {

						}
					}, false);
			// The POST runs asynchronously through Volley, so this returns before any reply
			// arrives, and the null result is not used.
			return null;
		}

	}

	/**
	 * 获取服务器接口地址
	 */
	private static String getApplicationUrl(Context context) {
		// Returns a fixed non-empty address, so the server check in judgeEditPwd passes.
		return "https://mobile.driver.example/";
	}
}
