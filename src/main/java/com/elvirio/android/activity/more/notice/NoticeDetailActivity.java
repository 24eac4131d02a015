/*
 * Shows one notice in detail: a title, sender, time and an HTML body rendered in a WebView. The
 * intent's extras pick the source. A "noticeMsg" type, or a "tid" extra while
 * NewNoticeMainActivity's list is non-empty, sends a GET whose JSON reply reaches
 * setNoticeDetailSuccess on the main looper through driverHanlder. With neither, the entry at the
 * static noticeIndex in NoticeMainActivity's list is shown directly and marked read. After a
 * server load, page script can call ShowImg as "myObj" to download an image and show it in a
 * full-width dialog, and back steps through WebView history before closing.
 */
package com.elvirio.android.activity.more.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.pojo.NoticeInfo;
import com.elvirio.android.util.ConvertUtils;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.util.notice.NoticeUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailActivity extends BaseActivity {
    /**
     * Renders the notice body as HTML; links opened inside it build the history that both back
     * handlers step through.
     */
    private WebView tvNoticeContent;
    private TextView tvNoticeTitle;
    private TextView tvNoticeFrom;
    private TextView tvNoticeTime;
    private TextView tvLast;
    private TextView tvNum;
    private TextView tvNext;
    private TextView tvTopTitle;
    private LinearLayout ll_top_back;
    /**
     * Both this field and tvTopTitle are bound to tv_top_title_new; setNoticeDetailSuccess writes
     * the header through this one.
     */
    private TextView tv_top_title;// 标题
    private TextView tv_backToOrderPage;
    private NoticeInfo mNoticeInfo;
    private String noticeContent;
    /**
     * Read from the "type" extra in onCreate; only the value "noticeMsg" forces the server path
     * without checking "tid".
     */
    String type;
    private TDApplication ddsApp;
    /**
     * Message code for a successful reply whose obj is the whole JSON object; code 2 instead
     * carries an error text for a toast.
     */
    private final int ZHU_NUM_SUCCESS_3 = 3;
    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views whatever thread posted the message.
     */
    private Handler driverHanlder = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 2) {
                String obj = (String) msg.obj;
                // obj is null when the parse-failure path sends code 2 with no object attached.
                ToastUtil.showShort(NoticeDetailActivity.this, StringUtil.isNull(obj) ? "" : obj);
            } else if (msg.what == 3) {
                JSONObject obj = (JSONObject) msg.obj;
                setNoticeDetailSuccess(obj);
            }
            return false;
        }
    });
    // 大图缓存文件名，形式：networkPic+系统当前时间拼接
    private String picName = "networkPic" + System.currentTimeMillis() + ".jpg";
    /**
     * Static index into NoticeMainActivity.noticeList, used only when no "tid" extra is present;
     * it holds whatever value was last assigned before this screen opened.
     */
    public static int noticeIndex;

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_notice_detail_layout;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.str_set_notice_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ddsApp = (TDApplication) getApplication();

        tvNoticeTitle = (TextView) findViewById(R.id.tv_notice_title);
        tvNoticeFrom = (TextView) findViewById(R.id.tv_notice_from);
        tvNoticeTime = (TextView) findViewById(R.id.tv_notice_time);
        tvNoticeContent = (WebView) findViewById(R.id.tv_notice_content);
        tvLast = (TextView) findViewById(R.id.tv_last);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvNext = (TextView) findViewById(R.id.tv_next);
        tvTopTitle = (TextView) findViewById(R.id.tv_top_title_new);

        // 头部布局开始
        ll_top_back = (LinearLayout) findViewById(R.id.ll_top_back);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title_new);
        // 头部布局结束

        type = this.getIntent().getStringExtra("type");

        tv_backToOrderPage = findViewById(R.id.tv_backToOrderPage);
        if ("noticeMsg".equals(type)) {
            String taskId = getIntent().getStringExtra("noticeUserId");
            String notice_id = getIntent().getStringExtra("tid");

            // taskId and notice_id come from the "noticeUserId" and "tid" extras; fields fill in
            // later, when the reply arrives.
            getNoticeMsgDetail(taskId, notice_id);
        } else if (getIntent().getStringExtra("tid") == null) {
            // 公告列表(NoticeMainActivity)按 noticeIndex 打开:显示该公告并置为已读
            mNoticeInfo = NoticeMainActivity.noticeList.get(noticeIndex);
            // Sets the read flag on the shared list object itself, so the list sees it as read
            // without reloading.
            mNoticeInfo.setReadStatus(1);
            tvNoticeTitle.setText(mNoticeInfo.getNoticeTitle());
            tvNoticeFrom.setText(mNoticeInfo.getCompanyName());
            tvNoticeTime.setText(mNoticeInfo.getPublicTime());
            // A null base URL loads the stored HTML string directly.
            tvNoticeContent.loadDataWithBaseURL(null, mNoticeInfo.getNoticeContent(), "text/html", "utf-8", null);
            // The fresh Handler has no callback, so nothing in this screen reacts to what
            // saveNoticeStatus reports.
            NoticeUtil.saveNoticeStatus(this, mNoticeInfo.getNoticeId(), new Handler());
        } else {
            // An empty new-notice list clears the app's new-notice flag and closes at once; the
            // return skips the back-button wiring below.
            if (NewNoticeMainActivity.newNoticeDataBeanList.size() <= 0) {
                DialogUtil.showToast(NoticeDetailActivity.this, "没有新的通知。");
                ddsApp.setHasNewNotice(false);
                finish();
                return;
            }
            // The back-to-order button appears only on this "tid" path.
            tv_backToOrderPage.setVisibility(View.VISIBLE);
            tv_backToOrderPage.setOnClickListener(mClickListener);

            String notice_id = getIntent().getStringExtra("tid");
            String taskId = getIntent().getStringExtra("noticeUserId");

            getNoticeMsgDetail(taskId, notice_id);

        }
        // The header back button pops WebView history first, matching onBackPressed.
        ll_top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvNoticeContent.canGoBack()) {
                    tvNoticeContent.goBack();
                } else {
                    finish();
                }
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Expects the reply to hold a "data" object; its noticeCategoryName feeds the header, for
     * example "系统" gives "系统-通知详情", and its noticeTitle goes to the title view.
     */
    private void setNoticeDetailSuccess(JSONObject obj) {
        JSONObject data = obj.optJSONObject("data");
        noticeContent = data.optString("noticeContent");
        String date = data.optString("operateTime");
        String typeName = data.optString("noticeCategoryName");
        String noticeId = data.optString("noticeTitle");
        String fromStr = data.optString("createName");

        tv_top_title.setText(typeName + "-通知详情");
        tvNoticeTime.setText(date);
        tvNoticeTitle.setText(noticeId);

        WebSettings settings = tvNoticeContent.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");//设置字符编码
        // JavaScript must be on for page script to reach the myObj interface added below.
        settings.setJavaScriptEnabled(true);//启用JavaScript
        settings.setAllowFileAccess(false);//禁止访问本地文件

        settings.setBuiltInZoomControls(false);//关闭内置缩放控制
        settings.setDefaultTextEncodingName("UTF-8");
        // Together with setLoadWithOverviewMode below, lays the page out wide and then zooms it to
        // fit the screen width.
        settings.setUseWideViewPort(true);//将图片调整到适合webview
        // Converts 17sp to pixels for the page's default font size.
        settings.setDefaultFontSize(ConvertUtils.spToPx(17));
        settings.setLoadsImagesAutomatically(true);//解决图片不显示

        settings.setLoadWithOverviewMode(true);//缩放内容以适应屏幕宽度


        tvNoticeContent.setWebChromeClient(new WebChromeClient());

        // A plain WebViewClient keeps clicked links loading inside this WebView instead of handing
        // them to another app, which is what fills the history canGoBack checks.
        tvNoticeContent.setWebViewClient(new WebViewClient());

        Log.e("12312", noticeContent);

        tvNoticeContent.loadDataWithBaseURL(null, noticeContent, "text/html", "utf-8", null);

        //用于添加js的可操作引用
        tvNoticeContent.addJavascriptInterface(new ShowImg(this), "myObj");


        tvNoticeFrom.setText(fromStr);


    }

    @Override
    public void onBackPressed() {
        if (tvNoticeContent.canGoBack()) {
            tvNoticeContent.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 查询通知栏详情
     *
     * @param taskId
     * @param notice_id
     */
    private void getNoticeMsgDetail(String taskId, String notice_id) {
        // Builds base/m/msgNotice/notice/{notice_id}?driverIMEI={imei}&noticeUserId={taskId}; with
        // notice_id "15" and taskId "7" the path ends in notice/15?driverIMEI=…&noticeUserId=7.
        // The IMEI falls back to the saved "save_imei" preference when the app holds none.
        final StringBuilder sb = new StringBuilder(ddsApp.getAppConfigInfo()
                .getApplicationUrl());
        sb.append("/m/msgNotice/notice/").append(notice_id).append("?driverIMEI=").append(StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(NoticeDetailActivity.this, "save_imei", "") : ddsApp.getImei())
                .append("&noticeUserId=").append(taskId);


        Log.e("查询通知栏详情sb======", "" + sb);
        VolleyRequestUtil.RequestGet(NoticeDetailActivity.this, sb.toString(),
                "noticeDetail", new VolleyListenerInterface(NoticeDetailActivity.this,
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    @Override
                    public String onMySuccess(String result) {

                        Log.e("查询通知栏详情str======", "" + result);
                        Log.e("查询通知栏详情str======", "" + result);
                        JSONObject json;
                        try {
                            json = new JSONObject(result);

                            // getString throws JSONException when "result" is absent, which sends
                            // the reply to the code-2 branch in the catch.
                            String str_result = json.getString("result");
                            String str_msg = json.optString("msg");

                            Message message = new Message();
                            // Only the string "true" counts as success; any other value shows the
                            // server's "msg" text.
                            if ("true".equals(str_result)) {
                                message.what = ZHU_NUM_SUCCESS_3;
                                message.obj = json;
                            } else {
                                message.what = 2;
                                message.obj = str_msg;
                            }
                            // Front of the queue puts this reply ahead of any pending messages on
                            // the main looper.
                            driverHanlder.sendMessageAtFrontOfQueue(message);
                        } catch (JSONException e) {
                            Log.e("详情242343", e.toString());
                            driverHanlder.sendEmptyMessage(2);
                            e.printStackTrace();
                        }

                        // Returns the raw body unchanged; every effect on the screen goes through
                        // the handler.
                        return result;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                    }
                }, false);

    }


    /**
     * 弹窗显示大图
     */
    public class ShowImg {
        Context context = null;

        /**
         * Keeps the activity as Context, since showImg casts it to Activity to reach the main
         * thread.
         */
        public ShowImg(Context c) {
            this.context = c;
        }

        @JavascriptInterface
        public void showImg(String urlImage) {
            Log.e("urlImage", urlImage);
            View showImg = View.inflate(context, R.layout.view_dialog_showimg, null);
            ImageView iv_showBigImg = showImg.findViewById(R.id.iv_showBigImg);
            showImg.setBackgroundColor(Color.parseColor("#000000"));

            // 图片缓存文件
            File file = new File(Environment.getExternalStorageDirectory(), picName);
            // 下载网络图片
            FileOutputStream os = null;
            InputStream is = null;
            try {
                URL url = new URL(urlImage);
                String protocol = url.getProtocol();
                // Rejects any scheme but http and https before a connection is opened.
                if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
                    throw new IOException("Unsupported protocol: " + protocol);
                }
                // 打开链接
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // 设置
                conn.setConnectTimeout(5000);
                // The 5000 ms limit covers only connecting, not reading the body.
                conn.setRequestMethod("GET");
                // 判断响应码
                if (conn.getResponseCode() == 200) {
                    // 拿到服务器 返回的图片数据----流数据
                    is = conn.getInputStream();
                    // 写入缓存文件
                    os = new FileOutputStream(file);

                        // Copies the body in 1024-byte chunks until read returns -1 at end of
                        // stream.
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                    // 显示图片
                    if (file.exists()) {
                        // The downloaded file becomes the ImageView's background.
                        iv_showBigImg.setBackground(Drawable.createFromPath(file.getAbsolutePath()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try, so a failure closing one still closes the
                // other.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The page calls this on its script thread; the dialog is made and shown on the screen's.
            ((Activity) context).runOnUiThread(() -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(showImg);
                AlertDialog dialog = builder.create();
                Window window = dialog.getWindow();
                // Zero decor padding plus MATCH_PARENT width makes the black dialog span the full
                // screen width.
                window.getDecorView().setPadding(0, 0, 0, 0);// 消除边距
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;    // 宽度
                lp.horizontalMargin = 0;    // 左右边距
                window.setAttributes(lp);
                window.getDecorView().setBackgroundColor(Color.BLACK);
                dialog.show();
            });
        }
    }


    /**
     * Handles only tv_backToOrderPage: it returns RESULT_OK with backToOrderPage=true to the
     * caller, then closes with a slide transition applied after finish.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_backToOrderPage:
                    Intent intent = new Intent();
                    intent.putExtra("backToOrderPage", true);
                    NoticeDetailActivity.this.setResult(RESULT_OK, intent);
                    NoticeDetailActivity.this.finish();
                    overridePendingTransition(R.anim.anim_right_enter_left, R.anim.anim_right_to_left);
                    break;
            }
        }

    };
}
