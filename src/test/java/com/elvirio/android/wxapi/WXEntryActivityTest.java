package com.elvirio.android.wxapi;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** WeChat hands its result to this screen, which closes and leaves no blank page on top. */
    @Test
    public void closesOnceTheResultIsHandedOn() {
        Intent fromWeChat = new Intent().setClassName("android.tongxingbida.com.xkpsdriver",
                "android.tongxingbida.com.xkpsdriver.wxapi.WXEntryActivity");
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get().isFinishing());
    }
}
