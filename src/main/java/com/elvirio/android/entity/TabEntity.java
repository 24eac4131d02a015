package com.elvirio.android.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * One tab of the home screen's CommonTabLayout: its title and the icon resources for the selected
 * and unselected states.
 */
public class TabEntity implements CustomTabEntity {
    /**
     * Icons are resource ids. The getters below only return these public fields, so a change made
     * after the tabs are built shows once the layout reads them again.
     */
    public String title;
    public int selectedIcon;
    public int unSelectedIcon;

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
