/*
 * Tests the order history screen ("历史订单") against the fake server: two seeded orders are moved to
 * today, one finished and one cancelled, and each shows up in its own list and opens its own
 * detail. Moving back a day reloads both lists for that date, and the date picker's year is
 * checked through its private data list.
 */
package com.elvirio.android.activity.more;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.TextView;

import com.elvirio.android.fragment.MeTab;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;
import com.elvirio.android.widget.PickerView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryNewActivityTest {
    private FakeServer server;

    @Before
    public void setUp() {
        server = FakeServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the live object in the server state, so the properties set on it change what the
     * server serves.
     */
    private JsonObject order(int index) {
        return server.state().getAsJsonArray("orders").get(index).getAsJsonObject();
    }

    /** Job 27: 历史订单 lists the day's finished and cancelled orders, each opening its detail; 前一天 moves the day. */
    @Test
    public void listsTheDaysFinishedAndCancelledOrders() throws Exception {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        // Today the driver delivered order 1006 (30 minutes) and order 1005 was cancelled.
        order(5).addProperty("orderTaskStatus", 4);
        // Times are taken relative to now, so both orders fall on the day the screen opens with;
        // the 30 minutes between start and end give the "30分钟" shown in the detail.
        order(5).addProperty("serviceStartTime", now.minusMinutes(30).format(f));
        order(5).addProperty("serviceEndTime", now.format(f));
        order(4).addProperty("orderTaskStatus", 5);
        order(4).addProperty("cancelTime", now.format(f));

        Activity history = MeTab.tap(MeTab.open(server), R.id.ll_me_history_order);
        assertEquals(LocalDate.now().toString(), text(history.getWindow().getDecorView(), R.id.tv_ohn_date));
        RecyclerView finished = history.findViewById(R.id.rlv_ohn_finish_order);
        RecyclerView cancelled = history.findViewById(R.id.rlv_ohn_cancel_order);
        assertEquals(1, finished.getAdapter().getItemCount());
        assertEquals(1, cancelled.getAdapter().getItemCount());
        View done = finished.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("北京市东城区灯市口大街15号", text(done, R.id.tv_ohn_start_address));
        // The income and addresses come from the server's seeded orders, not from the edits above.
        assertEquals("35.00元", text(done, R.id.tv_ohn_order_delivery_income));
        assertEquals("北京市东城区北新桥12号", text(cancelled.findViewHolderForAdapterPosition(0).itemView, R.id.tv_ohn_start_address));

        done.findViewById(R.id.cv_ohn_content).performClick();
        Activity detail = MeTab.next();
        View d = detail.getWindow().getDecorView();
        assertEquals("历史订单", text(d, R.id.tv_top_title_new));
        assertEquals("XK20250101006", text(d, R.id.tv_history_order_orderNo));
        assertEquals("30分钟", text(d, R.id.tv_history_order_use_time));
        cancelled.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_ohn_content).performClick();
        // The cancelled order's detail is titled 取消订单 instead of 历史订单.
        assertEquals("取消订单", text(MeTab.next().getWindow().getDecorView(), R.id.tv_top_title_new));

        // The previous-day button reloads both lists: neither order falls on yesterday, and each
        // request carries yesterday as startDate.
        history.findViewById(R.id.ll_ohn_last_day).performClick();
        Start.settle();
        String yesterday = LocalDate.now().minusDays(1).toString();
        assertEquals(yesterday, text(history.getWindow().getDecorView(), R.id.tv_ohn_date));
        assertEquals(0, finished.getAdapter().getItemCount());
        assertEquals(0, cancelled.getAdapter().getItemCount());
        assertTrue(server.requests().stream().anyMatch(q -> q.startsWith("GET /m/order/month?") && q.contains("startDate=" + yesterday)));
        assertTrue(server.requests().stream().anyMatch(q -> q.startsWith("GET /m/order/historyCancel?") && q.contains("startDate=" + yesterday)));

        // The date picker opens on this year, the year its confirm gives.
        history.findViewById(R.id.ll_ohn_new_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(LocalDate.now().getYear()), shown(picker.findViewById(R.id.pv_smss_time_year)));
        picker.findViewById(R.id.btn_smss_time_confirm).performClick();
        assertTrue(text(history.getWindow().getDecorView(), R.id.tv_ohn_date).startsWith(LocalDate.now().getYear() + "-"));
    }

    /** The item the picker shows as chosen. */
    @SuppressWarnings("unchecked")
    private static String shown(PickerView picker) throws Exception {
        // PickerView exposes only the selected index, so its private mDataList is read by
        // reflection and indexed with that position.
        Field data = PickerView.class.getDeclaredField("mDataList");
        data.setAccessible(true);
        return ((List<String>) data.get(picker)).get(picker.getSelected());
    }
}
