/*
 * Shows one shop's or trade area's orders in three swipeable tabs (awaiting pickup, delivering,
 * delivered), each backed by its own fragment, and shows a count badge on each tab using counts
 * fetched from the server. onCreate reads the intent extras, builds the views and tabs in
 * initView, then requests the counts. The Volley callback posts the parsed JSON to mHandler, which
 * updates the badges on the thread that created the handler. Text typed in the search box goes to
 * whichever tab nowOrderType names, and that value changes only through setOrderType, not through
 * tab taps. showOrderNum lets the count request be repeated at any time.
 */
package com.elvirio.android.activity.more.operationmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.tongxingbida.com.xkpsdriver.R;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.elvirio.android.fragment.monitor.FinishFragment;
import com.elvirio.android.fragment.monitor.StartingFragment;
import com.elvirio.android.fragment.monitor.WaitFragment;
import com.elvirio.android.impl.MonitorType;
import com.elvirio.android.impl.OrderMonitorOrderNum;
import com.elvirio.android.impl.SearchFinishOrder;
import com.elvirio.android.impl.SearchStartingOrder;
import com.elvirio.android.impl.SearchUnreceiveOrder;
import com.elvirio.android.util.CollectActivityUtils;
import com.elvirio.android.util.SharedPreferencesUtil;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.util.VolleyListenerInterface;
import com.elvirio.android.util.VolleyRequestUtil;
import com.elvirio.android.widget.AlwaysMarqueeTextView;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

//订单监控详情页
public class OrderMonitorDetailsNewActivity extends AppCompatActivity implements View.OnClickListener, OnTabSelectListener, MonitorType, OrderMonitorOrderNum {
    /**
     * Intent extra keys callers use to pass the id and date; the id is read as a customer id when
     * mode is 1 and as a trade area id when mode is 0.
     */
    public static final String SHOP_ID_TAG = "orderIdTag";
    public static final String DATE_TAG = "dateTag";
    private String shopId;
    private String date;
    private LinearLayout llOmdnBack;
    private TextView tvOmdnDriverMonitor;
    private ImageView ivOmdnBack;
    private SlidingTabLayout sltEquipment;
    private ViewPager vpEquipment;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab titles indexed by page position, so their order must match the order in which initTab
     * adds fragments to mFragments.
     */
    private final String[] mTitles = {"待接单", "配送中", "已送达"};
    private MyPagerAdapter mAdapter;
    private WaitFragment waitFragment;
    private StartingFragment startingFragment;
    private FinishFragment finishFragment;
    private EditText etOmdnSearchOrder;
    private AlwaysMarqueeTextView tvSmdCustomerName;
    /**
     * Passed as the fixed value "1" to every tab fragment, unlike isHeadman, which comes from the
     * intent.
     */
    private String isHeadmanShow = "1";
    private String isHeadman;
    private SearchUnreceiveOrder searchUnreceiveOrder;
    private SearchStartingOrder searchStartingOrder;
    private SearchFinishOrder searchFinishOrder;
    private int nowOrderType = 1;   //当前正在显示订单类型 1：待接收订单；2：配送中订单；3：已完成订单
    private String customerName;
    private String cityName;
    /**
     * Read from the intent with a default of 1; it picks both the count endpoint path and the id
     * parameter name in getCustomerOrderNum.
     */
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CollectActivityUtils.addCollectActivity(this);
        setContentView(R.layout.activity_order_monitor_details_new);
        ImmersionBar.with(this)
                .statusBarColor(com.just.agentweb.R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(com.just.agentweb.R.color.white)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(true)
                .init();
        shopId = getIntent().getStringExtra(SHOP_ID_TAG);
        date = getIntent().getStringExtra(DATE_TAG);
        isHeadman = getIntent().getStringExtra("isHeadman");
        customerName = getIntent().getStringExtra("customerName");
        cityName = getIntent().getStringExtra("cityName");
        mode = getIntent().getIntExtra("mode", 1);
        // initView must run before the count request, because initTab, called from it, needs
        // vpEquipment's id to look up restored fragments, and the badges set later need
        // sltEquipment bound to the pager.
        initView();
        getCustomerOrderNum();
    }

