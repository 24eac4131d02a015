/*
 * Shows the settings screen and, as soon as it is created, posts the installed version code and a
 * device id to the update address, keeping the reply for the update row. The network callback
 * hands the reply to a Handler, and showUpdateView then stores the download address, the server's
 * version code and the installed code in fields. A single onClick routes each tap to another
 * screen, or compares the two stored codes to choose between a download prompt and an up-to-date
 * notice.
 */
package com.elvirio.android.activity.more.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.activity.more.HelpContextActivity;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.DownAppBrowser;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvSetUpdate,tvSetChangePas,tvSetAppVersion, tvSetPolicy,tvSetAppSet;
    private LinearLayout llSetAboutApp;
    private static final int GET_UPDATE_INFO_SUCCESS = 1;
    /**
     * Download address from the latest parsed reply; null until showUpdateView has run.
     */
    private String downUrl;
    /**
     * versionCode is the server's latest code and oldVersion the installed one; both stay 0 until
     * a reply is parsed, so tapping the update row earlier compares 0 with 0 and shows the
     * up-to-date notice.
     */
    private int versionCode, oldVersion;

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_settings;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.str_set_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContainer();
        // Runs after initContainer, so the listeners are in place before the request goes out; the
        // reply may arrive at any later time.
        downAppJson ();
    }

    private void downAppJson () {
        TDApplication application = (TDApplication) getApplicationContext();
        Map<String, String> map = new HashMap<String, String>();
        String imei;
        // Prefers the id held by the application object and falls back to the value saved under
        // "save_imei", which is empty when nothing was saved.
        if(StringUtil.isNull(application.getImei())){
            imei = SharedPreferencesUtil.getString(this,"save_imei","");
        }else{
            imei = application.getImei();
        }
        map.put("IMEI",imei);
        map.put("EKS-Mobile","TRUE");
        map.put("EKS-Device-Type","android");
        map.put("EKS-Client-Type","driver");
        // Installed version code as text, or an empty string if the package lookup fails.
        map.put("EKS-DDS-Version",getSoftVersionCode(this));

        String url = DownAppBrowser.updateUrl;
        Log.e("=软件更新===",url);
        VolleyRequestUtil.RequestPost(this, url, "downappfromsetting", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("=软件更新===", str+"");
                Message message = new Message();
                message.what = GET_UPDATE_INFO_SUCCESS;
                message.obj = str;
                // The reply is not parsed here; the fields that onClick reads are written in the
                // handler's callback.
                handler.sendMessage(message);
                return str;
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        },false );
    }

    /**
     * The Handler is built while the activity is constructed, so its callback runs on that
     * thread's looper, and only GET_UPDATE_INFO_SUCCESS messages are parsed.
     */
    private Handler handler = new Handler((Handler.Callback) msg -> {
        if(msg.what == GET_UPDATE_INFO_SUCCESS){
            String str = (String) msg.obj;
            showUpdateView (str);
        }
        return false;
    });

    private void initContainer() {
        tvSetChangePas = findViewById(R.id.tv_set_change_pas);
        tvSetUpdate = findViewById(R.id.tv_set_update);
        llSetAboutApp = findViewById(R.id.ll_set_about_app);
        tvSetAppSet = findViewById(R.id.tv_set_app_set);
        tvSetAppVersion = findViewById(R.id.tv_set_app_version);
        tvSetPolicy = findViewById(R.id.tv_set_policy);
        tvSetAppVersion.setText("版本"+ ManagerUtil.getVerName(this));

        tvSetChangePas.setOnClickListener(this);
        tvSetPolicy.setOnClickListener(this);
        tvSetUpdate.setOnClickListener(this);
        llSetAboutApp.setOnClickListener(this);
        tvSetAppSet.setOnClickListener(this);

    }
    /**
     * 解析获取的版本信息，记录下载地址、最新版本号和当前版本号
     * */
    private void showUpdateView (String str) {
        // getString and getInt throw JSONException on a missing or mistyped key, which stops the
        // parse at that point and leaves the later fields unchanged.
        try {
            JSONObject jsonObject = new JSONObject(str);
            String downLoad = jsonObject.getString("url");
            downUrl = downLoad;

            int newVersion = jsonObject.getInt("versionCode");
            versionCode = newVersion;

            jsonObject.optInt("forceUpgrade",0);
            // getString throws when "updateDescribe" is absent, so a reply without that key sets
            // downUrl and versionCode but leaves oldVersion at 0.
            jsonObject.getString("updateDescribe");

            String packName = getPackageName();
            PackageInfo packageInfo;
            packageInfo = getPackageManager().getPackageInfo(packName, 0);

            // Example: a reply with versionCode 12 on an install whose code is 11 leaves
            // versionCode 12 and oldVersion 11, so the next tap offers the download.
            oldVersion = packageInfo.versionCode;


        } catch (JSONException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_change_pas:
                startActivity(new Intent(this, ChangePswActivity.class));
                overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            case R.id.ll_set_about_app:
                startActivity(new Intent(this, HelpContextActivity.class).putExtra(HelpContextActivity.HELP_TAG, HelpContextActivity.HELP_SYSY));
                overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            case R.id.tv_set_policy:
                Intent intent = new Intent(this, UserPolicyActivity.class);
                String userPolicyUrl = "https://policy.example/#/android/privacyPolicy";

                intent.putExtra("content",userPolicyUrl);
                intent.putExtra("title","隐私政策");
                startActivity(intent);
                overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                break;
            case R.id.tv_set_update:
                Log.e("versionCode",versionCode+"");
                Log.e("oldVersion",oldVersion+"");
                // The test is strictly greater: equal codes, or a server code below the installed
                // one, take the up-to-date branch.
                if (versionCode > oldVersion) {
                    DialogUtil.dialogMessage(this, "侠刻配送","已有新版本，请更新！","确定", null, null, new DialogUtil.DialogOnClickListener() {
                        @Override
                        public void onDialogClick(DialogInterface dialog, int id, int which) {
                           // The browser download of downUrl starts only when the dialog reports
                           // which as -5; any other value does nothing.
                           if(which == -5){
                               DownAppBrowser.updateApkBrowser(SettingsActivity.this,downUrl);
                           }
                        }
                    });
                }else {
                    DialogUtil.dialogMessage(this, "侠刻配送", "已是最新版本", null, null, null, null);
                }
                break;
            case R.id.tv_set_app_set:
                goIntentSetting();
                break;
        }
    }
    //获取软件版本
    protected String getSoftVersionCode(Context context){
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(packageInfo.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void goIntentSetting() {
        // Opens the system details page for this package; the try stops a missing handler for the
        // intent from crashing the screen.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
