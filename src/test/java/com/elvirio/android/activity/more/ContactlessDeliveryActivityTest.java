/*
 * Runs the contactless flow end to end. On the order tabs a problem report is chosen and
 * submitted, and the intent the home screen started is replayed to build the delivery screen. A
 * fake camera then answers the capture request with a photo, and the submit is checked on the
 * server's order 1006. The OrderTabs helper holds the server, application and home screen that the
 * test drives, and tearDown stops its server.
 */
package com.elvirio.android.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.elvirio.android.fragment.order.OrderTabs;
import com.elvirio.android.start.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contactless delivery (problem reason 12) from the 待送达 page: the photo goes to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ContactlessDeliveryActivityTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own helper and
     * server.
     */
    private final OrderTabs t = new OrderTabs();

    @After
    public void tearDown() {
        t.server.stop();
    }

    @Test
    public void contactlessDeliveryPostsItsPhoto() throws Exception {
        t.open("待送达", 39.919900, 116.415200);
        t.tap("问题单");
        t.tap("骑手无接触配送");
        t.tap("提交");
        // Submitting on the home screen starts the delivery screen, and its reasonValue extra must
        // be '12'.
        Intent started = shadowOf(t.home).getNextStartedActivity();
        assertEquals("12", started.getStringExtra("reasonValue"));
        t.home = null;
        // Robolectric only records started activities, so the intent is replayed here to build the
        // delivery screen.
        Activity screen = Robolectric.buildActivity(ContactlessDeliveryActivity.class, started).setup().get();
        Start.settle();
        tap(screen, "我知道了");

        // The device's camera app answers the capture intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        // Registering a resolver for ACTION_IMAGE_CAPTURE lets the package manager shadow report a
        // camera app for that intent.
        shadowOf(t.app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        tap(screen, "上传送餐图片");
        tap(screen, "拍照");
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        // The capture intent carries an EXTRA_OUTPUT uri. The test plays the camera by writing a
        // 64x48 JPEG to that uri and then returning RESULT_OK with no data, as a camera does when
        // it is given an output uri.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        try (OutputStream out = t.app.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);

        tap(screen, "已与顾客电话沟通，同意无接触配送");
        tap(screen, "提交");
        assertEquals("12", t.field("1006", "questionReasonType"));
        // The posted questionImg must be Base64 that decodes to an image 64 pixels wide, which
        // matches the bitmap that was written.
        byte[] posted = Base64.decode(t.field("1006", "questionImg"), Base64.DEFAULT);
        Bitmap sent = BitmapFactory.decodeByteArray(posted, 0, posted.length);
        assertNotNull(sent);
        assertEquals(64, sent.getWidth());
        assertTrue(screen.isFinishing());
    }

    /**
     * Finds the view matching key in the screen's top window, clicks it and settles.
     */
    private static void tap(Activity screen, String key) throws Exception {
        Start.click(Start.find(Start.top(screen), key));
        Start.settle();
    }
}
