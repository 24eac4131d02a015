/*
 * Lets the user pick a driver for an order and assign the order to that driver. onCreate reads the
 * order and customer ids from the intent and requests the driver list. The Volley callbacks turn
 * each reply into a message for mHandler, which either fills the ListView through showDriverData
 * or shows a toast. Tapping a row's name area opens a confirmation dialog whose confirm choice
 * calls pushOrderToDriver with that row's driver id. A successful assignment closes the activity.
 */
package com.elvirio.android.activity.more;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.widget.AlwaysMarqueeTextView;
import com.elvirio.android.xkpsdriver.TDApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DispatchOrderActivity extends BaseActivity {

	/**
	 * Order id from the intent extra "orderId"; it is sent as assignOrderIds when a driver is
	 * assigned.
	 */
	private String orderId;
	
	/**
	 * Customer id from the intent extra "customerId"; it is sent as the customerId parameter of
	 * the driver-list request.
	 */
	private String customerId;
	
	private ListView lv_do_driver;
	
	/**
	 * Driver rows from the last successful list reply, one String[7] per driver. The adapter reads
	 * column 1 as the driver id, 2 as the name, 3 and 5 into two counters, 4 as the phone and 6 as
	 * the distance.
	 */
	private String[][] datasS;
	
	private DriverAdapter adapter;
	
	/**
	 * Message codes for mHandler. FAIL_REQUEST covers network errors and unparseable replies;
	 * FAIL_DRIVER covers a reply whose result is not "true".
	 */
	private final int SUCCESS_DRIVER = 1;
	
	private final int FAIL_DRIVER = 2;
	
	private final int SUCCESS_PUSH_DRIVER = 3;
	
	private final int FAIL_PUSH_DRIVER = 4;
	
	private final int FAIL_REQUEST = 11;
	
	@Override
	protected int getResourceIdContentView() {
		return R.layout.activity_dispatch_order;
	}
	
	@Override
	protected int getResourceIdTitle() {
		return R.string.dispatch_driver;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A missing extra leaves the field null, which StringBuffer.append writes into the request
		// URL as the text "null".
		orderId = getIntent().getStringExtra("orderId");
		customerId = getIntent().getStringExtra("customerId");
		
		initView();
		
		// The list is requested once per creation, and only the request in getDriverData fills it.
		getDriverData(customerId);
	}
	/**
	 * Expects lstDriverInfos to be an array of arrays, each inner array a positional driver
	 * record. An empty outer array hides the list and shows a toast instead of installing an
	 * adapter. A missing or non-array field throws JSONException, which is posted back to mHandler
	 * as FAIL_DRIVER without a message object.
	 */
	protected void showDriverData(JSONObject json){
		try {
			String msg = json.optString("msg");
			final JSONArray driversJsonArr = json.getJSONArray("lstDriverInfos");
            int numDrivers = driversJsonArr.length();
            if (numDrivers == 0) {
            	ToastUtil.showShort(DispatchOrderActivity.this, "目前没有开工骑手");
                lv_do_driver.setVisibility(View.GONE);
                return;
            }
            datasS = new String[numDrivers][7];
            JSONArray jsonArray1;
            int tmpLength;
            // 循环
            for (int i = 0;i<numDrivers;i++) {
                jsonArray1 = driversJsonArr.optJSONArray(i);
                tmpLength = jsonArray1.length();
                for (int j = 0;j<tmpLength;j++) {
                    // Concatenating with "" turns a JSON null into the text "null", which is how
                    // such cells are detected and stored as "--" instead of being shown as the
                    // word null.
                    String jsonTmp = "" + jsonArray1.get(j);
                    if ("null".equals(jsonTmp)) {
                        datasS[i][j] = "--";
                    } else {
                    	datasS[i][j] = jsonArray1.getString(j);
                    }
                } 
            }
            // A new adapter replaces any earlier one on each successful reply.
            adapter = new DriverAdapter(this, datasS);
            lv_do_driver.setAdapter(adapter);
            lv_do_driver.setVisibility(View.VISIBLE);

		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(FAIL_DRIVER);
		}
	}
	
	private void initView(){
		lv_do_driver = (ListView)findViewById(R.id.lv_do_driver);
	}
	
	/**
	 * Builds GET <base>/m/dispatch/driver?imei=...&customerId=... and prefers the device IMEI from
	 * ManagerUtil; the IMEI stored on TDApplication is used only when StringUtil.isNull rejects
	 * the device value. When offline, it shows a toast and makes no request.
	 */
	private void getDriverData(String customerId) {
		// 检测网络
		if (!ManagerUtil.checkNetState(DispatchOrderActivity.this)) {
			DialogUtil.showToast(DispatchOrderActivity.this, "请检查网络连接是否正常");
			return;
		}
		String prexUrl = ((TDApplication)getApplicationContext()).getAppConfigInfo().getApplicationUrl();
		StringBuffer appendSB = new StringBuffer(prexUrl);
		appendSB.append("/m/dispatch/driver");
		TDApplication application = (TDApplication) getApplication();

		if (StringUtil.isNull(ManagerUtil.getIMEI(DispatchOrderActivity.this))) {
			appendSB.append("?imei=");
			appendSB.append(application.getImei());
		} else {
			appendSB.append("?imei=");
			appendSB.append(ManagerUtil.getIMEI(DispatchOrderActivity.this));
		}
		appendSB.append("&customerId=");
		appendSB.append(customerId);
		
		Log.e("门店骑手信息sb", appendSB + "");
		
		// Both callbacks only post messages, so all UI work happens in mHandler. Only the exact
		// string "true" in "result" counts as success; a missing "result" throws and becomes
		// FAIL_REQUEST. On failure, msg (empty when absent) is passed on for the toast.
		VolleyRequestUtil.RequestGet(DispatchOrderActivity.this, appendSB.toString(), "dispatchdriverdata",
				new VolleyListenerInterface(DispatchOrderActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

					@Override
					public String onMySuccess(String result) {
						JSONObject json;
						try {
							String str = StringUtil.formatJSON(result);
							Log.e("门店骑手信息str", str + "");
							json = new JSONObject(str);
							String resultFlag = json.getString("result");
							String msg = json.optString("msg");
							Message message = new Message();
							if ("true".equals(resultFlag)) {
								message.what = SUCCESS_DRIVER;
								message.obj = json;
							} else {
								message.what = FAIL_DRIVER;
								message.obj = msg;
							}
							mHandler.sendMessage(message);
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
	 * Uses the same request pattern as getDriverData against /m/dispatch/designate, sending the
	 * chosen driver as assignDriverId and this activity's orderId as assignOrderIds. Outcomes
	 * reach mHandler as SUCCESS_PUSH_DRIVER, FAIL_PUSH_DRIVER or FAIL_REQUEST.
	 */
	private void pushOrderToDriver(String driverId) {
		// 检测网络
		if (!ManagerUtil.checkNetState(DispatchOrderActivity.this)) {
			DialogUtil.showToast(DispatchOrderActivity.this, "请检查网络连接是否正常");
			return;
		}
		String prexUrl = ((TDApplication)getApplicationContext()).getAppConfigInfo().getApplicationUrl();
		StringBuffer appendSB = new StringBuffer(prexUrl);
		appendSB.append("/m/dispatch/designate");
		TDApplication application = (TDApplication) getApplication();

		if (StringUtil.isNull(ManagerUtil.getIMEI(DispatchOrderActivity.this))) {
			appendSB.append("?imei=");
			appendSB.append(application.getImei());
		} else {
			appendSB.append("?imei=");
			appendSB.append(ManagerUtil.getIMEI(DispatchOrderActivity.this));
		}
		appendSB.append("&assignDriverId=");
		appendSB.append(driverId);
		appendSB.append("&assignOrderIds=");
		appendSB.append(orderId);
		
		Log.e("调度指派骑手sb", appendSB + "");
		
		VolleyRequestUtil.RequestGet(DispatchOrderActivity.this, appendSB.toString(), "dispatchordertodriver",
				new VolleyListenerInterface(DispatchOrderActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

					@Override
					public String onMySuccess(String result) {
						JSONObject json;
						try {
							String str = StringUtil.formatJSON(result);
							Log.e("调度指派骑手str", str + "");
							json = new JSONObject(str);
							String resultFlag = json.getString("result");
							String msg = json.optString("msg");
							Message message = new Message();
							if ("true".equals(resultFlag)) {
								message.what = SUCCESS_PUSH_DRIVER;
								message.obj = json;
							} else {
								message.what = FAIL_PUSH_DRIVER;
								message.obj = msg;
							}
							mHandler.sendMessage(message);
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
	 * 适配器
	 */
	private class DriverAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private String[][] datas;
		private Context context;

		/**
		 * Shows one row per entry of the array it is given; the context is later used to start the
		 * dialer.
		 */
		public DriverAdapter(Context ctx, String[][] datas) {
			this.context = ctx;
			this.datas = datas;
			inflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			// Both branches give datas.length, so an empty array yields zero rows.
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

		/**
		 * Rows are recycled through the ViewHolder kept as the view's tag, so both click listeners
		 * are set again on every bind to refer to the current position.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder;
			final int pos = position;
			if (null == view) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.dispatch_order_driver_item, parent, false);
				holder.iv_do_item_phone = (ImageView)view.findViewById(R.id.iv_do_item_phone);
				holder.rl_do_item_name = (RelativeLayout)view.findViewById(R.id.rl_do_item_name);
				holder.tv_do_item_yjd = (TextView)view.findViewById(R.id.tv_do_item_yjd);
				holder.tv_do_item_ysd = (TextView)view.findViewById(R.id.tv_do_item_ysd);
				holder.tv_do_item_jl = (TextView)view.findViewById(R.id.tv_do_item_jl);
				holder.tv_do_item_name = (AlwaysMarqueeTextView)view.findViewById(R.id.tv_do_item_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			holder.tv_do_item_name.setText(datas[position][2]);
			holder.tv_do_item_yjd.setText(datas[position][3]);
			holder.tv_do_item_ysd.setText(datas[position][5]);
			if(StringUtil.isNull(datas[position][6])){
				holder.tv_do_item_jl.setText("");
			}else{
				String distance = datas[position][6];
				// Distance is cut to its first three characters, so "12.57" shows as "12." and
				// "0.8" stays "0.8".
				holder.tv_do_item_jl.setText(distance.length() > 3 ? distance.substring(0, 3) : distance);
			}
			
			holder.rl_do_item_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The driver id is read from column 1 of the row when the name area is tapped.
					final String driverId = datas[pos][1] ;
					DialogUtil.dialogMessage(
							DispatchOrderActivity.this,
							getString(R.string.prompt_title),
							"确定将该订单派给此骑手吗？", "确定",
							getString(R.string.alert_cancel), "",
							new DialogUtil.DialogOnClickListener() {

								@Override
								public void onDialogClick(DialogInterface dialog,
										int position, int which) {
									// Only the value -5 from DialogUtil's listener triggers the
									// assignment; any other choice does nothing here.
									if (which == -5) {
										pushOrderToDriver(driverId);
									}
								}
							});
				}});
			
			holder.iv_do_item_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A phone value that StringUtil.isNull rejects makes the icon tap do nothing.
					String phone = datas[pos][4];
					if (!StringUtil.isNull(phone)) {
						// ACTION_DIAL opens the dialer with the number filled in and leaves
						// placing the call to the user.
						Intent intent = new Intent("android.intent.action.DIAL", 
								Uri.parse("tel:" + phone));
						/**
						 * 启动一个新的Activity栈,在intent中加入参数 FLAG_ACTIVITY_NEW_TASK
						 */
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			});
			return view;
		}
		
	}
	
	/**
	 * Caches one row's views so that recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder{
		ImageView iv_do_item_phone;
		RelativeLayout rl_do_item_name;
		TextView tv_do_item_yjd;
		TextView tv_do_item_ysd;
		TextView tv_do_item_jl;
		AlwaysMarqueeTextView tv_do_item_name;
	}
	/**
	 * Created together with the activity on the main thread, so its callback runs there and can
	 * update views for replies posted from the Volley listeners.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS_DRIVER:
				JSONObject json = (JSONObject)msg.obj;
				showDriverData(json);
				break;
			case FAIL_DRIVER:
				String msgStrUTasks = (String) msg.obj;
				// An empty server msg falls back to a generic failure text.
				if (StringUtil.isNull(msgStrUTasks)) {
					ToastUtil.showShort(DispatchOrderActivity.this, "服务器加载失败……");
				} else {
					ToastUtil.showShort(DispatchOrderActivity.this, msgStrUTasks);
				}
				break;
			case FAIL_REQUEST:
				ToastUtil.showShort(DispatchOrderActivity.this, "服务器加载失败……");
				break;
			case SUCCESS_PUSH_DRIVER:
				JSONObject json2 = (JSONObject)msg.obj;
				// On success, the activity shows a long toast and closes without reading the reply
				// object.
				Toast.makeText(DispatchOrderActivity.this, "指派订单成功", Toast.LENGTH_LONG).show();
				finish();
				break;
			case FAIL_PUSH_DRIVER:
				String msgStrUTasks2 = (String) msg.obj;
				if (StringUtil.isNull(msgStrUTasks2)) {
					Toast.makeText(DispatchOrderActivity.this, "服务器加载失败……", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(DispatchOrderActivity.this, msgStrUTasks2, Toast.LENGTH_LONG).show();
				}
				break;
			}
			return false;
		}
	});
}
