/*
 * Runs the driver's two-page home screen, where a ViewPager holding an order fragment and a
 * profile fragment is kept in step with a bottom tab bar. On creation it registers itself with
 * CollectActivityUtils, starts location sending, builds the tabs and pages, then sends three
 * server requests keyed by the device IMEI (device info upload, executing-order count, watermark
 * data) and asks DownAppBrowser for a download link. Replies that change shared state are posted
 * as messages to mHandler, which writes the company type and turn-order flag into the shared
 * TDApplication. The broadcast receiver and onNewIntent both pass order events to the order
 * fragment through mFragmentListener and switch to page 0.
 */
package com.elvirio.android.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.elvirio.android.entity.TabEntity;
import com.elvirio.android.fragment.MeFragmentNew;
import com.elvirio.android.fragment.OrderFragment;
import com.elvirio.android.util.CollectActivityUtils;
import com.elvirio.android.util.DownAppBrowser;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.SystemUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.util.Watermark;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity_3 extends AppCompatActivity {

    private Context mContext = this;
    private CommonTabLayout ctl_home;

    /**
     * The list order sets the page index: index 0 is orderFragment, which every setCurrentItem(0)
     * call in this class relies on.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * mTitles and the two icon arrays are parallel by index, and the loop in onCreate indexes the
     * icon arrays with mTitles.length, so all three must have the same length.
     */
    private String[] mTitles = {"订单", "我的"};
    private int[] mIconUnselectIds = {
            R.mipmap.btn_dingdan_hui, R.mipmap.btn_wode_gray};
    private int[] mIconSelectIds = {
            R.mipmap.btn_dingdan, R.mipmap.btn_wode};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private TDApplication ddsApp;

    // 广播
    public static final String REFRESHORDENUM = "fresh_order_num";  // 待接订单数量

    /**
     * Receivers match on the string value, and the prefixes are crossed: REFRESH* constants carry
     * the "autorefresh_" actions and AUTOREFRESH* constants carry the "refresh_" ones.
     */
    public static final String REFRESHWROF = "autorefresh_wrof";     // 待接订单
    public static final String REFRESHWASF = "autorefresh_wasf";     // 已接订单
    public static final String REFRESHWCOF = "autorefresh_wcof";     // 进行中的订单

    public static final String AUTOREFRESHWROF = "refresh_wrof";     // 待接订单
    public static final String AUTOREFRESHWASF = "refresh_wasf";     // 已接订单
    public static final String AUTOREFRESHWCOF = "refresh_wcof";     // 进行中的订单

    /**
     * RefreshUiReceiver is registered for this action in onStart.
     */
    public static final String ALLTALKS = "alltalk_update";

    private ViewPager vp_home;

    /**
     * Time of the last back press that showed the exit toast, in milliseconds. It starts at 0, so
     * the first press always shows the toast.
     */
    private long mExitTime;

    /**
     * Message codes for mHandler. They must stay distinct from 300, which mHandler uses for the
     * download-link reply.
     */
    private final int ZHU_NUM_SUCCESS_5 = 5;             // 驻店数量成功
    private final int ZHU_NUM_FAIL_6 = 6;                // 驻店数量失败
    private boolean isBackGround = false;

    private RefreshUiReceiver receiverTalk;

    /**
     * Both fragments are created with the activity and reused by the pager adapter. orderFragment
     * also becomes mFragmentListener in initView.
     */
    private MeFragmentNew meFragmentNew = new MeFragmentNew();
    private OrderFragment orderFragment = new OrderFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_3);
        CollectActivityUtils.addMainActivity(this);

        ddsApp = (TDApplication) getApplication();
        ManagerUtil.startSendingLocationReciver(ddsApp);

        // Builds one tab entity per title, pairing selected and unselected icons by the same
        // index.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        mFragments.add(orderFragment);
        mFragments.add(meFragmentNew);
        // Must run after mFragments is filled, because the adapter set here reads that list. It
        // also assigns mFragmentListener, which the receiver and onNewIntent depend on.
        initView();

        upLoadMobileInfo();                                     // 上传手机信息到服务器后台
        getResgineNum();                                        // 获取驻店数量
        getWaterMaker();

        // 从服务器获取下载链接
        DownAppBrowser browser = DownAppBrowser.getInstance(this);
        // Hands over mHandler so a reply can come back as a message. Case 300 in mHandler expects
        // a JSONObject in msg.obj.
        browser.downAppJson(mHandler);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("HomeActivity", "onStart");
        // The null check stops a second registration when onStart runs again after onRestart. The
        // receiver stays registered through onStop and is only released in onDestroy.
        if (receiverTalk == null) {
            receiverTalk = new RefreshUiReceiver();
            IntentFilter intentFilter = new IntentFilter(ALLTALKS);
            registerReceiver(receiverTalk, intentFilter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("HomeActivity", "onResume");
        // Every resume, including the first, broadcasts REFRESHORDENUM so listeners can reload the
        // waiting-order count.
        sendBroadcast(new Intent(REFRESHORDENUM));
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("HomeActivity", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("HomeActivity", "onStop");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("HomeActivity", "onRestart");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("HomeActivity", "onDestroy");
        CollectActivityUtils.removeMainActivity();
        if (receiverTalk != null) {
            // Clearing the field after unregistering keeps a later onStart from treating a
            // released receiver as live.
            unregisterReceiver(receiverTalk);
            receiverTalk = null;
        }
    }

    private class RefreshUiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Does nothing until initView has set mFragmentListener. Otherwise it tells the order
            // fragment "true", shows the orders page and broadcasts AUTOREFRESHWROF.
            if (mFragmentListener != null) {
                mFragmentListener.onTypeClick("true");
                vp_home.setCurrentItem(0);
                sendBroadcast(new Intent(AUTOREFRESHWROF));
            }
        }
    }

    /**
     * 获取水印相关信息
     */
    private void getWaterMaker() {
        // This local shadows the ddsApp field but refers to the same application object.
        TDApplication ddsApp = (TDApplication) getApplicationContext();
        String url = ddsApp.getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(url);
        sb.append("/m/perdata/waterMark");

        Map<String, String> map = new HashMap<>();
        // Tries the device IMEI first. If StringUtil.isNull reports it empty, the IMEI kept on
        // TDApplication is sent instead. getResgineNum and upLoadMobileInfo use the same fallback.
        String imei = ManagerUtil.getIMEI(this);
        if (StringUtil.isNull(imei)) {
            map.put("imei", ddsApp.getImei());
        } else {
            map.put("imei", ManagerUtil.getIMEI(this));
        }

        Log.e("水印sb======", "" + sb.toString());

        VolleyRequestUtil.RequestPost(this, sb.toString(), "getwatermaker",
                map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public String onMySuccess(String result) {
                        String str = StringUtil.formatJSON(result);
                        Log.e("水印str======", "" + str);

                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // A reply without a "data" object stores nothing and adds no
                            // watermark.
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data == null) {
                                return null;
                            }

                            // getString throws when "name" is missing, which skips the whole
                            // block, so neither the preferences nor the watermark are written.
                            // optString returns "" for a missing driverNo, so that case continues.
                            String nickName = data.getString("name");
                            String driverNo = data.optString("driverNo");

                            SharedPreferences.Editor editor = getSharedPreferences
                                    ("driver_data", MODE_PRIVATE).edit();
                            // Placeholders go only into the "driver_data" preferences. The
                            // watermark uses the raw values, so a name "Li" with an empty driverNo
                            // stores "***" but displays "Li【】".
                            if (StringUtil.isNull(nickName)) {
                                editor.putString("driverName", "示例司机");  // 司机姓名
                            } else {
                                editor.putString("driverName", nickName);    // 司机姓名
                            }

                            if (StringUtil.isNull(driverNo)) {
                                editor.putString("cellPhone", "***");
                            } else {
                                editor.putString("cellPhone", driverNo);
                            }

                            // commit writes synchronously before the watermark is shown, so
                            // readers of "driver_data" see the new values at once.
                            editor.commit();

                            // 添加水印
                            Watermark.getInstance().show(HomeActivity_3.this, nickName + "【" + driverNo + "】");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                    }
                }, false);
    }

    /**
     * 获取驻店数量
     */
    private void getResgineNum() {
        TDApplication ddsApp = (TDApplication) getApplicationContext();
        String url = ddsApp.getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(url);
        // This request is a GET, so the IMEI travels as the driverImei query parameter instead of
        // a form map.
        sb.append("/m/order/executingOrdersZd");

        String imei = ManagerUtil.getIMEI(this);

        if (StringUtil.isNull(imei)) {
            sb.append("?driverImei=" + ddsApp.getImei());
        } else {
            sb.append("?driverImei=" + ManagerUtil.getIMEI(this));
        }

        Log.e("驻店数量sb", "" + sb);

        VolleyRequestUtil.RequestGet(this, sb.toString(), "orderregisternum",
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    // Keeps the parsed reply so the success message can carry the whole object to
                    // mHandler.
                    private JSONObject json;

                    @Override
                    public String onMySuccess(String result) {

                        String str = StringUtil.formatJSON(result);
                        Log.e("驻店数量str======", "" + str);

                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            json = jsonObject;
                            // getString throws if "result" is absent, which lands in the catch and
                            // sends ZHU_NUM_FAIL_6. Android's getString also turns a JSON boolean
                            // true into "true", so both a string and a boolean value pass the
                            // check below.
                            String msg = jsonObject.getString("result");

                            String info = jsonObject.optString("msg");

                            Message message = new Message();
                            if ("true".equals(msg)) {
                                message.what = ZHU_NUM_SUCCESS_5;
                                message.obj = json;
                            } else {
                                message.what = ZHU_NUM_FAIL_6;
                                // A failure message carries the server's "msg" text, or "" if
                                // absent. The ZHU_NUM_FAIL_6 case currently ignores msg.obj.
                                message.obj = info;
                            }
                            mHandler.sendMessage(message);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(ZHU_NUM_FAIL_6);
                        }
                        return null;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // Network errors and parse errors both end as ZHU_NUM_FAIL_6, so mHandler
                        // leaves the TDApplication flags unchanged.
                        mHandler.sendEmptyMessage(ZHU_NUM_FAIL_6);
                    }
                }, false);
    }

    private void initView() {
        vp_home = (ViewPager) findViewById(R.id.vp_home);
        ctl_home = (CommonTabLayout) findViewById(R.id.ctl_home);
        vp_home.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));

        initTab();

        // Set after the pager is built. Until this runs, the receiver and onNewIntent skip their
        // work.
        mFragmentListener = orderFragment;
    }

    /**
     * 上传手机信息到服务器后台
     */
    private void upLoadMobileInfo() {
        TDApplication ddsApp = (TDApplication) getApplicationContext();
        String url = ddsApp.getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(url);
        sb.append("/m/information/collection");

        Map<String, String> map = new HashMap<>();

        String imei = ManagerUtil.getIMEI(this);
        if (StringUtil.isNull(imei)) {
            map.put("driverIMEI", ddsApp.getImei());
        } else {
            map.put("driverIMEI", ManagerUtil.getIMEI(this));
        }

        // Brand and model are joined and all spaces removed, so brand "Xiaomi" with model "Redmi
        // Note 8" becomes "XiaomiRedmiNote8".
        String phoneModel = SystemUtil.getDeviceBrand() + SystemUtil.getSystemModel();
        phoneModel = phoneModel.replaceAll(" ", "");

        map.put("mobileType", phoneModel);                // 移动客户端型号
        map.put("mobileSystemLevel", "" + SystemUtil.getSystemVersion());  // 系统版本

        PackageManager manager = null;
        PackageInfo info = null;
        try {
            manager = this.getApplicationContext().getPackageManager();
            info = manager.getPackageInfo(this.getApplicationContext().getPackageName(), 0);
            // If the package lookup fails, "appLevel" is left out of the map, but the request is
            // still sent with the other fields.
            String version = info.versionName;
            map.put("appLevel", version);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Log.e("手机信息sb", "" + sb);

        VolleyRequestUtil.RequestPost(this, sb.toString(), "uoloadmobile",
                map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public String onMySuccess(String result) {
                        String str = StringUtil.formatJSON(result);
                        Log.e("手机信息str======", "" + str);
                        return null;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                    }
                }, false);
    }

    private void initTab() {
        ctl_home.setTabData(mTabEntities);
        // Two listeners keep the views in step: a tab tap moves the pager, and a page swipe moves
        // the tab highlight.
        ctl_home.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Log.e("select", "yes");
                vp_home.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
                Log.e("reselect", "yes");
            }
        });
        vp_home.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ctl_home.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts on the orders page, index 0 in mFragments.
        vp_home.setCurrentItem(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a non-empty "newOrder" extra is forwarded, together with a switch to the orders
        // page. An intent without it changes nothing.
        String newData = intent.getStringExtra("newOrder");
        if (!StringUtil.isNull(newData)) {
            if (mFragmentListener != null) {
                mFragmentListener.onTypeClick(newData);
                vp_home.setCurrentItem(0);
            }
        }
    }

    private class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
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
            // Returns the instances created with the activity instead of new ones.
            // FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for
            // that position.
            return mFragments.get(position);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case ZHU_NUM_SUCCESS_5:
                    JSONObject object = (JSONObject) msg.obj;
                    // optInt yields 0 when a key is missing or not numeric, so an incomplete reply
                    // resets both flags to 0 on TDApplication.
                    int companyType = object.optInt("companyType");
                    int isEnableTurnOrderStatus = object.optInt("isEnableTurnOrderStatus");
                    ddsApp.setCompanyType(companyType);
                    ddsApp.setIsEnableTurnOrderStatus(isEnableTurnOrderStatus);
                    break;

                case ZHU_NUM_FAIL_6:
                    break;

                /*app下载链接*/
                case 300:
                    // Passes the download-link reply in msg.obj straight to
                    // DownAppBrowser.downApp.
                    JSONObject jsObject = (JSONObject) msg.obj;
                    // 升级应用
                    DownAppBrowser browser = DownAppBrowser.getInstance(HomeActivity_3.this);
                    browser.downApp(jsObject);
                    break;
            }
            // Returning false lets the Handler's own handleMessage also run after this callback.
            return false;
        }
    });

    /**
     * Typed as HomeActivity's ToFragmentListener, not the interface nested below, so orderFragment
     * must implement HomeActivity's interface for the assignment in initView to compile.
     */
    private HomeActivity.ToFragmentListener mFragmentListener;

    public interface ToFragmentListener {
        void onTypeClick(String newData);
    }

    /**
     * 双击返回键退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only the first back event of a press is handled here. Auto-repeat events from a held key
        // go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    private void exit() {
        // Example: a first press at 10000 ms finds 10000 − 0 > 2000, so it shows the toast and
        // stores 10000. A press at 11500 ms finds a gap of 1500, so the app exits. A press at
        // 12500 ms instead finds a gap of 2500, shows the toast again and resets the time.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();

        } else {
            finish();
            // finish closes this activity, then System.exit(0) ends the whole process, including
            // any other activities still open.
            System.exit(0);
        }
    }
}
