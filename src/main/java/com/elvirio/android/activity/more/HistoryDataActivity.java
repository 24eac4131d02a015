/*
 * Shows a driver's per-shop KPI history for a chosen day on a month calendar. onCreate first POSTs
 * for the driver's shop list, and its reply fills a spinner together with the parallel idList.
 * Choosing a shop or tapping a day turns the calendar header text and the selected day into a
 * countDate, then GETs the KPI data for that shop and date. Network callbacks never touch views:
 * they post Messages to handler, and its switch updates the calendar, the totals and the KPI list,
 * which MyKpiDataAdapter fills from dateStrings using performanceMap for the labels.
 */
package com.elvirio.android.activity.more;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.widget.calendar.MonthDateView;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDataActivity extends BaseActivity implements View.OnClickListener {

	private ProgressBar pb_history_kpi_loading;
	private TextView tv_title, tv_today;
	private Button btn_back, btn_phone;
	private ImageView iv_left, iv_right;
	private MonthDateView md_sign_monthDateView;
	private TextView tv_date_text, tv_week_text, tv_history_kpi_str;
	private RelativeLayout rl_histroy_kpi_data;
	private LinearLayout ll_history_data_hour, ll_history_data_num;
	private TextView tv_histroy_data_hour, tv_histroy_data_num;
	private ListView lv_history_kpi_data;
	private Spinner sp_histroy_date_shop;
	/**
	 * One row per KPI from the last successful reply: [0] is a key looked up in performanceMap for
	 * the label, [1] is the value text.
	 */
	private String[][] dateStrings;
	private MyKpiDataAdapter adapter;
	/**
	 * Parallel to the spinner entries, so a spinner position indexes the customer id. It stays
	 * null until the shop-list reply has been shown.
	 */
	private ArrayList<String> idList;
	/**
	 * The "result" field of the shop-list reply. A day click will not query while this is empty or
	 * "false".
	 */
	protected String rsultGet;
	private int currentYear;
	/**
	 * Holds a 1-based month, the same numbering as texMonth and the calendar header.
	 */
	private int currentMonth;
	private int currentDay;
	/**
	 * Year and month the calendar is showing. They start at today and are re-read from the header
	 * after each arrow move.
	 */
	private int texYear;
	private int texMonth;
	/**
	 * Message codes shared by one switch in handler, so every value must be distinct.
	 */
	private final int SUCCESS_SHOW_0 = 0;
	private final int FAIL_2 = 5;
	private final int SIGN_FAIL_1 = 1;
	private final int SIGN_TEXL_2 = 2;
	private final int SUCCESS_SHOW_1 = 3;
	private final int FAIL_4 = 4;
	@Override
	protected int getResourceIdContentView() {
		return R.layout.activity_history_data;
	}

	@Override
	protected int getResourceIdTitle() {
		return R.string.str_history_data;
	}
	private boolean canSelectDate=false;
	/**
	 * The only place where network results and calendar moves change the views; each branch is
	 * picked by msg.what.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {	
			switch (msg.what) {
			case SUCCESS_SHOW_1:
				JSONObject customerJson = (JSONObject) msg.obj;
				showCustomerData(customerJson);
				break;
			case SUCCESS_SHOW_0:
				JSONObject jsonObject = (JSONObject) msg.obj;
				canSelectDate=true;
				showKpiData(jsonObject);
				break;
			case SIGN_FAIL_1: {
				// sendEmptyMessage leaves obj null, so failures without server text show this
				// default network-failure message.
				String trim = !StringUtil.isNull(msg.obj) ? msg.obj.toString() : "网络连接失败,请稍后重试!";
				md_sign_monthDateView.invalidate();
				tv_history_kpi_str.setText(trim);
				pb_history_kpi_loading.setVisibility(View.GONE);
				tv_history_kpi_str.setVisibility(View.VISIBLE);
				lv_history_kpi_data.setVisibility(View.GONE);
			}
				break;
			case SIGN_TEXL_2:
				// Sync the displayed year/month with the calendar's header text ("yyyy-MM")
				String string = tv_date_text.getText().toString();
				// Expects the header in "yyyy-MM" form: the month part "07" parses to 7. Any other
				// layout throws here.
				texYear = Integer.parseInt(string.substring(0, 4));
				texMonth = Integer.parseInt(string.substring(5,7)); 
				md_sign_monthDateView.getmSelDay();
				break;
			case FAIL_4:{
				String trim = !StringUtil.isNull(msg.obj) ? msg.obj.toString() : "网络连接失败,请稍后重试!";
				md_sign_monthDateView.invalidate();
				tv_history_kpi_str.setText(trim);
				pb_history_kpi_loading.setVisibility(View.GONE);
				tv_history_kpi_str.setVisibility(View.VISIBLE);
				lv_history_kpi_data.setVisibility(View.GONE);
			}
				break;
			case FAIL_2:{
				String trim = !StringUtil.isNull(msg.obj) ? msg.obj.toString() : "网络连接失败,请稍后重试!";
				md_sign_monthDateView.invalidate();
				tv_history_kpi_str.setText(trim);
				pb_history_kpi_loading.setVisibility(View.GONE);
				tv_history_kpi_str.setVisibility(View.VISIBLE);
				lv_history_kpi_data.setVisibility(View.GONE);
				// Only the KPI failure clears the hour and order totals, so a failed day never
				// keeps showing the previous day's numbers.
				tv_histroy_data_hour.setText("");
				tv_histroy_data_num.setText("");
			}
				break;
			default:
				break;
			}
			return false;
		}
	});
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
		Calendar calendar = Calendar.getInstance(); 
        currentYear = calendar.get(Calendar.YEAR); 
        // Calendar.MONTH counts from 0, so 1 is added to match the header's month numbering.
        currentMonth = calendar.get(Calendar.MONTH)+1; 
        currentDay = calendar.get(Calendar.DAY_OF_MONTH); 
        texMonth = currentMonth;
        texYear = currentYear;
		// The calendar writes its month header and week text into these views; every later date
		// string is read back from tv_date_text.
		md_sign_monthDateView.setTextView(tv_date_text,tv_week_text);
		// The listeners below are set before the shop list arrives, because its reply sets the
		// spinner adapter later, on the handler.
		getCustomerData();
		/*
		 * 绑定spinner监听器
		 */
		sp_histroy_date_shop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {		
			    // idList shares the spinner's order, so the selected position maps straight to
			    // that shop's customer id.
			    String customerId = idList.get(position);
				String countDate = tv_date_text.getText().toString();
				int mSelDay = md_sign_monthDateView.getmSelDay();
				// With no day selected (-1) the date stays "yyyy-MM". Otherwise days 1-9 are
				// zero-padded: day 5 appends "-05" and day 12 appends "-12".
				if (mSelDay > -1) {
					if(mSelDay > 0 && mSelDay < 10){
						countDate = countDate+"-"+"0"+mSelDay;
					} else {
						countDate = countDate+"-"+mSelDay;
					}
				}
				getKpiData(customerId, countDate);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		/*
		 * 点击日历中具体的某一天响应 的点击事件
		 */
		md_sign_monthDateView.setDateClick(new MonthDateView.DateClick() {
			@Override
			public void onClickOnDate() {
				// Only acts when a day of at least 1 is selected, so the inner day check below
				// always passes here.
				if (md_sign_monthDateView.getmSelDay()-1>-1) {
					String countDate = tv_date_text.getText().toString();
					int mSelDay = md_sign_monthDateView.getmSelDay();
					if (mSelDay > -1) {
						if(mSelDay > 0 && mSelDay < 10){
							countDate = countDate+"-"+"0"+mSelDay;
						} else {
							countDate = countDate+"-"+mSelDay;
						}
					}
					// Refuses to query while the shop list has not arrived or the server answered
					// "false" for it.
					if (StringUtil.isNull(rsultGet)) {
						Toast.makeText(HistoryDataActivity.this, "暂无门店数据", Toast.LENGTH_SHORT).show();
						return;
					} else if ("false".equals(rsultGet)) {
						Toast.makeText(HistoryDataActivity.this, "暂无门店数据", Toast.LENGTH_SHORT).show();
						return;
					} else {
						int selectedItemPosition = sp_histroy_date_shop.getSelectedItemPosition();
						// Also guards an empty spinner, where idList has no entry to index.
						if (selectedItemPosition == AdapterView.INVALID_POSITION) {
							Toast.makeText(HistoryDataActivity.this, "暂无门店数据", Toast.LENGTH_SHORT).show();
							return;
						}
					    String customerId = idList.get(selectedItemPosition);
						getKpiData(customerId, countDate);
					}
				}
			}
		});
	}
	
	/**
	 * Looks up all views; the today label is hidden, and both month arrows are routed to onClick.
	 */
	private void initView() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		md_sign_monthDateView = (MonthDateView) findViewById(R.id.md_sign_monthDateView);
		tv_date_text = (TextView) findViewById(R.id.tv_date_text);
		tv_week_text = (TextView) findViewById(R.id.tv_week_text);
		tv_today  = (TextView) findViewById(R.id.tv_today);
		ll_history_data_hour = (LinearLayout) findViewById(R.id.ll_history_data_hour);
		ll_history_data_num = (LinearLayout) findViewById(R.id.ll_history_data_num);
		tv_today.setVisibility(View.GONE);
		tv_histroy_data_hour = (TextView) findViewById(R.id.tv_histroy_data_hour);
		tv_histroy_data_num = (TextView) findViewById(R.id.tv_histroy_data_num);
		rl_histroy_kpi_data = (RelativeLayout) findViewById(R.id.rl_histroy_kpi_data);
		lv_history_kpi_data = (ListView) findViewById(R.id.lv_history_kpi_data);
		tv_history_kpi_str = (TextView) findViewById(R.id.tv_history_kpi_str);
		pb_history_kpi_loading = (ProgressBar) findViewById(R.id.pb_history_kpi_loading);
		sp_histroy_date_shop = (Spinner) findViewById(R.id.sp_histroy_date_shop);
		pb_history_kpi_loading.setVisibility(View.GONE);
		
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
	}

	/**
	 * 请求门店数据
	 */
	private void getCustomerData() {
		// The network check only warns; the request below is still sent.
		if (!ManagerUtil.checkNetState(this)) {
			DialogUtil.showToast(this, "请检查网络连接是否正常");
		}
		String applicationUrl = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
		StringBuffer url = new StringBuffer(applicationUrl);
		url.append("/m/viewHistoryData/info");
		Map<String, String> params = new HashMap<String, String>();
		// Uses the IMEI from ManagerUtil when it is non-empty; otherwise the one held by ddsApp.
		if (StringUtil.isNull(ManagerUtil.getIMEI(this))) {
			params.put("driverIMEI", ddsApp.getImei());
			Log.e("driverIMEI", ""+ddsApp.getImei());
		} else {
			params.put("driverIMEI", ManagerUtil.getIMEI(this));
			Log.e("driverIMEI", ""+ManagerUtil.getIMEI(this));
		}
		Log.e("骑手门店sb======", ""+url);
		// POST tagged "driverCustomerhistory"; onMySuccess receives the body and onMyError any
		// Volley failure.
		VolleyRequestUtil.RequestPost(this, url.toString(), "driverCustomerhistory", params,
				new VolleyListenerInterface(HistoryDataActivity.this, VolleyListenerInterface.mListener,
						VolleyListenerInterface.mErrorListener) {
					@Override
					public String onMySuccess(String result) {
						result = StringUtil.formatJSON(result);
						Log.e("骑手门店str======", ""+result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// Stored in the field before the message is posted, so the day-click
							// guard sees the latest answer.
							rsultGet = jsonObject.optString("result");
							String msg = jsonObject.optString("msg");
							Message msgs = new Message();
							// Only the literal "true" counts as success; any other value sends the
							// server's msg text as FAIL_4.
							if ("true".equals(rsultGet)) {
								msgs.what = SUCCESS_SHOW_1;
								msgs.obj = jsonObject;
							} else {
								msgs.what = FAIL_4;
								msgs.obj = msg;
							}
							handler.sendMessage(msgs);
						} catch (JSONException e) {
							e.printStackTrace();
							// An unparsable body gives FAIL_4 with no text, so the default failure
							// message appears.
							handler.sendEmptyMessage(FAIL_4);
						}
					    return null;
					}
					@Override
					public void onMyError(VolleyError error) {
						handler.sendEmptyMessage(FAIL_4);
					}
				}, false);
	}
	
	/**
	 * 请求KPI数据
	 */
	private void getKpiData(String customerId,String countDate) {
		// Without network no request is made. If the result panel is already visible the warning
		// goes there, otherwise it is shown as a toast.
		if (!ManagerUtil.checkNetState(this)) {
			if (rl_histroy_kpi_data.getVisibility() == View.VISIBLE) {
				pb_history_kpi_loading.setVisibility(View.GONE);
				tv_history_kpi_str.setText("请检查网络连接是否正常");
			} else {
				DialogUtil.showToast(this, "请检查网络连接是否正常");
			}
			return;
		}
		// Shows the panel with the progress bar and hides any old message before the request
		// starts.
		rl_histroy_kpi_data.setVisibility(View.VISIBLE);
		pb_history_kpi_loading.setVisibility(View.VISIBLE);
		tv_history_kpi_str.setVisibility(View.GONE);
		String applicationUrl = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
		StringBuffer url = new StringBuffer(applicationUrl);
		url.append("/m/viewHistoryData/info");
		TDApplication application = (TDApplication) getApplication();
		// Same IMEI fallback as for the shop list, but the values go into the query string as-is,
		// e.g. "?driverIMEI=…&customerId=…&countDate=yyyy-MM-dd".
		if (StringUtil.isNull(ManagerUtil.getIMEI(this))) {
			url.append("?driverIMEI=")
					.append(application.getImei());
		} else {
			url.append("?driverIMEI=")
			   .append(ManagerUtil.getIMEI(this));
		}
		url.append("&customerId=").append(customerId);
		url.append("&countDate=").append(countDate);
		Log.e("骑手KPIsb======", ""+url);
		// GET tagged "historyData" to the same path as the shop list, told apart by the customerId
		// and countDate parameters.
		VolleyRequestUtil.RequestGet(this, url.toString(), "historyData",
				new VolleyListenerInterface(HistoryDataActivity.this, VolleyListenerInterface.mListener,
						VolleyListenerInterface.mErrorListener) {
					JSONObject json;
					@Override
					public String onMySuccess(String result) {
						result = StringUtil.formatJSON(result);
						Log.e("骑手KPIstr======", ""+result);
						try {
							json = new JSONObject(result);
							// getString throws when "result" is missing, which leads to FAIL_2.
							// This local hides the field, so the day-click guard is not changed.
							String rsultGet = json.getString("result");
							String msg = json.optString("msg");
							Message msgs = new Message();
							if ("true".equals(rsultGet)) {
								msgs.what = SUCCESS_SHOW_0;
								msgs.obj = json;
							} else {
								msgs.what = FAIL_2;
								msgs.obj = msg;
							}
							handler.sendMessage(msgs);
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(FAIL_2);
						}
					    return null;
					}
					@Override
					public void onMyError(VolleyError error) {
						handler.sendEmptyMessage(FAIL_2);
					}
				}, false);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			if (currentYear<texYear) {
				md_sign_monthDateView.onLeftClick();
				handler.sendEmptyMessage(SIGN_TEXL_2);
			} else if (currentYear == texYear) {
				if (currentMonth<texMonth||currentMonth == texMonth){
					md_sign_monthDateView.onLeftClick();
					handler.sendEmptyMessage(SIGN_TEXL_2);}
				else if (currentMonth>texMonth)
				{
				md_sign_monthDateView.onLeftClick();
				handler.sendEmptyMessage(SIGN_TEXL_2);
				}
			} else if (currentYear>texYear) {
				md_sign_monthDateView.onLeftClick();
				handler.sendEmptyMessage(SIGN_TEXL_2);
			} 
			break;
		case R.id.iv_right:
			if (currentYear>texYear) {
				md_sign_monthDateView.onRightClick();
				handler.sendEmptyMessage(SIGN_TEXL_2);
			} else if (currentYear==texYear) {
				if (currentMonth>=texMonth) {
					md_sign_monthDateView.onRightClick();
					handler.sendEmptyMessage(SIGN_TEXL_2);
				} else if (currentMonth < texMonth) {
					Message message = new Message();
					message.what = SIGN_FAIL_1;
					// Sent as SIGN_FAIL_1, which shows the refusal text in the KPI panel instead
					// of moving the calendar.
					message.obj = "只能查看到下个月哦";
					handler.sendMessage(message);
				}
			} else if (currentYear<texYear) {
				Message message = new Message();
				message.what = SIGN_FAIL_1;
				message.obj = "只能查看到下个月哦";
				handler.sendMessage(message);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 展示KPI数据
	 * @param jsonObject
	 */
	private void showKpiData(JSONObject jsonObject) {
		int currDateWorkHours = jsonObject.optInt("currDateWorkHours");
		int currDateOrders = jsonObject.optInt("currDateOrders");
		tv_histroy_data_hour.setText(""+currDateWorkHours);
		tv_histroy_data_num.setText(""+currDateOrders);
		try {
			// Must be set before the adapter is built because getView reads it. If it is missing,
			// the exception skips the whole list update.
			performanceMap = (JSONObject) jsonObject.getJSONObject("performanceMap");
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			// An empty data array shows the "no data" placeholder instead of the list.
			if (jsonArray.length() == 0) {
				lv_history_kpi_data.setVisibility(View.INVISIBLE);
				pb_history_kpi_loading.setVisibility(View.GONE);
				tv_history_kpi_str.setVisibility(View.VISIBLE);
				rl_histroy_kpi_data.setVisibility(View.VISIBLE);
				tv_history_kpi_str.setText("暂无数据");
			} else {
				// Each element must be an array; only its first two entries are read. A shorter
				// row throws, and the list is not updated.
				dateStrings = new String[jsonArray.length()][2];
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONArray jsonArray2 = jsonArray.optJSONArray(i);
					int length2 = jsonArray2.length();
					for (int j = 0; j < 2; j++) {
						dateStrings[i][j] = jsonArray2.getString(j);
					}
				}
				adapter = new MyKpiDataAdapter(this, dateStrings);		
				lv_history_kpi_data.setAdapter(adapter);
				lv_history_kpi_data.setVisibility(View.VISIBLE);
				pb_history_kpi_loading.setVisibility(View.GONE);
				tv_history_kpi_str.setVisibility(View.GONE);
				rl_histroy_kpi_data.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds idList and nameList in step. An entry that fails to parse is skipped in both, which
	 * keeps spinner positions and ids aligned. The name is read from the key "cutsomerName".
	 */
	private void showCustomerData(JSONObject jsonObject) {
		JSONArray jsonArray = jsonObject.optJSONArray("customers");
		int length = jsonArray.length();
		idList = new ArrayList<String>();
		ArrayList<String> nameList = new ArrayList<String>();
		for (int i = 0; i < length; i++) {
			try {
				JSONObject object = jsonArray.getJSONObject(i);
				String customerId = object.optString("customerId");
				String customerName = object.optString("cutsomerName");
				idList.add(customerId);
				nameList.add(customerName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(HistoryDataActivity.this, android.R.layout.simple_spinner_item, nameList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Giving the spinner items lets it make its first selection, which runs onItemSelected and
		// starts the first KPI request.
		sp_histroy_date_shop.setAdapter(adapter);
    }

	/**
	 * Maps KPI keys from dateStrings to display labels; it is replaced on each successful KPI
	 * reply.
	 */
	private JSONObject performanceMap;
	/**
	 * One list row per entry in datas, showing the looked-up label and the value.
	 */
	private class MyKpiDataAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private String[][] datas;
		public MyKpiDataAdapter(Context context, String[][] datas) {
			this.context = context;
			this.datas = datas;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return datas.length == 0 ? 0 : datas.length;
		}
		@Override
		public Object getItem(int position) {
			return datas[position];
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses the holder stored in a recycled row's tag, so findViewById runs once per
			// inflated row.
			MyKpiViewHolder holder = null;
			if (convertView == null) {
				holder = new MyKpiViewHolder();
				convertView = inflater.inflate(R.layout.histroy_kpi_item, parent, false);
				holder.tv_histroy_data_kpi_name = (TextView) convertView.findViewById(R.id.tv_histroy_data_kpi_name);
				holder.tv_histroy_data_kpi_data = (TextView) convertView.findViewById(R.id.tv_histroy_data_kpi_data);
				convertView.setTag(holder);
			} else {
				holder = (MyKpiViewHolder) convertView.getTag();
			}
			// Rebuilds the labels for every row on each call; optString gives "" for a key missing
			// from performanceMap.
			List<String> aList = new ArrayList<String>();
			for (int i = 0; i < datas.length; i++) {
				String optString = performanceMap.optString(datas[i][0]);
				aList.add(optString);
			}
			holder.tv_histroy_data_kpi_name.setText(aList.get(position));
			// The literal string "null" from the reply is shown as blank rather than as text.
			if ("null".equals(datas[position][1])) {
				holder.tv_histroy_data_kpi_data.setText("");
			} else {
				holder.tv_histroy_data_kpi_data.setText(datas[position][1]);
			}
			return convertView;
		}
	}
	
	/**
	 * Holds one row's two TextViews, stored in the row's tag.
	 */
	private class MyKpiViewHolder {
		TextView tv_histroy_data_kpi_name;
		TextView tv_histroy_data_kpi_data;
	}
}
