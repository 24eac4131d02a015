/*
 * Holds process-wide state for the app. onCreate starts location, the Baidu map SDK, crash
 * capture, Bugly reporting, Getui push and one shared Volley queue. The object then carries the
 * session's user, config, order, notice and schedule lists, screen size and fragment flags for
 * other code to read and change. The list getters hand out the live lists, so a caller's changes
 * are seen by every later reader. destroy() drops user and config, and their getters then rebuild
 * fresh objects on next access.
 */
package com.elvirio.android.xkpsdriver;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.elvirio.android.pojo.AppConfigInfo;
import com.elvirio.android.pojo.NoticeInfo;
import com.elvirio.android.pojo.NotificationInfo;
import com.elvirio.android.pojo.OrderInfo;
import com.elvirio.android.pojo.UserInfo;
import com.elvirio.android.util.ApplicationUtil;
import com.elvirio.android.util.CrashHandler;
import com.elvirio.android.util.LocationService;
import com.elvirio.android.util.SchedulingData;
import com.elvirio.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TDApplication extends Application {
    public LocationService locationService;
    private UserInfo userInfo;
    private AppConfigInfo appConfigInfo;
    /**
     * Default preferences, assigned in onCreate; getAppConfigInfo passes this to AppConfigInfo, so
     * config built before onCreate would get null.
     */
    private SharedPreferences sp;
    private int screenWidth, screenHeight;
    private boolean intoFragment=false,intoOrderFragment=false,intoMeFragment=false;


    /**
     * Location time kept exactly as given to setLocationTime; it stays 0 until that is first
     * called.
     */
    private long currentMin;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    private String imei;


    /**
     * These lists, with the history, cancel and scheduling lists below, have no setter, so the
     * same instances live for the whole process and callers change them in place.
     */
    private List<NotificationInfo> notifiInfoList = new ArrayList<>();
    private List<OrderInfo> startingOrderInfoList = new ArrayList<>();
    private List<OrderInfo> pushOrderInfoList = new ArrayList<>();

    //上下班 标记值
    private int companyType;

    public int getCompanyType() {
        return companyType;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public int getIsEnableTurnOrderStatus() {
        return isEnableTurnOrderStatus;
    }

    public void setIsEnableTurnOrderStatus(int isEnableTurnOrderStatus) {
        this.isEnableTurnOrderStatus = isEnableTurnOrderStatus;
    }

    // 是否可执行转订单 标记值
    private int isEnableTurnOrderStatus;
    private List<OrderInfo> historyOrderList = new ArrayList<>();
    private List<OrderInfo> cancelOrderList = new ArrayList<>();
    private List<NoticeInfo> noticeInfoList = new ArrayList<>();
    private boolean hasNewNotice = false;

    private boolean isNotify = false;

    private boolean phoneNetState = false;
    private boolean isDestroyByUser = false;

    private List<SchedulingData> schedulingDataList = new ArrayList<>();

    public List<SchedulingData> getSchedulingDataList() {
        return schedulingDataList;
    }

    /**
     * Callback run by setNoticeInfoList; only one listener is held, so a later setChangeListener
     * replaces the earlier one.
     */
    public interface NoticeChangeListener {
        void onNoticeListChange();
    }
    private NoticeChangeListener changeListener;
    @Override
    public void onCreate() {
        super.onCreate();
        /***
         * 初始化定位sdk
         */
        locationService = new LocationService(getApplicationContext());
        //百度初始化（定位和地图功能）
        SDKInitializer.initialize(getApplicationContext());
        // Sets the coordinate system the map SDK works in to BD09LL, which coordinates handed to
        // it are read in.
        SDKInitializer.setCoordType(CoordType.BD09LL);

         // 注册crash捕获器
         CrashHandler crashHandler = CrashHandler.getInstance();
         // Registered here and unregistered again in destroy().
         crashHandler.init(getApplicationContext());

        //bugly初始化
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        //个推初始化（TDIntentService 接收透传消息和 clientId）
        PushManager.getInstance().initialize(getApplicationContext());

        // Assigned before any getter can build AppConfigInfo from it.
        sp = PreferenceManager.getDefaultSharedPreferences(this);

        ApplicationUtil.getApplicationInfo(this);

        // The queue is static, so getQueue() returns null until this line has run.
        queue = Volley.newRequestQueue(getApplicationContext());
    }

    /**
     * 中间位置提示封装
     *
     * @param msg      消息
     * @param duration 持续时长 Toast.LENGTH_LONG、Toast.LENGTH_SHORT
     */
    public static void midToast(String msg, int duration, Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with a null parent because the toast, not any layout in the activity, owns the
        // view.
        View view = inflater.inflate(R.layout.view_toast_custom, null);
        ImageView img_logo = view.findViewById(R.id.img_logo);
        TextView tv_msg = view.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);

        Toast midToast = new Toast(activity);
        // CENTER with zero offsets puts the toast in the middle of the screen instead of its
        // default position.
        midToast.setGravity(Gravity.CENTER, 0, 0);
        midToast.setDuration(duration);
        midToast.setView(view);
        midToast.show();
    }


    public UserInfo getUserInfo() {
        // Created on demand, so this never returns null, even after destroy() or setUserInfo(null)
        // has cleared the field.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    public AppConfigInfo getAppConfigInfo() {
        // Built on demand from sp; after destroy() or setAppConfigInfo(null) the next call
        // rebuilds it from the stored preferences.
        if (appConfigInfo == null) {
            appConfigInfo = new AppConfigInfo(sp);
        }
        return appConfigInfo;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Runs on the system low-memory callback; the app name comes from resources, so the
        // message names this app.
        ToastUtil.showShort(this, "您的设备内存不够用了，请手动关闭一些不常使用的应用程序后再运行“" + getString(R.string.app_name) + "”程序。");
    }

    /**
     * Clears only the crash handler, user and config; the lists, flags, screen size and request
     * queue keep their values.
     */
    public void destroy() {
        CrashHandler.getInstance().destroy();// 取消注册crash捕获器
        isDestroyByUser = true;
        userInfo = null;
        appConfigInfo = null;
    }

    /**
     * Static so getQueue() can be called without an application instance; it is null until
     * onCreate assigns it.
     */
    public static RequestQueue queue;

    public static RequestQueue getQueue() {
        return queue;
    }


    public void setLocationTime(long currentMin) {
        this.currentMin = currentMin;

    }

    /**
     * The primitive field is boxed on return, so the result is never null.
     */
    public Long getLocationTime() {
        return currentMin;
    }


    public boolean isNotify() {
        return isNotify;
    }

    public void setNotify(boolean notify) {
        isNotify = notify;
    }


    public boolean isPhoneNetState() {
        return phoneNetState;
    }

    public void setPhoneNetState(boolean phoneNetState) {
        this.phoneNetState = phoneNetState;
    }

    public List<NotificationInfo> getNotifiInfoList() {
        return notifiInfoList;
    }


    public List<OrderInfo> getStartingOrderInfoList() {
        return startingOrderInfoList;
    }

    public List<OrderInfo> getPushOrderInfoList() {
        return pushOrderInfoList;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setAppConfigInfo(AppConfigInfo appConfigInfo) {
        this.appConfigInfo = appConfigInfo;
    }

    public void setDestroyByUser(boolean destroyByUser) {
        isDestroyByUser = destroyByUser;
    }

    public boolean isDestroyByUser() {
        return isDestroyByUser;
    }

    public List<NoticeInfo> getNoticeInfoList() {
        return noticeInfoList;
    }

    public void setNoticeInfoList(List<NoticeInfo> noticeInfoList) {
        // Swaps the reference instead of copying items; changes made through getNoticeInfoList()
        // do not notify the listener, only this setter does.
        this.noticeInfoList = noticeInfoList;
        // With no listener registered the new list is stored silently.
        if (changeListener != null) {
            changeListener.onNoticeListChange();
        }
    }

    public List<OrderInfo> getHistoryOrderList() {
        return historyOrderList;
    }

    public List<OrderInfo> getCancelOrderList() {
        return cancelOrderList;
    }

    public boolean isHasNewNotice() {
        return hasNewNotice;
    }

    public void setHasNewNotice(boolean hasNewNotice) {
        this.hasNewNotice = hasNewNotice;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setChangeListener(NoticeChangeListener changeListener) {
        // Passing null stops further notice-change callbacks.
        this.changeListener = changeListener;

    }

    //记录是否进入各Fragment
    public boolean getIntoFragment(){
        return intoFragment;
    }
    public void setIntoFragment(boolean outFragment){
        this.intoFragment=outFragment;
    }

    public boolean getIntoOrderFragment(){
        return intoOrderFragment;
    }
    public void setIntoOrderFragment(boolean intoOrderFragment){
        this.intoOrderFragment=intoOrderFragment;
    }

    public boolean getIntoMeFragment(){
        return intoMeFragment;
    }
    public void setIntoMeFragment(boolean intoMeFragment){
        this.intoMeFragment=intoMeFragment;
    }
}
