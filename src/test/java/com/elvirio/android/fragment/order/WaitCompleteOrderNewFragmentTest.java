/*
 * Drives the order tab's third page through OrderTabs. Each test may first edit an order held by
 * the test server, then opens Home at a fix and taps by text or id name. It checks the stored
 * orders, the parameters of the last matching request, toasts, dialogs, and in one case a posted
 * notification. The fix decides which distance warnings appear, so each test picks it for the
 * dialog path it needs.
 */
package com.elvirio.android.fragment.order;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.elvirio.android.util.NotificationUtilNew;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order tab's third page (待送达): leave store, deliver, problem orders, overdue reminders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class WaitCompleteOrderNewFragmentTest {
    /**
     * From this coordinate, 1009's store is 1478 metres away and 1006's customer 1096 metres away,
     * as the asserted messages and requests show.
     */
    private static final double STORE_LAT = 39.915119, STORE_LNG = 116.403963;
    private final OrderTabs t = new OrderTabs();

    @After
    public void tearDown() {
        t.server.stop();
    }

    /**
     * Reads the message of the latest AlertDialog. It fails on the null if no AlertDialog has been
     * shown.
     */
    private String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void leavingOneStoreRetriesPastBothWarnings() throws Exception {
        // 1009's store is the only one not left yet; orders 1004 and 1005 are still to pick up.
        t.open("待送达", STORE_LAT, STORE_LNG);
        // The leave-store control has no text, so it is found by its id name.
        t.tap("iv_wait_leave");
        assertEquals("您有订单还未取餐，是否确认离店？", alert());
        // 确定 passes the not-yet-picked-up warning, and the distance check follows as a second
        // dialog. The request then carries both unchecked flags and the measured 1478 metres.
        t.tap("确定");
        assertEquals("未到门店地址，是否确认离店？", alert());
        t.tap("确认离店");
        assertEquals("离店成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", t.field("1009", "leftStore"));
        String sent = t.lastRequest("POST /m/order/leaveCus");
        assertTrue(sent, sent.contains("numType=num_unchecked") && sent.contains("disType=distance_unchecked")
                && sent.contains("distance=1478"));
    }

    @Test
    public void leavingSeveralStoresLeavesTheCheckedOnesOrAll() throws Exception {
        // Marking 1006 as not left too gives two stores still to leave, so the leave control opens
        // a store picker instead of the single-store flow. The edit comes before open so the
        // page's first load sees it.
        t.order("1006").addProperty("leftStore", "0");
        t.open("待送达", STORE_LAT, STORE_LNG);
        t.tap("iv_wait_leave");
        t.tap("示例餐厅(东单店)");
        t.tap("确认离店");
        // Only the checked store goes out, by its id in ids, so 1006's store is still not left.
        assertTrue(t.lastRequest("POST /m/order/tradeAreaLeaveCus").contains("ids=c2"));
        assertEquals("1", t.field("1009", "leftStore"));
        assertEquals("0", t.field("1006", "leftStore"));

        // Resetting 1009 makes two stores again not left. 出发配送 then leaves them all without a
        // pick.
        t.order("1009").addProperty("leftStore", "0");
        t.tap("iv_wait_leave");
        t.tap("出发配送");
        assertEquals("出发配送离店成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", t.field("1006", "leftStore"));
        assertEquals("1", t.field("1009", "leftStore"));
    }

    @Test
    public void deliveryMovesTheOrderToStatus4AndOffTheList() throws Exception {
        // This fix is 1006's customer coordinate, the one the route test lists, so delivery needs
        // no confirmation.
        t.open("待送达", 39.919900, 116.415200);
        t.tap("送达");
        assertEquals("4", t.field("1006", "orderTaskStatus"));
        assertEquals("送达成功", ShadowToast.getTextOfLatestToast());
        // The delivered order's address leaves the list, while another order's address is still
        // shown.
        assertNull(t.find("北京市东城区灯市口大街15号"));
        assertNotNull(t.find("北京市东城区东直门南大街20号"));
    }

    @Test
    public void farDeliveryWarnsAndTheConfirmedOneGoesThrough() throws Exception {
        t.open("待送达", STORE_LAT, STORE_LNG);
        t.tap("送达");
        // The warning is found as text on the top dialog, not as an AlertDialog message. 1006
        // keeps status 3 until it is confirmed.
        assertNotNull(t.find("距离顾客1096米，超出最大关单距离，确认送达？"));
        assertEquals("3", t.field("1006", "orderTaskStatus"));
        t.tap("确认送达");
        assertEquals("4", t.field("1006", "orderTaskStatus"));
        // submitType=1 marks the delivery as confirmed past the distance limit.
        assertTrue(t.lastRequest("POST /m/order/complete").contains("submitType=1"));
    }

    @Test
    public void deliveryBeforeLeavingTheStoreIsConfirmedWithTheServersCoordinate() throws Exception {
        // With 1006 not yet left, delivery asks for a plain confirmation even at the customer. The
        // request carries checkType=1 and the coordinate the server holds for that customer.
        t.order("1006").addProperty("leftStore", "0");
        t.open("待送达", 39.919900, 116.415200);
        t.tap("送达");
        assertNotNull(t.find("是否确认送达？"));
        assertEquals("3", t.field("1006", "orderTaskStatus"));
        t.tap("确认送达");
        assertEquals("4", t.field("1006", "orderTaskStatus"));
        String sent = t.lastRequest("POST /m/order/complete");
        assertTrue(sent, sent.contains("checkType=1") && sent.contains("coordinate=39.9199,116.4152"));
    }

    @Test
    public void problemReportWithAReasonReachesTheServer() throws Exception {
        t.open("待送达", STORE_LAT, STORE_LNG);
        t.tap("问题单");
        // The reason chosen here is stored as questionReasonType 1. isQuestion becomes 1, and the
        // card shows the under-review text.
        t.tap("无法联系到顾客");
        t.tap("提交");
        assertEquals("1", t.field("1006", "questionReasonType"));
        assertEquals("1", t.field("1006", "isQuestion"));
        assertEquals("提交问题单成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(t.find("问题单审核中......"));
    }

    @Test
    public void problemReportTheServerRefusesIsShown() throws Exception {
        t.open("待送达", STORE_LAT, STORE_LNG);
        t.tap("问题单");
        t.tap("无法联系到顾客");
        // The order is reassigned after the reason is chosen but before submit. The server then
        // answers 订单不存在, and isQuestion stays empty.
        t.order("1006").addProperty("driverImei", "860000000000002");
        t.tap("提交");
        assertEquals("订单不存在", alert());
        assertEquals("", t.field("1006", "isQuestion"));
    }

    @Test
    public void anOrderNearItsTimeRaisesTheOverdueNotification() throws Exception {
        // Clears the helper's cached static instance. Static fields outlive Robolectric's per-test
        // application, so without this the helper would be built for an earlier test's
        // application.
        ReflectionHelpers.setStaticField(NotificationUtilNew.class, "mNotificationUtil", null);
        // launch opens Home without choosing a page, so the order can be edited before 待送达 loads
        // it.
        t.launch(STORE_LAT, STORE_LNG);
        // Due in ten minutes and three seconds: the ten-minute reminder fires three seconds on.
        t.order("1006").addProperty("isAppointment", "1");
        // The due time is formatted as "yyyy-MM-dd HH:mm:ss", 10 × 60 × 1000 + 3000 ms from now.
        t.order("1006").addProperty("receiveTimeAppointment", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() + 10 * 60 * 1000 + 3000)));
        t.tap("待送达");
        NotificationManager nm = (NotificationManager) t.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 100 times at 100 ms, about ten seconds. The reminder is due in real time
        // about three seconds after the page loads, so the test waits with Thread.sleep and stops
        // once the notification exists.
        for (int i = 0; i < 100 && shadowOf(nm).getNotification(NotificationUtilNew.NOTIFICATION_TYPE_OVER_ORDER) == null; i++) {
            Thread.sleep(100);
        }
        // If nothing was posted in time, n is null and the next line fails on it.
        Notification n = shadowOf(nm).getNotification(NotificationUtilNew.NOTIFICATION_TYPE_OVER_ORDER);
        assertEquals("您的订单即将超时，请及时处理", n.extras.getString(Notification.EXTRA_TEXT));
    }
}
