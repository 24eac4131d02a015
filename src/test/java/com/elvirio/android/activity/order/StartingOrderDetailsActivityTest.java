/*
 * Follows an order from its card on the waiting-orders list to its detail screen and then to its
 * trace, against a FakeServer the app is pointed at in setUp. The test checks the detail fields,
 * the countdown and the goods row, and reads the trace rows after a forced layout. It then accepts
 * the order on the card and taps through three status steps in Home. Finally it relaunches the
 * saved trace intent to see the added steps. Screens are taken from the application's
 * started-activity queue, so each open must follow the tap that started it.
 */
package com.elvirio.android.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.elvirio.android.fragment.order.WaitReceiveOrderFragmentTest;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;
import com.elvirio.android.xkpsdriver.TDApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartingOrderDetailsActivityTest {
    private FakeServer server;
    private TDApplication app;

    @Before
    public void setUp() {
        server = FakeServer.start();
        app = (TDApplication) RuntimeEnvironment.getApplication();
        // Points the app at this test's server before any screen is built, so its requests go
        // there.
        Start.pointAt(app, server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Takes the next started intent, which must name cls, builds that activity through setup and
     * settles so its loads are in. If nothing was started the intent is null and reading its
     * component throws.
     */
    private <T extends Activity> T open(Class<T> cls) throws InterruptedException {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, started).setup().get();
        Start.settle();
        return screen;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aCardOpensTheDetailWithCountdownAndItsTraceShowsTheStoredPointsAndTheDriversSteps() throws Exception {
        LocationClient.setTestLocation(39.915119, 116.403963); // at the store
        Activity home = WaitReceiveOrderFragmentTest.home();
        Start.runServices(app);
        WaitReceiveOrderFragmentTest.card(home, "北京市东城区朝阳门内大街8号")
                .findViewById(R.id.ll_noi_order_content).performClick();
        StartingOrderDetailsActivity detail = open(StartingOrderDetailsActivity.class);
        assertEquals("示例餐厅(王府井店)", text(detail, R.id.tv_sod_order_start_arrdess));
        assertEquals("赵女士", text(detail, R.id.tv_sod_order_guke_name));
        assertEquals("2030-01-01 12:00:00", text(detail, R.id.tv_sod_order_end_time));
        assertEquals("", text(detail, R.id.tv_sod_order_memory));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the countdown's next tick
        String left = text(detail, R.id.cdv_sod_left_time);
        // The countdown shows hours:minutes:seconds with at least five digits for the hours.
        assertTrue(left, left.matches("\\d{5,}:\\d\\d:\\d\\d"));
        ListView goods = detail.findViewById(R.id.lv_sod_order_detail);
        // getView builds the row directly, so no layout pass of the ListView is needed to read it.
        View row = goods.getAdapter().getView(0, null, goods);
        assertEquals("鱼香肉丝饭", ((TextView) row.findViewById(R.id.tv_os_order_info_name)).getText().toString());
        assertEquals("×1", ((TextView) row.findViewById(R.id.tv_os_order_info_num)).getText().toString());

        detail.findViewById(R.id.ll_top_fun_new).performClick();
        // Peeking leaves the trace intent queued for open below and keeps it to relaunch the trace
        // later.
        Intent traceOf1002 = shadowOf(app).peekNextStartedActivity();
        RecyclerView points = traceRows(open(HistoryOrderTraceActivity.class));
        assertEquals(2, points.getChildCount());
        View second = points.getChildAt(1);
        assertEquals("2", ((TextView) second.findViewById(R.id.tvDot_order)).getText().toString());
        assertEquals("推送订单", ((TextView) second.findViewById(R.id.tvAcceptTime_order)).getText().toString());
        assertEquals("操作人:调度员\n顾客要求尽快送达\n派件人:张伟",
                ((TextView) second.findViewById(R.id.tvAcceptStation_order)).getText().toString());

        // Accepted, arrived at the store and picked up in the app: the trace gains the three steps.
        WaitReceiveOrderFragmentTest.card(home, "北京市东城区朝阳门内大街8号")
                .findViewById(R.id.btn_noi_set_order).performClick();
        Start.settle();
        for (String tap : new String[] {"待取餐", "到店", "取餐"}) {
            Start.click(Start.find(home.getWindow().getDecorView(), tap));
            Start.settle();
        }
        // A new trace activity from the same intent loads the order's trace again, now with the
        // driver's steps.
        points = traceRows(Robolectric.buildActivity(HistoryOrderTraceActivity.class, traceOf1002).setup().get());
        StringBuilder steps = new StringBuilder();
        for (int i = 0; i < points.getChildCount(); i++) {
            steps.append(((TextView) points.getChildAt(i).findViewById(R.id.tvAcceptTime_order)).getText()).append(',');
        }
        // Each step's title is followed by a comma, so five steps give this exact string in order.
        assertEquals("用户下单,推送订单,司机接单,司机到店,司机取餐,", steps.toString());
    }

    /**
     * RecyclerView creates its child rows only when laid out. Measuring and laying it out at a
     * fixed 480 by 2000 makes getChildCount and getChildAt return rows.
     */
    private static RecyclerView traceRows(HistoryOrderTraceActivity trace) throws InterruptedException {
        Start.settle();
        RecyclerView points = trace.findViewById(R.id.rlv_hot_data);
        points.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        points.layout(0, 0, 480, 2000);
        return points;
    }
}