    /**
     * Created during field initialization, so it is bound to the main thread's looper and moves
     * the network callback's result onto that thread. Only the success code is handled; fail
     * messages fall through the switch and leave the badges as they were. Returning false lets
     * Handler's own empty handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_CUSTOMER_ORDER_NUM_SUCCESS:
                    JSONObject json = (JSONObject) msg.obj;
                    showNowOrderNum(json);
                    break;
            }
            return false;
        }
    });

    /**
     * Sets one badge per tab, with indices 0 to 2 matching the order of mTitles. optInt yields 0
     * for a missing key, which hides that badge. Example: counts 3, 0 and 5 show badge 3 on the
     * first tab, hide the second badge and show 5 on the third.
     */
    private void showNowOrderNum(JSONObject json) {
        int readyReceiveOrderNumbers = json.optInt("readyReceiveOrderNumbers");
        int deliveryOrderNumbers = json.optInt("deliveryOrderNumbers");
        int completeOrderNumbers = json.optInt("completeOrderNumbers");
        if (readyReceiveOrderNumbers > 0) {
            sltEquipment.showMsg(0, readyReceiveOrderNumbers);
            sltEquipment.setMsgMargin(0, 24f, 0f);
        } else {
            sltEquipment.hideMsg(0);
        }

        if (deliveryOrderNumbers > 0) {
            sltEquipment.showMsg(1, deliveryOrderNumbers);
            sltEquipment.setMsgMargin(1, 24f, 0f);
        } else {
            sltEquipment.hideMsg(1);
        }

        if (completeOrderNumbers > 0) {
            sltEquipment.showMsg(2, completeOrderNumbers);
            sltEquipment.setMsgMargin(2, 24f, 0f);
        } else {
            sltEquipment.hideMsg(2);
        }
    }

    //获取订单数量
    private final int GET_CUSTOMER_ORDER_NUM_SUCCESS = 1, GET_CUSTOMER_ORDER_NUM_FAIL = 2;

    /**
     * Builds the count URL from the app's base URL and sends a GET. Example with mode 1, imei abc
     * and shopId 42: base + "m/dispatch/total?imei=abc&customerId=42"; mode 0 uses the trade area
     * path and tradeAreaId instead. For any other mode only "?imei=" and the imei are appended.
     * When the application holds no imei, the saved "save_imei" preference is used, defaulting to
     * empty.
     */
    private void getCustomerOrderNum() {
        TDApplication appState = (TDApplication) getApplicationContext();
        String url = appState.getAppConfigInfo().getApplicationUrl();
        StringBuffer sb = new StringBuffer(url);
        //mode 1：门店；0：商圈
        if (mode == 1) {
            sb.append("m/dispatch/total");
        } else if (mode == 0) {
            sb.append("/m/dispatch/totalForTradeArea");
        }
        sb.append("?imei=");
        String imei;
        if (StringUtil.isNull(appState.getImei())) {
            imei = SharedPreferencesUtil.getString(this, "save_imei", "");
        } else {
            imei = appState.getImei();
        }
        sb.append(imei);
        if (mode == 1) {
            sb.append("&customerId=").append(shopId);
        } else if (mode == 0) {
            sb.append("&tradeAreaId=").append(shopId);
        }
        Log.e("门店订单数sb", "" + sb);
        // On success the whole JSON object is posted to mHandler. A "result" other than "true"
        // posts the fail code with the server's msg attached, and a network error posts the bare
        // fail code.
        VolleyRequestUtil.RequestGet(this, sb.toString(), "customerordernum", new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            private JSONObject json;

            @Override
            public String onMySuccess(String result) {
                String str = StringUtil.formatJSON(result);
                Log.e("门店订单数str", "" + str);
                try {
                    json = new JSONObject(str);
                    // getString throws when "result" is missing, which lands in the catch block
                    // and posts the fail code.
                    String flag = json.getString("result");
                    String msgMsg = json.optString("msg");
                    Message msg = new Message();
                    if ("true".equals(flag)) {
                        msg.what = GET_CUSTOMER_ORDER_NUM_SUCCESS;
                        msg.obj = json;
                    } else {
                        msg.what = GET_CUSTOMER_ORDER_NUM_FAIL;
                        msg.obj = msgMsg;
                    }
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(GET_CUSTOMER_ORDER_NUM_FAIL);
                }
                // Returns the formatted text whatever the outcome, including after a parse
                // failure.
                return str;
            }

            @Override
            public void onMyError(VolleyError error) {
                mHandler.sendEmptyMessage(GET_CUSTOMER_ORDER_NUM_FAIL);
            }
        }, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration done in onCreate.
        CollectActivityUtils.removeCollectActivity(this);
    }

