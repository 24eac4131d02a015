/*
 * Tests notices and announcements against the fake server: unread counts in the message centre,
 * reading, toggling and deleting notices, the chain that closes the screens back to the order
 * page, the home banner, the paged announcement list, and the new-notice notification. `open` taps
 * a view, checks the activity it started and builds that activity with the same intent, so each
 * screen in a chain gets its real extras. `recipient` reads a notice user's server record to
 * confirm what reading or deleting changed.
 */
package com.elvirio.android.activity.more.notice;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvirio.android.activity.HomeActivity;
import com.elvirio.android.fragment.MeFragmentNew;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;
import com.elvirio.android.util.NotificationUtilNew;
import com.elvirio.android.widget.mlistview.XListView;
import com.elvirio.android.xkpsdriver.TDApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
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

    /** Taps the view and builds the activity it starts. */
    private <T extends Activity> ActivityController<T> open(View tap, Class<T> expected) throws Exception {
        tap.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(expected, next).setup();
        Start.settle();
        return c;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Searches every notice's users for the recipient id and returns null when none matches, which
     * is how a deleted recipient is detected.
     */
    private JsonObject recipient(String noticeUserId) {
        for (JsonElement n : server.array("msgNotices")) {
            for (JsonElement u : n.getAsJsonObject().getAsJsonArray("users")) {
                if (noticeUserId.equals(u.getAsJsonObject().get("noticeUserId").getAsString())) {
                    return u.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private HomeActivity home() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Start.settle();
        return home;
    }

    @Test
    public void centreShowsUnreadCountsAndReadingANoticeLowersThem() throws Exception {
        ActivityController<MessageCenterActivity> centre =
                open(home().findViewById(R.id.ll_me_notice), MessageCenterActivity.class);
        RecyclerView rc = centre.get().findViewById(R.id.rc_myMessageCenter);
        View system = rc.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("系统通知", text(system, R.id.tv_message_title));
        // The centre shows one unread system notice with its red dot, while its third category has
        // none.
        assertEquals("更新1条", text(system, R.id.tv_message_numberOfBars));
        assertEquals("春节期间配送安排", text(system, R.id.tv_messageContent));
        assertEquals(View.VISIBLE, system.findViewById(R.id.iv_red_oval).getVisibility());
        assertEquals("更新0条", text(rc.findViewHolderForAdapterPosition(2).itemView, R.id.tv_message_numberOfBars));

        NewNoticeMainActivity list = open(system, NewNoticeMainActivity.class).get();
        ListView lv = list.findViewById(R.id.lst_notice);
        assertEquals(2, lv.getAdapter().getCount());
        View first = lv.getChildAt(0);
        assertEquals("春节期间配送安排", text(first, R.id.tv_notice_title));
        NoticeDetailActivity detail = open(first.findViewById(R.id.ll_notice), NoticeDetailActivity.class).get();
        assertEquals("春节期间配送安排", text(detail.getWindow().getDecorView(), R.id.tv_notice_title));
        // Only opening the detail marks recipient 3011 as read on the server.
        assertEquals("1", recipient("3011").get("readState").getAsString());

        // The older notice carries two images the page can enlarge.
        detail = open(lv.getChildAt(1).findViewById(R.id.ll_notice), NoticeDetailActivity.class).get();
        WebView web = detail.findViewById(R.id.tv_notice_content);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // Counts the image tags by splitting: "a<img b<img c" gives three pieces, so two images.
        assertEquals(2, html.split("<img").length - 1);
        // The detail page registers its JavaScript bridge under the name "myObj".
        NoticeDetailActivity.ShowImg page = (NoticeDetailActivity.ShowImg) shadowOf(web).getJavascriptInterface("myObj");
        // A tap on an image: the page's script calls in on its own thread, and the enlarged image opens.
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        // The bridge method runs on a thread of its own, as it does when a page script calls it;
        // any exception is caught by the handler and then asserted to be absent.
        Thread script = new Thread(() -> page.showImg(server.baseUrl() + "img/1.jpg"));
        script.setUncaughtExceptionHandler((t, e) -> thrown.set(e));
        script.start();
        script.join();
        Start.settle();
        assertNull(thrown.get());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.iv_showBigImg));

        // Cycles the centre through stop and restart so that it reloads on resume, now counting
        // the notice read above.
        centre.pause().stop().restart().start().resume();
        Start.settle();
        system = rc.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("更新0条", text(system, R.id.tv_message_numberOfBars));
        assertEquals(View.INVISIBLE, system.findViewById(R.id.iv_red_oval).getVisibility());
    }

    @Test
    public void rowActionsToggleReadAndDelete() throws Exception {
        Intent intent = new Intent(app, NewNoticeMainActivity.class)
                .putExtra("title", "系统通知").putExtra("categoryId", "1");
        // Built directly with the extras the centre would pass for the system category.
        NewNoticeMainActivity list = Robolectric.buildActivity(NewNoticeMainActivity.class, intent).setup().get();
        Start.settle();
        ListView lv = list.findViewById(R.id.lst_notice);
        // An unread row offers 标为已读; pressing it marks the notice read, changes the label to 标为未读
        // and hides the dot, and pressing it again sets readState back to 0.
        assertEquals("标为已读", text(lv.getChildAt(0), R.id.tv_markAsUnread));

        lv.getChildAt(0).findViewById(R.id.tv_markAsUnread).performClick();
        Start.settle();
        assertEquals("1", recipient("3011").get("readState").getAsString());
        assertEquals("标为未读", text(lv.getChildAt(0), R.id.tv_markAsUnread));
        assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.iv_red_oval).getVisibility());

        lv.getChildAt(0).findViewById(R.id.tv_markAsUnread).performClick();
        Start.settle();
        assertEquals("0", recipient("3011").get("readState").getAsString());

        lv.getChildAt(1).findViewById(R.id.tv_remove).performClick();
        Start.settle();
        // Deleting the second row removes recipient 3041 from the server, which leaves one row in
        // the list.
        assertEquals(null, recipient("3041"));
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("春节期间配送安排", text(lv.getChildAt(0), R.id.tv_notice_title));
    }

    @Test
    public void backToOrderPageClosesTheDetailTheListAndTheCentre() throws Exception {
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class,
                new Intent(app, MessageCenterActivity.class)).setup().get();
        Start.settle();
        RecyclerView rc = centre.findViewById(R.id.rc_myMessageCenter);
        NewNoticeMainActivity list = open(rc.findViewHolderForAdapterPosition(1).itemView, NewNoticeMainActivity.class).get();
        // Read after the list was built, to keep the intent that `receiveResult` must be given to
        // deliver the list's result to the centre.
        Intent toList = shadowOf(centre).getNextStartedActivityForResult().intent;
        View row = ((ListView) list.findViewById(R.id.lst_notice)).getChildAt(0);
        NoticeDetailActivity detail = open(row.findViewById(R.id.ll_notice), NoticeDetailActivity.class).get();
        Intent toDetail = shadowOf(list).getNextStartedActivityForResult().intent;

        detail.findViewById(R.id.tv_backToOrderPage).performClick();
        assertTrue(detail.isFinishing());
        // Each result is relayed by hand: the detail's result makes the list finish, and the
        // list's result then makes the centre finish.
        shadowOf(list).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(list.isFinishing());
        shadowOf(centre).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void bannerOpensTheNewestUnreadNotice() throws Exception {
        HomeActivity home = home();
        assertEquals("春节期间配送安排", ((TextView) home.findViewById(R.id.tv_notice_content)).getText().toString());
        // The banner shows the newest unread notice and the count of two unread.
        assertEquals("2", ((TextView) home.findViewById(R.id.notice_num)).getText().toString());

        NoticeDetailActivity detail = open(home.findViewById(R.id.tv_examine), NoticeDetailActivity.class).get();
        assertEquals("系统通知-通知详情", text(detail.getWindow().getDecorView(), R.id.tv_top_title_new));
        assertEquals("运营中心", text(detail.getWindow().getDecorView(), R.id.tv_notice_from));
        // The detail asks for the notice with the device IMEI and the recipient id.
        assertTrue(server.requests().contains(
                "GET /m/msgNotice/notice/301?driverIMEI=860000000000001&noticeUserId=3011"));
        // Opened from the banner, it has no way back to the order page: it is one already.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_backToOrderPage).getVisibility());
    }

    @Test
    public void announcementsPageThroughTheServersListAndOpenTheDetail() throws Exception {
        HomeActivity home = home();
        View meNotice = null;
        // The home screen has more than one view with this id: searching only the Me fragment's
        // view finds the one that opens the announcement list, while `home().findViewById` in the
        // first test found one that opens the message centre.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragmentNew) {
                meNotice = f.getView().findViewById(R.id.ll_me_notice);
            }
        }
        NoticeMainActivity notices = open(meNotice, NoticeMainActivity.class).get();
        XListView lv = notices.findViewById(R.id.lv_listview);
        // noticeList is static, so it is read on the class: the first page holds five
        // announcements.
        assertEquals(5, NoticeMainActivity.noticeList.size());
        assertEquals("平台服务费调整说明", NoticeMainActivity.noticeList.get(0).getNoticeTitle());

        // The list's footer "加载更多" asks for the next page; the server has no third one.
        TextView more = (TextView) ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
        assertEquals("加载更多", more.getText().toString());
        more.performClick();
        Start.settle();
        // The second page adds two; with no third page the footer is hidden.
        assertEquals(7, NoticeMainActivity.noticeList.size());
        assertEquals("配送规范更新", NoticeMainActivity.noticeList.get(6).getNoticeTitle());
        assertEquals(View.GONE, more.getVisibility());

        // The first data row's child index is the header count minus the first visible position:
        // one header with position 0 visible gives child 1.
        NoticeDetailActivity detail = open(lv.getChildAt(lv.getHeaderViewsCount() - lv.getFirstVisiblePosition()).findViewById(R.id.tv_notice_detail), NoticeDetailActivity.class).get();
        assertEquals("平台服务费调整说明", text(detail.getWindow().getDecorView(), R.id.tv_notice_title));
        // Opening the detail adds this device's IMEI to the announcement's readBy on the server
        // and sets the local list entry's read status to 1.
        assertTrue(server.array("announcements").get(0).getAsJsonObject().getAsJsonArray("readBy").toString()
                .contains(Start.DRIVER_IMEI));
        assertEquals(1, NoticeMainActivity.noticeList.get(0).getReadStatus());
    }

    @Test
    public void noAnnouncementsShowsTheEmptyText() throws Exception {
        // Replaces the seeded announcements with an empty array before the screen loads.
        server.state().add("announcements", new com.google.gson.JsonArray());
        NoticeMainActivity notices = Robolectric.buildActivity(NoticeMainActivity.class,
                new Intent(app, NoticeMainActivity.class)).setup().get();
        Start.settle();
        assertEquals("没有通知信息", ((TextView) notices.findViewById(R.id.tv_loading)).getText().toString());
        assertEquals(View.GONE, notices.findViewById(R.id.lv_listview).getVisibility());
    }

    @Test
    public void newNoticeNotificationOpensTheAnnouncements() {
        new NotificationUtilNew(app).showNotificationForNewNotice();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The notification's content intent is read from its PendingIntent and must start the
        // announcement list.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NoticeMainActivity.class.getName(), tap.getComponent().getClassName());
    }
}
