/*
 * Checks that losing the network while a listening screen is shown brings up a "network
 * unavailable" toast. The help screen is built against the test server, the active network is
 * cleared, and a connectivity broadcast is sent by hand. The server is stopped in finally even
 * when an assertion fails.
 */
package com.elvirio.android.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.elvirio.android.activity.more.HelpContextActivity;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;
import com.elvirio.android.xkpsdriver.TDApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetStateTest {

    @Test
    public void lostNetworkIsToldOnAScreenThatListens() throws Exception {
        TDApplication app = (TDApplication) RuntimeEnvironment.getApplication();
        FakeServer server = FakeServer.start();
        try {
            Start.pointAt(app, server);
            // setup runs the activity through resume, so its connectivity receiver is registered
            // before the broadcast is sent.
            Robolectric.buildActivity(HelpContextActivity.class).setup();
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Setting a null active network makes the receiver find no connection when it checks.
            shadowOf(cm).setActiveNetworkInfo(null);
            // Clears toasts raised during setup, so the latest toast can only come from the
            // broadcast.
            ShadowToast.reset();

            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // The broadcast is delivered on the main looper, and settle lets the receiver run
            // before the toast is read.
            Start.settle();

            assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
