/*
 * Robolectric test of two Me-tab screens: the help center and the feedback form. The help center
 * loads its help page in a WebView, and a question typed into its dialog is stored as a feedback.
 * The feedback form takes a type and a picture from a faked gallery. It is refused while the text
 * is empty and accepted once text is typed, then it closes. All checks read the toasts and the
 * fake server's feedbacks array, which the two submits fill at indexes 0 and 1.
 */
package com.elvirio.android.activity.more.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.tongxingbida.com.xkpsdriver.R;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elvirio.android.activity.HomeActivity;
import com.elvirio.android.activity.more.helpcenter.HelpCenterActivity;
import com.elvirio.android.fragment.MeTab;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private FakeServer server;

    @Before
    public void setUp() {
        server = FakeServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the i-th stored feedback. The array fills in submit order, so the question is at
     * index 0 and the form's feedback at index 1.
     */
    private JsonObject feedback(int i) {
        return server.state().getAsJsonArray("feedbacks").get(i).getAsJsonObject();
    }

    /** Job 32: 帮助中心 shows the help page and takes a question; 意见反馈 sends a typed feedback with a picture. */
    @Test
    public void asksAQuestionAndSendsFeedbackWithAPicture() throws Exception {
        HomeActivity home = MeTab.open(server);
        Activity help = MeTab.tap(home, R.id.ll_me_help_center);
        // The WebView's last loaded URL must equal the HELP constant.
        assertEquals(HelpCenterActivity.HELP, shadowOf((WebView) help.findViewById(R.id.wv_help_content)).getLastLoadedUrl());
        help.findViewById(R.id.ll_help_confirm).performClick();
        // The question dialog's view is the EditText itself, so it is cast directly.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("电动车电池不够用怎么办");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("电动车电池不够用怎么办", feedback(0).get("contentFeedback").getAsString());
        // The stored question carries driverId 5001 for the signed-in driver.
        assertEquals("5001", feedback(0).get("driverId").getAsString());

        home.findViewById(R.id.ll_feedback).performClick();
        // A controller is kept, not just the activity, so the test can pause, stop, restart and
        // resume it around the gallery result.
        ActivityController<? extends Activity> c = MeTab.nextController();
        Activity screen = c.get();
        screen.findViewById(R.id.ll_feedback_type).performClick();
        // Confirming without moving the picker keeps the first type, 用户体验方面, which is stored as
        // feedbackType 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_smss_confirm).performClick();
        assertEquals("用户体验方面", ((TextView) screen.findViewById(R.id.tv_feedback_type)).getText().toString());

        // The gallery app hands back a picture it keeps as a file.
        GridView grid = screen.findViewById(R.id.gridView1);
        // The first grid cell starts the picture picker.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 60×40 JPEG is written to the cache directory so the screen has a file to decode.
        File photo = new File(screen.getCacheDir(), "IMG_0001.jpg");
        try (OutputStream os = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        Uri picked = Uri.parse("content://com.example.gallery/images/1");
        // The resolver answers a query on the picked URI with one row, whose DATA column holds the
        // file's path.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        row.setResults(new Object[][]{{photo.getAbsolutePath()}});
        shadowOf(screen.getContentResolver()).setCursor(picked, row);
        // The activity is stopped before the result arrives and restarted after it, the same order
        // as returning from the gallery.
        c.pause().stop();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        c.restart().resume();
        // After one picture the counter reads (1/6), and the grid holds two cells.
        assertEquals("(1/6)", ((TextView) screen.findViewById(R.id.tv_image_count)).getText().toString());
        assertEquals(2, grid.getAdapter().getCount());

        // The server refuses an empty feedback; the screen stays for another try.
        screen.findViewById(R.id.cd_submit).performClick();
        Start.settle();
        // This refusal comes back from the server, and the screen stays open so the driver can try
        // again.
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.feedback)).setText("接单页面希望显示距离");
        screen.findViewById(R.id.cd_submit).performClick();
        Start.settle();
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // A successful submit shows the thanks toast and closes the screen.
        assertTrue(screen.isFinishing());
        assertEquals("1", feedback(1).get("feedbackType").getAsString());
        // The stored feedback lists one image size, one for each attached picture.
        assertEquals(1, feedback(1).getAsJsonArray("imageSizes").size());
    }
}
