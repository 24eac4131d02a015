package com.elvirio.android.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvirio.android.activity.HomeActivity;
import com.elvirio.android.start.Start;
import com.elvirio.android.xkpsdriver.TDApplication;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Test steps shared by the equipment and project tests: reaching a screen from the Me tab. */
public final class MeTaps {
    /** Starts the app at Home, taps the Me tab's view and opens the screen that tap starts. */
    public static Activity fromMe(TDApplication app, int id) throws Exception {
        // Builds Home through its full lifecycle and settles, so every activity it starts at
        // launch has already been recorded.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Start.settle();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        home.findViewById(id).performClick();
        return open(app);
    }

    /** Launches the activity last started, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity open(TDApplication app) throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Something must have been started, and its intent must name a component; an implicit
        // intent has none, and this line fails.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, next).setup().get();
        Start.settle();
        return a;
    }

    /** The visible texts under a view, joined by '|'. */
    public static String texts(View v) {
        // A view that is not VISIBLE contributes nothing, and neither do its children.
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        // Empty texts are skipped, so TextViews "A", "" and "B" give "A|B|" with no empty field.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
