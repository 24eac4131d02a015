/*
 * Drives the settings screens reached from the Me tab: the privacy page and its version history,
 * the update check and about page, and the change-password form. Each test runs against a
 * FakeServer started in setUp and stopped in tearDown. Screens come from MeTab.open, MeTab.tap and
 * MeTab.next, and dialogs from Robolectric's latest-dialog shadows. Start.settle is called after
 * actions that reach the server, so that replies, toasts and started intents are in place before
 * asserting. Server state is Gson JSON, so a test can seed values before opening a screen and read
 * back what the app wrote.
 */
package com.elvirio.android.activity.more.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvirio.android.activity.HomeActivity;
import com.elvirio.android.fragment.MeTab;
import com.elvirio.android.server.FakeServer;
import com.elvirio.android.start.Start;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private FakeServer server;

    @Before
    public void setUp() {
        // Started before every test and stopped after it, so each test seeds and reads the state
        // of the server it just started.
        server = FakeServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads a TextView's current text as a String. The cast fails if the id is not a TextView, and
     * the call throws if the id is absent from the activity.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search in child order that returns the first WebView at or under v, or null if
     * there is none. The policy container ll_policy_user is searched this way because the test
     * does not take it to be a WebView itself.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** Job 33: 隐私及服务 shows the policy page; its menu opens the version history; Settings → 隐私政策 too. */
    @Test
    public void showsPolicyAndItsVersionHistory() throws Exception {
        HomeActivity home = MeTab.open(server);
        Activity policy = MeTab.tap(home, R.id.ll_privacyp_olicy_and_user_agreement);
        assertEquals("隐私政策", text(policy, R.id.tv_top_title_new));
        // Opened from the Me tab, the policy page loads the portal host's privacyPolicy route.
        assertEquals("https://portal.example/#/android/privacyPolicy",
                shadowOf(webView(policy.findViewById(R.id.ll_policy_user))).getLastLoadedUrl());
        // The more icon opens a dialog, and its version-history entry starts the history screen
        // that MeTab.next returns.
        policy.findViewById(R.id.iv_show_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_the_version_of_history).performClick();
        Activity history = MeTab.next();
        assertEquals("历史版本", text(history, R.id.tv_top_title_new));
        assertEquals("http://docs-test.example/#/android/privacyPolicy/history",
                shadowOf((WebView) history.findViewById(R.id.wv_version_history)).getLastLoadedUrl());

        // The same policy screen reached through Settings loads a different host and hides the
        // more icon, so it offers no way into the history.
        Activity settingsPolicy = MeTab.tap(MeTab.tap(home, R.id.ll_me_setting), R.id.tv_set_policy);
        assertEquals("https://policy.example/#/android/privacyPolicy",
                shadowOf(webView(settingsPolicy.findViewById(R.id.ll_policy_user))).getLastLoadedUrl());
        assertEquals(View.GONE, settingsPolicy.findViewById(R.id.iv_show_more).getVisibility());
    }

    /** Job 34: 检查更新 offers the published newer version and opens its download; 关于 shows the about text. */
    @Test
    public void checksForUpdateAndShowsAbout() throws Exception {
        // Raising the published versionCode to 2 lets the check find a newer version than the
        // installed one, which is labelled 1.0.
        server.state().getAsJsonObject("appUpdate").addProperty("versionCode", 2);
        Activity settings = MeTab.tap(MeTab.open(server), R.id.ll_me_setting);
        assertEquals("版本1.0", text(settings, R.id.tv_set_app_version));
        settings.findViewById(R.id.tv_set_update).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已有新版本，请更新！", shadowOf(offer).getMessage().toString());
        // Confirming the offer hands the download off as an ACTION_VIEW intent; settling first
        // lets that intent be queued before it is read.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.settle();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://files.example/dds/new/driver/download?url=xkpsdriver.apk", download.getDataString());

        Activity about = MeTab.tap(settings, R.id.ll_set_about_app);
        assertEquals("关于", text(about, R.id.tv_top_title_new));
        // The about text is the title_about_company string resource, so it is compared through
        // getString rather than as a literal.
        assertEquals(about.getString(R.string.title_about_company), text(about, R.id.tv_help_content_text));
    }

    /** Job 35: 修改密码 refuses a wrong old password and a mismatched confirmation, then changes it. */
    @Test
    public void changesPassword() throws Exception {
        // Reaches the form through Me tab and then Settings. The first account's stored password
        // starts as abc123. The request count is taken now so the mismatch case can be shown to
        // send nothing.
        Activity change = MeTab.tap(MeTab.tap(MeTab.open(server), R.id.ll_me_setting), R.id.tv_set_change_pas);
        JsonObject account = server.state().getAsJsonArray("accounts").get(0).getAsJsonObject();
        int sent = server.requests().size();

        // The confirmation differs from the new password, so the form is refused on the device and
        // the request count stays the same.
        submit(change, "abc12", "newpass1", "newpass2");
        assertEquals("新密码和确认密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests().size());

        // The new passwords match but the old one is wrong: the server refuses, the screen stays
        // open and the stored password is unchanged.
        submit(change, "abc12", "newpass1", "newpass1");
        assertEquals("更新密码失败", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        assertEquals("abc123", account.get("password").getAsString());

        // With the correct old password the server stores newpass1 and the screen finishes.
        submit(change, "abc123", "newpass1", "newpass1");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        assertEquals("newpass1", account.get("password").getAsString());
    }

    /**
     * Fills the old, new and repeat fields, taps confirm and settles, so the caller can read the
     * toast and the server state right after.
     */
    private static void submit(Activity screen, String old, String pwd, String again) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText(pwd);
        ((EditText) screen.findViewById(R.id.et_new_repwd)).setText(again);
        screen.findViewById(R.id.btn_to_Ok).performClick();
        Start.settle();
    }
}
