package com.elvirio.android.activity.more.policy_agreement;

import android.os.Bundle;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.util.StringUtil;

/**
 * 历史版本
 * Opened from ApplicationUtil.showBottomDialog with the extras "content" (the URL of the history
 * page of the privacy policy or the user agreement) and "title". The page lists the versions
 * itself, so it is shown in a WebView, as UserPolicyActivity shows the current text.
 */
public class VersionHistoryActivity extends BaseActivity {

    private TextView tvTopTitleNew;
    private ImageView ivTopBackNew;
    private WebView wvVersionHistory;
    private String historyUrl, historyTitle;

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_version_history;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.title_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a "content" URL nothing is loaded and the WebView stays blank.
        historyUrl = getIntent().getStringExtra("content");
        historyTitle = getIntent().getStringExtra("title");

        tvTopTitleNew = (TextView) findViewById(R.id.tv_top_title_new);
        ivTopBackNew = (ImageView) findViewById(R.id.iv_top_back_new);
        wvVersionHistory = (WebView) findViewById(R.id.wv_version_history);

        // Falls back to the activity's own title when the caller sent none.
        if (StringUtil.isNull(historyTitle)) {
            tvTopTitleNew.setText(R.string.title_history);
        } else {
            tvTopTitleNew.setText(historyTitle);
        }
        ivTopBackNew.setOnClickListener(v -> finish());

        // The history pages are a script-routed site ("#/android/.../history"), so JavaScript and
        // DOM storage are needed for them to render.
        WebSettings settings = wvVersionHistory.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with the next setting, this makes the page fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Keeps links of the page (one version's text) inside this screen instead of a browser.
        wvVersionHistory.setWebViewClient(new WebViewClient());

        if (!StringUtil.isNull(historyUrl)) {
            wvVersionHistory.loadUrl(historyUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks back through the pages opened inside the WebView.
        if (wvVersionHistory != null && wvVersionHistory.canGoBack()) {
            wvVersionHistory.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (wvVersionHistory != null) {
            // The WebView is taken out of its parent before destroy, as WebView.destroy expects.
            ViewGroup parent = (ViewGroup) wvVersionHistory.getParent();
            if (parent != null) {
                parent.removeView(wvVersionHistory);
            }
            wvVersionHistory.destroy();
            // Cleared so onBackPressed skips the WebView after it is destroyed.
            wvVersionHistory = null;
        }
        super.onDestroy();
    }
}
