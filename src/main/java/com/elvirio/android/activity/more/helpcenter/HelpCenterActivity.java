/*
 * Shows help-center web content and lets a driver send free-text feedback. onCreate reads driverId
 * from the launching intent, binds the views, configures the WebView and loads the fixed help
 * page. Tapping the confirm row opens an input dialog, and a non-empty entry is posted to the
 * feedback path under the configured application URL. The reply's result field decides which toast
 * appears; a network error or an unparsable reply shows the connection-failure toast. driverId is
 * read once in onCreate and reused for every submission.
 */
package com.elvirio.android.activity.more.helpcenter;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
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

/**
 * 帮助中心
 */
public class HelpCenterActivity extends BaseActivity {
    private LinearLayout llHelpConfirm;
    private WebView wvHelpContent;
    /**
     * The fixed start page. Links followed from it stay inside this WebView because of the client
     * set in onCreate.
     */
    public static final String HELP = "https://mobile.driver-portal.example/help_center.html";
    private String driverId;
    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_help_center;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.help_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        driverId = getIntent().getStringExtra("driverId");
        // Must run before the settings below, because wvHelpContent is only assigned inside
        // initView.
        initView();

        WebSettings settings = wvHelpContent.getSettings();
        wvHelpContent.canGoBack();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        //缩放操作
        settings.setDisplayZoomControls(false); //隐藏原声缩放控件
        settings.setJavaScriptEnabled(true); //支持js
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setSupportZoom(true);  //支持缩放，默认为true
        settings.setDomStorageEnabled(true);
        wvHelpContent.loadUrl(HELP);
        wvHelpContent.setWebChromeClient(new WebChromeClient());
        // Loading the URL in the same view and returning true keeps every followed link inside
        // this screen instead of handing it to another app.
        wvHelpContent.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
    }

    private void initView() {
        llHelpConfirm = (LinearLayout) findViewById(R.id.ll_help_confirm);
        wvHelpContent = (WebView) findViewById(R.id.wv_help_content);
        // Each tap builds and shows a new dialog.
        llHelpConfirm.setOnClickListener(view -> inputTitleDialog());
    }
    /**
     * 弹出意见反馈输入框
     */
    private void inputTitleDialog() {
        // Created in code and used as the dialog's only content view, so the positive-button
        // handler reads its text directly.
        final EditText inputServer = new EditText(this);
        inputServer.setFocusable(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("意见反馈").setIcon(
                R.mipmap.icon).setView(inputServer).setNegativeButton(
                "取消", null);
        builder.setPositiveButton("确定", (dialog, which) -> {
            // The text is used untrimmed. Input made only of spaces has a length above zero and is
            // submitted; only a truly empty entry shows the toast.
            String trim = inputServer.getText().toString();

            if (trim.length() == 0) {
                ToastUtil.showShort(HelpCenterActivity.this, "意见不能为空");
            } else {
                confirmQuestion(trim);
            }
        });
        builder.show();
    }

    private void confirmQuestion(String str) {
        TDApplication applicationContext = (TDApplication) getApplicationContext();
        // Builds the endpoint from the application's configured base URL plus the feedback path,
        // so the server base comes from app config rather than from this class.
        StringBuffer sb = new StringBuffer(applicationContext.getAppConfigInfo().getApplicationUrl());
        sb.append("/m/perdata/driverInfoFeedback");
        Log.e("提交问题sb======", "" + sb);
        Map<String, String> params = new HashMap<>();
        params.put("driverId", driverId);
        // Uses the application's IMEI when present. Otherwise it falls back to the value saved
        // under save_imei in shared preferences, or to an empty string when that is also absent.
        params.put(
                "imei",
                StringUtil.isNull(applicationContext.getImei()) ? SharedPreferencesUtil.getString(HelpCenterActivity.this, "save_imei", "") : applicationContext.getImei());
        params.put("contentFeedback", str);

        // Posts the parameters tagged confirm_questionbug. The server reply or a network error
        // arrives in the two callbacks below.
        VolleyRequestUtil.RequestPost(this, sb.toString(),
                "confirm_questionbug", params, new VolleyListenerInterface(
                        this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public String onMySuccess(String result) {

                        // The reply is passed through StringUtil.formatJSON before parsing. Only a
                        // result that optString renders as the string true counts as success,
                        // which covers both the string true and the boolean true. A missing field
                        // or a false value shows the failure toast.
                        String str = StringUtil.formatJSON(result);
                        Log.e("提交问题str======", "" + str);
                        try {
                            JSONObject json = new JSONObject(str);
                            String isresult = json.optString("result");
                            json.optString("msg");
                            new Message();
                            if ("true".equals(isresult)) {
                                ToastUtil.showShort(HelpCenterActivity.this, "提交成功");
                            } else {
                                ToastUtil.showShort(HelpCenterActivity.this, "提交失败");
                            }
                        } catch (JSONException e) {
                            // A reply that is not a JSON object shows the same connection-failure
                            // message as a network error.
                            e.printStackTrace();
                            ToastUtil.showShort(HelpCenterActivity.this, "服务器连接失败");
                        }
                        // Hands the formatted reply back to the listener base class whatever the
                        // outcome.
                        return str;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtil.showShort(HelpCenterActivity.this, "服务器连接失败");
                    }
                }, false);
    }
}
