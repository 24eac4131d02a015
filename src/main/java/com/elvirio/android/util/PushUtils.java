/*
 * Uploads the device's push client id, paired with an IMEI, to the app server and stores the id
 * locally once the server confirms it. getPushToService returns without sending when the input is
 * null or empty, the context is not a TDApplication, the id equals the stored one, or there is no
 * network. The stored value in default preferences is the only state. It is written only from the
 * success callback, so after a confirmed upload, later calls with the same id send nothing.
 */
package com.elvirio.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.elvirio.android.xkpsdriver.TDApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 个推ClientID上传工具类
 */
public class PushUtils {

    private static final String TAG = "PushUtils";
    /**
     * Preference key (default preferences) of the last client id the server accepted.
     */
    public static final String PREF_GETUI_CLIENT_ID = "getui_client_id";
    /**
     * Tag given to every upload request made by this class.
     */
    private static final String REQUEST_TAG = "getuiClientId";

    /**
     * 上传个推ClientID到服务器。
     * Sends imei and clientId to applicationUrl + "/m/getui/clientid" unless this id is the one
     * last accepted by the server; the id is stored only when the server answers result "true",
     * so a failed upload is retried the next time the id is received.
     */
    public static void getPushToService(final Context context, final String clientId) {
        if (context == null || TextUtils.isEmpty(clientId)) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        // The server URL and the IMEI come from TDApplication, so under any other application
        // class nothing is sent.
        if (!(appContext instanceof TDApplication)) {
            return;
        }
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
        // When nothing is stored yet, any non-empty id differs from the default and is uploaded.
        if (clientId.equals(sp.getString(PREF_GETUI_CLIENT_ID, ""))) {
            return;
        }
        if (!ManagerUtil.checkNetState(appContext)) {
            Log.e(TAG, "no network, client id not uploaded");
            return;
        }
        TDApplication application = (TDApplication) appContext;
        String url = application.getAppConfigInfo().getApplicationUrl() + "/m/getui/clientid";

        Map<String, String> params = new HashMap<>();
        // When the application's IMEI is null, blank or "null", the value saved under "save_imei"
        // is sent instead. If both are missing, an empty string is sent.
        params.put("imei", StringUtil.isNull(application.getImei())
                ? SharedPreferencesUtil.getString(appContext, "save_imei", "") : application.getImei());
        params.put("clientId", clientId);
        Log.e("上传clientId", url + " " + params);

        VolleyListenerInterface listener = new VolleyListenerInterface(appContext,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public String onMySuccess(String result) {
                String formatJSON = StringUtil.formatJSON(result);
                Log.e("上传clientId返回", formatJSON + "");
                try {
                    JSONObject json = new JSONObject(formatJSON);
                    // A reply that does not parse as an object, or whose result is anything other
                    // than "true", leaves the preference unchanged. optString also turns a boolean
                    // true into "true".
                    if ("true".equals(json.optString("result"))) {
                        sp.edit().putString(PREF_GETUI_CLIENT_ID, clientId).apply();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return formatJSON;
            }

            @Override
            public void onMyError(VolleyError error) {
                // Nothing is stored on failure, so the next call with this id posts it again.
                Log.e(TAG, "client id upload failed: " + error);
            }
        };
        VolleyRequestUtil.RequestPost(appContext, url, REQUEST_TAG, params, listener, false);
    }
}
