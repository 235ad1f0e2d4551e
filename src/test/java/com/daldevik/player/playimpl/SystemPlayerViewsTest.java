package com.daldevik.player.playimpl;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
 * report prepared, play with a moving position, report the completion and release.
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
        // Preparing a URL takes a while, as on a device, so the open the surface brings resets the
        // first player before it is prepared; the clock runs until the one prepare is reported.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 100));
        AtomicInteger prepared = new AtomicInteger();
        AtomicInteger completed = new AtomicInteger();
        view.setOnPreparedListener(mp -> prepared.incrementAndGet());
        view.setOnCompletionListener(mp -> completed.incrementAndGet());

        view.openVideo(url, null, null);
        surfaceAvailable.run();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return prepared.get() > 0;
        });
        assertEquals(1, prepared.get());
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
