/*
 * Exercises the equipment application screen, reached from the Me tab's equipment card through
 * MeTaps. A warehouse is picked from a dialog, materials are found by typing in the search box and
 * picked from the result list, quantities are typed into the chosen rows, and confirm submits.
 * Assertions read the last entry of the server's materialNotes array. The first test also
 * refreshes the apply tab to see the new note listed there. Each test starts its own FakeServer
 * and points the application at it.
 */
package com.elvirio.android.activity.more;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.widget.EditText;
import android.widget.ListView;

import com.elvirio.android.fragment.equipment.ApplyEquipmentFragment;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;
import com.elvirio.android.xkpsdriver.TDApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.elvirio.android.activity.more.MeTaps.fromMe;
import static com.elvirio.android.activity.more.MeTaps.open;
import static com.elvirio.android.activity.more.MyEquipMentActivityTest.tab;
import static com.elvirio.android.activity.more.MeTaps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class EquipMentApplyActivityTest {
    private FakeServer server;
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

    /** Job 29: 申请 picks a warehouse and its material, submits, and the note shows under 领用. */
    @Test
    public void applicationAppearsUnderApply() throws Exception {
        // The apply tab fragment is fetched before the screen is left, so it can be refreshed
        // afterwards.
        Activity mine = fromMe(app, R.id.cv_me_my_equipment);
        Fragment applyTab = tab(mine, 1, ApplyEquipmentFragment.class);
        // The top function label starts the apply screen, which open() then launches.
        mine.findViewById(R.id.tv_top_fun_name).performClick();
        Activity apply = open(app);
        assertTrue(apply instanceof EquipMentApplyActivity);

        // Item 0 of the warehouse dialog is picked, and the note must later carry wareHouseId w1.
        apply.findViewById(R.id.tv_ea_warehouse_name).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ((EditText) apply.findViewById(R.id.et_ea_search)).setText("头");
        // Typing the search text and then settling lets the result list fill, and exactly one
        // material matches.
        Start.settle();
        ListView results = apply.findViewById(R.id.lv_search_result);
        assertEquals(1, results.getCount());
        results.performItemClick(results.getChildAt(0), 0, 0);
        Start.settle();
        RecyclerView chosen = apply.findViewById(R.id.rv_ea_info);
        // texts joins the visible texts with '|', so the chosen row must begin with the name, the
        // size and 80; the same string is passed as the failure message.
        assertTrue(texts(chosen), texts(chosen).startsWith("头盔|均码|80|"));
        ((EditText) chosen.getChildAt(0).findViewById(R.id.et_ea_count)).setText("2");
        // Row 0 is given a quantity of 2 before confirming.
        apply.findViewById(R.id.btn_ea_confirm).performClick();
        Start.settle();

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());
        JsonArray notes = server.state().getAsJsonArray("materialNotes");
        // The newest note is the last element of the array.
        JsonObject note = notes.get(notes.size() - 1).getAsJsonObject();
        assertEquals("w1", note.get("wareHouseId").getAsString());
        assertEquals(1, note.get("requestType").getAsInt());
        // goods is compared as serialized JSON: a single entry for material m2, with num as the
        // string '2'.
        assertEquals("[{\"materialInfoTid\":\"m2\",\"num\":\"2\"}]", note.get("goods").toString());

        ((SmartRefreshLayout) applyTab.getView().findViewById(R.id.srl_apply_equipment)).autoRefresh();
        // After autoRefresh, the apply tab must list the note first, with its number, type,
        // status, material, size and quantity.
        Start.settle();
        assertTrue(texts(applyTab.getView()).startsWith(note.get("noteNo").getAsString() + "|领用|待审核|头盔|均码|数量: 2|"));
    }
    /** A quantity retyped after another material was picked is sent once, with its new value. */
    @Test
    public void retypedQuantityIsSentOnce() throws Exception {
        // The equipment screen's top label opens the apply screen directly.
        fromMe(app, R.id.cv_me_my_equipment).findViewById(R.id.tv_top_fun_name).performClick();
        Activity apply = open(app);
        apply.findViewById(R.id.tv_ea_warehouse_name).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        RecyclerView chosen = apply.findViewById(R.id.rv_ea_info);
        // Each pass searches, picks the first result and types 2 into row 0.
        for (String name : new String[]{"头", "保温"}) {
            ((EditText) apply.findViewById(R.id.et_ea_search)).setText(name);
            Start.settle();
            ListView results = apply.findViewById(R.id.lv_search_result);
            results.performItemClick(results.getChildAt(0), 0, 0);
            Start.settle();
            ((EditText) chosen.getChildAt(0).findViewById(R.id.et_ea_count)).setText("2");
        }
        ((EditText) chosen.getChildAt(0).findViewById(R.id.et_ea_count)).setText("3");
        // After row 0 is retyped to 3, confirm must send a single goods entry, m2 with '3',
        // instead of a stale 2 or a duplicate entry.
        apply.findViewById(R.id.btn_ea_confirm).performClick();
        Start.settle();

        JsonArray notes = server.state().getAsJsonArray("materialNotes");
        assertEquals("[{\"materialInfoTid\":\"m2\",\"num\":\"3\"}]", notes.get(notes.size() - 1).getAsJsonObject().get("goods").toString());
    }
}
