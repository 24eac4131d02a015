package com.elvirio.android.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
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
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CertificatesUpdateActivityTest {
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

    /** Job 23: the certificates with their review state and expiry; a new ID photo from the camera goes up for review. */
    @Test
    public void showsAndUpdatesCertificates() throws Exception {
        // The device has a camera app.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registers an activity for ACTION_IMAGE_CAPTURE so that resolving the capture intent
        // finds a match and the screen can start it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        Activity certs = MeTab.tap(MeTab.open(server), R.id.cv_me_update_idcard);
        // Opening from the Me tab shows a dialog first; its sure button is pressed before any
        // certificate field is read.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_sure).performClick();
        assertEquals("身份证件有效期：2035-06-30", text(certs, R.id.tv_idCard_end_time));
        assertEquals("健康证件有效期：2027-01-10", text(certs, R.id.tv_healthy_end_time));
        assertEquals("审核失败请重新上传", text(certs, R.id.tv_cu_healthy_card_status));
        assertEquals("京A12345", text(certs, R.id.et_license_plate_number));
        // The health card photo is fetched from the fake server by this path. The request log
        // shows that it was asked for, not that it was drawn.
        assertTrue(server.requests().contains("GET /attachmentDirPic/upload/5001/health_1.jpg"));

        certs.findViewById(R.id.rl_cu_idCard_zhengmian).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the chooser is the camera entry, so the next activity started for a result
        // must be the capture intent.
        choose.getListView().performItemClick(null, 0, 0);
        Intent capture = shadowOf(certs).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes its picture where the screen asked, then returns.
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The screen creates its output file before starting the camera, so exactly one file
        // exists here. Writing a JPEG into it plays the camera's part.
        File[] shots = certs.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, shots.length);
        try (OutputStream os = new FileOutputStream(shots[0])) {
            // Any decodable image will do. The only check on it is that the preview gets a
            // drawable.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // The result data is null, so the screen has to find the picture through the output
        // location it put in the intent.
        shadowOf(certs).receiveResult(capture, Activity.RESULT_OK, null);
        Start.settle();
        assertNotNull(((ImageView) certs.findViewById(R.id.iv_cu_zhengmian_pic)).getDrawable());

        ((EditText) certs.findViewById(R.id.et_license_plate_number)).setText("京B54321");
        certs.findViewById(R.id.tv_cu_confirm).performClick();
        Start.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(certs.isFinishing());
        // Only the front ID photo was replaced: it goes to "1", while the back, which was not
        // uploaded again, is expected at "3".
        JsonObject saved = server.state().getAsJsonArray("certificates").get(0).getAsJsonObject();
        assertEquals("1", saved.get("idCardPositiveDriverStatus").getAsString());
        assertEquals("3", saved.get("idCardNegativeDriverStatus").getAsString());
        assertEquals("京B54321", saved.get("licensePlateNo").getAsString());
    }
}
