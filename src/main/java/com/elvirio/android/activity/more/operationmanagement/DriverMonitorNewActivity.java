/*
 * Shows the drivers of one store or trade area on a Baidu map and in three tabbed lists: working,
 * resting and not attended. The user can pick a city and store, search stores, switch between
 * store mode (mode 1) and trade-area mode (mode 0), and refresh. Each request's success callback
 * posts a typed message to mHandler, which routes it to showCityBrand, showSearchData or
 * showDriverList. showDriverList only appends to the shared driver lists, so every caller clears
 * them before calling getDriverInfo. When opened from order monitoring, the pickers are skipped
 * and drivers load at once for the customerId passed in.
 */
package com.elvirio.android.activity.more.operationmanagement;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.fragment.monitor.BusyDriverFragment;
import com.elvirio.android.fragment.monitor.UnAttendanceDriverFragment;
import com.elvirio.android.fragment.monitor.WorkingDriverFragment;
import com.elvirio.android.impl.DriverMonitorData;
import com.elvirio.android.impl.NotifyDriverMonitorRefresh;
import com.elvirio.android.map.BaiduLocation;
import com.elvirio.android.pojo.DriverMonitorInfo;
import com.elvirio.android.pojo.schedule.SearchCustomer;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.ScreenUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.widget.PickerView;
import com.elvirio.android.xkpsdriver.TDApplication;
import com.yinglan.scrolllayout.ScrollLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click, tab and refresh-notification listener for its own views. All network results
 * come back to the UI through mHandler.
 */
public class DriverMonitorNewActivity extends BaseActivity implements View.OnClickListener, OnTabSelectListener, NotifyDriverMonitorRefresh {
	
