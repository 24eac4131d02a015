/*
 * Runs the app inside Robolectric as a command-line program. main runs the single test through
 * JUnit. run starts the server replacement, points the app at it with pointAt, launches the
 * launcher activity and prints it. Each tap then goes through find, click, settle, runServices and
 * settle, and any activity the tap started becomes the screen printed next. The helpers are public
 * and static so ScreenWalkTest can walk the same screens. runServices keeps its controllers in a
 * static map that lasts across runs in one JVM.
 */
package com.elvirio.android.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.xkpsdriver.TDApplication;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, against the server replacement: launches the manifest's
 * launcher activity as the signed-in driver and prints what the screen shows, one text a line.
 * -Dtaps="text or view id name,..." taps those views one after another and prints each new screen.
 * The device's location fix is -Dfix="lat,lng" (default: at the driver's store). The window is a
 * phone's, 360×640dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Start {
    public static final String DRIVER_IMEI = "860000000000001";

    public static void main(String[] args) {
        // Going through JUnitCore lets the Robolectric runner build the app's environment, which a
        // plain main would lack.
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        FakeServer server = FakeServer.start();
        // The finally stops the server even when a launch or tap throws.
        try {
            TDApplication app = (TDApplication) RuntimeEnvironment.getApplication();
            pointAt(app, server);
            String[] fix = System.getProperty("fix", "39.915119,116.403963").split(",");
            // The property holds two numbers split at the comma, read as latitude then longitude.
            LocationClient.setTestLocation(Double.parseDouble(fix[0]), Double.parseDouble(fix[1]));
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = launchFromIntent(launch);
            // Settling on both sides of runServices lets replies that start services, and the
            // requests those services make, finish before printing.
            settle();
            runServices(app);
            settle();
            print(screen);
            for (String tap : System.getProperty("taps", "").split(",")) {
                if (tap.trim().isEmpty()) continue;
                View v = find(top(screen), tap.trim());
                if (v == null) {
                    System.out.println("== no view '" + tap + "' on this screen");
                    // A missing view ends the walk, since later taps would be aimed at a screen
                    // that was never reached.
                    break;
                }
                System.out.println("== tap " + tap);
                click(v);
                settle();
                runServices(app);
                settle();
                // Only an activity started by the tap replaces the screen; a dialog or an in-place
                // change keeps it, and top picks up the dialog.
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    screen = launchFromIntent(next);
                    settle();
                }
                print(screen);
            }
        } finally {
            server.stop();
        }
    }

    /** Points the app at the server replacement and signs in the driver, as a device that has signed in. */
    public static void pointAt(TDApplication app, FakeServer server) {
        // A fresh host for each run in one JVM: static state the libraries keep from an earlier run
        // (ButterKnife's click debounce, FileProvider's roots in that run's temporary folders) goes.
        try {
            // Turning the debounce flag back on lets this run's first click through even if an
            // earlier run left it off.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // Clearing the cached roots makes FileProvider read them again for this run's folders.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Every server address the app keeps, in its config and in static fields of several
        // classes, gets the same base URL, so requests go to the replacement.
        app.getAppConfigInfo().setApplicationUrl(server.baseUrl());
        com.elvirio.android.util.DownAppBrowser.updateUrl = server.baseUrl() + "xks/update/android/";
        com.elvirio.android.activity.more.project.ProjectDetailActivity.uploadUrl = server.baseUrl() + "custom/project/app/upload";
        com.elvirio.android.activity.more.CertificatesUpdateActivity.picUrl = server.baseUrl() + "attachmentDirPic/";
        com.elvirio.android.activity.more.CertificatesUpdateActivity.downloadUrl = server.baseUrl() + "dds/new/driver/download?url=";
        com.elvirio.android.activity.more.project.ProjectReportDetailActivity.uploadUrl = server.baseUrl() + "custom/project/app/upload";
        // commit writes synchronously, so the value is stored before the launch reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("save_imei", DRIVER_IMEI).commit();
        // The host plays the app's sounds (MediaPlayer.create would otherwise answer null).
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        // The shadow then answers these permission checks as granted.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CALL_PHONE);
    }

    /**
     * Keyed by service class name; an entry whose service belongs to an earlier run's Application
     * is rebuilt.
     */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /**
     * Runs the services the app has started since the last call, as the system would (Robolectric
     * runs none by itself): one instance per service class, created at its first start.
     */
    @SuppressWarnings("unchecked")
    public static void runServices(Application app) throws ClassNotFoundException {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            String name = i.getComponent().getClassName();
            ServiceController<? extends Service> c = services.get(name);
            if (c == null || c.get().getApplication() != app) {
                // The first start creates the service; later intents only deliver onStartCommand,
                // as for a running service.
                c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create();
                services.put(name, c);
            }
            // Every start passes flags 0 and start id 1.
            c.withIntent(i).startCommand(0, 1);
        }
    }

    @SuppressWarnings("unchecked")
    public static Activity launchFromIntent(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and becoming visible, so its
        // views are laid out before they are searched.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets the main looper run (about half a second of its clock) until the server's replies have arrived. */
    public static void settle() throws InterruptedException {
        // Thirty rounds advance the looper 480 ms in total and let about 1.5 s of real time pass,
        // so replies from server threads can post back between rounds.
        for (int i = 0; i < 30; i++) {
            // A frame's worth of the looper's clock, so layout passes (list rows) run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(50);
        }
        // A final idle runs what the last round queued without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with that id name or text, looked for on the pages shown first, then on all. */
    public static View find(View v, String key) {
        // Searching shown pager pages first makes a name on the visible page win over the same
        // name on a hidden one.
        View f = find(v, key, true);
        return f != null ? f : find(v, key, false);
    }

    private static View find(View v, String key, boolean shownPagesOnly) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() != View.NO_ID) {
            try {
                // An id without a resource name makes getResourceEntryName throw, which only means
                // the id does not match.
                if (key.equals(v.getResources().getResourceEntryName(v.getId()))) return v;
            } catch (RuntimeException ignored) {
            }
        }
        if (v instanceof TextView && key.equals(((TextView) v).getText().toString().trim())) {
            View c = v;
            // A matching label usually sits inside the clickable view, so the search climbs to the
            // first clickable ancestor. It stops below a list so click can pass the row to the
            // list, and returns the text itself when no ancestor is clickable.
            while (c != null && !c.isClickable() && c.getParent() instanceof View
                    && !(c.getParent() instanceof AdapterView)) c = (View) c.getParent();
            return c != null && c.isClickable() ? c : v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shownPagesOnly && !onPage(g, g.getChildAt(i))) continue;
                View f = find(g.getChildAt(i), key, shownPagesOnly);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Clicks the view, or, when it is not clickable itself, the list row it stands in. */
    public static void click(View v) {
        // Runs only when the view itself is not clickable: it finds the ancestor that is a direct
        // child of an AdapterView and clicks that row through the list, so the item listener
        // fires.
        for (View c = v; !v.isClickable() && c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        v.performClick();
    }

    /** The window taps and prints go to: the dialog showing on top, else the screen. */
    public static View top(Activity screen) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it is showing.
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : screen.getWindow().getDecorView();
    }

    private static void print(Activity screen) {
        // Pager animations finish first, so onPage sees each pager's final layout.
        endPageScrolls(screen.getWindow().getDecorView());
        System.out.println("== " + screen.getClass().getSimpleName());
        printTexts(top(screen));
    }

    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            if (!t.isEmpty()) System.out.println(t);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (onPage(g, g.getChildAt(i))) printTexts(g.getChildAt(i));
            }
        }
    }

    /** Robolectric does not draw, so a pager's animated page change is completed here. */
    public static void endPageScrolls(View v) {
        if (v instanceof ViewPager) {
            // One second of looper time carries the pager's scroller past its end, and
            // computeScroll then applies the final offset.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            v.computeScroll();
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) endPageScrolls(g.getChildAt(i));
        }
    }

    /** A pager shows only its current page: the child laid out at the current item's place. */
    private static boolean onPage(ViewGroup parent, View child) {
        if (!(parent instanceof ViewPager)) return true;
        ViewPager pager = (ViewPager) parent;
        // Pages sit side by side: with width 1080 px, no margin and no padding, page 2 is the
        // child whose left edge is at 2160.
        return child.getLeft() == pager.getPaddingLeft() + pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin());
    }
}
