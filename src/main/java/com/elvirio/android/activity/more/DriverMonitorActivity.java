/*
 * Shows a map and two lists of riders for a chosen brand and store, split into on-duty riders and
 * busy riders. At startup the activity starts the Baidu location client to show the device's own
 * position and requests the brand list. Choosing a brand requests its stores, choosing a store
 * records its id, and the search or refresh button requests that store's riders. Each Volley
 * success callback turns its JSON reply into a Message for mHandler, whose callback runs the
 * matching show method. showDriverList fills driverList/driverList2 and the parallel position
 * lists onlineList/busyList, feeds the two DriverAdapters and draws one labelled marker per rider;
 * callers clear those four lists first, because the method only appends to them.
 */
package com.elvirio.android.activity.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.map.BaiduLocation;
import com.elvirio.android.pojo.DriverMonitorInfo;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.widget.AlwaysMarqueeTextView;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the five views registered in initView, and dispatches on the
 * view id in onClick.
 */
public class DriverMonitorActivity extends BaseActivity implements View.OnClickListener{
    private MapView map_dm_map;
    private TextView tv_dm_search;
    private TextView tv_dm_busy, tv_dm_online;
    private ImageView iv_dm_refresh;
    private BaiduMap baiduMap;
    private LinearLayout ll_dm_online;
    private LinearLayout ll_dm_busy;
    private LinearLayout ll_dm_driver;

    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BitmapDescriptor mCurrentMarker;
    private LocationClient mLocClient;
    /**
     * Created together with the activity so that onDestroy can unregister the same instance that
     * initPosition registered.
     */
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Only the first location fix moves the camera; later fixes just update the my-location dot,
     * so the user can pan the map freely afterwards.
     */
    private boolean isFirstLoc = true;
    /**
     * Passed to LocationClientOption.setScanSpan, so the location client delivers a new fix
     * roughly every 5000 ms.
     */
    private int refresh_time = 5000;
    private ListView lv_dm_driver;
    private Spinner sp_dm_brand;
    private Spinner sp_dm_customer;

    /**
     * Message codes shared by the Volley callbacks and mHandler: SUCCESS_SHOW_0/FAIL_2 belong to
     * the store request, SUCCESS_SHOW_1/FAIL_4 to the brand request, and
     * SUCCESS_DRIVER_1/FAIL_DRIVER to the rider request.
     */
    private final int SUCCESS_SHOW_0 = 0;
    private final int FAIL_2 = 2;
    private final int SUCCESS_SHOW_1 = 1;
    private final int FAIL_4 = 4;
    private final int SUCCESS_DRIVER_1 = 10;
    private final int FAIL_DRIVER = 12;
    private final int FAIL_REQUEST = 11;
    /**
     * Both adapters are rebuilt together on every non-empty rider load, so whenever adapter is
     * non-null adapter2 is too.
     */
    private DriverAdapter adapter, adapter2;
    private ArrayAdapter<String> arrayCityAdapter;
    private ArrayAdapter<String> customerAdapter;
    /**
     * customerSelectId stays null until the store spinner reports a selection, and search and
     * refresh do nothing while it is null.
     */
    private String brandId, customerSelectId;
    private ImageView iv_control;
    private ListView lv_dm_driver2;
    private RelativeLayout rl_listview;

