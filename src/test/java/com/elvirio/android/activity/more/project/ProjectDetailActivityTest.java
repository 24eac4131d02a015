/*
 * Robolectric tests of the project-answer screen, reached through the Me tab's project list and
 * the 门店巡检 project. The first test checks that a required answer left empty blocks saving and
 * sends no request. It then checks that a filled answer is posted with exact JSON and lands in the
 * server's projectAnswers. The second test feeds a picked document through the content resolver
 * and checks that the server stores the upload and records its path as the answer. The h1600dp
 * qualifier makes the screen tall enough that every question row is laid out as a RecyclerView
 * child.
 */
package com.elvirio.android.activity.more.project;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;
import com.elvirio.android.xkpsdriver.TDApplication;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import static com.elvirio.android.activity.more.MeTaps.fromMe;
import static com.elvirio.android.activity.more.MeTaps.open;
import static com.elvirio.android.activity.more.MeTaps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ProjectDetailActivityTest {
    private FakeServer server;
    /**
     * setUp gets the application and points it at this test's server before any screen opens.
     */
    private TDApplication app;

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

    /** 项目列表 → 门店巡检: the list and the project's questions with the driver's answers. */
    private Activity openInspection() throws Exception {
        Activity list = fromMe(app, R.id.ll_me_project_list);
        assertTrue(list instanceof ProjectListActivity);
        ListView projects = list.findViewById(R.id.lv_pl_data);
        // Texts are joined with "|". The first project is 门店巡检 and is required (必填); the second is
        // 健康申报.
        assertEquals("门店巡检|必填|填写|健康申报|填写|", texts(projects));
        // Clicks the check button in child 0 of the list, which is the 门店巡检 row.
        projects.getChildAt(0).findViewById(R.id.btn_pli_check).performClick();
        Activity detail = open(app);
        String shown = texts(detail.getWindow().getDecorView());
        // The whole text is passed as the message, so a failure prints what the screen actually
        // shows. The store number C1-001 is filled in before the driver types anything.
        assertTrue(shown, shown.startsWith("门店巡检|保存|*|巡检备注:|问题数量:|巡检报告:|等待上传|门店编号:|C1-001|"));
        return detail;
    }

    private static View row(Activity detail, int position) {
        // Child index stands in for row position; this holds only because the tall screen lays out
        // every row and nothing has scrolled.
        return ((RecyclerView) detail.findViewById(R.id.rlv_pda_data)).getChildAt(position);
    }

    /**
     * Returns detailValue of the first stored answer for that detail id, or null when none exists.
     */
    private String answer(String detailTid) {
        for (com.google.gson.JsonElement e : server.state().getAsJsonArray("projectAnswers")) {
            JsonObject a = e.getAsJsonObject();
            if (detailTid.equals(a.get("detailTid").getAsString())) return a.get("detailValue").getAsString();
        }
        return null;
    }

    /** Job 30: a required answer left empty blocks 保存; once filled, the answers reach the server. */
    @Test
    public void submissionNeedsTheRequiredAnswerAndReachesTheServer() throws Exception {
        Activity detail = openInspection();
        // Clearing the request log first lets the next check prove that the blocked save sent
        // nothing.
        server.requests().clear();
        // tv_top_fun_name is the 保存 action in the top bar.
        detail.findViewById(R.id.tv_top_fun_name).performClick();
        Start.settle();
        assertEquals("请输入必填项", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().isEmpty());

        ((EditText) row(detail, 0).findViewById(R.id.et_pdi_input)).setText("地面湿滑");
        detail.findViewById(R.id.tv_top_fun_name).performClick();
        Start.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A successful save closes the screen.
        assertTrue(detail.isFinishing());
        // The posted body holds only answered details: d11 with the typed text and d14 with the
        // prefilled store number.
        assertEquals("POST /m/project/info|{\"imei\":\"860000000000001\",\"projectTid\":\"p1\",\"details\":"
                + "[{\"detailTid\":\"d11\",\"detailValue\":\"地面湿滑\"},{\"detailTid\":\"d14\",\"detailValue\":\"C1-001\"}]}",
                server.requests().get(0));
        assertEquals("地面湿滑", answer("d11"));
    }

    /** Job 30: a file picked for a file question is uploaded to the upload host, which stores it. */
    @Test
    public void pickedFileIsUploadedAndStored() throws Exception {
        Activity detail = openInspection();
        Uri picked = Uri.parse("content://com.example.documents/report.txt");
        // Reading the URI returns the UTF-8 bytes of 巡检正常, which the server later stores as the
        // content.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked,
                () -> new ByteArrayInputStream("巡检正常".getBytes(StandardCharsets.UTF_8)));
        // Row 2 is the file question, d13.
        row(detail, 2).findViewById(R.id.iv_pdi_upload).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        // The picker's result is handed straight to the screen, with the URI set as its data.
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Start.settle();

        JsonObject stored = server.state().getAsJsonArray("projectUploads").get(0).getAsJsonObject();
        assertEquals("d13", stored.get("detailTid").getAsString());
        assertEquals("860000000000001", stored.get("imei").getAsString());
        assertEquals("report.txt", stored.get("fileName").getAsString());
        assertEquals("巡检正常", stored.get("content").getAsString());
        // The answer becomes the stored path, made of project, the IMEI, the detail id and the
        // file name.
        assertEquals("project/860000000000001/d13/report.txt", answer("d13"));
        // Unlike 保存, an upload leaves the screen open.
        assertFalse(detail.isFinishing());
    }
}
