/*
 * Drives the order tab's second page through OrderTabs. Each test opens Home with the device's fix
 * at a given coordinate and taps views by their text or id name, on the dialog on top if there is
 * one. It then checks the order records the test server holds, its request log, the latest toast
 * or dialog, and what the page lists. Each test gets its own OrderTabs and server, and the server
 * is stopped after every test.
 */
package com.elvirio.android.fragment.order;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.ImageView;

import com.elvirio.android.service.SendingLocationService;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
    /**
     * Built as the test instance is created, before any test method runs. JUnit creates one
     * instance per test, so each test starts its own server and points the app at it.
     */
    private final OrderTabs t = new OrderTabs();

    @After
    public void tearDown() {
        t.server.stop();
    }

    @Test
    public void arriveThenPickUpMovesTheOrdersOnToTheThirdTab() throws Exception {
        // This fix is the store's own coordinate, as the route test's first marker shows, so
        // arriving and picking up raise no distance warning.
        t.open("待取餐", 39.915119, 116.403963);
        // 到店 moves 1004 to status 2. Each 取餐 tap takes the first matching button on the page,
        // which after the first pick-up belongs to 1005.
        t.tap("到店");
        assertEquals("2", t.field("1004", "orderTaskStatus"));
        t.tap("取餐");
        assertEquals("3", t.field("1004", "orderTaskStatus"));
        t.tap("取餐");
        assertEquals("3", t.field("1005", "orderTaskStatus"));
        assertEquals("取餐成功", ShadowToast.getTextOfLatestToast());
        // The emptied page hands over to the third one, which lists the picked-up orders.
        assertEquals(2, ((ViewPager) t.home.findViewById(R.id.vp_order)).getCurrentItem());
        assertNotNull(t.find("北京市东城区崇文门外大街11号"));
        assertNotNull(t.find("北京市东城区北新桥12号"));
    }

    @Test
    public void farPickUpWarnsAndTheForcedOneGoesThrough() throws Exception {
        // This fix is about 2769 metres from the store, so 取餐 opens a warning dialog and 1005
        // stays at status 2.
        t.open("待取餐", 39.930000, 116.430000);
        t.tap("取餐");
        String warning = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(warning, warning.startsWith("距离门店2769米"));
        assertEquals("2", t.field("1005", "orderTaskStatus"));
        // Refreshing the location restarts the location service.
        t.tap("刷新位置");
        // getNextStoppedService pops the shadow's queue of stopped services. The stop half of the
        // restart is the record read here.
        assertEquals(SendingLocationService.class.getName(),
                shadowOf(t.app).getNextStoppedService().getComponent().getClassName());
        t.tap("取餐");
        // 确认取餐 forces the pick-up. The request then carries submitType=1 and the measured
        // distance, as the last assertion checks.
        t.tap("确认取餐");
        assertEquals("3", t.field("1005", "orderTaskStatus"));
        assertEquals("1", t.field("1004", "orderTaskStatus"));
        // lastRequest keeps the last log entry whose prefix is the method and path followed by "|"
        // or "?". A longer path with the same start does not match. It returns null when nothing
        // matched, and contains would then throw.
        String sent = t.lastRequest("POST /m/order/start");
        assertTrue(sent, sent.contains("orderId=1005") && sent.contains("submitType=1") && sent.contains("distance=2769"));
    }

    @Test
    public void mealCodeShowsTheCodeTheServerHolds() throws Exception {
        t.open("待取餐", 39.915119, 116.403963);
        // The meal-code icon shows no text, so it is found by its id name.
        t.tap("iv_noi_qc_code");
        assertNotNull(t.find("取餐码:QC1005A8"));
        assertNotNull(t.find("取餐坐标:A-08"));
        View qrView = t.find("iv_qc_code");
        // The QR bitmap is decoded back with ZXing, so the test checks the encoded content and not
        // just that an image exists. getPixels fills ARGB ints row by row, with the width as the
        // stride.
        Bitmap qr = ((BitmapDrawable) ((ImageView) qrView).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("QC1005A8", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
    }

    @Test
    public void transferMovesTheOrderToTheOtherDriver() throws Exception {
        t.open("待取餐", 39.915119, 116.403963);
        t.tap("转单");
        // Chooses the other driver by the name the list shows. The server then records that
        // driver's IMEI on 1004.
        t.tap("李娜");
        t.tap("确认转单");
        assertEquals("860000000000002", t.field("1004", "driverImei"));
        assertEquals("转单成功", ShadowToast.getTextOfLatestToast());
        // After the transfer, 1004's address is gone from the page.
        assertNull(t.find("北京市东城区崇文门外大街11号"));
    }

    @Test
    public void undirectedTransferOffersTheOrderToTheStoresOtherDrivers() throws Exception {
        t.open("待取餐", 39.915119, 116.403963);
        t.tap("转单");
        t.tap("不定向转单");
        t.tap("确认转单");
        // An undirected transfer puts 1004 back to status 0 with an empty driver. It offers the
        // order to the store's other driver, and offeredTo is compared as its JSON text.
        assertEquals("0", t.field("1004", "orderTaskStatus"));
        assertEquals("", t.field("1004", "driverImei"));
        assertEquals("[\"860000000000002\"]", t.order("1004").get("offeredTo").toString());
    }
}