    //handler实例化
    private Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            JSONObject json;
            switch (msg.what) {
                // For the brand and store codes msg.obj is the parsed JSONObject; for
                // SUCCESS_DRIVER_1 it is the raw reply string.
                case SUCCESS_SHOW_0://门店数据获取成功
                    json = (JSONObject) msg.obj;
                    showCustomerList(json);
                    break;
                case FAIL_2://门店数据获取失败
                    String failMsg02 = (String) msg.obj;
                    // An empty server message falls back to a generic toast. Each failure branch
                    // also hides the rider list panel.
                    if (StringUtil.isNull(failMsg02)) {
                        ToastUtil.showShort(DriverMonitorActivity.this, "服务器加载失败……\"");
                    } else {
                        ToastUtil.showShort(DriverMonitorActivity.this, failMsg02);
                    }
                    rl_listview.setVisibility(View.INVISIBLE);
                    break;
                case SUCCESS_SHOW_1://品牌数据获取成功
                    json = (JSONObject) msg.obj;
                    showCityBrand(json);
                    break;
                case FAIL_4://品牌数据获取失败
                    String failMsg03 = (String) msg.obj;
                    if (StringUtil.isNull(failMsg03)) {
                        ToastUtil.showShort(DriverMonitorActivity.this, "服务器加载失败……\"");
                    } else {
                        ToastUtil.showShort(DriverMonitorActivity.this, failMsg03);
                    }
                    rl_listview.setVisibility(View.INVISIBLE);

                    break;
                case SUCCESS_DRIVER_1://获取骑手数据请求成功

                    // The rider reply travels as text and is parsed a second time inside
                    // showDriverList.
                    String driverStr = (String) msg.obj;
                    showDriverList(driverStr);

                    break;
                case FAIL_DRIVER://获取骑手数据请求失败
                    String failMsg = (String) msg.obj;
                    if (StringUtil.isNull(failMsg)) {
                        ToastUtil.showShort(DriverMonitorActivity.this, "服务器加载失败……\"");
                    } else {
                        ToastUtil.showShort(DriverMonitorActivity.this, failMsg);
                    }
                    rl_listview.setVisibility(View.INVISIBLE);
                    // Search and refresh hide the map before sending the rider request, so this
                    // failure path has to show it again; the null check covers a reply that
                    // arrives after onDestroy.
                    if (map_dm_map != null) {
                        map_dm_map.setVisibility(View.VISIBLE);
                    }
                    break;
                case FAIL_REQUEST:
                    rl_listview.setVisibility(View.INVISIBLE);
                    break;
            }
            return false;
        }

    });
    /**
     * driverList holds riders whose controlStatus is "0" and driverList2 those with "3". Each
     * DriverAdapter keeps a reference to one of these lists, so clearing a list empties the
     * matching ListView once its adapter is notified.
     */
    private List<DriverMonitorInfo> driverList = new ArrayList<>();
    private List<DriverMonitorInfo> driverList2 = new ArrayList<>();
    /**
     * Read by DriverAdapter.getView to choose the colour of each row's dot: blue for the on-duty
     * tab, orange for the busy tab.
     */
    private boolean nowSelect = true;//当前状态默认是开工
    private View view;
    private LayoutInflater inflater;
    /**
     * onlineList.get(i) is the position of driverList.get(i), and busyList.get(i) the position of
     * driverList2.get(i). The marker loops depend on this index alignment.
     */
    private List<LatLng> onlineList=new ArrayList<>();
    private List<LatLng> busyList=new ArrayList<>();
    /**
     * Tracks whether the rider list panel is expanded; only the iv_control click changes it.
     */
    private boolean isOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs right after the base class's onCreate because this class never calls
        // setContentView itself; the views come from the layout returned by
        // getResourceIdContentView.
        super.onCreate(savedInstanceState);
        initView();
        // The screen starts on the on-duty tab, matching nowSelect's default of true.
        ll_dm_online.setSelected(true);
        // baiduMap must be set before initPosition configures the location layer on it, and before
        // any reply draws markers on it.
        baiduMap = map_dm_map.getMap();
        initPosition();
        // Starts the chain: brand list, then stores of the selected brand, then riders once the
        // user searches.
        setCityBrandData();
        sp_dm_brand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {//选择品牌

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // brandIdList is built by showCityBrand in the same order as the spinner's names,
                // so a spinner position maps directly to a brand id.
                brandId = brandIdList.get(position);
                // Every brand pick reloads the stores. customerSelectId keeps the previous store's
                // id until the store spinner reports a new selection.
                getCustomerList(brandId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_dm_customer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {//选择门店

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               // customerId lines up with the store spinner entries built in showCustomerList.
               customerSelectId=customerId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Looks up every view and registers this activity as the click handler for search, refresh,
     * the two tabs and the panel toggle.
     */
    private void initView() {
        map_dm_map = findViewById(R.id.map_dm_map);
        sp_dm_brand = findViewById(R.id.sp_dm_brand);
        sp_dm_customer = findViewById(R.id.sp_dm_customer);
        tv_dm_search = findViewById(R.id.tv_dm_search);
        iv_dm_refresh = findViewById(R.id.iv_dm_refresh);
        ll_dm_online = findViewById(R.id.ll_dm_online);
        ll_dm_busy = findViewById(R.id.ll_dm_busy);
        tv_dm_online = findViewById(R.id.tv_dm_online);
        tv_dm_busy = findViewById(R.id.tv_dm_busy);
        lv_dm_driver = findViewById(R.id.lv_dm_driver);
        ll_dm_driver = findViewById(R.id.ll_dm_driver);
        lv_dm_driver2 = findViewById(R.id.lv_dm_driver2);
        iv_control = findViewById(R.id.iv_control);
        rl_listview = findViewById(R.id.rl_listview);
        // Matches the selected state that onCreate gives ll_dm_online, so the on-duty tab starts
        // highlighted.
        tv_dm_online.setSelected(true);
        tv_dm_search.setOnClickListener(this);
        iv_dm_refresh.setOnClickListener(this);
        ll_dm_online.setOnClickListener(this);
        ll_dm_busy.setOnClickListener(this);
        iv_control.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        map_dm_map.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        if (mLocClient != null) {
            // The listener is unregistered and the client stopped before the map is destroyed, so
            // no new fix tries to draw on a destroyed map.
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
        map_dm_map.onDestroy(); // 不能为空，否则地图生命周期不能正确管理
        // Setting the field to null makes the location listener and the visibility checks in the
        // reply handlers skip map work after destruction.
        map_dm_map = null;
        super.onDestroy();
    }

    /**
     * 显示骑手列表和骑手位置
     *
     * @param driverStr
     */
    private void showDriverList(String driverStr) {
        // Removes markers drawn by any earlier load before this reply's markers are added, so each
        // search shows only the current riders.
        baiduMap.clear();
        try {
            // Expected reply shape: a "data" object holding "cicoor" as a "lat,lng" string for the
            // store and a "driver" array of rider objects.
            JSONObject jb = new JSONObject(driverStr);
            JSONObject dataObj = jb.optJSONObject("data");
            // With no data object the tab labels lose their counts. The existing adapters are
            // notified, and after a search or refresh the lists they hold have already been
            // cleared.
            if (dataObj == null) {
                Toast.makeText(DriverMonitorActivity.this, "该门店没有骑手", Toast.LENGTH_SHORT).show();
               tv_dm_online.setText("开工");
               tv_dm_busy.setText("忙碌");
               // adapter and adapter2 are always assigned together, so checking one of them is
               // enough.
               if(adapter!=null){
                   adapter.notifyDataSetChanged();
                   adapter2.notifyDataSetChanged();
               }
               if (map_dm_map != null) {
                   map_dm_map.setVisibility(View.VISIBLE);
               }
            } else{
                String cicoor = dataObj.optString("cicoor");//门店坐标
                JSONArray array = dataObj.optJSONArray("driver");
                int length = array.length();
                DriverMonitorInfo info;
                // Every rider is parsed, but only controlStatus "0" (on duty) or "3" (busy) puts
                // it in a list; any other status drops it from the lists, markers and counts.
                for (int i = 0; i < length; i++) {
                    JSONObject object = array.optJSONObject(i);
                    info = new DriverMonitorInfo();
                    info.setCellPhone(object.optString("cellPhone"));
                    info.setControlStatus(object.optString("controlStatus"));
                    info.setDistance(object.optString("distance"));
                    info.setDriverName(object.optString("driverName"));
                    info.setDriverTid(object.optString("driverTid"));
                    info.setOrderNum(object.optString("orderNum"));
                    info.setWorkStatus(object.optString("workStatus"));
                    info.setCoordinate(object.optString("coordinate"));
                    //0:默认骑手状态  3：忙碌
                    if("0".equals(object.optString("controlStatus"))) {
                        driverList.add(info);
                    }else if("3".equals(object.optString("controlStatus"))){
                        driverList2.add(info);
                    }
                }
                // A data object with an empty driver array is treated like the no-data case:
                // counts are reset and the map is shown again.
                if(length ==0){
                    ToastUtil.showShort(DriverMonitorActivity.this,"目前没有骑手");
                    tv_dm_online.setText("开工");
                    tv_dm_busy.setText("忙碌");
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                        adapter2.notifyDataSetChanged();
                    }
                    if (map_dm_map != null) {
                        map_dm_map.setVisibility(View.VISIBLE);
                    }
                }else {
                    // Without a store coordinate the camera is left where it was, but rider
                    // markers and lists are still built.
                    if (StringUtil.isNull(cicoor)) {
                        Toast.makeText(DriverMonitorActivity.this, "未获取到门店坐标", Toast.LENGTH_SHORT).show();
                    } else {
                        Double latitude, longitude;
                        // The first field is latitude and the second longitude; for example
                        // "30.5,114.3" centres the map on latitude 30.5, longitude 114.3 at zoom
                        // 18.
                        String[] coor = cicoor.split(",");
                        latitude = Double.valueOf(coor[0]);
                        longitude = Double.valueOf(coor[1]);
                        LatLng center01 = new LatLng(latitude, longitude);
                        Log.e("门店坐标", latitude + "," + longitude + "");
                        MapStatusUpdate u = MapStatusUpdateFactory
                                .newMapStatus(new MapStatus.Builder().target(center01).zoom(18.0f).build());//zoom是地图显示级别
                        baiduMap.setMapStatus(u);
                    }
                    // New adapters are created on each load, but they wrap the same list objects,
                    // which are now filled for this store.
                    adapter = new DriverAdapter(DriverMonitorActivity.this, driverList);
                    lv_dm_driver.setAdapter(adapter);
                    adapter2 = new DriverAdapter(DriverMonitorActivity.this, driverList2);
                    lv_dm_driver2.setAdapter(adapter2);

                    // 在线骑手位置信息
                    for (int i = 0; i < driverList.size(); i++) {
                        if(StringUtil.isNull(driverList.get(i).getCoordinate())){
                            double lat = 0;
                            double lng = 0;
                            LatLng latLng = new LatLng(lat, lng);
                            onlineList.add(latLng);
                        }else{
                            // The rider's coordinate uses the same "lat,lng" order as the store's.
                            String[] onlineCoor = driverList.get(i).getCoordinate().split(",");
                            double lat = Double.parseDouble(onlineCoor[0]);
                            double lng = Double.parseDouble(onlineCoor[1]);
                            LatLng latLng = new LatLng(lat, lng);
                            onlineList.add(latLng);
                        }
                    }
                    // 忙碌骑手位置信息
                    for (int i = 0; i < driverList2.size(); i++) {
                        if(StringUtil.isNull(driverList2.get(i).getCoordinate())){
                            double lat = 0;
                            double lng = 0;
                            LatLng latLng = new LatLng(lat, lng);
                            busyList.add(latLng);
                        }
                        else{
                            String[] busyCoor = driverList2.get(i).getCoordinate().split(",");
                            double lat = Double.parseDouble(busyCoor[0]);
                            double lng = Double.parseDouble(busyCoor[1]);
                            LatLng latLng = new LatLng(lat, lng);
                            busyList.add(latLng);
                        }
                    }


                    Log.e("onlineList", onlineList.toString() + "");
                    Log.e("onlineList长度", onlineList.size() + "");
                    Log.e("busyList", busyList.toString() + "");
                    // The counts come from the position lists; three on-duty riders, for example,
                    // give the label "开工-3人".
                    tv_dm_online.setText("开工-"+onlineList.size()+"人");
                    tv_dm_busy.setText("忙碌-"+busyList.size()+"人");
                    inflater = LayoutInflater.from(this);
                    // Each marker is a freshly inflated driver_monitor_location view showing the
                    // rider's name, drawn to a bitmap by getViewBitmap and used as the marker
                    // icon.
                    for (int i = 0; i < onlineList.size(); i++) {
                        view = inflater.inflate(R.layout.driver_monitor_location, null);
                        TextView textView = view.findViewById(R.id.tv_loc_name);
                        textView.setBackgroundResource(R.mipmap.onlinetext);
                        ImageView imageView = view.findViewById(R.id.image_loc);
                        // Index i picks the name from driverList because onlineList.get(i) belongs
                        // to the same rider.
                        textView.setText(driverList.get(i).getDriverName());
                        imageView.setImageResource(R.mipmap.online);
                        Bitmap bitmap = getViewBitmap(view);
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                        MarkerOptions option = new MarkerOptions()
                                .position(onlineList.get(i))
                                .icon(bitmapDescriptor)
                                .zIndex(1);
                        Marker marker = (Marker) baiduMap.addOverlay(option);
                    }


                    // Busy riders get the same marker layout with the busy background and icon,
                    // named from driverList2 at the same index as busyList.
                    for (int i = 0; i < busyList.size(); i++) {
                        view = inflater.inflate(R.layout.driver_monitor_location, null);
                        TextView textView = view.findViewById(R.id.tv_loc_name);
                        textView.setBackgroundResource(R.mipmap.busytext);
                        ImageView imageView = view.findViewById(R.id.image_loc);
                        textView.setText(driverList2.get(i).getDriverName());
                        imageView.setImageResource(R.mipmap.busy1);
                        Bitmap bitmap = getViewBitmap(view);
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);

                        MarkerOptions option01 = new MarkerOptions()
                                .position(busyList.get(i))
                                .icon(bitmapDescriptor)
                                .zIndex(1);
                        Marker marker01 = (Marker) baiduMap.addOverlay(option01);
                    }


                    // The map was hidden when the request was sent and is shown again once the
                    // result has been handled.
                    if (map_dm_map != null) {
                        map_dm_map.setVisibility(View.VISIBLE);
                    }
                }

            }
        } catch (JSONException e) {
            // On a parse error only the stack trace is printed; the map keeps whatever visibility
            // it had, which after a search or refresh is hidden.
            e.printStackTrace();
        }
    }
    /**
     * Turns on the my-location layer and starts the location client; fixes then arrive at
     * myListener every refresh_time milliseconds.
     */
    private void initPosition() {
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // The second argument enables direction display on the my-location marker.
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
        baiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度定位模式
        option.setIsNeedLocationDescribe(true);
        option.disableCache(true);
        option.setOpenGps(true);
        // Fixes come back as bd09ll latitude and longitude, the values that MyLocationListenner
        // places on the map.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(refresh_time);
        mLocClient.setLocOption(option);
        // Location delivery begins here; onDestroy stops the client and unregisters the listener.
        mLocClient.start();
    }

    /**
     * Requests the brand list. Without a network connection it shows a toast and returns, so the
     * brand spinner stays empty and no store or rider request follows.
     */
    private void setCityBrandData() {
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(this, "请检查网络连接是否正常");
            return;
        }
        // The URL comes out as the configured base address followed by
        // "/m/dispatch/brandcust?imei=<device id>".
        String url = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(url);
        sb.append("/m/dispatch/brandcust");
        TDApplication tdApplication = (TDApplication) getApplication();
        // When StringUtil.isNull reports the device IMEI as missing, the id stored in
        // TDApplication is sent instead.
        if (StringUtil.isNull(ManagerUtil.getIMEI(this))) {
            sb.append("?imei=");
            sb.append(tdApplication.getImei());
        } else {
            sb.append("?imei=");
            sb.append(ManagerUtil.getIMEI(this));
        }
        Log.e("品牌列表sb======", "" + sb);
        VolleyRequestUtil.RequestGet(this, sb.toString(), "getbrandlist", new VolleyListenerInterface(DriverMonitorActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                // The reply is passed through StringUtil.formatJSON before parsing.
                result = StringUtil.formatJSON(result);
                Log.e("品牌列表str======", "" + result);
                try {
                    json = new JSONObject(result);
                    // getString throws if "result" is absent; the catch below then only prints the
                    // trace and no message reaches mHandler.
                    String result02 = json.getString("result");
                    String failMsg = json.optString("msg");
                    Message msg = new Message();
                    // The flag is compared as text; JSONObject.getString turns a JSON boolean true
                    // into "true", so both a boolean and a string value pass.
                    if ("true".equals(result02)) {
                        msg.what = SUCCESS_SHOW_1;
                        msg.obj = json;
                    } else {
                        msg.what = FAIL_4;
                        msg.obj = failMsg;
                    }
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onMyError(VolleyError error) {
                // A connection error only shows a toast; the brand spinner keeps its previous
                // contents.
                Toast.makeText(DriverMonitorActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
            }
        }, false);
    }

    /**
     * Both lists are rebuilt on each reply and line up with their spinners' entries, so a spinner
     * position is also an index into them.
     */
    private ArrayList<String> brandIdList;
    private ArrayList<String> customerId;

    /**
     * 显示品牌列表
     *
     * @param json
     */
    private void showCityBrand(JSONObject json) {
        // Builds brand ids and names in parallel from the "data" array, where each element carries
        // "brandId" and "brandName". Setting the adapter on sp_dm_brand leads to a brand
        // selection, which in turn triggers getCustomerList.
        brandIdList = new ArrayList<>();
        List<String> brandNameList = new ArrayList<>();
        int length;
        JSONArray jsonArray;
        JSONObject object;
        try {
            jsonArray = json.getJSONArray("data");
            length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                object = jsonArray.optJSONObject(i);
                String brandId = object.optString("brandId");
                String brandName = object.optString("brandName");
                brandIdList.add(brandId);
                brandNameList.add(brandName);

            }
            // The spinner shows names only; ids are looked up by position in brandIdList.
            arrayCityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, brandNameList);
            arrayCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_dm_brand.setAdapter(arrayCityAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取对应品牌下的所有门店
     *
     * @param brandId
     */
    private void getCustomerList(String brandId) {
        // Uses the same endpoint as the brand list, with a brandId parameter added; for example
        // "<base>/m/dispatch/brandcust?imei=<id>&brandId=<brand>".
        String url = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(url);
        sb.append("/m/dispatch/brandcust");
        TDApplication tdApplication = (TDApplication) getApplication();
        if (StringUtil.isNull(ManagerUtil.getIMEI(this))) {
            sb.append("?imei=");
            sb.append(tdApplication.getImei());
        } else {
            sb.append("?imei=");
            sb.append(ManagerUtil.getIMEI(this));
        }
        sb.append("&brandId=");
        sb.append(brandId);

        Log.e("门店列表sb======", "" + sb);
        VolleyRequestUtil.RequestGet(this, sb.toString(), "getCustomerDriverlist", new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                result = StringUtil.formatJSON(result);
                Log.e("门店列表str======", "" + result);
                try {
                    json = new JSONObject(result);
                    // A missing "result" key ends in the catch below, so no message is posted and
                    // the store spinner keeps its old entries.
                    String result02 = json.getString("result");
                    String failMsg = json.optString("msg");
                    Message msg = new Message();
                    if ("true".equals(result02)) {
                        msg.what = SUCCESS_SHOW_0;
                        msg.obj = json;
                    } else {
                        msg.what = FAIL_2;
                        msg.obj = failMsg;
                    }
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onMyError(VolleyError error) {
                Toast.makeText(DriverMonitorActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
            }
        }, false);
    }

    /**
     * 显示门店列表
     *
     * @param json
     */
    private void showCustomerList(JSONObject json) {
        // customerId is replaced before the new adapter is set, so the store selection listener
        // reads ids belonging to the new entries. Each element of "data" supplies "customerName"
        // and "customerId".
        JSONArray array = json.optJSONArray("data");
        List<String> customerNameList = new ArrayList<>();
        customerId = new ArrayList<>();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            JSONObject object = array.optJSONObject(i);
            String customerName = object.optString("customerName");
            String customerId1 = object.optString("customerId");
            customerNameList.add(customerName);
            customerId.add(customerId1);
        }
        customerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, customerNameList);
        customerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Setting the adapter leads to a store selection, which records customerSelectId for the
        // next search.
        sp_dm_customer.setAdapter(customerAdapter);

    }

    /**
     * 获取当前门店所有骑手的位置和信息
     *
     * @param customerId
     */
    private void getDriverInfo(String customerId) {
        // Requests the riders of one store; search and refresh have already cleared the four rider
        // lists and hidden the map before this runs.
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(this, "请检查网络连接是否正常");
            return;
        }
        String url = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(url);
        // For example "<base>/m/dispatch/location?imei=<id>&customerId=<store>".
        sb.append("/m/dispatch/location");

        TDApplication tdApplication = (TDApplication) getApplication();
        if (StringUtil.isNull(ManagerUtil.getIMEI(this))) {
            sb.append("?imei=");
            sb.append(tdApplication.getImei());
        } else {
            sb.append("?imei=");
            sb.append(ManagerUtil.getIMEI(this));
        }
        sb.append("&customerId=");
        sb.append(customerId);
        Log.e("骑手列表sb======", "" + sb);
        VolleyRequestUtil.RequestGet(this, sb.toString(), "getDriverlistmonitor", new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public String onMySuccess(String result) {

                result = StringUtil.formatJSON(result);
                Log.e("骑手列表str======", "" + result);
                try {
                    json = new JSONObject(result);
                    String result02 = json.getString("result");
                    String failMsg = json.optString("msg");
                    Message msg = new Message();
                    if ("true".equals(result02)) {
                        msg.what = SUCCESS_DRIVER_1;
                        // Unlike the brand and store requests, the success message carries the
                        // reply string rather than the parsed object.
                        msg.obj = result;
                    } else {
                        msg.what = FAIL_DRIVER;
                        msg.obj = failMsg;
                    }
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onMyError(VolleyError error) {
                Toast.makeText(DriverMonitorActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                // The map was hidden before the request was sent, so it is shown again here on a
                // connection error.
                if (map_dm_map != null) {
                    map_dm_map.setVisibility(View.VISIBLE);
                }
            }
        }, false);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the five clickable views registered in initView.
        switch (v.getId()) {
            case R.id.iv_control:
                // Toggles the rider list panel and flips the arrow icon; isOpen records which
                // state is showing.
                if(isOpen){
                    iv_control.setImageResource(R.mipmap.lv_down);
                    rl_listview.setVisibility(View.INVISIBLE);
                    isOpen=false;
                }else{
                    iv_control.setImageResource(R.mipmap.lv_up);
                    rl_listview.setVisibility(View.VISIBLE);
                    isOpen=true;
                }

                break;
            case R.id.iv_dm_refresh:
                // Search and refresh do the same thing. The four lists are cleared first because
                // showDriverList only appends, and the map is hidden until the reply has been
                // handled.
                if (customerSelectId != null) {
                    driverList.clear();
                    driverList2.clear();
                    onlineList.clear();
                    busyList.clear();
                    map_dm_map.setVisibility(View.GONE);
                    getDriverInfo(customerSelectId);
                }
                break;
            case R.id.tv_dm_search:
                if (customerSelectId != null) {
                    driverList.clear();
                    driverList2.clear();
                    onlineList.clear();
                    busyList.clear();
                    map_dm_map.setVisibility(View.GONE);
                    getDriverInfo(customerSelectId);
                }
                break;
            case R.id.ll_dm_online:
                    // The tab buttons swap which ListView is visible and set nowSelect, which
                    // decides the dot colour when rows are bound.
                    ll_dm_online.setSelected(true);
                    ll_dm_busy.setSelected(false);
                    nowSelect=true;
                    lv_dm_driver.setVisibility(View.VISIBLE);
                    lv_dm_driver2.setVisibility(View.GONE);

                break;
            case R.id.ll_dm_busy:
                    ll_dm_online.setSelected(false);
                    ll_dm_busy.setSelected(true);
                    nowSelect=false;
                    lv_dm_driver2.setVisibility(View.VISIBLE);
                    lv_dm_driver.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * 把View绘制成Bitmap，用作地图Marker的图标
     */
    private Bitmap getViewBitmap(View addViewContent) {

        // Turns an inflated view that is not attached to any window into a bitmap for a map
        // marker.
        addViewContent.setDrawingCacheEnabled(true);

        // UNSPECIFIED lets the view take the size its content needs; layout must then give it
        // bounds of that size, or the drawing cache would have nothing to draw.
        addViewContent.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        addViewContent.layout(0, 0,
                addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());

        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();

        // Builds the marker bitmap from the view's drawing cache.
        return Bitmap.createBitmap(cacheBitmap);
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner extends BDAbstractLocationListener {

        /**
         * Each fix updates the my-location dot with a fixed accuracy of 100 and direction of 100;
         * only the first fix also animates the camera to zoom 14.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || map_dm_map == null)
                return;

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(100)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            baiduMap.setMyLocationData(locData);

            // The flag is cleared before animating, so later fixes never recentre the map.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(14.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
            }

            if (location != null) {
                // Only location types 61 and 161 update the shared position in BaiduLocation.
                // Degrees are scaled by 1e6 and truncated to int; for example latitude 30.1234567
                // becomes 30123456.
                if (location.getLocType() == 61) {
                    BaiduLocation.setMyPosition(new GeoPoint((int) (location
                            .getLatitude() * 1e6), (int) (location
                            .getLongitude() * 1e6)));
                } else if (location.getLocType() == 161) { // 网络定位
                    BaiduLocation.setMyPosition(new GeoPoint((int) (location
                            .getLatitude() * 1e6), (int) (location
                            .getLongitude() * 1e6)));
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }

        /**
         * Hotspot connection messages are ignored.
         */
        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }
    /**
     * Binds one of the two rider lists to rows showing distance, name and order count, with a dial
     * button and a name tap that centres the map on the rider.
     */
    private class DriverAdapter extends BaseAdapter {

        private Context context;
        private List<DriverMonitorInfo> datas;
        private LayoutInflater inflater;
        private Integer index = -1;

        public DriverAdapter(Context content, List<DriverMonitorInfo> datas) {
            this.context = content;
            this.datas = datas;
            this.inflater = LayoutInflater.from(content);
        }

        @Override
        public int getCount() {
            // Both branches give datas.size(); an empty list yields 0 rows.
            return datas.size() == 0 ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // New rows are inflated once and their child views cached in a ViewHolder stored as
            // the tag; recycled rows reuse that holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.driver_monitor_item, parent, false);
                viewHolder.iv_do_item_phone_driver = (ImageView) convertView.findViewById(R.id.iv_do_item_phone_driver);
                viewHolder.tv_do_item_yjd_driver = (TextView) convertView.findViewById(R.id.tv_do_item_yjd_driver);
                viewHolder.tv_do_item_jl_driver = (TextView) convertView.findViewById(R.id.tv_do_item_jl_driver);
                viewHolder.tv_do_item_name_driver = (AlwaysMarqueeTextView) convertView.findViewById(R.id.tv_do_item_name_driver);
                viewHolder.tv_do_item_point_driver = (TextView) convertView.findViewById(R.id.tv_do_item_point_driver);
                viewHolder.ll_content_driver_monitor = (LinearLayout) convertView.findViewById(R.id.ll_content_driver_monitor);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Distance is printed with exactly two decimals; for example "2" shows as "2.00km".
            // The distance must be a plain decimal string, because BigDecimal rejects anything
            // else with NumberFormatException.
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
            if(StringUtil.isNull(datas.get(position).getDistance())){
                viewHolder.tv_do_item_jl_driver.setText("");
            }else{
                BigDecimal big = new BigDecimal(datas.get(position).getDistance());
                String format = df.format(big);
                viewHolder.tv_do_item_jl_driver.setText(format + "km");
            }

            if (StringUtil.isNull(datas.get(position).getDriverName())) {
                viewHolder.tv_do_item_name_driver.setText("");
            } else {
                viewHolder.tv_do_item_name_driver.setText(datas.get(position).getDriverName());
            }
            if (StringUtil.isNull(datas.get(position).getOrderNum())) {
                viewHolder.tv_do_item_yjd_driver.setText("");
            } else {
                // The order count is shown with the "单" suffix, for example "4单".
                viewHolder.tv_do_item_yjd_driver.setText(datas.get(position).getOrderNum() + "单");
            }
            // Listeners are set again on every bind, so a recycled row acts on its current
            // position rather than the one it was first built for.
            viewHolder.iv_do_item_phone_driver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String cellPhone = datas.get(position).getCellPhone();
                    if (!StringUtil.isNull(cellPhone)) {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call. FLAG_ACTIVITY_NEW_TASK is added because the adapter's
                        // context is used to start it.
                        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + cellPhone));
                        phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(phoneIntent);
                    }

                }
            });
            // The dot colour follows the tab selected at bind time, not the list the row belongs
            // to.
            if(nowSelect){
                viewHolder.tv_do_item_point_driver.setBackgroundResource(R.drawable.blue_point);
            }else{
                viewHolder.tv_do_item_point_driver.setBackgroundResource(R.drawable.orange_point);
            }
            // Tapping a rider's name centres the map on that rider at zoom 18, using the same
            // "lat,lng" order as the markers.
            viewHolder.tv_do_item_name_driver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String coordinate = datas.get(position).getCoordinate();
                    // 没有坐标的骑手无法定位
                    if (StringUtil.isNull(coordinate)) {
                        return;
                    }
                    Double latitude, longitue;
                    String[] coor = coordinate.split(",");
                    latitude = Double.valueOf(coor[0]);
                    longitue = Double.valueOf(coor[1]);
                    LatLng center01 = new LatLng(latitude, longitue);
                    MapStatusUpdate u = MapStatusUpdateFactory
                            .newMapStatus(new MapStatus.Builder().target(center01).zoom(18.0f).build());//zoom是地图显示级别
                    baiduMap.setMapStatus(u);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's child views so that getView avoids repeated findViewById calls on recycled
     * rows.
     */
    private class ViewHolder {
        RelativeLayout rl_do_item_name;
        ImageView iv_do_item_phone_driver;
        TextView tv_do_item_yjd_driver;
        TextView tv_do_item_jl_driver;
        AlwaysMarqueeTextView tv_do_item_name_driver;
        TextView tv_do_item_point_driver;
        LinearLayout ll_content_driver_monitor;
    }

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_driver_monitor;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.str_driver_monitor;
    }
}
