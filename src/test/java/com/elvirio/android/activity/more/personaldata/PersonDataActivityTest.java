/*
 * Robolectric test of the driver's monthly work-data screen, opened from the Me tab's on-time-rate
 * entry. Before opening it, the test finishes one order within the current month and adds a day of
 * work hours for that driver to the fake server's state. It then checks the current month's
 * figures and checks that stepping back a month requests that month's hours and shows zeros.
 */
package com.elvirio.android.activity.more.personaldata;

import android.app.Activity;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.TextView;

import com.elvirio.android.fragment.MeTab;
import com.elvirio.android.server.FakeServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonDataActivityTest {
    private FakeServer server;

    @Before
    public void setUp() {
        server = FakeServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Job 24: 准时率 opens this month's work data; 上个月 steps back a month. */
    @Test
    public void showsWorkDataByMonth() throws Exception {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime end = LocalDateTime.now();
        // Order index 5 becomes finished (status 4), with a service span of 24 minutes that ends
        // now, so it falls in the current month.
        JsonObject o = server.state().getAsJsonArray("orders").get(5).getAsJsonObject();
        o.addProperty("orderTaskStatus", 4);
        o.addProperty("serviceStartTime", end.minusMinutes(24).format(f));
        o.addProperty("serviceEndTime", end.format(f));
        // A work-hours row for driver ...001 on today's date with 7.5 hours feeds
        // tv_pdn_work_hour.
        JsonObject day = new JsonObject();
        day.addProperty("imei", "860000000000001");
        day.addProperty("date", end.toLocalDate().toString());
        day.addProperty("hours", "7.5");
        server.state().getAsJsonArray("workHours").add(day);

        Activity data = MeTab.tap(MeTab.open(server), R.id.ll_me_ontime_rate);
        String month = YearMonth.now().toString();
        assertEquals(month, text(data, R.id.tv_pdn_now_date));
        // One finished order gives a count of 1 and a rate of 100%. Its 24-minute service span
        // gives the 24.0 average.
        assertEquals("1", text(data, R.id.tv_pdn_finish_order));
        assertEquals("100%", text(data, R.id.tv_pdn_ontime_rate));
        assertEquals("7.5", text(data, R.id.tv_pdn_work_hour));
        assertEquals("24.0", text(data, R.id.tv_pdn_delivery_average_time));
        assertEquals("35.00", text(data, R.id.tv_pdn_delivery_income));
        assertEquals(View.VISIBLE, data.findViewById(R.id.ll_top_fun_new).getVisibility());

        // The click reloads data for the month before, and Start.settle waits for that reply.
        data.findViewById(R.id.ll_pdn_last_month).performClick();
        com.elvirio.android.start.Start.settle();
        String last = YearMonth.now().minusMonths(1).toString();
        assertEquals(last, text(data, R.id.tv_pdn_now_date));
        // The request carries the driver's IMEI and the month in yyyy-MM form, for example
        // date=2024-05.
        assertTrue(server.requests().contains("GET /m/viewWorkHours/info?driverIMEI=860000000000001&date=" + last));
        // The previous month has no finished orders, so the count reads 0 and the income reads
        // 0.00.
        assertEquals("0", text(data, R.id.tv_pdn_finish_order));
        assertEquals("0.00", text(data, R.id.tv_pdn_delivery_income));
    }
}
