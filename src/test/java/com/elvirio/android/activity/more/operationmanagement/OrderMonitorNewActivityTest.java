/*
 * Robolectric tests of the leader's order-monitoring screens, each reached from the operations
 * page and then the first store in the store list. Four flows are covered: assigning a waiting
 * order to a driver, pushing an order to a third-party platform, taking an order back from its
 * driver, and opening the real-time detail of an order on the way. A fourth test checks that the
 * analysis screen asks the server for the store's driver ranking and shows the on-time rate. Every
 * check reads either the fake server's JSON state or the views after Leader.settle.
 */
package com.elvirio.android.activity.more.operationmanagement;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.elvirio.android.server.FakeServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elvirio.android.activity.more.operationmanagement.Leader.dialog;
import static com.elvirio.android.activity.more.operationmanagement.Leader.id;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OrderMonitorNewActivityTest {
    private FakeServer server;

    @Before
    public void setUp() {
        server = FakeServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 运营数据 → the entry → the first store (王府井店). */
    private android.app.Activity store(String entry) throws Exception {
        // Each call signs in afresh as the leader, so every test starts from Home with an empty
        // back stack.
        PersonalDateActivity ops = Leader.operations(server);
        OrderMonitorNewActivity stores = (OrderMonitorNewActivity) Leader.tap(ops, id(ops, entry));
        ListView lv = (ListView) id(stores, "lv_omns_store");
        // The fake server offers two stores, and index 0 is the one under test.
        assertEquals(2, lv.getAdapter().getCount());
        // Clicking needs a row view, so one is built from the adapter for position 0 and passed
        // along with position 0 and id 0.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Leader.settle();
        // Returns the screen that the item click started, or null if none was started.
        return Leader.started(stores);
    }

    private static View row(android.app.Activity a, String list, int position) {
        return Leader.row((RecyclerView) id(a, list), position);
    }

    /**
     * Scans the server's orders array linearly for the matching orderId and returns the live
     * JsonObject. An unknown id throws AssertionError carrying that id, so the failure names the
     * missing order.
     */
    private JsonObject order(String id) {
        for (com.google.gson.JsonElement e : server.array("orders")) {
            if (id.equals(e.getAsJsonObject().get("orderId").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(id);
    }

    @Test
    public void assigningAnOrderMovesItFromTheWaitingTabToTheDriver() throws Exception {
        OrderMonitorDetailsNewActivity detail = (OrderMonitorDetailsNewActivity) store("tv_medata_monitor_online");
        RecyclerView waiting = (RecyclerView) id(detail, "rlv_omdn_wait_unreceive");
        // Three orders wait unassigned, and order XK20250101001 is at row 0.
        assertEquals(3, waiting.getAdapter().getItemCount());
        View first = row(detail, "rlv_omdn_wait_unreceive", 0);
        assertEquals("XK20250101001", ((TextView) id(first, "tv_omdni_order_num")).getText().toString());

        id(first, "ll_omdni_oprate_order").performClick();
        Leader.settle();
        ListView drivers = (ListView) id(dialog(), "lv_dotdd_driver_data");
        assertEquals(2, drivers.getAdapter().getCount());
        // Chooses the second driver (position 1). The check below confirms it is IMEI ...002.
        drivers.performItemClick(drivers.getAdapter().getView(1, null, drivers), 1, 1);
        id(dialog(), "btn_dotdd_driver_confirm").performClick();
        Leader.settle();

        assertEquals("860000000000002", order("1001").get("driverImei").getAsString());
        // Assignment sets the order's driverImei and moves orderTaskStatus to 1, so the waiting
        // list drops from 3 rows to 2.
        assertEquals(1, order("1001").get("orderTaskStatus").getAsInt());
        assertEquals(2, waiting.getAdapter().getItemCount());
        // The badge on tab index 1 of the sliding tab layout shows the new count, 6.
        assertEquals("6", ((com.flyco.tablayout.SlidingTabLayout) id(detail, "slt_omdn_monitor")).getMsgView(1).getText().toString());
    }

    @Test
    public void anOrderIsPushedToAThirdPartyAndTakenBackFromItsDriver() throws Exception {
        OrderMonitorDetailsNewActivity detail = (OrderMonitorDetailsNewActivity) store("tv_medata_monitor_online");
        View first = row(detail, "rlv_omdn_wait_unreceive", 0);
        id(first, "ll_omdni_third_platform").performClick();
        ListView platforms = (ListView) id(dialog(), "lv_dotdd_driver_data");
        // 达达 is not open for this store
        assertEquals(1, platforms.getAdapter().getCount());
        // Picks the only platform offered. Confirming stores its id, p1, as the order's
        // overflowPlatform.
        platforms.performItemClick(platforms.getAdapter().getView(0, null, platforms), 0, 0);
        id(dialog(), "btn_dotdd_driver_confirm").performClick();
        Leader.settle();
        assertEquals("p1", order("1001").get("overflowPlatform").getAsString());
        // The row is fetched again after settle because the list has rebound. Its third-platform
        // label now offers cancelling.
        assertEquals("取消第三方配送", ((TextView) id(row(detail, "rlv_omdn_wait_unreceive", 0), "tv_omdni_third_platform")).getText().toString());

        // 配送中: 1004 (张伟, accepted) comes first; take it back
        RecyclerView starting = (RecyclerView) id(detail, "rlv_omdn_wait_starting");
        // The count is taken first, so the check needs no fixed size for the 配送中 list, only a drop
        // of one.
        int before = starting.getAdapter().getItemCount();
        id(row(detail, "rlv_omdn_wait_starting", 0), "ll_omdni_back_order").performClick();
        // Taking an order back asks for confirmation, and only ll_dialog_sure sends the request.
        id(dialog(), "ll_dialog_sure").performClick();
        Leader.settle();
        // A returned order goes back to status 0 with an empty driverImei.
        assertEquals(0, order("1004").get("orderTaskStatus").getAsInt());
        assertEquals("", order("1004").get("driverImei").getAsString());
        assertEquals(before - 1, starting.getAdapter().getItemCount());
    }

    @Test
    public void theRealTimeDetailShowsTheDriverOnTheWay() throws Exception {
        OrderMonitorDetailsNewActivity detail = (OrderMonitorDetailsNewActivity) store("tv_medata_monitor_online");
        // 1006: 张伟 has picked it up
        RecyclerView starting = (RecyclerView) id(detail, "rlv_omdn_wait_starting");
        int i = 0;
        while (!"XK20250101006".equals(((TextView) id(row(detail, "rlv_omdn_wait_starting", i), "tv_omdni_order_num")).getText().toString())) i++;
        // Tapping the row itself, not a button inside it, opens the real-time detail screen.
        MonitorOrderDetailActivity real = (MonitorOrderDetailActivity) Leader.tap(detail, row(detail, "rlv_omdn_wait_starting", i));
        assertEquals("骑手正在配送中", ((TextView) id(real, "tv_mod_status")).getText().toString());
        // the driver and the destination
        assertEquals(2, ((MapView) id(real, "mv_mod_map")).getMap().getOverlays().size());
    }

    @Test
    public void analysisRanksTheStoreDriversByDeliveredOrdersWithTheirOnTimeRate() throws Exception {
        OperationalAnalysisDetailActivity analysis = (OperationalAnalysisDetailActivity) store("tv_medata_operate_analysis");
        // Keeps the last request whose text contains riderSort: reduce returns the later element
        // each time. get() fails the test if no such request was made.
        String last = server.requests().stream().filter(r -> r.contains("riderSort")).reduce((a, b) -> b).get();
        // The ranking must be asked for store c1 with sequence=2.
        assertEquals(true, last.contains("customerid=c1") && last.contains("sequence=2"));
        ListView ranks = (ListView) id(analysis, "lv_oada_driver_data");
        assertEquals(2, ranks.getAdapter().getCount());
        View first = ranks.getAdapter().getView(0, null, ranks);
        // The first-ranked driver's on-time rate reads 100%.
        assertEquals("100%", ((TextView) id(first, "tv_dis_ontime_rate")).getText().toString());
    }
}
