/*
 * Drives the certificates screen end to end against a fresh fake server for each test: opening it
 * from the Me tab, reading the seeded certificates, replacing the ID card's front and back from
 * the camera or the gallery, and submitting. The camera is simulated in two parts: `cameraApp`
 * makes a capture handler resolvable, and the test writes the JPEG itself into the single file the
 * screen created before it delivers the result. One test holds the server's monitor while the
 * screen is destroyed, so the certificates' reply arrives only after the screen has closed.
 */
package com.elvirio.android.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.tongxingbida.com.xkpsdriver.R;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvirio.android.fragment.MeTab;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CertificatesUpdateActivityTest {
    /**
     * Started anew before each test and stopped after it, so the requests and state asserted on
     * belong to that test alone.
     */
    private FakeServer server;

    @Before
    public void setUp() {
        server = FakeServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The device has a camera app. */
    private static void cameraApp() {
        // Registers a handler for ACTION_IMAGE_CAPTURE with the shadow package manager, so a
        // lookup for a camera app finds one; the tests call it before the capture choice is made.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * A 40×30 JPEG; the tests later expect a shown bitmap width of 40, which means the picture
     * reached the ImageView at its own size.
     */
    private static byte[] photo() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        return os.toByteArray();
    }

    private static int shownWidth(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }

    /** Job 23: the certificates with their review state and expiry; a new ID photo from the camera goes up for review. */
    @Test
    public void showsAndUpdatesCertificates() throws Exception {
        cameraApp();
        Activity certs = MeTab.tap(MeTab.open(server), R.id.cv_me_update_idcard);
        // A dialog is already up when the screen opens, and its confirm button must be pressed
        // before the certificate fields are checked.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_sure).performClick();
        assertEquals("身份证件有效期：2035-06-30", text(certs, R.id.tv_idCard_end_time));
        assertEquals("健康证件有效期：2027-01-10", text(certs, R.id.tv_healthy_end_time));
        assertEquals("审核失败请重新上传", text(certs, R.id.tv_cu_healthy_card_status));
        assertEquals("京A12345", text(certs, R.id.et_license_plate_number));
        // The health certificate's picture is loaded from the server path under the driver's
        // upload folder, and the fake server records that fetch.
        assertTrue(server.requests().contains("GET /attachmentDirPic/upload/5001/health_1.jpg"));

        certs.findViewById(R.id.rl_cu_idCard_zhengmian).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the chooser starts the camera (item 1 opens the gallery, as the
        // pathless-gallery test shows).
        choose.getListView().performItemClick(null, 0, 0);
        Intent capture = shadowOf(certs).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes its picture where the screen asked, then returns.
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The screen made exactly one file in its pictures folder before starting the camera; the
        // test plays the camera by writing a JPEG into that file.
        File[] shots = certs.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, shots.length);
        try (OutputStream os = new FileOutputStream(shots[0])) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // The data intent is null, as it is from a camera given EXTRA_OUTPUT, so the screen has to
        // read the file it chose itself.
        shadowOf(certs).receiveResult(capture, Activity.RESULT_OK, null);
        Start.settle();
        assertNotNull(((ImageView) certs.findViewById(R.id.iv_cu_zhengmian_pic)).getDrawable());

        ((EditText) certs.findViewById(R.id.et_license_plate_number)).setText("京B54321");
        certs.findViewById(R.id.tv_cu_confirm).performClick();
        Start.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(certs.isFinishing());
        // The first stored certificate after submission: the replaced front side is status "1",
        // the back, which got no new photo, is "3", and the plate is the edited one.
        JsonObject saved = server.state().getAsJsonArray("certificates").get(0).getAsJsonObject();
        assertEquals("1", saved.get("idCardPositiveDriverStatus").getAsString());
        assertEquals("3", saved.get("idCardNegativeDriverStatus").getAsString());
        assertEquals("京B54321", saved.get("licensePlateNo").getAsString());
    }

    /** Leaving before the certificates arrive: their answer loads no image into the closed screen. */
    @Test
    public void leavingBeforeTheCertificatesArriveLoadsNothing() throws Exception {
        // The screen is built directly rather than through the Me tab, so the app is pointed at
        // this server by hand.
        Start.pointAt((TDApplication) RuntimeEnvironment.getApplication(), server);
        synchronized (server) {   // the server answers once the screen is gone
            // The whole lifecycle up to destroy runs while the monitor is held, so the reply can
            // only be handled by an already destroyed screen.
            Robolectric.buildActivity(CertificatesUpdateActivity.class).setup().pause().stop().destroy();
        }
        Start.settle();
        // No picture was requested, which shows that the late reply was not used to load the
        // health certificate image.
        assertFalse(server.requests().contains("GET /attachmentDirPic/upload/5001/health_1.jpg"));
    }

    /**
     * A gallery picture from a provider that gives no file path is shown and kept; so is the
     * camera's photo when the system recreated the screen while the camera was open.
     */
    @Test
    public void picturesArriveFromAPathlessGalleryAndAfterTheScreenWasRecreated() throws Exception {
        cameraApp();
        MeTab.open(server).findViewById(R.id.cv_me_update_idcard).performClick();
        // Keeps the controller of the screen that was just started, so it can be recreated before
        // the camera returns.
        ActivityController<? extends Activity> c = MeTab.nextController();
        Activity certs = c.get();

        Uri picked = Uri.parse("content://gallery.example/images/7");
        // The supplier builds a new stream on each call, so every time the screen opens the
        // content URI it reads the whole photo from the start; a content URI like this one has no
        // file path.
        shadowOf(certs.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(photo()));
        certs.findViewById(R.id.rl_cu_idCard_zhengmian).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(certs).getNextStartedActivityForResult().intent;
        shadowOf(certs).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // Checked before settling: the gallery picture is shown as soon as the result arrives.
        assertEquals(40, shownWidth(certs, R.id.iv_cu_zhengmian_pic));
        Start.settle();

        certs.findViewById(R.id.rl_cu_idCard_fanmian).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent capture = shadowOf(certs).getNextStartedActivityForResult().intent;
        // Recreates the screen while the camera is open; the new instance must still know which
        // file to read when the result comes in.
        certs = c.recreate().get();
        Start.settle();
        File[] shots = certs.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        try (OutputStream os = new FileOutputStream(shots[0])) {
            os.write(photo());
        }
        // The result goes to the recreated instance, using the capture intent that the old
        // instance started.
        shadowOf(certs).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(40, shownWidth(certs, R.id.iv_cu_fanmian_pic));
    }
}
