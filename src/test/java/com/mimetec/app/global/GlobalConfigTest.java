package com.mimetec.app.global;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlobalConfigTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.shared();
    }

    @Test
    public void requestConfigFillsGlobalPrefsFromTheServer() throws Exception {
        GlobalConfig.getInstance().requestConfig();
        long end = System.currentTimeMillis() + 20000;
        while (GlobalPrefs.getInstance().getString(GlobalPrefs.GAME_CASH_MONEY_AMOUNT, null) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[30,50,100]", GlobalPrefs.getInstance().getString(GlobalPrefs.GAME_CASH_MONEY_AMOUNT, null));
        assertEquals(server.url() + "/page/privacy.html", GlobalPrefs.getInstance().getString(GlobalPrefs.PROTOCOL_POLICY, null));
    }
}
