/*
 * Shows a paged list of order-monitoring rows filtered by date, city and brand, and opens a
 * details screen for a tapped row. On create the date label is set to today, then a GET fetches
 * cities with nested brand lists. Choosing a city rebuilds the brand spinner, and choosing a brand
 * posts the date, city id, brand id, device IMEI and page number to the monitoring endpoint. Both
 * network callbacks only post Messages to mHandler, which parses the JSON and updates the views.
 * Refresh, paging, the date picker and the return from the details screen all reuse the same
 * request state: cityId, customerId, index and the text of tv_monitor_data.
 */
package com.elvirio.android.activity.more;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.widget.AlwaysMarqueeTextView;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时订单监控
 */

public class OrderMonitorActivity extends BaseActivity implements View.OnClickListener {
	// 界面显示部分 监控数据展示lv，屏幕顶部名字，顶部时间，上拉控制按钮
	private ListView lv_monitor_content;
	private Spinner sp_order_monitor_city;
	private Spinner sp_order_monitor_brand;
	private TextView tv_fun;
	private TextView tv_monitor_data;
	private TextView tv_om_up;
	private TextView tv_om_down;
	private RelativeLayout rl_monitor_date;

	/**
	 * City ids parallel to the city spinner entries, so spinner position i maps to
	 * brandIdList.get(i).
	 */
	private ArrayList<String> brandIdList;
	/**
	 * Brand ids for the currently selected city; index 0 is the "" placeholder that lines up with
	 * nameList's "请选择" entry, keeping both lists aligned with brand spinner positions.
	 */
	protected ArrayList<String> idList;
	protected ArrayList<String> nameList;
	/**
	 * Sent as brandId; it is "" while the placeholder entry is selected.
	 */
	protected String customerId;// 品牌id

	private ArrayAdapter<String> arrayCityAdapter;// 城市适配器
	protected ArrayAdapter<String> arrayBrandAdapter;// 品牌适配器

	/**
	 * Set from brandIdList each time a city is selected, before the brand selection triggers a
	 * data request.
	 */
	protected String cityId;// 城市id
	public static final String OM_SEARCH_TIME_TAG = "oms_time_tag";
	public static final String OM_SEARCH_TAG = "oms_search_tag";
	
	private SmartRefreshLayout srl_order_monitor;
	/**
	 * Set true by pull-to-refresh and never cleared here, so after the first pull every later data
	 * result also calls finishRefresh.
	 */
	private boolean isRefresh=false;
	
	// 获得当前年月日
	private int currentYear = 0;
	private int currentMonth = 0;
	private int currentDay = 0;

	/**
	 * Today's date as year-month-day, used as the initial label text and therefore as the first
	 * countDate sent.
	 */
	private String strCurrent = "";
	private final int ORDER_LENGTH_7=7;
	
	/**
	 * Current page, 1-based; a new brand selection or a refresh resets it to 1, and the prev/next
	 * buttons move it.
	 */
	int index = 1;// 页码数
	protected static final int MONITOR_DATA = 10;// 监控数据成功
	/**
	 * Message.what codes for mHandler: 0 and 2 come from the data request and from showSuccess; 1,
	 * 4 and 11 come from the city/brand request.
	 */
	private final int SUCCESS_SHOW_0 = 0;//加载成功
	private final int FAIL_2 = 2;// 加载失败
	private final int SUCCESS_SHOW_1 = 1;// 城市品牌加载成功
	private final int FAIL_4 = 4;// 加载失败
	private final int FAIL_REQUEST = 11;//网络异常

	//回退要用到的标签
	protected static final int BACK_DATA = 11;// 获取回退数据

	/**
	 * A cell whose text is "null", from a JSON null or the literal string, is stored as "0" so the
	 * count columns show a number.
	 */
	private static String NUM_TAG_NULL="null";
	private static String NUM_TAG_0="0";

	private MonitorAdapter adapter;

	// 获得当前日期对象
	Calendar calendar = Calendar.getInstance(Locale.CHINA);

