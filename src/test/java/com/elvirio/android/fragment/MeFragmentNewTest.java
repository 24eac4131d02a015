/*
 * Tests the Me tab against a FakeServer: the profile header and today's figures, the personal-data
 * list with its masked bank card, the empty card row, and quitting. Server JSON is edited before
 * MeTab.open so the screens load the edited values. Quitting is checked both before and after its
 * dialog is confirmed, showing that nothing is torn down until the user agrees.
 */
package com.elvirio.android.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Process;
import android.preference.PreferenceManager;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvirio.android.activity.HomeActivity;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;
import com.elvirio.android.util.ManagerUtil;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentNewTest {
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

    /** Job 22: the Me tab shows the profile and today's figures; 个人资料 lists the data sheet. */
    @Test
    public void showsProfileTodaysFiguresAndPersonalData() throws Exception {
        // Order 1006 was being delivered; the driver delivered it 30 minutes after starting, today.
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime end = LocalDateTime.now();
        // The sixth order in state, get(5), becomes finished with a 30-minute service ending now.
        // That gives 1 finished order today, 100% on time and an average of 30.0 minutes.
        JsonObject o = server.state().getAsJsonArray("orders").get(5).getAsJsonObject();
        o.addProperty("orderTaskStatus", 4);
        o.addProperty("serviceStartTime", end.minusMinutes(30).format(f));
        o.addProperty("serviceEndTime", end.format(f));

        HomeActivity home = MeTab.open(server);
        assertEquals("张伟", text(home, R.id.tv_me_driver_name));
        assertEquals("骑手组长", text(home, R.id.tv_me_driver_position));
        assertEquals("示例配送公司", text(home, R.id.tv_me_driver_apartment));
        assertEquals("1", text(home, R.id.tv_me_finish_order_num));
        assertEquals("100%", text(home, R.id.tv_me_ontime_rate));
        assertEquals("30.0", text(home, R.id.tv_me_average_time));

        Activity details = MeTab.tap(home, R.id.ll_me_driver_more);
        ListView list = details.findViewById(R.id.lv_pdn_driver_info);
        // There are 15 rows, each built through getView. After the loop, card holds the value view
        // of row 14, the bank card.
        assertEquals(15, list.getAdapter().getCount());
        String[] shown = new String[15];
        TextView card = null;
        for (int i = 0; i < 15; i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView value = row.findViewById(R.id.tv_dii_value);
            shown[i] = ((TextView) row.findViewById(R.id.tv_dii_key)).getText() + "=" + value.getText();
            card = value;
        }
        assertEquals("姓名=张伟", shown[0]);
        assertEquals("工号=XK5001", shown[1]);
        assertEquals("岗位=骑手组长", shown[4]);
        assertEquals("所属门店=示例餐厅(王府井店)", shown[5]);
        assertEquals("户籍类型=城镇", shown[13]);
        // The bank card shows its first and last four digits until tapped.
        assertEquals("银行卡号=6222*3445", shown[14]);
        card.performClick();
        assertEquals("6222020200112233445", card.getText().toString());
    }

    /** A driver with no bank card on file sees its row empty. */
    @Test
    public void missingBankCardShowsAnEmptyRow() throws Exception {
        // Blanks bankCard in every wallet, so whichever wallet is the driver's, row 14 has nothing
        // to show.
        server.state().getAsJsonArray("wallets").forEach(w -> w.getAsJsonObject().addProperty("bankCard", ""));
        Activity details = MeTab.tap(MeTab.open(server), R.id.ll_me_driver_more);
        ListView list = details.findViewById(R.id.lv_pdn_driver_info);
        // Index 14 is the bank card row, as in the first test.
        View row = list.getAdapter().getView(14, null, list);
        assertEquals("银行卡号", ((TextView) row.findViewById(R.id.tv_dii_key)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_dii_value)).getText().toString());
    }

    /** Job 36: 退出 asks first, then cancels the location alarm, stops push, clears saved state, ends the process. */
    @Test
    public void quitClearsStateAndEndsTheProcess() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        HomeActivity home = MeTab.open(server);
        // Schedules the location alarm so its cancellation can be seen; exactly one alarm exists
        // beforehand.
        ManagerUtil.startSendingLocationReciver(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // Tapping quit only opens the dialog: push stays on and the process is not killed.
        home.findViewById(R.id.btn_me_quit).performClick();
        assertTrue(PushManager.getInstance().isPushTurnedOn(app));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Confirming runs the teardown. Settling lets queued work finish before the test checks
        // the alarms, push, the save_imei preference and the kill.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.settle();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertFalse(PushManager.getInstance().isPushTurnedOn(app));
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("save_imei", null));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
