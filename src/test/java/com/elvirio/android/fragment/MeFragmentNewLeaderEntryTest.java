/*
 * Checks who sees the operations entries on Home. Each driver is chosen by IMEI through
 * Leader.home, and views are found by resource name with Leader.id. For one IMEI the operations
 * row and the order-monitor button are both hidden. The other sees both, and tapping each opens
 * the operations screen or the order monitor.
 */
package com.elvirio.android.fragment;

import android.view.View;

import com.elvirio.android.activity.HomeActivity;
import com.elvirio.android.activity.more.operationmanagement.Leader;
import com.elvirio.android.activity.more.operationmanagement.OrderMonitorNewActivity;
import com.elvirio.android.activity.more.operationmanagement.PersonalDateActivity;
import com.elvirio.android.server.FakeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elvirio.android.activity.more.operationmanagement.Leader.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentNewLeaderEntryTest {
    private FakeServer server;

    @Before
    public void setUp() {
        server = FakeServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aDriverWithoutTheFlagsSeesNoOperationsEntry() throws Exception {
        // This IMEI's driver lacks the flags, so both entries are GONE.
        HomeActivity home = Leader.home(server, "860000000000002");
        assertEquals(View.GONE, id(home, "ll_me_oprate_data").getVisibility());
        assertEquals(View.GONE, id(home, "dfab_order_monitor").getVisibility());
    }

    @Test
    public void theLeaderOpensOperationsAndTheOrderMonitorFromHome() throws Exception {
        HomeActivity home = Leader.home(server, "860000000000001");
        assertEquals(View.VISIBLE, id(home, "dfab_order_monitor").getVisibility());
        // For the leader, the operations screen shows both its online-monitor and add entries.
        PersonalDateActivity ops = (PersonalDateActivity) Leader.tap(home, id(home, "ll_me_oprate_data"));
        assertEquals(View.VISIBLE, id(ops, "tv_medata_monitor_online").getVisibility());
        assertEquals(View.VISIBLE, id(ops, "tv_medata_zuu_add").getVisibility());
        // Leader.tap returns the screen its tap started, so the type check shows which activity
        // opened.
        assertTrue(Leader.tap(home, id(home, "dfab_order_monitor")) instanceof OrderMonitorNewActivity);
    }
}
