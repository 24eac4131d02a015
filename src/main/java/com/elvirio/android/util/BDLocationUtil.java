/*
 * Sends three driver-side requests through Volley to the server base URL held in the application
 * config. The distance check and urge-time lookup report their outcome to the caller's Handler as
 * a Message. The call-history post ignores its response. Requests identify the device by IMEI: the
 * in-memory value is used, or the one saved under "save_imei" when that is empty. A successful
 * urge-time reply also opens a dialog listing the urge times.
 */
package com.elvirio.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;

import com.android.volley.VolleyError;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BDLocationUtil {

    /**
     * Message.what codes sent to the caller's Handler. The distance check uses 101 and 102, the
     * urge-time lookup uses 111 and 112, and 113 and 114 are not sent by any code here.
     */
    private static final int URGE_TIME_SYCCESS = 111;
    private static final int URGE_TIME_FAIL = 112;
    private static final int CALL_HISTORY_SUCCESS =113;
    private static final int CALL_HISTORY_FAIL =114;
    private static final int SUCCESS_SHOW_1 =101;
    private static final int FAIL_4 =102;

    /**
     * 提示离店距离
     */
    public static void getDistanceToStore(final Context context, String currentLocation, final Handler handler) {
        // 检测网络
        if (!ManagerUtil.checkNetState(context)) {
            // Only a toast is shown when there is no network. Execution continues and the request
            // is still sent.
            DialogUtil.showToast(context, "请检查网络连接是否正常");
        }

        TDApplication application = (TDApplication) context.getApplicationContext();
        String applicationUrl = application.getAppConfigInfo().getApplicationUrl();
        StringBuffer url = new StringBuffer(applicationUrl);//请求路径
        url.append("/m/locating/check");
        // Builds a GET query like base/m/locating/check?imei=X&driverCoordinate=Y. The coordinate
        // string is appended exactly as the caller passes it.
        url.append("?").append("imei=");
        url.append(StringUtil.isNull(application.getImei()) ? SharedPreferencesUtil.getString(context,
                "save_imei", "") : application.getImei());
        url.append("&").append("driverCoordinate=");
        url.append(currentLocation);
        Log.e("提示距离sb",""+url);

        VolleyListenerInterface loginListener = new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showShort(context, "连接服务器失败");
            }

            @Override
            public String onMySuccess(String result) {
                String formatJSON = StringUtil.formatJSON(result);
                Log.e("提示距离str======",""+formatJSON);
                try {
                    json = new JSONObject(formatJSON);
                    Message msg = new Message();
                    // The server's "result" field is compared as the string "true". Any other
                    // value, such as "false", yields FAIL_4 with the server's "msg" text as obj.
                    String str = json.getString("result");
                    msg.obj = json.getString("msg");

                    if ("true".equals(str)) {
                        msg.what = SUCCESS_SHOW_1;
                        msg.obj = json.getString("msg");
                    } else {
                        msg.what = FAIL_4;
                        msg.obj = json.getString("msg");
                    }
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If "result" or "msg" is missing or the body is not JSON, an empty FAIL_4 is
                    // sent, so obj is null in that case.
                    handler.sendEmptyMessage(FAIL_4);
                }
                return formatJSON;
            }
        };

        VolleyRequestUtil.RequestGet(context, url.toString(), "distancetostore", loginListener, false);
    }

    /**
     * 订单拨打记录
     */
    public static void callHistory(final Context context, String orderId) {
        // 检测网络
        if (!ManagerUtil.checkNetState(context)) {
            DialogUtil.showToast(context, "请检查网络连接是否正常");
        }

        TDApplication application = (TDApplication) context.getApplicationContext();
        String applicationUrl = application.getAppConfigInfo().getApplicationUrl();
        StringBuffer url = new StringBuffer(applicationUrl);//请求路径
        url.append("/m/callhistory/add");

        // Sent as POST form parameters, including the local time of the call formatted as
        // yyyy-MM-dd HH:mm:ss.
        Map<String, String> params = new HashMap<>();

        params.put("imei", StringUtil.isNull(application.getImei()) ? SharedPreferencesUtil.getString(context,
                "save_imei", "") : application.getImei());
        params.put("order_Id", orderId);
        //获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String call_Time = formatter.format(curDate);
        params.put("call_Time", call_Time);

        Log.e("拨打电话时间sb",""+url);

        VolleyListenerInterface loginListener = new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showShort(context, "连接服务器失败");
            }

            @Override
            public String onMySuccess(String result) {
                // The reply is not inspected, so the caller gets no success or failure signal
                // apart from the connection-error toast.
                return result;
            }
        };

        VolleyRequestUtil.RequestPost(context, url.toString(), "callhistory", params, loginListener, false);
    }

    /**
     * 催单显示时间
     */
    public static void getUrgeTime(final Context context, String orderId, final Handler handler) {
        // 检测网络
        if (!ManagerUtil.checkNetState(context)) {
            DialogUtil.showToast(context, "请检查网络连接是否正常");
        }

        TDApplication application = (TDApplication) context.getApplicationContext();
        String applicationUrl = application.getAppConfigInfo().getApplicationUrl();
        StringBuffer url = new StringBuffer(applicationUrl);//请求路径
        url.append("m/order/urgeq");
        url.append("?").append("imei=");
        url.append(StringUtil.isNull(application.getImei()) ? SharedPreferencesUtil.getString(context,
                "save_imei", "") : application.getImei());
        url.append("&").append("orderId=");
        url.append(orderId);
        Log.e("催单时间sb",""+url);

        VolleyListenerInterface loginListener = new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showShort(context, "连接服务器失败");
            }

            @Override
            public String onMySuccess(String result) {
                String formatJSON = StringUtil.formatJSON(result);
                Log.e("催单时间str======",""+formatJSON);
                try {
                    json = new JSONObject(formatJSON);
                    Message msg = new Message();
                    String str = json.getString("result");
                    msg.obj = json.getString("msg");

                    if ("true".equals(str)) {
                        msg.what = URGE_TIME_SYCCESS;
                        // On success, obj is the whole reply JSONObject, not the msg string as in
                        // the failure case. Handlers must check what before casting obj.
                        msg.obj = json;
                        // A new instance is created because showUrgeTime and urgeList are instance
                        // members and this method is static. Each reply therefore starts with a
                        // fresh list.
                        BDLocationUtil bdLocationUtil = new BDLocationUtil();
                        bdLocationUtil.showUrgeTime(context, json);
                    } else {
                        msg.what = URGE_TIME_FAIL;
                        msg.obj = json.getString("msg");
                    }
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(URGE_TIME_FAIL);
                }
                return formatJSON;
            }
        };

        VolleyRequestUtil.RequestGet(context, url.toString(), "geturgetime", loginListener, false);
    }

    /**
     * Holds the formatted lines for one dialog and is cleared at the start of each showUrgeTime
     * call.
     */
    private List<String> urgeList = new ArrayList<>();

    //列表显示催单时间
    private void showUrgeTime(Context context, JSONObject result) {
        urgeList.clear();
        JSONArray jsonArray = result.optJSONArray("data");
        JSONObject obj;

        // Each element of "data" becomes one line built from its "time" field. A missing time
        // gives an empty string after the prefix.
        for (int i = 0; i < jsonArray.length(); i++) {
            obj = jsonArray.optJSONObject(i);
            urgeList.add("催单时间:" + obj.optString("time"));
        }

        int len = urgeList.size();
        // The lines are copied into an array because AlertDialog.Builder.setItems takes a
        // CharSequence array.
        String[] _strings = new String[len];
        for (int i = 0; i < urgeList.size(); i++) {
            _strings[i] = urgeList.get(i);
        }

        // Both listeners are empty. AlertDialog closes itself on an item or button click, so the
        // list is only for reading.
        new AlertDialog.Builder(context).setIcon(R.drawable.icon).setTitle("提示").setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setItems(_strings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }
}
