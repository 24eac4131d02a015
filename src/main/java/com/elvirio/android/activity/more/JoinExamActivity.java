/*
 * Shows an exam page in a WebView for the driver passed in by the launching intent. onCreate sets
 * up the WebView and the loading panel, then postJoinExam sends the driver name, login name and
 * shortId to the server. The response callback parses the JSON and passes jHandler either the exam
 * URL or an error message. jHandler then loads the page or shows the error text. While the page
 * loads, WebChromeClient writes the progress percentage into tv_loading, and the back key walks
 * the WebView history before it closes the screen.
 */
package com.elvirio.android.activity.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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

public class JoinExamActivity extends BaseActivity {
    private LinearLayout ll_pb;
    private ProgressBar pb_loading;
    private TextView tv_loading;
    /**
     * SUCCESS_0 and FAIL_2 are the message codes that jHandler switches on; the request callbacks
     * send one of them.
     */
    private final int SUCCESS_0 = 0;
    private final int FAIL_2 = 2;
    private WebView wv_login_exam;
    /**
     * Layout resource for this screen, returned to BaseActivity through this override.
     */
    protected int getResourceIdContentView() {
        return R.layout.activity_join_exam;
    }
    protected int getResourceIdTitle() {
        return R.string.str_to_exam;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        tv_loading = (TextView) findViewById(R.id.tv_loading);
        ll_pb = (LinearLayout) findViewById(R.id.ll_pb);
        wv_login_exam = (WebView) findViewById(R.id.wv_login_exam);
        // The loading panel is shown before any request, so that progress, network or error text
        // has somewhere to appear.
        ll_pb.setVisibility(View.VISIBLE);
        tv_loading.setVisibility(View.VISIBLE);
        pb_loading.setVisibility(View.VISIBLE);
        // Wide viewport plus overview mode fit the page to the screen width.
        WebSettings settings = wv_login_exam.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Built-in zoom is on, so pinch zoom works, while the on-screen buttons are hidden.
        settings.setBuiltInZoomControls(true);//显示缩放按钮
        settings.setDisplayZoomControls(false);//隐藏缩放按钮
        // No cache, so each visit fetches the exam page fresh; DOM storage and JavaScript are
        // enabled for the page's scripts.
        settings.setCacheMode(settings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Loading the URL in this view and returning true keeps link clicks inside this WebView
        // instead of handing them to an outside browser.
        wv_login_exam.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果页面中链接，如果希望点击链接继续在当前browser中响应
                view.loadUrl(url);
                return true;
            }
        });
        String driverName = getIntent().getStringExtra("driverName");//司机名称
        String driverLoginName = getIntent().getStringExtra("driverLoginName");//登录账号
        String shortId = getIntent().getStringExtra("shortId");
        // The request can start before the chrome client is set, because nothing loads into the
        // WebView until jHandler handles SUCCESS_0.
        postJoinExam(driverName,driverLoginName,shortId);
        wv_login_exam.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view,newProgress);
                // newProgress runs from 0 to 100; the panel is hidden only when it reaches 100.
                tv_loading.setText(newProgress+"%");
                if(newProgress==100){
                    ll_pb.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Without a network, the message goes into the panel if the panel is showing, or into a toast
     * if not, and no request is sent.
     */
    private void postJoinExam(String driverName, String driverLoginName, String shortId) {
        if (!ManagerUtil.checkNetState(JoinExamActivity.this)) {// 没有连接网络
            if (ll_pb.getVisibility() == View.VISIBLE) {
                pb_loading.setVisibility(View.GONE);
                tv_loading.setVisibility(View.VISIBLE);
                tv_loading.setText("请检查网络连接是否正常");
            } else {
                DialogUtil.showToast(JoinExamActivity.this, "请检查网络连接是否正常");
            }
            return;
        }
        // With a network, the panel shows the spinner and hides the text until a result arrives.
        ll_pb.setVisibility(View.VISIBLE);
        pb_loading.setVisibility(View.VISIBLE);
        tv_loading.setVisibility(View.GONE);
        String mUrl = ((TDApplication) this.getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer urlbudder = new StringBuffer(mUrl).append("/m/wenjuan/getEpaper");
        Map<String, String> params =new HashMap<>();
        params.put("driverName",driverName);
        params.put("driverLoginName",driverLoginName);
        params.put("shortId",shortId);
        Log.e("考试系统",""+urlbudder+"==="+driverName+"==="+driverLoginName+"==="+shortId);
        // Posted with the tag "toexam"; the trailing false is passed unchanged to
        // VolleyRequestUtil.
        VolleyRequestUtil.RequestPost(JoinExamActivity.this, mUrl, "toexam", params, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public String onMySuccess(String result) {
                // The body is run through StringUtil.formatJSON before parsing.
                String resultResponse = StringUtil.formatJSON(result);
                try {
                    Log.e("考试系统",""+resultResponse);
                    JSONObject jsonObject = new JSONObject(resultResponse);
                    // optString returns an empty string for a missing field, so a reply without
                    // "result" takes the failure branch and carries its "msg", which may be empty.
                    String resultCode = jsonObject.optString("result");
                    String msg = jsonObject.optString("msg");
                    // Results go through jHandler so that the views change on the thread whose
                    // looper the handler was built on.
                    Message msg0=new Message();
                    if("true".equals(resultCode)){
                        String examUrl=jsonObject.optString("examUrl");
                        msg0.what=SUCCESS_0;
                        msg0.obj=examUrl;
                        jHandler.sendMessage(msg0);
                    }else {
                        msg0.what = FAIL_2;
                        msg0.obj=msg;
                        jHandler.sendMessage(msg0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure sends a message with no obj, so the handler uses its
                    // fallback text.
                    jHandler.sendEmptyMessage(FAIL_2);
                }
                return null;
            }
            @Override
            public void onMyError(VolleyError error) {
                jHandler.sendEmptyMessage(FAIL_2);
            }
        }, false);
    }
    /**
     * SUCCESS_0 hides the panel and loads the URL from msg.obj; FAIL_2 puts the message text into
     * tv_loading.
     */
    private Handler jHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS_0:
                    ll_pb.setVisibility(View.GONE);
                    String examUrl = (String) msg.obj;
                    wv_login_exam.loadUrl(examUrl);
                    break;
                case FAIL_2:
                    ll_pb.setVisibility(View.VISIBLE);
                    ll_pb.setVisibility(View.GONE);
                    tv_loading.setVisibility(View.VISIBLE);
                    String errorstr = (String) msg.obj;
                    // Empty messages from parse or network failures carry no obj; when
                    // StringUtil.isNull judges the text empty, a fixed server-connection-failure
                    // text is shown instead.
                    if (StringUtil.isNull(errorstr)) {
                        errorstr = "服务器连接失败";
                    }
                    tv_loading.setText(errorstr);
                    break;
                }
            return false;
        }
    });
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back steps one page back and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_login_exam.canGoBack()) {  //表示按返回键 时的操作
            wv_login_exam.goBack();   //后退
            return true;    //已处理
        }
        // A back press with no WebView history left finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Keys other than back go to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
