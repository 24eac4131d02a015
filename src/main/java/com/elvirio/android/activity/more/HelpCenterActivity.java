/*
 * Shows a help page in an embedded web view and lets the driver send written feedback to the
 * server. onCreate reads driverId from the launching intent, binds the views through initView,
 * configures the web view and loads the fixed help address. Tapping the confirm area opens a text
 * dialog, and a non-empty entry goes to confirmQuestion. confirmQuestion posts the driver id, a
 * device identifier and the text, then reports the outcome with a toast. driverId is set once in
 * onCreate and read later, when feedback is submitted.
 */
package com.elvirio.android.activity.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpCenterActivity extends BaseActivity {

    public static final  String HELP     = "http://mobile.help.example/help_center.html";
    private WebView wv_help_content;
    private LinearLayout ll_help_confirm;
    /**
     * Holds the "driverId" intent extra, which is null when the extra is absent; it is then put
     * into the request map as is.
     */
    private String driverId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        driverId = getIntent().getStringExtra("driverId");
        // Must run before getSettings, because wv_help_content stays null until findViewById
        // assigns it here.
        initView();
        WebSettings webSettings = wv_help_content.getSettings();

        boolean canGoBack = wv_help_content.canGoBack();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);

        // Together with the wide viewport, this starts the page zoomed out so that its full width
        // fits the screen.
        webSettings.setLoadWithOverviewMode(true);
        // Hides the on-screen zoom buttons, while built-in zoom set below still allows pinch
        // gestures.
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);

        wv_help_content.loadUrl(HELP);
        wv_help_content.setWebChromeClient(new WebChromeClient());
        wv_help_content.setWebViewClient(new WebViewClient() {


            // Loading the URL here and returning true keeps every followed link inside this web
            // view.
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
        ll_help_confirm = (LinearLayout) findViewById(R.id.ll_help_confirm);
        wv_help_content = (WebView) findViewById(R.id.wv_help_content);
        ll_help_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              inputTitleDialog();
            }
        });
    }

    /**
     * 拟定问题
     */
    private void inputTitleDialog() {
        final EditText inputServer = new EditText(HelpCenterActivity.this);
        inputServer.setFocusable(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(HelpCenterActivity.this);
        builder.setTitle("意见反馈").setIcon(
                R.mipmap.icon).setView(
                inputServer).setNegativeButton(
                "取消", null);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        String inputName = inputServer.getText().toString();
                        // Only a zero-length entry is rejected, so text made only of spaces is
                        // still submitted.
                        if (inputName.length() == 0) {
                            Toast.makeText(HelpCenterActivity.this, "意见不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                         confirmQuestion(inputName);
                        }
                    }
                });
        builder.show();
    }

    /**
     * 提交问题
     */
    private void confirmQuestion(final String str) {
        TDApplication xkp = (TDApplication) getApplicationContext();
        // The endpoint is the configured application base URL with the feedback path appended.
        StringBuffer sb = new StringBuffer(xkp.getAppConfigInfo().getApplicationUrl());
        sb.append("/m/perdata/driverInfoFeedback");
        Log.e("提交问题sb======", sb + "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("driverId", driverId);
        // Prefers the IMEI from ManagerUtil and falls back to the value stored on the application
        // object when StringUtil.isNull reports it as empty.
        if (StringUtil.isNull(ManagerUtil.getIMEI(this))) {
            map.put("imei", xkp.getImei());
        } else {
            map.put("imei", ManagerUtil.getIMEI(this));
        }
        map.put("contentFeedback", str);
        // Posts the map as form parameters under the request tag "confirm_questionbug", and the
        // outcome arrives in one of the two callbacks below.
        VolleyRequestUtil.RequestPost(this, sb.toString(), "confirm_questionbug", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public String onMySuccess(String result) {
                // The raw response is normalized by formatJSON before parsing, so the logged and
                // parsed text is the formatted form.
                final String str = StringUtil.formatJSON(result);
                Log.e("提交问题str======", str + "");
                try {
                    JSONObject json = new JSONObject(str);
                    String result2 = json.optString("result");
                    String msg = json.optString("msg");
                    Message message = new Message();
                    // Success requires the result field to read exactly "true". optString yields
                    // an empty string for a missing field, so a response without it counts as a
                    // failure.
                    if ("true".equals(result2)) {
                        ToastUtil.showShort(HelpCenterActivity.this, "提交成功");
                    } else {
                        ToastUtil.showShort(HelpCenterActivity.this, "提交失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that cannot be parsed is reported with the same message as a
                    // network error.
                    ToastUtil.showShort(HelpCenterActivity.this, "服务器连接失败");
                }
                return null;
            }

            @Override
            public void onMyError(VolleyError error) {
                // Volley errors, such as timeouts or failed connections, get the same toast as a
                // parse failure, so the user cannot tell them apart.
                ToastUtil.showShort(HelpCenterActivity.this, "服务器连接失败");
            }
        }, false);

    }


    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_help_center;
    }

    /**
     * The title comes from a string resource id, not from a literal.
     */
    @Override
    protected int getResourceIdTitle() {
        return R.string.help_center;
    }
}
