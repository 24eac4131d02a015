/*
 * Runs a foreground service that keeps a Baidu location client active and a partial wake lock
 * held, and uploads the latest position to the server. The location listener writes each fix into
 * BaiduLocation's shared position and records whether it came from GPS or the network.
 * onStartCommand, rate-limited by sleepTime, calls runForHttp, which appends that point to the
 * static buffer sbLocationInfos and starts SendingLocationTask to post it. The server's reply
 * decides whether the buffer is cleared and updates the error and broadcast flags. It may also
 * pass new or assigned order data to newPushOrderArrivedHandler, which raises notifications.
 * onCreate must run before onStartCommand, since it sets up the application reference, upload URL,
 * wake lock and foreground notification.
 */
package com.elvirio.android.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;

import com.android.volley.VolleyError;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.elvirio.android.map.BaiduLocation;
import com.elvirio.android.pojo.OrderInfo;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.NotificationUtilNew;
import com.elvirio.android.util.NotificationUtils;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台定位服务
 * 
 */
public class SendingLocationService extends Service {

    public static String SEND_LOCATION_SERVICE_ACTION = "com.xks.action.startSendingLocationService";


    private final String TAG = "SendingLocationService";
    private final int THREE = 3;
    private DateFormat dateFormat;
    private String imei;
    private TDApplication application;

    /**
     * Counts runForHttp calls since the last successful upload that found no usable position or no
     * network; a success reply resets it to zero.
     */
    public long waitGetLocationTimes = 0; //等待获取位置次数

    /**
     * 发送广播状态,默认为真，表示发送
     */
    private boolean sendBroadcast = true;
    /**
     * Failed uploads since the last success reply. It is incremented on an unrecognised reply or a
     * request error, and reset to 0 only by a success reply.
     */
    private int errorTime = 0;
    private final int MAX_ERROR_TIME = 5;//最大错误次数

    private final String semicolon = ";";
    private final String comma = ",";
    private final String LOCATION_INFO_SENT_SUCCESS = "1";//定位信息发送成功
    /**
     * The value of r meaning no session; it only clears sendBroadcast and keeps the buffered
     * points for the next upload.
     */
    private final String LOCATION_INFO_SENT_ERROR_NO_SESSION = "0";

    private TDApplication ddsApp;
    /**
     * Static field: onDestroy stops the client and sets it to null, and onStartCommand rebuilds it
     * when it finds null.
     */
    public static LocationClient mLocationClient;
    private MyLocationListenner2 myListener2 = new MyLocationListenner2();
    //==================百度定位参数>>开始

    private final boolean LOCATION_ISOPENGPS = true;
    private final String LOCATION_COORTYPE = "bd09ll";
    private final String LOCATION_PRODNAME = "侠刻配送";


    //==================百度定位参数>>结束

    /**
     * 发送定位点任务
     */
    private static long sentTimes = 0;

    private long lastTime = 0;// 上次定位的时间
    /**
     * Minimum gap in ms between uploads triggered by onStartCommand. onCreate replaces it with
     * 10000 or 8000 when user info exists, so the 30000 default applies only without user info.
     */
    private long sleepTime = 30 * 1000;// 上传定位休眠的毫秒

    private final String LOCATION_TYPE_GPS = "gps";
    private final String LOCATION_TYPE_NET = "network";
    /**
     * Set by the location listener and written as the fourth field of each buffered point.
     */
    private String locationType = LOCATION_TYPE_GPS;//定位类型，默认GPS定位

    /**
     * Upload endpoint, built in onCreate from the configured application URL plus /m/p. It stays
     * null when no config exists, and SendingLocationTask then skips the upload.
     */
    private String appSendingUrl;

    private Notification notification;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Static buffer of pending points, each written as ;lat,lng,sendTime,type. It is cleared only
     * by a success reply or an unrecognised failure reply, so after a no-session reply or a
     * request error the points pile up and are sent again with the next upload.
     */
    private static StringBuilder sbLocationInfos = new StringBuilder();




