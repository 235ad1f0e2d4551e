package com.mimetec.app.webview;

import android.app.Activity;
import android.content.Intent;

import com.mimetec.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

import app.deviceinfo.DeviceInfo;
import tv.yixia.bobo.base.web.XWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private BbWebViewActivityV3 openThroughBuilder(String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new WebPageBuilder.Builder(host).setUrl(url).setShowTitle(false).setMode(0).build().open();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(BbWebViewActivityV3.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(BbWebViewActivityV3.class, started).setup().get();
    }

    private static ShadowWebView webViewOf(BbWebViewActivityV3 page) {
        XWebView webView = (XWebView) page.getSupportFragmentManager()
                .findFragmentById(R.id.bb_webview_container).getView();
        return shadowOf(webView);
    }

    @Test
    public void whitelistedPageLoadsWithBridgeAndHeaders() {
        String url = "https://h5.alpha.example/game/wallet.html";
        BbWebViewActivityV3 page = openThroughBuilder(url);
        ShadowWebView webView = webViewOf(page);

        assertEquals(url, webView.getLastLoadedUrl());
        assertTrue(webView.getJavascriptInterface("NativeFunction") instanceof BaseWebViewFragment.NativeFunction);
        assertEquals(DeviceInfo.getDeviceId(page), webView.getLastAdditionalHttpHeaders().get("_udid"));
        assertFalse(page.getSupportActionBar().isShowing());

        // 原生发给网页的参数走 js 调用
        page.sendWebParams(Collections.singletonMap("type", "reward"));
        assertEquals("javascript:zcJsCommunicate('{\"type\":\"reward\"}')", webView.getLastLoadedUrl());
    }

    @Test
    public void pageOutsideWhitelistGetsNoBridgeNorHeaders() {
        String url = "https://landing.alpha.example.other.example/ad.html";
        ShadowWebView webView = webViewOf(openThroughBuilder(url));

        assertEquals(url, webView.getLastLoadedUrl());
        assertNull(webView.getJavascriptInterface("NativeFunction"));
        assertNull(webView.getLastAdditionalHttpHeaders());
    }
}
