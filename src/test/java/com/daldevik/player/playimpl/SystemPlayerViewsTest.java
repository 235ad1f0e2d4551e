package com.daldevik.player.playimpl;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

import static com.daldevik.player.impl.VideoPlayerImplTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The views over the platform player (SystemMediaManager) open a URL once they have a surface,
 * even one that comes before the open has run, report prepared to the view that opened it, play
 * with a moving position, report the completion and release.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemPlayerViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void textureViewPlaysAVideoUrl() throws Exception {
        VideoTextureView view = new VideoTextureView(activity);
        play(view, () -> view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240));
    }

    @Test
    public void surfaceViewPlaysAVideoUrl() throws Exception {
        SurfaceVideoView2 view = new SurfaceVideoView2(activity);
        play(view, () -> {
            for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(view.getHolder());
            }
        });
    }

    private void play(MediaVideoView view, Runnable surfaceAvailable) throws Exception {
        String url = StubServer.shared().url() + "/files/video/sample.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AtomicInteger prepared = new AtomicInteger();
        AtomicInteger completed = new AtomicInteger();
        view.setOnPreparedListener(mp -> prepared.incrementAndGet());
        view.setOnCompletionListener(mp -> completed.incrementAndGet());

        // The surface comes before the work thread has run the open.
        Looper work = ShadowLooper.getAllLoopers().stream()
                .filter(looper -> looper.getThread().getName().equals("SystemMediaManager")).findFirst().get();
        shadowOf(work).pause();
        view.openVideo(url, null, null);
        surfaceAvailable.run();
        shadowOf(work).unPause();
        await(() -> prepared.get() == 1);
        assertEquals(1000, view.getDuration());
        view.start();
        await(view::isPlaying);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(view.getCurrentPosition() >= 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        await(() -> completed.get() == 1);

        view.release(true);
        assertFalse(view.isInPlaybackState());
    }
}
