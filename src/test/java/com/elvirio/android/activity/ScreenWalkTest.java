/*
 * Replays each way in from one home activity and checks the layout of the screen it reaches on a
 * tall phone. Start.find, Start.click and Start.settle do each tap, and any activity a tap starts
 * becomes the screen for the next tap. After the last tap, check walks the top window's views. It
 * records every shown thing that has no size, or that lies outside the window while not inside a
 * scrolling container. Each way ends by dismissing the latest dialog and finishing the activities
 * it opened, and all faults are asserted together at the end.
 */
package com.elvirio.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;
import com.elvirio.android.xkpsdriver.TDApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Walks from the first screen, by touch, to the screens and dialogs within three touches on a phone
 * of 360×740dp with native graphics, and fails on a control or text that is 0 px, off the screen, or
 * a tap whose view is not on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {
    /** Each way in: the texts or view id names tapped in turn from the first screen. */
    private static final String[] WAYS = {
            "",
            "ll_top_sign", "ll_top_sign,ll_wa_sign_customer", "ll_top_sign,iv_top_fun_img",
            "ll_me_notice", "ll_me_notice,系统通知", "tv_examine",
            "ll_noi_order_content", "ll_noi_order_content,ll_top_fun_new", "ll_noi_order_content,ll_addresssee_phone",
            "ll_noi_order_phone", "ll_noi_order_navigication", "ll_noi_order_navigication,ll_navigication",
            "tv_noi_order_urge_type",
            "待送达,ll_noi_order_operation", "待取餐,iv_noi_qc_code",
            "我的", "我的,ll_me_driver_more", "我的,ll_me_history_order", "我的,ll_me_history_order,ll_ohn_new_date",
            "我的,ll_me_ontime_rate", "我的,ll_me_ontime_rate,ll_top_fun_new",
            "我的,cv_me_my_equipment", "我的,cv_me_update_idcard", "我的,通知公告",
            "我的,ll_me_oprate_data", "我的,ll_me_oprate_data,司机配送监控", "我的,ll_me_oprate_data,订单监控",
            "我的,ll_me_oprate_data,运营分析", "我的,ll_me_oprate_data,排班管理",
            "我的,ll_me_oprate_data,tv_medata_zuu_add",
            "我的,ll_me_project_list", "我的,ll_me_help_center", "我的,ll_feedback", "我的,ll_feedback,ll_feedback_type",
            "我的,ll_privacyp_olicy_and_user_agreement,iv_show_more", "我的,ll_me_setting",
            "我的,btn_me_quit",
    };

    @Test
    public void everyWayInShowsItsControlsOnThePhone() throws Exception {
        FakeServer server = FakeServer.start();
        // Faults are collected rather than asserted one by one, so a single run lists every way
        // that fails.
        List<String> faults = new ArrayList<>();
        try {
            TDApplication app = (TDApplication) RuntimeEnvironment.getApplication();
            Start.pointAt(app, server);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity home = launch(launch);
            for (String way : WAYS) {
                Activity screen = home;
                List<Activity> opened = new ArrayList<>();
                // The empty way taps nothing and checks the first screen itself.
                for (String tap : way.isEmpty() ? new String[0] : way.split(",")) {
                    View v = Start.find(Start.top(screen), tap);
                    if (v == null || !onScreen(v)) {
                        faults.add(way + ": '" + tap + "' is not on the screen" + (v == null ? "" : ": " + describe(v, place(v))));
                        // A null screen skips the check, since the way never reached its last
                        // screen.
                        screen = null;
                        break;
                    }
                    Start.click(v);
                    Start.settle();
                    // The tapped screen's pager animations are completed before the next find
                    // looks for the current page.
                    Start.endPageScrolls(screen.getWindow().getDecorView());
                    Intent next = shadowOf(app).getNextStartedActivity();
                    if (next != null && next.getComponent() != null) {
                        screen = launch(next);
                        opened.add(screen);
                    }
                }
                if (screen != null) check(Start.top(screen), way, faults);
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null) d.dismiss();
                // Resetting forgets the dismissed dialog, so top does not return it for the next
                // way.
                ShadowDialog.reset();
                // Only activities opened by this way are finished; home stays for the next way.
                for (Activity a : opened) a.finish();
            }
        } finally {
            server.stop();
        }
        // Comparing with the empty string puts every fault into the failure message.
        assertEquals("", String.join("\n", faults));
    }

    private static Activity launch(Intent intent) throws Exception {
        Activity a = Start.launchFromIntent(intent);
        Start.settle();
        return a;
    }

    /** A tap reaches the view when it has a size and its middle lies in its window. */
    private static boolean onScreen(View v) {
        Rect r = place(v);
        // Only the middle must lie inside the root's rectangle, so a button partly past the edge
        // still counts as reachable.
        return r.width() > 0 && r.height() > 0 && place(v.getRootView()).contains(r.centerX(), r.centerY());
    }

    private static Rect place(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** A control or a shown text or picture, as opposed to a container or an empty view code fills later. */
    private static boolean shows(View v) {
        // A clickable list is a container, so it is not checked as a control; its rows are checked
        // instead.
        return v.isClickable() && !(v instanceof AbsListView)
                || v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0
                || v instanceof ImageView && ((ImageView) v).getDrawable() != null;
    }

    private static boolean scrolls(View v) {
        return v instanceof ScrollView || v instanceof NestedScrollView || v instanceof HorizontalScrollView
                || v instanceof AbsListView || v instanceof RecyclerView || v instanceof ViewPager;
    }

    private static void check(View v, String way, List<String> faults) {
        Rect window = place(v.getRootView());
        check(v, window, false, way, faults);
    }

    private static void check(View v, Rect window, boolean inScroll, String way, List<String> faults) {
        Rect r = place(v);
        // A row that its list has collapsed (a pull-to-refresh header) shows nothing.
        if (v.getVisibility() != View.VISIBLE || r.height() == 0 && v.getParent() instanceof AbsListView) return;
        // A size of 0 px is a fault even inside scrolling containers.
        if (shows(v) && (r.width() == 0 || r.height() == 0)) {
            faults.add(way + ": 0 px " + describe(v, r));
        } else if (shows(v) && !inScroll && !window.contains(r)) {
            faults.add(way + ": off the screen " + describe(v, r));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                check(g.getChildAt(i), window, inScroll || scrolls(v), way, faults);
            }
        }
    }

    private static String describe(View v, Rect r) {
        String id = "";
        try {
            // A view without an id name gets an empty id, as in Start.find.
            id = v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException noName) {
        }
        String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        return v.getClass().getSimpleName() + " " + id + text + " at " + r.toShortString();
    }
}
