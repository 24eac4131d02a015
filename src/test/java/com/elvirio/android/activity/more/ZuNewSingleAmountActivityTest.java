/*
 * Tests the leader's store reports on a fixed screen size: filling in a store's staff report,
 * which is stored on the server and summed in the store list, and the store calendar's figures for
 * today and for a day tapped in the previous month. The add screen is built from the intent the
 * store list started, and its result is passed back by hand to trigger the list's refresh. Reports
 * are seeded straight into the server's leaderReports array.
 */
package com.elvirio.android.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvirio.android.activity.more.operationmanagement.Leader;
import com.elvirio.android.activity.more.operationmanagement.PersonalDateActivity;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;
import com.elvirio.android.util.StringUtil;
import com.elvirio.android.xkpsdriver.TDApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.Date;

import static com.elvirio.android.activity.more.operationmanagement.Leader.id;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fixed size makes the calendar's cell positions, which the tap coordinates are computed from,
 * the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ZuNewSingleAmountActivityTest {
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
    public void aSubmittedReportIsStoredAndListed() throws Exception {
        PersonalDateActivity ops = Leader.operations(server);
        // `Leader.id` finds views by resource name, and `Leader.tap` returns the screen the tapped
        // view starts.
        ZuNewSingleAmountActivity stores = (ZuNewSingleAmountActivity) Leader.tap(ops, id(ops, "tv_medata_zuu_add"));
        RecyclerView list = (RecyclerView) id(stores, "rlv_sm_data");
        assertEquals(2, list.getAdapter().getItemCount());
        View first = Leader.row(list, 0);
        assertEquals("填报", ((TextView) id(first, "tv_informant")).getText().toString());

        id(first, "tv_informant").performClick();
        Intent started = shadowOf(stores).getNextStartedActivityForResult().intent;
        // The add screen is started for a result, so the test builds it from the very intent the
        // store list sent.
        Activity add = Robolectric.buildActivity(ZuNewAddActivity.class, started).setup().get();
        Leader.settle();
        ListView staff = (ListView) id(add, "lv_zz_staff");
        assertEquals(2, staff.getAdapter().getCount());
        // Only the first of the two staff rows gets hours and orders, yet the stored report still
        // holds both rows.
        View row = staff.getChildAt(0);
        ((EditText) id(row, "et_zu_item_hour")).setText("6.5");
        ((EditText) id(row, "et_zu_item_num")).setText("3");
        id(add, "tv_zz_add").performClick();
        id(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "tv_commit_data").performClick();
        Leader.settle();

        JsonObject report = server.array("leaderReports").get(0).getAsJsonObject();
        assertEquals("c1", report.get("customerId").getAsString());
        // The report is dated today in yyyy-MM-dd form and is for customer c1.
        assertEquals(StringUtil.format("yyyy-MM-dd", new Date()), report.get("date").getAsString());
        assertEquals(2, report.getAsJsonArray("rows").size());
        // The add screen finishes with result code 8, which is relayed to the store list below.
        assertEquals(8, shadowOf(add).getResultCode());

        shadowOf(stores).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Leader.settle();
        View updated = Leader.row(list, 0);
        // The refreshed store row shows the first staff row's 3 orders and 6.5 hours.
        assertEquals("共3单", ((TextView) id(updated, "tv_the_total_amount_of_single")).getText().toString());
        assertEquals("总工时：6.5", ((TextView) id(updated, "tv_total_productive_hours")).getText().toString());
    }

    /**
     * Builds a one-row report for customer c1: driver 5001 worked 8 hours with the given number of
     * orders on the given date.
     */
    private static JsonObject report(LocalDate date, int orders) {
        JsonObject row = new JsonObject();
        row.addProperty("driverId", "5001");
        row.addProperty("hours", 8);
        row.addProperty("orders", orders);
        JsonObject rep = new JsonObject();
        rep.addProperty("customerId", "c1");
        rep.addProperty("date", date.toString());
        rep.add("rows", new JsonArray());
        rep.getAsJsonArray("rows").add(row);
        return rep;
    }

    /** The store calendar shows the figures of the day opened and of a past day tapped, each its own. */
    @Test
    public void theStoreCalendarShowsEachDaysFigures() throws Exception {
        LocalDate today = LocalDate.now();
        // The first day of last month, to be reached with the calendar's back arrow.
        LocalDate first = today.minusMonths(1).withDayOfMonth(1);
        server.array("leaderReports").add(report(today, 3));
        server.array("leaderReports").add(report(first, 5));
        // Pointed at the server after seeding, so the calendar's first load already sees both
        // reports.
        Start.pointAt((TDApplication) RuntimeEnvironment.getApplication(), server);
        Intent intent = new Intent().putExtra("tag", "ZuAddActivity").putExtra("customerId", "c1");
        Activity calendar = Robolectric.buildActivity(ZuAddDateActivity.class, intent).setup().get();
        Leader.settle();
        assertEquals("3", ((TextView) id(calendar, "tv_shop_num")).getText().toString());

        id(calendar, "iv_left").performClick();   // last month, then its 1st
        View month = id(calendar, "md_sign_monthDateView");
        // getDayOfWeek gives 1 for Monday to 7 for Sunday, and % 7 turns Sunday into column 0; the
        // +0.5 centres the tap in its column. A first falling on a Wednesday gives 3.5 × width /
        // 7, the view's middle. height / 12 is the middle of the top row of six, where the 1st
        // falls.
        float x = (first.getDayOfWeek().getValue() % 7 + 0.5f) * month.getWidth() / 7, y = month.getHeight() / 12f;
        long t = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Leader.settle();
        assertEquals("5", ((TextView) id(calendar, "tv_shop_num")).getText().toString());
    }
}
