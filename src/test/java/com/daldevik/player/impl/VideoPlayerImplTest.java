package com.daldevik.player.impl;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import selnolin.SelnoLinLib;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerImplTest {

    /**
     * Waits for the player's worker thread, running the main looper on which the listeners are
     * called.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(condition.call());
    }

    /**
     * The reward-ad path: a player from SelnoLinLib prepares the URL once its view has a surface,
     * plays, reports its position and the completion, mutes and unmutes, and releases.
     */
    @Test
    public void createdPlayerPlaysAVideoUrlToTheEnd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = StubServer.shared().url() + "/files/video/sample.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final ShadowMediaPlayer[] engine = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> engine[0] = shadow);
        final AtomicInteger prepared = new AtomicInteger();
        final AtomicInteger completed = new AtomicInteger();

        final ExtendedPlayer player = SelnoLinLib.getInstance().createPlayer(activity, 1);
        player.setOnPreparedListener(p -> prepared.incrementAndGet());
        player.setOnCompletionListener(p -> completed.incrementAndGet());
        player.setDataSource(url, null, null);
        TextureView view = (TextureView) player.getRenderView();
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        await(() -> prepared.get() == 1);
        assertEquals(1000, player.getDuration());

        player.start();
        await(player::isPlaying);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(player.getCurrentPosition() >= 400);

        player.sendCommand(265, null);
        await(() -> engine[0].getLeftVolume() == 0f);
        player.sendCommand(264, null);
        await(() -> engine[0].getLeftVolume() == 1f);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        await(() -> completed.get() == 1);

        player.release(true);
        await(() -> engine[0].getState() == ShadowMediaPlayer.State.END);
        assertFalse(player.isInPlaybackState());
    }

    /**
     * A start asked for before the worker thread has opened the source plays it once prepared.
     */
    @Test
    public void startBeforeTheOpenPlaysOncePrepared() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = StubServer.shared().url() + "/files/video/sample.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ExtendedPlayer player = SelnoLinLib.getInstance().createPlayer(activity, 1);
        player.setDataSource(url, null, null);
        player.start();
        ((TextureView) player.getRenderView()).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        await(player::isPlaying);
    }

    /**
     * Players of the platform type share one worker thread: stopping or opening one leaves the
     * work another has queued there.
     */
    @Test
    public void anotherPlayersStopOrOpenKeepsTheQueuedOpen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = StubServer.shared().url() + "/files/video/sample.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        CountDownLatch gate = new CountDownLatch(1);
        SharedPlayerThread.getInstance().getHandler().post(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        AtomicInteger prepared = new AtomicInteger();
        ExtendedPlayer player = SelnoLinLib.getInstance().createPlayer(activity, 1);
        player.setOnPreparedListener(p -> prepared.incrementAndGet());
        player.setDataSource(url, null, null);
        ((TextureView) player.getRenderView()).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);

        ExtendedPlayer other = SelnoLinLib.getInstance().createPlayer(activity, 1);
        other.setDataSource(url, null, null);
        other.stopPlayback(false);
        gate.countDown();
        await(() -> prepared.get() == 1);
    }

    /**
     * An error reaches the error listener; one within the last seconds of the video is reported
     * as info 22202 (played to the end) instead.
     */
    @Test
    public void errorsReachTheErrorListenerUnlessNearTheEnd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String broken = StubServer.shared().url() + "/files/video/missing.mp4";
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new IOException("404"));
        String url = StubServer.shared().url() + "/files/video/sample.mp4?long";
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3000, 0);
        info.scheduleErrorAtOffset(2000, 100, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        final int[] error = new int[1];
        final int[] lastInfo = new int[1];

        ExtendedPlayer player = SelnoLinLib.getInstance().createPlayer(activity, 1);
        player.setOnErrorListener((p, what, extra) -> (error[0] = what) != 0);
        player.setOnInfoListener((p, what, extra) -> (lastInfo[0] = what) != 0);
        player.setOnPreparedListener(p -> player.start());
        player.setDataSource(broken, null, null);
        ((TextureView) player.getRenderView()).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        await(() -> error[0] == 1);

        error[0] = 0;
        player.setDataSource(url, null, null);
        await(player::isPlaying);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(player.getCurrentPosition() >= 1500);
        assertEquals(3000, player.getDuration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> lastInfo[0] == 22202);
        assertEquals(0, error[0]);
    }
}
