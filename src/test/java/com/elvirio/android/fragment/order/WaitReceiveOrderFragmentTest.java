/*
 * Tests the order tab's first page, the list of offers for this driver to accept. Each test starts
 * a server, points the app at it, builds Home, and reads the RecyclerView's cards by the customer
 * address they show. Accepting, an order another driver took first, route planning and calling a
 * customer are checked against the server's stored orders and call history, and against toasts,
 * broadcasts and started intents. home, cards and card are public and static, so they work outside
 * this class.
 */
package com.elvirio.android.fragment.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.elvirio.android.activity.HomeActivity;
import com.elvirio.android.activity.order.RouteActivity;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;
import com.elvirio.android.xkpsdriver.TDApplication;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WaitReceiveOrderFragmentTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so no test sees another's orders.
     */
    private FakeServer server;
    private TDApplication app;

    @Before
    public void setUp() {
        server = FakeServer.start();
        app = (TDApplication) RuntimeEnvironment.getApplication();
        // The app must point at this server before any activity is built, or Home's first requests
        // would go elsewhere.
        Start.pointAt(app, server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Home, whose order tab's first page loads the offers. */
    public static HomeActivity home() throws InterruptedException {
        // settle after setup lets the offer request's reply arrive before any card is read.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Start.settle();
        return home;
    }

    /**
     * The list's cards, laid out at a fixed size so every row binds (the list's own height comes
     * from the order tab's layout, which is not this page's).
     */
    public static List<View> cards(Activity home) {
        RecyclerView list = home.findViewById(R.id.rlv_wait_receive);
        // Measures and lays out the list at 480 by 8000 pixels, so RecyclerView attaches a view
        // for each row that fits. Rows beyond that height would not be attached and so not
        // counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        List<View> cards = new ArrayList<>();
        // getChildCount counts attached row views, not adapter items. An empty list gives an empty
        // result.
        for (int i = 0; i < list.getChildCount(); i++) {
            cards.add(list.getChildAt(i));
        }
        return cards;
    }

    public static View card(Activity home, String address) {
        for (View c : cards(home)) {
            // The first card whose end address matches wins. With no match the test fails with an
            // AssertionError.
            if (address.equals(text(c, R.id.tv_noi_order_end_address))) {
                return c;
            }
        }
        throw new AssertionError("no card for " + address);
    }

    static String text(View v, int id) {
        // The id must be on a TextView inside v; otherwise the cast or the null lookup throws.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private JsonObject order(String id) {
        // findFirst().get() throws NoSuchElementException when no stored order has the id.
        return server.state().getAsJsonArray("orders").asList().stream().map(e -> e.getAsJsonObject())
                .filter(o -> id.equals(o.get("orderId").getAsString())).findFirst().get();
    }

    private List<String> addresses(Activity home) {
        List<String> out = new ArrayList<>();
        for (View c : cards(home)) {
            out.add(text(c, R.id.tv_noi_order_end_address));
        }
        return out;
    }

    @Test
    public void homeListsThisDriversOffersAndAcceptingMovesThemOn() throws Exception {
        HomeActivity home = home();
        // 1001, 1002 (pushed) and 1003 (a question order of its own); not 2001, offered to driver 2 only.
        assertEquals(List.of("北京市东城区东四十条5号", "北京市东城区朝阳门内大街8号", "北京市东城区金宝街9号"), addresses(home));
        View first = card(home, "北京市东城区东四十条5号");
        // The card shows the straight-line distance, here 1800 metres.
        assertEquals("直线1800米", text(first, R.id.tv_noi_order_distance));

        // The urge tag shows the times the customer urged the order.
        first.findViewById(R.id.tv_noi_order_urge_type).performClick();
        Start.settle();
        AlertDialog urges = ShadowAlertDialog.getLatestAlertDialog();
        // Index 1 is the dialog's second item, the first urge time. The first item is not checked.
        assertEquals("催单时间:2025-01-01 11:35:00", shadowOf(urges).getItems()[1].toString());

        first.findViewById(R.id.btn_noi_set_order).performClick();
        Start.settle();
        // After accepting, the server holds 1001 at status 1 with this driver's IMEI.
        assertEquals(1, order("1001").get("orderTaskStatus").getAsInt());
        assertEquals(Start.DRIVER_IMEI, order("1001").get("driverImei").getAsString());
        assertEquals("接收订单成功", ShadowToast.getTextOfLatestToast());
        assertFalse(addresses(home).contains("北京市东城区东四十条5号"));
        // Accepting broadcasts autorefresh_wasf. The shadow keeps every broadcast sent, so any
        // match counts.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "autorefresh_wasf".equals(i.getAction())));

        // With nothing left to accept the order tab moves on to 待取餐 and tells it to refresh.
        for (String address : List.of("北京市东城区朝阳门内大街8号", "北京市东城区金宝街9号")) {
            // Each card is looked up again on every pass, because each accept removes a row and
            // re-lays out the list.
            card(home, address).findViewById(R.id.btn_noi_set_order).performClick();
            Start.settle();
        }
        assertEquals(0, cards(home).size());
        // Item 1 of the pager is the second page, 待取餐.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_order)).getCurrentItem());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "refresh_wasf".equals(i.getAction())));
    }

    @Test
    public void anOrderAnotherDriverAcceptedFirstIsRefusedWithTheServersMessage() throws Exception {
        HomeActivity home = home();
        // The button is taken while 1001's card is still listed, before the server changes.
        View accept = card(home, "北京市东城区东四十条5号").findViewById(R.id.btn_noi_set_order);
        // Driver 2, to whom 1001 is offered too, accepts it from its own phone first.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "m/neworder/receive").openConnection();
        // setDoOutput makes this a POST. getResponseCode sends the form body and waits for the
        // server's reply.
        c.setDoOutput(true);
        c.getOutputStream().write("imei=860000000000002&orderId=1001".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        accept.performClick();
        Start.settle();
        // The refusal shows the server's message, 1001 keeps the other driver, and the list drops
        // 1001 anyway.
        assertEquals("该订单已被其他司机接走", ShadowToast.getTextOfLatestToast());
        assertEquals("860000000000002", order("1001").get("driverImei").getAsString());
        assertEquals(List.of("北京市东城区朝阳门内大街8号", "北京市东城区金宝街9号"), addresses(home));
    }

    @Test
    public void theNavigationButtonPlansTheRouteFromStoreToCustomer() throws Exception {
        HomeActivity home = home();
        card(home, "北京市东城区东四十条5号").findViewById(R.id.ll_noi_order_navigication).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Robolectric does not launch started activities, so RouteActivity is built by hand from
        // the intent the navigation click started.
        RouteActivity route = Robolectric.buildActivity(RouteActivity.class, started).setup().get();
        Start.settle();
        assertEquals("起点： 示例餐厅(王府井店)", text(route.getWindow().getDecorView(), R.id.tv_new_start));
        List<String> points = new ArrayList<>();
        // Each overlay is cast to Marker and written as "lat,lng" through double-to-string
        // concatenation, in the map's overlay order.
        for (Overlay o : ((MapView) route.findViewById(R.id.map_route_map)).getMap().getOverlays()) {
            points.add(((Marker) o).getPosition().latitude + "," + ((Marker) o).getPosition().longitude);
        }
        // The planned route's start (store) and end (customer), then the driver's other orders (1004-1006, 1009).
        assertEquals(List.of("39.915119,116.403963", "39.9325,116.4401",
                "39.9012,116.4233", "39.9466,116.4237", "39.9199,116.4152", "39.9401,116.4338"), points);
    }

    @Test
    public void callingTheCustomerIsLogged() throws Exception {
        HomeActivity home = home();
        card(home, "北京市东城区东四十条5号").findViewById(R.id.ll_noi_order_phone).performClick();
        // The call prompt is a custom Dialog, so its message is read from tv_dialog_message rather
        // than through ShadowAlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要拨打13900000011?", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        dialog.findViewById(R.id.ll_dialog_sure).performClick();
        Start.settle();
        // ACTION_DIAL opens the dialer with the number; the call is logged on the server as well.
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
        // The first call-history entry records this driver's IMEI and order 1001.
        JsonObject call = server.state().getAsJsonArray("callHistory").get(0).getAsJsonObject();
        assertEquals(Start.DRIVER_IMEI, call.get("imei").getAsString());
        assertEquals("1001", call.get("orderId").getAsString());
    }
}
