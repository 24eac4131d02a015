package com.elvirio.android.activity.order;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.tongxingbida.com.xkpsdriver.R;

import com.baidu.location.LocationClient;
import com.elvirio.android.activity.HomeActivity;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;
import com.elvirio.android.xkpsdriver.TDApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The way into the attendance screens, as the program goes: Home, its location service, the order tab's header. */
public class AttendanceFlow {
    /** The driver's device stands at its store c1. */
    public static final double LAT = 39.915119, LNG = 116.403963;

    public static TDApplication app() {
        return (TDApplication) RuntimeEnvironment.getApplication();
    }

    /** Points the app at the server, puts the device at the store and opens Home with its services run. */
    public static HomeActivity home(FakeServer server) throws Exception {
        Start.pointAt(app(), server);
        // Sets the location before Home starts, so the location service reports the store's
        // position from its first fix.
        LocationClient.setTestLocation(LAT, LNG);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Start.settle();
        // Services Home started only run when runServices() is called. The second settle lets
        // their requests answer.
        runServices();
        Start.settle();
        return home;
    }

    /** Home, then the order tab's header ll_top_sign. */
    public static WorkAttendanceActivity attendance(FakeServer server) throws Exception {
        HomeActivity home = home(server);
        home.findViewById(R.id.ll_top_sign).performClick();
        return next(WorkAttendanceActivity.class);
    }

    /** Launches the activity of that class that was started last. */
    public static <T extends Activity> T next(Class<T> cls) throws Exception {
        Intent started;
        // Takes started intents in turn, skipping those of other classes. Skipped intents are used
        // up and cannot be read again.
        do {
            started = shadowOf(app()).getNextStartedActivity();
        } while (started != null && !cls.getName().equals(started.getComponent().getClassName()));
        if (started == null) {
            throw new AssertionError(cls.getSimpleName() + " was not started");
        }
        // Built from the started intent, so the screen receives its extras.
        T screen = Robolectric.buildActivity(cls, started).setup().get();
        Start.settle();
        return screen;
    }

    /**
     * Static, keyed by class name, so one test's controllers stay here until replaced.
     */
    private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();

    /** Runs the services started so far, as the system would: one instance a class, created at its first start. */
    @SuppressWarnings("unchecked")
    public static void runServices() throws Exception {
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            String name = i.getComponent().getClassName();
            ServiceController<? extends Service> c = running.get(name);
            // A controller left from an earlier test belongs to another application object, so a
            // new instance is created.
            if (c == null || c.get().getApplication() != app()) {
                c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create();
                running.put(name, c);
            }
            // Every start reaches the one instance's onStartCommand with startId 1.
            c.withIntent(i).startCommand(0, 1);
        }
    }

    /** The system stops the running service of that class. */
    public static void kill(Class<? extends Service> cls) {
        // Removing the entry makes the next start of this class create a new instance.
        running.remove(cls.getName()).destroy();
    }
}
