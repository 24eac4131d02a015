package com.elvirio.android.activity.more.operationmanagement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.elvirio.android.activity.HomeActivity;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;
import com.elvirio.android.xkpsdriver.TDApplication;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test steps shared by the leader screens' tests: sign in, open Home, tap, follow started screens. */
public final class Leader {
    /**
     * Holds only static steps and is never instantiated.
     */
    private Leader() {
    }

    /** Points the app at the server as the given driver and opens Home. */
    public static HomeActivity home(FakeServer server, String imei) throws Exception {
        TDApplication app = (TDApplication) RuntimeEnvironment.getApplication();
        Start.pointAt(app, server);
        // commit writes at once, so Home reads this device id from its first request.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("save_imei", imei).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Start.settle();
        return home;
    }

    /** Home → Me → 运营数据, as the leader. */
    public static PersonalDateActivity operations(FakeServer server) throws Exception {
        HomeActivity home = home(server, Start.DRIVER_IMEI);
        return (PersonalDateActivity) tap(home, id(home, "ll_me_oprate_data"));
    }

    public static View id(Activity a, String name) {
        View v = a.getWindow().getDecorView().findViewById(
                a.getResources().getIdentifier(name, "id", a.getPackageName()));
        assertNotNull(name, v);
        return v;
    }

    public static View id(View root, String name) {
        View v = root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
        assertNotNull(name, v);
        return v;
    }

    /** Clicks the view, lets replies arrive and opens the screen the click started (or null). */
    public static Activity tap(Activity from, View v) throws Exception {
        v.performClick();
        settle();
        return started(from);
    }

    public static Activity started(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The click started nothing.
        if (next == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, next).setup().get();
        settle();
        return a;
    }

    /** Lets replies arrive and the screens lay out. */
    public static void settle() throws Exception {
        Start.settle();
        // Runs main-thread work posted up to 500 ms ahead, then settles again for requests that
        // work made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Start.settle();
    }

    /** The list's row at the position, laid out on a tall page so that every row exists. */
    public static View row(android.support.v7.widget.RecyclerView list, int position) {
        // 20000 px tall lays out every row. Otherwise findViewHolderForAdapterPosition returns
        // null for rows off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static View dialog() {
        // Only the most recent dialog is seen. It fails if none was shown.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("dialog", d);
        return d.getWindow().getDecorView();
    }
}
