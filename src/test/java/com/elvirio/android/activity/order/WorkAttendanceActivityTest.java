package com.elvirio.android.activity.order;

import android.tongxingbida.com.xkpsdriver.R;
import android.widget.TextView;

import com.elvirio.android.server.Api;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    private JsonObject driver() {
        return server.driver(Start.DRIVER_IMEI);
    }

    private String text(WorkAttendanceActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void clockInRestAndOutChangeTheStatusOnScreenAndServer() throws Exception {
        driver().addProperty("controlStatus", 2);
        server.state().add("schedules", new JsonArray());
        for (String tid : new String[]{"d9011", "d9012"}) {
            JsonObject a = new JsonObject();
            a.addProperty("imei", Start.DRIVER_IMEI);
            a.addProperty("detailTid", tid);
            a.addProperty("detailValue", "36.5");
            server.array("projectAnswers").add(a);
        }
        WorkAttendanceActivity a = AttendanceFlow.attendance(server);
        assertTrue(text(a, R.id.tv_wa_sign).startsWith("上班打卡"));
        assertEquals("张伟", text(a, R.id.tv_wa_driver_name));

        a.findViewById(R.id.tv_wa_sign).performClick();
        Start.settle();
        assertEquals(0, Api.num(driver(), "controlStatus", -1));
        assertTrue(text(a, R.id.tv_wa_sign).startsWith("下班打卡"));
        assertEquals("休息一下", text(a, R.id.iv_wa_change_work_status));

        a.findViewById(R.id.iv_wa_change_work_status).performClick();
        Start.settle();
        assertEquals(3, Api.num(driver(), "controlStatus", -1));
        assertEquals("继续工作", text(a, R.id.iv_wa_change_work_status));

        a.findViewById(R.id.iv_wa_change_work_status).performClick();
        Start.settle();
        a.findViewById(R.id.tv_wa_sign).performClick();
        Start.settle();
        assertEquals(2, Api.num(driver(), "controlStatus", -1));
        assertTrue(text(a, R.id.tv_wa_sign).startsWith("上班打卡"));
    }
}
