/*
 * Tests the clock-in, rest and clock-out button on the attendance screen, reading the driver's
 * controlStatus back from the server after each tap. Both tests first seed health-report answers
 * with reported, then open the screen through AttendanceFlow. The first test has no shifts and
 * walks through clock in, rest, a refused clock out, resume and clock out. The second sets a shift
 * around the current time to reach the early-leave dialog, then moves the driver to another store
 * so clocking in is refused.
 */
package com.elvirio.android.activity.order;

import android.app.Dialog;
import android.tongxingbida.com.xkpsdriver.R;
import android.widget.TextView;

import com.elvirio.android.server.Api;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkAttendanceActivityTest {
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
     * Returns the driver record held in server state: changes the app makes show up on it, and
     * edits made here are what the app reads.
     */
    private JsonObject driver() {
        return server.driver(Start.DRIVER_IMEI);
    }

    private String text(WorkAttendanceActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The driver has handed in the before-work health report. */
    private void reported() {
        // Seeds answers for items d9011 and d9012 with the value 36.5, before the screen opens.
        for (String tid : new String[]{"d9011", "d9012"}) {
            JsonObject a = new JsonObject();
            a.addProperty("imei", Start.DRIVER_IMEI);
            a.addProperty("detailTid", tid);
            a.addProperty("detailValue", "36.5");
            server.array("projectAnswers").add(a);
        }
    }

    @Test
    public void clockInRestAndOutChangeTheStatusOnScreenAndServer() throws Exception {
        // Status 2 shows the button as 上班打卡. The empty schedules array means there is no shift, so
        // clocking out later asks nothing.
        driver().addProperty("controlStatus", 2);
        server.state().add("schedules", new JsonArray());
        reported();
        WorkAttendanceActivity a = AttendanceFlow.attendance(server);
        assertTrue(text(a, R.id.tv_wa_sign).startsWith("上班打卡"));
        assertEquals("张伟", text(a, R.id.tv_wa_driver_name));

        a.findViewById(R.id.tv_wa_sign).performClick();
        Start.settle();
        // Api.num reads controlStatus as a number, or -1 if it is absent. Clocking in sets it to
        // 0.
        assertEquals(0, Api.num(driver(), "controlStatus", -1));
        assertTrue(text(a, R.id.tv_wa_sign).startsWith("下班打卡"));
        assertEquals("休息一下", text(a, R.id.iv_wa_change_work_status));

        a.findViewById(R.id.iv_wa_change_work_status).performClick();
        Start.settle();
        // Resting sets the status to 3. While resting, clocking out is refused with a toast and
        // the status stays 3.
        assertEquals(3, Api.num(driver(), "controlStatus", -1));
        assertEquals("继续工作", text(a, R.id.iv_wa_change_work_status));
        a.findViewById(R.id.tv_wa_sign).performClick();
        Start.settle();
        assertEquals("忙碌状态下不能收工，请先开工", ShadowToast.getTextOfLatestToast());
        assertEquals(3, Api.num(driver(), "controlStatus", -1));

        // Resuming and then clocking out brings the status back to 2, and the button offers
        // clocking in again.
        a.findViewById(R.id.iv_wa_change_work_status).performClick();
        Start.settle();
        a.findViewById(R.id.tv_wa_sign).performClick();
        Start.settle();
        assertEquals(2, Api.num(driver(), "controlStatus", -1));
        assertTrue(text(a, R.id.tv_wa_sign).startsWith("上班打卡"));
    }

    @Test
    public void clockingOutInsideTheShiftAsksFirstAndAwayFromTheStoreClockingInIsRefused() throws Exception {
        reported();
        Calendar now = Calendar.getInstance();
        // Minutes since midnight. The shift runs from 30 minutes before to 30 minutes after,
        // clamped to 00:00 and 23:59; at 08:10 (490) that is 07:40 to 08:40.
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        JsonObject shift = new JsonObject();
        shift.addProperty("tid", "wt1");
        shift.addProperty("imei", Start.DRIVER_IMEI);
        shift.addProperty("customerId", "c1");
        shift.addProperty("workDate", new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()));
        shift.addProperty("startTime", hhmm(Math.max(0, minute - 30)));
        shift.addProperty("overTime", hhmm(Math.min(23 * 60 + 59, minute + 30)));
        server.array("schedules").add(shift);
        WorkAttendanceActivity a = AttendanceFlow.attendance(server);

        // The driver starts at status 0, clocked in, so this tap is a clock-out inside the shift
        // and asks first. Cancelling keeps status 0.
        a.findViewById(R.id.tv_wa_sign).performClick();
        Start.settle();
        Dialog early = ShadowDialog.getLatestDialog();
        assertEquals("当前未到下班时间,您是否确认早退并打卡", ((TextView) early.findViewById(R.id.tv_dialog_message)).getText().toString());
        early.findViewById(R.id.ll_dialog_cancel).performClick();
        Start.settle();
        assertEquals(0, Api.num(driver(), "controlStatus", -1));
        a.findViewById(R.id.tv_wa_sign).performClick();
        Start.settle();
        // Confirming clocks out: the status becomes 2 and a request with isOrNoSign=N for shift
        // wt1 is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_sure).performClick();
        Start.settle();
        assertEquals(2, Api.num(driver(), "controlStatus", -1));
        assertTrue(server.requests().stream().anyMatch(q -> q.contains("isOrNoSign=N") && q.contains("tid=wt1")));

        // With the driver moved to store c3, clocking in fails the store range check, and the
        // status and button stay as they were.
        driver().addProperty("customerId", "c3");
        a.findViewById(R.id.tv_wa_sign).performClick();
        Start.settle();
        assertEquals("不在门店打卡范围内", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Api.num(driver(), "controlStatus", -1));
        assertTrue(text(a, R.id.tv_wa_sign).startsWith("上班打卡"));
    }

    /**
     * Formats minutes since midnight as HH:mm, for example 545 as 09:05.
     */
    private static String hhmm(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }
}
