/*
 * Shows the drivers of one store on a map and in three tabbed lists, and lets the user pick the
 * store by city, by a picker, or by a name search. Each server call builds a GET URL from the
 * configured base URL and a device identifier. The listener turns the JSON reply into a Message
 * for mHandler, which runs the matching show method on the activity's thread. The show methods
 * fill shared lists that the map markers, the tab badges and the three fragments all read. A
 * location client moves the user's own dot on the map every few seconds and stores GPS or network
 * fixes through BaiduLocation.
 */
package com.elvirio.android.activity.more;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
 * Acts as the click listener for the header controls, as the tab listener, and as the
 * NotifyDriverMonitorRefresh target that the driver fragments can call to reload the current
 * store.
 */
public class DriverMonitorNewActivity extends BaseActivity implements View.OnClickListener, OnTabSelectListener, NotifyDriverMonitorRefresh {
    private LinearLayout ll_dmn_serach;
    private LinearLayout ll_dmn_select_city;
    private TextView tv_dmn_select_city;
    private LinearLayout ll_dmn_select_customer;
    private TextView tv_dmn_select_customer;
    private MapView mv_dmn_map;
    private LinearLayout ll_dmn_scroll;
    private SlidingTabLayout slt_dmn_driver;
    private ViewPager vp_dmn_driver;
    private ScrollLayout scoll_down_up;
    private BaiduMap baiduMap;
    private String cityName;
    private String customerNmae;

    /**
     * Message codes for mHandler come in success and failure pairs: 1 and 2 for the city and store
     * list, 3 and 4 for the name search, and 5 and 6 for the driver list.
     */
    private final int SUCCESS_SHOW_1 = 1;
    private final int FAIL_2 = 2;
    private final int SUCCESS_SHOW_3 = 3;
    private final int FAIL_4 = 4;
    private final int SUCCESS_DRIVER_1 = 5;
    private final int FAIL_DRIVER = 6;
    /**
     * The Handler is built while the activity's fields are set up, so it is bound to the thread
     * that creates the activity, and every show method runs there. handleMessage returns false, so
     * the Handler's own handleMessage is also called after the switch.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                // A JSONObject reply from the city and store list goes to showCityBrand, which
                // then reads isFromeSelect to tell a city list from a store list.
                case SUCCESS_SHOW_1:
                    JSONObject jo = (JSONObject) msg.obj;
                    showCityBrand(jo);
                    break;
                // Failure cases show the server's msg text, or a fixed toast when that text is
                // empty.
                case FAIL_2:

                    String message = (String) msg.obj;
                    if (StringUtil.isNull(message)) {
                        ToastUtil.showShort(DriverMonitorNewActivity.this, "服务器加载失败……\"");
                    } else {
                        ToastUtil.showShort(DriverMonitorNewActivity.this, message);
                    }
                    break;
                case SUCCESS_SHOW_3:
                    JSONObject jo3 = (JSONObject) msg.obj;
                    showSearchData(jo3);
                    break;
                case FAIL_4:
                    String message4 = (String) msg.obj;
                    if (StringUtil.isNull(message4)) {
                        ToastUtil.showShort(DriverMonitorNewActivity.this, "服务器加载失败……\"");
                    } else {
                        ToastUtil.showShort(DriverMonitorNewActivity.this, message4);
                    }
                    break;
                // The driver reply arrives as the formatted JSON string, not as a parsed object,
                // so showDriverList parses it again.
                case SUCCESS_DRIVER_1:
                    String driverString = (String) msg.obj;
                    showDriverList(driverString);
                    break;
                case FAIL_DRIVER:
                    String message5 = (String) msg.obj;
                    if (StringUtil.isNull(message5)) {
                        ToastUtil.showShort(DriverMonitorNewActivity.this, "服务器加载失败……\"");
                    } else {
                        ToastUtil.showShort(DriverMonitorNewActivity.this, message5);
                    }
            }
            return false;
        }
    });
    /**
     * The picker dialogs set the index and text on each scroll and reset the index to 0 each time
     * a dialog opens; confirm then reads them.
     */
    private int scrollCityIndex;
    private String scrollCityText;
    /**
     * The city names come from the first list load. Store names and ids are added together, so
     * index i of customerIdList is the id of the store at index i of customerNameList.
     */
    private List<String> cityNameList = new ArrayList<String>();
    private List<String> customerNameList = new ArrayList<String>();
    private List<String> customerIdList = new ArrayList<String>();
    /**
     * Set to true when the first, unfiltered list load returns no rows.
     */
    private boolean isEmpotyData = false;
    /**
     * Once true, the next city and store reply is read as the store list for one city instead of
     * as the list of cities.
     */
    private boolean isFromeSelect = false;
    private int scrollCustomerIndex;
    private String scrollCustomerText;
    private ListView lv_smss_customer_search;
    /**
     * Holds the search results; the SearchAdapter reads this same list object, so clearing it here
     * empties the result list on screen.
     */
    private List<SearchCustomer> searchCustomers = new ArrayList<SearchCustomer>();
    private DriverMonitorNewActivity.SearchAdapter adapter;


    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BitmapDescriptor mCurrentMarker;
    private LocationClient mLocClient;
    private DriverMonitorLocationListener myListener = new DriverMonitorLocationListener();
    /**
     * Starts true and is set false by the first location fix.
     */
    private boolean isFirstLoc = true;
    /**
     * Location scan interval in milliseconds, passed to setScanSpan: 5 * 1000 = 5000, so one fix
     * about every five seconds.
     */
    private int refresh_time = 5 * 1000;
    /**
     * Drivers shown on the map: only those from the first two tabs. onlineList holds their
     * positions at the same indexes.
     */
    private List<DriverMonitorInfo> mapDriverList = new ArrayList<DriverMonitorInfo>();
    private String customerId;
    /**
     * One list per tab; showDriverList fills them and hands each one to its fragment.
     */
    private List<DriverMonitorInfo> wokingDriverList = new ArrayList<DriverMonitorInfo>();
    private List<DriverMonitorInfo> busyDriverList = new ArrayList<DriverMonitorInfo>();
    private List<DriverMonitorInfo> offDriverList = new ArrayList<DriverMonitorInfo>();
    private Marker markerCustomer;
    /**
     * Icon for the store's marker on the map.
     */
    BitmapDescriptor start = BitmapDescriptorFactory.fromResource(R.mipmap.icon_dian);
    private Marker markerDriver;
    private MarkerOptions overlayOptions;
    private LayoutInflater inflater;
    private View view;
    /**
     * Positions that match mapDriverList index for index; a driver with no coordinate gets (0, 0).
     */
    private List<LatLng> onlineList = new ArrayList<LatLng>();
    /**
     * Tab titles in page order; they must stay index-aligned with mFragments.
     */
    private final String[] mTitles = {"工作中", "休息中", "未出勤"};
    private MyPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();


