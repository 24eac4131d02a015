/*
 * Drives the leader's schedule approval screens against a FakeServer. Leader opens the operations
 * screen, and a tap there opens the schedule list. Approving a pending row must update both the
 * server and the row. Opening the other row's detail screen lets its approval be revoked, which is
 * checked against the stored status and the recorded request.
 */
package com.elvirio.android.activity.more;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvirio.android.activity.more.operationmanagement.Leader;
import com.elvirio.android.activity.more.operationmanagement.PersonalDateActivity;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.util.StringUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import static com.elvirio.android.activity.more.operationmanagement.Leader.id;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchedulingManageActivityTest {
    private FakeServer server;

    @Before
    public void setUp() {
        server = FakeServer.start();
        // the day's schedules: the screen approves for the date it shows, today
        for (JsonElement e : server.array("storeSchedules")) {
            e.getAsJsonObject().addProperty("workDate", StringUtil.format("yyyy-MM-dd", new Date()));
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Finds a store's schedule by customerId; a missing store fails the test with that id.
     */
    private JsonObject schedule(String store) {
        for (JsonElement e : server.array("storeSchedules")) {
            if (store.equals(e.getAsJsonObject().get("customerId").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(store);
    }

    @Test
    public void theLeaderApprovesAPendingScheduleAndRevokesAnApprovedOne() throws Exception {
        PersonalDateActivity ops = Leader.operations(server);
        SchedulingManageActivity list = (SchedulingManageActivity) Leader.tap(ops, id(ops, "tv_medata_scheduling_manage"));
        RecyclerView rows = (RecyclerView) id(list, "rlv_sm_data");
        // Two schedules are expected, and row 0 is the pending one.
        assertEquals(2, rows.getAdapter().getItemCount());
        View pending = Leader.row(rows, 0);
        assertEquals("待审核", ((TextView) id(pending, "tv_sm_item_schedule_status")).getText().toString());

        id(pending, "btn_sm_item_verify").performClick();
        Leader.settle();
        // Approving row 0 must set store c1's status to 3 on the server, and the row at position
        // 0, read again, must show the approved text.
        assertEquals(3, schedule("c1").get("status").getAsInt());
        assertEquals("审核通过", ((TextView) id(Leader.row(rows, 0),
                "tv_sm_item_schedule_status")).getText().toString());

        // the other store's approved schedule, revoked on its detail screen
        id(Leader.row(rows, 1), "cv_sm_item").performClick();
        // The row opens its detail with startActivityForResult, so the intent is taken from the
        // for-result queue and launched here.
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        SchedulingManageDetailActivity detail = Robolectric.buildActivity(SchedulingManageDetailActivity.class, started).setup().get();
        Leader.settle();
        assertEquals("反审核", ((TextView) id(detail, "btn_smd_reject")).getText().toString());
        id(detail, "btn_smd_reject").performClick();
        Leader.settle();
        // Revoking must set c2 back to status 1, and the request sent must be a GET to the submit
        // path carrying customerId=c2 and status=2.
        assertEquals(1, schedule("c2").get("status").getAsInt());
        assertEquals(true, server.requests().stream().anyMatch(r -> r.startsWith("GET /m/scheduling/manager/submit")
                && r.contains("customerId=c2") && r.contains("status=2")));
    }
}
