/*
 * Checks a remote endpoint for a newer app build and, when one exists, asks the user to update and
 * opens the download link in a browser. A single shared instance holds the latest Context.
 * downAppJson posts device and version data, parses the reply as JSON and passes it to the
 * caller's Handler. The caller then hands that JSON to downApp, which compares versions and shows
 * the prompt.
 */
package com.elvirio.android.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.VolleyError;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DownAppBrowser {
	/**
	 * The message "what" code for the update reply, so the receiving Handler can tell it apart
	 * from its other messages.
	 */
	public static final int DOWN_ON_300 = 300;
	private static DownAppBrowser downAppBrowser;
	private static Context mContext;
	private String path = "";
	private DownAppBrowser(Context context){
		mContext = context;
		
	}
	/**
	 * Creates the instance lazily, but overwrites the static context on every call, so all later
	 * work uses the most recently passed Context.
	 */
	public static DownAppBrowser getInstance(Context msContext){
		if(downAppBrowser == null){
			downAppBrowser = new DownAppBrowser(msContext);
		}
		mContext = msContext; 
		return downAppBrowser;
	}
	
	public static void updateApkBrowser(Context mContext2,String value){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(value);
        intent.setData(uri);
        mContext2.startActivity(intent);
    }
	
	/** 升级检查地址（运行时可改为测试服务器） */
	public static String updateUrl = "https://203.0.113.10:20067/xks/update/android/";

	/**
	 * 检测升级
	 * @param reHandler
	 */
	public void downAppJson(final Handler reHandler) {
		TDApplication application = (TDApplication)mContext.getApplicationContext();
		Map<String, String> mapv = new HashMap<String, String>();
		// Uses the IMEI saved under "save_imei" when the application's IMEI is null or empty
		// according to StringUtil.isNull.
		mapv.put("IMEI",StringUtil.isNull(application.getImei())? SharedPreferencesUtil.getString(mContext, "save_imei", ""):application.getImei());
		mapv.put("EKS-Mobile", "TRUE");
		mapv.put("EKS-Device-Type", "android");
		mapv.put("EKS-Client-Type", "driver");
		// Sends an empty string when the version lookup fails.
		mapv.put("EKS-DDS-Version", getSoftVersionCode(mContext));
		Log.e("更新地址sb", updateUrl);
		VolleyRequestUtil.RequestPost(mContext, updateUrl, "downappjson", mapv,new VolleyListenerInterface(mContext,VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
				@Override
				public String onMySuccess(String result) {
					String str=StringUtil.formatJSON(result);
					JSONObject json;
					try {
						json = new JSONObject(str);
						Log.e("更新地址str", json+"");
						// Reached only when the reply parses; on a JSONException the trace is
						// printed and the Handler receives nothing.
						Message msg = new Message();
						msg.what = DOWN_ON_300;
						msg.obj = json;
						reHandler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}	
					return str;
				}
				@Override
				public void onMyError(VolleyError error) {
				}
			},false);			
	}
	/**
	 * 下载app
	 * @param json
	 */
	public void downApp(JSONObject json){
		
		try {
			// A missing "url", "versionCode" or "updateDescribe" throws JSONException, so no
			// dialog is shown.
			String url = json.getString("url");
			int versionCode = json.getInt("versionCode");
			int forceUpgrade = json.optInt("forceUpgrade", 0); // 是否强制升级
			String updateDescribe = json.getString("updateDescribe"); 
			String pkName = mContext.getPackageName();
            int versionCode2 = mContext.getPackageManager().getPackageInfo(pkName, 0).versionCode;
            // path is filled only while empty, so this instance keeps the first URL it receives
            // even if later replies carry another.
            if(path == null||path.length() == 0){
            	path = url;
            }
            // The prompt appears only when the server's version is strictly greater: a server
            // value of 12 against an installed 11 shows it, but 12 against 12 does not.
            if(versionCode > versionCode2){
            	DialogUtil.dialogMessage(mContext, "侠刻配送", "已有新版本，请更新！", "确定", null, null, new DialogUtil.DialogOnClickListener() {
					
					@Override
					public void onDialogClick(DialogInterface dialog, int touchview, int which) {
						// Only a click reported with which equal to -5 opens the browser.
						if(which == -5){
							updateApkBrowser(mContext, path);
						}
					}
				});
            }
            
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	 protected String getSoftVersionCode(Context mContext) {
         int versionCode = -1;
         try {
             // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
             versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
         } catch (Exception e) {
             // Any failure returns an empty string, so the initial -1 is never returned.
             return "";
         }
         return String.valueOf(versionCode);
	 }
}
