/*
 * Keeps static registries of open activities so they can all be finished at once, for example when
 * the app exits. There are two lists: AppCompatActivity screens, and FragmentActivity main screens
 * tracked separately.
 */
package com.elvirio.android.util;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出应用 清除所有的activity
 */
public class CollectActivityUtils {
    /**
     * Static lists keep strong references, so an activity stays reachable until it is removed from
     * the list.
     */
    private static List<AppCompatActivity> activityList = new ArrayList<>();

    private static List<FragmentActivity> Mainactivity = new ArrayList<>();

    /**
     * 添加activity到List集合中
     */
    public static void addCollectActivity(AppCompatActivity activity) {
        activityList.add(activity);
    }

    public static void removeCollectActivity(AppCompatActivity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes each activity that is not already finishing, but leaves the list itself unchanged.
     */
    public static void removeAllCollectActivity() {
        for (AppCompatActivity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Adding the same activity twice stores it twice, and both entries are finished by
     * removeMainActivity.
     */
    public static void addMainActivity(FragmentActivity activity){
        Mainactivity.add(activity);
    }

    /**
     * Finishes every registered main activity and then clears the list, so finished activities
     * are no longer referenced.
     */
    public static void removeMainActivity() {
        for (FragmentActivity activity : Mainactivity) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        Mainactivity.clear();
    }

}
