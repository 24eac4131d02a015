// Stand-in for FlycoTabLayout (com.flyco.tablayout), written for this project.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

public class CommonTabLayout extends TabRow {

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stub shows only the titles and ignores the icons each entity supplies, which
     * FlycoTabLayout draws.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        List<CharSequence> tabTitles = new ArrayList<>();
        for (CustomTabEntity entity : tabEntities) {
            tabTitles.add(entity.getTabTitle());
        }
        setTitles(tabTitles, 0);
    }
}
