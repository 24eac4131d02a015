/*
 * Shows the driver's equipment in four swipeable tabs and offers an apply button in the top bar.
 * initView finds the views, turns the top-bar text into an apply button that opens
 * EquipMentApplyActivity, then calls initTab. initTab puts the four fragments into a list, backs a
 * ViewPager with it through MyPagerAdapter, and links the sliding tab bar to that pager. The tab
 * titles come from mTitles by the same index as mFragments, so the two must stay in the same
 * order.
 */
package com.elvirio.android.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.elvirio.android.activity.BaseActivity;
import com.elvirio.android.fragment.equipment.AllEquipmentFragment;
import com.elvirio.android.fragment.equipment.ApplyEquipmentFragment;
import com.elvirio.android.fragment.equipment.BuyEquipmentFragment;
import com.elvirio.android.fragment.equipment.RentEquipmentFragment;

import java.util.ArrayList;

/**
 * 我的设备
 */

public class MyEquipMentActivity extends BaseActivity implements OnTabSelectListener,View.OnClickListener {
    private SlidingTabLayout sltEquipment;
    private ViewPager vpEquipment;
    private MyPagerAdapter mAdapter;
    private TextView tvTopFunction;
    private LinearLayout llTopFunNew;

    /**
     * The fragment instances are created with the activity and reused by the pager; getItem
     * returns these objects and never builds new ones.
     */
    private AllEquipmentFragment allEquipmentFragment = new AllEquipmentFragment();
    private ApplyEquipmentFragment applyEquipmentFragment = new ApplyEquipmentFragment();
    private BuyEquipmentFragment buyEquipmentFragment = new BuyEquipmentFragment();
    private RentEquipmentFragment rentEquipmentFragment = new RentEquipmentFragment();

    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Titles by position: all, requisition, purchase, rent, matching the order fragments are added
     * in initTab.
     */
    private final String[] mTitles = {
            "全部", "领用", "购买", "租用"
    };
    @Override
    protected int getResourceIdContentView() {
        return R.layout.activity_my_equip_ment;
    }

    @Override
    protected int getResourceIdTitle() {
        return R.string.str_my_equipment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();


    }

    private void initView() {
        sltEquipment = (SlidingTabLayout)findViewById(R.id.slt_equipment);
        vpEquipment = (ViewPager)findViewById(R.id.vp_equipment);
        tvTopFunction = (TextView)findViewById(R.id.tv_top_fun_name);
        llTopFunNew = (LinearLayout)findViewById(R.id.ll_top_fun_new);
        // The layout hides this container by default, so it and its text are shown here to act as
        // the apply button.
        llTopFunNew.setVisibility(View.VISIBLE);
        tvTopFunction.setVisibility(View.VISIBLE);
        tvTopFunction.setOnClickListener(this);
        tvTopFunction.setText("申请");
        initTab();
    }

    /**
     * The add order fixes each tab's position: index 0 is all, through index 3 for rent.
     */
    private void initTab() {
        mFragments.add(allEquipmentFragment);
        mFragments.add(applyEquipmentFragment);
        mFragments.add(buyEquipmentFragment);
        mFragments.add(rentEquipmentFragment);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vpEquipment.setAdapter(mAdapter);
        // The tab bar takes its tabs and titles from the pager's adapter, so setAdapter must come
        // first.
        sltEquipment.setViewPager(vpEquipment);
        sltEquipment.setOnTabSelectListener(this);
    }

    /**
     * Tab changes need no extra work; the tab bar and pager keep each other in step.
     */
    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Only the top-bar text is registered with this listener; the id check keeps other views from
     * opening the apply screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_top_fun_name){
            Intent intent = new Intent(MyEquipMentActivity.this,EquipMentApplyActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Serves the pre-built fragments by position. The count comes from mFragments, so a title must
     * exist in mTitles for every fragment added.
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
            // With position 2 this returns the purchase title, the same index getItem uses for
            // buyEquipmentFragment.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
