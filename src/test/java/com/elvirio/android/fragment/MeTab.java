package com.elvirio.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvirio.android.activity.HomeActivity;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;
import com.elvirio.android.xkpsdriver.TDApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test steps shared by the Me tab's tests: open Home's Me tab, tap an entry, launch what it starts. */
public final class MeTab {

    private MeTab() {
    }

    /** Launches Home as the signed-in driver against the server and selects the 我的 tab. */
    public static HomeActivity open(FakeServer server) throws InterruptedException {
        // The app must point at the server before Home is built, or its first requests miss it.
        Start.pointAt((TDApplication) RuntimeEnvironment.getApplication(), server);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Start.settle();
        // The tab is chosen by its label, so renaming the label breaks every test using open().
        click(home, "我的");
        return home;
    }

    /** Clicks the view with the id on the screen, then launches the activity it started. */
    public static Activity tap(Activity screen, int id) throws Exception {
        View v = screen.findViewById(id);
        assertNotNull(v);
        v.performClick();
        return next();
    }

    /** Launches the activity the last tap started, as the system would, and lets its replies arrive. */
    public static Activity next() throws Exception {
        return nextController().get();
    }

    /** As next(), keeping the controller for a test that drives the screen's lifecycle. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> nextController() throws Exception {
        Start.settle();
        // getNextStartedActivity removes the intent from the queue, so each call yields the next
        // started screen once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // The class comes from the intent's component name. A cast is unavoidable because the name
        // is only known at run time.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Building with the started intent passes the app's extras to the screen.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        Start.settle();
        return c;
    }

    /** Clicks the view showing the text (or its clickable parent) and lets the replies arrive. */
    public static void click(Activity screen, String text) throws InterruptedException {
        View v = find(screen.getWindow().getDecorView(), text);
        assertNotNull("no view '" + text + "'", v);
        // The loop climbs to the nearest clickable ancestor. If none is found, it clicks the root.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Start.settle();
    }

    /** The visible TextView showing the text, or null. */
    public static TextView find(View v, String text) {
        // A hidden view hides its whole subtree, so text under a hidden parent is never found.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact after trimming, so a label that merely contains the text does not
        // match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            // The search is depth-first in child order, and the first match wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
