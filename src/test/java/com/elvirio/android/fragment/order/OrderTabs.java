package com.elvirio.android.fragment.order;

import android.view.View;

import com.baidu.location.LocationClient;
import com.elvirio.android.activity.HomeActivity;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;
import com.elvirio.android.xkpsdriver.TDApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

/** For the order tab's tests: the server, and Home opened on one of the order pages. */
public class OrderTabs {
    /**
     * Each test instance builds its own OrderTabs, so every test gets a fresh server.
     */
    public final FakeServer server = FakeServer.start();
    public final TDApplication app = (TDApplication) RuntimeEnvironment.getApplication();
    public HomeActivity home;

    public OrderTabs() {
        // The field initialisers run before this constructor, so the server already exists when
        // the app is pointed at it.
        Start.pointAt(app, server);
    }

    /** Home with the device's fix at lat,lng, then the tab with that title. */
    public void open(String tab, double lat, double lng) throws Exception {
        launch(lat, lng);
        tap(tab);
    }

    /** Home with the device's fix at lat,lng. */
    public void launch(double lat, double lng) throws Exception {
        // The fix is set before Home is built, so its first location is already there.
        LocationClient.setTestLocation(lat, lng);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Start.settle();
        Start.runServices(app);
    }

    /** Taps the view with that text or id name on the dialog on top, else the screen. */
    public void tap(String key) throws Exception {
        // The key may be either a view's text or its id name. A dialog on top is searched before
        // the screen.
        View v = find(key);
        assertNotNull("no view " + key, v);
        Start.click(v);
        Start.settle();
        // Services run after the tap, then settle again, so their replies land before the caller
        // checks.
        Start.runServices(app);
        Start.settle();
    }

    public View find(String key) {
        return Start.find(Start.top(home), key);
    }

    public JsonObject order(String id) {
        for (JsonElement e : server.state().getAsJsonArray("orders")) {
            if (id.equals(e.getAsJsonObject().get("orderId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // This throws rather than return null, so a wrong id fails at the lookup.
        throw new AssertionError("no order " + id);
    }

    public String field(String orderId, String key) {
        return order(orderId).get(key).getAsString();
    }

    /** The last request whose "METHOD /path" is the given one, with its query or body. */
    public String lastRequest(String methodAndPath) {
        String found = null;
        for (String r : server.requests()) {
            // Each stored request is the method and path followed by "?" and the query, or "|" and
            // the body. Matching the separator keeps one path from matching a longer path that
            // begins with it. Returns null if none matched.
            if (r.startsWith(methodAndPath + "|") || r.startsWith(methodAndPath + "?")) {
                found = r;
            }
        }
        return found;
    }
}
