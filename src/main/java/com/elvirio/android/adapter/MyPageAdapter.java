/*
 * Supplies fragments and page titles to a view pager from two lists set after construction. Until
 * setData is called, getCount reports zero pages, and getPageTitle returns null until setTitles is
 * called.
 */
package com.elvirio.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 类似FragmentPagerAdapter的适配器
 */

public class MyPageAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> datas;
    ArrayList<String> titles;
    public MyPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(ArrayList<Fragment> datas){
        this.datas = datas;
    }

    public void setTitles(ArrayList<String> titles){
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int i) {
        // Positions must be below getCount; the titles list must be at least as long as the
        // fragments list, or getPageTitle throws for the later pages.
        return datas == null ? null : datas.get(i);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? null : titles.get(position);
    }
}
