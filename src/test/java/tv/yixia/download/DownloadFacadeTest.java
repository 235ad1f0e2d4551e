package tv.yixia.download;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.FileObserver;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.download.v1.DownloadCenterService;
import com.download.v1.utils.ApkDownloadReceiver;
import com.mimetec.app.ad.reward.ApkDownloadUtils;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;
import com.mirovex.v1.db.model.BbAdBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import app.component.ComponentNames;
import app.component.ServiceLocator;
import com.example.kgdownload.R;
import stubserver.StubServer;
import tv.yixia.component.third.net.utils.GsonUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadFacadeTest.QuietFileObserver.class)
public class DownloadFacadeTest {
    /** Robolectric's FileObserver reports a rename as DELETE (a device sends MOVED_FROM), which would drop a finished APK. */
    @Implements(FileObserver.class)
    public static class QuietFileObserver {
        @Implementation
        protected void startWatching() {
        }
    }

    /**
     * One service per sandbox, as on a device: the download singletons stay bound to the first one, and a
     * later one would load their stored tasks and download them a second time into the same files.
     */
    private static DownloadCenterService service;
    private Application app;
    private StubServer server;
    private DownloadManager2 facade;

    @Before
    public void setUp() throws Exception {
        server = StubServer.shared();
        app = RuntimeEnvironment.getApplication();
        setNetwork(ConnectivityManager.TYPE_WIFI);
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1000000, 500000, 500000);
        ShadowStatFs.registerStats(app.getFilesDir(), 1000000, 500000, 500000);
        if (service == null) {
            service = Robolectric.buildService(DownloadCenterService.class).create().get();
        }
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadCenterService.class),
                service.onBind(new Intent()));
        cn.DownloadManager2.getInstance(app).bindRemoteService(app);
        facade = ServiceLocator.getInstance().getService(ComponentNames.DOWNLOAD_COMPONENT);
        waitFor(() -> facade.getApkTasks() != null);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Delivers what the notification's pause/resume buttons send, once (Robolectric would also hand the
     * explicit intent to the receiver instance DownLoadAppLike registers).
     */
    private void pressButton(String action, String id) {
        new ApkDownloadReceiver().onReceive(app, new Intent("game.yixia.tv.cplibrary." + action)
                .setClass(app, ApkDownloadReceiver.class).putExtra("downApkId", id));
    }

    private DownloadStatus apkStatus(String id) {
        DownloadTask task = facade.getApkTask(id);
        return task == null ? null : task.status;
    }

    @Test
    public void adApkIsPausedAndResumedFromItsNotificationAndCompletes() throws Exception {
        setNetwork(-1);
        String track = server.url() + "/track/event?ev=";
        BbAdBean ad = GsonUtils.fromJson("{\"apiAds\":{\"adsMain\":{\"downLoadUrl\":\"" + server.url() + "/files/app/update.apk\"},"
                + "\"appInfo\":{\"appName\":\"Ad\",\"appPackage\":\"com.example.ad\"},\"reportUrls\":{\"downend\":[\""
                + track + "downend42\"],\"installstart\":[\"" + track + "installstart42\"]}}}", BbAdBean.class);
        ad.setApkDownloadId("ad42");
        facade.addApkTask(app, ApkDownloadUtils.buildDownloadTask(ad), null);
        waitFor(() -> apkStatus("ad42") == DownloadStatus.DEFAULT);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());

        pressButton("APK_DOWNLOAD_PAUSE", "ad42");
        waitFor(() -> apkStatus("ad42") == DownloadStatus.PAUSING);
        setNetwork(ConnectivityManager.TYPE_WIFI);
        pressButton("APK_DOWNLOAD_RESUME", "ad42");
        waitFor(() -> apkStatus("ad42") == DownloadStatus.FINISHED);

        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/app/update.apk").toPath()),
                Files.readAllBytes(new File(facade.getApkTask("ad42").getFilePath()).toPath()));
        waitFor(() -> tracked("ev=downend42") && tracked("ev=installstart42"));
        waitFor(() -> shownBytes(nm) == facade.getApkTask("ad42").totalSize);
    }

    private boolean tracked(String query) {
        for (StubServer.Received r : server.received()) {
            if (r.path.equals("/track/event") && query.equals(r.query)) {
                return true;
            }
        }
        return false;
    }

    /** The bytes done that the download notification's progress bar shows. */
    private long shownBytes(NotificationManager nm) {
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (n.contentView != null) {
                View view = n.contentView.apply(app, new FrameLayout(app));
                return ((ProgressBar) view.findViewById(R.id.download_item_progress_bar)).getProgress();
            }
        }
        return -1;
    }

    @Test
    public void rewardAdVideoIsCachedThroughTheShortVideoPathAndFoundById() throws Exception {
        DownloadTask task = new DownloadTask();
        task.id = "v7";
        task.downloadUrl = server.url() + "/files/video/sample.mp4";
        task.title = "welcome" + task.id;
        task.fileName = task.title + ".mp4";
        facade.loadShortVideoTasks(app, false, Collections.singletonList(task), null);

        waitFor(() -> facade.getShortVideoPath("v7") != null);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/video/sample.mp4").toPath()),
                Files.readAllBytes(new File(facade.getShortVideoPath("v7")[0]).toPath()));
        assertTrue(facade.containsShortVideoTask("v7"));
    }

    @Test
    public void longVideoDownloadsToCompletion() throws Exception {
        DownloadTask task = new DownloadTask();
        task.id = "long1";
        task.downloadUrl = server.url() + "/files/video/sample.mp4";
        task.title = "Long video";
        facade.loadVideoTasks(app, task, null);

        waitFor(() -> facade.getDownloadPathById("long1") != null);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/video/sample.mp4").toPath()),
                Files.readAllBytes(new File(facade.getDownloadPathById("long1")[0]).toPath()));
    }

    @Test
    public void m3u8LongVideoDownloadsEverySegment() throws Exception {
        File root = Files.createTempDirectory("hls").toFile();
        File hls = new File(root, "hls");
        hls.mkdirs();
        byte[] video = Files.readAllBytes(new File("stubs/server/data/files/video/sample.mp4").toPath());
        Files.write(new File(hls, "seg1.ts").toPath(), Arrays.copyOfRange(video, 0, 1000));
        Files.write(new File(hls, "seg2.ts").toPath(), Arrays.copyOfRange(video, 1000, video.length));
        StubServer hlsServer = new StubServer(0, root);
        Files.write(new File(hls, "index.m3u8").toPath(), ("#EXTM3U\n#EXTINF:1,\n" + hlsServer.url() + "/hls/seg1.ts\n"
                + "#EXTINF:1,\n" + hlsServer.url() + "/hls/seg2.ts\n#EXT-X-ENDLIST\n").getBytes("UTF-8"));
        try {
            DownloadTask task = new DownloadTask();
            task.id = "hls1";
            task.downloadUrl = hlsServer.url() + "/hls/index.m3u8";
            facade.loadVideoTasks(app, task, null);

            waitFor(() -> facade.getDownloadPathById("hls1") != null);
            File dir = new File(facade.getDownloadPathById("hls1")[0]).getParentFile();
            assertArrayEquals(Files.readAllBytes(new File(hls, "seg2.ts").toPath()),
                    Files.readAllBytes(new File(dir, "seg2.ts").toPath()));
        } finally {
            hlsServer.stop();
        }
    }

    /** HTTP lets a server ignore Range: this one sends every file whole, with a 200. */
    private static HttpServer serverIgnoringRange(File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(new File(root, exchange.getRequestURI().getPath()).toPath());
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void videosAndApksCompleteFromAServerThatIgnoresRange() throws Exception {
        byte[] video = Files.readAllBytes(new File("stubs/server/data/files/video/sample.mp4").toPath());
        byte[] apk = Files.readAllBytes(new File("stubs/server/data/files/app/update.apk").toPath());
        File root = Files.createTempDirectory("whole").toFile();
        Files.write(new File(root, "video.mp4").toPath(), video);
        Files.write(new File(root, "seg.ts").toPath(), video);
        Files.write(new File(root, "app.apk").toPath(), apk);
        HttpServer whole = serverIgnoringRange(root);
        String url = "http://127.0.0.1:" + whole.getAddress().getPort();
        Files.write(new File(root, "index.m3u8").toPath(),
                ("#EXTM3U\n#EXTINF:1,\n" + url + "/seg.ts\n#EXT-X-ENDLIST\n").getBytes("UTF-8"));
        try {
            DownloadTask mp4 = new DownloadTask();
            mp4.id = "whole1";
            mp4.downloadUrl = url + "/video.mp4";
            facade.loadVideoTasks(app, mp4, null);
            DownloadTask hls = new DownloadTask();
            hls.id = "whole2";
            hls.downloadUrl = url + "/index.m3u8";
            facade.loadVideoTasks(app, hls, null);
            DownloadTask apkTask = new DownloadTask();
            apkTask.id = "whole3";
            apkTask.downloadUrl = url + "/app.apk";
            apkTask.title = "App";
            apkTask.packageName = "com.example.whole";
            facade.addApkTask(app, apkTask, null);

            waitFor(() -> facade.getDownloadPathById("whole1") != null && facade.getDownloadPathById("whole2") != null
                    && apkStatus("whole3") == DownloadStatus.FINISHED);
            assertArrayEquals(video, Files.readAllBytes(new File(facade.getDownloadPathById("whole1")[0]).toPath()));
            File hlsDir = new File(facade.getDownloadPathById("whole2")[0]).getParentFile();
            assertArrayEquals(video, Files.readAllBytes(new File(hlsDir, "seg.ts").toPath()));
            assertArrayEquals(apk, Files.readAllBytes(new File(facade.getApkTask("whole3").getFilePath()).toPath()));
        } finally {
            whole.stop(0);
        }
    }
}
