// Stand-in for FlycoTabLayout (com.flyco.tablayout), written for this project.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SlidingTabLayout extends TabRow {

    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager has no adapter");
        }
        this.viewPager = pager;
        List<CharSequence> tabTitles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            tabTitles.add(adapter.getPageTitle(i));
        }
        setTitles(tabTitles, pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    @Override
    public void setCurrentTab(int position) {
        if (viewPager != null && position >= 0 && position < getTabCount()) {
            viewPager.setCurrentItem(position);
        }
        super.setCurrentTab(position);
    }

    public void showMsg(int position, int num) {
        TextView badge = badge(position);
        badge.setText(String.valueOf(num));
        badge.setVisibility(View.VISIBLE);
    }

    public void hideMsg(int position) {
        badge(position).setVisibility(View.GONE);
    }

    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        float density = getResources().getDisplayMetrics().density;
        TextView badge = badge(position);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) badge.getLayoutParams();
        params.leftMargin = (int) (leftPadding * density);
        params.bottomMargin = (int) (bottomPadding * density);
        badge.setLayoutParams(params);
    }

    /**
     * This stub returns a plain TextView, whereas FlycoTabLayout returns its own MsgView badge
     * widget.
     */
    public TextView getMsgView(int position) {
        return badge(position);
    }
}
