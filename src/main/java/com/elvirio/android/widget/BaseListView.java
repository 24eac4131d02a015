/*
 * A LinearLayout that wraps an inflated XListView and a loading panel, and switches between
 * loading, list and failure states. It listens to the XListView's pull gestures: each gesture
 * stops the list's indicators, and load-more also raises the page counter before forwarding to a
 * BaseListListener. The owner then calls one of the requestServer methods. Their replies come back
 * through onListViewResponse, tagged TYPE_LOAD_REFRESH or TYPE_LOAD_MORE. pageSize is shared
 * state: onLoadMore raises it, the paging request sends it, and a failed paging request lowers it
 * again.
 */
package com.elvirio.android.widget;

import android.content.Context;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.widget.mlistview.XListView;
import com.elvirio.android.xkpsdriver.TDApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带加载状态的下拉刷新列表
 */
public class BaseListView extends LinearLayout implements XListView.IXListViewListener {
	private View baseListView;
	private XListView lv_listview;
	private ProgressBar pb_loading;
	private TextView tv_loading;
	private LinearLayout ll_loading;
	// 统计翻页值，从1开始
	private int pageSize = 1;
	private Context mContext;
	/**
	 * Holds the more-pages flag from the last paging reply, and also sets whether pull-to-load
	 * stays enabled.
	 */
	private boolean isMore = false;
	public static final int TYPE_LOAD_MORE = 101;
	public static final int TYPE_LOAD_REFRESH = 102;
	private BaseListListener baseListListener;
	/**
	 * Set to 200 and never changed here; it is passed to the listener as Code.
	 */
	int requestCode = 200;

	public BaseListView(Context ctx, AttributeSet attr) {
		super(ctx, attr);
		initView(ctx);
	}

	public BaseListView(Context ctx) {
		super(ctx);
		initView(ctx);

	}

