/*
 * Checks the old notice push path. The push receiver is called directly with a notice payload,
 * which must show the new-notice dialog and start NotificationService. The started service is then
 * run by hand, and the latest wake lock must be held.
 */
package com.elvirio.android.service;

import android.content.Intent;

import com.elvirio.android.broadcastreceiver.GeTuiReceiver;
import com.elvirio.android.xkpsdriver.TDApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Test
    public void oldNoticePushShowsTheDialogAndTheStartedServiceHoldsTheWakeLock() {
        TDApplication app = (TDApplication) RuntimeEnvironment.getApplication();
        // onReceive is called directly with the payload in GE_DATA, and biz_action picks the
        // notice branch.
        new GeTuiReceiver().onReceive(app, new Intent(app, GeTuiReceiver.class).putExtra(GeTuiReceiver.GE_DATA,
                "{\"biz_action\":\"boruicy.mobile.notification.auto.baidupushnotice\",\"pushContent\":\"x\"}"));
        // The dialog is up as soon as onReceive returns, with nothing else to wait for.
        assertEquals("有新的通知，请点击查看", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Robolectric queues started services but does not run them, so the intent is popped here
        // and the service is built from it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        // startCommand passes flags 0 and start id 1 to onStartCommand.
        Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
        // getLatestWakeLock is the last wake lock created, here the one the service acquired.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
