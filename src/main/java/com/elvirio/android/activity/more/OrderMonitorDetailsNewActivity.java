/*
 * Shows one shop's pending and in-delivery orders on two tabs and filters them by a search box.
 * onCreate reads the shop id, date, customer, city and two flag strings from the launching Intent,
 * then builds the tabs, passing those values to both fragments. Each text change goes to the
 * fragment that matches nowOrderType, which setOrderType updates through the MonitorType
 * interface. The driver-monitor link opens DriverMonitorNewActivity for the same customer.
 */
package com.elvirio.android.activity.more;

import android.content.Intent;
import android.os.Bundle;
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

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.elvirio.android.fragment.monitor.StartingFragment;
import com.elvirio.android.fragment.monitor.WaitFragment;
import com.elvirio.android.impl.MonitorType;
import com.elvirio.android.impl.SearchStartingOrder;
import com.elvirio.android.impl.SearchUnreceiveOrder;

import java.util.ArrayList;

public class OrderMonitorDetailsNewActivity extends AppCompatActivity implements View.OnClickListener, OnTabSelectListener, MonitorType {

    private LinearLayout ll_omdn_back;
    private ImageView iv_omdn_back;
    private TextView tv_smd_customer_name;
    private TextView tv_omdn_driver_monitor;
    private EditText et_omdn_search_order;
    private SlidingTabLayout slt_equipment;
    private ViewPager vp_equipment;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * The first title labels page 0 (WaitFragment) and the second labels page 1
     * (StartingFragment), in the order initTab adds them.
     */
    private final String[] mTitles = {"待接单", "配送中"};
    private MyPagerAdapter mAdapter;
    private String shopId;
    private String customerName;
    private String cityName;
    private WaitFragment waitFragment;
    private StartingFragment startingFragment;

    /**
     * Intent extra keys under which the caller passes the shop id and date.
     */
    public static final String SHOP_ID_TAG = "orderIdTag";
    public static final String DATE_TAG = "dateTag";
    private String date;
    private String isHeadmanShow;
    private String isHeadman;

    // 1: 待接单, 2: 配送中
    private int nowOrderType = 1;
    /**
     * The two fragments seen through their search interfaces; they are null until initView assigns
     * them after initTab.
     */
    private SearchUnreceiveOrder searchUnreceiveOrder;
    private SearchStartingOrder searchStartingOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_monitor_details_new);

        // These values are read before initView, because initView shows customerName and initTab
        // hands all of them to the fragments.
        shopId = getIntent().getStringExtra(SHOP_ID_TAG);
        date = getIntent().getStringExtra(DATE_TAG);
        isHeadmanShow = getIntent().getStringExtra("isHeadmanShow");
        isHeadman = getIntent().getStringExtra("isHeadman");
        customerName = getIntent().getStringExtra("customerName");
        cityName = getIntent().getStringExtra("cityName");

        //初始化view
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        ll_omdn_back = (LinearLayout) findViewById(R.id.ll_omdn_back);
        iv_omdn_back = (ImageView) findViewById(R.id.iv_omdn_back);
        tv_smd_customer_name = (TextView) findViewById(R.id.tv_smd_customer_name);
        tv_omdn_driver_monitor = (TextView) findViewById(R.id.tv_omdn_driver_monitor);
        et_omdn_search_order = (EditText) findViewById(R.id.et_omdn_search_order);
        slt_equipment = (SlidingTabLayout) findViewById(R.id.slt_omdn_monitor);
        vp_equipment = (ViewPager) findViewById(R.id.vp_omdn_monitor);

        iv_omdn_back.setOnClickListener(this);
        ll_omdn_back.setOnClickListener(this);
        tv_omdn_driver_monitor.setOnClickListener(this);
        tv_smd_customer_name.setText(customerName);
        // Fires on every edit; the trimmed text goes only to the fragment for the current order
        // type, so the other tab keeps its last filter.
        et_omdn_search_order.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("现在选中的订单类型", nowOrderType + "");
                // nowOrderType is 1 for the pending tab and 2 for the in-delivery tab; any other
                // value sends the text nowhere.
                if (nowOrderType == 1) {
                    if (searchUnreceiveOrder != null) {
                        searchUnreceiveOrder.setSearchText(nowOrderType, s.toString().trim());
                    }
                } else if (nowOrderType == 2) {
                    if (searchStartingOrder != null) {
                        searchStartingOrder.setSearchText(nowOrderType, s.toString().trim());
                    }
                }
            }
        });

        //初始化表格
        initTab();

        // Assigned only after initTab creates the fragments, so an edit made before this point is
        // dropped by the null checks.
        searchUnreceiveOrder = waitFragment;
        searchStartingOrder = startingFragment;
    }

    /**
     * 添加表格
     */
    private void initTab() {
        // Both fragments get the same shop, date, flag and customer values from the Intent.
        waitFragment = WaitFragment.newInstance(shopId, date, isHeadmanShow, isHeadman, customerName);
        startingFragment = StartingFragment.newInstance(shopId, date, isHeadmanShow, isHeadman, customerName);
        mFragments.add(waitFragment);
        mFragments.add(startingFragment);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        /** viewpager加载adapter */
        vp_equipment.setAdapter(mAdapter);
        /** tablayout加载viewpager */
        slt_equipment.setViewPager(vp_equipment);
        slt_equipment.setOnTabSelectListener(this);
    }

    @Override
    public void onTabSelect(int position) {
    }

    @Override
    public void onTabReselect(int position) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes this screen; the back icon's clicks reach onClick too, but only this layout
            // id is handled here.
            case R.id.ll_omdn_back:
                finish();
                break;
            case R.id.tv_omdn_driver_monitor:
                // Passes the shop id as customerId and flags that the monitor screen was opened
                // from here.
                Intent intent = new Intent(this, DriverMonitorNewActivity.class);
                intent.putExtra("customerName", customerName);
                intent.putExtra("cityName", cityName);
                intent.putExtra("customerId", shopId);
                intent.putExtra("isFromOrderMonitor", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void setOrderType(int orderType) {
        nowOrderType = orderType;
    }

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