	private LinearLayout llDmnSerach;
	private LinearLayout llDmnSelectCity;
	private TextView tvDmnSelectCity;//城市
	private LinearLayout llDmnSelectCustomer;
	private TextView tvDmnSelectCustomer;//客户
	private MapView mvDmnMap;//百度地图
	private LinearLayout llDmnScroll;
	private SlidingTabLayout sltDmnDriver;
	private ViewPager vpDmnDriver;
	private ScrollLayout scoll_down_up;
	/**
	 * Message codes: 1/2 are the result of the city/brand request, 3/4 of the search request, and
	 * 5/6 (below) of the driver request. All six are distinct, so one handler can route the three
	 * request kinds.
	 */
	private final int SUCCESS_SHOW_1 = 1;
	private final  int FAIL_2 = 2;
	private final int SUCCESS_SHOW_3 = 3;
	private final int FAIL_4 = 4;
	private List<SearchCustomer> searchCustomers = new ArrayList<SearchCustomer>();
	private SearchAdapter adapter;
	private ListView lvSmssCustomerSearch;
	private String cityName;
	private String customerNmae;
	private String customerId;
	private ImageView iv_dmn_refresh;
	private final int SUCCESS_DRIVER_1 = 5;
	private final int FAIL_DRIVER = 6;
	private BaiduMap baiduMap;
	/**
	 * The Handler is built while the activity is constructed, so it runs its messages on that
	 * thread's looper. msg.obj is a JSONObject for codes 1 and 3, the raw response string for code
	 * 5, and the server's msg text for the failure codes. Returning false lets
	 * Handler.handleMessage run as well.
	 */
	private Handler mHandler=new Handler(msg -> {
		switch (msg.what) {
			case SUCCESS_SHOW_1:
				JSONObject data_1 = (JSONObject) msg.obj;
				showCityBrand(data_1);
				break;
			case FAIL_2:
				String date_2 = (String) msg.obj;
				// An empty or missing server message falls back to the generic server-error text;
				// otherwise the server's own text is shown. The same pattern repeats for codes 4
				// and 6.
				if (StringUtil.isNull(date_2)) {
					ToastUtil.showShort(DriverMonitorNewActivity.this,
							getString(R.string.server_erro));
				} else {
					ToastUtil.showShort(DriverMonitorNewActivity.this, date_2);
				}
				break;
			case SUCCESS_SHOW_3:
				JSONObject data_3 = (JSONObject) msg.obj;
				showSearchData(data_3);
				break;
			case FAIL_4:
				String date_4 = (String) msg.obj;
				if (StringUtil.isNull(date_4)) {
					ToastUtil.showShort(DriverMonitorNewActivity.this,
							getString(R.string.server_erro));
				} else {
					ToastUtil.showShort(DriverMonitorNewActivity.this, date_4);
				}
				break;
			case SUCCESS_DRIVER_1:
				String data_driver_1 = (String) msg.obj;
				showDriverList(data_driver_1);
				break;
			case FAIL_DRIVER:
				String data_driver_fail = (String) msg.obj;
				if (StringUtil.isNull(data_driver_fail)) {
					ToastUtil.showShort(DriverMonitorNewActivity.this,
							getString(R.string.server_erro));
				} else {
					ToastUtil.showShort(DriverMonitorNewActivity.this, data_driver_fail);
				}
				break;
			default:
				break;
		}
		return false;
	});
	/**
	 * cityNameList holds distinct city names. customerNameList and customerIdList run in parallel:
	 * an id is added only when its name is new, so index i of one list matches index i of the
	 * other. The customer picker depends on this.
	 */
	private List<String> cityNameList = new ArrayList<String>();
	private List<String> customerNameList = new ArrayList<String>();
	private List<String> customerIdList = new ArrayList<String>();
	/**
	 * These hold the picker row last scrolled to in the city and customer dialogs. Each is reset
	 * to 0 whenever its dialog opens.
	 */
	private int scrollCityIndex;
	private String scrollCityText;
	private int scrollCustomerIndex;
	private String scrollCustomerText;
	/**
	 * False until the first city list arrives. After that, every city/brand response is treated as
	 * that city's store or trade-area list rather than as a list of cities.
	 */
	private boolean isFromeSelect = false;//是否是从选择城市处进入的
	private LocationClient mLocClient;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private BitmapDescriptor mCurrentMarker;
	/**
	 * Created at field initialisation so initPosition can register it, and onDestroy can
	 * unregister the same instance.
	 */
	private DriverMonitorLocationListener myListener = new DriverMonitorLocationListener();
	private boolean isFirstLoc = true; // 是否首次定位
	/**
	 * Location scan interval in milliseconds, passed to setScanSpan, so a fix arrives about every
	 * 5 seconds.
	 */
	private int refresh_time = 5000;
	/**
	 * mapDriverList and onlineListBean always receive the same drivers (statuses 0 and 3) in the
	 * same order, so index i refers to the same driver in both. onlineList holds the parsed
	 * positions in that same order.
	 */
	private List<DriverMonitorInfo> mapDriverList = new ArrayList<DriverMonitorInfo>();
	private List<DriverMonitorInfo> wokingDriverList = new ArrayList<DriverMonitorInfo>();
	private List<DriverMonitorInfo> busyDriverList = new ArrayList<DriverMonitorInfo>();
	private List<DriverMonitorInfo> offDriverList = new ArrayList<DriverMonitorInfo>();
	/**
	 * Marker icon for store or trade-area locations. Driver markers instead use bitmaps rendered
	 * from a layout.
	 */
	BitmapDescriptor start = BitmapDescriptorFactory
            .fromResource(R.mipmap.icon_dian);
	private List<LatLng> onlineList = new ArrayList<>();
	private List<DriverMonitorInfo> onlineListBean = new ArrayList<DriverMonitorInfo>();
	private MarkerOptions overlayOptions;
	private Marker markerDriver;
	private Marker markerCustomer;
	private View view;
	private LinearLayout llTopModel;
	private TextView tvTopModelInstore;//模式1门店
	private TextView tvTopModelTradeArea;//模式2商圈
	/**
	 * The tab titles map by position to the three fragments in mFragments: 0 working, 1 resting, 2
	 * not attended.
	 */
	private final String[] mTitles = {
           "工作中", "休息中", "未出勤"
    };
	private ImageView ivDmnCitySelect;
	private ImageView ivDmnCustomerSelect;
	private ArrayList<Fragment> mFragments = new ArrayList<>();
	private MyPagerAdapter mAdapter;
	private LayoutInflater inflater;
	/**
	 * The three fragments seen through the DriverMonitorData interface; showDriverList pushes each
	 * list into them. They are assigned after initTable so they point at any fragments restored by
	 * the FragmentManager.
	 */
	private DriverMonitorData working;
	private DriverMonitorData busy;
	private DriverMonitorData unAttendance;
	private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onScrollProgressChanged(float progress) {
            if (progress >= 0) {
                // Fades the sheet background as it is dragged. The alpha is 255 minus
                // 255·progress, clamped to 0..255. For example, progress 0.4 gives 102, so the
                // alpha becomes 153.
                float precent = 255 * progress;
                if (precent > 255) {
                    precent = 255;
                } else if (precent < 0) {
                    precent = 0;
                }
                scoll_down_up.getBackground().setAlpha(255 - (int) precent);
            }

        }

        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
            // Once the sheet has fully exited, the ll_dmn_scroll bar is shown; tapping that bar
            // reopens the sheet.
            if (currentStatus.equals(ScrollLayout.Status.EXIT)) {
                llDmnScroll.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onChildScroll(int top) {
        }
    };
	private WorkingDriverFragment workingDriverFragment = new WorkingDriverFragment();
	private BusyDriverFragment busyDriverFragment = new BusyDriverFragment();
	private UnAttendanceDriverFragment unAttendanceDriverFragment = new UnAttendanceDriverFragment();
	private boolean isFromOrderMonitor = false;
	private boolean isSelected = true;//判断当前是选择的门店还是商圈（模式）默认为门店
	/**
	 * Sent to the server as the choice of endpoint and parameter names: 1 uses customerId and
	 * customerName, 0 uses tradeAreaId and tradeAreaName.
	 */
	private int mode = 1;//1-门店 0-商圈
	/**
	 * 商圈模式下各门店的经纬度列表
	 */
	private List<String> cioorList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Intent extras must be read before ininView, because ininView disables the selectors
		// based on isFromOrderMonitor.
		cityName = getIntent().getStringExtra("cityName");
		customerNmae = getIntent().getStringExtra("customerName");
		customerId = getIntent().getStringExtra("customerId");
		isFromOrderMonitor = getIntent().getBooleanExtra("isFromOrderMonitor", false);
		mode = getIntent().getIntExtra("mode",1);//1-门店 0-商圈 默认为门店
		ininView();//初始化组件
		// The map must be taken after ininView has bound mvDmnMap, and before initPosition, which
		// configures the location layer on it.
		baiduMap = mvDmnMap.getMap();
		inflater = LayoutInflater.from(this);
		initPosition();
		if (isFromOrderMonitor) {
			llTopModel.setVisibility(View.GONE);
			tvDmnSelectCity.setText(cityName);
			tvDmnSelectCustomer.setText(customerNmae);
			ivDmnCitySelect.setVisibility(View.INVISIBLE);
			ivDmnCustomerSelect.setVisibility(View.INVISIBLE);
			getDriverInfo(customerId);
			//从订单过来只需默认给上城市和门店即可
		} else {
			llTopModel.setVisibility(View.VISIBLE);
			// An empty city name asks the server for the city list; showCityBrand then chains a
			// second request for the first city.
			setCityBrandData("");
		}
	}

	/**
	 * 初始化定位
	 */
	private void initPosition() {
		// 开启定位图层
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// NORMAL mode with direction enabled and mCurrentMarker, which is never assigned here and
		// so is passed as null.
		baiduMap
				.setMyLocationConfiguration(new MyLocationConfiguration(
						mCurrentMode, true, mCurrentMarker));
		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this.getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setIsNeedLocationDescribe(true);
		option.disableCache(true);
		option.setOpenGps(true);// 打开gps
		// The bd09ll coordinates match the Baidu map, so the received latitude/longitude can be
		// fed to MyLocationData without conversion.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(refresh_time);
		mLocClient.setLocOption(option);
		// Starts periodic fixes; DriverMonitorLocationListener receives them until onDestroy stops
		// the client.
		mLocClient.start();
	}
	@Override
	protected int getResourceIdContentView() {
		return R.layout.activity_driver_monitor_new;
	}

	@Override
	protected int getResourceIdTitle() {
		return R.string.str_driver_monitor;
	}
	@Override
	protected void onResume() {
		mvDmnMap.onResume();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		mvDmnMap.onDestroy();
		// Nulling the map view makes the location listener ignore any fix that arrives after
		// destruction.
		mvDmnMap = null;
		// 关闭定位
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
		super.onDestroy();
	}
	private void ininView() {
		llDmnSerach = (LinearLayout) findViewById(R.id.ll_dmn_serach);
		llDmnSelectCity = (LinearLayout) findViewById(R.id.ll_dmn_select_city);
		tvDmnSelectCity = (TextView) findViewById(R.id.tv_dmn_select_city);
		llDmnSelectCustomer = (LinearLayout) findViewById(R.id.ll_dmn_select_customer);
		tvDmnSelectCustomer = (TextView) findViewById(R.id.tv_dmn_select_customer);
		mvDmnMap = (MapView) findViewById(R.id.mv_dmn_map);
		llDmnScroll = (LinearLayout) findViewById(R.id.ll_dmn_scroll);
		sltDmnDriver = (SlidingTabLayout) findViewById(R.id.slt_dmn_driver);
		vpDmnDriver = (ViewPager) findViewById(R.id.vp_dmn_driver);
		scoll_down_up = (ScrollLayout) findViewById(R.id.scoll_down_up);
		iv_dmn_refresh = (ImageView) findViewById(R.id.iv_dmn_refresh);
		llTopModel = (LinearLayout) findViewById(R.id.ll_top_model);
		tvTopModelInstore = (TextView) findViewById(R.id.tv_top_model_instore);
		tvTopModelTradeArea = (TextView) findViewById(R.id.tv_top_model_trade_area);
		ivDmnCitySelect = (ImageView) findViewById(R.id.iv_dmn_city_select);
		ivDmnCustomerSelect = (ImageView) findViewById(R.id.iv_dmn_customer_select);
		scoll_down_up.setMinOffset(0);
		// The sheet can open to half the screen height; for example, a 1920 px screen gives a 960
		// px offset. It exits when dragged to 200 dp.
		scoll_down_up.setMaxOffset((int) (ScreenUtil.getScreenHeight(this) * 0.50));
		scoll_down_up.setExitOffset(ScreenUtil.dip2px(this, 200));
		scoll_down_up.setIsSupportExit(true);
		scoll_down_up.setAllowHorizontalScroll(true);
		scoll_down_up.setOnScrollChangedListener(mOnScrollChangedListener);
		// Sets the sheet to exit, then straight back to open, so it starts open with a fully
		// transparent background.
		scoll_down_up.setToExit();
		scoll_down_up.setToOpen();
		scoll_down_up.getBackground().setAlpha(0);
		llDmnSerach.setOnClickListener(this);
		llDmnSelectCity.setOnClickListener(this);
		llDmnSelectCustomer.setOnClickListener(this);
		llDmnScroll.setOnClickListener(this);
		iv_dmn_refresh.setOnClickListener(this);
		tvTopModelInstore.setOnClickListener(this);
		tvTopModelTradeArea.setOnClickListener(this);
		if (isFromOrderMonitor) {
			llDmnSerach.setEnabled(false);
			llDmnSelectCity.setEnabled(false);
			llDmnSelectCustomer.setEnabled(false);
		}
		// initTable must run before the three DriverMonitorData fields are assigned, because it
		// may swap the fragment fields for restored instances.
		initTable();
		working = workingDriverFragment;
		busy = busyDriverFragment;
		unAttendance = unAttendanceDriverFragment;
	}
	/**
	 * Looks up a page fragment by the tag FragmentPagerAdapter gives it: "android:switcher:" plus
	 * the ViewPager id plus the position. Returns null when no fragment was restored.
	 */
	private Fragment findPagerFragment(int position) {
		return getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_dmn_driver + ":" + position);
	}
	/*
	* 初始化Tabview
	*/
	private void initTable() {
		// After recreation the adapter reuses the restored fragments by tag instead of calling
		// getItem. The fields must therefore point at those instances, or data would go to
		// fragments that are never shown.
		Fragment restored = findPagerFragment(0);
		if (restored instanceof WorkingDriverFragment) {
			workingDriverFragment = (WorkingDriverFragment) restored;
		}
		restored = findPagerFragment(1);
		if (restored instanceof BusyDriverFragment) {
			busyDriverFragment = (BusyDriverFragment) restored;
		}
		restored = findPagerFragment(2);
		if (restored instanceof UnAttendanceDriverFragment) {
			unAttendanceDriverFragment = (UnAttendanceDriverFragment) restored;
		}
		mFragments.add(workingDriverFragment);
		mFragments.add(busyDriverFragment);
		mFragments.add(unAttendanceDriverFragment);
		mAdapter = new MyPagerAdapter(getSupportFragmentManager());
		vpDmnDriver.setAdapter(mAdapter);
		sltDmnDriver.setViewPager(vpDmnDriver);
		sltDmnDriver.setOnTabSelectListener(this);
	}
	/**
	 * 获取城市列表/门店列表
	 */
	private void setCityBrandData(final String curCityName) {
		if (!ManagerUtil.checkNetState(this)) {
			DialogUtil.showToast(this, "请检查网络连接是否正常");
			return;
		}
		String applicationUrl = ((TDApplication) getApplicationContext())
				.getAppConfigInfo().getApplicationUrl();
		StringBuffer sb = new StringBuffer(applicationUrl);
		// Mode 1 uses the store endpoint and mode 0 the trade-area endpoint. Any other mode value
		// leaves the base URL without a path.
		if (mode == 1) {
			sb.append("/m/dispatch/brandcust");//门店
		} else if (mode == 0) {
			sb.append("/m/dispatch/brandcustForTradeArea");//商圈
		}
		TDApplication ddsApp = (TDApplication) this.getApplication();
		// The IMEI kept by the application is used when it is present; otherwise the copy saved in
		// shared preferences is used, defaulting to an empty string.
		sb.append("?imei=").append(
				StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil
						.getString(this, "save_imei", "")
						: ddsApp.getImei());
		sb.append("&cityName=").append(curCityName);
		if (mode == 1) {
			sb.append("&brandId=").append("New");
		}
		Log.e("品牌列表sb======", "" + sb);
		VolleyRequestUtil.RequestGet(this, sb.toString(),
				"getbrandlist", new VolleyListenerInterface(this,
				VolleyListenerInterface.mListener,
				VolleyListenerInterface.mErrorListener) {

			@Override
			public void onMyError(VolleyError error) {
				ToastUtil.showShort(DriverMonitorNewActivity.this,
						getString(R.string.server_erro));
			}

			private JSONObject json;

			@Override
			public String onMySuccess(String result) {
				String string = StringUtil.formatJSON(result);
				Log.e("品牌列表str======", "" + string);

				try {
					json = new JSONObject(string);
					// getString throws when "result" is missing. The exception is caught and
					// printed, and no message is sent, so the UI does not change.
					String result_1 = json.getString("result");
					String msg = json.optString("msg");
					Message message = new Message();
					// Only the literal string "true" counts as success. Any other value sends the
					// server's msg text as a failure.
					if ("true".equals(result_1)) {
						message.what = SUCCESS_SHOW_1;
						message.obj = json;
					} else {
						message.what = FAIL_2;
						message.obj = msg;
					}
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return string;
			}

		}, false);
	}
	/**
	 * 刷新顶部数据
	 */
	private void showCityBrand(JSONObject json) {
		JSONArray data = json.optJSONArray("data");
		if (isFromeSelect) {
			// An empty list only shows a toast. The customer lists, the label and customerId keep
			// their previous values.
			if (data.length() <= 0) {
				ToastUtil.showShort(this, "暂无数据");
			} else {
				for (int i = 0; i < data.length(); i++) {
					JSONObject jsonObject = data.optJSONObject(i);
					if (mode == 1) {
						// Duplicate names are skipped, and the id is added only together with a
						// new name, so the two lists stay aligned by index.
						if (!customerNameList.contains(jsonObject
								.optString("customerName"))) {
							customerNameList.add(jsonObject
									.optString("customerName"));
							customerIdList.add(jsonObject
									.optString("customerId"));
						}
					} else if (mode == 0) {
						if (!customerNameList.contains(jsonObject
								.optString("tradeAreaName"))) {
							customerNameList.add(jsonObject
									.optString("tradeAreaName"));
							customerIdList.add(jsonObject
									.optString("tradeAreaId"));
						}
					}
				}
				tvDmnSelectCustomer.setText(customerNameList.get(0));
				// The driver lists are cleared here because showDriverList only appends, and
				// getDriverInfo is called right after.
				wokingDriverList.clear();
				busyDriverList.clear();
				offDriverList.clear();
				mapDriverList.clear();
				onlineList.clear();
				onlineListBean.clear();
				if (mode == 1) {
					// Entry 0 of the response is also entry 0 of the lists, because the first name
					// is never a duplicate when the lists start empty. This holds as long as the
					// callers clear the lists before each request.
					customerId = data.optJSONObject(0).optString("customerId");
					getDriverInfo(data.optJSONObject(0).optString("customerId"));
				} else if (mode == 0) {
					customerId = data.optJSONObject(0).optString("tradeAreaId");
					getDriverInfo(data.optJSONObject(0).optString("tradeAreaId"));
				}
			}
		} else {
			if (data.length() <= 0) {
				ToastUtil.showShort(this, "暂无数据");
			} else {
				for (int i = 0; i < data.length(); i++) {
					JSONObject jsonObject = data.optJSONObject(i);
					if (!cityNameList.contains(jsonObject
							.optString("cityName"))) {
						cityNameList.add(jsonObject.optString("cityName"));
					}
				}
				tvDmnSelectCity.setText(cityNameList.get(0));
				// The flag is set before the chained request, so its response is handled by the
				// store-list branch above.
				isFromeSelect = true;
				setCityBrandData(tvDmnSelectCity.getText().toString());
				if (mode == 1) {
					// The label and customerId are filled from the first row of the city-list
					// response right away. The chained request later overwrites them with the
					// first entry of the city's store list.
					tvDmnSelectCustomer.setText(data.optJSONObject(0).optString(
							"customerName"));
					customerId = data.optJSONObject(0).optString("customerId");
				} else if (mode == 0) {
					tvDmnSelectCustomer.setText(data.optJSONObject(0).optString(
							"tradeAreaName"));
					customerId = data.optJSONObject(0).optString("tradeAreaId");
				}
			}
		}
	}
	/**
	 * 获取底部驾驶员list、经纬度
	 */
	private void getDriverInfo(String customerId_1) {
		// The map is cleared even when the network check fails, so the map stays empty until a
		// later request succeeds.
		baiduMap.clear();
		if (!ManagerUtil.checkNetState(this)) {
			DialogUtil.showToast(this, "请检查网络连接是否正常");
			return;
		}
		String applicationUrl = ((TDApplication) getApplicationContext())
				.getAppConfigInfo().getApplicationUrl();
		StringBuffer sb = new StringBuffer(applicationUrl);
		Log.e("mode",mode+"");
		if (mode == 1) {
			sb.append("/m/dispatch/location");
		} else if (mode == 0) {
			sb.append("/m/dispatch/locationForTradeArea");
		}
		TDApplication ddsApp = (TDApplication) this.getApplication();
		sb.append("?imei=").append(
				StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil
						.getString(this, "save_imei", "")
						: ddsApp.getImei());
		if (mode == 1) {
			sb.append("&customerId=").append(customerId_1);
		} else if (mode == 0) {
			sb.append("&tradeAreaId=").append(customerId_1);
		}
		Log.e("骑手列表sb======", "" + sb);
		VolleyRequestUtil.RequestGet(this, sb.toString(),
				"getDriverlistmonitor", new VolleyListenerInterface(this,
				VolleyListenerInterface.mListener,
				VolleyListenerInterface.mErrorListener) {

			@Override
			public void onMyError(VolleyError error) {
				ToastUtil.showShort(DriverMonitorNewActivity.this,
						getString(R.string.server_erro));
			}

			private JSONObject json;

			@Override
			public String onMySuccess(String result) {
				String string = StringUtil.formatJSON(result);
				Log.e("骑手列表str======", "" + string);
				try {
					json = new JSONObject(string);
					String result_1 = json.getString("result");
					String msg = json.optString("msg");
					Message message = new Message();
					if ("true".equals(result_1)) {
						message.what = SUCCESS_DRIVER_1;
						// The raw string is posted rather than the parsed object, and
						// showDriverList parses it again.
						message.obj = string;
					} else {
						message.what = FAIL_DRIVER;
						message.obj = msg;
					}
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return string;
			}

		}, false);
	}
	

	/**
	 * Parses the driver response, sorts drivers into the three lists by controlStatus, updates the
	 * tab badges and fragments, and draws the store and driver markers. It only appends, so
	 * callers clear the lists first.
	 */
	private void showDriverList(String jsonStr) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			JSONObject json = jsonObject.optJSONObject("data");
			// When data is missing, the current lists (emptied by the caller) are pushed so the
			// tabs show nothing, and all three badges are hidden.
			if (json == null) {
				if (working != null) {
					working.setDriverData(wokingDriverList);
				}
				if (busy != null) {
					busy.setDriverData(busyDriverList);
				}
				if (unAttendance != null) {
					unAttendance.setDriverData(offDriverList);
				}
				sltDmnDriver.hideMsg(0);
				sltDmnDriver.hideMsg(1);
				sltDmnDriver.hideMsg(2);
				ToastUtil.showShort(this, "门店没有数据");
				return;
			}
			String cicoor = null;
			// cicoor is a single "lat,lng" string in mode 1 and an array of such strings in mode
			// 0, one per store of the trade area.
			if (mode == 1) {
				cicoor = json.optString("cicoor");
			} else if (mode == 0) {
				//多门店 取出各个门店经纬度，显示出来
				JSONArray cicoorList = json.optJSONArray("cicoor");
				// cioorList is refilled on every response, so markers from an earlier trade area
				// do not pile up.
				cioorList.clear();
				int length = cicoorList.length();
				if (length > 0) {
					for (int i = 0; i < length; i++) {
						cioorList.add(cicoorList.getString(i));
					}
				}
			}
			JSONArray driver = json.optJSONArray("driver");
			int length = driver.length();
			if (length <= 0) {
				if (working != null) {
					working.setDriverData(wokingDriverList);
				}
				if (busy != null) {
					busy.setDriverData(busyDriverList);
				}
				if (unAttendance != null) {
					unAttendance.setDriverData(offDriverList);
				}
				sltDmnDriver.hideMsg(0);
				sltDmnDriver.hideMsg(1);
				sltDmnDriver.hideMsg(2);
				ToastUtil.showShort(this, "该门店没有骑手");
			} else {
				for (int i = 0; i < length; i++) {
					JSONObject jsonDriver = driver.optJSONObject(i);
					DriverMonitorInfo data = new DriverMonitorInfo();
					data.setCellPhone(jsonDriver.optString("cellPhone"));
					data.setControlStatus(jsonDriver.optString("controlStatus"));
					data.setDistance(jsonDriver.optString("distance"));
					data.setDriverName(jsonDriver.optString("driverName"));
					data.setDriverTid(jsonDriver.optString("driverTid"));
					data.setOrderNum(jsonDriver.optString("orderNum"));
					data.setWorkStatus(jsonDriver.optString("workStatus"));
					data.setCoordinate(jsonDriver.optString("coordinate"));
					data.setBusyCreateTime(jsonDriver.optString("busyCreateTime"));
					data.setCompleteOrderNum(jsonDriver
							.optString("completeOrderNum"));
					data.setOfflineTime(jsonDriver.optString("OfflineTime"));
					data.setRosterIs(jsonDriver.optString("rosterIs"));
					data.setRosterOverTime(jsonDriver.optString("rosterOverTime"));
					data.setRosterStartTime(jsonDriver.optString("rosterStartTime"));
					data.setTradeAreaFlag(jsonDriver.optString("tradeAreaFlag"));//0-门店 1-商圈驾手
					// controlStatus "0" means working and "3" means resting; both are drawn on the
					// map. "2" means offline, and only drivers with rosterIs "0" go to the
					// not-attended list. Any other status is dropped.
					if ("0".equals(jsonDriver.optString("controlStatus"))) {
						//工作中的驾手
						wokingDriverList.add(data);
						mapDriverList.add(data);
						onlineListBean.add(data);
					} else if ("3".equals(jsonDriver.optString("controlStatus"))) {
						//休息中
						busyDriverList.add(data);
						mapDriverList.add(data);
						onlineListBean.add(data);
					} else if ("2".equals(jsonDriver.optString("controlStatus"))) {
						//离线
						if ("0".equals(jsonDriver.optString("rosterIs"))) {
							offDriverList.add(data);//未出勤列表
						}
					}
				}
				Log.e("wokingDriverList", wokingDriverList.size() + "");
				Log.e("busyDriverList", busyDriverList.size() + "");
				Log.e("offDriverList", offDriverList.size() + "");
				Log.e("mapDriverList", mapDriverList.size() + "");
				// The tab badges show the list sizes; for example, 3 working drivers give badge 3
				// on tab 0. An empty list hides its badge.
				if (wokingDriverList.size() > 0) {
					sltDmnDriver.showMsg(0, wokingDriverList.size());
					sltDmnDriver.setMsgMargin(0, 25, 0);
				} else {
					sltDmnDriver.hideMsg(0);
				}
				if (busyDriverList.size() > 0) {
					sltDmnDriver.showMsg(1, busyDriverList.size());
					sltDmnDriver.setMsgMargin(1, 25, 0);
				} else {
					sltDmnDriver.hideMsg(1);
				}
				if (offDriverList.size() > 0) {
					sltDmnDriver.showMsg(2, offDriverList.size());
					sltDmnDriver.setMsgMargin(2, 25, 0);
				} else {
					sltDmnDriver.hideMsg(2);
				}
				if (working != null) {
					working.setDriverData(wokingDriverList);
				}
				if (busy != null) {
					busy.setDriverData(busyDriverList);
				}
				if (unAttendance != null) {
					unAttendance.setDriverData(offDriverList);
				}
				//根据状态增加覆盖物
				/**
				 * 1.门店/商圈位置
				 */
				if (mode == 1) {
					// The coordinate string is split on ',' with latitude first. For example,
					// "31.23,121.47" gives LatLng(31.23, 121.47).
					if (!StringUtil.isNull(cicoor)) {
						String[] split = cicoor.split(",");
						double latitude_1 = Double.valueOf(split[0]);
						double longitude_1 = Double.valueOf(split[1]);
						LatLng p = new LatLng(latitude_1, longitude_1);
						MarkerOptions option = new MarkerOptions().position(p)
								.icon(start).zIndex(1);
						option.animateType(MarkerOptions.MarkerAnimateType.grow);
						markerCustomer = (Marker) baiduMap.addOverlay(option);
						MapStatus.Builder builder_2 = new MapStatus.Builder();
				        // Zoom 14 is centred on the store marker.
				        builder_2.target(p).zoom(14.0f);
				        baiduMap.animateMapStatus(MapStatusUpdateFactory
				                .newMapStatus(builder_2.build()));
					}
				} else if (mode == 0) {
					//商圈
					if (cioorList.size() > 0) {
						// One marker is placed per store of the trade area. The camera animates to
						// each in turn, so it ends on the last one in the list.
						for (int i = 0; i < cioorList.size(); i++) {
							String[] split = cioorList.get(i).split(",");
							double latitude_2 = Double.valueOf(split[0]);//纬度
							double longitude_2 = Double.valueOf(split[1]);
							LatLng p = new LatLng(latitude_2, longitude_2);
							MarkerOptions option = new MarkerOptions().position(p)
									.icon(start).zIndex(1);
							option.animateType(MarkerOptions.MarkerAnimateType.grow);
							markerCustomer = (Marker) baiduMap.addOverlay(option);
							MapStatus.Builder builder_2 = new MapStatus.Builder();
					        builder_2.target(p).zoom(14.0f);
					        baiduMap.animateMapStatus(MapStatusUpdateFactory
					                .newMapStatus(builder_2.build()));
						}
					}
				}
				/**
				 * 2.加载驾手覆盖物（经纬度）
				 *
				 */
				//工作中=0 休息中=3，经纬度为空的驾手按0,0处理
                for (int i = 0; i < mapDriverList.size(); i++) {
                    // A driver with no coordinate is placed at (0,0) rather than skipped, so
                    // onlineList keeps the same order and length as mapDriverList.
                    if (StringUtil.isNull(mapDriverList.get(i).getCoordinate())) {
                        double latitude = 0;
                        double longitude = 0;
                        LatLng p2 = new LatLng(latitude, longitude);
                        onlineList.add(p2);
                    } else {
                        String[] split = mapDriverList.get(i).getCoordinate().split(",");
                        double latitude = Double.parseDouble(split[0]);
                        double longitude = Double.parseDouble(split[1]);
                        LatLng p2 = new LatLng(latitude, longitude);
                        onlineList.add(p2);
                    }
                }
                for (int i = 0; i < onlineListBean.size(); i++) {
                    // The same coordinates are parsed again and stored on each driver object, so
                    // the marker loop can read a position per driver.
                    if (StringUtil.isNull(onlineListBean.get(i).getCoordinate())) {
                        double latitude = 0;
                        double longitude = 0;
                        LatLng p2 = new LatLng(latitude, longitude);
                        onlineListBean.get(i).setLatLng(p2);
                    } else {
                        String[] split = onlineListBean.get(i).getCoordinate().split(",");
                        double latitude = Double.parseDouble(split[0]);
                        double longitude = Double.parseDouble(split[1]);
                        LatLng p2 = new LatLng(latitude, longitude);
                        onlineListBean.get(i).setLatLng(p2);
                    }
                }
                Log.e("onlineList", onlineList.size() + "");
                Log.e("onlineListBean", onlineListBean.size() + "");
                // One marker is drawn per on-map driver by rendering the driver_monitor_location
                // layout into a bitmap. mapDriverList and onlineListBean are used at the same
                // index, which works because both were filled with the same drivers in the same
                // order.
                for (int i = 0; i < onlineListBean.size(); i++) {
                    view = inflater.inflate(
                            R.layout.driver_monitor_location, null);
                    TextView tv_loc_name = (TextView) view
                            .findViewById(R.id.tv_loc_name);
					TextView tv_loc_status = (TextView) view.findViewById(R.id.tv_loc_status);
					if ("0".equals(onlineListBean.get(i).getControlStatus())) {
						tv_loc_status.setText("(工作中)");
						tv_loc_status.setTextColor(Color.parseColor("#FF3D98BF"));
					} else if ("3".equals(onlineListBean.get(i).getControlStatus())) {
						tv_loc_status.setText("(休息中)");
						tv_loc_status.setTextColor(Color.parseColor("#FFF13B16"));
					}
                    ImageView image_loc = (ImageView) view
                            .findViewById(R.id.image_loc);
                    tv_loc_name.setText(mapDriverList.get(i).getDriverName());
					// tradeAreaFlag "1" marks a trade-area driver and picks the busy1 icon; any
					// other value uses the online icon.
					if ("1".equals(mapDriverList.get(i).getTradeAreaFlag())) {
						image_loc.setImageResource(R.mipmap.busy1);
					} else {
						image_loc.setImageResource(R.mipmap.online);
					}
                    Bitmap bitmap1 = getViewBitmap(view);
                    overlayOptions = new MarkerOptions().position(onlineListBean.get(i).getLatLng())
                            .icon(BitmapDescriptorFactory.fromBitmap(bitmap1)).zIndex(1);
                    markerDriver = (Marker) baiduMap.addOverlay(overlayOptions);
                }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 搜索获取城市品牌集合
	 */
	private void searchCustomer(String customerName) {
		if (!ManagerUtil.checkNetState(this)) {
			DialogUtil.showToast(this, "请检查网络连接是否正常");
			return;
		}
		String applicationUrl = ((TDApplication) getApplicationContext())
				.getAppConfigInfo().getApplicationUrl();
		StringBuffer sb = new StringBuffer(applicationUrl);
		if (mode == 1) {
			sb.append("/m/dispatch/brandcust");
		} else if (mode == 0) {
			sb.append("/m/dispatch/brandcustForTradeArea");
		}
		TDApplication ddsApp = (TDApplication) this.getApplication();
		sb.append("?imei=").append(
				StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil
						.getString(this, "save_imei", "")
						: ddsApp.getImei());
		if (mode == 1) {
			sb.append("&customerName=").append(Uri.encode(customerName));
			sb.append("&brandId=").append("New");
		} else if (mode == 0) {
			sb.append("&tradeAreaName=").append(Uri.encode(customerName));
			sb.append("&tradeAreaId=").append("New");
		}
		Log.e("搜索列表sb======", "" + sb);
		VolleyRequestUtil.RequestGet(this, sb.toString(),
				"searchCustomerdata", new VolleyListenerInterface(this,
				VolleyListenerInterface.mListener,
				VolleyListenerInterface.mErrorListener) {

			@Override
			public void onMyError(VolleyError error) {
				ToastUtil.showShort(DriverMonitorNewActivity.this,
						getString(R.string.server_erro));
			}

			private JSONObject jsonObj;

			@Override
			public String onMySuccess(String result) {
				String string = StringUtil.formatJSON(result);
				Log.e("搜索列表str======", "" + string);
				try {
					jsonObj = new JSONObject(string);
					String result_1 = jsonObj.getString("result");
					String msg = jsonObj.optString("msg");
					Message message = new Message();
					if ("true".equals(result_1)) {
						message.what = SUCCESS_SHOW_3;
						message.obj = jsonObj;
					} else {
						message.what = FAIL_4;
						message.obj = msg;
					}
					mHandler.sendMessage(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return string;
			}

		}, false);
	}
	/**
	 * 搜索--刷新搜索数据
	 */
	private void showSearchData(JSONObject json) {
		JSONArray data = json.optJSONArray("data");
		int length = data.length();
		// With no match it only shows a toast. The list itself was already cleared when the text
		// changed, so it stays empty.
		if (length <= 0) {
			ToastUtil.showShort(this, "没有搜到门店");
		} else {
			searchCustomers.clear();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = data.optJSONObject(i);
				SearchCustomer search = new SearchCustomer();
				if (mode == 1) {
					search.setCustomerId(jsonObject.optString("customerId"));
					search.setCustomerName(jsonObject.optString("customerName"));
				} else if (mode == 0) {
					search.setTradeAreaName(jsonObject.optString("tradeAreaName"));
					search.setTradeAreaId(jsonObject.optString("tradeAreaId"));
				}
				search.setCuetomerBelongCity(jsonObject.optString("cityName"));
				searchCustomers.add(search);
			}
			// A new adapter is set on every response. lvSmssCustomerSearch belongs to the search
			// dialog that was last opened.
			adapter = new SearchAdapter(this, searchCustomers);
			lvSmssCustomerSearch.setAdapter(adapter);
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_dmn_serach:
				showSearchCustomerDialog();
				break;
			case R.id.ll_dmn_select_city:
				showSelectCityDialog();
				break;
			case R.id.ll_dmn_select_customer:
				showSelectCustomerDialog();
				break;
			case R.id.ll_dmn_scroll:
				scoll_down_up.setToOpen();
				break;
			case R.id.iv_dmn_refresh:
				// Refresh reloads the current customerId after clearing the lists that
				// showDriverList appends to.
				wokingDriverList.clear();
				busyDriverList.clear();
				offDriverList.clear();
				mapDriverList.clear();
				onlineList.clear();
				onlineListBean.clear();
				getDriverInfo(customerId);
				break;
			case R.id.tv_top_model_instore:
				// isSelected is true in store mode, so tapping the active mode does nothing.
				// Switching empties the customer lists and reloads the city list for the new mode.
				if (!isSelected) {
					customerIdList.clear();
					customerNameList.clear();
					mode = 1;
					setCityBrandData("");
					tvTopModelInstore.setBackgroundResource(R.drawable.model_instore_selected);
					tvTopModelInstore.setTextColor(getResources().getColor(com.just.agentweb.R.color.white));
					tvTopModelTradeArea.setBackgroundResource(R.drawable.model_trade_area_unselected);
					tvTopModelTradeArea.setTextColor(getResources().getColor(R.color.model_selected));
					isSelected = true;
				}
				break;
			case R.id.tv_top_model_trade_area:
				// Switching to trade-area mode also empties cioorList, along with the customer
				// lists.
				if (isSelected) {
					customerIdList.clear();
					customerNameList.clear();
					//重新选择商圈/门店  经纬度列表也需要清空掉 否则每次都添加上去 一堆
					cioorList.clear();
					mode = 0;
					setCityBrandData("");
					tvTopModelTradeArea.setBackgroundResource(R.drawable.model_trade_area_selected);
					tvTopModelInstore.setTextColor(getResources().getColor(R.color.model_selected));
					tvTopModelInstore.setBackgroundResource(R.drawable.model_instore_unselected);
					tvTopModelTradeArea.setTextColor(getResources().getColor(com.just.agentweb.R.color.white));
					isSelected = false;
				}
				break;
		}
	}
	/**
	 * 选择门店
	 */
	private void showSelectCustomerDialog() {
		Log.e("门店idlist",customerIdList.toString());
		final Dialog dialog_customer = new Dialog(this,
				R.style.MyDialogStyleBottom);
		dialog_customer.setContentView(View.inflate(this,
				R.layout.scheduling_manage_select_status, null));
		dialog_customer.setCanceledOnTouchOutside(true);
		Window window_status = dialog_customer.getWindow();
		window_status.setGravity(Gravity.BOTTOM);
		window_status.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog_customer.show();
		View ll_smss_cancel = dialog_customer
				.findViewById(R.id.ll_smss_cancel);
		ll_smss_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog_customer.dismiss();
			}
		});
		scrollCustomerIndex = 0;
		final PickerView pickerView = (PickerView) dialog_customer
				.findViewById(R.id.pv_smss_status);
		pickerView
			.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning true consumes touch events, so the picker cannot scroll when there
					// is nothing to pick.
					return customerNameList.size() <= 0;
				}
			});
		pickerView.setData(customerNameList);
		pickerView.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				scrollCustomerIndex = pickerView.getSelected();
				scrollCustomerText = text;
			}
		});
		View btn_smss_confirm = dialog_customer
				.findViewById(R.id.btn_smss_confirm);
		btn_smss_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Index 0 stands for "not scrolled" as well as "first row", so the first name is
				// used directly. Otherwise the text reported by the last onSelect is used.
				if (scrollCustomerIndex == 0) {
					if (customerNameList.size() > 0) {
						tvDmnSelectCustomer.setText(customerNameList.get(0));
					}
				} else {
					tvDmnSelectCustomer.setText(scrollCustomerText);
				}
				dialog_customer.dismiss();
				wokingDriverList.clear();
				busyDriverList.clear();
				offDriverList.clear();
				mapDriverList.clear();
				onlineList.clear();
				onlineListBean.clear();
				/**
				 * 点击确定-重新获取选择后的driverlist在进行显示
				 */
				if (customerIdList.size() <= 0) {
					ToastUtil.showShort(DriverMonitorNewActivity.this, "门店数据异常，请关闭页面重新加载");
				} else {
					// The id is taken at the picker's current index, which relies on the name and
					// id lists being aligned.
					customerId =customerIdList.get(pickerView.getSelected());
					getDriverInfo(customerIdList.get(pickerView.getSelected()));
				}
			}
		});
	}
	/*
	 * 选择城市
	 */
	private void showSelectCityDialog() {
		final Dialog dialog_status = new Dialog(this,
				R.style.MyDialogStyleBottom);
		dialog_status.setContentView(View.inflate(this,
				R.layout.scheduling_manage_select_status, null));
		dialog_status.setCanceledOnTouchOutside(true);
		Window window_status = dialog_status.getWindow();
		window_status.setGravity(Gravity.BOTTOM);
		window_status.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog_status.show();
		View ll_smss_cancel = dialog_status
				.findViewById(R.id.ll_smss_cancel);
		ll_smss_cancel.setOnClickListener(view -> dialog_status.dismiss());
		scrollCityIndex = 0;
		final PickerView pickerView = (PickerView) dialog_status
				.findViewById(R.id.pv_smss_status);
		pickerView
				.setOnTouchListener((v, event) -> cityNameList.size() <= 0);
		pickerView.setData(cityNameList);
		pickerView.setOnSelectListener(text -> {
			scrollCityIndex = pickerView.getSelected();
            scrollCityText = text;
        });
		View btn_smss_confirm = dialog_status
				.findViewById(R.id.btn_smss_confirm);
		btn_smss_confirm.setOnClickListener(view -> {
            if (scrollCityIndex == 0) {
                if (cityNameList.size() > 0) {
                    tvDmnSelectCity.setText(cityNameList.get(0));
                }
            } else {
                tvDmnSelectCity.setText(scrollCityText);
            }
            dialog_status.dismiss();
            customerNameList.clear();
            customerIdList.clear();
            // Setting the flag sends the response to the branch that fills the customer lists and
            // loads the first store's drivers.
            isFromeSelect = true;
            setCityBrandData(tvDmnSelectCity.getText().toString());
        });
	}
	/*
	 * 搜索客户
	 */
	private void showSearchCustomerDialog() {
		final Dialog dialog_search = new Dialog(this,
				R.style.MyDialogStyleBottom);
		dialog_search.setContentView(View.inflate(this,
				R.layout.scheduling_manage_select_search_customer, null));
		dialog_search.setCanceledOnTouchOutside(true);
		Window window_status = dialog_search.getWindow();
		window_status.setGravity(Gravity.BOTTOM);
		window_status.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		dialog_search.show();
		lvSmssCustomerSearch = (ListView) dialog_search
				.findViewById(R.id.lv_smss_customer_search);
		EditText et_smss_search_customer = (EditText) dialog_search
				.findViewById(R.id.et_smss_search_customer);
		et_smss_search_customer.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				String toString = arg0.toString();
				// The old results are cleared and the list is redrawn before the new request goes
				// out, so stale matches are not shown while it is pending.
				searchCustomers.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				searchCustomer(toString);
			}
		});
		// The driver lists are cleared before getDriverInfo because showDriverList appends.
		// customerId is updated so refresh and notifyRefresh reload this selection.
		lvSmssCustomerSearch.setOnItemClickListener((arg0, arg1, position, id) -> {
            wokingDriverList.clear();
            busyDriverList.clear();
            offDriverList.clear();
            mapDriverList.clear();
            onlineList.clear();
            onlineListBean.clear();
            tvDmnSelectCity.setText(searchCustomers.get(position)
                    .getCuetomerBelongCity());
            if (mode == 1) {
                tvDmnSelectCustomer.setText(searchCustomers.get(position)
                        .getCustomerName());
                customerId = searchCustomers.get(position).getCustomerId();
                getDriverInfo(searchCustomers.get(position).getCustomerId());
            } else if (mode == 0) {
                tvDmnSelectCustomer.setText(searchCustomers.get(position)
                        .getTradeAreaName());
                customerId = searchCustomers.get(position).getTradeAreaId();
                getDriverInfo(searchCustomers.get(position).getTradeAreaId());
            }
            dialog_search.dismiss();
        });
		View tv_smss_search_cancel = dialog_search
				.findViewById(R.id.tv_smss_search_cancel);
		tv_smss_search_cancel.setOnClickListener(view -> dialog_search.dismiss());
	}
	/**
	 * List adapter for search results. It reads the activity's mode on each getView to decide
	 * whether to show the customer name or the trade-area name.
	 */
	class SearchAdapter extends BaseAdapter {
		private List<SearchCustomer> searchCustomers;
		private LayoutInflater inflater;
		private int selectItem = -1;

		public SearchAdapter(Context context,
				List<SearchCustomer> searchCustomers) {
			super();
			this.inflater = LayoutInflater.from(context);
			this.searchCustomers = searchCustomers;

		}

		@Override
		public int getCount() {
			return searchCustomers.size();
		}

		@Override
		public Object getItem(int position) {
			return searchCustomers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SearchHolder holder;
			// Views are reused through a holder kept in the tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				holder = new SearchHolder();
				convertView = inflater.inflate(R.layout.search_item, null);
				holder.tvSearchCity = (TextView) convertView
						.findViewById(R.id.tv_search_city);
				holder.tvSearchCustomer = (TextView) convertView
						.findViewById(R.id.tv_search_customer);
				convertView.setTag(holder);
			} else {
				holder = (SearchHolder) convertView.getTag();
			}
			holder.tvSearchCity.setText(searchCustomers.get(position)
					.getCuetomerBelongCity());
			if (mode == 1) {
				holder.tvSearchCustomer.setText(searchCustomers.get(position)
						.getCustomerName());
			} else if (mode == 0) {
				holder.tvSearchCustomer.setText(searchCustomers.get(position)
						.getTradeAreaName());
			}
			return convertView;
		}
		private class SearchHolder {
			TextView tvSearchCity;
			TextView tvSearchCustomer;
		}
	}
	@Override
	public void onTabSelect(int position) {
	}
	@Override
	public void onTabReselect(int position) {
	}
	/**
	 * Serves the three fragments of mFragments with the titles of mTitles at the same position.
	 * initTable fills mFragments before the adapter is set.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
	@Override
	public void notifyRefresh() {
		wokingDriverList.clear();
		busyDriverList.clear();
		offDriverList.clear();
		mapDriverList.clear();
		onlineList.clear();
		onlineListBean.clear();
		getDriverInfo(customerId);
	}
	
	/**
	 * Receives periodic fixes from mLocClient, shows the device position on the map and passes GPS
	 * and network fixes on to BaiduLocation.
	 */
	public class DriverMonitorLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mvDmnMap == null)
                return;
            // The accuracy and direction are fixed at 100; only latitude and longitude come from
            // the fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(100)
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(14.0f);
            }

            if (location != null) {
                // Only GPS and network fixes are stored. Degrees are scaled by 1e6 and truncated
                // to int for GeoPoint; for example, 39.915 becomes 39915000.
                if (location.getLocType() == BDLocation.TypeGpsLocation) {

                    BaiduLocation.setMyPosition(new GeoPoint(
                            (int) (location.getLatitude() * 1e6),
                            (int) (location.getLongitude() * 1e6)));

                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {

                    BaiduLocation.setMyPosition(new GeoPoint(
                            (int) (location.getLatitude() * 1e6),
                            (int) (location.getLongitude() * 1e6)));
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }
	/**
	 * 给覆盖物添加View
	 */
	private Bitmap getViewBitmap(View view) {
		view.setDrawingCacheEnabled(true);

		view.measure(View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED));
		// Layout must follow measure, because the measured width and height are zero before
		// measure runs.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		view.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		return bitmap;
	}
}
