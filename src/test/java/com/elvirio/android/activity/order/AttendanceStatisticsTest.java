/*
 * Checks the attendance statistics calendar against a FakeServer seeded with a shift for today and
 * a clock-in record for that shift. The screen is reached through AttendanceFlow, from the
 * attendance screen's header icon. The test then checks the marked days, the late count and the
 * day's shift list. It moves to another day of the month, then adds an unclocked shift in the
 * previous month and goes back to that month to check the new mark and the absence count.
 */
package com.elvirio.android.activity.order;

import android.tongxingbida.com.xkpsdriver.R;
import android.widget.ListView;
import android.widget.TextView;

import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;
import com.google.gson.JsonObject;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AttendanceStatisticsTest {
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
    public void theCalendarShowsTheServersDaysAndTheDaysShifts() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonObject shift = new JsonObject();
        shift.addProperty("tid", "wt1");
        shift.addProperty("imei", Start.DRIVER_IMEI);
        shift.addProperty("customerId", "c2");
        // The shift runs 00:00 to 23:59 at customer c2. Clocking in at 00:30 is 30 minutes after
        // the start, which gives one late arrival and the text 上班迟到30分钟.
        shift.addProperty("workDate", today);
        shift.addProperty("startTime", "00:00");
        shift.addProperty("overTime", "23:59");
        server.array("schedules").add(shift);
        JsonObject in = new JsonObject();
        in.addProperty("imei", Start.DRIVER_IMEI);
        in.addProperty("isOrNoSign", "Y");
        in.addProperty("isClock", true);
        in.addProperty("tid", "wt1");
        in.addProperty("time", today + " 00:30:00");
        server.array("signRecords").add(in);

        WorkAttendanceActivity attendance = AttendanceFlow.attendance(server);
        attendance.findViewById(R.id.iv_top_fun_img).performClick();
        AttendanceStatistics stats = AttendanceFlow.next(AttendanceStatistics.class);

        CalendarView calendar = stats.findViewById(R.id.cv_ass_rili);
        // The day of the month is read from the yyyy-MM-dd string, from character index 8 on.
        int day = Integer.parseInt(today.substring(8));
        for (Calendar c : calendar.getCurrentMonthCalendars()) {
            // Only today's cell carries the mark colour; every other day in the month has scheme
            // colour 0.
            assertEquals(c.getDay() == day ? 0xFFDF1356 : 0, c.getSchemeColor());
        }
        assertEquals("1", ((TextView) stats.findViewById(R.id.tv_aas_late)).getText().toString());
        ListView shifts = stats.findViewById(R.id.lv_ass_attendance_data);
        assertEquals(1, shifts.getAdapter().getCount());
        assertEquals("示例餐厅(东单店)", ((TextView) shifts.getChildAt(0).findViewById(R.id.tv_schdule_dizhi)).getText().toString());
        assertEquals("上班迟到30分钟", ((TextView) shifts.getChildAt(0).findViewById(R.id.tv_schdule_less_allday)).getText().toString());

        // Picks another day of this month, 2 when today is the 1st and 1 otherwise. That day has
        // no shift, so the shift list is hidden.
        calendar.scrollToCalendar(calendar.getCurYear(), calendar.getCurMonth(), day == 1 ? 2 : 1);
        Start.settle();
        assertFalse(shifts.isShown());

        // The month before (December of the year before, in January) with a shift nobody clocked.
        java.util.Calendar before = java.util.Calendar.getInstance();
        // Day 1 is set first, so the added shift falls on the first day of the previous month, the
        // first entry checked after going back.
        before.set(java.util.Calendar.DAY_OF_MONTH, 1);
        before.add(java.util.Calendar.MONTH, -1);
        // deepCopy leaves the stored today shift untouched while the copy gets its own tid and
        // date.
        shift = shift.deepCopy();
        shift.addProperty("tid", "wt0");
        shift.addProperty("workDate", new SimpleDateFormat("yyyy-MM-dd").format(before.getTime()));
        server.array("schedules").add(shift);
        // The left arrow goes back one month. The mark and absence count checked after it show
        // that a shift added after the screen opened is picked up.
        stats.findViewById(R.id.iv_aas_left).performClick();
        Start.settle();
        Calendar first = calendar.getCurrentMonthCalendars().get(0);
        assertEquals(before.get(java.util.Calendar.YEAR), first.getYear());
        assertEquals(0xFFDF1356, first.getSchemeColor());
        assertEquals("1", ((TextView) stats.findViewById(R.id.tv_aas_absence)).getText().toString());
    }
}
