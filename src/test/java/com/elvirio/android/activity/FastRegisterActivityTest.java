/*
 * Robolectric tests that drive the fast-registration activity through its three steps against a
 * FakeServer started per test. register() types details, picks the single store match, fakes four
 * camera photos by writing small JPEG files where the capture intent asks, and then submits. The
 * tests check the toast and the driver record stored on the server: a full registration becomes a
 * pending driver, and an empty name is rejected by the server.
 */
package com.elvirio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FastRegisterActivityTest {
    private FakeServer server;
    private TDApplication app;

    @Before
    public void setUp() {
        // A new server for each test, handed with the application to Start.pointAt, so tests share
        // no records.
        server = FakeServer.start();
        app = (TDApplication) RuntimeEnvironment.getApplication();
        Start.pointAt(app, server);
    }

    @After
    public void tearDown() {
        // Stops the server after each test, pass or fail.
        server.stop();
    }

    /**
     * Cast to EditText; a view of another type fails the test with a ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills the three steps through the screen's views (photos come back from the camera) and submits. */
    private FastRegisterActivity register(String name) throws Exception {
        FastRegisterActivity a = Robolectric.buildActivity(FastRegisterActivity.class,
                new Intent(app, FastRegisterActivity.class)).setup().get();
        type(a, R.id.et_name, name);
        type(a, R.id.et_phone, "13900009999");
        ((Spinner) a.findViewById(R.id.sp_account_type)).setSelection(1);
        type(a, R.id.et_belong_customer_, "东单");
        // Start.settle is called after each action whose results the following assertions read.
        Start.settle();
        ListView stores = a.findViewById(R.id.lv_customer_info);
        // The customer text must match exactly one store; the click below picks it and fills the
        // work place.
        assertEquals(1, stores.getAdapter().getCount());
        stores.performItemClick(null, 0, 0);
        Start.settle();
        assertEquals("北京市", ((TextView) a.findViewById(R.id.tv_work_palce)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.rl_customer_info).getVisibility());

        // The first next click moves from basic details to the identity photos section.
        a.findViewById(R.id.btn_next).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.sv_identity_attestation).getVisibility());
        ShadowActivity camera = shadowOf(a);
        for (int id : new int[]{R.id.iv_idcard_positive, R.id.iv_idcard_negative,
                R.id.iv_heathcard_positive, R.id.iv_heathcard_negative}) {
            a.findViewById(id).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // 拍照
            Intent shot = camera.getNextStartedActivityForResult().intent;
            // The activity names the file path in EXTRA_OUTPUT; a 40x30 JPEG is written there so a
            // real image exists when the result arrives.
            File out = new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            out.getParentFile().mkdirs();
            try (FileOutputStream f = new FileOutputStream(out)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
            }
            // RESULT_OK with null data, since the photo is read from the file, not the intent.
            camera.receiveResult(shot, Activity.RESULT_OK, null);
        }

        // The second next click opens the last step for contact, ID and bank details.
        a.findViewById(R.id.btn_next).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_complete_data).getVisibility());
        type(a, R.id.et_emergentUserName, "李父");
        type(a, R.id.et_emergentUserPhone, "13900008888");
        type(a, R.id.et_idcard_number, "110101199501011234");
        type(a, R.id.et_bankcard_number, "6222020200998877");
        a.findViewById(R.id.btn_next).performClick(); // 提交注册
        Start.settle();
        return a;
    }

    /**
     * Finds the stored driver by the phone typed in register(); null means nothing was saved.
     */
    private JsonObject registered() {
        for (com.google.gson.JsonElement e : server.array("drivers")) {
            if ("13900009999".equals(e.getAsJsonObject().get("cellPhone").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void threeStepsWithStoreAndPhotosRegisterThePendingDriver() throws Exception {
        register("李明");

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject d = registered();
        assertEquals("李明", d.get("name").getAsString());
        // These values come from the store picked in register(), not from typed fields.
        assertEquals("c2", d.get("customerId").getAsString());
        assertEquals("co1", d.get("companyId").getAsString());
        assertEquals("0", d.get("residenceType").getAsString()); // 农村户口
        assertEquals("6222020200998877", d.get("bankCardNumber").getAsString());
        for (String photo : new String[]{"idCardPositive", "idCardNegative", "heathCardPositive", "heathCardNegative"}) {
            // The photo name is the failure message, so a missing upload names its field.
            assertFalse(photo, d.get(photo).getAsString().isEmpty());
        }
        assertEquals("pending", d.get("registerStatus").getAsString());
    }

    /**
     * The request is still sent with an empty name; the server refuses it, its message shows as
     * the toast, and no driver is stored.
     */
    @Test
    public void emptyNameIsRefusedWithTheServersMessage() throws Exception {
        register("");

        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().toString().contains("/m/setting/regist"));
        assertEquals(null, registered());
    }
}
