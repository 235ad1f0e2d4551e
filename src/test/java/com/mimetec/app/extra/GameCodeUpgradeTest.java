package com.mimetec.app.extra;

import android.os.Looper;

import com.mimetec.app.global.GlobalConfig;
import com.mimetec.app.global.GlobalPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import game.plugin.PluginDownloadManager;
import game.plugin.PluginMetaManager;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameCodeUpgradeTest {

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static long downloads(StubServer server) {
        return server.received().stream().filter(r -> r.path.equals("/files/game/cha.zip")).count();
    }

    @Test
    public void aNewerGameNamedByTheServerConfigIsDownloadedAndInstalledOnEnteringTheGame() throws Exception {
        StubServer server = StubServer.shared();
        GlobalConfig.getInstance().requestConfig();
        // the config's last key is stored after its gamePlugin is handed on (the config is fetched
        // once per process: an earlier test's fetch counts)
        idleUntil(() -> GlobalPrefs.getInstance().getString(GlobalPrefs.GAME_CASH_MONEY_AMOUNT, null) != null);

        GameCodeUpgrade.Companion.getInstance().onEnterGame();
        idleUntil(() -> PluginMetaManager.getInstance().getNewVersion("cha") == 109
                && PluginDownloadManager.getInstance().getTask("cha") == null);

        assertEquals(109, PluginMetaManager.getInstance().getNewVersion("cha"));
        assertTrue(new File(PluginMetaManager.getInstance().getPath("cha"), "main.js").isFile());
        assertTrue(PluginMetaManager.getInstance().getPath("cha").contains("/cha/109/"));
    }

    @Test
    public void aDownloadWithTheWrongMd5IsRefusedAndTheRunningGameStays() throws Exception {
        StubServer server = StubServer.shared();
        PluginMetaManager.getInstance().setNewVersion("cha", 108);
        PluginMetaManager.getInstance().setPath("cha", "/running/game/");
        idleUntil(() -> PluginDownloadManager.getInstance().getTask("cha") == null);
        long requests = downloads(server);

        GameCodeUpgrade.Companion.getInstance().onGetUpgradeConfig(new JSONObject()
                .put("version", 110).put("url", server.url() + "/files/game/cha.zip")
                .put("md5", "0123456789abcdef0123456789abcdef"));
        GameCodeUpgrade.Companion.getInstance().onEnterGame();
        idleUntil(() -> downloads(server) > requests && PluginDownloadManager.getInstance().getTask("cha") == null);

        assertTrue(downloads(server) > requests);

        assertEquals(108, PluginMetaManager.getInstance().getNewVersion("cha"));
        assertEquals("/running/game/", PluginMetaManager.getInstance().getPath("cha"));
    }
}
