/*
 * Drives HomeActivity under Robolectric against a FakeServer that setUp starts and points the
 * application at, and that tearDown stops. Each test opens the screen through launch(), which
 * first checks that the launcher intent resolves to HomeActivity. The tests then read views,
 * badges, dialogs, alarms or the server's recorded requests and state. To make the screen refetch,
 * a test edits the server's JSON state and then sends a broadcast, runs a lifecycle round trip or
 * launches again, and it runs Start.settle before asserting. The helpers badges, text and order
 * turn views and server state into strings and objects the assertions can compare.
 */
package com.elvirio.android.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.tongxingbida.com.xkpsdriver.R;

import com.elvirio.android.broadcastreceiver.SendingLocationReceiver;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;
import com.elvirio.android.util.ManagerUtil;
import com.elvirio.android.xkpsdriver.TDApplication;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * A new server is started for every test in setUp, so each test begins from freshly started
     * server state.
     */
    private FakeServer server;
    private TDApplication app;

    @Before
    public void setUp() {
        server = FakeServer.start();
        app = (TDApplication) RuntimeEnvironment.getApplication();
        // This runs before any activity is built, so the screens the tests create talk to this
        // server.
        Start.pointAt(app, server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ActivityController<HomeActivity> launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the package's launcher intent opens HomeActivity, so the tests start the app
        // the way the launcher would.
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume and makes the activity visible; Start.settle then
        // runs before the controller is returned, so callers assert on the settled screen.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        Start.settle();
        return c;
    }

    /**
     * Builds one entry per tab of the order tab layout: the badge text when its message view is
     * shown, or '-' when it is hidden, so three tabs give strings such as '322' or '2-2'.
     */
    private static String badges(HomeActivity home) {
        SlidingTabLayout tabs = home.findViewById(R.id.stl_order);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            sb.append(tabs.getMsgView(i).isShown() ? tabs.getMsgView(i).getText() : "-");
        }
        return sb.toString();
    }

    private static String text(HomeActivity home, int id) {
        return ((android.widget.TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Scans the server's orders array for a matching orderId; an unknown id fails the test with an
     * AssertionError that carries the id.
     */
    private static JsonObject order(FakeServer s, String id) {
        for (com.google.gson.JsonElement e : s.state().getAsJsonArray("orders")) {
            if (id.equals(e.getAsJsonObject().get("orderId").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(id);
    }

    @Test
    public void launcherShowsTheServersOrderCountsAndRefreshesThem() throws Exception {
        ActivityController<HomeActivity> c = launch();
        HomeActivity home = c.get();
        // 1001 system, 1002 pushed, 1003 question: 3 waiting; 1004/1005 to the store; 1006/1009 to the customer.
        assertEquals("322", badges(home));
        assertEquals("调度中", text(home, R.id.tv_top_can_receive));
        assertEquals("[系统通知]", text(home, R.id.tv_notice_title));
        assertTrue(home.findViewById(R.id.ll_messageModule).isShown());
        assertTrue(home.findViewById(R.id.iv_me_unread_notice).isShown());
        assertTrue(home.findViewById(R.id.dfab_order_monitor).isShown());

        // Holding the server's monitor makes these edits atomic with respect to any code that
        // synchronizes on the same FakeServer object.
        synchronized (server) {
            order(server, "1004").addProperty("orderTaskStatus", 3);
        }
        // The REFRESHORDENUM broadcast makes the screen refetch its counts: once 1004 has status
        // 3, one order leaves the second tab and joins the third, so '322' becomes '313'.
        app.sendBroadcast(new Intent(HomeActivity.REFRESHORDENUM));
        Start.settle();
        assertEquals("313", badges(home));

        synchronized (server) {
            order(server, "1001").addProperty("orderTaskStatus", 5);
            order(server, "1005").addProperty("orderTaskStatus", 4);
            order(server, "1006").addProperty("orderTaskStatus", 4);
        }
        // A full pause-to-resume round trip, with no broadcast, must also refetch: after the edits
        // to 1001, 1005 and 1006 the expected string is '2-2', with the middle badge hidden.
        c.pause().stop().restart().start().resume();
        Start.settle();
        assertEquals("2-2", badges(home));
    }

    @Test
    public void headerFollowsTheDriversCapacityControlAndMonitorFlag() throws Exception {
        // The driver's limits are set before launch, so the first fetch already sees them.
        JsonObject driver = server.driver(Start.DRIVER_IMEI);
        driver.addProperty("maxOrders", 3); // 2 to the store + 1 to the customer: full
        driver.addProperty("ordersControlFlag", false);
        HomeActivity home = launch().get();
        assertEquals("调度完成", text(home, R.id.tv_top_can_receive));
        assertTrue(home.findViewById(R.id.ll_top_can_receive).isShown());
        // With ordersControlFlag false, the order monitor button is expected to be hidden.
        assertFalse(home.findViewById(R.id.dfab_order_monitor).isShown());

        synchronized (server) {
            driver.addProperty("controlStatus", 1);
        }
        // Once controlStatus is 1, a refresh broadcast must hide the whole capacity header row.
        app.sendBroadcast(new Intent(HomeActivity.REFRESHORDENUM));
        Start.settle();
        assertFalse(home.findViewById(R.id.ll_top_can_receive).isShown());
    }

    @Test
    public void startUploadsTheDeviceAndShowsTheDriversWatermark() throws Exception {
        // Launching alone must upload the device record and store the driver's profile in the
        // driver_data preferences.
        HomeActivity home = launch().get();
        JsonObject device = server.driver(Start.DRIVER_IMEI).getAsJsonObject("device");
        assertEquals("1.0", device.get("appLevel").getAsString());
        // The reported mobile type must contain no spaces.
        assertFalse(device.get("mobileType").getAsString().contains(" "));
        assertEquals("张伟", app.getSharedPreferences("driver_data", Context.MODE_PRIVATE).getString("driverName", ""));
        assertEquals("XK5001", app.getSharedPreferences("driver_data", Context.MODE_PRIVATE).getString("cellPhone", ""));
        // After start, the content frame is expected to hold exactly two children.
        assertEquals(2, ((android.view.ViewGroup) home.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void startSetsTheLocationAlarmThatCancelRemoves() throws Exception {
        launch();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // peekNextScheduledAlarm returns the earliest alarm without removing it, and returns null
        // once no alarm remains.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm's PendingIntent is unwrapped to the broadcast it would send, which must name
        // SendingLocationReceiver and its action.
        Intent sent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(SendingLocationReceiver.ACTION_CALL_SENDING_LOCATION, sent.getAction());
        assertEquals(SendingLocationReceiver.class.getName(), sent.getComponent().getClassName());

        // Cancelling through ManagerUtil must remove the alarm from the AlarmManager shadow.
        ManagerUtil.cancelSendingLocationAlarm(app);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void expiryDialogShowsTwoSecondsAfterStartForAStoredDateOnly() throws Exception {
        launch();
        // With no stored healthCardDate, three seconds of main-looper time pass and no dialog
        // appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        app.getSharedPreferences("cardData", Context.MODE_PRIVATE).edit()
                .putString("healthCardDate", "2024-05-01").commit();
        // Time spent inside launch() counts toward the delay, so it is subtracted. If launch took
        // 150 ms, idling 1750 ms lands at 1900 ms, just before the two-second mark, and the
        // further 200 ms reach 2100 ms, just after it.
        long started = SystemClock.uptimeMillis();
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900 - (SystemClock.uptimeMillis() - started)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The message must contain the stored date exactly as it was saved.
        assertEquals("您的健康证于2024-05-01日到期，请及时更新系统资料，避免影响接单配送。",
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void updateDialogShowsWhenTheServerOffersANewerVersion() throws Exception {
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The first launch must post the app's version to the update endpoint, and with the
        // default appUpdate state no dialog appears.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /xks/update/android|") && r.contains("EKS-DDS-Version=1")));

        // Raising the server's versionCode to 2 makes the next launch offer an update.
        server.state().getAsJsonObject("appUpdate").addProperty("versionCode", 2);
        HomeActivity home = launch().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已有新版本，请更新！", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the click before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The positive button must open the server's url with ACTION_VIEW.
        assertEquals(server.state().getAsJsonObject("appUpdate").get("url").getAsString(), view.getDataString());
    }

    @Test
    public void tabsSwitchPagesAndAlltalkReturnsToOrdersAndBackOnlyWarnsOnce() throws Exception {
        HomeActivity home = launch().get();
        android.support.v4.view.ViewPager pager = home.findViewById(R.id.vp_home);
        com.flyco.tablayout.CommonTabLayout tabs = home.findViewById(R.id.ctl_home);
        ((android.view.ViewGroup) tabs.getChildAt(1)).performClick();
        Start.settle();
        assertEquals(1, pager.getCurrentItem());

        // The ALLTALKS broadcast must bring the pager back to page 0 and send AUTOREFRESHWROF,
        // which the shadow application records among its broadcast intents.
        app.sendBroadcast(new Intent(HomeActivity.ALLTALKS));
        Start.settle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> HomeActivity.AUTOREFRESHWROF.equals(i.getAction())));

        // A single back press must only show the warning toast and leave the activity running.
        home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }
}
