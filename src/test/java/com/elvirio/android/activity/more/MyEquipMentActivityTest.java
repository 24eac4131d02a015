/*
 * Tests the equipment screen ("我的设备") against the fake server: the three tabs that filter the
 * driver's material notes, cancelling and returning from a row or from the detail screen, dropping
 * a reload that fails after the screen is gone, and paging by drags. `tab` switches the ViewPager
 * and finds the fragment for that page, `row` finds a list row by its note number, and `note`
 * reads the server's copy of a note by tid to check what an action changed. Each test starts a new
 * server and points the app at it in `setUp`.
 */
package com.elvirio.android.activity.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvirio.android.activity.HomeActivity;
import com.elvirio.android.fragment.equipment.AllEquipmentFragment;
import com.elvirio.android.fragment.equipment.ApplyEquipmentFragment;
import com.elvirio.android.fragment.equipment.BuyEquipmentFragment;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;
import com.elvirio.android.xkpsdriver.TDApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.elvirio.android.activity.more.MeTaps.fromMe;
import static com.elvirio.android.activity.more.MeTaps.open;
import static com.elvirio.android.activity.more.MeTaps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen qualifier lets the RecyclerViews lay out a whole page of rows, which the
 * view-tree search in `row` needs to find them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MyEquipMentActivityTest {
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

    /**
     * Selects the page, settles so that its fragment is created and loaded, and returns the first
     * support fragment of the requested class; if there is none it throws an AssertionError naming
     * the class.
     */
    static <T extends Fragment> T tab(Activity a, int index, Class<T> cls) throws Exception {
        ((ViewPager) a.findViewById(R.id.vp_equipment)).setCurrentItem(index);
        Start.settle();
        for (Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError(cls);
    }

    /** The list row that shows the note number. */
    static View row(Fragment f, String noteNo) {
        return row(f.getView(), noteNo);
    }

    /**
     * Depth-first search for the content view whose joined texts start with the note number; it
     * returns that view's parent, which holds the row's action buttons, or null when no row
     * matches.
     */
    private static View row(View v, String noteNo) {
        if (v.getId() == R.id.ll_my_equipment_content && texts(v).startsWith(noteNo)) return (View) v.getParent();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = row(((ViewGroup) v).getChildAt(i), noteNo);
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * Returns the live JSON object in the server state whose tid matches, so what an action wrote
     * to the server can be read back; it fails if no note has that tid.
     */
    private JsonObject note(String tid) {
        for (JsonElement e : server.state().getAsJsonArray("materialNotes")) {
            if (tid.equals(e.getAsJsonObject().get("tid").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(tid);
    }

    /** Job 28: 我的设备 lists the driver's own notes, all of them and by request type. */
    @Test
    public void tabsListTheDriversNotesByType() throws Exception {
        Activity screen = fromMe(app, R.id.cv_me_my_equipment);
        assertTrue(screen instanceof MyEquipMentActivity);

        // `texts` joins a view tree's texts with "|", so each expected string is one row's fields
        // in screen order.
        String all = texts(tab(screen, 0, AllEquipmentFragment.class).getView());
        assertTrue(all, all.contains("CK202406040004|购买|待审核|雨衣|L|数量: 2|"));
        assertTrue(all.contains("CK202403010001|领用|审核通过|保温箱|大号|数量: 1|头盔|"));
        assertFalse(all.contains("CK202406050005"));   // another driver's
        // The apply tab holds only 领用 notes and the buy tab only 购买 notes, each with two of the
        // driver's four.
        String apply = texts(tab(screen, 1, ApplyEquipmentFragment.class).getView());
        assertTrue(apply.contains("CK202404020002") && apply.contains("CK202403010001"));
        assertFalse(apply.contains("购买"));
        String buy = texts(tab(screen, 2, BuyEquipmentFragment.class).getView());
        assertTrue(buy.contains("CK202406040004") && buy.contains("CK202405030003"));
        assertFalse(buy.contains("领用"));
    }

    /** Cancelling a pending note and returning borrowed equipment change the server's note and the tab. */
    @Test
    public void cancelAndReturnChangeTheNoteInItsTab() throws Exception {
        Activity screen = fromMe(app, R.id.cv_me_my_equipment);
        Fragment apply = tab(screen, 1, ApplyEquipmentFragment.class);

        row(apply, "CK202404020002").findViewById(R.id.tv_my_equipment_cancel).performClick();
        // The cancel button asks for confirmation first; the note changes only after the positive
        // button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle();
        // The server records the cancelled note with noteStatus 4; the row is then found again,
        // because the list redraws it as 已取消 with its cancel button hidden.
        assertEquals(4, note("9002").get("noteStatus").getAsInt());
        assertTrue(texts(row(apply, "CK202404020002")).startsWith("CK202404020002|领用|已取消|"));
        assertEquals(View.INVISIBLE, row(apply, "CK202404020002").findViewById(R.id.tv_my_equipment_cancel).getVisibility());

        row(apply, "CK202403010001").findViewById(R.id.tv_my_equipment_back).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returning uses a custom dialog whose own confirm button is clicked, not a standard
        // positive button.
        dialog.findViewById(R.id.bt_revent_confirmrevent).performClick();
        Start.settle();
        assertEquals(1, note("9001").get("alreadyRequestBack").getAsInt());
        assertEquals("归还成功", ShadowToast.getTextOfLatestToast());
        View returned = row(apply, "CK202403010001");
        assertEquals(View.INVISIBLE, returned.findViewById(R.id.tv_my_equipment_back).getVisibility());
        assertEquals(View.GONE, returned.findViewById(R.id.revent_data_hint).getVisibility());
    }

    /**
     * The detail shows the note; returning a note still pending review is refused with the
     * server's reason and changes nothing, cancelling it closes the detail.
     */
    @Test
    public void detailRefusesReturningAPendingNoteAndCancelsIt() throws Exception {
        Activity screen = fromMe(app, R.id.cv_me_my_equipment);
        Fragment apply = tab(screen, 1, ApplyEquipmentFragment.class);
        row(apply, "CK202404020002").findViewById(R.id.tv_my_equipment_detail).performClick();
        // `open` builds the detail screen that the row's detail link started.
        Activity detail = open(app);
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("张伟|门店|   示例餐厅(王府井店)|类型|   领用|状态|待审核|出库单号：   CK202404020002|"));
        assertTrue(shown.contains("归还日期：   2099-04-02|") && shown.contains("|头盔|均码|2|"));

        detail.findViewById(R.id.tv_equip_detail_backconfirm).performClick();
        Start.settle();
        // Note 9002 is still 待审核, so the server refuses the return with this message; its
        // alreadyRequestBack stays 0 and the detail stays open.
        assertEquals("该出库单不能归还", ShadowToast.getTextOfLatestToast());
        assertEquals(0, note("9002").get("alreadyRequestBack").getAsInt());
        assertFalse(detail.isFinishing());

        detail.findViewById(R.id.tv_equip_detail_cancel).performClick();
        Start.settle();
        assertEquals(4, note("9002").get("noteStatus").getAsInt());
        assertTrue(detail.isFinishing());
    }

    /** A reload that fails after the user has left the screen has nowhere to show and is dropped. */
    @Test
    public void aReloadFailingAfterTheScreenIsLeftIsDropped() throws Exception {
        // Built directly; `setUp` has already pointed the app at the server.
        ActivityController<MyEquipMentActivity> c = Robolectric.buildActivity(MyEquipMentActivity.class).setup();
        Start.settle();
        Fragment apply = tab(c.get(), 1, ApplyEquipmentFragment.class);
        // With the server stopped, the reload started by `autoRefresh` can only fail.
        server.stop();
        ((SmartRefreshLayout) apply.getView().findViewById(R.id.srl_apply_equipment)).autoRefresh();
        // Runs a single main-looper task so that the request goes out but its failure is not
        // handled until after `destroy`.
        shadowOf(Looper.getMainLooper()).runOneTask();   // the reload is sent
        c.destroy();
        Start.settle();   // and fails
        // The fragment is detached by then, and the test passes only if handling the failure at
        // that point throws nothing.
        assertNull(apply.getActivity());
    }

    /** A finger's drag on the view, from y0 to y1: down, moves, up. */
    private static void drag(View v, float y0, float y1) throws Exception {
        // Five moves 20 ms apart, each a fifth of the way: from 400 to 100 they reach 340, 280,
        // 220, 160 and 100, then the finger lifts at 120 ms.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y1, 0));
        Start.settle();
    }

    /** The list pages: a drag up at its end loads the next page; a drag down at its top reloads it. */
    @Test
    public void draggingUpAtTheEndLoadsTheNextPageAndDraggingDownAtTheTopRefreshes() throws Exception {
        JsonArray notes = server.state().getAsJsonArray("materialNotes");
        // Eight copies of the driver's note 9004 with new tids and note numbers bring the driver
        // to twelve notes, so ten load on the first page and two on the second.
        for (int i = 1; i <= 8; i++) {   // with the driver's four, two pages of ten
            JsonObject n = note("9004").deepCopy();
            n.addProperty("tid", "97" + i);
            n.addProperty("noteNo", "CK20990101000" + i);
            notes.add(n);
        }
        Fragment all = tab(fromMe(app, R.id.cv_me_my_equipment), 0, AllEquipmentFragment.class);
        View layout = all.getView().findViewById(R.id.srl_equip_ment);
        RecyclerView list = all.getView().findViewById(R.id.rlv_equip_ment);
        assertEquals(10, list.getAdapter().getItemCount());

        // At the top of the list a drag up only scrolls it, so no page is loaded.
        drag(layout, 400, 100);   // the list scrolls, short of its end
        assertEquals(10, list.getAdapter().getItemCount());
        // With the tenth row, the last one loaded, in view, the same drag reaches the end and
        // loads page two's two notes.
        list.scrollToPosition(9);
        Start.settle();
        drag(layout, 400, 100);
        assertEquals(12, list.getAdapter().getItemCount());
        list.scrollToPosition(11);
        Start.settle();
        assertTrue(texts(list).contains("CK202403010001|"));   // the oldest, on page two

        // A note with a newer note number is added on the server, and it only shows up after a
        // refresh.
        JsonObject added = note("9004").deepCopy();
        added.addProperty("noteNo", "CK209902020001");
        notes.add(added);
        list.scrollToPosition(0);
        Start.settle();
        drag(layout, 100, 400);
        // A drag down at the top reloads from page one, so the list shrinks back to ten rows with
        // the new note first.
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(texts(list).startsWith("CK209902020001|"));
    }
}