	/**
	 * Parsed rows, indexed by list position; the adapter and the click handler both read it.
	 * Column 0 is shown as brand, column 1 is sent as the order id, and column 2 is shown as shop.
	 */
	private String[][] datasS;
	/**
	 * Taken from the last data response and passed unchanged to the details screen.
	 */
	private String isHeadman;
	/**
	 * Width of the first row of the last response, or 0 if it had none; a width of 9 switches both
	 * the item binding and the click handler to the nine-column layout.
	 */
	int arrayLength;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the view fields, so it has to run before the setText below and the listener setup,
		// which use those fields.
		initContainer();
		// 获得当前年月日
		currentYear = Calendar.getInstance().get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so March gives 2 and is shifted to 3 here.
		currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		strCurrent = currentYear + "-" + ManagerUtil.zeroNum(currentMonth) + "-" + ManagerUtil.zeroNum(currentDay);
		tv_monitor_data.setText(strCurrent);
		// Only the city/brand list is requested here; monitoring data is requested once a brand is
		// selected.
		setCityBrandData();
		sp_order_monitor_brand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the placeholder, so choosing it sends brandId "" and still issues
				// a request for page 1.
				customerId = idList.get(position);
				index = 1;
				setMonitorData(tv_monitor_data.getText().toString(), cityId, customerId, index);//监控接口
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		lv_monitor_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String date = tv_monitor_data.getText().toString();
				// Rows nine wide carry the dispatch-permission flag in column 8; narrower rows
				// carry it in column 7.
				if(arrayLength==9) {
					Intent intent = new Intent(OrderMonitorActivity.this, OrderMonitorDetailsActivity.class);
					intent.putExtra("orderIdTag", datasS[position][1]);
					intent.putExtra("dateTag", date);
					intent.putExtra("isHeadmanShow", datasS[position][8]);//后台是否设置可以调度的权限
					intent.putExtra("isHeadman", isHeadman);//调度人区域经理
					startActivityForResult(intent, BACK_DATA);
				}else{
					Intent intent = new Intent(OrderMonitorActivity.this, OrderMonitorDetailsActivity.class);
					intent.putExtra("orderIdTag", datasS[position][1]);
					intent.putExtra("dateTag", date);
					intent.putExtra("isHeadmanShow", datasS[position][7]);//后台是否设置可以调度的权限
					intent.putExtra("isHeadman", isHeadman);//调度人区域经理
					startActivityForResult(intent, BACK_DATA);
				}
			}
		});
	}
	/**
	 * 请求城市品牌数据
	 */
	private void setCityBrandData() {
		// Without a network the method returns before any request, so the spinners stay empty and
		// idList stays null.
		if (!ManagerUtil.checkNetState(this)) {
			DialogUtil.showToast(OrderMonitorActivity.this, "请检查网络连接是否正常");
			return;
		}
		String webHost = ((TDApplication) this.getApplicationContext()).getAppConfigInfo().getApplicationUrl();
		StringBuffer buffer = new StringBuffer(webHost);
		buffer.append("/m/viewDriverCityAndBrand/info");
		TDApplication app = (TDApplication) getApplication();
		// Falls back to the IMEI held by the application object when the device lookup yields
		// nothing.
		if (StringUtil.isNull(ManagerUtil.getIMEI(this))) {
			buffer.append("?imei=").append(app.getImei());
		} else {
			buffer.append("?imei=").append(ManagerUtil.getIMEI(this));
		}
		Log.e("城市品牌sb======", "" + buffer);
		VolleyRequestUtil.RequestGet(this, "" + buffer, "getormonitorbrand",
				new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
						VolleyListenerInterface.mErrorListener) {

					private JSONObject json;

					@Override
					public String onMySuccess(String result) {
						String str = StringUtil.formatJSON(result);
						Log.e("城市品牌str======", "" + str);
						try {
							json = new JSONObject(str);
							// getString throws when "result" is missing, sending this response to
							// FAIL_REQUEST instead of FAIL_4.
							String result_str = json.getString("result");
							String msg = json.optString("msg");
							Message msgs = new Message();
							// The result is compared as the string "true", so a boolean true in
							// the JSON also matches.
							if ("true".equals(result_str)) {
								msgs.what = SUCCESS_SHOW_1;
								msgs.obj = json;
							} else {
								msgs.what = FAIL_4;
								msgs.obj = msg;
							}
							// The callback only posts a Message; all view changes happen in
							// mHandler.
							mHandler.sendMessage(msgs);
						} catch (JSONException e) {
							e.printStackTrace();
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
	 * Posts the current filters as form fields to the monitoring endpoint and reports the outcome
	 * to mHandler as SUCCESS_SHOW_0 with the JSON, or FAIL_2.
	 */
	private void setMonitorData(String countDate, String cityId, String brandId, int pageNum) {
		if (!ManagerUtil.checkNetState(this)) {
			DialogUtil.showToast(OrderMonitorActivity.this, "请检查网络连接是否正常");
			return;
		}
		String webHost = ((TDApplication) this.getApplicationContext()).getAppConfigInfo().getApplicationUrl();
		StringBuffer buffer = new StringBuffer(webHost);
		buffer.append("/m/ordersControl/showOrders");
		TDApplication app = (TDApplication) getApplication();
		Map<String, String> map = new HashMap<String, String>();
		if (StringUtil.isNull(ManagerUtil.getIMEI(this))) {
			map.put("imei", app.getImei());
		} else {
			map.put("imei", ManagerUtil.getIMEI(this));
		}
		map.put("countDate", countDate);
		map.put("brandId", brandId);
		map.put("pageNo", "" + pageNum);
		map.put("cityId", cityId);
		Log.e("实时监控======", "" + buffer);
		VolleyRequestUtil.RequestPost(this, "" + buffer, "ordermoitordata", map,
				new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
						VolleyListenerInterface.mErrorListener) {

					@Override
					public String onMySuccess(String result) {
						String str = StringUtil.formatJSON(result);
						Log.e("实时监控======", "" + str);
						JSONObject json;
						try {
							json = new JSONObject(str);
							// optString yields "" for a missing "result", so that case falls into
							// the FAIL_2 branch below rather than throwing.
							String result_str = json.optString("result");
							String msg = json.optString("msg");
							Message msgs = new Message();
							if ("true".equals(result_str)) {
								msgs.what = SUCCESS_SHOW_0;
								msgs.obj = json;
							} else {
								msgs.what = FAIL_2;
								// The server's msg is not passed on; every unsuccessful result
								// shows this fixed text.
								msgs.obj = "目前还没有关联品牌或门店";
							}
							mHandler.sendMessage(msgs);
						} catch (JSONException e) {
							e.printStackTrace();
							// sendEmptyMessage leaves obj null, which the FAIL_2 case turns into
							// the generic load-failure toast.
							mHandler.sendEmptyMessage(FAIL_2);
						}
					    return null;
					}

					@Override
					public void onMyError(VolleyError error) {
						mHandler.sendEmptyMessage(FAIL_2);
					}
				}, false);

	}

	/**
	 * Handles results on the thread that created the activity. Returning false lets
	 * Handler.handleMessage run after the callback.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS_SHOW_0://监控数据接口
				// Ends the pull-to-refresh animation, whether the load came from a pull or from
				// paging.
				if(isRefresh){
					srl_order_monitor.finishRefresh();
				}
				JSONObject json = (JSONObject) msg.obj;
				showSuccess(json);
				lv_monitor_content.setVisibility(View.VISIBLE);
				// Next-page is re-enabled only after a successful load; FAIL_2 turns it off again.
				tv_om_down.setClickable(true);
				break;
			case SUCCESS_SHOW_1://城市品牌接口
				JSONObject brandObj = (JSONObject) msg.obj;
				showCityBrand(brandObj);
				break;
			case FAIL_2:
				if(isRefresh){
					srl_order_monitor.finishRefresh();
				}
				// obj is null when the failure was posted with sendEmptyMessage, so a generic
				// toast is shown instead of a message.
				String message = (String) msg.obj;
				if (StringUtil.isNull(message)) {
					ToastUtil.showShort(OrderMonitorActivity.this, "服务器加载失败……");
				} else {
					if (message.length() == 0 || TextUtils.isEmpty(message)) {
						ToastUtil.showShort(OrderMonitorActivity.this, "服务器加载失败……");
					} else {
						ToastUtil.showShort(OrderMonitorActivity.this, "" + message);
					}
				}
				lv_monitor_content.setVisibility(View.GONE);
				tv_om_down.setClickable(false);
				break;
			// A failed city/brand load only hides the list; no toast is shown.
			case FAIL_4:
				String sfs = (String) msg.obj;
				StringUtil.isNull(sfs);
				lv_monitor_content.setVisibility(View.GONE);
				break;
			case FAIL_REQUEST:
				lv_monitor_content.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Converts ordersControlData, an array of arrays, into datasS and installs a fresh adapter.
	 * Any JSON or index error is reported back through mHandler as FAIL_2.
	 */
	private void showSuccess(JSONObject json) {
		try {
			JSONArray jsonArr = json.getJSONArray("ordersControlData");
			isHeadman = json.optString("isHeadman");
			int length_1 = jsonArr.length();// 数据长度
			
			JSONArray jsonArr_1 = jsonArr.optJSONArray(0);
  		// The row width comes from row 0 only; every row is allocated with that width.
  		int length_2 = jsonArr_1 == null ? 0 : jsonArr_1.length();
  		arrayLength = length_2;
  		// With no rows an empty adapter and datasS replace the previous result, so the list and
  		// item clicks no longer show it.
  		if (length_1 == 0) {
  			ToastUtil.showShort(OrderMonitorActivity.this, "目前没有订单监控数据");
  			datasS = new String[0][0];
  			adapter = new MonitorAdapter(this, datasS);
  			lv_monitor_content.setAdapter(adapter);
  		} else {//处理监控数据
  			// For example, 3 rows of 9 values give a 3 by 9 array; a later row longer than row 0
  			// throws ArrayIndexOutOfBoundsException, which is caught below.
  			datasS = new String[length_1][length_2];
  			for (int i = 0; i < length_1; i++) {
  				JSONArray orderJson = jsonArr.optJSONArray(i);//数组中的每一个
  				int length_3 = orderJson.length();//数组中数据的长度
  				ArrayList<String> orderImages = new ArrayList<String>();
  				for (int j = 0; j < length_3; j++) {//数组转化成二维数组
  					// JSON null stringifies to "null", so a row such as ["A", null] becomes ["A",
  					// "0"].
  					String node = orderJson.get(j)+"";
  					if(NUM_TAG_NULL.equals(node)){
  						datasS[i][j] = NUM_TAG_0;
  					}else{
  						// getString turns numbers into text, so 5 is stored as "5".
  						datasS[i][j] = orderJson.getString(j);
  					}
  				}
  			}
  			adapter = new MonitorAdapter(this, datasS);
  			lv_monitor_content.setAdapter(adapter);
  		}
		} catch (JSONException e) {
			e.printStackTrace();
			// Failures reuse FAIL_2, which shows a toast, hides the list and disables next-page;
			// the previous adapter stays attached but hidden.
			mHandler.sendEmptyMessage(FAIL_2);
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(FAIL_2);
		}
	}

	/**
	 * Binds the views, wires clicks to onClick, and sets up pull-to-refresh to reload page 1 for
	 * the selected brand.
	 */
	private void initContainer() {
		lv_monitor_content = (ListView) findViewById(R.id.lv_monitor_content);
		tv_fun = (TextView) findViewById(R.id.tv_top_fun_name);
		sp_order_monitor_city = (Spinner) findViewById(R.id.sp_order_monitor_city);
		sp_order_monitor_brand = (Spinner) findViewById(R.id.sp_order_monitor_brand);
		srl_order_monitor = (SmartRefreshLayout) findViewById(R.id.srl_order_monitor);
		tv_monitor_data = (TextView) findViewById(R.id.tv_monitor_data);
		rl_monitor_date = (RelativeLayout) findViewById(R.id.rl_monitor_date);
		tv_om_up = (TextView) findViewById(R.id.tv_om_up);
		tv_om_down = (TextView) findViewById(R.id.tv_om_down);

		// The title bar's function text doubles as the search button.
		tv_fun.setText("搜索");
		tv_fun.setVisibility(View.VISIBLE);

		rl_monitor_date.setOnClickListener(this);
		tv_fun.setOnClickListener(this);
		tv_om_up.setOnClickListener(this);
		tv_om_down.setOnClickListener(this);
		
		srl_order_monitor.setRefreshHeader(new MaterialHeader(this));
		srl_order_monitor.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				isRefresh=true;
				// idList is null until a city has been selected, for example when the city/brand
				// request failed.
				if(idList!=null){
					if(idList.size()==0){
						ToastUtil.showShort(OrderMonitorActivity.this, "当前页面数据异常，请返回上一级页面重新打开该页面");
					}else{
						// Reads the brand id at the brand spinner's current position, which idList
						// keeps aligned because of its placeholder at index 0.
						customerId = idList.get(sp_order_monitor_brand.getSelectedItemPosition());
						index = 1;
						setMonitorData(tv_monitor_data.getText().toString(), cityId, customerId, index);//监控接口
					}
				}else{
					ToastUtil.showShort(OrderMonitorActivity.this, "当前页面数据异常，请返回上一级页面重现打开该页面");
				}
			}
		});
	}

	/**
	 * Fills the city spinner from cityInfo and attaches a listener that rebuilds the brand spinner
	 * from the selected city's brandList. The listener keeps the parsed array, so brands come from
	 * this response and are not fetched again.
	 */
	protected void showCityBrand(JSONObject json) {
		brandIdList = new ArrayList<String>();
		List<String> cityNameList = new ArrayList<String>();
		// 解析JSON
		try {
			final JSONArray array = json.getJSONArray("cityInfo");
			int length = array.length();
			for (int i = 0; i < length; i++) {
				JSONObject brandObj = array.optJSONObject(i);
				String brandId = brandObj.getString("cityId");
				String cityName = brandObj.getString("cityName");

				// 保存城市id
				brandIdList.add(brandId);
				// 城市名字
				cityNameList.add(cityName);

			}
			arrayCityAdapter = new ArrayAdapter<String>(OrderMonitorActivity.this, android.R.layout.simple_spinner_item,
					cityNameList);
			arrayCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_order_monitor_city.setAdapter(arrayCityAdapter);

			// A Spinner reports its initial selection once laid out, so the first city's brands
			// load without user action.
			sp_order_monitor_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

					// 获得品牌
					JSONObject brandObj = array.optJSONObject(position);
					JSONArray brandArr = brandObj.optJSONArray("brandList");
					int length_1 = brandArr.length();
					// Both lists are rebuilt for every city change rather than appended to, so old
					// brands never carry over.
					idList = new ArrayList<String>();
					idList.add("");
					nameList = new ArrayList<String>();
					nameList.add("请选择");
					for (int i = 0; i < length_1; i++) {
						JSONObject brandObj_1 = brandArr.optJSONObject(i);
						String customerId = brandObj_1.optString("brandId");
						String customerName = brandObj_1.optString("brandName");

						idList.add(customerId);
						nameList.add(customerName);
					}

					cityId = brandIdList.get(position);
					arrayBrandAdapter = new ArrayAdapter<String>(OrderMonitorActivity.this,
							android.R.layout.simple_spinner_item, nameList);
					Log.e("品牌", "" + nameList.toString());
					arrayBrandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_order_monitor_brand.setAdapter(arrayBrandAdapter);

					// Selecting index 1 picks the first real brand and fires the brand listener,
					// which loads page 1 of the data; a city with an empty brandList has only the
					// placeholder, so no selection is made for it.
					if (idList.size() > 1) {
						sp_order_monitor_brand.setSelection(1, true);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {}

			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The list is made visible even when the city/brand JSON failed to parse.
		lv_monitor_content.setVisibility(View.VISIBLE);
	}

	//接收下一个页面的时间
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case BACK_DATA:
			String time = data.getStringExtra("dateTag");
			tv_monitor_data.setText(time);
			setMonitorData(time, cityId, customerId, index);
			break;
		default:
			break;
		}
	}

	/**
	 * Binds one snapshot of datasS; showSuccess creates a new adapter for every response instead
	 * of updating this one.
	 */
	private class MonitorAdapter extends BaseAdapter {
		private Context context;
		private String[][] datas;
		private LayoutInflater inflater;

		public MonitorAdapter(Context context, String[][] datas) {
			super();
			this.context = context;
			this.datas = datas;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			if (0 != datas.length) {
				return datas.length;
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return datas[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled rows through the ViewHolder stored in the row's tag, so findViewById
		 * runs only when a row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_monitor_layout, parent, false);
				holder.tv_monitor_item_brand = (AlwaysMarqueeTextView) convertView.findViewById(R.id.tv_monitor_item_brand);
				holder.tv_monitor_item_shop = (AlwaysMarqueeTextView) convertView.findViewById(R.id.tv_monitor_item_shop);
				holder.tv_monitor_item_dai_num = (TextView) convertView.findViewById(R.id.tv_monitor_item_dai_num);
				holder.tv_monitor_item_zh_num = (TextView) convertView.findViewById(R.id.tv_monitor_item_zh_num);
				holder.tv_monitor_item_yi_num = (TextView) convertView.findViewById(R.id.tv_monitor_item_yi_num);
				holder.tv_monitor_item_worker_num = (TextView) convertView.findViewById(R.id.tv_monitor_item_worker_num);

				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 绑定数据
			if(arrayLength==9) {
				holder.tv_monitor_item_brand.setText(datas[position][0]);//品牌
				holder.tv_monitor_item_shop.setText(datas[position][2]);//门店
				holder.tv_monitor_item_dai_num.setText(datas[position][3]);
				holder.tv_monitor_item_zh_num.setText(datas[position][4]);
				holder.tv_monitor_item_yi_num.setText(datas[position][5]);
				holder.tv_monitor_item_worker_num.setText(datas[position][7]);
			}else{
				holder.tv_monitor_item_brand.setText(datas[position][0]);
				holder.tv_monitor_item_shop.setText(datas[position][2]);
				holder.tv_monitor_item_dai_num.setText(datas[position][3]);
				holder.tv_monitor_item_zh_num.setText(datas[position][4]);
				holder.tv_monitor_item_yi_num.setText(datas[position][5]);
				holder.tv_monitor_item_worker_num.setText("0");
			}
			return convertView;
		}
	}

	/**
	 * Caches the six text views of one list row.
	 */
	private class ViewHolder {
		private AlwaysMarqueeTextView tv_monitor_item_brand;
		private AlwaysMarqueeTextView tv_monitor_item_shop;
		private TextView tv_monitor_item_dai_num;
		private TextView tv_monitor_item_zh_num;
		private TextView tv_monitor_item_yi_num;
		private TextView tv_monitor_item_worker_num;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 搜索
		 */
		case R.id.tv_top_fun_name:
			String time = tv_monitor_data.getText().toString();
			Intent intent = new Intent(OrderMonitorActivity.this, OrderMonitorSearchActivity_1.class);
			// The search screen receives the shown date and is started without expecting a result.
			intent.putExtra(OM_SEARCH_TIME_TAG, time + "");
			startActivity(intent);
			break;
		/**
		 * 日期
		 */
		case R.id.rl_monitor_date:
			// The calendar field is never updated, so the picker always opens on the date captured
			// when the activity was created, not on the last picked date.
			showDatePickerDialog(OrderMonitorActivity.this, 0, tv_monitor_data, calendar);

			break;
		/**
		 * 上一页
		 */
		case R.id.tv_om_up:
			// Pages are 1-based, so the previous-page button stops at page 1.
			if (index > 1) {
				index = index - 1;
				// Paging sends the date shown in tv_monitor_data, so a date picked later is used
				// when paging.
				setMonitorData(tv_monitor_data.getText().toString(), cityId, customerId, index);
			} else {
				Toast.makeText(OrderMonitorActivity.this, "当前是第一页", Toast.LENGTH_SHORT).show();
			}
			break;
		/**
		 * 下一页
		 */
		case R.id.tv_om_down:
			// No upper bound is checked here; tv_om_down becomes unclickable only after a data
			// request fails.
			index = index + 1;
			setMonitorData(tv_monitor_data.getText().toString(), cityId, customerId, index);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a date picker; on confirm it writes the chosen date, zero-padded, into tv and reloads
	 * data with that date.
	 */
	public void showDatePickerDialog(Activity activity, int themeResId, final TextView tv, Calendar calendar) {
		DatePickerDialog datePickerDialog = new DatePickerDialog(activity, themeResId, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
				// The picker's month is zero-based; for example, month 0 and day 7 produce
				// "-01-07" after the year.
				int monthCurrent = month + 1;
				if (monthCurrent < 10 && dayOfMonth < 10) {
					tv.setText("" + year + "-0" + monthCurrent + "-0" + dayOfMonth);
				} else if (monthCurrent < 10 && dayOfMonth >= 10) {
					tv.setText("" + year + "-0" + monthCurrent + "-" + dayOfMonth);
				} else if (monthCurrent >= 10 && dayOfMonth < 10) {
					tv.setText("" + year + "-" + monthCurrent + "-0" + dayOfMonth);
				} else if (monthCurrent >= 10 && dayOfMonth >= 10) {
					tv.setText("" + year + "-" + monthCurrent + "-" + dayOfMonth);
				}

				// Reloads the current page number with the new date; index is not reset to 1.
				setMonitorData(tv_monitor_data.getText().toString().trim(), cityId, customerId, index);

			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}

	@Override
	protected int getResourceIdContentView() {
		return R.layout.activity_order_monitor;
	}

	@Override
	protected int getResourceIdTitle() {
		return R.string.str_order_monitor;
	}
}
