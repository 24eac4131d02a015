/*
 * Robolectric test of the health report that clocking in depends on. The driver starts with
 * controlStatus 2. Tapping sign on the attendance screen leaves that status alone and shows a
 * dialog leading to the report list. The test then fills the report's two fields, checks that an
 * empty temperature is refused, and checks the exact posted JSON. After answers for both details
 * are put into the server state, a fresh attendance screen clocks in, and the status becomes 0.
 */
package com.elvirio.android.activity.more.project;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvirio.android.activity.order.AttendanceFlow;
import com.elvirio.android.activity.order.WorkAttendanceActivity;
import com.elvirio.android.server.Api;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProjectReportDriverActivityTest {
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
    public void missingHealthReportOpensTheReportAndASubmittedOneLetsTheDriverClockIn() throws Exception {
        JsonObject driver = server.driver(Start.DRIVER_IMEI);
        // Status 2 is set on the live server-side driver object, so later reads of driver see what
        // the server changed.
        driver.addProperty("controlStatus", 2);
        WorkAttendanceActivity attendance = AttendanceFlow.attendance(server);
        attendance.findViewById(R.id.tv_wa_sign).performClick();
        Start.settle();
        // Api.num returns -1 if the field is missing. The status is still 2 because clocking in
        // was refused.
        assertEquals(2, Api.num(driver, "controlStatus", -1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the dialog starts the report list, which AttendanceFlow.next picks up.
        dialog.findViewById(R.id.ll_dialog_sure).performClick();

        ProjectReportDriverActivity list = AttendanceFlow.next(ProjectReportDriverActivity.class);
        ListView rows = list.findViewById(R.id.lv_pl_data);
        // Only one report is pending, the pre-shift health-code report.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("开工前健康码上报", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_pli_name)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.btn_pli_check).performClick();

        ProjectReportDetailActivity detail = AttendanceFlow.next(ProjectReportDetailActivity.class);
        RecyclerView fields = detail.findViewById(R.id.rlv_prd_data);
        // The report has two fields: a typed temperature and a value chosen from a list.
        assertEquals(2, fields.getAdapter().getItemCount());
        assertEquals("体温:", ((TextView) fields.getChildAt(0).findViewById(R.id.tv_prdi_name)).getText().toString());
        detail.findViewById(R.id.btn_prd_submit).performClick();
        Start.settle();
        // Submitting with both fields empty gives the required-field toast.
        assertEquals("请输入必填项", ShadowToast.getTextOfLatestToast());
        ((EditText) fields.getChildAt(0).findViewById(R.id.et_prdi_input)).setText("36.5");
        fields.getChildAt(1).findViewById(R.id.tv_prdi_value).performClick();
        // Chooses the first entry of the choice dialog, which is sent as 绿码.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        // Clearing the log here makes the submit's request index 0.
        server.requests().clear();
        detail.findViewById(R.id.btn_prd_submit).performClick();
        Start.settle();
        assertEquals("POST /m/project/info|{\"imei\":\"860000000000001\",\"projectTid\":\"p901\",\"details\":"
                + "[{\"detailTid\":\"d9011\",\"detailValue\":\"36.5\"},{\"detailTid\":\"d9012\",\"detailValue\":\"绿码\"}]}",
                server.requests().get(0));
        // What that submit stores (POST /m/project/info is served by the projects area).
        for (String tid : new String[]{"d9011", "d9012"}) {
            JsonObject a = new JsonObject();
            a.addProperty("imei", Start.DRIVER_IMEI);
            a.addProperty("detailTid", tid);
            a.addProperty("detailValue", "36.5");
            server.array("projectAnswers").add(a);
        }

        // A new attendance screen is built so it reads the server's state afresh before the second
        // sign.
        WorkAttendanceActivity again = Robolectric.buildActivity(WorkAttendanceActivity.class).setup().get();
        Start.settle();
        again.findViewById(R.id.tv_wa_sign).performClick();
        Start.settle();
        // With both answers stored, signing succeeds and the status becomes 0.
        assertEquals(0, Api.num(driver, "controlStatus", -1));
    }
}
