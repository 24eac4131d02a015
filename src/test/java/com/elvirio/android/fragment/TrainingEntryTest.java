/*
 * Checks that tapping the training-exam card on Home opens a browser. Home is launched against the
 * test server, the activities it starts on its own are drained, and the intent the card's click
 * starts is checked for ACTION_VIEW and the training address.
 */
package com.elvirio.android.fragment;

import android.content.Intent;
import android.tongxingbida.com.xkpsdriver.R;

import com.elvirio.android.activity.HomeActivity;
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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrainingEntryTest {
    private FakeServer server;

    @Before
    public void setUp() {
        server = FakeServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job 31: 培训考试 on the Me tab opens the training site in the browser. */
    @Test
    public void trainingTapStartsTheBrowser() throws Exception {
        TDApplication app = (TDApplication) RuntimeEnvironment.getApplication();
        Start.pointAt(app, server);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Start.settle();
        while (shadowOf(app).getNextStartedActivity() != null) ;

        // The drain loop above empties the shadow's started-activity queue, so the next intent
        // read here is the one this click started and not one from Home's start-up.
        home.findViewById(R.id.cv_me_train_exam).performClick();
        // getNextStartedActivity returns null when the click started nothing, and the next line
        // would then fail on the null rather than with an assertion message.
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://training.example", browser.getDataString());
    }
}
