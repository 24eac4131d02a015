/*
 * Walks the wallet screens, opened through MeTab, against a FakeServer whose first wallets entry
 * holds the balance. The withdrawal test types amounts into the confirm screen and checks the
 * toasts, whether the screen finishes, and the server's balance. The bill test filters entries by
 * start date and by type, then expands a withdrawal record's detail. The helpers confirm and text
 * keep these steps short.
 */
package com.elvirio.android.activity.more;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private FakeServer server;

    @Before
    public void setUp() {
        server = FakeServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Me → 准时率 → 钱包, as the program opens the wallet. */
    private Activity wallet() throws Exception {
        // Me opens the on-time rate screen first, and its top function button leads on to the
        // wallet.
        Activity data = MeTab.tap(MeTab.open(server), R.id.ll_me_ontime_rate);
        return MeTab.tap(data, R.id.ll_top_fun_new);
    }

    private JsonObject serverWallet() {
        // Reads the first wallet in the server state; the withdrawal test both edits its balance
        // and checks it through this.
        return server.state().getAsJsonArray("wallets").get(0).getAsJsonObject();
    }

    /**
     * Types the amount, confirms and settles, so a toast or a finish can be asserted right
     * afterwards.
     */
    private void confirm(Activity screen, String amount) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_abwc_num)).setText(amount);
        screen.findViewById(R.id.btn_abwc_confirm).performClick();
        Start.settle();
    }

    /** Job 25: a withdrawal within the balance lowers the server's balance and shows in the records; more is refused. */
    @Test
    public void withdrawsWithinTheBalance() throws Exception {
        Activity wallet = wallet();
        assertEquals("1250.50元", text(wallet.getWindow().getDecorView(), R.id.tv_balance_num));
        // The wallet's btn_ea_search opens the withdrawal confirm screen, which shows the card
        // with only its last four digits.
        Activity confirm = MeTab.tap(wallet, R.id.btn_ea_search);
        assertEquals("**** **** **** 3445", text(confirm.getWindow().getDecorView(), R.id.tv_abwc_bank_number));
        // Applications are taken on Thursdays only: the screen keeps the day it opened on.
        ReflectionHelpers.setField(confirm, "startString", "2026-12-16");
        // With a startString that is not a Thursday, 400 is refused by the day rule.
        confirm(confirm, "400");
        assertEquals("仅限每周四00:00-24:00可提交申请", ShadowToast.getTextOfLatestToast());
        // startString moves to the next day, which the rule accepts.
        ReflectionHelpers.setField(confirm, "startString", "2026-12-17");

        // 2000 is more than the 1250.50 shown, so it is refused.
        confirm(confirm, "2000");
        assertEquals("超过可提现额度", ShadowToast.getTextOfLatestToast());
        // The balance shown when the screen opened is stale once the server's is lower: the server refuses too.
        serverWallet().addProperty("balance", "350.00");
        confirm(confirm, "400");
        assertEquals("超过可提现额度", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
        // After the refusal the server balance stays at 350.00 and the screen stays open.
        assertEquals("350.00", serverWallet().get("balance").getAsString());

        // 300.5 fits: 350.00 - 300.50 leaves 49.50 on the server, and the screen finishes.
        confirm(confirm, "300.5");
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isFinishing());
        assertEquals("49.50", serverWallet().get("balance").getAsString());

        // The records list now holds two entries with the new one first, shown as 300.50元 with its
        // pending status.
        Activity records = MeTab.tap(wallet, R.id.ll_abw_withdraw_record);
        RecyclerView list = records.findViewById(R.id.rlv_wd_data);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("300.50元", text(newest, R.id.tv_wd_item_num));
        assertEquals("营运待审核", text(newest, R.id.tv_wd_item_status));
    }

    /** Job 26: the bill lists the entries of the chosen dates and type; a record's 详情 shows the withdrawal's steps. */
    @Test
    public void showsBillAndWithdrawalDetails() throws Exception {
        Activity wallet = wallet();
        Activity bill = MeTab.tap(wallet, R.id.ll_abw_bill_detail);
        // Opening the bill with its default dates gives the no-more-data toast.
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        bill.findViewById(R.id.tv_bd_start_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 11 appears as 12 in the field.
        picker.updateDate(2024, 11, 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Start.settle();
        assertEquals("2024-12-01", text(bill.getWindow().getDecorView(), R.id.tv_bd_start_time));
        // Checking with that start date lists three entries, the last of which is -500.00.
        bill.findViewById(R.id.btn_bd_check).performClick();
        Start.settle();
        RecyclerView rows = bill.findViewById(R.id.rlv_abd_data);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("-500.00", text(rows.findViewHolderForAdapterPosition(2).itemView, R.id.tv_bw_price_num));

        bill.findViewById(R.id.tv_abd_type).performClick();
        // Option 2 of the type dialog narrows the list to one entry, titled with the withdrawal
        // number.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        Start.settle();
        bill.findViewById(R.id.btn_bd_check).performClick();
        Start.settle();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("TX202412260001", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_bw_title));

        Activity records = MeTab.tap(wallet, R.id.ll_abw_withdraw_record);
        RecyclerView list = records.findViewById(R.id.rlv_wd_data);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("提现成功", text(row, R.id.tv_wd_item_status));
        // Tapping 详情 expands the row's content in place, showing the order number, the actual
        // amount and four step rows.
        row.findViewById(R.id.tv_wd_item_detail).performClick();
        Start.settle();
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_wd_content).getVisibility());
        assertEquals("TX202412260001", text(row, R.id.tv_wd_order_number));
        assertEquals("500.0元", text(row, R.id.tv_wd_actual_number));
        RecyclerView steps = row.findViewById(R.id.rlv_wd_item);
        assertEquals(4, steps.getAdapter().getItemCount());
    }
}
