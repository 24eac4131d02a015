/*
 * Shows a live monitoring screen for one order, identified by the orderId extra from the launching
 * intent. It requests the order's details over HTTP, and the response reaches mHandler, which
 * calls showOrderInfoList on the main thread to fill the text fields, the item list and the map
 * markers. showOrderInfoList also stores the customer and merchant phone numbers that onClick
 * later dials. Separately, a Baidu location client reports the device position every refresh_time
 * milliseconds to MonitorOrderLocation, which moves the map's own-location dot and updates
 * BaiduLocation's stored position. While a finger is on the map, the enclosing ScrollView does not
 * scroll.
 */
package com.elvirio.android.activity.more.operationmanagement;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.activity.order.HistoryOrderTraceActivity;
import com.elvirio.android.map.BaiduLocation;
import com.elvirio.android.pojo.OrderItems;
import com.elvirio.android.pojo.OrderMonitorDetail;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.widget.AlwaysMarqueeTextView;
import com.elvirio.android.widget.ScrollListView;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @订单详情监控页面
 */

public class MonitorOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The map sits inside this ScrollView, so the map touch listener in initPosition toggles its
     * touch interception.
     */
    private ScrollView slModContent;
    private LinearLayout llTopFunNew;//顶部监控
    private ImageView ivTopFunImg;
    private TextView tvTopFunName;
    private MapView mvModMap;//地图
    private TextView tvModOrderNo, tvModOrderSerialNumber,//流水号、订单编号
            tvModOrderGukeName;//顾客姓名
    private LinearLayout llAddressseePhone;//顾客电话
    private TextView tvModOrderPayType, tvModOrderMemory;//支付类型、备注
    private LinearLayout llModShangjiaPhone;//商家电话
    private ScrollListView lvModOrderDetail;//订单所点的内容
    private TextView tvModOrderWeight, tvModOrderMoney, tvModOrderDeliveryMoney, tvModStatus, tvModOrderCreatname;

    /**
     * The same list instance is handed to OrderInfoAdapter, so adding items here and calling
     * notifyDataSetChanged is enough to refresh the list.
     */
    private List<OrderItems> datasS = new ArrayList<OrderItems>();
    private OrderInfoAdapter adapter;
    private LayoutInflater inflater;

    private BaiduMap baiduMap;
    private LocationClient mLocClient;
    /**
     * Registered with mLocClient in initPosition and unregistered in onDestroy.
     */
    private MonitorOrderLocation myListener = new MonitorOrderLocation();
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BitmapDescriptor mCurrentMarker;
    /**
     * Cleared by the first location callback, so the first-fix block in onReceiveLocation runs
     * only once per activity instance.
     */
    private boolean isFirstLoc = true;// 是否首次定位

    private MarkerOptions overlayOptions;
    private MarkerOptions customerOptions;
    private Marker markerCustomer;
    private Marker markerDriver;

    /**
     * Filled by showOrderInfoList with the rider entry first and then the store or destination
     * entry; each entry becomes one map marker.
     */
    private List<OrderMonitorDetail> mapDriverList = new ArrayList<OrderMonitorDetail>();

    /**
     * Set from the detail response and read only in onClick when the matching phone row is tapped.
     */
    private String bookingPersonphone, userPhone;//收件人电话，商家电话

    private String orderId;
    private int orderStatus;
    /**
     * Passed to setScanSpan, so the location client reports a fix about every 5000 ms, which is 5
     * seconds.
     */
    private int refresh_time = 5000;//刷新时长（毫秒单位）

    /**
     * What codes for messages posted to mHandler. Only the success code is acted on there.
     */
    private final int GET_ORDER_DETAILS_SUCCESS = 33;//获取订单明细成功
    private final int GET_ORDER_DETAILS_FAIL = 34;//获取订单明细失败

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // orderId is needed both for the detail request and for the trace screen opened from the
        // title-bar button.
        orderId = getIntent().getStringExtra("orderId");
        initView();
        // initView must run first, because mvModMap is only assigned there; initPosition then
        // needs baiduMap.
        baiduMap = mvModMap.getMap();
        initPosition();
        // The inflater must exist before showOrderInfoList runs, since that method inflates the
        // marker views with it.
        inflater = LayoutInflater.from(this);
        //订单详情请求接口
        getOrderDetail(orderId);
    }

    /**
     * @初始化定位
     */
    private void initPosition() {
        //定位初始化
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // NORMAL mode shows the position dot without moving or rotating the map to follow it.
        // mCurrentMarker is never assigned, so it is passed as null here.
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
        baiduMap.setMyLocationEnabled(true);
        // The location client uses the application context, not the activity. It is stopped in
        // onDestroy.
        mLocClient = new LocationClient(this.getApplicationContext());
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setIsNeedLocationDescribe(true);// 可选，设置是否需要地址描述
        option.disableCache(true);//不开启缓存
        option.setOpenGps(true);
        // The bd09ll coordinate type matches the coordinates the map overlays use, so fixes can be
        // passed to the map without conversion.
        option.setCoorType("bd09ll");
        option.setScanSpan(refresh_time);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // While a finger is down or moving on the map, the ScrollView is told not to intercept, so
        // drags pan the map instead of scrolling the page. On ACTION_UP, scrolling is handed back.
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                if (event.getAction() == event.ACTION_UP) {
                    //当手指离开屏幕时，让scrollview可以滑动
                    slModContent.requestDisallowInterceptTouchEvent(false);
                } else {
                    slModContent.requestDisallowInterceptTouchEvent(true);
                }
            }
        });

    }

    /**
     * @百度地图监听事件
     */
    public class MonitorOrderLocation extends BDAbstractLocationListener {
        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

        public void onReceivePoi(BDLocation bdLocation) {

        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // mvModMap is set to null in onDestroy, so any callback that arrives after the
            // activity is destroyed returns here without touching the destroyed map.
            if (location == null || mvModMap == null)
                return;
            // Only latitude and longitude come from the fix. Accuracy and direction are fixed at
            // 100 for every update.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(100)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            // Runs only for the first fix after the client starts, because isFirstLoc is cleared
            // before anything else in the block.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(14.0f);
            }

            // Only GPS and network fix types update BaiduLocation. Any other fix type leaves the
            // stored position as it was.
            if (location != null) {
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    // Converts degrees to integer micro-degrees for GeoPoint. For example, a
                    // latitude of 31.2304 becomes (int) 31230400.0, which is 31230400.
                    BaiduLocation.setMyPosition(new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6)));
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    BaiduLocation.setMyPosition(new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6)));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        //在activity执行onResume时必须调用Map.onResume
        mvModMap.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        //在activity执行onDestroy时必须调用Map.onDestroy
        mvModMap.onDestroy();
        // Nulling the map view after destroying it is what makes onReceiveLocation ignore late
        // callbacks. The listener is then removed and the client stopped.
        mvModMap = null;
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        super.onDestroy();
    }

    /**
     * @初始化控件
     */
    private void initView() {
        slModContent = (ScrollView) findViewById(R.id.sl_mod_content);
        llTopFunNew = (LinearLayout) findViewById(R.id.ll_top_fun_new);
        ivTopFunImg = (ImageView) findViewById(R.id.iv_top_fun_img);
        tvTopFunName = (TextView) findViewById(R.id.tv_top_fun_name);
        // The shared title-bar function button is shown here, with a track icon and label. Tapping
        // it opens the order trace screen.
        llTopFunNew.setVisibility(View.VISIBLE);
        ivTopFunImg.setImageResource(R.mipmap.btn_guiji);
        tvTopFunName.setText("轨迹");
        mvModMap = (MapView) findViewById(R.id.mv_mod_map);

        tvModOrderNo = (TextView) findViewById(R.id.tv_mod_order_no);
        tvModOrderSerialNumber = (TextView) findViewById(R.id.tv_mod_order_serial_number);
        tvModOrderGukeName = (TextView) findViewById(R.id.tv_mod_order_guke_name);
        llAddressseePhone = (LinearLayout) findViewById(R.id.ll_mod_addresssee_phone);
        tvModOrderPayType = (TextView) findViewById(R.id.tv_mod_order_pay_type);
        tvModOrderMemory = (TextView) findViewById(R.id.tv_mod_order_memory);
        llModShangjiaPhone = (LinearLayout) findViewById(R.id.ll_mod_shangjia_phone);
        lvModOrderDetail = (ScrollListView) findViewById(R.id.lv_mod_order_detail);
        tvModOrderWeight = (TextView) findViewById(R.id.tv_mod_order_weight);
        tvModOrderMoney = (TextView) findViewById(R.id.tv_mod_order_money);
        tvModOrderDeliveryMoney = (TextView) findViewById(R.id.tv_mod_order_delivery_money);
        tvModStatus = (TextView) findViewById(R.id.tv_mod_status);
        tvModOrderCreatname = (TextView) findViewById(R.id.tv_mod_order_creatname);
        // All three clickable rows go to this activity's onClick, which tells them apart by view
        // id.
        llTopFunNew.setOnClickListener(this);
        llAddressseePhone.setOnClickListener(this);
        llModShangjiaPhone.setOnClickListener(this);
    }

    /**
     * @获取订单详情
     */
    private void getOrderDetail(String orderId) {
        // The request URL has the form base + /m/realtimedetails/show?orderId=<id>&imei=<imei>.
        // The base comes from the application's config.
        String mainUrl = ((TDApplication) getApplicationContext()).getAppConfigInfo().getApplicationUrl();
        StringBuffer url = new StringBuffer(mainUrl);
        url.append("/m/realtimedetails/show");

        url.append("?orderId=");
        url.append(orderId);
        url.append("&imei=");
        // Uses the application's IMEI when it is present. Otherwise it falls back to the value
        // saved under save_imei in preferences, or an empty string.
        url.append(StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(MonitorOrderDetailActivity.this, "save_imei", "") : ddsApp.getImei());
        Log.e("订单餐品sb======", "" + url);

        // The request is tagged order_detail. Success and error results are not handled here; they
        // are posted to mHandler, which applies them on the main thread.
        VolleyRequestUtil.RequestGet(MonitorOrderDetailActivity.this, "" + url, "order_detail", new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                // The reply is passed through StringUtil.formatJSON before parsing, and that
                // formatted string is also what this callback returns.
                String str = StringUtil.formatJSON(result);
                try {
                    json = new JSONObject(str);
                    Log.e("订单餐品str======", "" + str);
                    Message msg = new Message();
                    // A reply counts as success only when its result field is the string "true".
                    // In that case the whole JSONObject travels in msg.obj; otherwise the msg text
                    // travels instead.
                    String isSuccess = json.optString("result");
                    String errorMsg = json.optString("msg");
                    if ("true".equals(isSuccess)) {
                        msg.what = GET_ORDER_DETAILS_SUCCESS;
                        msg.obj = json;
                    } else {
                        msg.what = GET_ORDER_DETAILS_FAIL;
                        msg.obj = errorMsg;
                    }
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If the JSON cannot be parsed, an empty failure message is sent, with no obj
                    // attached.
                    mHandler.sendEmptyMessage(GET_ORDER_DETAILS_FAIL);
                }
                return str;
            }

            @Override
            public void onMyError(VolleyError error) {
                // Network errors produce the same empty failure message as parse failures.
                mHandler.sendEmptyMessage(GET_ORDER_DETAILS_FAIL);
            }
        }, false);
    }

    /**
     * @显示详情信息
     */
    private void showOrderInfoList(JSONObject json) {
        // Expects data to contain three objects: orderInfo, orderItems and coordinate. Each of
        // them is read below without a null check.
        JSONObject data = json.optJSONObject("data");//返回的数据对象
        JSONObject orderInfo = data.optJSONObject("orderInfo");//订单信息
        JSONObject orderItems = data.optJSONObject("orderItems");//订单内容
        JSONObject coordinate = data.optJSONObject("coordinate");//坐标点

        String orderSerialNumber = orderInfo.optString("memoInfo");//流水号
        // Each labelled field keeps its label and appends the value only when StringUtil.isNull
        // reports a value is present.
        tvModOrderSerialNumber.setText(StringUtil.isNull(orderSerialNumber) ? "流水号：" : "流水号：" + orderSerialNumber);

        String orderNo = orderInfo.optString("orderNo");//订单号
        tvModOrderNo.setText(StringUtil.isNull(orderNo) ? "订单编号：" : "订单编号：" + orderNo);

        bookingPersonphone = orderInfo.optString("bookingPersonphone");//收件人电话

        int payType = orderInfo.optInt("paymentType");//支付类型
        String payTypeName = "支付方式：";
        // Only payment codes 1 to 4 set the text. Any other code leaves the view showing whatever
        // its layout text was.
        switch (payType) {
            case 1://1 现金
                tvModOrderPayType.setText(StringUtil.isNull(payType) ? payTypeName : "支付方式：现金");
                break;
            case 2://2 余额
                tvModOrderPayType.setText(StringUtil.isNull(payType) ? payTypeName : "支付方式：余额");
                break;
            case 3://3 支付宝
                tvModOrderPayType.setText(StringUtil.isNull(payType) ? payTypeName : "支付方式：支付宝");
                break;
            case 4://4微信
                tvModOrderPayType.setText(StringUtil.isNull(payType) ? payTypeName : "支付方式：微信");
                break;
        }

        String addressseeNme = orderInfo.optString("bookingPerson");//顾客姓名
        tvModOrderGukeName.setText(StringUtil.isNull(addressseeNme) ? "收件人：" : "收件人：" + addressseeNme);

        String createName = orderInfo.optString("createrName");//下单人姓名
        tvModOrderCreatname.setText(StringUtil.isNull(createName) ? "" : createName);

        userPhone = orderInfo.optString("userPhone");//商家电话

        String memory = orderInfo.optString("remarks");//备注
        tvModOrderMemory.setText(StringUtil.isNull(memory) ? "" : memory);

        // optInt reads the fee as a whole number and yields 0 when the key is absent, so the text
        // then reads 0元.
        int deliveryMoney = orderInfo.optInt("reservedMoney");//配送费
        tvModOrderDeliveryMoney.setText(deliveryMoney + "元");

        // The rider id is read but its value is not kept.
        orderInfo.optString("tid");//骑手id
        //订单状态
        orderStatus = orderInfo.optInt("orderStatus");
        // The weight is shown as an integer. For example, itemWeight 3 becomes "3kg".
        int weight = orderInfo.optInt("itemWeight");//重量
        tvModOrderWeight.setText(weight + "kg");

        // Status codes -1 to 5 map to fixed labels. Any other code leaves the status text
        // unchanged.
        switch (orderStatus) {
            case -1:
                tvModStatus.setText("已挂问题单");
                break;
            case 0:
                tvModStatus.setText("骑手未接单");
                break;
            case 1:
                tvModStatus.setText("骑手已接单");
                break;
            case 2:
                tvModStatus.setText("骑手已到店");
                break;
            case 3:
                tvModStatus.setText("骑手正在配送中");
                break;
            case 4:
                tvModStatus.setText("订单已完成");
                break;
            case 5:
                tvModStatus.setText("订单已取消");
                break;
        }

        //获取坐标对象
        if (coordinate.length() > 0) {
            //门店坐标点
            String customerCoordinate = coordinate.optString("customerCoordinate");
            // Each coordinate string must be in "lat,lng" form. For example, "39.915,116.404" is
            // parsed by getLatLng into LatLng(39.915, 116.404).
            LatLng latLng = getLatLng(customerCoordinate);
            //司机坐标点
            String driverCoordinate = coordinate.optString("driverCoordinateObj");
            // Markers and the camera move depend on a driver coordinate. Without one, nothing is
            // drawn, even though the store point was already parsed.
            if (!TextUtils.isEmpty(driverCoordinate)) {
                LatLng latLngDriver = getLatLng(driverCoordinate);
                // 创建MapStatusUpdate对象，设置缩放中心点坐标及缩放级别
                MapStatus.Builder builder = new MapStatus.Builder();
                // Centres the map on the rider at zoom 14, with an animation.
                builder.target(latLngDriver).zoom(14.0f);
                // 改变地图状态
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                //目的地坐标点
                String reservedCoordinate = coordinate.optString("reservedCoordinate");
                LatLng reservedLatLng = getLatLng(reservedCoordinate);

                //骑手配送中至目的地距离
                String toReserve = coordinate.optString("driverToReserveCoordinate");
                //骑手至门店距离
                String toUser = coordinate.optString("driverToCustomerCoordinate");

                OrderMonitorDetail mapDriver = new OrderMonitorDetail();
                OrderMonitorDetail mapRestaurant = new OrderMonitorDetail();

                // Before pickup (status below 3) and also for status 4, 5 or higher, the rider
                // label shows the distance to the store and the second marker is the store. Only
                // status 3 (delivering) measures to the destination and places the second marker
                // there. For example, status 3 with driverToReserveCoordinate "850" gives
                // "距离目的地850米".
                if (orderStatus < 3) {
                    mapDriver.setLatLng(latLngDriver);
                    mapDriver.setOrderStatus(1);
                    mapDriver.setDistance("距离门店" + toUser + "米");

                    mapRestaurant.setLatLng(latLng);
                    mapRestaurant.setOrderStatus(2);
                    mapRestaurant.setDistance("门店");
                } else if (orderStatus == 3) {
                    mapDriver.setLatLng(latLngDriver);
                    mapDriver.setOrderStatus(1);
                    mapDriver.setDistance("距离目的地" + toReserve + "米");

                    mapRestaurant.setLatLng(reservedLatLng);
                    mapRestaurant.setOrderStatus(2);
                    mapRestaurant.setDistance("目的地");
                } else {
                    mapDriver.setLatLng(latLngDriver);
                    mapDriver.setOrderStatus(1);
                    mapDriver.setDistance("距离门店" + toUser + "米");

                    mapRestaurant.setLatLng(latLng);
                    mapRestaurant.setOrderStatus(2);
                    mapRestaurant.setDistance("门店");
                }

                // The entries are appended to the field list, so they are added to whatever that
                // list already holds.
                mapDriverList.add(mapDriver);//骑手信息
                mapDriverList.add(mapRestaurant);//门店或目的地信息
                for (int i = 0; i < mapDriverList.size(); i++) {
                    OrderMonitorDetail ct = mapDriverList.get(i);
                    //显示定位图标
                    if (!StringUtil.isNull(ct.getLatLng())) {
                        // Each marker is a view inflated without a parent, labelled with the
                        // entry's distance text, then turned into a bitmap for the marker icon.
                        View view = inflater.inflate(R.layout.driver_monitor_location, null);//动态定义一个view
                        LinearLayout lltv = (LinearLayout) view.findViewById(R.id.ll_tv_loc_content);
                        TextView etv = (TextView) view.findViewById(R.id.tv_loc_name);
                        ImageView ivImage = (ImageView) view.findViewById(R.id.image_loc);
                        etv.setText(ct.getDistance());
                        // This local orderStatus is the entry's role: 1 for the rider, 2 for the
                        // store or destination. The order's own status is read through
                        // this.orderStatus below.
                        int orderStatus = ct.getOrderStatus();
                        switch (orderStatus) {
                            case 1:
                                ivImage.setImageResource(R.mipmap.pic_qishou);
                                break;
                            case 2:
                                // The second marker gets the store icon before pickup and the
                                // destination icon while delivering. For status above 3 no icon is
                                // set here, so the layout's default image stays.
                                if (this.orderStatus < 3) {
                                    ivImage.setImageResource(R.mipmap.icon_dian);
                                } else if (this.orderStatus == 3) {
                                    ivImage.setImageResource(R.mipmap.btn_mididi);
                                }
                                break;
                        }
                        Bitmap bitmap = getViewBitmap(view);
                        overlayOptions = new MarkerOptions()
                                .position(mapDriverList.get(i).getLatLng())
                                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                                .zIndex(1);
                        // Both markers use zIndex 1. markerDriver ends up referring to the last
                        // marker added in this loop.
                        markerDriver = (Marker) (baiduMap.addOverlay(overlayOptions));
                    }
                }


            }
        }
        //订单内容
        int countAmt = orderItems.optInt("countAmt");//金额
        // countAmt is shown as a whole number of yuan. For example, 58 becomes "58元".
        tvModOrderMoney.setText(countAmt + "元");

        JSONArray jsonArray = orderItems.optJSONArray("items");
        int itemCount = jsonArray.length();
        // Each item keeps its name, its amount and its count. An empty items array leaves the list
        // and the adapter untouched.
        if (itemCount > 0) {
            for (int i = 0; i < itemCount; i++) {
                JSONObject itemJson = jsonArray.optJSONObject(i);
                OrderItems item = new OrderItems();
                item.setItemName(itemJson.optString("itemName"));//名字
                item.setItemsAmt(itemJson.optInt("itemsAmt"));//金额
                item.setItemsCount(itemJson.optInt("itemsCount"));//数量
                datasS.add(item);
            }

            // The adapter is created on the first non-empty response and reused afterwards,
            // because it wraps the same datasS list.
            if (adapter == null) {
                adapter = new OrderInfoAdapter(this, datasS);
                lvModOrderDetail.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_mod_addresssee_phone:
                // Each phone row first checks that a number was loaded. If none was, it shows a
                // toast; otherwise it asks for confirmation before opening the dialer.
                if (StringUtil.isNull(bookingPersonphone)) {
                    ToastUtil.showShort(this, "暂无顾客电话");
                } else {
                    DialogUtil.dialogMessage(this, getString(R.string.prompt_title),
                            getString(R.string.call_alert) + bookingPersonphone,
                            getString(R.string.alert_ok), getString(R.string.alert_cancel), "",
                            new DialogUtil.DialogOnClickListener() {
                                @Override
                                public void onDialogClick(DialogInterface dialog, int which,
                                                          int id) {
                                    // The dialer opens only when the dialog listener reports id
                                    // -5. ACTION_DIAL only pre-fills the number and does not place
                                    // the call.
                                    if (id == -5) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                                Uri.parse("tel:" + bookingPersonphone));
                                        startActivity(intent);
                                    }
                                }
                            });
                }
                break;
            case R.id.ll_mod_shangjia_phone:
                if (StringUtil.isNull(userPhone)) {
                    ToastUtil.showShort(this, "暂无商家电话");
                } else {
                    DialogUtil.dialogMessage(this, getString(R.string.prompt_title),
                            getString(R.string.call_alert) + userPhone,
                            getString(R.string.alert_ok), getString(R.string.alert_cancel), "",
                            new DialogUtil.DialogOnClickListener() {
                                @Override
                                public void onDialogClick(DialogInterface dialog, int which,
                                                          int id) {
                                    if (id == -5) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                                Uri.parse("tel:" + userPhone));
                                        startActivity(intent);
                                    }
                                }
                            });
                }
                break;
            case R.id.ll_top_fun_new:
                // Hands the same orderId to the trace screen.
                Intent intent = new Intent(this, HistoryOrderTraceActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Binds each OrderItems entry to one row of item_order_info, using a view holder stored in the
     * row's tag so recycled rows skip the findViewById calls.
     */
    private class OrderInfoAdapter extends BaseAdapter {
        private Integer index = -1;
        private Context context;
        private LayoutInflater inflater;
        private List<OrderItems> dataList;

        public OrderInfoAdapter(Context context,
                                List<OrderItems> dataList) {
            this.context = context;
            this.dataList = dataList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Both branches return dataList.size(), so an empty list gives a count of 0.
            return dataList.size() == 0 ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled convertView is offered. A recycled row
            // gets its holder back from the tag.
            NumViewHolder holder = null;
            if (convertView == null) {
                holder = new NumViewHolder();
                convertView = inflater.inflate(R.layout.item_order_info, parent, false);
                holder.tvOsOrderInfoName = (AlwaysMarqueeTextView) convertView.findViewById(R.id.tv_os_order_info_name);//订单项目内容
                holder.tvOsOrderInfoNum = (TextView) convertView.findViewById(R.id.tv_os_order_info_num);//订单项目数量
                holder.tvOsOrderInfoPrice = (TextView) convertView.findViewById(R.id.tv_os_order_info_price);//订单项目金额

                convertView.setTag(holder);
            } else {
                holder = (NumViewHolder) convertView.getTag();
            }

            // Reads from datasS instead of dataList. The two refer to the same list, because the
            // adapter is built from datasS.
            OrderItems bean = datasS.get(position);
            holder.tvOsOrderInfoName.setText(filterNull(bean.getItemName()));//名字
            // Count and amount are ints turned into strings, so they are never null here. For
            // example, a count of 2 and an amount of 15 show as "×2" and "¥15".
            holder.tvOsOrderInfoNum.setText("×" + filterNull(bean.getItemsCount() + ""));//数量
            holder.tvOsOrderInfoPrice.setText("¥" + filterNull(bean.getItemsAmt()+""));//金额
            return convertView;
        }

    }

    /**
     * Holds the three row views of item_order_info so that getView can rebind a recycled row
     * without looking its views up again.
     */
    private class NumViewHolder {
        AlwaysMarqueeTextView tvOsOrderInfoName;
        TextView tvOsOrderInfoNum, tvOsOrderInfoPrice;
    }


    /**
     * @param s
     * @过滤null
     */
    private String filterNull(String s) {
        // Turns any value that StringUtil.isNull flags into an empty string, so a missing name
        // shows as blank text.
        return StringUtil.isNull(s) ? "" : s;
    }

    /**
     * @param view
     * @View转Bitmap
     */
    private Bitmap getViewBitmap(View view) {
        //启用DrawingCache并创建位图
        view.setDrawingCacheEnabled(true);
        //测量View大小
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //布局view
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        //获得可视区域缓存
        view.buildDrawingCache();
        //从缓存中获取位图，并拷贝到新的Bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        // The view was inflated without a parent and never attached. Measuring it with UNSPECIFIED
        // specs and laying it out at its measured size gives it a real width and height. Without
        // that step, buildDrawingCache would have nothing to draw.
        return bitmap;
    }

    /**
     * @param coord
     * @获取经纬度
     */
    private LatLng getLatLng(String coord) {
        // Splits on commas and uses only the first two parts, as latitude and then longitude. A
        // string with no comma, or a part that is not a number, throws instead of returning.
        String[] latlng = coord.split(",");
        double lat = Double.valueOf(latlng[0]);
        double lng = Double.valueOf(latlng[1]);
        LatLng data = new LatLng(lat, lng);
        return data;
    }

    /**
     * 消息处理
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        // mHandler is created while the activity is being constructed, so it runs on the main
        // thread's looper. That is what allows showOrderInfoList to touch views.
        @Override
        public boolean handleMessage(Message msg) {
            // Only the success code is handled. Failure messages fall through, so the screen keeps
            // its current content.
            switch (msg.what) {
                case GET_ORDER_DETAILS_SUCCESS://订单明细成功
                    JSONObject json = (JSONObject) msg.obj;
                    showOrderInfoList(json);
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which has nothing
            // extra to do here.
            return false;
        }
    });

    @Override
    protected int getResourceIdContentView() {
        // Returns the layout resource id for this screen.
        return R.layout.activity_nonitor_order_detail;
    }

    @Override
    protected int getResourceIdTitle() {
        // Returns the string resource id used as this screen's title.
        return R.string.str_execute_order;
    }
}
