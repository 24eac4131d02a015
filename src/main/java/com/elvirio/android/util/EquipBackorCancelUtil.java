/*
 * Sends server calls that cancel or return a piece of equipment identified by tid, and reports
 * each outcome to the caller's Handler instead of returning it. Both methods build the request
 * address from the configured application URL plus the "/m/material/info" path. They identify the
 * device by the application's IMEI, or by the value saved under "save_imei" when StringUtil.isNull
 * reports the IMEI empty. A reply counts as success only when its JSON "result" field is the
 * string "true". Cancel posts message codes 11 or 12 and return posts 22 or 32, so the Handler
 * must tell the four apart.
 */
package com.elvirio.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 归还和取消装备
 */
public class EquipBackorCancelUtil {

	/**
	 * Message codes for the Handler. Success messages carry the whole JSONObject in obj. Failure
	 * messages carry the server's "msg" text, or no obj when parsing or the request itself failed.
	 */
	private static final int SUCCESS_SHOW_1 = 11;
	private static final int FAIL_4=12;
	private static final int SUCCESS_SHOW_2 = 22;
	private static final int FAIL_5=32;
	/**
	 * 取消装备
	 * @param tid
	 * @param mHandler
	 */
	public static void doCacel(Context mContext,final String tid, final Handler mHandler){
		//检测网络是否异常
		if(!ManagerUtil.checkNetState(mContext)){
			// Only a toast is shown here; the request below is still sent.
			DialogUtil.showToast(mContext, "请检查网络连接是否正常");
		}
		//准备网络请求的参数
		TDApplication application = (TDApplication)mContext.getApplicationContext();
		String appUrl=application.getAppConfigInfo().getApplicationUrl();//获取服务器地址
		StringBuffer basicsb = new StringBuffer(appUrl);
		basicsb.append("/m/material/info");
		basicsb.append("/");
		basicsb.append(tid);
		basicsb.append("?driverIMEI=");
		// For tid "A1" the address becomes <appUrl>/m/material/info/A1?driverIMEI=<imei>, with
		// both values appended as they are.
		basicsb.append(StringUtil.isNull(application.getImei())? SharedPreferencesUtil.getString(mContext, "save_imei", ""):application.getImei());
		Log.e("取消装备sb======", basicsb+"");
		//网络请求
		Response.Listener<String> mListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				String result = StringUtil.formatJSON(response);
				try {
					JSONObject strResultjson = new JSONObject(result);
					Log.e("取消装备str======", strResultjson+"");
					Message msg = new Message();
					// optString gives "" for a missing key, so a reply without "result" falls into
					// the failure branch.
					String is_Sucess = strResultjson.optString("result");
					String message = strResultjson.optString("msg");
					if("true".equals(is_Sucess)){
						//成功！！！
						//准备传值
						msg.what = SUCCESS_SHOW_1;
						msg.obj = strResultjson;
						mHandler.sendMessage(msg);
					}else{
						//失败！！！
						msg.what = FAIL_4;
						msg.obj = message;
						mHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// sendEmptyMessage leaves obj null, so the Handler must not assume a String
					// for code 12.
					mHandler.sendEmptyMessage(FAIL_4);
				}
			}
			
		};
		Response.ErrorListener mErrorListener = new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				mHandler.sendEmptyMessage(FAIL_4);
			}
		};
		StringRequest stringRequest = new StringRequest(Request.Method.DELETE, basicsb.toString(), mListener, mErrorListener);
		TDApplication.getQueue().add(stringRequest);
	}
	/**
	 * 归还物料
	 * @param mContext
	 * @param tid
	 * @param mHandler
	 */
	public static void doBack(Context mContext,String tid, final Handler mHandler){
		//检测网络是否异常
		if(!ManagerUtil.checkNetState(mContext)){
			DialogUtil.showToast(mContext, "请检查网络连接是否正常");
		}
		//准备网络请求的参数
		TDApplication application = (TDApplication)mContext.getApplicationContext();
		String appUrl=application.getAppConfigInfo().getApplicationUrl();//获取服务器地址
		StringBuffer basicsb = new StringBuffer(appUrl);
		basicsb.append("/m/material/info");
		basicsb.append("/");
		basicsb.append("update");
		Map<String, String> map = new HashMap<String, String>();
		// Unlike cancel, the IMEI and tid travel as POST parameters, not in the address.
		map.put("driverIMEI", StringUtil.isNull(application.getImei())? SharedPreferencesUtil.getString(mContext, "save_imei", ""):application.getImei());
		map.put("tid", tid);
		Log.e("归还装备sb======", basicsb+"");
		//网络请求
		VolleyRequestUtil.RequestPost(mContext, basicsb.toString(), "backequip", map,new VolleyListenerInterface(mContext,VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
						@Override
						public String onMySuccess(String result) {
							String str=StringUtil.formatJSON(result);
							JSONObject json;
							try {
								json = new JSONObject(str);
								Log.e("归还装备str======", json+"");
								Message msg = new Message();
								String is_Sucess = json.optString("result");
								String message = json.optString("msg");
								if("true".equals(is_Sucess)){
									//成功！！！
									//准备传值
									msg.what = SUCCESS_SHOW_2;
									msg.obj = json;
									mHandler.sendMessage(msg);
								}else{
									//失败！！！
									msg.what = FAIL_5;
									msg.obj = message;
									mHandler.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(FAIL_5);
							}	
							// The formatted reply is returned whether or not it parsed.
							return str;
						}
						@Override
						public void onMyError(VolleyError error) {
							// Network failure posts code 32 with no obj, the same code as a
							// server-reported failure.
							mHandler.sendEmptyMessage(FAIL_5);
						}
					},false);
	}
}
