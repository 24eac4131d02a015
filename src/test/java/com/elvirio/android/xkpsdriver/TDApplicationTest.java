/*
 * Checks that the running application already holds its request queue and location service, and
 * that onCreate reloads a user saved through ApplicationUtil.
 */
package com.elvirio.android.xkpsdriver;

import com.elvirio.android.pojo.UserInfo;
import com.elvirio.android.util.ApplicationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class TDApplicationTest {

    @Test
    public void startRestoresTheSavedDriver() {
        TDApplication app = (TDApplication) RuntimeEnvironment.getApplication();
        assertNotNull(TDApplication.getQueue());
        assertNotNull(app.locationService);

        UserInfo user = new UserInfo();
        user.setLoginName("zhangwei");
        user.setSessionId("s-1");
        app.setUserInfo(user);
        ApplicationUtil.saveApplicationInfo(app);
        // Clearing the user before onCreate means the asserted name and session can only come from
        // the saved copy.
        app.setUserInfo(null);

        app.onCreate();

        assertEquals("zhangwei", app.getUserInfo().getLoginName());
        assertEquals("s-1", app.getUserInfo().getSessionId());
    }
}