	private void initView(Context ctx) {
		mContext = ctx;

		// The view is inflated without a parent, so it has no layout params until addView supplies
		// them.
		baseListView = LayoutInflater.from(ctx).inflate(
				R.layout.base_listview, null);
		pb_loading = (ProgressBar) baseListView.findViewById(R.id.pb_loading);
		tv_loading = (TextView) baseListView.findViewById(R.id.tv_loading);
		lv_listview = (XListView) baseListView.findViewById(R.id.lv_listview);

		ll_loading = (LinearLayout) baseListView.findViewById(R.id.ll_loading);

		lv_listview.setXListViewListener(this);
		addView(baseListView);
		// This must follow addView, because getLayoutParams is null before then; forcing
		// MATCH_PARENT replaces the LinearLayout's default params.
		baseListView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
		baseListView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		baseListView.requestLayout();

	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onitemClickListener) {
		lv_listview.setOnItemClickListener(onitemClickListener);
	}
	/**
	 * 请求服务器列表
	 * 
	 * @param baseurl
	 */
	public void requestServer(String baseurl) {
		TDApplication appInfo = (TDApplication) mContext
				.getApplicationContext();
		final StringBuilder url = new StringBuilder(appInfo.getAppConfigInfo()
				.getApplicationUrl());
		// baseurl must already contain a query, because "&imei=" is appended directly; for example
		// "/m/list?type=1" gives <base>/m/list?type=1&imei=<imei>.
		url.append(baseurl);
		url.append("&imei=");

		url.append(StringUtil.isNull(appInfo.getImei())
				? SharedPreferencesUtil.getString(mContext, "save_imei", "") : appInfo.getImei());
		Log.e("下拉刷新", url + "");
		VolleyRequestUtil.RequestGet(mContext, url.toString(), "more",
				new VolleyListenerInterface(mContext,
						VolleyListenerInterface.mListener,
						VolleyListenerInterface.mErrorListener) {
					private JSONObject json;

					@Override
					public String onMySuccess(String result) {
						result = StringUtil.formatJSON(result);
						try {
							json = new JSONObject(result);
							Log.e("下拉刷新", json + "");
							// getString throws when result is absent, which skips the listener, so
							// such replies are only logged.
							json.getString("result");
							if (baseListListener != null) {
								baseListListener.onListViewResponse(
										requestCode, TYPE_LOAD_REFRESH, json);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						return result;
					}

					@Override
					public void onMyError(VolleyError error) {
						// The listener is not called on a network error; only a toast is shown.
						ToastUtil.showShort(mContext, "连接服务器失败");

					}
				}, false);
	}
	/**
	 * 请求服务器列表
	 * 
	 * @param baseurl
	 * @param key
	 * @param moreKey
	 */
	public void requestServer(String baseurl,String key,String moreKey) {

			// The request does nothing while no adapter is set, for example after setListLoading
			// has cleared it.
			if (lv_listview.getAdapter() == null) {
				return;
			}
		TDApplication appInfo = (TDApplication) mContext
				.getApplicationContext();
		final StringBuilder url = new StringBuilder(appInfo.getAppConfigInfo()
				.getApplicationUrl());

		url.append(baseurl);
		// Picks the separator: with key page and pageSize 2, "/list" becomes "/list?page=2&imei=…"
		// and "/list?t=1" becomes "/list?t=1&page=2&imei=…".
		if (url.indexOf("?") > 0) {
			url.append("&");

		} else {
			url.append("?");

		}
		url.append(key);
		url.append("=");
		url.append(pageSize);
		url.append("&imei=");

		url.append(StringUtil.isNull(appInfo.getImei())
				? SharedPreferencesUtil.getString(mContext, "save_imei", "") : appInfo.getImei());
		Log.e("= 通知翻页=", url + "");
		VolleyRequestUtil.RequestGet(mContext, url.toString(), "more",
				new VolleyListenerInterface(mContext,
						VolleyListenerInterface.mListener,
						VolleyListenerInterface.mErrorListener) {
					private JSONObject json;

					@Override
					public String onMySuccess(String result) {
						result = StringUtil.formatJSON(result);

						try {
							json = new JSONObject(result);
							Log.e("= 通知翻页==", "" + json);
							// A missing result jumps to the catch block and leaves isMore and the
							// load-more setting unchanged.
							json.getString("result");

							// optBoolean gives false when moreKey is absent, which turns
							// pull-to-load off.
							isMore = json.optBoolean(moreKey);
							lv_listview.setPullLoadEnable(isMore);

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// This runs even after a parse failure, and json is then null if the
						// JSONObject constructor threw, so the listener must handle a null json.
						if (baseListListener != null) {
							baseListListener.onListViewResponse(requestCode,
									TYPE_LOAD_MORE, json);
						}
						return result;
					}

					@Override
					public void onMyError(VolleyError error) {
						// Reverts the increment made in onLoadMore, so the next attempt asks for
						// the same page.
						pageSize--;
						DialogUtil
								.showToast(
										mContext,
										"查询记录失败，请稍后重试");

					}
				}, false);
	}

	/**
	 * Stops both the refresh and the load-more indicators before any request is made.
	 */
	private void onLoad() {
		lv_listview.stopRefresh();
		lv_listview.stopLoadMore();
		lv_listview.setRefreshTime("刚刚");
	}

	public void setListLoading() {
		// Clearing the adapter also blocks the paging requestServer until setListAdapter is
		// called.
		lv_listview.setAdapter(null);
		lv_listview.setVisibility(View.GONE);
		ll_loading.setVisibility(View.VISIBLE);
		pb_loading.setVisibility(View.VISIBLE);
		tv_loading.setVisibility(View.VISIBLE);
		tv_loading.setText(mContext.getString(R.string.txt_loading));

	}

	public void setListAdapter(BaseAdapter adapter) {
		lv_listview.setAdapter(adapter);
		lv_listview.setVisibility(View.VISIBLE);
		ll_loading.setVisibility(View.GONE);

	}

	/**
	 * do 4 fail.
	 * 
	 */
	public void do4Fail(String msg) {
		// Unlike setListLoading, this hides the progress bar and shows only the message text.
		lv_listview.setVisibility(View.GONE);
		pb_loading.setVisibility(View.GONE);
		tv_loading.setVisibility(View.VISIBLE);
		ll_loading.setVisibility(View.VISIBLE);
		tv_loading.setText(msg);

	}

	public XListView getListView() {
		return lv_listview;
	}

	@Override
	public void onRefresh() {
		onLoad();
		if (baseListListener != null) {
			baseListListener.onRefresh();
		}
	}

	@Override
	public void onLoadMore() {
		onLoad();
		// Incremented before forwarding, so the listener's paging request asks for the next page;
		// starting from 1, the first load-more requests page 2.
		pageSize++;
		if (baseListListener != null) {
			baseListListener.onLoadMore();
		}

	}

	public void setBaseListListener(BaseListListener baseListListener) {
		this.baseListListener = baseListListener;
	}

	public interface BaseListListener {
		public void onRefresh();

		public void onLoadMore();

		/**
		 * Code is requestCode, and type is TYPE_LOAD_REFRESH or TYPE_LOAD_MORE depending on which
		 * requestServer call answered.
		 */
		public void onListViewResponse(int Code, int type, JSONObject json);

	}

}
