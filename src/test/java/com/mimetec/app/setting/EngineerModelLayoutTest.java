package com.mimetec.app.setting;

import android.app.Activity;
import android.widget.EditText;

import com.mimetec.app.R;
import com.mimetec.app.webview.BbWebViewActivityV3;

import net.jalvovia.ApiConstants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import env.ServerEnv;
import stubserver.StubServer;
import tv.yixia.bobo.base.web.XWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EngineerModelLayoutTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.shared();
    }

    @Test
    public void opensTestPagesOnItsHostWithTheBridgeAndSwitchesTheServer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EngineerModelLayout panel = new EngineerModelLayout(host, null);

        panel.findViewById(R.id.id_setting_wallet).performClick();
        BbWebViewActivityV3 page = Robolectric.buildActivity(BbWebViewActivityV3.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowWebView webView = shadowOf((XWebView) page.getSupportFragmentManager()
                .findFragmentById(R.id.bb_webview_container).getView());
        assertEquals(ApiConstants.TEST_PAGE_HOST + "/game/pintu/wallet.html", webView.getLastLoadedUrl());
        assertNotNull(webView.getJavascriptInterface("NativeFunction"));

        panel.toggleToOn(panel.findViewById(R.id.switch_test_env));
        assertTrue(ServerEnv.isTestEnv());
        panel.toggleToOff(panel.findViewById(R.id.switch_test_env));
    }

    @Test
    public void rewardDebugWithTheAmountClearedDoesNothing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EngineerModelLayout panel = new EngineerModelLayout(host, null);

        ((EditText) panel.findViewById(R.id.enginnner_reward_show_edittxt)).setText("");
        panel.findViewById(R.id.id_setting_reward).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
