/*
 * Covers two new-order push paths. One goes through the push SDK: the client id is delivered and
 * must reach the server for this driver, then a new-order payload must post one notification and
 * reload the unaccepted orders. The other goes through the older receiver broadcast, which must
 * start the grab-order reminder service, and that service posts one notification.
 */
package com.elvirio.android.service;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.elvirio.android.activity.HomeActivity;
import com.elvirio.android.broadcastreceiver.GeTuiReceiver;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;
import com.elvirio.android.xkpsdriver.TDApplication;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private FakeServer server;
    private TDApplication app;

    @Before
    public void setUp() {
        server = FakeServer.start();
        app = (TDApplication) RuntimeEnvironment.getApplication();
        // The app must point at the test server before Home's requests and the client-id upload.
        Start.pointAt(app, server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushedNewOrderNotifiesAndRefreshesTheOrderList() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Start.settle();

        // deliverClientId reports whether the id was delivered. The app then sends it to the
        // server, which stores it on this driver.
        assertTrue(PushManager.getInstance().deliverClientId(app, "cid-42"));
        Start.settle();
        assertEquals("cid-42", server.driver(Start.DRIVER_IMEI).get("clientId").getAsString());

        // Clears the request log, so the later check sees only the requests the payload caused.
        server.requests().clear();
        String payload = "{\"biz_action\":\"boruicy.mobile.notification.neworder\"}";
        // Delivers the payload with its task and message ids as UTF-8 bytes.
        assertTrue(PushManager.getInstance().deliverPayload(app, "t1", "m1", payload.getBytes(StandardCharsets.UTF_8)));
        Start.settle();

        assertEquals(1, shadowOf(notifications()).size());
        // The whole request log is the failure message, so a miss shows what was sent.
        assertTrue(server.requests().toString(), server.requests().toString().contains("/m/order/unreceiveOrderAll"));
        home.finish();
    }

    @Test
    public void oldPassThroughBroadcastStartsTheGrabOrderReminder() {
        Intent push = new Intent(app, GeTuiReceiver.class)
                .putExtra(GeTuiReceiver.GE_DATA, "{\"biz_action\":\"boruicy.mobile.notification.neworder\"}");
        new GeTuiReceiver().onReceive(app, push);

        Intent started = shadowOf(app).getNextStartedService();
        // The old broadcast starts NewGradOrderService, which is built and started by hand since
        // Robolectric does not run it.
        assertEquals(NewGradOrderService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(NewGradOrderService.class, started).create().startCommand(0, 1);
        // The shadow's size counts the notifications currently posted; exactly one is expected.
        assertEquals(1, shadowOf(notifications()).size());
    }
}
