package com.elvirio.android.fragment.order;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.ImageView;

import com.baidu.location.LocationClient;
import com.elvirio.android.activity.HomeActivity;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.service.SendingLocationService;
import com.elvirio.android.start.Start;
import com.elvirio.android.xkpsdriver.TDApplication;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order tab's second page (待取餐): arrive, pick up, meal code, transfer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class WaitArriveStoreFragmentTest {
    private FakeServer server;
    private TDApplication app;
    private HomeActivity home;

    @Before
    public void setUp() {
        server = FakeServer.start();
        app = (TDApplication) RuntimeEnvironment.getApplication();
        Start.pointAt(app, server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Home with the device at lat,lng, on the 待取餐 tab. */
    private void open(double lat, double lng) throws Exception {
        LocationClient.setTestLocation(lat, lng);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Start.settle();
        Start.runServices(app);
        tap("待取餐");
    }

    private void tap(String key) throws Exception {
        View v = Start.find(Start.top(home), key);
        assertNotNull("no view " + key, v);
        Start.click(v);
        Start.settle();
        Start.runServices(app);
        Start.settle();
    }

    private JsonObject order(String id) {
        return server.state().getAsJsonArray("orders").asList().stream()
                .map(e -> e.getAsJsonObject()).filter(o -> id.equals(o.get("orderId").getAsString())).findFirst().get();
    }

    private int status(String id) {
        return order(id).get("orderTaskStatus").getAsInt();
    }

    @Test
    public void arriveThenPickUpMovesTheOrdersOnToTheThirdTab() throws Exception {
        open(39.915119, 116.403963);
        tap("到店");
        assertEquals(2, status("1004"));
        tap("取餐");
        assertEquals(3, status("1004"));
        tap("取餐");
        assertEquals(3, status("1005"));
        assertEquals("取餐成功", ShadowToast.getTextOfLatestToast());
        // The emptied page hands over to the third one, which lists the picked-up orders.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vp_order)).getCurrentItem());
        assertNotNull(Start.find(Start.top(home), "北京市东城区崇文门外大街11号"));
        assertNotNull(Start.find(Start.top(home), "北京市东城区北新桥12号"));
    }

    @Test
    public void farPickUpWarnsAndTheForcedOneGoesThrough() throws Exception {
        open(39.930000, 116.430000);
        tap("取餐");
        String warning = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(warning, warning.startsWith("距离门店2769米"));
        assertEquals(2, status("1005"));
        // Refreshing the location restarts the location service.
        tap("刷新位置");
        assertEquals(SendingLocationService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        tap("取餐");
        tap("确认取餐");
        assertEquals(3, status("1005"));
        assertTrue(server.requests().stream().anyMatch(q -> q.startsWith("POST /m/order/start|")
                && q.contains("submitType=1") && q.contains("distance=2769")));
    }

    @Test
    public void mealCodeShowsTheCodeTheServerHolds() throws Exception {
        open(39.915119, 116.403963);
        tap("iv_noi_qc_code");
        View dialog = Start.top(home);
        assertNotNull(Start.find(dialog, "取餐码:QC1005A8"));
        assertNotNull(Start.find(dialog, "取餐坐标:A-08"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_qc_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("QC1005A8", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
    }

    @Test
    public void transferMovesTheOrderToTheOtherDriver() throws Exception {
        open(39.915119, 116.403963);
        tap("转单");
        tap("李娜");
        tap("确认转单");
        assertEquals("860000000000002", order("1004").get("driverImei").getAsString());
        assertEquals("转单成功", ShadowToast.getTextOfLatestToast());
        assertNull(Start.find(Start.top(home), "北京市东城区崇文门外大街11号"));
    }
}
