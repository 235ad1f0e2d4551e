package com.mimetec.app;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.mimetec.app.ad.reward.AdRewardVideoActivity;
import com.mimetec.app.global.GlobalConfig;
import com.mimetec.app.global.GlobalPrefs;
import com.mimetec.app.splash.WelcomeActivity;
import com.mimetec.app.user.UserCenterActivity;
import com.mimetec.app.webview.BbWebViewActivityV3;

import org.cocos2dx.bb.GameFunction;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import app.deviceinfo.DeviceInfo;
import stubserver.StubServer;
import video.yixia.tv.lab.location.CellPhoneInfoHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.shared();
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Launcher → first-launch install of the shipped game → main screen, as the app runs. */
    static MainActivity launch() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        assertNotNull("the splash opened nothing", next[0]);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    @Test
    public void theLauncherOpensTheMainScreenWhereTheGameShowsTheServersBalance() throws Exception {
        launch();

        idleUntil(() -> "balance 12.50元".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("balance 12.50元", ShadowToast.getTextOfLatestToast());

        for (String api : new String[]{"game/v1/cash", "game/v1/beforeReward", "game/v1/adsReward"}) {
            GameFunction.communicate("{\"game_api_name\":\"" + api + "\"}");
        }
        idleUntil(() -> gameReplies().split(",").length == 4);
        assertEquals("A0000,A0000,A0000,A0000", gameReplies());
    }

    /** The codes of the server answers that the game has heard, shown through its own toast call. */
    private static String gameReplies() {
        Cocos2dxJavascriptJavaBridge.evalString("callNative({communicate: 'showGameToast', game_toast: "
                + "game.replies.map(function (r) { return r.code; }).join()})");
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static long requests(String path) throws Exception {
        return StubServer.shared().received().stream().filter(r -> r.path.equals(path)).count();
    }

    @Test
    public void aLaterRunRequestsTheSplashAdsAndReachesTheMainScreen() throws Exception {
        GlobalPrefs.getInstance().remove(GlobalPrefs.DEEPLINK_START_TIME); // a new install
        GlobalConfig.getInstance().resetConfigState(); // a new process
        launch();
        assertEquals("1", GameFunction.communicate("{\"communicate\":\"getFirstInstall\"}"));
        long adLists = requests("/api/ad/list");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the first run's main screen opened
        }

        GlobalConfig.getInstance().resetConfigState();
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals("0", GameFunction.communicate("{\"communicate\":\"getFirstInstall\"}"));

        assertTrue(requests("/api/ad/list") > adLists);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGamesQueriesAreAnsweredAtOnceAndItsRewardAdOpensTheRewardScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).getNextStartedActivity();

        assertEquals(main.getPackageName(), GameFunction.communicate("{\"communicate\":\"getAppPkg\"}"));
        assertEquals(DeviceInfo.getDeviceId(main), GameFunction.communicate("{\"communicate\":\"getGameUdid\"}"));

        GameFunction.communicate("{\"ad_show_name\":\"showRewardAd\",\"ads_pos_id\":401}");
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(AdRewardVideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGamesPageJumpsOpenTheUserCenterAndThePrivacyPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GlobalPrefs.getInstance().putString(GlobalPrefs.PROTOCOL_POLICY, "http://127.0.0.1/page/privacy.html");

        GameFunction.communicate("{\"communicate\":\"jumpNativePageWithScheme\",\"native_scheme\":\"mine_page\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UserCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        GameFunction.communicate("{\"communicate\":\"showPrivacyPolicy\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(BbWebViewActivityV3.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page/privacy.html", page.getStringExtra(BbWebViewActivityV3.EXTRA_URL));
    }

    @Test
    public void theMainScreenStartsTheLocationFixThatTheAdMacrosReadOnlyWithPermission() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        LocationManager platform = (LocationManager) application.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(platform).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(platform).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        // an earlier test's location client holds its own Application
        app.location.LocationManager.getInstance().destroy();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(31.2, CellPhoneInfoHelper.getInstance().getLatitude(), 0.001);

        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31.2, CellPhoneInfoHelper.getInstance().getLatitude(), 0.001);
    }
}