    @Override
    public void onCreate() {
        super.onCreate();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ddsApp = (TDApplication)getApplicationContext();
        if (ddsApp.getAppConfigInfo() != null) {
            appSendingUrl = ddsApp.getAppConfigInfo().getApplicationUrl() + "/m/p";
        }

        if (ddsApp.getUserInfo() != null) {
            sleepTime = ddsApp.getUserInfo().getSleepTime();
            // The user's configured value only chooses between two fixed gaps: e.g. 30000 gives
            // 100*100 = 10000 ms, and 15000 gives 80*100 = 8000 ms.
            if (sleepTime >= 20 * 1000) {//不小于20秒时，休眠时间设置为10秒，否则为8秒
                sleepTime = 100 * 100;
            } else {
                sleepTime = 80 * 100;
            }
        }

        application = (TDApplication) getApplication();
        // Prefers the IMEI held by the application and falls back to the value saved under
        // save_imei, with an empty string as the default; the result prefixes every upload
        // payload.
        imei = StringUtil.isNull(application.getImei()) ? SharedPreferencesUtil
                .getString(SendingLocationService.this,
                        "save_imei", "") : application
                .getImei();



        mLocationClient = new LocationClient(getApplicationContext());//声明LocationClient类
        mLocationClient.registerLocationListener(myListener2);//注册监听函数
        LocationClientOption option = getLocationOption();
        mLocationClient.setLocOption(option);
        mLocationClient.start();

        // Zero makes the first onStartCommand after creation upload at once, because the current
        // time minus 0 always exceeds sleepTime.
        lastTime = 0;

        // Acquires a partial wake lock with no timeout so the CPU keeps running while the screen
        // is off; it is held until onDestroy releases it.
        if (wl == null){
            pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, SendingLocationService.class.getName());
            if (wl != null){
                wl.acquire();
            }
        }

