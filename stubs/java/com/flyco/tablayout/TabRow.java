// Stand-in for FlycoTabLayout (com.flyco.tablayout), written for this project.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

abstract class TabRow extends LinearLayout {

    private final List<TextView> titles = new ArrayList<>();
    private final List<TextView> badges = new ArrayList<>();
    private OnTabSelectListener listener;
    private int current = -1;

    TabRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    void setTitles(List<CharSequence> tabTitles, int selected) {
        removeAllViews();
        titles.clear();
        badges.clear();
        current = -1;
        for (int i = 0; i < tabTitles.size(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setGravity(Gravity.CENTER);
            TextView title = new TextView(getContext());
            title.setText(tabTitles.get(i));
            TextView badge = new TextView(getContext());
            badge.setTextSize(10);
            badge.setVisibility(View.GONE);
            tab.addView(title);
            tab.addView(badge);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == current) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                    } else {
                        setCurrentTab(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            titles.add(title);
            badges.add(badge);
        }
        select(selected);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * This stub fires onTabSelect even when the tab is changed from code; in FlycoTabLayout the
     * select callback comes from a tap on a tab.
     */
    public void setCurrentTab(int position) {
        if (position < 0 || position >= titles.size()) {
            return;
        }
        select(position);
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    public int getTabCount() {
        return titles.size();
    }

    void select(int position) {
        if (position < 0 || position >= titles.size()) {
            return;
        }
        current = position;
        for (int i = 0; i < titles.size(); i++) {
            titles.get(i).setSelected(i == position);
        }
    }

    TextView badge(int position) {
        return badges.get(position);
    }
}
