/*
 * Shows a web view that loads a fixed training login page, with JavaScript, zoom and file access
 * turned on. Each link the page follows is loaded in the same view. When a page on the same
 * scheme, host and port as that login address finishes loading, it calls the page's JavaScript
 * login function with the device IMEI. The back key walks back through the view's history, through
 * a handler message, while history exists; otherwise the key is left to the activity.
 */
package com.elvirio.android.activity.more;

import android.net.Uri;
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

import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;

/**
 * 培训平台
 */
public class TrainPlatformActivity extends BaseActivity {

	public static final String TRAIN_ONLINE = "http://e-learning.company.example/mobile.login";
	private WebView ot_webview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
		
	}
	private void initView() {
		
		ot_webview = (WebView) findViewById(R.id.ot_webview);
		WebSettings webSettings = ot_webview.getSettings();
		ot_webview.canGoBack();
		// 支持通过Javascript打开新窗口
       webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		webSettings.setUseWideViewPort(true);  //设置此属性，可任意比例缩放
		webSettings.setLoadWithOverviewMode(true);  //设置此属性，页面可以缩放自适应宽度
		webSettings.setDisplayZoomControls(false);  //禁止页面上显示放大缩小按钮
		
		webSettings.setJavaScriptEnabled(true);  //设置能够解析Javascript
		webSettings.setAllowFileAccess(true);        //允许访问文件
		webSettings.setBuiltInZoomControls(true);  //支持设置放大缩小
		webSettings.setSupportZoom(true);
		
		ot_webview.loadUrl(TRAIN_ONLINE);
		
		//加载完成之后进行调用
		ot_webview.setWebChromeClient(new WebChromeClient());
		ot_webview.setWebViewClient(new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this view
				// instead of handing the address to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Pages from any other origin, such as a redirect to a different host, return here
				// so the login call only runs on the platform's own pages.
				if (!isTrainPlatformPage(url)) {
					return;
				}
				ot_webview.post(new Runnable() {
					
					@Override
					public void run() {
						String imei = ManagerUtil.getIMEI(TrainPlatformActivity.this);
						if(StringUtil.isNull(imei)){
							// When the device IMEI comes back empty, the value held by ddsApp is
							// used instead.
							imei = ddsApp.getImei();
						}
						Log.e("imei", imei);
						ot_webview.loadUrl("javascript:sendAccountLoginRequestForMobile("+imei+",2,'driverMobileManager')");
					}
				});
			}
			
		});
		
		ot_webview.setOnKeyListener(new View.OnKeyListener() {  //webview can go back
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK && ot_webview.canGoBack()){
					Log.e("back", "yes");
					// Only the key-down sends the go-back message, but both down and up are
					// consumed by returning true, so neither reaches the activity's own back
					// handling.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						handler.sendEmptyMessage(1);
					}
					return true;
				}
				return false;
			}
		});
		
	}
	
	private boolean isTrainPlatformPage(String url) {
		if (url == null) {
			return false;
		}
		Uri base = Uri.parse(TRAIN_ONLINE);
		Uri target = Uri.parse(url);
		return base.getScheme().equalsIgnoreCase(target.getScheme())
				&& base.getHost().equalsIgnoreCase(target.getHost())
				&& base.getPort() == target.getPort();
	}
	
	/**
	 * Message 1 is the only one handled; it is posted by the back-key listener, and goBack runs on
	 * the main thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) { //返回上一个页面
				ot_webview.goBack();
			}
			return false;
		}
	});
	
	@Override
	protected int getResourceIdContentView() {
		return R.layout.activity_train_platform;
	}
	
	@Override
	protected int getResourceIdTitle() {
		return R.string.str_train;
	}
}