        // From API 26 the notification must go through a channel, so it is built by
        // NotificationUtils. Both branches call startForeground with id 100, which turns this into
        // a foreground service.
        if(Build.VERSION.SDK_INT >= 26) {
            mNotificationUtils = new NotificationUtils(this);
            Notification.Builder builder =
                    mNotificationUtils.getAndroidChannelNotification("侠刻配送",
                            "正在后台定位");
            notification = builder.build();
            startForeground(100,notification);

        }else {
            Notification.Builder builder = new Notification.Builder(getApplicationContext());
            Intent nfIntent = new Intent(getApplicationContext(), SendingLocationService.class);
            builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(),0,nfIntent,0))
                    .setContentTitle("侠刻配送")
                    .setSmallIcon(R.mipmap.icon)
                    .setContentText("正在进行后台定位")
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis());
            builder.setSound(null);
            startForeground(100,builder.build());
        }

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent , startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Read again on every start, so an IMEI that becomes available after onCreate is used from
        // then on.
        imei = StringUtil.isNull(application.getImei()) ? SharedPreferencesUtil
                .getString(SendingLocationService.this,
                        "save_imei", "") : application
                .getImei();

        // Restarts a stopped client, or rebuilds one when onDestroy has cleared the static field.
        if (mLocationClient != null && !mLocationClient.isStarted()){
            mLocationClient.start();
        }else if (mLocationClient == null){
            mLocationClient = new LocationClient(ddsApp);  //声明LocationClient类
            mLocationClient.registerLocationListener(myListener2);    //注册监听函数
            LocationClientOption option = getLocationOption();
            mLocationClient.setLocOption(option);
            mLocationClient.start();
        }

        // Uploads are triggered only here, so their rate depends on how often the service is
        // started. E.g. with sleepTime 10000, a start 6 s after the last upload does nothing,
        // while one 11 s after uploads. lastTime is updated even when runForHttp found nothing to
        // send.
        if (System.currentTimeMillis() - lastTime >= sleepTime) {// 距上次发送已超过休眠时间
            //启动线程执行操作
            runForHttp();
            lastTime = System.currentTimeMillis();
        }

        /**
         * 当系统调用onstartcommand后，service将会显式启动并且一直运行，即便启动的context已经被销毁
         直到stopself()方法或stopservice()方法被调用
         */
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters before stopping so no more fixes reach this instance. The static client is
        // set to null so a later start builds a fresh one.
        if (mLocationClient != null){
            mLocationClient.unRegisterLocationListener(myListener2);
            mLocationClient.stop();
        }
        mLocationClient = null;
        if (wl != null){
            wl.release();
            wl = null;
        }
        // Passing true also removes the ongoing notification.
        stopForeground(true);
    }

    private NotificationUtils mNotificationUtils;
    private final int NewPushOrderArrived = 1111;
    private final int PAIDANPUSH = 2222;

    /**
     * 新推送订单到达事件
     * @param orderObject 接收服务端返回的订单信息
     * @throws JSONException
     */
    private int appendNewOrderInfo(JSONObject orderObject) throws JSONException, ParseException {
        //追加推送信息
        String pushId = orderObject.optString("pushId");
        // getString and getInt throw JSONException when smsToCustomer or timeout is missing. This
        // aborts only this order, because the handler catches exceptions per item; the timeout is
        // read only to require its presence.
        String smsToCustomer = orderObject.getString("smsToCustomer");
        orderObject.getInt("timeout");
        String biz_action = null;
        if(!orderObject.isNull("biz_action"))
            biz_action = orderObject.getString("biz_action");
        // From here on, the fields come from the nested order object, which must exist.
        orderObject = orderObject.getJSONObject("order");

        String orderId = orderObject.getString("orderId");
        // A blank orderId returns 0 without notifying; otherwise the method shows the grab-order
        // notification and returns 1.
        if (orderId.trim().length() == 0)
            return 0;
        OrderInfo orderInfo = new OrderInfo(orderObject);
        String orderNo = orderObject.optString("orderNo");
        String reservedPlace=orderObject.getString("reservedPlace");
        String reservedTime=orderObject.getString("reservedTime");
        String receiveTimeAppointment = orderObject.getString("receiveTimeAppointment");
        orderInfo.setOrderId(orderId);
        orderInfo.setOrderNo(orderNo);
        orderInfo.setPushId(pushId);
        orderInfo.setReservedPlace(reservedPlace);
        orderInfo.setReservedTime(reservedTime);
        orderInfo.setReceiveTimeAppointment(receiveTimeAppointment);
        orderInfo.setOrderTaskStatus(0);
        orderInfo.setSmsToCustomer(smsToCustomer);
        orderInfo.setReceivedPushOrderTime(System.currentTimeMillis());

        // A failure while notifying is logged and ignored, so it does not stop the remaining
        // orders from being processed.
        try {
            NotificationUtilNew.getInstance(getApplicationContext()).showNotificationForGradOrder();
        } catch (Exception e) {
            Log.i("提示", "mNotificationUtil 报错了");
        }

        return 1;
    }


    /**
     * 向服务器发送位置信息
     */
    private void runForHttp() {
        try {

            // Reads the last fix stored by MyLocationListenner2. Null, or a point with both
            // coordinates at or below zero, counts as no fix yet.
            GeoPoint myPosition = BaiduLocation.getMyPosition();
            if (myPosition == null || (myPosition.getLatitudeE6() <= 0d && myPosition.getLongitudeE6() <= 0d)) {
                // Records when the device first went without a fix or a network. Later misses keep
                // that earliest time until a successful upload clears it.
                if (StringUtil.isNull(strOfflineDateTime)) {
                    strOfflineDateTime = (new SimpleDateFormat("MM-dd HH:mm:ss"))
                            .format(new Date());
                }
                waitGetLocationTimes++;


            } else {
                double latitude = myPosition.getLatitudeE6()/ 1E6;//获取纬度信息
                double longitude = myPosition.getLongitudeE6()/ 1E6;//获取经度信息

                String sendTime = dateFormat.format(new Date());

                if (!ManagerUtil.checkNetState(this)) {// 无网络连接
                    if (StringUtil.isNull(strOfflineDateTime)) {
                        strOfflineDateTime = (new SimpleDateFormat("MM-dd HH:mm:ss"))
                                .format(new Date());
                    }
                    waitGetLocationTimes++;

                } else {
                    // A fix with either coordinate exactly zero is not buffered, but the upload
                    // still runs, so earlier buffered points are sent and the server's order data
                    // is still read.
                    if (latitude != 0 && longitude != 0){
                        appendLocationInfo(latitude, longitude, sendTime, locationType);// 定位点信息
                    }

                    sentTimes++;// 发送次数

                    // An AsyncTask instance can run only once, so a new task is created for each
                    // upload.
                    SendingLocationTask sendingHttpTask = new SendingLocationTask();
                    sendingHttpTask.execute("");

                    // Wraps the counter back to 0 before the next increment could overflow.
                    if (sentTimes == Long.MAX_VALUE) {
                        sentTimes = 0;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 向服务器发送位置信息
     *
     * @param sendingUrl
     *          服务器链接
     * @param sendingnums
     *          发送次数
     *
     */
    private void sendPositionToServer(String sendingUrl, long sendingnums) {
        // The payload is the IMEI followed by every buffered point. E.g. IMEI A with two points
        // gives A;30.5,114.3,<send time>,gps;30.6,114.4,<send time>,network.
        String locationInfos = imei + sbLocationInfos.toString();
        Map<String, String> params = new HashMap<>();
        params.put("p", locationInfos);
        Log.e("轮询地址", sendingUrl + "==========" + locationInfos);
        // Posts the payload as parameter p through VolleyRequestUtil with tag cycleupdateposition.
        // The callbacks below update this service's shared counters, flags and buffer.
        VolleyRequestUtil.RequestPost(getApplicationContext(), sendingUrl, "cycleupdateposition", params, new VolleyListenerInterface(getApplicationContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public String onMySuccess(String result) {
                result = StringUtil.formatJSON(result);
                Log.e("轮询地址", result + "");
                try {
                    // A reply that is not valid JSON is only printed and changes no state.
                    JSONObject jObj = new JSONObject(result);
                    String r = jObj.optString("r");
                    if (LOCATION_INFO_SENT_SUCCESS.equals(r)) {// 发送定位点成功
                        try{
                            // The server accepted the points, so the buffer and every failure
                            // counter go back to their starting state.
                            sbLocationInfos.delete(0, sbLocationInfos.length());
                        }catch (Exception e) {
                            e.printStackTrace();
                        }

                        isSendNetStateBroadcast = false;
                        sendBroadcast = true;
                        errorTime = 0;// 错误次数

                        waitGetLocationTimes = 0;
                        strOfflineDateTime = "";

                        // The -1 default treats an absent field as no new orders. The order array
                        // goes to the handler, which parses it item by item.
                        int newPushOrderNumber = jObj.optInt("newPushOrderNumber", -1);
                        if (newPushOrderNumber > 0) {
                            Message msg = new Message();
                            msg.obj = jObj.getJSONArray("newPushOrderInfos");
                            msg.what = NewPushOrderArrived;
                            newPushOrderArrivedHandler.sendMessage(msg);
                        }

                        // Only the count of assigned orders is passed on; the handler shows a
                        // notification without reading it.
                        int paidanPushOrderNumber = jObj.optInt("assignorderNumber", -1);
                        if (paidanPushOrderNumber > 0) {
                            Message msg = new Message();
                            msg.obj = paidanPushOrderNumber;
                            msg.what = PAIDANPUSH;
                            newPushOrderArrivedHandler.sendMessage(msg);
                        }

                        int autoAssignOrderNumber = jObj.optInt("autoAssignOrderNumber");
                        String bizAction = jObj.optString("bizAction");
                        // One sound plays per reply when any of the three counts is positive;
                        // autoAssignOrderNumber defaults to 0 when absent.
                        if (newPushOrderNumber > 0 || paidanPushOrderNumber > 0 || autoAssignOrderNumber > 0) {
                            MediaPlayer mMediaPlayer = MediaPlayer.create(SendingLocationService.this, R.raw.new_order_notice);
                            mMediaPlayer.start();
                        }

                    } else if ("noUserId".equals(r)) {// 无userId，不处理
                    } else if (LOCATION_INFO_SENT_ERROR_NO_SESSION.equals(r)) {// 无会话
                        // A no-session reply only turns broadcasting off; the buffer is kept, so
                        // the points are sent again later.
                        if (sendBroadcast) {
                            sendBroadcast = false;
                        }
                    } else {// 发送定位点失败
                        // errorTime is checked before it is incremented. With errorTime at 5, the
                        // sixth failure turns broadcasting off. This branch then discards the
                        // buffered points.
                        if (sendBroadcast && errorTime >= MAX_ERROR_TIME) {
                            sendBroadcast = false;
                        }

                        // 将定位点信息清空
                         sbLocationInfos.delete(0, sbLocationInfos.length());
                        errorTime++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onMyError(VolleyError error) {
                // Request errors keep the buffered points; here errorTime must be above 5 before
                // broadcasting is turned off.
                if (sendBroadcast && errorTime > MAX_ERROR_TIME) {// 网络错误
                    sendBroadcast = false;
                }
                errorTime++;
            }
        },false);



    }

    /**
     * Time of the first missed fix or missing network, formatted MM-dd HH:mm:ss; an empty string
     * means none is pending.
     */
    private String strOfflineDateTime;
    private boolean isSendNetStateBroadcast = false;

    private final int MSG_TYPE_RELOGIN = 0;
    private final int MSG_TYPE_SHOW_MISS_LOCATION_DIALOG = 1;
    private final int MSG_TYPE_HIDE_MISS_LOCATION_DIALOG = 2;


    /**
     * 新订单到达时接收到的Handler
     */
    private Handler newPushOrderArrivedHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == NewPushOrderArrived) {
                JSONArray infos = (JSONArray) msg.obj;
                if (infos == null)
                    return;
                int length = infos.length();
                // Each order is parsed inside its own try, so a malformed entry is skipped without
                // stopping the rest.
                for (int i = 0; i < length; i++) {
                    try {
                        JSONObject itemObj = infos.getJSONObject(i);
                        //追加追单到达
                        appendNewOrderInfo(itemObj);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == PAIDANPUSH) {
                pushOrderNotication();
            }
        }

    };

    protected void pushOrderNotication() {
        try {
            NotificationUtilNew.getInstance(getApplicationContext()).showNotificationForGradOrder();
        } catch (Exception e) {
            Log.i("提示", "mNotificationUtil 报错了");
        }
    }

    /**
     * 追加经纬度信息
     *
     * @param latitude
     *          纬度
     * @param longitude
     *          经度
     * @param sendTime
     *          发送时间
     * @param netType
     *          网络类型 gps network
     */
    private void appendLocationInfo(double latitude, double longitude, String sendTime, String netType) {
        // Each point begins with a semicolon, so the payload reads IMEI;point;point with no
        // trailing separator.
        sbLocationInfos.append(semicolon).append(latitude);
        sbLocationInfos.append(comma).append(longitude);
        sbLocationInfos.append(comma).append(sendTime);
        sbLocationInfos.append(comma).append(netType);
    }

    private PowerManager pm;
    private PowerManager.WakeLock wl = null;

    /***
     * 获取地理信息
     *
     * @return
     */

    private LocationClientOption getLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02
        // The SDK delivers a fix every 3000 ms, more often than the 8 or 10 second upload gap, so
        // each upload uses a recent fix.
        option.setScanSpan(3000);//可选，设置发起定位请求的间隔，int类型，单位ms
        option.setOpenGps(true);//可选，设置是否使用gps，默认false
        option.setLocationNotify(false);//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setIgnoreKillProcess(true);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
        option.setOpenAutoNotifyMode();//可选，默认false,设置是否开启自动通知模式，
        option.setProdName("侠刻配送");// 设置产品线名称. 强烈建议您使用自定义的产品线名称
        option.setEnableSimulateGps(false);// 不需要

        return option;
    }

    /**
     * Calls sendPositionToServer off the main thread; with no upload URL it does nothing.
     */
    class SendingLocationTask extends AsyncTask<String, Integer, String> {
        protected String doInBackground(String... params) {
            if (!StringUtil.isNull(appSendingUrl)) {
                sendPositionToServer(appSendingUrl, sentTimes);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
    public class MyLocationListenner2 extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location == null ) {
                return ;
            }
            // Stored in microdegrees: e.g. latitude 30.123456 becomes 30123456, truncated toward
            // zero by the int cast. runForHttp divides by 1E6 to get degrees back.
            BaiduLocation.setMyPosition(new GeoPoint((int)(location.getLatitude()* 1e6), (int)(location.getLongitude() * 1e6)));
            // Any other location type keeps the previous locationType.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                locationType = LOCATION_TYPE_GPS;
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
                locationType = LOCATION_TYPE_NET;
            }
        }
    }

}
