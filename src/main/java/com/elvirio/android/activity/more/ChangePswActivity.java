/*
 * Lets the user change the login password. A tap on the confirm button runs judgeEditPwd, which
 * stops at the first failed check: network, server address, empty old password, characters,
 * emptiness and length of the new password, the same for the confirmation, then whether the two
 * match. When all pass, RepwdTask posts the IMEI and old and new passwords to the setting
 * endpoint, and the server's "r" code is sent to mHandler. There, code 1 stores the new password
 * if password saving is on and closes the screen; other codes show an error toast.
 */
package com.elvirio.android.activity.more;

import android.content.Context;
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码类
 */
public class ChangePswActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Fetched lazily by mHandler the first time a success code arrives.
     */
    private SharedPreferences sp;
    private EditText et_old_pwd;
    private EditText et_new_pwd;
    private EditText et_new_repwd;
    private Button btn_to_Ok;
    /**
     * Read from the launching intent under LOGIN_TAG in onCreate.
     */
    private String loginStringTag = ""; //登录标记
    public static final String LOGIN_TAG = "loginTag";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginStringTag = getIntent().getStringExtra(LOGIN_TAG);
        initContainer();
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
    protected void onResume() {
        super.onResume();
        super.registerNetTipReceiver();
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_to_Ok:
                // Passes the raw text of all three fields; validation happens entirely in
                // judgeEditPwd.
                judgeEditPwd(et_old_pwd.getText().toString(),et_new_pwd.getText().toString(),et_new_repwd.getText().toString());
                break;
        }
    }
    /**
     * 判断输入的密码
     *
     * @param old_pwd
     * */
    private void judgeEditPwd(String old_pwd,String newPwd,String newPwd2) {
        // 判断网络
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(this, R.string.alert_no_net);
            return;
        }
        // 判断服务器
        String url = getApplicationUrl(this);
        if (StringUtil.isNull(url)) {
            DialogUtil.showToast(this, R.string.alert_no_server);
            return;
        }
        // 判断密码
        if (!StringUtil.isNull(old_pwd)) {
            // A new password is accepted only if its length equals that of the string
            // ManagerUtil.isNumLetter returns for it; any difference counts as a character other
            // than a letter or digit.
            String checkoutPsdStr=ManagerUtil.isNumLetter(newPwd);//是否是数字或字母
            int psdStr=newPwd.length();
            int psdCheckStr=checkoutPsdStr.length();
            if (psdStr!=psdCheckStr){
                Toast.makeText(ChangePswActivity.this, "新密码只能填字母和数字偶",Toast.LENGTH_SHORT).show();
            }else{
                if (TextUtils.isEmpty(newPwd)) {
                    Toast.makeText(ChangePswActivity.this, "新密码不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    // At least 6 characters are required: "abc12" has length 5 and is rejected,
                    // "abc123" passes.
                    if (psdCheckStr>5) {
                        String checkoutPsdStr2=ManagerUtil.isNumLetter(newPwd2);
                        int psdStr2=newPwd2.length();
                        int psdCheckStr2=checkoutPsdStr2.length();
                        if (psdStr2!=psdCheckStr2) {
                            Toast.makeText(ChangePswActivity.this, "确认密码只能填字母和数字偶",Toast.LENGTH_SHORT).show();
                        }else{
                            if (TextUtils.isEmpty(newPwd2)) {
                                Toast.makeText(ChangePswActivity.this, "确认密码不能为空",Toast.LENGTH_SHORT).show();
                            }else{
                                if (psdCheckStr2>5) {
                                    // Both entries must match exactly; the confirmation copy is
                                    // what gets sent.
                                    if (newPwd.equals(newPwd2)) {
                                        new RepwdTask(ChangePswActivity.this, old_pwd, newPwd2,mHandler).execute();
                                    }else{
                                        Toast.makeText(ChangePswActivity.this, "新密码和确认密码不一致",Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    Toast.makeText(ChangePswActivity.this, "确认密码不能少于6位",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(ChangePswActivity.this, "新密码不能少于6位", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            // Reached when the old password is empty, before any new-password check.
            DialogUtil.showToast(this, R.string.alert_no_upwd);
        }
    }
    /**
     * 修改登录密码
     *
     */
    private static final class RepwdTask extends AsyncTask<Integer, Integer, String> {
        private Context context;
        private String oPwd;
        private String nPwd;
        private Handler mHandler;

        public RepwdTask(Context context, String oPwd, String nPwd, Handler mHandler) {
            super();
            this.context = context;
            this.oPwd = oPwd;
            this.nPwd = nPwd;
            this.mHandler = mHandler;
        }

        @Override
        protected String doInBackground(Integer... arg0) {
            TDApplication tdApplicationContext = (TDApplication) context.getApplicationContext();// 获取ApplicationContext类

            final String url = tdApplicationContext.getAppConfigInfo()
                    .getApplicationUrl()
                    + "/m/setting/pwd"; // 接口地址
            tdApplicationContext.getUserInfo().getSessionId(); // sessionId
            Map<String, String> hashMap = new HashMap<String, String>();
            // Same IMEI fallback as elsewhere: the stored application IMEI is used when the device
            // value is reported missing.
            if (StringUtil.isNull(ManagerUtil.getIMEI(context)))   // IMEI
                hashMap.put("imei", tdApplicationContext.getImei());
            else
                hashMap.put("imei", ManagerUtil.getIMEI(context));

            hashMap.put("oldp", oPwd);// 旧密码

            hashMap.put("newp", nPwd);// 新密码

            // 请求VolleyPost方式
            final Message msg = new Message();
            VolleyRequestUtil.RequestPost(context, url, "login", hashMap,
                    new VolleyListenerInterface(context,
                            VolleyListenerInterface.mListener,
                            VolleyListenerInterface.mErrorListener) {
                        @Override
                        public String onMySuccess(String result) {
                            String str=StringUtil.formatJSON(result);
                            try {
                                JSONObject json = new JSONObject(str);
                                // A response without an integer "r" throws here, and the catch
                                // only prints it, so no message reaches the handler and no toast
                                // appears.
                                int r = json.getInt("r");// 结果码

                                // The new password travels in obj so the handler can save it
                                // without reading the input fields again.
                                msg.obj=nPwd;// 重新设置的密码
                                msg.what=r;
                                mHandler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        public void onMyError(VolleyError error) {
                        }
                    }, false);

            return null;
        }
    }

    /**
     * 修改密码结果Handler
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (sp == null) {
                        sp= PreferenceManager.getDefaultSharedPreferences(ChangePswActivity.this);// 返回一个SharedPreferences,负责应用程序偏好的读取
                    }
                    // Only when the user chose to save the password are the stored copy and the
                    // in-memory login password overwritten, so a later auto-login uses the new
                    // value.
                    if (sp.getBoolean(
                            "key_is_sava_pwd", false)) { // 判断是否保存密码
                        String npwd = msg.obj.toString();

                        SharedPreferences.Editor editor = sp.edit(); // 获取编辑器
                        editor.putString("key_sava_upwd", npwd);
                        editor.commit(); // 提交修改

                        ddsApp.getUserInfo().setLoginPassword(
                               npwd);
                    }
                    DialogUtil.showToast(ChangePswActivity.this, R.string.alert_success_to_set_pwd);
                    // The screen closes only on success; error codes leave the entered text for
                    // another try.
                    finish();
                    break;
                case 2:
                    DialogUtil.showToast(ChangePswActivity.this, R.string.alert_server_busy);
                    break;
                case 3:
                    DialogUtil.showToast(ChangePswActivity.this, R.string.alert_updata_pwd_fail);
                    break;
                default:
                    DialogUtil.showToast(ChangePswActivity.this, R.string.alert_failed_to_set_pwd);
                    break;
            }
            return false;
        }
    });
    /**
     * 初始化控件
     */
    private void initContainer() {
        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_new_repwd = (EditText) findViewById(R.id.et_new_repwd);
        btn_to_Ok = (Button) findViewById(R.id.btn_to_Ok);
        btn_to_Ok.setOnClickListener(this);

        //修改Hint的大小
        setEditTextHintWithSize(et_old_pwd, "请输入旧密码", 12);
        setEditTextHintWithSize(et_new_pwd, "请输入新密码", 12);
        setEditTextHintWithSize(et_new_repwd, "请确认新密码", 12);

    }

    /**
     * 获取服务器地址
     */
    private static String getApplicationUrl(Context context) {
        TDApplication tdApplicationContext = (TDApplication) context
                .getApplicationContext();// 获取ApplicationContext类
        String url = "http://mobile.driver-service.example/";
        return url;
    }

    /**
     * 设置EditText的Hint文字的大小
     *
     * @param editText
     * @param hint
     * @param size
     */
    public static void setEditTextHintWithSize(EditText editText, String hint, int size) {
        if (!TextUtils.isEmpty(hint)) {
            SpannableString str = new SpannableString(hint);
            AbsoluteSizeSpan ss = new AbsoluteSizeSpan(size, true);
            str.setSpan(ss, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setHint(new SpannedString(str));
        }
    }
}
