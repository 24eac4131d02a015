/*
 * Checks that choosing another store from the attendance screen reaches the server and then
 * updates that screen's store label. AttendanceFlow opens both screens, and the test delivers the
 * selection's result back by hand.
 */
package com.elvirio.android.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.tongxingbida.com.xkpsdriver.R;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvirio.android.activity.order.AttendanceFlow;
import com.elvirio.android.activity.order.WorkAttendanceActivity;
import com.elvirio.android.server.Api;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectCustomerActivityTest {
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
    public void choosingAStoreSendsItAndTheSignScreenShowsIt() throws Exception {
        WorkAttendanceActivity attendance = AttendanceFlow.attendance(server);
        TextView store = attendance.findViewById(R.id.tv_wa_sign_customer);
        assertEquals("示例餐厅(王府井店)", store.getText().toString());
        attendance.findViewById(R.id.ll_wa_sign_customer).performClick();
        // Peeking leaves the for-result intent in the queue, and keeping it lets the result be
        // delivered later against the same request.
        ShadowActivity.IntentForResult started = shadowOf(attendance).peekNextStartedActivityForResult();
        SelectCustomerActivity select = AttendanceFlow.next(SelectCustomerActivity.class);

        ((EditText) select.findViewById(R.id.et_select_customer)).setText("东单");
        Start.settle();
        ListView rows = select.findViewById(R.id.lv_select_customer_search);
        // After the search text is typed and the list settles, exactly one store matches.
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        select.findViewById(R.id.btn_select_customer_confirm).performClick();
        Start.settle();

        // Confirm must post bizCustomerId=c2 with isOrNoSupport=N, and the driver's customerId on
        // the server must become c2.
        assertTrue(server.requests().stream().anyMatch(q -> q.startsWith("POST /m/tmore/driverSelectCustomer")
                && q.contains("bizCustomerId=c2") && q.contains("isOrNoSupport=N")));
        assertEquals("c2", Api.str(server.driver(Start.DRIVER_IMEI), "customerId"));
        assertTrue(select.isFinishing());
        Intent result = shadowOf(select).getResultIntent();
        // Robolectric does not carry a finished activity's result between activities built
        // separately, so the code, the data and the original intent are passed to the attendance
        // screen here.
        shadowOf(attendance).receiveResult(started.intent, shadowOf(select).getResultCode(), result);
        Start.settle();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The label must then show the newly chosen store.
        assertEquals("示例餐厅(东单店)", store.getText().toString());
    }
}
