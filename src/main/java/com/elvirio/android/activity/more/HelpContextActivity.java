/*
 * Shows one help screen chosen by a string extra: a clear-data explanation with a confirm button,
 * an app update check, an about text, or only a notes title. For the update screen, downAppJson
 * posts device and version headers to the update service, and the network callback passes the JSON
 * reply through the handler to the main thread. There showUpdateView stores the download URL and
 * both version numbers and reveals the button. onClick then uses the same tag to either clear
 * cached data or compare the two versions and offer the download.
 */
package com.elvirio.android.activity.more;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.DownAppBrowser;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.util.file.FileManager;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助内容
 */
public class HelpContextActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * HELP_TAG is the intent extra key; the other constants are its expected values, compared in
     * initContainer and onClick.
     */
    public static final String HELP_TAG = "help_context_tag";
    public static final String HELP_UPDATE = "update";
    public static final String HELP_CLEAR = "clear";//清除数据
    public static final String HELP_SYSY = "sys";//系统说明
    public static final String SHARE_NOTES = "shareNotes";
    public static final String XKZ_NOTES = "xkzRuleNotes";
    private TextView tv_top_title, tv_help_content_text;
    private Button btn_help_content_ok;
    /**
     * Filled from the intent in onCreate; if the extra is missing it becomes null, and the
     * constant-first equals() calls simply match no branch.
     */
    private String sysTag = "";
    /**
     * Message codes for the handler; code 4 carries the raw JSON of the update reply in msg.obj.
     */
    private final int HANLDER_XKZ_SUCCESS = 1;
    private final int HANLDER_XKZ_LOADDING = 2;
    private final int HANLDER_XKZ_FAIL = 3;
    private final int UPDATE_SUCCESS_4 = 4;
    /* 版本，地址*/
    private String downUrl;
    /**
     * Both stay 0 until showUpdateView parses a reply, so clicking before that compares 0 > 0,
     * which is false and shows the "already latest" dialog.
     */
    private int versionCode;
    private int oldVersion;

    /**
     * Created while the activity is being constructed on the main thread, so callbacks from the
     * network thread reach the views safely through it.
     */
    private android.os.Handler handler = new android.os.Handler(new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANLDER_XKZ_SUCCESS:
                    String str = (String) msg.obj;
                    tv_help_content_text.setText("" + str);
                    break;
                case HANLDER_XKZ_LOADDING:
                    break;
                case HANLDER_XKZ_FAIL:
                    // On a failed or unparsable reply the button stays hidden, so no update action
                    // can be started.
                    btn_help_content_ok.setVisibility(View.GONE);
                    break;
                case UPDATE_SUCCESS_4:
                    String str2 = (String) msg.obj;
                    showUpdateView(str2);
                    break;
            }
            return false;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag must be read before initContainer, which branches on it.
        sysTag = getIntent().getStringExtra(HELP_TAG);
        Log.e("sysTag", "" + sysTag);
        initContainer();

    }

    private void initContainer() {
        tv_top_title = (TextView) findViewById(R.id.tv_top_title_new);
        tv_help_content_text = (TextView) findViewById(R.id.tv_help_content_text);
        btn_help_content_ok = (Button) findViewById(R.id.btn_help_content_ok);
        btn_help_content_ok.setOnClickListener(this);

        // Each branch sets the title and content for one tag; an unknown tag leaves the layout's
        // defaults.
        if (HELP_CLEAR.equals(sysTag)) {
            tv_top_title.setText(getResources().getString(R.string.str_set_cleardata));
            tv_help_content_text.setText(getResources().getString(R.string.str_help_clear));
            btn_help_content_ok.setText(getResources().getString(R.string.str_set_cleardata));
            btn_help_content_ok.setVisibility(View.VISIBLE);
        } else if (HELP_UPDATE.equals(sysTag)) {
            tv_top_title.setText(getResources().getString(R.string.str_set_update));
            // The button stays hidden inside downAppJson until a reply is shown.
            downAppJson();

        } else if (HELP_SYSY.equals(sysTag)) {
            tv_top_title.setText(getResources().getString(R.string.str_set_about));
            tv_help_content_text.setText(getResources().getString(R.string.title_about_company));
            btn_help_content_ok.setVisibility(View.GONE);


        } else if (XKZ_NOTES.equals(sysTag)) {
            tv_top_title.setText(getResources().getString(R.string.string_xkz_text));


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        super.registerNetTipReceiver();
    }

    /**
     * 检查版本是否更新
     */
    private void downAppJson() {
        btn_help_content_ok.setVisibility(View.GONE);
        TDApplication app = (TDApplication) getApplicationContext();
        Map<String, String> map = new HashMap<String, String>();
        // Falls back to the IMEI kept by the application object when ManagerUtil yields none.
        if (StringUtil.isNull(ManagerUtil.getIMEI(this))) {
            map.put("IMEI", app.getImei());
        } else {
            map.put("IMEI", ManagerUtil.getIMEI(this));
        }
        map.put("EKS-Mobile", "TRUE");
        map.put("EKS-Device-Type", "android");
        map.put("EKS-Client-Type", "driver");
        // This header is empty when the installed version cannot be read, because
        // getSoftVersionCode returns "".
        map.put("EKS-DDS-Version", getSoftVersionCode(HelpContextActivity.this));
        Log.e("=软件更新===", "https://203.0.113.10:20067/app/update/android/");
        VolleyRequestUtil.RequestPost(this, "https://203.0.113.10:20067/app/update/android/", "downappfromsetting", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("=软件更新===", "" + str);
                try {
                    // This parse only checks that the reply is valid JSON; showUpdateView parses
                    // the same string again to read its fields.
                    JSONObject jsonObject = new JSONObject(str);
                    Message msg = new Message();
                    msg.what = UPDATE_SUCCESS_4;
                    msg.obj = str;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    handler.sendEmptyMessage(HANLDER_XKZ_FAIL);
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onMyError(VolleyError error) {
                // Request errors take the same path as invalid JSON: the button stays hidden.
                handler.sendEmptyMessage(HANLDER_XKZ_FAIL);
            }
        }, false);


    }


    // 设置显示
    private void showUpdateView(final String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            // getString and getInt throw if a key is missing, skipping the remaining fields, so
            // versionCode and oldVersion may keep earlier values.
            downUrl = jsonObject.getString("url");
            versionCode = jsonObject.getInt("versionCode");
            int isUpDate = jsonObject.optInt("forceUpgrade", 0);
            String updateDescribe = jsonObject.getString("updateDescribe");
            tv_help_content_text.setText(updateDescribe);

            String packName = getPackageName();
            // The installed versionCode read here is what onClick compares against the server's
            // value.
            oldVersion = getPackageManager().getPackageInfo(packName, 0).versionCode;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runs even when parsing failed, so the button can appear while versions are still 0.
        btn_help_content_ok.setText(getResources().getString(R.string.str_set_update));
        btn_help_content_ok.setVisibility(View.VISIBLE);
    }


    /**
     * 获取当前软件版本号
     */
    protected String getSoftVersionCode(Context mContext) {
        // Any failure, not only a missing package, returns an empty string instead of throwing.
        try {
            return String.valueOf(mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_help_content_ok:
                // Data is cleared only from the dialog's callback, after the user confirms, never
                // directly on the click.
                if (HELP_CLEAR.equals(sysTag)) {
                    DialogUtil.dialogMessage(HelpContextActivity.this, "速达司机", "是否要清空数据：清空后，将无法恢复？", "确定", null, null, new DialogUtil.DialogOnClickListener() {
                        @Override
                        public void onDialogClick(DialogInterface dialog, int which, int alertPosition) {
                            FileManager.clearSYSCache(HelpContextActivity.this.ddsApp);
                            DialogUtil.showToast(HelpContextActivity.this.ddsApp, "成功清除程序的数据");
                        }
                    });

                } else if (HELP_UPDATE.equals(sysTag)) {
                    Log.e("versionCode", "" + versionCode);
                    Log.e("oldVersion", "" + oldVersion);
                    // Example: server 12 and installed 10 opens the download prompt; 10 against 10
                    // shows the "already latest" dialog.
                    if (versionCode > oldVersion) {
                        DialogUtil.dialogMessage(HelpContextActivity.this, "速达司机", "已有新版本，请更新！", "确定", null, null, new DialogUtil.DialogOnClickListener() {
                            @Override
                            public void onDialogClick(DialogInterface dialog, int which, int alertPosition) {
                                // The download opens only when the dialog reports position -5; any
                                // other position closes it without action.
                                if (alertPosition == -5) {
                                    DownAppBrowser.updateApkBrowser(HelpContextActivity.this, downUrl);
                                }
                            }
                        });

                    } else {
                        DialogUtil.dialogMessage(HelpContextActivity.this, "速达司机", "已是最新版本", null, null, null, null);
                    }


                }
                break;

        }
    }

    @Override
    protected int getResourceIdContentView() {
        // Supplies the layout BaseActivity inflates, so findViewById in initContainer can find
        // these views after super.onCreate.
        return R.layout.activity_help_content_layout;
    }

    @Override
    protected int getResourceIdTitle() {
        // Default title resource; initContainer replaces the visible title per tag.
        return R.string.str_set_about;
    }
}
