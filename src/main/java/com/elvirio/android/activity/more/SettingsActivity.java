/*
 * Settings screen for the driver app. onCreate reads the customer name and support flag from the
 * launching intent, wires every row to onClick, and posts an update query tagged with device
 * headers. The JSON reply is parsed into downUrl, versionCode and oldVersion. The update row reads
 * those three fields later, so a tap before a successful reply compares 0 with 0 and reports the
 * latest version. Other rows open help, password, store or system app-details screens, and
 * shutdownApplication tears the process down.
 */
package com.elvirio.android.activity.more;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.util.ApplicationUtil;
import com.elvirio.android.util.CollectActivityUtils;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.DownAppBrowser;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.NotificationUtil;
import com.elvirio.android.util.NotificationUtilNew;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {


	private TextView tv_set_sign_customer;  //签约客户
	private TextView tv_set_change_pas;    //修改密码
	private TextView tv_set_bind_phone;    //绑定手机
	private TextView tv_set_clear;         //清理缓存
	private TextView tv_set_update;        //检查更新
	private TextView tv_set_about_sys;    //关于系统
	private TextView tv_set_call_company;  //联系公司
	private TextView tv_set_quit;      //退出
	private TextView tv_set_app_set;   //跳转到系统的设置界面
	private LinearLayout ll_set_about_app;
	private TextView tv_set_app_version;

	/**
	 * isOrNoSupportTag and bizCustomerName come from intent extras and are null when the launcher
	 * omits them; bizCustomerName alone gates the signed-customer row.
	 */
	private String time, isOrNoSupportTag, bizCustomerName;

	/**
	 * These three fields are written only by showUpdateView and read only by the update case in
	 * onClick, so until a reply parses they hold null, 0 and 0.
	 */
	private String downUrl;
	private int versionCode;
	private int oldVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isOrNoSupportTag = getIntent().getStringExtra("isOrNoSupport");
		Log.e("是Y否N支持标记", time + "时间——标记" + isOrNoSupportTag);
		bizCustomerName = getIntent().getStringExtra("customerName");
		initContainer();
		// Runs after initContainer so the rows already exist; the request is asynchronous and
		// onCreate returns before any reply.
		downAppJson();
	}

	private void downAppJson() {
		TDApplication tdApplicationFromSetting = (TDApplication) getApplicationContext();
		Map<String, String> mapDownAppFromSetting = new HashMap<>();
		// Uses the device IMEI from ManagerUtil and falls back to the one held by TDApplication
		// when StringUtil.isNull rejects it.
		if (StringUtil.isNull(ManagerUtil.getIMEI(SettingsActivity.this)))
			mapDownAppFromSetting.put("IMEI", tdApplicationFromSetting.getImei());
		else
			mapDownAppFromSetting.put("IMEI", ManagerUtil.getIMEI(SettingsActivity.this));
		mapDownAppFromSetting.put("EKS-Mobile", "TRUE");
		mapDownAppFromSetting.put("EKS-Device-Type", "android");
		mapDownAppFromSetting.put("EKS-Client-Type", "driver");
		// getSoftVersionCode yields an empty string if the package lookup fails, so the header is
		// then sent empty.
		mapDownAppFromSetting.put("EKS-DDS-Version", getSoftVersionCode(SettingsActivity.this));
		String downAppUrlFromSettings = "https://203.0.113.10:20067/xks/update/android/";
		Log.e("=软件更新===", downAppUrlFromSettings);
		VolleyRequestUtil.RequestPost(SettingsActivity.this, downAppUrlFromSettings, "downappfromsetting",
				mapDownAppFromSetting, new VolleyListenerInterface(SettingsActivity.this, VolleyListenerInterface.mListener,
						VolleyListenerInterface.mErrorListener) {
					@Override
					public String onMySuccess(String result) {
						// The formatted text is parsed twice: once here as a gate and again inside
						// showUpdateView.
						String downAppResultFromSetting = StringUtil.formatJSON(result);
						Log.e("=软件更新===", downAppResultFromSetting + "");
						try {
							// only proceed when the response parses as JSON
							new JSONObject(downAppResultFromSetting);
							showUpdateView(downAppResultFromSetting);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					    return null;
					}

					@Override
					public void onMyError(VolleyError error) {


					}
				}, false);
	}


	@Override
	protected int getResourceIdContentView() {
		return R.layout.activity_settings;
	}

	@Override
	protected int getResourceIdTitle() {
		return R.string.str_set_set;
	}

	private void initContainer() {
		tv_set_sign_customer = (TextView) findViewById(R.id.tv_set_sign_customer);
		tv_set_change_pas = (TextView) findViewById(R.id.tv_set_change_pas);
		tv_set_bind_phone = (TextView) findViewById(R.id.tv_set_bind_phone);
		tv_set_clear = (TextView) findViewById(R.id.tv_set_clear);
		tv_set_update = (TextView) findViewById(R.id.tv_set_update);
		tv_set_about_sys = (TextView) findViewById(R.id.tv_set_about_sys);
		tv_set_call_company = (TextView) findViewById(R.id.tv_set_call_company);
		tv_set_quit = (TextView) findViewById(R.id.tv_set_quit);
		ll_set_about_app = (LinearLayout) findViewById(R.id.ll_set_about_app);
		tv_set_app_set = (TextView) findViewById(R.id.tv_set_app_set);
		tv_set_app_version = (TextView) findViewById(R.id.tv_set_app_version);
		// Shows the version name, which differs from the numeric versionCode used for the update
		// comparison.
		tv_set_app_version.setText("版本" + ManagerUtil.getVerName(SettingsActivity.this));

		// The bind-phone row is hidden but still gets a listener; onClick has no case for its id,
		// so a tap would do nothing.
		tv_set_bind_phone.setVisibility(View.GONE);
		tv_set_sign_customer.setOnClickListener(this);
		tv_set_change_pas.setOnClickListener(this);
		tv_set_bind_phone.setOnClickListener(this);
		tv_set_clear.setOnClickListener(this);
		tv_set_update.setOnClickListener(this);
		tv_set_about_sys.setOnClickListener(this);
		tv_set_call_company.setOnClickListener(this);
		tv_set_quit.setOnClickListener(this);
		ll_set_about_app.setOnClickListener(this);
		tv_set_app_set.setOnClickListener(this);

	}


	/**
	 * The fields are assigned in order, so a missing key stops the rest. For example, with "url"
	 * present and "versionCode" absent, downUrl is updated while versionCode keeps its prior value
	 * and oldVersion is not refreshed. getString and getInt throw on missing keys, while optInt
	 * falls back to 0.
	 */
	private void showUpdateView(String str) {
		try {
			JSONObject json = new JSONObject(str);
			downUrl = json.getString("url");
			versionCode = json.getInt("versionCode");
			json.optInt("forceUpgrade", 0);
			json.getString("updateDescribe");
			String packageName = this.getPackageName();
			// The installed build number, read the same way as in getSoftVersionCode but kept as
			// an int for comparison.
			oldVersion = this.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Both the about-app block and the about-system row open the same help screen with tag
			// "sys".
			case R.id.ll_set_about_app:
			case R.id.tv_set_about_sys: {
				Intent intent = new Intent(this, HelpContextActivity.class);
				intent.putExtra("help_context_tag", "sys");
				startActivity(intent);
				overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
				break;
			}
			case R.id.tv_set_app_set:
				goIntentSetting();
				break;
			case R.id.tv_set_sign_customer: {
				// The store screen opens only when a customer name arrived in the extras;
				// otherwise a short toast is shown. Request code 0 lets onActivityResult tell this
				// launch apart.
				if (!TextUtils.isEmpty(bizCustomerName)) {
					Intent intent = new Intent(SettingsActivity.this, BelongsStoreActivity.class);
					intent.putExtra("customerName", bizCustomerName);
					intent.putExtra("isOrNoSupport", "N");
					startActivityForResult(intent, 0);
					overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
				} else {
					Toast.makeText(this, "稍等片刻", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case R.id.tv_set_change_pas: {
				Intent intent = new Intent(this, ChangePswActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
				break;
			}
			case R.id.tv_set_clear: {
				Intent intent = new Intent(this, HelpContextActivity.class);
				intent.putExtra("help_context_tag", "clear");
				startActivity(intent);
				overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
				break;
			}
			case R.id.tv_set_quit: {
				goIntentSetting();
				break;
			}
			case R.id.tv_set_call_company: {
				ManagerUtil.callCompanyTelephone(this);
				break;
			}
			case R.id.tv_set_update: {
				Log.e("versionCode", versionCode + "");
				Log.e("oldVersion", oldVersion + "");
				// Strict comparison: server 12 against installed 11 offers the download dialog,
				// while 11 against 11, or any case before the reply arrives (0 against 0), shows
				// the up-to-date message.
				if (versionCode > oldVersion) {
					DialogUtil.dialogMessage(this, "示例速递", "已有新版本，请更新！", "确定", null, null, new DialogUtil.DialogOnClickListener() {

						@Override
						public void onDialogClick(DialogInterface dialog, int which, int dialogActionId) {

							// The download starts only when DialogUtil reports action id -5; any
							// other action just closes the dialog.
							if (dialogActionId == -5) {
								DownAppBrowser.updateApkBrowser(SettingsActivity.this, downUrl);
							}
						}
					});
				} else {
					DialogUtil.dialogMessage(this, "示例速递", "已是最新版本", null, null, null, null);
				}
				break;
			}
		}
	}

	/**
	 * Returns the installed versionCode as a string, or "" when any exception occurs during the
	 * lookup.
	 */
	protected String getSoftVersionCode(Context context) {
		String version = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
			version = String.valueOf(pinfo.versionCode);
		} catch (Exception e) {

		}
		return version;
	}

	private void goIntentSetting() {
		Intent localIntent = new Intent();
		// Opens the system details page for this app's own package; the catch keeps the screen
		// alive if no activity handles the intent.
		localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		localIntent.setData(Uri.fromParts("package", getPackageName(), null));
		try {
			startActivity(localIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void finishActivity() {
		// Both branches call shutdownApplication at once, so the network state does not change the
		// outcome.
		if (ManagerUtil.checkNetState(this)) {
			Handler logout_handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					shutdownApplication();
				}
			};
			shutdownApplication();
		} else {
			shutdownApplication();
		}
	}

	/**
	 * Runs in this order: cancel notifications from both helpers, clear the data held on ddsApp
	 * (inherited from BaseActivity), drop the tracked activities, then call System.exit.
	 * System.exit is last because nothing after it runs.
	 */
	private void shutdownApplication() {
		NotificationUtil.getInstance(this.getApplication()).cancelAllNotification();
		NotificationUtilNew.getInstance(this.getApplication()).cancelAllNotification();
		ApplicationUtil.clearApplicationInfo(ddsApp);
		CollectActivityUtils.removeMainActivity();
		CollectActivityUtils.removeAllCollectActivity();
		System.exit(0);
	}
}
