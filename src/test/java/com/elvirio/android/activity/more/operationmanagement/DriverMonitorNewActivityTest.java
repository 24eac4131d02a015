/*
 * Robolectric test of the leader's driver-monitor screen, opened from the operations page. It
 * checks the selected store, the list of working drivers and the map overlays. It then sets one
 * driver to resting through a dialog and checks both the fake server state and the lists. Each
 * test gets a fresh FakeServer in setUp, which tearDown stops.
 */
package com.elvirio.android.activity.more.operationmanagement;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elvirio.android.activity.more.operationmanagement.Leader.dialog;
import static com.elvirio.android.activity.more.operationmanagement.Leader.id;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DriverMonitorNewActivityTest {
    private FakeServer server;

    @Before
    public void setUp() {
        server = FakeServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Looks up the view by its resource name through Leader.id, which fails the test if the view
     * is absent, and casts it to a RecyclerView.
     */
    private static RecyclerView list(DriverMonitorNewActivity a, String name) {
        return (RecyclerView) id(a, name);
    }

    @Test
    public void leaderSeesStoreDriversOnMapAndSetsOneResting() throws Exception {
        PersonalDateActivity ops = Leader.operations(server);
        DriverMonitorNewActivity monitor = (DriverMonitorNewActivity) Leader.tap(ops, id(ops, "tv_medata_monitor_driver"));

        assertEquals("示例餐厅(王府井店)", ((TextView) id(monitor, "tv_dmn_select_customer")).getText().toString());
        RecyclerView working = list(monitor, "rlv_working");
        assertEquals(2, working.getAdapter().getItemCount());
        // the store and its two working drivers
        assertEquals(3, ((MapView) id(monitor, "mv_dmn_map")).getMap().getOverlays().size());

        // Position 1 is the second working driver; Leader.row first lays the list out tall so that
        // this row's view holder exists.
        View row = Leader.row(working, 1);
        assertEquals("李娜", ((TextView) id(row, "tv_smdi_driver_name")).getText().toString());
        // The steps run in this order: the row's status button opens the dialog, then rest is
        // chosen, then confirm sends the change; settle lets the reply arrive before anything is
        // checked.
        id(row, "ll_dmdi_update_driver_status").performClick();
        id(dialog(), "ll_dmn_change_rest").performClick();
        id(dialog(), "btn_dmn_confirm").performClick();
        Leader.settle();

        // The server records controlStatus 3 for driver ...002 once rest is confirmed.
        assertEquals(3, server.driver("860000000000002").get("controlStatus").getAsInt());
        // The driver leaves the working list, which goes from 2 rows to 1, and appears in the busy
        // list.
        assertEquals(1, working.getAdapter().getItemCount());
        assertEquals(1, list(monitor, "rlv_busy").getAdapter().getItemCount());
    }
}
