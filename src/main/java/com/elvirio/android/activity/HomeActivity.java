/*
 * Runs the two-page home screen: an order page and a "me" page in a ViewPager, kept in step with a
 * bottom tab bar. On creation it starts the location-report receiver, builds the pages and fires
 * four requests: device info upload, the 驻店 count, the watermark and the upgrade check. Their
 * results go to shared preferences, to the application object, or through mHandler on the main
 * thread. The RefreshUiReceiver and onNewIntent both reach the order page through
 * ToFragmentListener and switch the pager to page 0. Pressing back twice within two seconds ends
 * the whole process.
 */
package com.elvirio.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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

import com.android.volley.VolleyError;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.elvirio.android.entity.TabEntity;
import com.elvirio.android.fragment.MeFragmentNew;
import com.elvirio.android.fragment.OrderFragment;
import com.elvirio.android.util.CollectActivityUtils;
import com.elvirio.android.util.DialogUtil;
import com.elvirio.android.util.DownAppBrowser;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.SystemUtil;
import com.elvirio.android.util.ToastUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.util.Watermark;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *  首页
 */

public class HomeActivity extends AppCompatActivity {
    /**
     * Kept so the dialog built in the delayed alert can use the activity as its context.
     */
    private Context mContext = this;
    private ViewPager vpHome;
    private CommonTabLayout ctlHome;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * mTitles, mIconUnselectIds and mIconSelectIds are parallel arrays indexed by tab position.
     * The tab loop in onCreate runs over mTitles.length, so the icon arrays need at least as many
     * entries.
     */
    private String[] mTitles = {"订单", "我的"};
    private int[] mIconUnselectIds = {
            R.mipmap.btn_dingdan_hui, R.mipmap.btn_wode_gray
    };
    private int[] mIconSelectIds = {
            R.mipmap.btn_dingdan,R.mipmap.btn_wode
    };
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * 驻店数量成功
     */
    private final int ZHU_NUM_SUCCESS_5 = 5;
    /**
     * 驻店数量失败
     */
    private final int ZHU_NUM_FAIL_6 = 6;
    /**
     * Set to orderFragment in initView, so onTypeClick calls from the receiver and from
     * onNewIntent always land on the order page.
     */
    private HomeActivity.ToFragmentListener mFragmentListener;
    /**
     * These instances are replaced in onCreate by any fragments the fragment manager restored, so
     * the fields point at the pages actually on screen.
     */
    private MeFragmentNew meFragmentNew = new MeFragmentNew();
    private OrderFragment orderFragment = new OrderFragment();
    private RefreshUiReceiver receiverTalk;
    private TDApplication ddsApp;
    private long mExitTime;
    /**
     * Created as a field while the activity is built on the main thread, so every case below runs
     * on the main looper. Returning false still lets the Handler's own handleMessage run after
     * this callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 300:
                    // A message with what 300 must carry a JSONObject in obj, which is passed on
                    // to DownAppBrowser.downApp.
                    JSONObject versionResultJson = (JSONObject) msg.obj;
                    DownAppBrowser.getInstance(HomeActivity.this).downApp(versionResultJson);
                    break;
                case ZHU_NUM_SUCCESS_5:
                    // Here obj is the whole response object sent by getResgineNum. optInt gives 0
                    // for a missing key, so a reply without companyType stores 0 in the
                    // application.
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    int companyType = jsonObject.optInt("companyType");
                    int isEnableTurnOrderStatus = jsonObject.optInt("isEnableTurnOrderStatus");
                    ddsApp.setCompanyType(companyType);
                    ddsApp.setIsEnableTurnOrderStatus(isEnableTurnOrderStatus);
                    break;
                case ZHU_NUM_FAIL_6:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_3);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(true)
                .init();
        CollectActivityUtils.addMainActivity(this);
        ddsApp = (TDApplication) getApplication();
        //启动位置上报的广播接收器
        ManagerUtil.startSendingLocationReciver(ddsApp);
        // Each TabEntity takes the title plus its selected and unselected icon for the same
        // position, e.g. index 1 pairs "我的" with btn_wode and btn_wode_gray.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        // The list order is the page order. Page 0 must stay the order fragment, because the back,
        // receiver and new-intent paths jump to item 0 to show orders.
        // Reuse pages restored by the fragment manager so the fields reach the shown pages.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment) {
                orderFragment = (OrderFragment) f;
            } else if (f instanceof MeFragmentNew) {
                meFragmentNew = (MeFragmentNew) f;
            }
        }
        mFragments.add(orderFragment);
        mFragments.add(meFragmentNew);
        initView();
        // The four calls below run asynchronously and do not depend on each other's results.
        upLoadMobileInfo();
        //获取驻店数量
        getResgineNum();
        //获取水印
        getWaterMaker();
        //查询升级信息
        DownAppBrowser.getInstance(this).downAppJson(mHandler);
        // The Handler is created on the main thread, so the runnable runs there two seconds after
        // creation.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取证件过期提醒信息
                SharedPreferences cardData = getSharedPreferences("cardData", MODE_PRIVATE);
                String idCardDate = cardData.getString("idCardDate", "");
                String healthCardDate = cardData.getString("healthCardDate", "");
                String contractDate = cardData.getString("contractDate", "");
                // The alert appears only when at least one of the three stored dates is non-empty;
                // with all three empty the runnable does nothing.
                if(StringUtil.isNull(idCardDate) && StringUtil.isNull(healthCardDate) && StringUtil.isNull(contractDate) ){//都为空，不进行处理
                }else{
                    showIDCardAlert(idCardDate,healthCardDate,contractDate);
                }
            }
        }, 2000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check stops repeated onStart calls from registering a second receiver. Because
        // the receiver is unregistered only in onDestroy, it keeps listening while the activity is
        // stopped.
        if (receiverTalk == null) {
            receiverTalk = new RefreshUiReceiver();
            registerReceiver(receiverTalk, new IntentFilter(ALLTALKS));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent each time the activity returns to the foreground, so listeners for REFRESHORDENUM
        // refresh the order count.
        sendBroadcast(new Intent(REFRESHORDENUM));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only after a stop, so the order page reloads notices and messages
        // whenever the user comes back from another screen.
        orderFragment.getNoticeMsg();
        orderFragment.getMsgManagement();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addMainActivity in onCreate.
        CollectActivityUtils.removeMainActivity();
        if (receiverTalk != null) {
            unregisterReceiver(receiverTalk);
            receiverTalk = null;
        }
    }

    /**
     * 获取水印数据
     */
    private void getWaterMaker() {
        TDApplication ddsTopApplication = (TDApplication) getApplicationContext();
        String applicationUrl = ddsTopApplication.getAppConfigInfo().getApplicationUrl();
        // The endpoint path is appended to the configured application base URL; the same pattern
        // is used by the other requests.
        StringBuffer orderRegisterUrl = new StringBuffer(applicationUrl);
        orderRegisterUrl.append("/m/perdata/waterMark");
        Map<String, String> map = new HashMap<>();
        // Falls back to the IMEI saved under "save_imei" when the application has none; the same
        // fallback is used in getResgineNum and upLoadMobileInfo.
        map.put("imei", StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(this, "save_imei", "") : ddsApp.getImei());
        VolleyRequestUtil.RequestPost(this, orderRegisterUrl.toString(), "getwatermaker", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // getJSONObject and getString throw when "data" or "name" is missing. The
                    // catch below then skips both the save and the watermark, and nothing else
                    // happens.
                    JSONObject data = jsonObject.getJSONObject("data");
                    String userName = data.getString("name");
                    // optString returns an empty string when driverNo is absent, which the check
                    // below turns into "***" for the stored value.
                    String cellPhone = data.optString("driverNo");
                    // 将userName与cellPhone水印数据保存
                    SharedPreferences.Editor sharedata = HomeActivity.this.getSharedPreferences("driver_data", MODE_PRIVATE).edit();
                    if (StringUtil.isNull(userName)) {
                        sharedata.putString("driverName", "示例公司");
                    } else {
                        sharedata.putString("driverName", userName);
                    }
                    if (StringUtil.isNull(cellPhone)) {
                        sharedata.putString("cellPhone", "***");
                    } else {
                        sharedata.putString("cellPhone", cellPhone);
                    }
                    // commit writes synchronously on this callback's thread before the watermark
                    // is drawn.
                    sharedata.commit();
                    // The watermark text is name plus number in brackets, e.g. name A and number
                    // 123 give "A【123】". It uses the raw response values, not the fallbacks just
                    // stored.
                    Watermark.getInstance().show(HomeActivity.this, userName + "【" + cellPhone + "】");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return str;
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        }, false);
    }

    /**
     * 获取驻店申请数量
     */
    private void getResgineNum() {
        TDApplication ddsTopApplication = (TDApplication) getApplicationContext();
        String applicationUrl = ddsTopApplication.getAppConfigInfo().getApplicationUrl();
        StringBuffer orderRegisterUrl = new StringBuffer(applicationUrl);
        orderRegisterUrl.append("/m/order/executingOrdersZd");
        orderRegisterUrl.append("?driverImei=");
        // The IMEI is appended directly as the driverImei query value.
        orderRegisterUrl.append(StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(this, "save_imei", "") : ddsApp.getImei());
        Log.e("驻店数量sb", "" + orderRegisterUrl);
        VolleyRequestUtil.RequestGet(this, orderRegisterUrl.toString(), "orderregisternum", new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            // Holds the most recently parsed response; the success branch sends this same object
            // as the message payload.
            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("驻店数量str======", "" + str);
                try {
                    json = new JSONObject(str);
                    // Android's JSONObject.getString coerces non-string values, so a boolean true
                    // in "result" also compares equal to "true". A missing "result" throws and is
                    // sent as ZHU_NUM_FAIL_6.
                    String esUserError = json.getString("result");
                    String msgError = json.optString("msg");
                    Message msg = new Message();
                    if ("true".equals(esUserError)) {
                        msg.what = ZHU_NUM_SUCCESS_5;
                        msg.obj = json;
                    } else {
                        msg.what = ZHU_NUM_FAIL_6;
                        // On failure obj carries the server's msg text, which is "" when absent.
                        msg.obj = msgError;
                    }
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures and network errors both end as ZHU_NUM_FAIL_6, so the handler
                    // sees one failure code for all error paths.
                    mHandler.sendEmptyMessage(ZHU_NUM_FAIL_6);
                }
                return str;
            }

            @Override
            public void onMyError(VolleyError error) {
                mHandler.sendEmptyMessage(ZHU_NUM_FAIL_6);
            }
        }, false);
    }

    private void initView() {
        vpHome = findViewById(R.id.vp_home);
        ctlHome = findViewById(R.id.ctl_home);
        // The adapter serves the prebuilt instances in mFragments, which is why mFragments must be
        // filled before initView runs.
        vpHome.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        initTab();
        mFragmentListener = orderFragment;
    }

    private void upLoadMobileInfo() {
        TDApplication ddsTopApplication = (TDApplication) getApplicationContext();
        String applicationUrl = ddsTopApplication.getAppConfigInfo().getApplicationUrl();
        StringBuffer orderRegisterUrl = new StringBuffer(applicationUrl);
        orderRegisterUrl.append("/m/information/collection");
        Map<String, String> map = new HashMap<>();
        map.put("driverIMEI", StringUtil.isNull(ddsApp.getImei()) ? SharedPreferencesUtil.getString(this, "save_imei", "") : ddsApp.getImei());
        // Brand and model are joined and all spaces removed, e.g. "Acme" and "X 10" give
        // "AcmeX10".
        map.put("mobileType", (SystemUtil.getDeviceBrand() + SystemUtil.getSystemModel()).replaceAll(" ", ""));
        map.put("mobileSystemLevel", SystemUtil.getSystemVersion() + "");
        try {
            // If the package lookup fails, appLevel is left out of the request and the upload
            // still goes ahead.
            PackageInfo pkgInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            map.put("appLevel", pkgInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.e("手机信息sb", "" + orderRegisterUrl);
        // The response is only formatted and logged; nothing in the activity changes.
        VolleyRequestUtil.RequestPost(this, orderRegisterUrl.toString(), "uoloadmobile", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("手机信息str======", "" + str);
                return str;
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        }, false);
    }

    private void initTab() {
        ctlHome.setTabData(mTabEntities);
        // Tab selection moves the pager, and pager selection moves the tab. Both listeners apply
        // the same bar styling, so the bars match whichever control changed the page.
        ctlHome.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vpHome.setCurrentItem(position);
                switch (position) {
                    case 0:
                        // Page 0 uses a white status bar with dark text, the same setup as in
                        // onCreate.
                        ImmersionBar.with(HomeActivity.this)
                                .statusBarColor(R.color.white)
                                .statusBarDarkFont(true)
                                .navigationBarColor(R.color.white)
                                .navigationBarDarkIcon(true)
                                .fitsSystemWindows(true)
                                .init();
                        break;
                    case 1:
                        // Page 1 switches to the login_bar color with light status text; the
                        // navigation bar stays white with dark icons.
                        ImmersionBar.with(HomeActivity.this)
                                .statusBarColor(R.color.login_bar)
                                .statusBarDarkFont(false)
                                .navigationBarColor(R.color.white)
                                .navigationBarDarkIcon(true)
                                .fitsSystemWindows(true)
                                .init();
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        vpHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ctlHome.setCurrentTab(position);
                switch (position) {
                    case 0:
                        ImmersionBar.with(HomeActivity.this)
                                .statusBarColor(R.color.white)
                                .statusBarDarkFont(true)
                                .navigationBarColor(R.color.white)
                                .navigationBarDarkIcon(true)
                                .fitsSystemWindows(true)
                                .init();
                        break;
                    case 1:
                        ImmersionBar.with(HomeActivity.this)
                                .statusBarColor(R.color.login_bar)
                                .statusBarDarkFont(false)
                                .navigationBarColor(R.color.white)
                                .navigationBarDarkIcon(true)
                                .fitsSystemWindows(true)
                                .init();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vpHome.setCurrentItem(0);
    }

    /**
     * getCount follows mFragments, so pages, titles and tab entries must stay the same length.
     * With the current arrays that is two.
     */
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
            // Returns the shared instance, not a new fragment. The adapter asks for an item only
            // when the fragment manager holds none for that position.
            return mFragments.get(position);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The "newOrder" extra is read from the incoming intent, not from getIntent, which still
        // holds the intent that started the activity.
        String source_action = intent.getStringExtra("newOrder");
        super.onNewIntent(intent);
        // Only a non-empty extra causes the order page to be notified and shown; otherwise the new
        // intent changes nothing here.
        if (!StringUtil.isNull(source_action)) {
            if (mFragmentListener != null) {
                mFragmentListener.onTypeClick(source_action);
                vpHome.setCurrentItem(0);
            }
        }
    }
    /**
     * ALLTALKS is the action RefreshUiReceiver is registered for in onStart. REFRESHORDENUM is
     * sent on every resume, and AUTOREFRESHWROF is sent by the receiver after each update.
     */
    public static final String ALLTALKS = "alltalk_update";
    public static final String REFRESHWROF = "autorefresh_wrof";
    public static final String REFRESHWCOF = "autorefresh_wcof";
    public static final String REFRESHWASF = "autorefresh_wasf";
    public static final String AUTOREFRESHWROF = "refresh_wrof";
    public static final String AUTOREFRESHWCOF = "refresh_wcof";
    public static final String AUTOREFRESHWASF = "refresh_wasf";
    public static final String REFRESHORDENUM = "fresh_order_num";

    //更新ui的广播接收器
    private class RefreshUiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The listener is set in initView during onCreate, before onStart registers this
            // receiver.
            if (mFragmentListener != null) {
                // The fixed value "true" is passed as the type, whereas onNewIntent passes the
                // intent's own extra.
                mFragmentListener.onTypeClick("true");
                vpHome.setCurrentItem(0);
                sendBroadcast(new Intent(AUTOREFRESHWROF));
            }
        }
    }

    /**
     * The order fragment is assigned to this type in initView, so it must implement onTypeClick.
     */
    public interface ToFragmentListener {
        public void onTypeClick(String type);
    }


    private void showIDCardAlert( String idCardDate , String  healthCardDate  , String  contractDate) {
        // Each non-empty date adds one clause, e.g. only a health-card date D gives "您的健康证于D日到期，"
        // followed by the closing request to update the records.
        StringBuffer content = new StringBuffer("您的");
        if(idCardDate.length()>0) {
            content.append("身份证于"+idCardDate+"日到期，");
        }
        if(healthCardDate.length()>0) {
            content.append("健康证于"+healthCardDate+"日到期，");
        }
        if(contractDate.length()>0) {
            content.append("合同于"+contractDate+"日到期，");

        }
        content.append("请及时更新系统资料，避免影响接单配送。");

        // One confirm button with empty second and third labels. The click callback is empty, so
        // the dialog only informs.
        DialogUtil.dialogMessage(mContext, getString(R.string.prompt_title), content.toString(),
                getString(R.string.alert_ok), "", "", new DialogUtil.DialogOnClickListener() {

                    @Override
                    public void onDialogClick(DialogInterface dialog, int position, int buttonNum) {
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat-count check ignores auto-repeated events while the key is held, so one long
        // press counts as one press.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // mExitTime starts at 0, so the first press always shows the toast. A press at 10000 ms
        // stores 10000; a press at 11500 (gap 1500) exits, while one at 12500 (gap 2500) shows the
        // toast again and resets the time.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtil.showShort(this, "再按一次退出应用");
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            //退出整个应用程序的关键，
            System.exit(0);
        }
    }
}