    private void initView() {
        llOmdnBack = (LinearLayout) findViewById(R.id.ll_omdn_back);
        ivOmdnBack = (ImageView) findViewById(R.id.iv_omdn_back);
        tvSmdCustomerName = (AlwaysMarqueeTextView) findViewById(R.id.tv_smd_customer_name);
        tvOmdnDriverMonitor = (TextView) findViewById(R.id.tv_omdn_driver_monitor);
        etOmdnSearchOrder = (EditText) findViewById(R.id.et_omdn_search_order);
        sltEquipment = (SlidingTabLayout) findViewById(R.id.slt_omdn_monitor);
        vpEquipment = (ViewPager) findViewById(R.id.vp_omdn_monitor);

        ivOmdnBack.setOnClickListener(this);
        llOmdnBack.setOnClickListener(this);
        tvOmdnDriverMonitor.setOnClickListener(this);

        tvSmdCustomerName.setText(customerName);
        // Each edit forwards the query to the search interface of the tab named by nowOrderType.
        // The first two tabs get trimmed text and are skipped while their interface field is still
        // null.
        etOmdnSearchOrder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (nowOrderType == 1) {
                    //待接单
                    if (searchUnreceiveOrder != null) {
                        searchUnreceiveOrder.setSearchText(nowOrderType, s.toString().trim());
                    }
                } else if (nowOrderType == 2) {
                    //配送中
                    if (searchStartingOrder != null) {
                        searchStartingOrder.setSearchText(nowOrderType, s.toString().trim());
                    }
                } else if (nowOrderType == 3) {
                    searchFinishOrder.setSearchText(nowOrderType, s.toString());
                }
            }
        });
        // The interface fields are filled only after initTab has created or recovered the
        // fragments; until then they are null.
        initTab();
        searchUnreceiveOrder = waitFragment;
        searchStartingOrder = startingFragment;
        searchFinishOrder = finishFragment;
    }

    private void initTab() {
        // After a recreation the fragment manager may already hold the pages under the tags
        // FragmentPagerAdapter gives them. Those are reused, because the adapter finds existing
        // fragments by tag and would never attach freshly made instances.
        Fragment restored = findRestoredTab(0);
        waitFragment = restored instanceof WaitFragment ? (WaitFragment) restored : WaitFragment.newInstance(shopId, date, isHeadmanShow, isHeadman, customerName, mode);
        restored = findRestoredTab(1);
        startingFragment = restored instanceof StartingFragment ? (StartingFragment) restored : StartingFragment.newInstance(shopId, date, isHeadmanShow, isHeadman, customerName, mode);
        restored = findRestoredTab(2);
        finishFragment = restored instanceof FinishFragment ? (FinishFragment) restored : FinishFragment.newInstance(shopId, date, isHeadmanShow, isHeadman, customerName, mode);
        mFragments.add(waitFragment);
        mFragments.add(startingFragment);
        mFragments.add(finishFragment);
        // mFragments holds any fragments the fragment manager restored, which FragmentPagerAdapter
        // reuses, so the interface fields set in initView point at the fragments that are shown.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vpEquipment.setAdapter(mAdapter);
        sltEquipment.setViewPager(vpEquipment);
        sltEquipment.setOnTabSelectListener(this);
    }

    private Fragment findRestoredTab(int position) {
        // Builds the tag FragmentPagerAdapter uses: "android:switcher:" plus the pager id and the
        // position. For example, position 1 on a pager with id 7 gives "android:switcher:7:1".
        // Returns null when no such fragment exists.
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + vpEquipment.getId() + ":" + position);
    }

    /**
     * Tab taps change no state here; nowOrderType is updated only through setOrderType.
     */
    @Override
    public void onTabSelect(int position) {
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onClick(View v) {
        // Only the back row and the driver monitor link are matched. The driver screen gets this
        // screen's customer name, city, id and mode, plus isFromOrderMonitor set to true.
        switch (v.getId()) {
            case R.id.ll_omdn_back:
                finish();
                break;
            case R.id.tv_omdn_driver_monitor:
                Intent intent = new Intent(this, DriverMonitorNewActivity.class);
                intent.putExtra("customerName", customerName);
                intent.putExtra("cityName", cityName);
                intent.putExtra("customerId", shopId);
                intent.putExtra("isFromOrderMonitor", true);
                intent.putExtra("mode", mode);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void setOrderType(int orderType) {
        nowOrderType = orderType;
    }

    @Override
    public void showOrderNum() {
        getCustomerOrderNum();
    }

    /**
     * Serves pages straight from mFragments, so the page count follows that list and the titles
     * follow mTitles.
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
}
