/*
 * Builds Volley string requests for DELETE, GET and POST and queues them on the application-wide
 * queue from TDApplication. Each method first cancels queued requests with the same tag, so a
 * newer call with that tag supersedes an older one. It then sets a no-retry policy with a timeout
 * of sTimeOut milliseconds, or 2500 when bFastAlarm is true, and disables caching. The built
 * request is kept in the static stringRequest field, which each call overwrites.
 */
package com.elvirio.android.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.Map;

/**
 * 此类是用于Volley方式访问网络
 *
 */
public class VolleyRequestUtil {
    public static Context context;
    public static StringRequest stringRequest;
    public static JsonObjectRequest jsonObjectRequest;
    private static TDApplication ddsApp;
    /**
     * Default per-request timeout in milliseconds; it is public and non-final, so changing it
     * affects every later request.
     */
    public static int sTimeOut = 10000;

    public static void RequestDelete(Context context, String Url, String tag,
                                     final VolleyListenerInterface volleyListener,
                                     boolean bFastAlarm) {
        // A pending request with the same tag is dropped before the new one is queued, and Volley
        // delivers no callbacks for a cancelled request.
        TDApplication.getQueue().cancelAll(tag);
        //访问
        stringRequest = new StringRequest(Request.Method.DELETE, Url,
                volleyListener.responseListener(),
                volleyListener.errorListener());
        stringRequest.setTag(tag);

        int iTimeout = sTimeOut;
        if (bFastAlarm)
            iTimeout = 2500;

        // With zero retries and a 1.0 multiplier, the request fails after a single attempt, for
        // example after 10000 ms by default or 2500 ms in fast mode.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                iTimeout, 0, 1.0f);//timeout, retries, backoff multiplier
        stringRequest.setRetryPolicy(retryPolicy);

        stringRequest.setShouldCache(false);
        TDApplication.getQueue().add(stringRequest);
    }

    public static void RequestGet(Context context,
                                  String url,
                                  String tag,
                                  final VolleyListenerInterface volleyListener,
                                  boolean bFastAlarm) {
        TDApplication.getQueue().cancelAll(tag);
        stringRequest = new StringRequest(Request.Method.GET, url,
                volleyListener.responseListener(),
                volleyListener.errorListener());
        stringRequest.setTag(tag);

        int iTimeout = sTimeOut;
        if (bFastAlarm)
            iTimeout = 2500;

        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                iTimeout, 0, 1.0f);//timeout, retries, backoff multiplier
        stringRequest.setRetryPolicy(retryPolicy);
        stringRequest.setShouldCache(false);
        TDApplication.getQueue().add(stringRequest);
    }

    public static void RequestPost(Context context, String url, String tag,
                                   final Map<String, String> params,
                                   final VolleyListenerInterface volleyListener,
                                   boolean bFastAlarm) {
        // Throws ClassCastException if the application object is not a TDApplication.
        ddsApp = (TDApplication)context.getApplicationContext();
        TDApplication.getQueue().cancelAll(tag);
        stringRequest = new StringRequest(Request.Method.POST, url,
                volleyListener.responseListener(),
                volleyListener.errorListener())
        {
            // Volley calls getParams when it builds the POST body and form-encodes the caller's
            // map as it stands at that moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        stringRequest.setTag(tag);

        int iTimeout = sTimeOut;
        if (bFastAlarm)
            iTimeout = 2500;

        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                iTimeout, 0, 1.0f);//timeout, retries, backoff multiplier
        stringRequest.setRetryPolicy(retryPolicy);

        stringRequest.setShouldCache(false);
        TDApplication.getQueue().add(stringRequest);
    }
}
