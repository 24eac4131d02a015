/*
 * Fetches notice lists and marks notices as read through HTTP GET calls made with
 * VolleyRequestUtil, and reports each outcome to a caller's Handler. Every request first checks
 * the network; when offline it shows a toast and sends an empty message 2. Each URL is the
 * configured application URL plus /m/notice/info and an imei parameter. The imei comes from the
 * application, or from the saved "save_imei" preference when StringUtil.isNull reports it empty. A
 * reply whose result is true becomes message 1 with the whole JSONObject as obj, and any other
 * reply becomes message 2. dealNoticeList turns the noticeInfos array of a success object into
 * NoticeInfo objects.
 */
package com.elvirio.android.util.notice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elvirio.android.pojo.NoticeInfo;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeUtil {

    /**
     * Passing type newNotice puts noticeType=newNotice ahead of the imei in the query.
     */
    public static void getNewNoticeList(final Context context, final Handler handler) {
        getNoticeList(context, handler, "newNotice");
    }

    /**
     * A null type leaves imei as the only query parameter.
     */
    public static void getAllNoticeList(final Context context, final Handler handler) {
        getNoticeList(context, handler, null);
    }

    /**
     * The id becomes a path segment, so id 42 yields <base>/m/notice/info/42?imei=<imei>.
     */
    public static void saveNoticeStatus(final Context context, String id, final Handler handler) {
        if (!ManagerUtil.checkNetState(context)) {
            DialogUtil.showToast(context, R.string.alert_no_net);
            // Failure code 2 can arrive with no obj, so handlers must not assume msg.obj is set.
            handler.sendEmptyMessage(2);
            return;
        }

        // The cast requires the application object to be a TDApplication.
        TDApplication appInfo = (TDApplication) context.getApplicationContext();

        final StringBuilder url = new StringBuilder(appInfo.getAppConfigInfo()
                .getApplicationUrl());

        url.append("/m/notice/info");
        url.append("/");
        url.append(id);

        url.append("?");
        url.append("imei=");
        url.append(StringUtil.isNull(appInfo.getImei())
                ? SharedPreferencesUtil.getString(context, "save_imei", "") : appInfo.getImei());
        Log.e("= 将通知置为已阅状态=========", url + "");
        VolleyRequestUtil.RequestGet(context, url.toString(), "more",
                new VolleyListenerInterface(context, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    private JSONObject json;

                    @Override
                    public String onMySuccess(String result) {
                        result = StringUtil.formatJSON(result);
                        Log.e("= 将通知置为已阅状态==========", result + "");
                        Message msg = new Message();
                        try {
                            json = new JSONObject(result);
                            // optBoolean gives false when result is missing or not a boolean, so
                            // such replies are treated as failures.
                            boolean isSuccess = json.optBoolean("result");
                            if (isSuccess) {
                                msg.what = 1;
                                msg.obj = json;

                            } else {
                                msg.what = 2;
                                // opt returns null when msg is absent, so the failure message may
                                // carry a null obj.
                                msg.obj = json.opt("msg");

                            }
                            handler.sendMessage(msg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that cannot be parsed still sends message 2, so the handler
                            // hears back in every path.
                            handler.sendEmptyMessage(2);

                        }
                        return result;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // Network errors are reported as an empty message 2, just like offline
                        // failures.
                        handler.sendEmptyMessage(2);

                    }
                }, false);

    }

    /**
     * Shared by both list getters, and sends the same message codes as saveNoticeStatus.
     */
    private static void getNoticeList(final Context context, final Handler handler, String type) {
        if (!ManagerUtil.checkNetState(context)) {
            DialogUtil.showToast(context, R.string.alert_no_net);
            handler.sendEmptyMessage(2);
            return;
        }

        TDApplication appInfo = (TDApplication) context.getApplicationContext();

        final StringBuilder url = new StringBuilder(appInfo.getAppConfigInfo()
                .getApplicationUrl());

        url.append("/m/notice/info");
        // With type newNotice and imei 123, the URL becomes
        // <base>/m/notice/info?noticeType=newNotice&imei=123; with no type, it is
        // <base>/m/notice/info?imei=123.
        if (!StringUtil.isNull(type)) {
            url.append("?");
            url.append("noticeType=");
            url.append(type);
            url.append("&imei=");
            url.append(StringUtil.isNull(appInfo.getImei())
                    ? SharedPreferencesUtil.getString(context, "save_imei", "") : appInfo.getImei());
        } else {
            url.append("?");
            url.append("imei=");
            url.append(StringUtil.isNull(appInfo.getImei())
                    ? SharedPreferencesUtil.getString(context, "save_imei", "") : appInfo.getImei());
        }

        Log.e("==获取通知列表=========", url + "");
        VolleyRequestUtil.RequestGet(context, url.toString(), "getnewnotice",
                new VolleyListenerInterface(context, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    private JSONObject json;

                    @Override
                    public String onMySuccess(String result) {
                        result = StringUtil.formatJSON(result);
                        Log.e("==获取通知列表=========", result + "");
                        Message msg = new Message();
                        try {
                            json = new JSONObject(result);
                            boolean isSuccess = json.optBoolean("result");
                            if (isSuccess) {
                                msg.what = 1;
                                msg.obj = json;

                            } else {
                                msg.what = 2;
                                msg.obj = json.opt("msg");

                            }
                            handler.sendMessage(msg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(2);

                        }
                        return result;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        handler.sendEmptyMessage(2);

                    }
                }, false);

    }

    /**
     * Expects the JSONObject delivered with message 1. Each array element is turned back into a
     * string and mapped onto NoticeInfo by Gson.
     */
    public static List<NoticeInfo> dealNoticeList(JSONObject json, Gson gson) {
        JSONArray jsonArr = null;
        List<NoticeInfo> list = new ArrayList<NoticeInfo>();
        try {
            jsonArr = json.getJSONArray("noticeInfos");
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObject = jsonArr.getJSONObject(i);
                NoticeInfo noticeInfo = gson.fromJson(jsonObject.toString(), NoticeInfo.class);
                list.add(noticeInfo);
            }
        } catch (JsonSyntaxException e) {
        } catch (JSONException e) {
        }
        return list;

    }


}
