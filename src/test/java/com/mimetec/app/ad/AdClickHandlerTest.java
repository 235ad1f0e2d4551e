package com.mimetec.app.ad;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.download.v1.DownloadCenterService;
import com.mimetec.app.R;
import com.mimetec.app.webview.BbWebViewActivityV3;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.v1.db.model.BbAdBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import app.component.ComponentNames;
import app.component.ServiceLocator;
import stubserver.StubServer;
import tv.yixia.component.third.net.utils.GsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdClickHandlerTest {

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** An api ad of the given click type whose click tracking URL names it. */
    private static BbAdBean ad(String host, int clickType, String downLoadUrl, String deepLinkUrl) {
        return GsonUtils.fromJson("{\"view_id\":\"v" + clickType + "\",\"ads_pid\":\"p\",\"ads_access_method\":\"api\",\"apiAds\":{"
                + "\"adsMain\":{\"clickType\":" + clickType + ",\"landingUrl\":\"" + host + "/page/landing\",\"downLoadUrl\":\"" + downLoadUrl
                + "\",\"deepLinkUrl\":\"" + deepLinkUrl + "\",\"phoneNumber\":\"10010\"},"
                + "\"appInfo\":{\"appName\":\"Stub App\",\"appPackage\":\"com.example.stub\"},"
                + "\"reportUrls\":{\"click\":[\"" + host + "/track/event?ev=click&type=" + clickType + "\"],"
                + "\"downstart\":[\"" + host + "/track/event?ev=downstart&type=" + clickType + "\"]}}}", BbAdBean.class);
    }

    private static boolean tracked(StubServer server, String event, int clickType) {
        for (StubServer.Received r : server.received()) {
            if (r.path.equals("/track/event") && ("ev=" + event + "&type=" + clickType).equals(r.query)) {
                return true;
            }
        }
        return false;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.shared();
    }

    @Test
    public void clickFollowsTheClickTypeAndSendsTheClickTracking() throws Exception {
        StubServer server = StubServer.shared();
        String host = server.url();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();

        // landing page
        AdClickHandler.handleAdClick(null, activity, ad(host, 1, "", ""), 901);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BbWebViewActivityV3.class.getName(), page.getComponent().getClassName());
        assertEquals(host + "/page/landing", page.getStringExtra(BbWebViewActivityV3.EXTRA_URL));
        await(() -> tracked(server, "click", 1));

        // dial: the number the ad's URL answers
        AdClickHandler.handleAdClick(null, activity, ad(host, 6, host + "/ad/phone", ""), 901);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
        await(() -> tracked(server, "click", 6));

        // deep link, to the app that handles it
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.other", "com.example.other.Main"));
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("stubapp");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.example.other", "com.example.other.Main"), filter);
        AdClickHandler.handleAdClick(null, activity, ad(host, 7, "", "stubapp://open"), 901);
        Intent deepLink = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("stubapp://open"), deepLink.getData());
        await(() -> tracked(server, "click", 7));

        // APK: a task of the download API (Robolectric binds the download service only when told)
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadCenterService.class),
                Robolectric.buildService(DownloadCenterService.class).create().get().onBind(new Intent()));
        cn.DownloadManager2.getInstance(app).bindRemoteService(app);
        DownloadManager2 downloads = (DownloadManager2) ServiceLocator.getInstance().getService(ComponentNames.DOWNLOAD_COMPONENT);
        await(() -> downloads.getApkTasks() != null);
        BbAdBean apk = ad(host, 2, host + "/files/app/update.apk", "");
        apk.setVaildCreativeId();
        AdClickHandler.handleAdClick(null, activity, apk, 901);
        assertEquals(app.getString(R.string.kg_apk_down_add), ShadowToast.getTextOfLatestToast());
        await(() -> tracked(server, "click", 2) && tracked(server, "downstart", 2));
    }
}
