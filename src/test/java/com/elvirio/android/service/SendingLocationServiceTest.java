/*
 * Tests how the heartbeat alarm keeps the location upload running, under Robolectric with a
 * FakeServer started before and stopped after each test. The shared helper reaches the home
 * screen, kills SendingLocationService, fires the next scheduled alarm's PendingIntent by hand and
 * then runs any service that alarm started. One test checks that this leads to a position POST
 * whose coordinates the server stores as the driver's lastPosition. Another checks that an alarm
 * leaves the location time alone when it is only 30 s old. The third checks that an extra order on
 * the server raises the new-order notification and an alltalk_update broadcast.
 */
package com.elvirio.android.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.elvirio.android.activity.order.AttendanceFlow;
import com.elvirio.android.server.Api;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendingLocationServiceTest {
    private FakeServer server;

    @Before
    public void setUp() {
        server = FakeServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Home runs the service (the device gets its fix); the service is killed and the heartbeat alarm fires. */
    private void alarmAfterTheServiceDied() throws Exception {
        AttendanceFlow.home(server);
        AttendanceFlow.kill(SendingLocationService.class);
        // Clearing the request log here means the assertions later see only requests made after
        // the alarm, not those made while reaching the home screen.
        server.requests().clear();
        AlarmManager alarms = (AlarmManager) AttendanceFlow.app().getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        Start.settle();
        // Polls up to 100 times 50 ms, about 5 s, because the service start may not be queued yet
        // once settle returns; runServices below then runs whatever was queued.
        for (int i = 0; i < 100 && shadowOf(AttendanceFlow.app()).peekNextStartedService() == null; i++) {
            Thread.sleep(50);
        }
        AttendanceFlow.runServices();
        Start.settle();
    }

    @Test
    public void theAlarmsBroadcastMakesTheServicePostTheDevicesPosition() throws Exception {
        alarmAfterTheServiceDied();
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(
                r -> r.startsWith("POST /m/p|p=" + Start.DRIVER_IMEI + ";39.9151")));
        JsonObject last = server.driver(Start.DRIVER_IMEI).getAsJsonObject("lastPosition");
        assertTrue(Api.str(last, "latitude").startsWith("39.9151"));
        assertTrue(Api.str(last, "longitude").startsWith("116.4039"));
    }

    @Test
    public void theHeartbeatLeavesARecentUploadLoopAlone() throws Exception {
        AttendanceFlow.home(server);
        // Setting the location time 30 s in the past makes the upload loop look recent when the
        // alarm fires, and gives the assertion a known value to compare against.
        long stamped = System.currentTimeMillis() - 30_000;
        AttendanceFlow.app().setLocationTime(stamped);
        AlarmManager alarms = (AlarmManager) AttendanceFlow.app().getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        Start.settle();
        Thread.sleep(500);
        // A restarted loop would have stamped the time at once.
        assertEquals(stamped, (long) AttendanceFlow.app().getLocationTime());
    }

    @Test
    public void anOrderPushedInTheReplyRaisesTheNewOrderNotification() throws Exception {
        // Copies the second seeded order and gives it fresh orderId and pushId values, so the
        // server holds a distinct new order before the alarm fires.
        JsonObject order = server.array("orders").get(1).getAsJsonObject().deepCopy();
        order.addProperty("orderId", "1099");
        order.addProperty("pushId", "9099");
        server.array("orders").add(order);
        alarmAfterTheServiceDied();
        NotificationManager nm = (NotificationManager) AttendanceFlow.app().getSystemService(Context.NOTIFICATION_SERVICE);
        boolean raised = false;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            raised |= "请注意，您有新订单。请查收！".equals(shadowOf(n).getContentText().toString());
        }
        assertTrue(raised);
        boolean refreshed = false;
        for (Intent i : shadowOf(AttendanceFlow.app()).getBroadcastIntents()) {
            refreshed |= "alltalk_update".equals(i.getAction());
        }
        assertTrue(refreshed);
    }
}
