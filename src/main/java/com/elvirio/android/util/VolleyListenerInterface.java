/*
 * Adapts Volley's callbacks to two abstract hooks: a subclass implements onMySuccess and
 * onMyError, and responseListener and errorListener wrap them in new Volley listeners for a
 * request to use. The listener fields are static, so every instance and each call to these methods
 * overwrites the same shared pair.
 */
package com.elvirio.android.util;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 此类是自定义的volley监听接口
 *
 */
public abstract class VolleyListenerInterface {
	public Context mContext;
	public static Response.Listener<String> mListener;
	public static Response.ErrorListener mErrorListener;

	public VolleyListenerInterface(Context context, Response.Listener<String> listener,
                                   Response.ErrorListener errorListener)
	{
		this.mContext = context;
		this.mErrorListener = errorListener;
		this.mListener = listener;
	}

	public abstract String onMySuccess(String result);
	
	public abstract void onMyError(VolleyError error);
	
	/**
	 * 请求成功时监听
	 * @return
	 */
	public Response.Listener<String> responseListener() {
		// Replaces the static listener, including the one the constructor stored; the String
		// returned by onMySuccess is ignored.
		mListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				onMySuccess(response);
			}
		};
		return mListener;
	}

	/**
	 * 请求失败时调用
	 * @return
	 */
	public Response.ErrorListener errorListener() {
		mErrorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				onMyError(error);
			}
		};
		return mErrorListener;
	}

}