    /**
     * Fades the sliding panel's background as it scrolls and shows the ll_dmn_scroll bar once the
     * panel has fully left the screen, so the user can tap it to open the panel again.
     */
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
        public void onScrollProgressChanged(float currentProgress) {
            float alpha = 0;
            if (currentProgress >= 0) {
                // The progress is scaled to 0..255 and clamped; for example, 0.4 gives 102, and
                // the background alpha becomes 255 - 102 = 153, so a larger progress means a more
                // transparent background. A negative progress leaves the alpha unchanged.
                float precent = 255 * currentProgress;
                if (precent > 255) {
                    alpha = 255;
                } else if (precent < 0) {
                    alpha = 0;
                } else {
                    alpha = precent;
                }
                scoll_down_up.getBackground().setAlpha(255 - (int) alpha);
            }
        }

        public void onScrollFinished(ScrollLayout.Status currentStatus) {

            // Tapping ll_dmn_scroll in onClick calls setToOpen, which brings the panel back.
            if (currentStatus.equals(ScrollLayout.Status.EXIT)) {
                ll_dmn_scroll.setVisibility(View.VISIBLE);
            }
        }

        public void onChildScroll(int top) {

        }
    };
    /**
     * Default fragment instances; initTable swaps in any that the FragmentManager restored, so
     * these fields point at the pages on screen.
     */
    private WorkingDriverFragment workingDriverFragment = new WorkingDriverFragment();
    private BusyDriverFragment busyDriverFragment = new BusyDriverFragment();
    private UnAttendanceDriverFragment unAttendanceDriverFragment = new UnAttendanceDriverFragment();
    /**
     * The same three fragments seen through the DriverMonitorData interface; showDriverList pushes
     * the tab lists through these references.
     */
    private DriverMonitorData working;
    private DriverMonitorData busy;
    private DriverMonitorData unAttendance;
    private boolean isFromOrderMonitor = false;


    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_driver_monitor_new;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.str_driver_monitor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Order-monitor launches pass the city, store name and store id, and the store id is used
        // as the driver request's key.
        cityName = getIntent().getStringExtra("cityName");
        customerNmae = getIntent().getStringExtra("customerName");
        customerId = getIntent().getStringExtra("customerId");
        isFromOrderMonitor = getIntent().getBooleanExtra("isFromOrderMonitor", false);
        // The isFromOrderMonitor flag must already be read at this point, because ininView
        // disables the pickers and search when it is true.
        ininView();
        baiduMap = mv_dmn_map.getMap();
        //定位初始化
        inflater = LayoutInflater.from(DriverMonitorNewActivity.this);
        // The map is fetched from mv_dmn_map before initPosition, which configures the location
        // layer on it.
        initPosition();

        // Coming from order monitoring, the given store is shown and its drivers loaded straight
        // away; otherwise the first-run chain starts with an empty city, which loads all cities
        // and then picks the first one.
        if (isFromOrderMonitor) {
            /**
             * 如果从调度单监控过来
             */
            tv_dmn_select_city.setText(cityName);
            tv_dmn_select_customer.setText(customerNmae);
            getDriverInfo(customerId);
        } else {
            setCityBrandData("");
        }
    }


    /**
     * Turns on the map's own-location layer and starts a high-accuracy location client, with GPS,
     * no cache and bd09ll coordinates, that reports to myListener every refresh_time milliseconds
     * until onDestroy stops it.
     */
    private void initPosition() {
        // 定位图层显示方式
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // The marker descriptor here is the mCurrentMarker field, which no shown code assigns.
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
        baiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedLocationDescribe(true);
        option.disableCache(true);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(refresh_time);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    protected void onResume() {
        // The MapView gets its lifecycle calls from the activity: resume here and destroy in
        // onDestroy.
        mv_dmn_map.onResume();
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // The map is destroyed and set to null before the location client stops, and the listener
        // returns early on a null map, so a fix that arrives during shutdown does not touch the
        // destroyed view.
        mv_dmn_map.onDestroy();
        mv_dmn_map = null;
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        super.onDestroy();
    }


    /**
     * Binds the views, sets up the sliding driver panel and the tabs, and points the
     * DriverMonitorData fields at the fragments.
     */
    private void ininView() {
        ll_dmn_serach = (LinearLayout) findViewById(R.id.ll_dmn_serach);
        ll_dmn_select_city = (LinearLayout) findViewById(R.id.ll_dmn_select_city);
        tv_dmn_select_city = (TextView) findViewById(R.id.tv_dmn_select_city);
        ll_dmn_select_customer = (LinearLayout) findViewById(R.id.ll_dmn_select_customer);
        tv_dmn_select_customer = (TextView) findViewById(R.id.tv_dmn_select_customer);
        mv_dmn_map = (MapView) findViewById(R.id.mv_dmn_map);

        ll_dmn_scroll = (LinearLayout) findViewById(R.id.ll_dmn_scroll);
        slt_dmn_driver = (SlidingTabLayout) findViewById(R.id.slt_dmn_driver);
        vp_dmn_driver = (ViewPager) findViewById(R.id.vp_dmn_driver);

        scoll_down_up = (ScrollLayout) findViewById(R.id.scoll_down_up);
        // The panel slides between the top and half the screen height, exits below a 200 dp
        // offset, and starts open with a fully transparent background.
        scoll_down_up.setMinOffset(0);
        scoll_down_up.setMaxOffset((int) (ScreenUtil.getScreenHeight(this) * 0.5));
        scoll_down_up.setExitOffset(ScreenUtil.dip2px(this, 200));
        scoll_down_up.setIsSupportExit(true);
        scoll_down_up.setAllowHorizontalScroll(true);
        scoll_down_up.setOnScrollChangedListener(mOnScrollChangedListener);
        scoll_down_up.setToExit();
        scoll_down_up.setToOpen();
        scoll_down_up.getBackground().setAlpha(0);

        ll_dmn_serach.setOnClickListener(this);
        ll_dmn_select_city.setOnClickListener(this);
        ll_dmn_select_customer.setOnClickListener(this);
        ll_dmn_scroll.setOnClickListener(this);
        // An order-monitor launch fixes the store, so the search, city and store controls ignore
        // taps.
        if (isFromOrderMonitor) {
            ll_dmn_serach.setEnabled(false);
            ll_dmn_select_city.setEnabled(false);
            ll_dmn_select_customer.setEnabled(false);
        }
        initTable();
        // These run after initTable, so they pick up any restored fragments and not the default
        // instances.
        working = workingDriverFragment;
        busy = busyDriverFragment;
        unAttendance = unAttendanceDriverFragment;
    }

    /**
     * Builds the "android:switcher:<pager id>:<position>" tag that FragmentPagerAdapter gives its
     * pages, to find a page the FragmentManager kept across a recreation.
     */
    private Fragment findPagerFragment(int position) {
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_dmn_driver + ":" + position);
    }

    /**
     * If the FragmentManager restored pager pages, the pager would show those and not new
     * instances, so they replace the defaults before the list is built. Each type check also
     * guards against a null or mismatched tag.
     */
    private void initTable() {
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
        // The add order fixes the page order (working, busy, not attending) and must match
        // mTitles.
        mFragments.add(workingDriverFragment);
        mFragments.add(busyDriverFragment);
        mFragments.add(unAttendanceDriverFragment);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp_dmn_driver.setAdapter(mAdapter);
        slt_dmn_driver.setViewPager(vp_dmn_driver);
        slt_dmn_driver.setOnTabSelectListener(this);
    }


    /**
     * An empty cityName asks for the whole brand/store list. A city name narrows it to that city's
     * stores. The name is URL-encoded.
     */
    private void setCityBrandData(String cityName) {

        // With no network the request is skipped and only a toast is shown.
        if (!ManagerUtil.checkNetState(DriverMonitorNewActivity.this)) {
            DialogUtil.showToast(DriverMonitorNewActivity.this, "请检查网络连接是否正常");
            return;
        }
        String url = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(url);
        sb.append("/m/dispatch/brandcust");

        TDApplication tdApplication = (TDApplication) getApplication();
        // The device's own IMEI is used when ManagerUtil returns one; otherwise the value stored
        // in TDApplication is sent.
        if (StringUtil.isNull(ManagerUtil.getIMEI(DriverMonitorNewActivity.this))) {
            sb.append("?imei=");
            sb.append(tdApplication.getImei());
        } else {
            sb.append("?imei=");
            sb.append(ManagerUtil.getIMEI(DriverMonitorNewActivity.this));
        }
        sb.append("&cityName=");
        // Uri.encode is applied to the city name, so an empty name becomes an empty parameter,
        // which the server answers with the full list.
        sb.append(Uri.encode(cityName));
        sb.append("&brandId=");
        sb.append("New");
        Log.e("品牌列表sb======", "" + sb);
        // The reply's result field must be the string "true" to count as success. A reply that
        // cannot be parsed only prints a stack trace, and a transport failure shows a toast
        // directly.
        VolleyRequestUtil.RequestGet(DriverMonitorNewActivity.this, sb.toString(), "getbrandlist",
                new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    private JSONObject json;

                    @Override
                    public String onMySuccess(String result) {
                        String str = StringUtil.formatJSON(result);
                        Log.e("品牌列表str======", "" + str);
                        try {
                            json = new JSONObject(str);
                            String t = json.getString("result");
                            String message = json.optString("msg");
                            Message msg = new Message();
                            if ("true".equals(t)) {
                                msg.what = SUCCESS_SHOW_1;
                                msg.obj = json;
                                mHandler.sendMessage(msg);
                            } else {
                                msg.what = FAIL_2;
                                msg.obj = message;
                                mHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Toast.makeText(DriverMonitorNewActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                    }
                }, false);
    }


    /**
     * Handles both stages of the city and store chain. With isFromeSelect false it collects the
     * distinct city names, selects the first one, flips the flag and asks for that city's stores.
     * With the flag true it collects that city's stores.
     */
    private void showCityBrand(JSONObject json) {
        JSONArray dataArray = json.optJSONArray("data");
        // In store mode the first store of the reply becomes the selection, and its drivers are
        // loaded after the tab and map lists are cleared.
        if (isFromeSelect) {
            if (dataArray.length() <= 0) {
                ToastUtil.showShort(DriverMonitorNewActivity.this, "暂无数据");
            } else {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject itemObj = dataArray.optJSONObject(i);
                    // Stores are deduplicated by name, and the id is added only with a new name,
                    // so two stores with the same name keep the first one's id.
                    if (!customerNameList.contains(itemObj.optString("customerName"))) {
                        customerNameList.add(itemObj.optString("customerName"));
                        customerIdList.add(itemObj.optString("customerId"));
                    }
                }
                tv_dmn_select_customer.setText(customerNameList.get(0));
                wokingDriverList.clear();
                busyDriverList.clear();
                offDriverList.clear();
                mapDriverList.clear();
                onlineList.clear();
                // customerId is kept so that notifyRefresh can reload this store later.
                customerId = dataArray.optJSONObject(0).optString("customerId");
                getDriverInfo(dataArray.optJSONObject(0).optString("customerId"));
            }
        } else {
            // On the first, unfiltered load an empty reply leaves the city list empty, so the city
            // picker later opens with no choices.
            if (dataArray.length() <= 0) {
                isEmpotyData = true;
                ToastUtil.showShort(DriverMonitorNewActivity.this, "暂无数据");
            } else {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject itemObj = dataArray.optJSONObject(i);
                    if (!cityNameList.contains(itemObj.optString("cityName"))) {
                        cityNameList.add(itemObj.optString("cityName"));
                    }
                }
                tv_dmn_select_city.setText(cityNameList.get(0));
                tv_dmn_select_customer.setText(dataArray.optJSONObject(0).optString("customerName"));
                // The flag must be set before the second request, because showCityBrand reads it
                // when that reply arrives. The first row's store drivers are also requested now,
                // so they load alongside the store list for the chosen city.
                isFromeSelect = true;
                setCityBrandData(tv_dmn_select_city.getText().toString());
                customerId = dataArray.optJSONObject(0).optString("customerId");
                getDriverInfo(dataArray.optJSONObject(0).optString("customerId"));
            }
        }

    }

    /**
     * Clears the map, then asks for the store's drivers and the store's coordinate; the reply ends
     * up in showDriverList. The map is cleared even when the network check fails.
     */
    private void getDriverInfo(String customerId) {
        baiduMap.clear();
        if (!ManagerUtil.checkNetState(DriverMonitorNewActivity.this)) {
            DialogUtil.showToast(DriverMonitorNewActivity.this, "请检查网络连接是否正常");
            return;
        }
        String url = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(url);
        sb.append("/m/dispatch/location");
        TDApplication tdApplication = (TDApplication) getApplication();
        if (StringUtil.isNull(ManagerUtil.getIMEI(DriverMonitorNewActivity.this))) {
            sb.append("?imei=");
            sb.append(tdApplication.getImei());
        } else {
            sb.append("?imei=");
            sb.append(ManagerUtil.getIMEI(DriverMonitorNewActivity.this));
        }
        sb.append("&customerId=");
        // The id goes into the URL as given, without encoding.
        sb.append(customerId);
        Log.e("骑手列表sb======", "" + sb);
        VolleyRequestUtil.RequestGet(DriverMonitorNewActivity.this, sb.toString(), "getDriverlistmonitor",
                new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    private JSONObject json;

                    @Override
                    public String onMySuccess(String result) {
                        String str = StringUtil.formatJSON(result);
                        Log.e("骑手列表str======", "" + str);
                        try {
                            json = new JSONObject(str);
                            String t = json.getString("result");
                            String message = json.optString("msg");
                            Message msg = new Message();
                            if ("true".equals(t)) {
                                msg.what = SUCCESS_DRIVER_1;
                                msg.obj = str;
                                mHandler.sendMessage(msg);
                            } else {
                                msg.what = FAIL_DRIVER;
                                msg.obj = message;
                                mHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Toast.makeText(DriverMonitorNewActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                    }
                }, false);
    }

    /**
     * Parses the driver reply, sorts drivers into the three tabs by controlStatus, updates the tab
     * badges and fragments, centres the map on the store, and draws one labelled marker per driver
     * from the first two tabs.
     */
    private void showDriverList(String result) {
        try {
            JSONObject jo1 = new JSONObject(result);
            // A reply with no data object only shows a toast and leaves the lists and map as they
            // were.
            JSONObject parseObject = jo1.optJSONObject("data");

            if (parseObject == null) {
                ToastUtil.showShort(DriverMonitorNewActivity.this, "门店没有数据");
            } else {
                String cicoor = parseObject.optString("cicoor");
                JSONArray driverArray = parseObject.optJSONArray("driver");
                int length = driverArray.length();

                // The lists are cleared first, so each reply replaces the previous one instead of
                // showing each driver twice, and an empty reply empties the tabs.
                wokingDriverList.clear();
                busyDriverList.clear();
                offDriverList.clear();
                // With no drivers the fragments still get the now empty lists and all badges are
                // hidden. The map was already cleared by getDriverInfo.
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
                    slt_dmn_driver.hideMsg(0);
                    slt_dmn_driver.hideMsg(1);
                    slt_dmn_driver.hideMsg(2);
                    ToastUtil.showShort(DriverMonitorNewActivity.this, "该门店没有骑手");
                } else {
                    // The map's lists and markers are cleared too.
                    mapDriverList.clear();
                    onlineList.clear();
                    baiduMap.clear();
                    // Each field of DriverMonitorInfo is copied from the same-named JSON key, with
                    // optString giving an empty string for a missing key.
                    for (int j = 0; j < length; j++) {
                        JSONObject driverObj = driverArray.optJSONObject(j);
                        DriverMonitorInfo driverM = new DriverMonitorInfo();
                        driverM.setCellPhone(driverObj.optString("cellPhone"));
                        driverM.setControlStatus(driverObj.optString("controlStatus"));
                        driverM.setDistance(driverObj.optString("distance"));
                        driverM.setDriverName(driverObj.optString("driverName"));
                        driverM.setDriverTid(driverObj.optString("driverTid"));
                        driverM.setOrderNum(driverObj.optString("orderNum"));
                        driverM.setWorkStatus(driverObj.optString("workStatus"));
                        driverM.setCoordinate(driverObj.optString("coordinate"));
                        driverM.setBusyCreateTime(driverObj.optString("busyCreateTime"));
                        driverM.setCompleteOrderNum(driverObj.optString("completeOrderNum"));
                        driverM.setOfflineTime(driverObj.optString("OfflineTime"));
                        driverM.setRosterIs(driverObj.optString("rosterIs"));
                        driverM.setRosterOverTime(driverObj.optString("rosterOverTime"));
                        driverM.setRosterStartTime(driverObj.optString("rosterStartTime"));

                        // controlStatus "0" goes to the first tab and "3" to the second, and both
                        // go on the map. "2" goes to the third tab only when rosterIs is "0". Any
                        // other value is dropped from all lists.
                        if ("0".equals(driverObj.optString("controlStatus"))) {
                            wokingDriverList.add(driverM);
                            mapDriverList.add(driverM);
                        } else if ("3".equals(driverObj.optString("controlStatus"))) {
                            busyDriverList.add(driverM);
                            mapDriverList.add(driverM);
                        } else if ("2".equals(driverObj.optString("controlStatus"))) {
                            if ("0".equals(driverObj.optString("rosterIs"))) {
                                offDriverList.add(driverM);
                            }
                        }
                    }

                    // Each badge shows its list's size, for example 4 on tab 0 for four drivers
                    // with status "0", and an empty list hides its badge.
                    if (wokingDriverList.size() > 0) {
                        slt_dmn_driver.showMsg(0, wokingDriverList.size());
                        slt_dmn_driver.setMsgMargin(0, 25, 0);
                    } else {
                        slt_dmn_driver.hideMsg(0);
                    }

                    if (busyDriverList.size() > 0) {
                        slt_dmn_driver.showMsg(1, busyDriverList.size());
                        slt_dmn_driver.setMsgMargin(1, 25, 0);
                    } else {
                        slt_dmn_driver.hideMsg(1);
                    }

                    if (offDriverList.size() > 0) {
                        slt_dmn_driver.showMsg(2, offDriverList.size());
                        slt_dmn_driver.setMsgMargin(2, 25, 0);
                    } else {
                        slt_dmn_driver.hideMsg(2);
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

                    // cicoor is read as "latitude,longitude"; for example "31.2,121.5" gives a
                    // marker at latitude 31.2 and longitude 121.5, and the camera moves there at
                    // zoom 14.
                    if (!StringUtil.isNull(cicoor)) {
                        String[] cicoorArray = cicoor.split(",");
                        double latitude = Double.valueOf(cicoorArray[0]);
                        double longitude = Double.valueOf(cicoorArray[1]);
                        LatLng startPoint = new LatLng(latitude, longitude);
                        MarkerOptions options = new MarkerOptions().position(startPoint).icon(start).zIndex(1);
                        options.animateType(MarkerOptions.MarkerAnimateType.grow);
                        markerCustomer = (Marker) baiduMap.addOverlay(options);
                        MapStatus.Builder builder = new MapStatus.Builder();
                        builder.target(startPoint).zoom(14.0f);
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    }

                    // This walk keeps onlineList index-aligned with mapDriverList, which the
                    // marker loop below relies on. A driver with an empty coordinate is placed at
                    // (0, 0).
                    for (int i = 0; i < mapDriverList.size(); i++) {
                        if (StringUtil.isNull(mapDriverList.get(i).getCoordinate())) {
                            double Latitude = 0;
                            double Longitude = 0;
                            LatLng sPoint = new LatLng(Latitude, Longitude);
                            onlineList.add(sPoint);
                        } else {
                            String[] array = mapDriverList.get(i).getCoordinate().split(",");
                            double Latitude = Double.parseDouble(array[0]);
                            double Longitude = Double.parseDouble(array[1]);
                            LatLng sPoint = new LatLng(Latitude, Longitude);
                            onlineList.add(sPoint);
                        }
                    }
                    // Each marker's icon is a bitmap of an inflated layout with the driver's name
                    // and a coloured status label, "0" for working and "3" for resting, drawn by
                    // getViewBitmap.
                    for (int i = 0; i < onlineList.size(); i++) {
                        view = inflater.inflate(R.layout.driver_monitor_location, null);
                        TextView locTextView = (TextView) view.findViewById(R.id.tv_loc_name);
                        TextView locStatus = (TextView) view.findViewById(R.id.tv_loc_status);
                        if ("0".equals(mapDriverList.get(i).getControlStatus())) {
                            locStatus.setText("(工作中)");
                            locStatus.setTextColor(Color.parseColor("#FF3D98BF"));
                        } else if ("3".equals(mapDriverList.get(i).getControlStatus())) {
                            locStatus.setText("(休息中)");
                            locStatus.setTextColor(Color.parseColor("#FFF13B16"));
                        }
                        ImageView locImageView = (ImageView) view.findViewById(R.id.image_loc);
                        locTextView.setText(mapDriverList.get(i).getDriverName());
                        locImageView.setImageResource(R.mipmap.online);
                        Bitmap bitmap = getViewBitmap(view);
                        overlayOptions = new MarkerOptions()
                                .position(onlineList.get(i))
                                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)).zIndex(1);
                        markerDriver = (Marker) baiduMap.addOverlay(overlayOptions);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same endpoint as setCityBrandData, but filtered by an encoded store name instead of a city;
     * the reply goes to showSearchData through codes 3 and 4.
     */
    private void searchCustomer(String customerName) {
        if (!ManagerUtil.checkNetState(DriverMonitorNewActivity.this)) {
            DialogUtil.showToast(DriverMonitorNewActivity.this, "请检查网络连接是否正常");
            return;
        }
        String url = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(url);
        sb.append("/m/dispatch/brandcust");

        TDApplication tdApplication = (TDApplication) getApplication();
        if (StringUtil.isNull(ManagerUtil.getIMEI(DriverMonitorNewActivity.this))) {
            sb.append("?imei=");
            sb.append(tdApplication.getImei());
        } else {
            sb.append("?imei=");
            sb.append(ManagerUtil.getIMEI(DriverMonitorNewActivity.this));
        }
        sb.append("&customerName=");
        sb.append(Uri.encode(customerName));
        sb.append("&brandId=");
        sb.append("New");
        Log.e("搜索列表sb======", "" + sb);
        VolleyRequestUtil.RequestGet(DriverMonitorNewActivity.this, sb.toString(), "searchCustomerdata",
                new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    private JSONObject json;

                    @Override
                    public String onMySuccess(String result) {
                        String str = StringUtil.formatJSON(result);
                        Log.e("搜索列表str======", "" + str);
                        try {
                            json = new JSONObject(str);
                            String t = json.getString("result");
                            String message = json.optString("msg");
                            Message msg = new Message();
                            if ("true".equals(t)) {
                                msg.what = SUCCESS_SHOW_3;
                                msg.obj = json;
                                mHandler.sendMessage(msg);
                            } else {
                                msg.what = FAIL_4;
                                msg.obj = message;
                                mHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Toast.makeText(DriverMonitorNewActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                    }
                }, false);
    }

    /**
     * Fills the search results from a reply's data rows and sets a new adapter over the shared
     * list; an empty reply only shows a toast, and the list was already emptied when the text
     * changed.
     */
    private void showSearchData(JSONObject json) {
        JSONArray dataArray = json.optJSONArray("data");
        int size = dataArray.length();
        if (size <= 0) {
            ToastUtil.showShort(DriverMonitorNewActivity.this, "没有搜到门店");
        } else {
            searchCustomers.clear();
            for (int i = 0; i < size; i++) {
                JSONObject itemObj = dataArray.optJSONObject(i);
                SearchCustomer searchCustomer = new SearchCustomer();
                searchCustomer.setCustomerId(itemObj.optString("customerId"));
                searchCustomer.setCustomerName(itemObj.optString("customerName"));
                searchCustomer.setCuetomerBelongCity(itemObj.optString("cityName"));
                searchCustomers.add(searchCustomer);
            }
            // lv_smss_customer_search is the list view of the most recently opened search dialog.
            adapter = new SearchAdapter(DriverMonitorNewActivity.this, searchCustomers);
            lv_smss_customer_search.setAdapter(adapter);
        }
    }


    @Override
    public void onClick(View view) {
        // Picker and search taps are ignored after ininView disables their views for an
        // order-monitor launch; the panel bar always reopens the panel.
        switch (view.getId()) {
            case R.id.ll_dmn_select_city:
                showSelectCityDialog();
                break;
            case R.id.ll_dmn_select_customer:
                showSelectCustomerDialog();
                break;
            case R.id.ll_dmn_serach:
                showSearchCustomerDialog();
                break;
            case R.id.ll_dmn_scroll:
                scoll_down_up.setToOpen();
                break;
        }
    }


    /**
     * Shows a bottom picker over the current city's store names, then on confirm loads the drivers
     * of the chosen store.
     */
    private void showSelectCustomerDialog() {
        Log.e("门店idlist", customerIdList.toString());
        final Dialog dialog = new Dialog(DriverMonitorNewActivity.this, R.style.MyDialogStyleBottom);
        View contentView = View.inflate(this, R.layout.scheduling_manage_select_status, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.findViewById(R.id.iv_smss_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The index is reset because the picker only reports scrolls; without a scroll the first
        // name is taken on confirm.
        scrollCustomerIndex = 0;
        final PickerView pv_smss_status = (PickerView) dialog.findViewById(R.id.pv_smss_status);
        pv_smss_status.setData(customerNameList);
        pv_smss_status.setOnSelectListener(new PickerView.onSelectListener() {
            public void onSelect(String text) {
                scrollCustomerIndex = pv_smss_status.getSelected();
                scrollCustomerText = text;
            }
        });

        dialog.findViewById(R.id.btn_smss_confirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (scrollCustomerIndex == 0) {
                    if (customerNameList.size() > 0) {
                        tv_dmn_select_customer.setText(customerNameList.get(0));
                    }
                } else {
                    tv_dmn_select_customer.setText(scrollCustomerText);
                }
                dialog.dismiss();
                wokingDriverList.clear();
                busyDriverList.clear();
                offDriverList.clear();
                mapDriverList.clear();
                onlineList.clear();
                if (customerIdList.size() <= 0) {
                    ToastUtil.showShort(DriverMonitorNewActivity.this, "门店数据异常，请关闭页面重新加载");
                } else {
                    // The id is taken from the picker's current position, which indexes
                    // customerIdList in line with the names.
                    customerId = customerIdList.get(pv_smss_status.getSelected());
                    getDriverInfo(customerIdList.get(pv_smss_status.getSelected()));
                }
            }
        });
    }


    /**
     * Shows a bottom picker over the city names; confirm shows the chosen city and requests its
     * stores.
     */
    private void showSelectCityDialog() {
        final Dialog dialog = new Dialog(DriverMonitorNewActivity.this, R.style.MyDialogStyleBottom);
        View contentView = View.inflate(this, R.layout.scheduling_manage_select_status, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.findViewById(R.id.iv_smss_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        scrollCityIndex = 0;
        final PickerView pv_smss_status = (PickerView) dialog.findViewById(R.id.pv_smss_status);
        pv_smss_status.setData(cityNameList);
        pv_smss_status.setOnSelectListener(new PickerView.onSelectListener() {
            public void onSelect(String text) {
                scrollCityIndex = pv_smss_status.getSelected();
                scrollCityText = text;
            }
        });

        dialog.findViewById(R.id.btn_smss_confirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The text written to tv_dmn_select_city is what setCityBrandData sends below, so
                // with no scroll the first city is requested.
                if (scrollCityIndex == 0) {
                    if (cityNameList.size() > 0) {
                        tv_dmn_select_city.setText(cityNameList.get(0));
                    }
                } else {
                    tv_dmn_select_city.setText(scrollCityText);
                }
                dialog.dismiss();
                // The old city's stores are cleared, and the flag is set so the reply is read as a
                // store list; showCityBrand then selects the first store and loads its drivers.
                customerNameList.clear();
                customerIdList.clear();
                isFromeSelect = true;
                setCityBrandData(tv_dmn_select_city.getText().toString());
            }
        });
    }

    /**
     * Opens a full-height search dialog; typing sends a name search on every edit, and tapping a
     * result selects that store and loads its drivers.
     */
    private void showSearchCustomerDialog() {
        final Dialog dialog = new Dialog(DriverMonitorNewActivity.this, R.style.MyDialogStyleBottom);
        View contentView = View.inflate(this, R.layout.scheduling_manage_select_search_customer, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Height is MATCH_PARENT here, unlike the picker dialogs, which wrap their content.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.show();

        // Kept in a field so showSearchData can set the adapter on it when a reply arrives.
        lv_smss_customer_search = (ListView) dialog.findViewById(R.id.lv_smss_customer_search);
        EditText et_smss_search_customer = (EditText) dialog.findViewById(R.id.et_smss_search_customer);
        et_smss_search_customer.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including deleting back to empty, clears the old results and sends a
                // new search. The results keep no order across overlapping replies, and each
                // success replaces the shared list.
                String text = s.toString();
                searchCustomers.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                searchCustomer(text);
            }
        });

        //条目的点击事件
        lv_smss_customer_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection takes both the city and store name from the result row, and it
                // does not change cityNameList or customerNameList.
                wokingDriverList.clear();
                busyDriverList.clear();
                offDriverList.clear();
                mapDriverList.clear();
                onlineList.clear();
                tv_dmn_select_city.setText(searchCustomers.get(position).getCuetomerBelongCity());
                tv_dmn_select_customer.setText(searchCustomers.get(position).getCustomerName());
                customerId = searchCustomers.get(position).getCustomerId();
                getDriverInfo(searchCustomers.get(position).getCustomerId());
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_smss_search_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Called through NotifyDriverMonitorRefresh to reload the currently selected store's drivers,
     * with the lists cleared first.
     */
    @Override
    public void notifyRefresh() {
        wokingDriverList.clear();
        busyDriverList.clear();
        offDriverList.clear();
        mapDriverList.clear();
        onlineList.clear();
        getDriverInfo(customerId);
    }

    /**
     * 自定义定位监听器
     */
    public class DriverMonitorLocationListener extends BDAbstractLocationListener {

        /**
         * Updates the own-location dot with a fixed accuracy and direction of 100, and stores GPS
         * and network fixes for other code through BaiduLocation.setMyPosition.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mv_dmn_map == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(100)
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            // Only the first fix passes this check.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng Latlng = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(Latlng).zoom(14.0f);
            }
            if (location != null) {
                // Only GPS and network fixes are stored. Degrees become integer microdegrees, so a
                // latitude of 31.2 becomes 31200000; the int cast truncates any fraction.
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    GeoPoint geoPoint = new GeoPoint(
                            (int) (location.getLatitude() * 1e6),
                            (int) (location.getLongitude() * 1e6));
                    BaiduLocation.setMyPosition(geoPoint);
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    GeoPoint geoPoint = new GeoPoint(
                            (int) (location.getLatitude() * 1e6),
                            (int) (location.getLongitude() * 1e6));
                    BaiduLocation.setMyPosition(geoPoint);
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
     * Serves the three fragments from mFragments, with titles from mTitles at the same index.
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

    /**
     * List adapter for search results; it keeps a reference to the list it is given, so changes to
     * that list show after notifyDataSetChanged.
     */
    class SearchAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<SearchCustomer> searchCustomers;
        private int selectItem = -1;

        public SearchAdapter(Context context, List<SearchCustomer> searchCustomers) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            SearchHolder sh = null;
            // Reuses a recycled row and its holder when one is offered, so each row's two
            // TextViews are looked up only once.
            if (convertView == null) {
                sh = new SearchHolder();
                convertView = inflater.inflate(R.layout.search_item, null);
                sh.tv_search_city = (TextView) convertView.findViewById(R.id.tv_search_city);
                sh.tv_search_customer = (TextView) convertView.findViewById(R.id.tv_search_customer);
                convertView.setTag(sh);
            } else {
                sh = (SearchHolder) convertView.getTag();
            }
            sh.tv_search_city.setText(searchCustomers.get(position).getCuetomerBelongCity());
            sh.tv_search_customer.setText(searchCustomers.get(position).getCustomerName());
            return convertView;
        }

        private class SearchHolder {
            TextView tv_search_city;
            TextView tv_search_customer;
        }
    }


    /**
     * Renders a view that is not attached to any window into a bitmap for a marker icon.
     */
    private Bitmap getViewBitmap(View addViewContent) {
        addViewContent.setDrawingCacheEnabled(true);
        // UNSPECIFIED specs let the view take its natural size, and the layout call then places it
        // at that size so there is something to draw.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        addViewContent.measure(w, h);
        int width = addViewContent.getMeasuredWidth();
        int height = addViewContent.getMeasuredHeight();
        addViewContent.layout(0, 0, width, height);
        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        return bitmap;
    }


}
