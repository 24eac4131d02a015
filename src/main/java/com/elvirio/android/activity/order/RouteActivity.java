/*
 * Shows a biking route between two coordinates passed in the launching Intent on a Baidu map, adds
 * markers for other order points fetched from the server, tracks the device location, and hands
 * the end point to external navigation apps. onCreate reads the Intent extras, precomputes
 * converted end coordinates for those apps, starts location updates and fires two asynchronous
 * requests: a biking route search answered in onGetBikingRouteResult, and an HTTP GET whose JSON
 * travels through routeHandler to initOverlayEnd. routeLine and nodeIndex are shared with
 * indexClick for stepping through route instructions, and bitmapIsRecycle stops marker creation
 * after onDestroy.
 */
package com.elvirio.android.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.map.BaiduLocation;
import com.elvirio.android.map.BikingRouteOverlay;
import com.elvirio.android.map.OverlayManager;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.MapNaviUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述： 路线规划
 */
public class RouteActivity extends BaseActivity implements
        OnGetRoutePlanResultListener, BaiduMap.OnMapClickListener, View.OnClickListener {
    private Button btnRoutePre = null;
    private Button btnRouteNext = null;
    /**
     * -1 means no step is selected yet; onGetBikingRouteResult resets it to -1 and indexClick
     * keeps it within 0 to step count minus 1.
     */
    private int nodeIndex = -1;// 节点索引,供浏览节点时使用
    /**
     * Stays null until a biking search succeeds, and indexClick does nothing while it is null.
     */
    private RouteLine routeLine = null;
    private OverlayManager routeOverlay = null;
    private LinearLayout ll_top_ll;
    private  ImageView iv_route_back;
    // 是否使用默认图标
    private boolean useDefaultIcon = false;
    private TextView popupText = null;// 泡泡view

    private MapView map_route_map = null;// 地图
    private BaiduMap mBaidumap = null;
    private RoutePlanSearch mSearch = null;// 搜索模块，也可去掉地图模块独立使用
    private TextView tv_route_end;
    private TextView tv_route_start;
    private String startName;
    private String endName;
    private String startCoordinate;
    private String endCoordinate;
    private LocationClient mLocClient;
    /**
     * "lat,lng" text of the end point after MapNaviUtil.bdToGaoDe, unrounded; gdLati and gdLogi
     * hold the same values rounded by dataDigit.
     */
    private String gdEndCoor;
    private double gdLati;
    private double gdLogi;
    /**
     * "lat,lng" text produced by bd09_To_Gcj02, used as tocoord in the navi_tengxun URL; txLat and
     * txLog are its parts.
     */
    private String txToCoor;
    private double txLat;
    private double txLog;
    private TextView ra_tv_top_function;
    private LinearLayout ll_navigication;
    private TextView tv_new_end;
    private TextView tv_new_start;

    private Marker mMarkerB;
    /**
     * One bitmap is shared by every order marker; onDestroy recycles it and sets bitmapIsRecycle.
     */
    BitmapDescriptor orderMarkerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.orderpasspoint30);

    /**
     * Message codes for routeHandler; only SUCCESS_SHOW_0 has a case, so a FAIL_SHOW_1 message
     * changes nothing on screen.
     */
    private final int SUCCESS_SHOW_0 = 0;
    private final int FAIL_SHOW_1 = 1;

    /**
     * Filled by walkRoutePlane from the start and end strings; orderLat and orderLng keep the last
     * point parsed in initOverlayEnd.
     */
    private double startLat;
    private double startLng;
    private double endLat;
    private double endLng;
    private double orderLat;
    private double orderLng;

    /**
     * Intent extra keys; the coordinate extras are read as "lat,lng" text, since walkRoutePlane
     * splits on the comma and takes element 0 as latitude.
     */
    public static final String BUNDLE_KEY_START_1 = "route_start";
    public static final String BUNDLE_KEY_END_1 = "route_end";
    public static final String BUNDLE_KEY_ORDER_1 = "route_search_order";
    public static final String BUNDLE_KEY_START_COORDINATE_1 = "start_coordinate";
    public static final String BUNDLE_KEY_END_COORDINATE_1 = "end_coordinate";
    /**
     * Built in a field initializer, so it binds to the Looper of the thread creating the activity,
     * and initOverlayEnd then edits the map on that thread instead of inside the Volley callback.
     */
    private Handler routeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case SUCCESS_SHOW_0:
                    JSONObject jo=(JSONObject) msg.obj;
                    initOverlayEnd(jo);
                    break;

            }
            return false;
        }
    });

    /**
     * Holds every order point parsed so far; initOverlayEnd adds a marker for each entry in it,
     * not only the entries from the latest response.
     */
    private List<LatLng> list = new ArrayList<>();
    /**
     * Registered with mLocClient in onCreate and unregistered in onDestroy.
     */
    private MyLocationListenner myListener = new MyLocationListenner();

    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_route;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.str_way_plan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any map or search object is created in this method.
        SDKInitializer.setHttpsEnable(true);
        // Must run before getMap and setStringText, which use the views it looks up.
        initContainer();
        mBaidumap = map_route_map.getMap();
        setStringText();
        // 初始化定位相关
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = getLocationOption();
        // Options come from getLocationOption, so fixes arrive in bd09ll, the same system the map
        // and route search use.
        mLocClient.setLocOption(option);
        mLocClient.start();



        mBaidumap.setOnMapClickListener(this);
        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        // Needs mSearch and the coordinates from setStringText, so it stays after both.
        walkRoutePlane();//路线规划
        getRecieveOrderEndPlace();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        // The MapView lifecycle is forwarded from the activity in each of onResume, onPause and
        // onDestroy.
        map_route_map.onResume();
        super.onResume();

    }

    @Override
    protected void onPause() {
        map_route_map.onPause();
        super.onPause();

    }

    /*定位配置*/
    private LocationClientOption getLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // Requests a fix every 5000 ms; the three-argument setOpenAutoNotifyMode call that follows
        // replaces the defaults set by the no-argument call with 3000 ms, 1 and high sensitivity.
        option.setScanSpan(5000);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        option.setOpenAutoNotifyMode();
        option.setOpenAutoNotifyMode(3000, 1, LocationClientOption.LOC_SENSITIVITY_HIGHT);
        option.setEnableSimulateGps(false);
        option.disableCache(true);//禁止启用缓存定位
        option.setPriority(LocationClientOption.GpsFirst);
        return option;
    }

    @Override
    protected void onDestroy() {
        // The listener is unregistered before the client stops, so no fix reaches myListener
        // during teardown.
        if (mSearch != null) {
            mSearch.destroy();
        }
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        mBaidumap.setMyLocationEnabled(false);
        mBaidumap.clear();
        map_route_map.onDestroy();
        // Nulling the view makes MyLocationListenner.onReceiveLocation return early for any fix
        // delivered later.
        map_route_map = null;
        orderMarkerIcon.recycle();
        // Read by initOverlayEnd, which skips addOverlay so the recycled bitmap is not drawn.
        bitmapIsRecycle=true;
        super.onDestroy();
    }

    private void getRecieveOrderEndPlace() {



        // Without a network the method shows a toast and returns, so no order markers appear; the
        // route search runs regardless.
        if (!ManagerUtil.checkNetState(this)) {
            DialogUtil.showToast(this, "请检查网络连接是否正常");
            return;
        }

        // Builds base URL + "/m/order/coord?imei=...&origin=...&destination=...", with the
        // coordinate strings appended as they came in the Intent.
        String applicationUrl = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer buffer = new StringBuffer(applicationUrl);
        buffer.append("/m/order/coord");
        TDApplication ekApplcation = (TDApplication) this.getApplication();
        // 司机imei
        buffer.append("?imei=");
        // Falls back to the "save_imei" preference, default empty text, when the application
        // object has no imei.
        buffer.append(StringUtil.isNull(ekApplcation.getImei())
                ? SharedPreferencesUtil.getString(this, "save_imei", "") : ekApplcation.getImei());

        buffer.append("&origin=");
        buffer.append(startCoordinate);

        buffer.append("&destination=");
        buffer.append(endCoordinate);
        Log.e("其他订单sb", "" + buffer);
        // onMySuccess posts the parsed JSON as SUCCESS_SHOW_0; a parse failure or a Volley error
        // posts FAIL_SHOW_1, which the handler ignores.
        VolleyRequestUtil.RequestGet(this, buffer.toString(), "order_route", new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                result = StringUtil.formatJSON(result);
                try {
                    json = new JSONObject(result);
                    Log.e("其他订单str======", "" + result);
                    Message msg = new Message();
                    json.optString("result");
                    json.optString("msg");
                    msg.what = SUCCESS_SHOW_0;
                    msg.obj = json;
                    routeHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();

                    routeHandler.sendEmptyMessage(FAIL_SHOW_1);
                }
                return result;
            }

            @Override
            public void onMyError(VolleyError error) {
                routeHandler.sendEmptyMessage(FAIL_SHOW_1);
            }
        }, false);
    }

    private void initContainer() {
        map_route_map = (MapView) findViewById(R.id.map_route_map);
        tv_route_end = (TextView)findViewById(R.id.tv_route_end);
        tv_route_start = (TextView)findViewById(R.id.tv_route_start);
        btnRoutePre = (Button) findViewById(R.id.btn_route_pre);
        btnRouteNext = (Button) findViewById(R.id.btn_route_next);
        ra_tv_top_function = (TextView)findViewById(R.id.tv_top_fun_name);
        tv_new_end = (TextView)findViewById(R.id.tv_new_end);
        ll_navigication = (LinearLayout)findViewById(R.id.ll_navigication);
        tv_new_start = (TextView)findViewById(R.id.tv_new_start);
        ll_top_ll = (LinearLayout)findViewById(R.id.ll_top_all_new);
        iv_route_back = (ImageView)findViewById(R.id.iv_route_back);
        // The top bar and the function label start hidden; navigation is reached through
        // ll_navigication, which opens showBottomDialog.
        ll_top_ll.setVisibility(View.GONE);

        ra_tv_top_function.setText("导航");
        ra_tv_top_function.setVisibility(View.GONE);
        ra_tv_top_function.setOnClickListener(this);
        ll_navigication.setOnClickListener(this);
        iv_route_back.setOnClickListener(this);
    }

    private void setStringText(){
        // Each value is null when its extra is absent.
        startName = getIntent().getStringExtra(BUNDLE_KEY_START_1);
        endName = getIntent().getStringExtra(BUNDLE_KEY_END_1);
        startCoordinate = getIntent().getStringExtra(BUNDLE_KEY_START_COORDINATE_1);
        endCoordinate = getIntent().getStringExtra(BUNDLE_KEY_END_COORDINATE_1);
        // Element 0 is treated as latitude and element 1 as longitude.
        double[] endlatLngName = ManagerUtil.getLngLtd(endCoordinate);
        double owerLatitude=endlatLngName[0];
        double owerLongitude=endlatLngName[1];
        double[] bdToGaoDe = MapNaviUtil.bdToGaoDe(owerLatitude, owerLongitude);
        double gdBDLatitude=bdToGaoDe[0];
        double gdBDLongitude=bdToGaoDe[1];
        // dataDigit rounds both to six places; gdEndCoor below is still built from the unrounded
        // values.
        gdLati = dataDigit(6,gdBDLatitude);
        gdLogi = dataDigit(6,gdBDLongitude);
        gdEndCoor = gdBDLatitude+","+gdBDLongitude;

        // Returns {lat, lng} of the end coordinate; txToCoor joins them as "lat,lng".
        double[] tenxunToBDLat = bd09_To_Gcj02(owerLongitude,owerLatitude);
        txLat = tenxunToBDLat[0];
        txLog = tenxunToBDLat[1];
        txToCoor = txLat+","+txLog;

        // Both the old and the new label pairs get the same texts.
        tv_route_end.setText("终点： "+endName);
        tv_route_start.setText("起点： "+startName);
        tv_new_end.setText("终点： "+endName);
        tv_new_start.setText("起点： "+startName);
    }

    /**
     * Set to true in onDestroy after orderMarkerIcon is recycled.
     */
    private boolean bitmapIsRecycle = false;

    /**
     * Reads "ordersCoordinate", an array of "lat,lng" strings; a missing or empty array adds
     * nothing. For "30.5,114.3" the point is LatLng(30.5, 114.3), while an entry without a comma
     * or with non-numeric text throws during parsing.
     */
    private void initOverlayEnd(JSONObject jo) {

        JSONArray jsonArray = jo.optJSONArray("ordersCoordinate");
        if (jsonArray != null) {
            int length = jsonArray.length();
            if (length != 0) {
                for (int i = 0; i < length; i++) {
                    String jsonarraystring = jsonArray.optString(i);
                    String[] split = jsonarraystring.split(",");
                    orderLat = Double.parseDouble(split[0]);
                    orderLng = Double.parseDouble(split[1]);
                    LatLng lngE = new LatLng(orderLat, orderLng);
                    list.add(lngE);
                }

                // mMarkerB ends up referencing only the last marker added.
                for (int i = 0; i < list.size();i++) {
                    //在地图上添加Marker，并显示
                    MarkerOptions option = new MarkerOptions()
                            .position(list.get(i)).icon(orderMarkerIcon).zIndex(1);//有zIndex才有和车的显示顺序 和OnMarkerClickListener监听事件
                    // Keeps markers from being added with the shared order marker bitmap after onDestroy
                    // has recycled it, in case a late response arrives.
                    if (!bitmapIsRecycle) {
                        mMarkerB = (Marker) mBaidumap.addOverlay(option);
                    }
                }

            }

        }


    }


    /*路径规划*/
    private void walkRoutePlane() {
        // 重置浏览节点的路线数据
        routeLine = null;
        btnRoutePre.setVisibility(View.INVISIBLE);
        btnRouteNext.setVisibility(View.INVISIBLE);
        mBaidumap.clear();

        // "39.9,116.4" becomes startLat 39.9 and startLng 116.4; a null extra or a value without a
        // comma throws here.
        String[] startArray = startCoordinate.split(",");
        String[] endArray = endCoordinate.split(",");

        startLat = Double.parseDouble(startArray[0]);
        startLng = Double.parseDouble(startArray[1]);
        endLat = Double.parseDouble(endArray[0]);
        endLng = Double.parseDouble(endArray[1]);

        LatLng start1 = new LatLng(startLat, startLng);
        LatLng end1 = new LatLng(endLat, endLng);

        // 设置起终点信息
        PlanNode stNode = PlanNode.withLocation(start1);
        PlanNode enNode = PlanNode.withLocation(end1);

        // Asynchronous; the answer arrives in onGetBikingRouteResult through the listener
        // registered in onCreate.
        mSearch.bikingSearch((new BikingRoutePlanOption()).from(stNode).to(enNode));

    }


    /**
     * Pushes each fix into the map's my-location layer and into BaiduLocation.
     */
    public class MyLocationListenner extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null map view means onDestroy has already run.
            if (location == null || map_route_map == null)
                return;
            // Accuracy and direction are fixed at 100; only latitude and longitude come from the
            // fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(100)//精度
                    .direction(100).latitude(location.getLatitude())//纬度
                    .longitude(location.getLongitude()).build();//经度
            mBaidumap.setMyLocationData(locData);
            mBaidumap.setMyLocationEnabled(true);

            if (location != null) {
                // GeoPoint takes integer microdegrees: 39.915123 becomes 39915123, with the cast
                // truncating further digits.
                GeoPoint point = new GeoPoint((int) (location.getLatitude() * 1E6),
                        (int) (location.getLongitude() * 1E6));
                BaiduLocation.setMyPosition(point);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }



    @Override
    public void onClick(View view) {
        // Clicks from tv_top_fun_name, which is also registered, match no case and do nothing.
        switch (view.getId()){
            case R.id.iv_route_back:
                finish();
                break;
            case R.id.ll_navigication:
                showBottomDialog();
                break;
        }
    }

    /**
     * Opens a bottom-aligned dialog with three app choices and a cancel entry; each choice checks
     * that its app is installed, launches it or shows a toast, then dismisses the dialog.
     */
    private void showBottomDialog() {
        final Dialog bottomDialog = new Dialog(this, R.style.MyDialogStyleBottom);
        View contentView = View.inflate(this, R.layout.navigaction_map, null);
        bottomDialog.setContentView(contentView);
        bottomDialog.setCanceledOnTouchOutside(true);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomDialog.show();
        bottomDialog.findViewById(R.id.navi_baidu).setOnClickListener( click_bd->{
            if (MapNaviUtil.isBaiduMapInstalled()) {
                Intent intent = new Intent();
                // Passes endCoordinate unchanged and declares coord_type=bd09ll, so this app needs
                // no conversion; endName is inserted into the URI as is.
                intent.setData(Uri.parse("baidumap://map/direction?"
                        + "origin=" + "我的位置" + "&" + "destination=latlng:"
                        + endCoordinate + "|name:" +endName+// 终点坐标
                        "&coord_type=bd09ll&mode=riding&src=" + "andr.xks.EKSAndroid"));
                startActivity(intent); // 可以跳转到百度导航

            } else {
                ToastUtil.showShort(this, "尚未安装百度地图");
            }
            bottomDialog.dismiss();
        });
        bottomDialog.findViewById(R.id.navi_gaode).setOnClickListener(click_gd->{
            if (MapNaviUtil.isGdMapInstalled()) {
                // Uses the rounded values produced by bdToGaoDe in setStringText; setPackage
                // limits the intent to that single app.
                String navUrl = "amapuri://route/plan/?sid=start&did=end&dlat="+gdLogi+"&dlon="+gdLati+"&dev=0&t=3&rideType=elebike";
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(navUrl));
                intent.setPackage("com.autonavi.minimap");
                startActivity(intent); // 可以跳转到高德导航

            } else {
                ToastUtil.showShort(this, "尚未安装高德地图");
            }
            bottomDialog.dismiss();
        });
        bottomDialog.findViewById(R.id.navi_tengxun).setOnClickListener(click_gd->{
            if (MapNaviUtil.isTencentMapInstalled()){
                // The destination is txToCoor from bd09_To_Gcj02 and the start is the app's
                // current location.
                Intent intent=new Intent("android.intent.action.VIEW",
                        Uri.parse("qqmap://map/routeplan?type=bike&from=&fromcoord=CurrentLocation&to=目的地&tocoord="+txToCoor+"&policy=0&referer=appName"));
                startActivity(intent);
            }else {
                ToastUtil.showShort(this, "尚未安装腾讯地图");
            }
            bottomDialog.dismiss();
        });

        bottomDialog.findViewById(R.id.tv_cancel).setOnClickListener(click_cel->{
            bottomDialog.dismiss();
        });
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, then rounding is half up to six places
     * from the literal 6: 114.3123456789 becomes 114.312346.
     */
    private double dataDigit(int scale, double value) { // 保留小数点后6位
        BigDecimal bd=new BigDecimal(value);
        double dValue = bd.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        return dValue;
    }
    /**
     * Used by bd09_To_Gcj02 to turn degrees into radians inside its correction terms.
     */
    public static double pi = 3.141592653589793;
    //百度转腾讯算法
    private double[] bd09_To_Gcj02(double bd_lon, double bd_lat) {
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * pi * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * pi * 3000.0 / 180.0);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new double[] { gg_lat, gg_lng };
    }
    /**
     * 浏览上一个/下一个节点
     */
    public void indexClick(View view) {
        if (routeLine != null && routeLine.getAllStep() != null){
            // 设置节点索引
            if (nodeIndex == -1 && view.getId() == R.id.btn_route_pre) {
                return;
            }
            if (view.getId() == R.id.btn_route_next) {
                if (nodeIndex < routeLine.getAllStep().size() - 1) {
                    nodeIndex++;
                } else {// 已经走到最后
                    return;
                }
            } else if (view.getId() == R.id.btn_route_pre) {
                if (nodeIndex > 0) {
                    nodeIndex--;
                } else {// 已经是第一步
                    return;
                }
            }

            Object step = routeLine.getAllStep().get(nodeIndex);

            LatLng nodeLocation = null;// 节点坐标
            String nodeTitle = null;// 节点标题
            // The chain accepts a step from any of the four route kinds, though only biking routes
            // are stored in routeLine here.
            if (step instanceof DrivingRouteLine.DrivingStep) {
                nodeLocation = ((DrivingRouteLine.DrivingStep) step)
                        .getEntrance().getLocation();
                nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();

            } else if (step instanceof WalkingRouteLine.WalkingStep) {
                nodeLocation = ((WalkingRouteLine.WalkingStep) step)
                        .getEntrance().getLocation();
                nodeTitle = ((WalkingRouteLine.WalkingStep) step).getInstructions();

            } else if (step instanceof TransitRouteLine.TransitStep) {
                nodeLocation = ((TransitRouteLine.TransitStep) step)
                        .getEntrance().getLocation();
                nodeTitle = ((TransitRouteLine.TransitStep) step).getInstructions();
            } else if (step instanceof BikingRouteLine.BikingStep) {
                nodeLocation = ((BikingRouteLine.BikingStep) step)
                        .getEntrance().getLocation();
                nodeTitle = ((BikingRouteLine.BikingStep) step).getInstructions();
            }

            // A step of another type, or one without a location or instructions, shows nothing,
            // yet nodeIndex has already moved.
            if (nodeLocation == null || nodeTitle == null) {
                return;
            }

            // 移动节点至中心
            mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
            // show popup
            popupText = new TextView(RouteActivity.this);
            popupText.setBackgroundResource(R.drawable.bubble_background_normal);
            popupText.setTextColor(Color.BLACK);
            popupText.setText(nodeTitle);
            mBaidumap.showInfoWindow(new InfoWindow(popupText, nodeLocation, 0));
        }
    }

    public void onMapClick(LatLng point) {
        // Removes the info window opened by indexClick.
        mBaidumap.hideInfoWindow();
    }

    public void onMapPoiClick(MapPoi poi) {
    }

    /**
     * Only bikingSearch is issued, so this and the other non-biking callbacks have nothing to
     * handle.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult arg0) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
        // The toast appears for any failure; a null result returns at once, while an error result
        // continues to the checks below.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.showShort(this, "抱歉，未找到结果");
            if (result == null) {
                return;
            }
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 起终点或途经点地址有岐义
            return;
        }
        // Any error other than the two handled above ends the method without drawing a route.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            nodeIndex = -1;
            btnRoutePre.setVisibility(View.VISIBLE);
            btnRouteNext.setVisibility(View.VISIBLE);

            // Only the first returned route line is drawn and kept for step browsing.
            routeLine = result.getRouteLines().get(0);
            BikingRouteOverlay overlay = new BikingRouteOverlay(mBaidumap);
            routeOverlay = overlay;
            // The overlay becomes the map's marker click listener, replacing any listener set
            // before.
            mBaidumap.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            // Zooms the map so the whole route fits on screen.
            overlay.zoomToSpan();
        }

    }


    /**
     * 覆盖物的样式
     */
    private class MyBikingRouteOverlay extends BikingRouteOverlay {
        public MyBikingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.ic_maps_indicator_startpoint_list_big);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.ic_maps_indicator_endpoint_list_big);
            }
            return null;
        }
    }

}
