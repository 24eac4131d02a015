/*
 * Shows one shop's order list and courier statistics on two switchable tabs, using a server at the
 * app's configured base URL. Each network method attaches the device IMEI, sends the request
 * through VolleyRequestUtil, and turns the JSON reply into a Message posted to mHandler, whose
 * switch then updates the views. Order rows come from orderData2 into orderList and are drawn by
 * MonitorAdapter, whose row buttons dispatch, send back, push or recall an order. Courier rows
 * come from numSuccess2 into list and are drawn by NumAdapter, whose dialog changes a courier's
 * status. The shared fields orderStatus, pageIndex, totalPage and isOrder tie the spinner, paging
 * buttons, search box and onResume to one order query, and the three platform lists loaded at
 * start feed the push dialog.
 */
package com.elvirio.android.activity.more;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.pojo.MonitorDriver;
import com.elvirio.android.pojo.MonitorOrder;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.KeyboardStateObserver;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.widget.AlwaysMarqueeTextView;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店详情
 */
@SuppressWarnings("deprecation")
public class OrderMonitorDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Compared with the reply's "result" string in every success callback; any other value takes
	 * the failure branch.
	 */
	private String TAG_TRUE 								= "true";
	private String TAG_FALSE 								= "false";

	private ListView lv_omd_order,lv_omd_num;
	private TextView tv_omd_order,tv_omd_num,
			tv_omd_up,tv_omd_down,tv_omd_page;
	/**
	 * datasS is filled row by row in orderSuccess, with ORDER_LENGTH columns per row.
	 */
	private String[][] datasS,datasN;
	private SearchView sv_omd_search;
	private RelativeLayout rl_omd_order;
	
	private MonitorAdapter adapter;
	private NumAdapter numAdapter;
	private LinearLayout ll_ms_select;
	/**
	 * Intent extra key for the shop id that onCreate reads into shopId; callers must put the id
	 * under this key.
	 */
	public static final String SHOP_ID_TAG = "orderIdTag"; // 用于定义和获取Intent中传递的参数
	/**
	 * Intent extra key for the statistics date that setMonitorDriver sends as countDate.
	 */
	public static final String DATE_TAG = "dateTag"; // 用于定义和获取Intent中传递的参数
	private Spinner sp_omd_order;
	private ArrayAdapter<String> arrOrderAdapter;
	/**
	 * Order filter sent to the server. The spinner sets it to position + 1, so the first item
	 * gives 1 and the second gives 2. MonitorAdapter also reads it to choose the row button's
	 * label and action. It stays 0 until the spinner reports a selection.
	 */
	protected int orderStatus;
	private String shopId = "";//用于判断任务来自哪个customer
	private String date = ""; //统计日期
	/**
	 * isHeadmanShow and isHeadman come from intent extras and go unchanged into every order query
	 * URL.
	 */
	private String isHeadmanShow;
	private String isHeadman;

	/**************第三方平台相关变量*************************/
	private List<String> platformName                        =  new ArrayList<String>();
	/**
	 * plaformId, platformName and platformCanPush are parallel lists: index i in each describes
	 * the same platform, and the push dialog uses the clicked index in all three.
	 */
	private List<String> plaformId                           =  new ArrayList<String>(); //第三方平台id
	/**
	 * Total page count from the latest order reply, kept as a string. The next-page button refuses
	 * to page while StringUtil.isNull reports it unset.
	 */
	private String totalPage;//总页数
	/**
	 * Per-platform flag. The value "0" makes the push dialog show a not-open toast instead of a
	 * confirm dialog.
	 */
	private List<String> platformCanPush                     =  new ArrayList<String>(); //平台是否可以推送


	@Override
	protected int getResourceIdContentView() { return R.layout.activity_order_monitor_details; }// 获取内容视图布局id
	@Override
	protected int getResourceIdTitle() { return R.string.str_order_monitor; } //获取activity标题文字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// shopId serves as the customer id in the order, statistics and platform requests.
		shopId = intent.getStringExtra(SHOP_ID_TAG);
		date = intent.getStringExtra(DATE_TAG);
		isHeadmanShow = intent.getStringExtra("isHeadmanShow");
		isHeadman = intent.getStringExtra("isHeadman"); //是否是门店负责人
		// initContainer must run before the lines below, because it binds the views they configure
		// and registers the click and search listeners.
		initContainer(); //初始化标签容器
		//调整TextView（订单,骑手统计）的选中状态
		tv_omd_order.setSelected(true); //初始选中订单
		// The order tab starts selected. The search listener checks tv_omd_num's selected state to
		// choose between local courier filtering and a server order search.
		tv_omd_num.setSelected(false);
		// Spinner items in order; positions 0 and 1 become orderStatus 1 and 2 in the listener
		// below.
		String[] str = {"未接单","配送中"};
		lv_omd_num.setVisibility(View.GONE);
		//初始化spinner
		arrOrderAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, str);
		// 设置下拉列表的风格
		arrOrderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_omd_order.setAdapter(arrOrderAdapter);
		// Selecting a spinner item reloads orders from page 1 under the new status. This includes
		// the initial selection that Spinner reports after its adapter is set.
		sp_omd_order
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
											   int position, long arg3) {
						tv_omd_num.setSelected(false);
						// Disables the courier tab until the order reply arrives; orderData2 or an
						// order failure case in mHandler enables both tabs again.
						tv_omd_num.setEnabled(false);
						tv_omd_up.setEnabled(true);//恢复上下页显示的按钮
						tv_omd_down.setEnabled(true);
						lv_omd_num.setVisibility(View.GONE);
						// 查询语句根据用户查询的选择布置
						orderStatus = position +1;
						// A new status restarts paging at page 1 and unlocks the next-page button,
						// which the last-page branch of onClick may have locked.
						pageIndex = 1;
						tv_omd_down.setClickable(true);
                        getCustomerOrder(shopId,orderStatus,pageIndex,sv_omd_search.getQuery().toString());
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		// The platform lists load only here. Push buttons read them later, so until this reply
		// arrives the push dialog finds no platforms.
		getThirdPlatforList(shopId); //获取第三方平台列表

		// 监听键盘状态，编辑时无焦点
		KeyboardStateObserver.getKeyboardStateObserver(OrderMonitorDetailsActivity.this)
				.setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {

			@Override
			public void onKeyboardShow() { }
			@Override
			public void onKeyboardHide() {
				// Clearing focus when the keyboard hides stops the SearchView from keeping focus
				// after typing.
				sv_omd_search.clearFocus();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only while the order tab is active. It recomputes the status from the spinner as
		// position + 1 and keeps the current page and search text. This also refreshes the list on
		// return from the dispatch screen that a row's assign button starts.
		if (isOrder == true){
			int i = sp_omd_order.getSelectedItemPosition()+1;
			getCustomerOrder(shopId,i,pageIndex,sv_omd_search.getQuery().toString());
		}
	}


	/**
	 * Column count of each datasS row; reply rows handled by orderSuccess must hold at most this
	 * many values.
	 */
	private final int ORDER_LENGTH=8;//表格纵向长度，即数据的数量
	private final int NUM_LENGTH=3;//表格纵向长度，即数据的数量
	/**
	 * Holds the single parsed MonitorDriver of the latest statistics reply; numSuccess2 clears it
	 * and refills it.
	 */
	List<MonitorDriver> driversList = new ArrayList<MonitorDriver>();
	/**
	 * True while the order tab is shown. onResume reloads orders only in this state, and the
	 * courier tab sets it to false.
	 */
	private boolean isOrder =true;

	/**
	 * Message codes for mHandler. Each request callback posts one of them, and handleMessage
	 * switches on it to pick the view update.
	 */
	private final int SUCCESS_SHOW=0;//成功加载数据
	private final int SUCCESS_DRIVER_SHOW=1;//司机统计成功
	private final int FAIL=2;//失败
	private final int SUCCESS_ORDER=3;//加载订单数据成功
	private final int FAIL_ORDER=4;
	private final int PUSH_THIRD_PLATFORM_SUCCESS=21;//推送订单数据成功
	private final int PUSH_THIRD_PLATFORM_FAIL=22;//推送订单数据失败
	private final int GET_THIRD_PLATFORM_LIST_SUCCESS=23;//获取平台列表成功
	private final int GET_THIRD_PLATFORM_LIST_FAIL=24;//获取平台列表失败
	private final int SET_DRIVER_STATUS_SUCCESS=25;//设置平台驾驶员状态成功
	private final int SET_DRIVER_STATUS_FAIL=26;//设置平台驾驶员状态失败
	private final int FAIL_REQUEST = 11; //服务器加载失败
	private final int BACK_ORDER_SUCCESS = 5;// 退回成功
	private final int BACK_ORDER_FAIL = 6;// 退回失败

	private List<List<String>> list = new ArrayList<List<String>>();
	private Gson gson = new Gson();
	/**
	 * Created during field setup on the activity's thread, so posted Messages are handled on that
	 * thread's looper and may touch views.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				// FAIL, FAIL_ORDER and BACK_ORDER_FAIL show the server's msg text when it is
				// present, or a generic load-failure toast when it is not. They then enable both
				// tabs, which a tab click or spinner change disabled.
				case FAIL:
					String string = (String)msg.obj;
					if (StringUtil.isNull(string)){
						ToastUtil.showShort(OrderMonitorDetailsActivity.this,"服务器加载失败……");
					}else {
						ToastUtil.showShort(OrderMonitorDetailsActivity.this,string);
					}
					tv_omd_order.setEnabled(true);
					tv_omd_num.setEnabled(true);
					break;
				// Posted on parse errors and network errors with no message object, so only the
				// generic toast is shown.
				case FAIL_REQUEST:
					ToastUtil.showShort(OrderMonitorDetailsActivity.this,"服务器加载失败……");
					tv_omd_order.setEnabled(true);
					tv_omd_num.setEnabled(true);
					break;

				// SUCCESS_SHOW carries a parsed JSONObject for orderSuccess. SUCCESS_ORDER carries
				// the raw JSON string, which orderData2 parses with Gson.
				case SUCCESS_SHOW:
					JSONObject json = (JSONObject)msg.obj;
					orderSuccess(json);
					break;
				case SUCCESS_ORDER:
					String strr = (String)msg.obj;
					orderData2(strr);
					break;
				case SUCCESS_DRIVER_SHOW://司机统计数据
					String str_driver = (String)msg.obj;
					// The raw statistics JSON goes to numSuccess2, which rebuilds list and the
					// courier adapter.
					numSuccess2(str_driver);
					break;
				case FAIL_ORDER:
					String str_fail = (String)msg.obj;
					if (StringUtil.isNull(str_fail)){
						ToastUtil.showShort(OrderMonitorDetailsActivity.this,"服务器加载失败……");
					}else {
						ToastUtil.showShort(OrderMonitorDetailsActivity.this,str_fail);
					}
					tv_omd_order.setEnabled(true);
					tv_omd_num.setEnabled(true);
					break;
				// Shows the server's msg. A reply without msg makes getString throw inside the
				// try, which skips only the toast; the reload below still runs.
				case PUSH_THIRD_PLATFORM_SUCCESS:
					JSONObject objectPush = (JSONObject)msg.obj;
					try {
						String log = objectPush.getString("msg");
						Toast.makeText(OrderMonitorDetailsActivity.this, log, Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// After a push or recall succeeds, the list reloads the page, status and search
					// text that are shown.
					getCustomerOrder(shopId,orderStatus,pageIndex,sv_omd_search.getQuery().toString());
					break;
				// The obj here is the server's msg string. Fetch and parse failures of the push
				// request post FAIL instead, so this case sees only replies whose result was not
				// "true".
				case PUSH_THIRD_PLATFORM_FAIL:
					String pushD = (String)msg.obj;
					Toast.makeText(OrderMonitorDetailsActivity.this, pushD, Toast.LENGTH_SHORT).show();
					break;
				case GET_THIRD_PLATFORM_LIST_SUCCESS:
					JSONObject objectThird = (JSONObject)msg.obj;
					showThirdList(objectThird);
					break;
				// After a failed platform-list load the three platform lists stay empty, so the
				// push buttons later report that no platform is available.
				case GET_THIRD_PLATFORM_LIST_FAIL:

					break;
				// After a status change succeeds, refresh is set so numSuccess2 reuses the
				// existing NumAdapter, and the statistics reload for the same shop and date.
				case SET_DRIVER_STATUS_SUCCESS:
					JSONObject objectSet = (JSONObject)msg.obj;
					try {
						String log = objectSet.getString("msg");
						Toast.makeText(OrderMonitorDetailsActivity.this, log, Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					refresh = true; //统计列表置换时刷新
					setMonitorDriver(shopId,date);
					break;
				case SET_DRIVER_STATUS_FAIL:
					String str_status_fail = (String)msg.obj;
					Toast.makeText(OrderMonitorDetailsActivity.this, str_status_fail, Toast.LENGTH_SHORT).show();
					break;
				case BACK_ORDER_SUCCESS:
					JSONObject objectStr = (JSONObject)msg.obj;
					// optString gives an empty string when msg is absent, so the toast shows empty
					// text instead of throwing.
					String strMsg = objectStr.optString("msg");
					Toast.makeText(OrderMonitorDetailsActivity.this, strMsg, Toast.LENGTH_LONG).show();
					// After a send-back succeeds, the list reloads the page, status and search text
					// that are shown.
					getCustomerOrder(shopId,orderStatus,pageIndex,sv_omd_search.getQuery().toString());
					break;
				case BACK_ORDER_FAIL:
					String strF = (String)msg.obj;
					if (StringUtil.isNull(strF)){
						ToastUtil.showShort(OrderMonitorDetailsActivity.this,"服务器加载失败……");
					}else {
						ToastUtil.showShort(OrderMonitorDetailsActivity.this,strF);
					}
					tv_omd_order.setEnabled(true);
					tv_omd_num.setEnabled(true);
					break;

			}
			// Returning false lets the Handler's own handleMessage run after this callback; this
			// Handler is a plain instance, whose handleMessage does nothing.
			return false;
		}
	});


	/*  纵向动态添加  */
	private List<List<String>> orderList = new ArrayList<List<String>>();

	/**
	 * Holds the one MonitorOrder parsed from the latest reply; orderData2 clears it and reads
	 * element 0.
	 */
	List<MonitorOrder> montiorOrderList = new ArrayList<MonitorOrder>();
	/**
	 * Current page number, starting at 1. Paging, search, push and send-back reloads all request
	 * this page.
	 */
	private int pageIndex = 1; //上下页变量
	/**
	 * When true, numSuccess2 notifies the existing NumAdapter instead of creating a new one. Only
	 * a successful courier status change sets it.
	 */
	private boolean refresh = false; //统计列表置换时刷新
	/**
	 * 加载门店任务
	 * @param customerId
	 * @param orderStatus
	 * @param pageIndex
	 * @param searchContent
	 */
	private void getCustomerOrder(String customerId, int orderStatus, int pageIndex,String searchContent) {
		// With no network this shows a toast and returns, sending no request and posting no
		// Message to mHandler.
		if (!ManagerUtil.checkNetState(OrderMonitorDetailsActivity.this)) {
			DialogUtil.showToast(OrderMonitorDetailsActivity.this, "请检查网络连接是否正常");
			return;
		}

		// The base URL comes from the application's config, and each request appends its own path
		// to it.
		String applicationUrl = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
		StringBuffer sb = new StringBuffer(applicationUrl);
		sb.append("/m/dispatch/unassign");
		TDApplication app = (TDApplication) getApplication();

		// Uses the IMEI from ManagerUtil when StringUtil.isNull accepts it as set, and otherwise
		// the one held in TDApplication. Every request in this activity repeats this choice.
		if (StringUtil.isNull(ManagerUtil.getIMEI(OrderMonitorDetailsActivity.this))) {
			sb.append("?imei=");
			sb.append(app.getImei());
		} else {
			sb.append("?imei=");
			sb.append(ManagerUtil.getIMEI(OrderMonitorDetailsActivity.this));
		}
		sb.append("&customerId=");
		sb.append(customerId);
		sb.append("&orderStatus=");
		sb.append(orderStatus);
		sb.append("&pageIndex=");
		sb.append(pageIndex);
		sb.append("&isHeadman=");
		sb.append(isHeadman);
		sb.append("&isHeadmanShow="); sb.append(isHeadmanShow);
		// Only the search text is URL-encoded, because it is free user input; for example, "a b"
		// is sent as "a%20b". The other values are appended as they are.
		sb.append("&searchContent="); sb.append(Uri.encode(searchContent));
		Log.e("门店订单sb",sb+"");
		// The reply is handled in onMySuccess or onMyError below, and both of them only post
		// Messages to mHandler.
		VolleyRequestUtil.RequestGet(OrderMonitorDetailsActivity.this, sb.toString(), "ordermonitororder", new VolleyListenerInterface(OrderMonitorDetailsActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {


			@Override
			public String onMySuccess(String result) {
				// formatJSON runs on the raw body before parsing. A body that is still not a JSON
				// object throws and becomes FAIL_REQUEST.
				String str = StringUtil.formatJSON(result);
				Log.e("门店订单str",str+"");
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(str);
					// getString throws when result is missing, which also lands in the
					// FAIL_REQUEST branch.
					String s = jsonObject.getString("result");
					String msg = jsonObject.optString("msg");

					if (TAG_TRUE.equals(s)) {
						Message message = new Message();
						message.what = SUCCESS_ORDER;
						// The whole JSON string is passed on, because orderData2 parses it again
						// with Gson into MonitorOrder.
						message.obj = str;
						mHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = FAIL_ORDER;
						message.obj = msg;
						mHandler.sendMessage(message);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// 解析失败
					mHandler.sendEmptyMessage(FAIL_REQUEST);
				}
			    return null;
			}

			@Override
			public void onMyError(VolleyError error) {
				mHandler.sendEmptyMessage(FAIL_REQUEST);
			}
		}, false);
	}

	/**
	 * 加载门店骑手统计
	 * @param customerId
	 * @param countDate
	 */
	private void setMonitorDriver(String customerId, String countDate) {
		if (!ManagerUtil.checkNetState(OrderMonitorDetailsActivity.this)) {
			DialogUtil.showToast(OrderMonitorDetailsActivity.this, "请检查网络连接是否正常");
			return;
		}

		String applicationUrl = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
		StringBuffer sb = new StringBuffer(applicationUrl);
		sb.append("/m/ordersControl/showOrders");
		// Here the shop id is a path segment rather than a query parameter, giving a path of the
		// form showOrders/{customerId}/edit.
		sb.append("/" + customerId);
		sb.append("/edit");
		TDApplication app = (TDApplication) getApplication();

		if (StringUtil.isNull(ManagerUtil.getIMEI(OrderMonitorDetailsActivity.this))) {
			sb.append("?imei=");
			sb.append(app.getImei());
		} else {
			sb.append("?imei=");
			sb.append(ManagerUtil.getIMEI(OrderMonitorDetailsActivity.this));
		}
		sb.append("&countDate=");
		// countDate is the date extra from the intent, sent as given.
		sb.append(countDate);
		Log.e("骑手统计",sb+"");
		VolleyRequestUtil.RequestGet(OrderMonitorDetailsActivity.this, sb.toString(), "drivercount", new VolleyListenerInterface(OrderMonitorDetailsActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

			@Override
			public String onMySuccess(String result) {
				String str = StringUtil.formatJSON(result);
				Log.e("骑手统计",str+"");
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(str);
					String s = jsonObject.getString("result");
					String msg = jsonObject.optString("msg");

					// A result of "true" posts the raw string for numSuccess2; otherwise FAIL
					// carries the server's msg.
					if (TAG_TRUE.equals(s)) {
						Message message = new Message();
						message.what = SUCCESS_DRIVER_SHOW;
						message.obj = str;
						mHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = FAIL;
						message.obj = msg;
						mHandler.sendMessage(message);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// 解析失败
					mHandler.sendEmptyMessage(FAIL_REQUEST);
				}
			    return null;
			}

			@Override
			public void onMyError(VolleyError error) {
				mHandler.sendEmptyMessage(FAIL_REQUEST);
			}
		}, false);
	}


	/**订单列表项的视图缓存**/
	private class ViewHolder {
		/**
		 * Holds one order row's child views so that a recycled row skips the findViewById calls.
		 * MonitorAdapter fills it once for each inflated view.
		 */
		ImageView iv_mo_item_dai;
		TextView tv_mo_item_driver, tv_mo_item_direction;
		LinearLayout ll_mo_item_driver_name;
		TextView tv_mo_item_wen,tv_mo_item_driver_name,tv_mo_item_da,tv_mo_item_yu,tv_mo_item_push;
		TextView tv_mo_item_driver_trance,tv_mo_item_driver_zhipai,tv_mo_item_goods,tv_mo_item_end,tv_mo_item_time;
		AlwaysMarqueeTextView tv_mo_item_start,tv_mo_item_plan_send_time;

	}
	/**
	 * 【说明】：初始化控件
	 */
	private void initContainer() {
		// Binds every view this activity uses. The fields stay null until this runs, which is why
		// onCreate calls it before touching them.
		ll_ms_select = (LinearLayout) findViewById(R.id.ll_ms_select);
		tv_omd_order = (TextView) findViewById(R.id.tv_omd_order);
		tv_omd_num = (TextView) findViewById(R.id.tv_omd_num);
		lv_omd_order = (ListView) findViewById(R.id.lv_omd_order);
		lv_omd_num = (ListView) findViewById(R.id.lv_omd_num);
		sv_omd_search = (SearchView) findViewById(R.id.sv_omd_search);
		rl_omd_order = (RelativeLayout) findViewById(R.id.rl_omd_order);
		sp_omd_order = (Spinner) findViewById(R.id.sp_omd_order);
		tv_omd_up = (TextView) findViewById(R.id.tv_omd_up); //上页
		tv_omd_down = (TextView) findViewById(R.id.tv_omd_down); //下页
		tv_omd_page = (TextView) findViewById(R.id.tv_omd_page);//显示当前页数

		tv_omd_order.setOnClickListener(this);
		tv_omd_num.setOnClickListener(this);
		tv_omd_up.setOnClickListener(this);
		tv_omd_down.setOnClickListener(this);
		// Text filtering on the courier list lets setFilterText reach NumAdapter's Filter, since
		// NumAdapter implements Filterable.
		lv_omd_num.setTextFilterEnabled(true);

		// Submit and text-change run the same logic. On the courier tab they filter locally.
		// Otherwise each call sends a server order search with the current status and page, so
		// every keystroke issues a request.
		sv_omd_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {
				// tv_omd_num's selected state marks the courier tab; onClick keeps it in sync, and
				// the spinner listener clears it.
				if(tv_omd_num.isSelected()){
					if (TextUtils.isEmpty(s)) {
						/* 清除ListView的过滤 */
						lv_omd_num.clearTextFilter();
					} else {
						// 使用用户输入的内容对ListView的列表项进行过滤
						lv_omd_num.setFilterText(s);
					}

				}else {
					if (TextUtils.isEmpty(s)) {
						// An empty query is sent as an empty string, which drops the search term
						// from the server query.
						getCustomerOrder(shopId, orderStatus, pageIndex, "");
					}else {
						getCustomerOrder(shopId, orderStatus, pageIndex, s);
					}
				}

				// Returning false leaves the event to SearchView's default handling.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String s) {
				if(tv_omd_num.isSelected()){
					if (TextUtils.isEmpty(s)) {
						/* 清除ListView的过滤 */
						lv_omd_num.clearTextFilter();
					} else {
						// 使用用户输入的内容对ListView的列表项进行过滤
						lv_omd_num.setFilterText(s);
					}

				}else {
					if (TextUtils.isEmpty(s)) {
						getCustomerOrder(shopId, orderStatus, pageIndex, "");
					}else {
						getCustomerOrder(shopId, orderStatus, pageIndex, s);
					}
				}
				return false;
			}
		});
		// Keeps the search field expanded instead of collapsing it to an icon.
		sv_omd_search.setIconifiedByDefault(false); //搜索框长驻开启
		ll_ms_select.setVisibility(View.VISIBLE);
	}

	private MonitorDriver monitorDriver;

	/**
	 * 成功加载之后处理显示各门店的数据情况
	 *
	 */
	private void orderSuccess(JSONObject obj){
		// Expects ordersList to be an array of arrays. A JSON null cell, whose string form is
		// "null", is stored as "--".
		try {
			String msg=obj.optString("msg");
			JSONArray jsonArray = obj.getJSONArray("ordersList");
			int length= jsonArray.length();
			if (length == 0){//暂时没有待接或进行中订单
				ToastUtil.showShort(OrderMonitorDetailsActivity.this,"目前没有待接或进行中的订单");
				lv_omd_order.setVisibility(View.GONE);

			}else {
				// Sized from the reply: length rows of ORDER_LENGTH columns, so three orders give
				// a 3 by 8 grid.
				datasS=new String[length][ORDER_LENGTH];
				for (int i = 0; i < length; i++) {
					JSONArray tempjson=jsonArray.optJSONArray(i);
					int lengt=tempjson.length();
					for (int j = 0; j < lengt; j++) {
						if ("null".equals(""+tempjson.get(j)))
						{datasS[i][j] ="--";
						}else {datasS[i][j]=tempjson.getString(j);
						}
					}
				}
				lv_omd_order.setAdapter(adapter);
				lv_omd_order.setVisibility(View.VISIBLE);
			}
			tv_omd_order.setEnabled(true);
			tv_omd_num.setEnabled(true);

		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON error posts FAIL with no object, so the handler shows the generic message and
			// enables the tabs.
			mHandler.sendEmptyMessage(FAIL);
		}
	}

	/**
	 * Both branches clear montiorOrderList, and orderList is cleared whenever it has rows, so each
	 * reply replaces the old data rather than adding to it.
	 */
	private void orderData2(String json) {
		if (orderList.size() == 0) {
			montiorOrderList.clear();
		} else {
			orderList.clear();
			montiorOrderList.clear();
		}
		// Gson maps the whole reply into one MonitorOrder. Its order rows are lists of strings,
		// which MonitorAdapter reads by position.
		MonitorOrder m = gson.fromJson(json, MonitorOrder.class);
		montiorOrderList.add(m);
		orderList.addAll(montiorOrderList.get(0).getLstOrderInfos());
		// Stored as a string for the next-page check; for example, a total of 4 becomes "4".
		totalPage = String.valueOf(m.getTotalPage()); //设置总页数
		if (orderList.size() == 0) {
			ToastUtil.showShort(this, "目前没有待接或进行中的订单");
			// With no rows, the old adapter, which was built on orderList (now empty), is notified
			// before the list is hidden.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			lv_omd_order.setVisibility(View.GONE);
		} else {
			// A new adapter wraps orderList each time, so its Filter's backup list is the fresh
			// data.
			adapter = new MonitorAdapter(this, orderList);
			lv_omd_order.setAdapter(adapter);
			lv_omd_order.setVisibility(View.VISIBLE);
		}
		tv_omd_order.setEnabled(true);
		tv_omd_num.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_omd_up: //上页
				// Going back always re-arms the next-page button, which the last-page branch may
				// have locked.
				tv_omd_down.setClickable(true);
				if (pageIndex <= 1) {
					Toast.makeText(OrderMonitorDetailsActivity.this, "这已经是第一页了", Toast.LENGTH_SHORT).show();
				} else {
					pageIndex--;
					getCustomerOrder(shopId,orderStatus,pageIndex,sv_omd_search.getQuery().toString());
				}
				break;

			case R.id.tv_omd_down: //下页
				// Only orderData2 sets totalPage, so paging forward before the first order reply
				// shows an error toast.
				if (StringUtil.isNull(totalPage)){
					ToastUtil.showShort(OrderMonitorDetailsActivity.this,"当前页面数据异常，请重新进入该页面");
					return;
				}
				// Worked case with totalPage "3": at pageIndex 3 the increment gives 4, which
				// fails the check. The toast shows, pageIndex returns to 3, and the button is
				// locked. At pageIndex 2 it becomes 3 and page 3 loads.
				int a = Integer.parseInt(totalPage); //总页数
				pageIndex++;
				if (pageIndex <= a) {
					getCustomerOrder(shopId,orderStatus,pageIndex,sv_omd_search.getQuery().toString());
				} else {
					Toast.makeText(OrderMonitorDetailsActivity.this, "这已经是最后一页了", Toast.LENGTH_LONG).show();
					pageIndex--;
					tv_omd_down.setClickable(false); //锁定下页按钮
				}
				break;

			case R.id.tv_omd_order://订单
				// Both tabs stay disabled until orderData2 or an order failure case in mHandler
				// enables them, so a second tap cannot start another load meanwhile.
				tv_omd_order.setSelected(true);
				tv_omd_num.setSelected(false);
				tv_omd_order.setEnabled(false);
				tv_omd_num.setEnabled(false);
				lv_omd_num.setVisibility(View.GONE);
				// Paging is re-enabled here because the courier tab disables it.
				tv_omd_up.setEnabled(true);
				tv_omd_down.setEnabled(true);
				isOrder = true;
				// Reloads with the kept status, page and search text.
				getCustomerOrder(shopId,orderStatus,pageIndex,sv_omd_search.getQuery().toString());
				break;
			case R.id.tv_omd_num://骑手统计

				tv_omd_order.setSelected(false);
				tv_omd_num.setSelected(true);
				tv_omd_order.setEnabled(false);
				tv_omd_num.setEnabled(false);
				// The order list is hidden at once; the courier list appears when numSuccess2
				// builds its adapter.
				lv_omd_order.setVisibility(View.GONE);
				setMonitorDriver(shopId,date);
				tv_omd_up.setEnabled(false);
				tv_omd_down.setEnabled(false);
				tv_omd_num.setTextColor(Color.WHITE);
				// Setting isOrder to false stops onResume from reloading orders while the courier
				// tab is shown.
				isOrder =false;
				break;
		}
	}


	/**
	 * 获取当前门店可以设置的第三方平台列表
	 * @param customerId
	 */
	private void getThirdPlatforList(String customerId){
		// With no network the platform lists stay empty for the life of this screen, because
		// onCreate is the only caller of this method.
		if (!ManagerUtil.checkNetState(OrderMonitorDetailsActivity.this)) {
			DialogUtil.showToast(OrderMonitorDetailsActivity.this, "请检查网络连接是否正常");
			return;
		}

		String applicationUrl = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
		StringBuffer sb = new StringBuffer(applicationUrl);
		// Same path as pushOrderToThirdPlatform, but this is a GET with the IMEI and customerId in
		// the query, while the push sends a POST body.
		sb.append("/m/overflow/operation");
		Log.e("第三方列表sb",sb+"");

		TDApplication app = (TDApplication) getApplication();
		HashMap<String,String> map = new HashMap<String,String>();
		if (StringUtil.isNull(ManagerUtil.getIMEI(OrderMonitorDetailsActivity.this))) {
			sb.append("?imei=");
			sb.append(app.getImei());
		} else {
			sb.append("?imei=");
			sb.append(ManagerUtil.getIMEI(OrderMonitorDetailsActivity.this));
		}
		sb.append("&customerId=");
		// Reads the shopId field rather than the customerId parameter. onCreate passes shopId, so
		// both hold the same value.
		sb.append(shopId);
		VolleyRequestUtil.RequestGet(OrderMonitorDetailsActivity.this, sb.toString(), "getthirdplatform", new VolleyListenerInterface(OrderMonitorDetailsActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

			@Override
			public String onMySuccess(String result) {
				String str = StringUtil.formatJSON(result);
				Log.e("第三方列表str",str+"");
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(str);
					// optString turns a missing result into an empty string, which takes the
					// failure branch instead of throwing.
					String s = jsonObject.optString("result");
					String msg = jsonObject.optString("msg");

					if (TAG_TRUE.equals(s)) {
						Message message = new Message();
						message.what = GET_THIRD_PLATFORM_LIST_SUCCESS;
						// The parsed JSONObject itself is posted, and showThirdList reads its data
						// array.
						message.obj = jsonObject;
						mHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = GET_THIRD_PLATFORM_LIST_FAIL;
						message.obj = msg;
						mHandler.sendMessage(message);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// 解析失败
					mHandler.sendEmptyMessage(FAIL_REQUEST);
				}
			    return null;
			}

			@Override
			public void onMyError(VolleyError error) {
				mHandler.sendEmptyMessage(FAIL_REQUEST);
			}
		}, false);

	}


	/**
	 *
	 * 向第三方平台推送相应订单
	 */
	private void pushOrderToThirdPlatform(String orderId,String platform,String operation){
		if (!ManagerUtil.checkNetState(OrderMonitorDetailsActivity.this)) {
			DialogUtil.showToast(OrderMonitorDetailsActivity.this, "请检查网络连接是否正常");
			return;
		}

		String applicationUrl = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
		StringBuffer sb = new StringBuffer(applicationUrl);
		sb.append("/m/overflow/operation");

		TDApplication app = (TDApplication) getApplication();
		// Parameters go in a POST body map rather than the URL, and the IMEI is sent under the key
		// driverImei.
		Map<String,String> map = new HashMap<String,String>();
		if (StringUtil.isNull(ManagerUtil.getIMEI(OrderMonitorDetailsActivity.this))) {
			map.put("driverImei", app.getImei());
			Log.e("推送订单至第三方sb", sb + ",driverImei=" + app.getImei() + ",orderId=" + orderId + ",platform=" + platform + ",operation=" + operation);
		} else {
			map.put("driverImei" , ManagerUtil.getIMEI(OrderMonitorDetailsActivity.this));
			Log.e("推送订单至第三方sb", sb + ",driverImei=" + ManagerUtil.getIMEI(OrderMonitorDetailsActivity.this) + ",orderId=" + orderId + ",platform=" + platform + ",operation=" + operation);
		}
		map.put("orderId" , orderId);
		map.put("platform" , platform);
		// operation is "push" or "cancel", chosen by the row's push or recall dialog.
		map.put("operation" , operation);



		VolleyRequestUtil.RequestPost(OrderMonitorDetailsActivity.this,sb.toString(), "pushthird",map ,new VolleyListenerInterface(OrderMonitorDetailsActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

			@Override
			public String onMySuccess(String result) {
				String str = StringUtil.formatJSON(result);
				Log.e("推送订单至第三方str",str+"");
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(str);
					String s = jsonObject.optString("result");
					String msg = jsonObject.optString("msg");

					// Success posts the JSONObject so the handler can toast its msg and reload the
					// orders; failure posts the msg string.
					if (TAG_TRUE.equals(s)) {
						Message message = new Message();
						message.what = PUSH_THIRD_PLATFORM_SUCCESS;
						message.obj = jsonObject;
						mHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = PUSH_THIRD_PLATFORM_FAIL;
						message.obj = msg;
						mHandler.sendMessage(message);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// 解析失败
					mHandler.sendEmptyMessage(FAIL);

				}
			    return null;
			}

			@Override
			public void onMyError(VolleyError error) {
				// Network errors post FAIL with no object, which shows the generic message and
				// enables both tabs.
				mHandler.sendEmptyMessage(FAIL);
			}
		}, false);

	}

	/**
	 * 设置司机状态
	 *
	 */
	private void setDriverStatus(String exchange,String driverId){
		if (!ManagerUtil.checkNetState(OrderMonitorDetailsActivity.this)) {
			DialogUtil.showToast(OrderMonitorDetailsActivity.this, "请检查网络连接是否正常");
			return;
		}

		String applicationUrl = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
		StringBuffer sb = new StringBuffer(applicationUrl);
		// Status changes go to a separate path under showOrders, with driverImei as the key for
		// the device IMEI.
		sb.append("/m/ordersControl/showOrders/new");

		TDApplication app = (TDApplication) getApplication();
		if (StringUtil.isNull(ManagerUtil.getIMEI(OrderMonitorDetailsActivity.this))) {
			sb.append("?driverImei=");
			sb.append(app.getImei());
		} else {
			sb.append("?driverImei=");
			sb.append(ManagerUtil.getIMEI(OrderMonitorDetailsActivity.this));
		}



		// exchange is "0", "3" or "2", taken from NumAdapter's dialog, and driverId is field 4 of
		// the courier row.
		sb.append("&exchangeStauts=");
		sb.append(exchange);
		sb.append("&driverId=");
		sb.append(driverId);
		Log.e("设置骑手状态sb",sb+"");
		VolleyRequestUtil.RequestGet(OrderMonitorDetailsActivity.this, sb.toString(), "setdriverstatus", new VolleyListenerInterface(OrderMonitorDetailsActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

			@Override
			public String onMySuccess(String result) {
				String str = StringUtil.formatJSON(result);
				Log.e("设置骑手状态str",str+"");
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(str);
					String s = jsonObject.getString("result");
					String msg = jsonObject.optString("msg");

					if (TAG_TRUE.equals(s)) {
						Message message = new Message();
						message.what = SET_DRIVER_STATUS_SUCCESS;
						message.obj = jsonObject;
						mHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = SET_DRIVER_STATUS_FAIL;
						message.obj = msg;
						mHandler.sendMessage(message);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// 解析失败
					mHandler.sendEmptyMessage(SET_DRIVER_STATUS_FAIL);

				}
			    return null;
			}

			@Override
			public void onMyError(VolleyError error) {
				// Network errors and parse errors both post SET_DRIVER_STATUS_FAIL with no object.
				mHandler.sendEmptyMessage(SET_DRIVER_STATUS_FAIL);
			}
		}, false);




	}

	/**
	 * 成功加载司机统计数据
	 *
	 * @param json
	 */
	private void numSuccess2(String json) {
		// Both branches do the same clearing, so list and driversList always start empty before
		// the new reply is added.
		if (list.size() == 0) {
			list.clear();
			driversList.clear();
		} else {
			list.clear();
			driversList.clear();
		}

		// Gson maps the reply to one MonitorDriver, whose rows are string lists that NumAdapter
		// reads by position.
		MonitorDriver m = gson.fromJson(json, MonitorDriver.class);
		driversList.add(m);
		list.addAll(driversList.get(0).getOrdersAndDrivers());
		if (list.size()  == 0) {
			ToastUtil.showShort(this,"目前该门店没有快递员");
			lv_omd_num.setVisibility(View.GONE);
		}else {
			// list is the same object on every reply, and NumAdapter's backup list points to it.
			// Notifying the existing adapter after a status change therefore shows the refilled
			// rows without setting a new adapter.
			if (refresh){  //刷新容器
				if (numAdapter != null){
					numAdapter.notifyDataSetChanged();
				}else {
					numAdapter = new NumAdapter(this, list);
					lv_omd_num.setAdapter(numAdapter);
					lv_omd_num.setVisibility(View.VISIBLE);
				}
			}else {
				numAdapter = new NumAdapter(this, list);
				lv_omd_num.setAdapter(numAdapter);
				lv_omd_num.setVisibility(View.VISIBLE);
			}

			// While the search box is visible, resubmitting the current query runs
			// onQueryTextSubmit again. On the courier tab this reapplies the text filter to the
			// new rows, so a typed name stays applied after a reload.
			if (sv_omd_search.getVisibility() != View.GONE){   //加载数据后重新查询sv_omd_search
				if (sv_omd_search.getVisibility() == View.VISIBLE){
					sv_omd_search.setQuery(sv_omd_search.getQuery(),true);
				}
			}
		}
		tv_omd_order.setEnabled(true);
		tv_omd_num.setEnabled(true);
	}

	/**用Filterable实现列表数据的过滤，过滤器中存放所有数据的List **/
	private class NumAdapter extends BaseAdapter implements Filterable {
		private LayoutInflater inflater;
		/**
		 * dataList is what the list shows and may be replaced by a filtered subset. backDataList
		 * keeps the list passed in, the activity's list field, so the filter always searches every
		 * courier.
		 */
		private List<List<String>> dataList,backDataList;
		private Integer index = -1;
		private Context context;

		public NumAdapter(Context context, List<List<String>> dataList) {
			this.context = context;
			this.dataList = dataList;
			this.backDataList = dataList;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return dataList.size() == 0 ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int i) {
			return dataList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			// A new row view and holder are made on every call, and the view argument is not
			// reused, so no state carries over between rows.
			NumViewHolder holder2 = new NumViewHolder();
			View inflate = inflater.inflate(R.layout.item_monitor_details_right_layout, viewGroup,false);
			holder2.tv_md_item_driver = (TextView) inflate.findViewById(R.id.tv_md_item_driver);
			holder2.tv_md_item_zh_num = (TextView) inflate.findViewById(R.id.tv_md_item_zh_num);
			holder2.tv_md_item_yi_num = (TextView) inflate.findViewById(R.id.tv_md_item_yi_num);
			holder2.tv_md_offline_busy = (AlwaysMarqueeTextView) inflate.findViewById(R.id.tv_md_offline_busy);
			// Field 5 is divided by 60 with integer division and the result is shown as minutes:
			// "650" gives 10 and "599" gives 9. The field must parse as an integer.
			Integer offline_time=Integer.parseInt(dataList.get(position).get(5))/60;
			// The busy duration is read from the last field of the row, whatever the row's length.
			int size = dataList.get(position).size()-1;
			Integer busy_time=Integer.parseInt(dataList.get(position).get(size))/60; //忙碌时间

			// Field 3 is the courier state: "0" is drawn as offline and "3" as busy. Offline or
			// busy for 10 or more shows the duration, in red for offline or the busy color for
			// busy. Any other state draws the name in black.
			if("0".equals(dataList.get(position).get(3))){          //离线状态
				holder2.tv_md_item_driver.setTextColor(ContextCompat.getColor(OrderMonitorDetailsActivity.this, R.color.colorDarkGreen));
				if (offline_time>=10){
					holder2.tv_md_item_driver.setText(dataList.get(position).get(0));
					holder2.tv_md_offline_busy.setText("（离线"+offline_time+"分钟）");
					holder2.tv_md_offline_busy.setTextColor(ContextCompat.getColor(OrderMonitorDetailsActivity.this, R.color.red));
					holder2.tv_md_offline_busy.setVisibility(View.VISIBLE);
					holder2.tv_md_item_driver.setTextColor(ContextCompat.getColor(OrderMonitorDetailsActivity.this, R.color.red));
				}else {
					holder2.tv_md_item_driver.setText(dataList.get(position).get(0));
				}
			}else if ("3".equals(dataList.get(position).get(3))){ //繁忙状态
				holder2.tv_md_item_driver.setTextColor(ContextCompat.getColor(OrderMonitorDetailsActivity.this, R.color.monitor_busy));
				if (busy_time>=10){
					holder2.tv_md_item_driver.setText(dataList.get(position).get(0));
					holder2.tv_md_offline_busy.setText("（忙碌"+busy_time+"分钟）");
					holder2.tv_md_offline_busy.setTextColor(ContextCompat.getColor(OrderMonitorDetailsActivity.this, R.color.monitor_busy));
					holder2.tv_md_offline_busy.setVisibility(View.VISIBLE);
					holder2.tv_md_offline_busy.setTextColor(ContextCompat.getColor(OrderMonitorDetailsActivity.this, R.color.monitor_busy));
				}else {
					holder2.tv_md_item_driver.setText(dataList.get(position).get(0));
				}
			}else {
				holder2.tv_md_item_driver.setTextColor(ContextCompat.getColor(OrderMonitorDetailsActivity.this, R.color.black));
				holder2.tv_md_item_driver.setText(dataList.get(position).get(0));
			}

			holder2.tv_md_item_zh_num.setText(dataList.get(position).get(2));
			holder2.tv_md_item_yi_num.setText(dataList.get(position).get(1));
			// Dialog choices in order; the confirm handler below maps their index to status codes.
			final String[] array = new String[] { "开工", "忙碌", "收工" };

			holder2.tv_md_item_driver.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
							OrderMonitorDetailsActivity.this);
					alertBuilder.setIcon(R.drawable.icon);
					alertBuilder.setTitle("请选择");

					alertBuilder.setItems(array, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							DialogUtil.dialogMessage(OrderMonitorDetailsActivity.this,
									OrderMonitorDetailsActivity.this.getString(R.string.prompt_title),
									"确定执行该操作吗？",
									"确定",
									OrderMonitorDetailsActivity.this.getString(R.string.alert_cancel),
									"",
									new DialogUtil.DialogOnClickListener() {
										@Override
										public void onDialogClick(DialogInterface dialog, int which2, int button_tag) {
											switch (button_tag) {
												case -5: //确定

													// The row needs at least five fields so that field
													// 4, the driver id, exists. Choice 0 sends "0",
													// choice 1 sends "3" and choice 2 sends "2".
													if (dataList.get(position).size()-1 >= 4){
														String driverId  = dataList.get(position).get(4);
														if (which == 0){
															setDriverStatus("0",driverId);//开工
														}else if (which == 1){
															setDriverStatus("3",driverId);//忙碌
														}else if (which == 2){
															setDriverStatus("2",driverId);//收工
														}
													}

													break;
											}
										}
									});
						}
					});
					alertBuilder.show();
				}
			});
			return inflate;
		}
		/**
		 * Built once and reused, so repeated setFilterText calls share one Filter.
		 */
		orderFilter mFilter;
		@Override
		public Filter getFilter() {
			if (mFilter == null) {
				mFilter = new orderFilter();
			}
			return mFilter;
		}


		/** 实现Filterable，需要重写getFilter方法*/
		class orderFilter extends Filter {
			/*    每当用户输入筛选的关键字之后，都会执行Filter类的performFiltering方法
			 用户输入的关键字都保存在参数CharSequence constraint中*/
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// Empty text restores the full backup list.
				if (TextUtils.isEmpty(constraint)) {
					results.values = backDataList;
					results.count = backDataList.size();
				}else{
					/* 用来保存过滤后的数据 */
					List<List<String>> newData = new ArrayList<List<String>>();
					for (int i = 0; i < backDataList.size(); i++) {
						// Matches by substring of field 0, the displayed courier name, and
						// String.contains is case-sensitive.
						if (backDataList.get(i).get(0).contains(constraint)) {
							//contains()方法用来判断是否包含括号内的字符串
							newData.add(backDataList.get(i));
							results.values = newData;
							results.count = newData.size();
						}else {
							results.values = newData;
							results.count = newData.size();
						}
					}
				}
				return results;
			}
			/* 执行完performFiltering()方法后会接着执行Filer类的publishResults方法将过滤后的数据传递给适配器的数据源 */
			@Override
			protected void publishResults(CharSequence constraint,
										  FilterResults results) {
				// 通过notifyDataSetChanged()方法通知变化更新界面上的项
				dataList = (List<List<String>>) results.values;
				// A non-empty result refreshes the rows, and an empty one invalidates the list.
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}

	}


	/**
	 * Holds one courier row's views; NumAdapter fills a new one for each row it inflates.
	 */
	private class NumViewHolder{
		TextView tv_md_item_driver, tv_md_item_zh_num, tv_md_item_yi_num;
		AlwaysMarqueeTextView tv_md_offline_busy; //md_item_driver 如果为离线或忙碌状态则要显示该时间
	}
	/****************************************************************显示获取的第三方配送平台列表***************************************************************************************************/
	/**
	 * 显示获取的第三方配送平台列表
	 */
	private void showThirdList(JSONObject object){
		// Appends to the three parallel platform lists. It runs only from the platform-list
		// success case, so the lists fill once per screen.
		JSONArray jsonArray = object.optJSONArray("data");
		int length = jsonArray.length();
		if (length>0){

			for (int i = 0; i < length; i++) {
				JSONObject object1 = jsonArray.optJSONObject(i);
				try {
					// All three getString calls come before any add, so an entry missing a key is
					// skipped entirely and the lists keep equal lengths.
					String name = object1.getString("name");
					String id = object1.getString("id");
					String start = object1.getString("start");
					platformName.add(name);
					plaformId.add(id);
					platformCanPush.add(start);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}


		}
	}
	/**适配器类（MonitorAdapter）**/
	private class MonitorAdapter extends BaseAdapter implements Filterable {
		private Context context;
		private LayoutInflater inflater;
		/**
		 * backDataList keeps the list passed in, orderList, while the Filter may swap
		 * dataAdapterList for a subset.
		 */
		private List<List<String>> dataAdapterList,backDataList;
		private Integer index = -1;


		public MonitorAdapter(Context context, List<List<String>> dataAdapterList) {
			this.context = context;
			this.dataAdapterList = dataAdapterList;
			this.backDataList = dataAdapterList;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return dataAdapterList.size() == 0 ? 0 : dataAdapterList.size();
		}

		@Override
		public Object getItem(int i) {
			return dataAdapterList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {


			ViewHolder holder;
			// Inflates only when no recycled view is given; otherwise it reuses the holder stored
			// in the view's tag. Because of this, every label and visibility below must be set for
			// each row.
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(
						R.layout.item_monitor_details_left_layout,
						viewGroup, false);

				holder.iv_mo_item_dai = (ImageView) view.findViewById(R.id.iv_mo_item_dai);
				holder.ll_mo_item_driver_name = (LinearLayout) view.findViewById(R.id.ll_mo_item_driver_name);
				holder.tv_mo_item_start = (AlwaysMarqueeTextView) view.findViewById(R.id.tv_mo_item_start);
				holder.tv_mo_item_end = (TextView) view.findViewById(R.id.tv_mo_item_end);
				holder.tv_mo_item_driver = (TextView) view.findViewById(R.id.tv_mo_item_driver);
				holder.tv_mo_item_goods = (TextView) view.findViewById(R.id.tv_mo_item_goods);
				holder.tv_mo_item_time = (TextView) view.findViewById(R.id.tv_mo_item_time);
				holder.tv_mo_item_driver_name = (TextView) view.findViewById(R.id.tv_mo_item_driver_name);
				holder.tv_mo_item_driver_trance = (TextView) view.findViewById(R.id.tv_mo_item_driver_trance);
				holder.tv_mo_item_driver_zhipai = (TextView) view.findViewById(R.id.tv_mo_item_driver_zhipai);

				holder.tv_mo_item_da = (TextView) view.findViewById(R.id.tv_mo_item_da);
				holder.tv_mo_item_yu = (TextView) view.findViewById(R.id.tv_mo_item_yu);
				holder.tv_mo_item_wen = (TextView) view.findViewById(R.id.tv_mo_item_wen);
				holder.tv_mo_item_push = (TextView) view.findViewById(R.id.tv_mo_item_push);
				holder.tv_mo_item_direction = (TextView) view.findViewById(R.id.tv_mo_item_direction);
				holder.tv_mo_item_plan_send_time = (AlwaysMarqueeTextView) view.findViewById(R.id.tv_mo_item_plan_send_time);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}



			holder.ll_mo_item_driver_name.setVisibility(View.VISIBLE);
			// The row button label follows orderStatus: 1 gives assign and 2 gives send-back,
			// matching the click handler further down.
			if (orderStatus == 1){
				holder.tv_mo_item_driver.setText("指派");
			}else if (orderStatus == 2){
				holder.tv_mo_item_driver.setText("退回");
			}

			if("0".equals(dataAdapterList.get(position).get(15))){//为0时隐藏指派或退回按钮
				holder.tv_mo_item_driver.setVisibility(View.GONE);
			}
			else {
				holder.tv_mo_item_driver.setVisibility(View.VISIBLE);
			}
			// The three checks below run in order, and the last one, on field 16, decides the push
			// button's visibility. Fields 9 and 17 change it only in between, and field 17 picks
			// the label. For example, field 17 "1" with field 16 "1" shows a visible recall
			// button.
			if (StringUtil.isNull(dataAdapterList.get(position).get(9))){//未分派时才显示推送按钮
				holder.tv_mo_item_push.setVisibility(View.GONE);
			}
			else if ("未分派".equals(dataAdapterList.get(position).get(9)) || "".equals(dataAdapterList.get(position).get(9)) ){
				holder.tv_mo_item_push.setVisibility(View.VISIBLE);
			}
			else {
				holder.tv_mo_item_push.setVisibility(View.GONE);
			}

			//第三方推送状态
			if (!StringUtil.isNull(dataAdapterList.get(position).get(17))){
				if ("1".equals(dataAdapterList.get(position).get(17))){
					holder.tv_mo_item_push.setVisibility(View.VISIBLE);
					holder.tv_mo_item_push.setText("第三方撤回");
				}else {
					holder.tv_mo_item_push.setVisibility(View.VISIBLE);
					holder.tv_mo_item_push.setText("推送第三方");
				}
			}

			if (StringUtil.isNull(dataAdapterList.get(position).get(16))){//是否允许推送第三方
				holder.tv_mo_item_push.setVisibility(View.GONE);
			}else if ("1".equals(dataAdapterList.get(position).get(16))){
				holder.tv_mo_item_push.setVisibility(View.VISIBLE);
			}else {
				holder.tv_mo_item_push.setVisibility(View.GONE);
			}


			holder.tv_mo_item_driver.toString();
			// Fields 5 and 6 fill the start and end views, and field 7 fills the goods view, with
			// an empty value shown as "--".
			holder.tv_mo_item_start.setText(dataAdapterList.get(position).get(5));
			holder.tv_mo_item_end.setText(dataAdapterList.get(position).get(6));
			String goods = StringUtil.isNull(dataAdapterList.get(position).get(7))?"--":dataAdapterList.get(position).get(7);
			holder.tv_mo_item_goods.setText(goods);
			// Field 4 must have at least 19 characters, and only the first 19 are shown; a
			// 23-character value shows its first 19.
			String date = dataAdapterList.get(position).get(4).substring(0,19);
				holder.tv_mo_item_time.setText("  "+date);
			if (StringUtil.isNull(dataAdapterList.get(position).get(20))){
				holder.tv_mo_item_direction.setText("");
			}else {
				holder.tv_mo_item_direction.setText(dataAdapterList.get(position).get(20));
			}
			// Fields 18 and 19 form the planned send time. With both present the text is field 19,
			// a dash, then field 18; with only field 18 present it is field 18 alone.
			String startSendTime = dataAdapterList.get(position).get(18);
			String endSendTime = dataAdapterList.get(position).get(19);
			if (StringUtil.isNull(startSendTime)){
				holder.tv_mo_item_plan_send_time.setText("");
			}else {
				int i = startSendTime.indexOf(' ');
				String substring = dataAdapterList.get(position).get(18);
				if (StringUtil.isNull(endSendTime)){
					holder.tv_mo_item_plan_send_time.setText(substring);
				}else {
					String substring2 = dataAdapterList.get(position).get(19);
					holder.tv_mo_item_plan_send_time.setText(substring2 + "-" + substring);
				}
			}
			holder.tv_mo_item_driver_name.setText(dataAdapterList.get(position).get(9)); //司机名字
			// The tags for fields 10 to 13 are shown or hidden here on every call, so a recycled
			// row keeps no tag from an earlier row.
			if (!"0".equals(dataAdapterList.get(position).get(10))){   //是否达
				holder.tv_mo_item_da.setVisibility(View.VISIBLE);
			} else {
				holder.tv_mo_item_da.setVisibility(View.GONE);
			}
			// Field 21 is the phone number dialed when the name is tapped; nothing happens when it
			// is empty.
			final String driverPhone = dataAdapterList.get(position).get(21);
			holder.tv_mo_item_driver_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!StringUtil.isNull(driverPhone)){
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverPhone));
						// ACTION_DIAL opens the dialer with the number filled in and does not
						// place the call itself.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			});

			if (!"0".equals(dataAdapterList.get(position).get(11))){   //是否预
				holder.tv_mo_item_yu.setVisibility(View.VISIBLE);
			} else {
				holder.tv_mo_item_yu.setVisibility(View.GONE);
			}
			if (!"0".equals(dataAdapterList.get(position).get(12))){   //是否指
				holder.tv_mo_item_driver_zhipai.setVisibility(View.VISIBLE);
			} else {
				holder.tv_mo_item_driver_zhipai.setVisibility(View.GONE);
			}
			// When field 13 is set, the view shows field 14 followed by the transferred-out label.
			if (!"0".equals(dataAdapterList.get(position).get(13))){   //是否转
				holder.tv_mo_item_driver_trance.setVisibility(View.VISIBLE);
				holder.tv_mo_item_driver_trance.setText(dataAdapterList.get(position).get(14)+"转出");
			} else {
				holder.tv_mo_item_driver_trance.setVisibility(View.GONE);
			}
			// Field 0 equal to "6" shows tv_mo_item_wen.
			if ("6".equals(dataAdapterList.get(position).get(0))){   //任务状态
				holder.tv_mo_item_wen.setVisibility(View.VISIBLE);
			} else {
				holder.tv_mo_item_wen.setVisibility(View.GONE);
			}
			holder.tv_mo_item_push.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					//解析获取到的字符串变量，转换为String数组
					final String[] platformNames = platformName.toArray(new String[platformName.size()]);

					// Field 17 "1" opens the recall flow, which sends operation "cancel"; any
					// other value opens the push flow, which sends "push".
					if("1".equals(dataAdapterList.get(position).get(17))){ //判断是操作是撤回还是推送
						if (platformName.size() > 0){  //有数据执行弹窗
							/**第三方撤回*/
							AlertDialog.Builder alertBuilder = new AlertDialog.Builder(OrderMonitorDetailsActivity.this);
							alertBuilder.setIcon(R.drawable.icon);
							alertBuilder.setTitle("请选择一个平台");
							alertBuilder.setItems(platformNames, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// which indexes the same position in platformCanPush and
									// plaformId, because showThirdList fills the three lists
									// together.
									if ("0".equals(platformCanPush.get(which))){
										Toast.makeText(OrderMonitorDetailsActivity.this, "改平台暂未开放", Toast.LENGTH_SHORT).show();
									}else {
										DialogUtil.dialogMessage(OrderMonitorDetailsActivity.this,
												OrderMonitorDetailsActivity.this.getString(R.string.prompt_title),
												"确定将该订单从第三方平台撤回吗？",
												"确定",
												OrderMonitorDetailsActivity.this.getString(R.string.alert_cancel),
												"",
												new DialogUtil.DialogOnClickListener() {
													@Override
													public void onDialogClick(DialogInterface dialog, int which2, int button_tag) {
														switch (button_tag) {
															// Only button tag -5, marked as confirm, sends the
															// request; other tags do nothing here.
															case -5: //确定
																// Field 1 of the row is the order id sent to the
																// server.
																String platformId = plaformId.get(which);
																String orderId = dataAdapterList.get(position).get(1);
																pushOrderToThirdPlatform(orderId ,platformId,"cancel" );

																break;
														}
													}
												});
									}
								}
							});
							alertBuilder.show();
						}else{
							Toast.makeText(OrderMonitorDetailsActivity.this, "没有可撤回的第三方平台", Toast.LENGTH_SHORT).show();
						}

					}else {
						/**推送到第三方*/
						if (platformName.size() > 0){  //有数据执行弹窗
							AlertDialog.Builder alertBuilder = new AlertDialog.Builder(OrderMonitorDetailsActivity.this);
							alertBuilder.setIcon(R.drawable.icon);
							alertBuilder.setTitle("请选择一个平台");
							alertBuilder.setItems(platformNames, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if ("0".equals(platformCanPush.get(which))){
										Toast.makeText(OrderMonitorDetailsActivity.this, "改平台暂未开放", Toast.LENGTH_SHORT).show();
									}else {
										DialogUtil.dialogMessage(OrderMonitorDetailsActivity.this,
												OrderMonitorDetailsActivity.this.getString(R.string.prompt_title),
												"确定将该订单推送至第三方平台吗？",
												"确定",
												OrderMonitorDetailsActivity.this.getString(R.string.alert_cancel),
												"",
												new DialogUtil.DialogOnClickListener() {
													@Override
													public void onDialogClick(DialogInterface dialog, int which2, int button_tag) {
														switch (button_tag) {
															case -5: //确定
																String platformId = plaformId.get(which);
																String orderId = dataAdapterList.get(position).get(1);
																pushOrderToThirdPlatform(orderId ,platformId,"push" );

																break;
														}
													}
												});
									}
								}
							});
							alertBuilder.show();
						}else {
							Toast.makeText(OrderMonitorDetailsActivity.this, "没有可推送的第三方平台", Toast.LENGTH_SHORT).show();
						}

					}


				}
			});

			holder.tv_mo_item_driver.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// orderStatus is read at click time rather than when the row was drawn, so it
					// follows the spinner's current choice.
					String orderId = dataAdapterList.get(position).get(1);
					if (orderStatus == 1){
						// Status 1 opens DispatchOrderActivity with the order id and shop id;
						// onResume reloads the list when the user returns.
						Intent intent=new Intent(OrderMonitorDetailsActivity.this, DispatchOrderActivity.class);  //待接单跳转指派页面
						intent.putExtra("orderId", orderId);
						intent.putExtra("customerId", shopId);
						startActivity(intent);
					}else if (orderStatus == 2){
						DialogUtil.dialogMessage(OrderMonitorDetailsActivity.this,
								OrderMonitorDetailsActivity.this.getString(R.string.prompt_title),
								"确定将该订单退回吗？",
								"确定",
								OrderMonitorDetailsActivity.this.getString(R.string.alert_cancel),
								"",
								new DialogUtil.DialogOnClickListener() {
									@Override
									public void onDialogClick(DialogInterface dialog, int which, int button_tag) {
										switch (button_tag) {
											case -5: //确定

												// Send-back uses field 2, the task id, not the order
												// id in field 1.
												String taskId = dataAdapterList.get(position).get(2);
												backOrder(taskId);

												break;
										}
									}
								});
					}
				}
			});

			return view;
		}

		/**
		 * Created lazily and reused; it searches fields 6, 7 and 9 of the full list.
		 */
		OrderMonitorFilter oMonitorFilter;
		@Override
		public Filter getFilter() {
			if (oMonitorFilter == null) {
				oMonitorFilter = new OrderMonitorFilter();
			}
			return oMonitorFilter;
		}


		/** 实现Filterable，需要重写getFilter方法*/
		class OrderMonitorFilter extends Filter {
			/*    每当用户输入筛选的关键字之后，都会执行Filter类的performFiltering方法
			 用户输入的关键字都保存在参数CharSequence constraint中*/
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				if (TextUtils.isEmpty(constraint)) {
					results.values = backDataList;
					results.count = backDataList.size();
				}else{
					/* 用来保存过滤后的数据 */
					List<List<String>> newData = new ArrayList<List<String>>();
					for (int i = 0; i < backDataList.size(); i++) {
						// A row matches when field 6, 7 or 9 contains the text, and each row is
						// added at most once because the else-if chain stops at the first match.
						if (backDataList.get(i).get(6).contains(constraint)) {
							//contains()方法用来判断是否包含括号内的字符串
							newData.add(backDataList.get(i));
							results.values = newData;
							results.count = newData.size();
						}else if (backDataList.get(i).get(7).contains(constraint)) {
							newData.add(backDataList.get(i));
							results.values = newData;
							results.count = newData.size();
						}else if (backDataList.get(i).get(9).contains(constraint)) {
							newData.add(backDataList.get(i));
							results.values = newData;
							results.count = newData.size();
						}else {
							results.values = newData;
							results.count = newData.size();
						}
					}
				}
				return results;
			}
			/* 执行完performFiltering()方法后会接着执行Filer类的publishResults方法将过滤后的数据传递给适配器的数据源 */
			@Override
			protected void publishResults(CharSequence constraint,
										  FilterResults results) {
				// 通过notifyDataSetChanged()方法通知变化更新界面上的项
				dataAdapterList = (List<List<String>>) results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}

	}

	/**
	 * 退回订单
	 */
	private void backOrder(String orderTaskId) {
		if (!ManagerUtil.checkNetState(OrderMonitorDetailsActivity.this)) {
			DialogUtil.showToast(OrderMonitorDetailsActivity.this, "请检查网络连接是否正常");
			return;
		}

		String applicationUrl = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
		StringBuffer sb = new StringBuffer(applicationUrl);
		// A GET request carrying the IMEI and the task id; the server's result decides between
		// BACK_ORDER_SUCCESS and BACK_ORDER_FAIL.
		sb.append("/m/dispatch/doBackOrder");

		TDApplication app = (TDApplication) getApplication();
		if (StringUtil.isNull(ManagerUtil.getIMEI(OrderMonitorDetailsActivity.this))) {
			sb.append("?imei=");
			sb.append(app.getImei());
		} else {
			sb.append("?imei=");
			sb.append(ManagerUtil.getIMEI(OrderMonitorDetailsActivity.this));
		}
		sb.append("&orderTaskId="); //任务ID
		sb.append(orderTaskId);

		Log.e("退回订单sb",sb+"");
		VolleyRequestUtil.RequestGet(OrderMonitorDetailsActivity.this, sb.toString(), "backorder", new VolleyListenerInterface(OrderMonitorDetailsActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {


			@Override
			public String onMySuccess(String result) {
				String str = StringUtil.formatJSON(result);
				Log.e("退回订单str",str+"");
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(str);
					String s = jsonObject.getString("result");
					String msg = jsonObject.optString("msg");

					if (TAG_TRUE.equals(s)) {
						Message message = new Message();
						message.what = BACK_ORDER_SUCCESS;
						// The JSONObject is posted so the handler can show its msg and reload the
						// current page.
						message.obj = jsonObject;
						mHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = BACK_ORDER_FAIL;
						message.obj = msg;
						mHandler.sendMessage(message);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// 解析失败
					mHandler.sendEmptyMessage(BACK_ORDER_FAIL);
				}
			    return null;
			}

			@Override
			public void onMyError(VolleyError error) {
				// Network errors, like parse errors above, post BACK_ORDER_FAIL with no object,
				// which gives the generic message and enables both tabs.
				mHandler.sendEmptyMessage(BACK_ORDER_FAIL);
			}
		}, false);
	}

}
