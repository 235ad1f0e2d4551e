package com.mimetec.app.ad.outer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.mimetec.app.R;
import com.mimetec.app.ad.reward.AdRewardVideoActivity;
import com.mirovex.v1.db.model.BbAdInfo2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdManagerTest {

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.shared();
    }

    @Test
    public void apiRewardAdPlaysItsVideoAndClosesRewarded() throws Exception {
        String url = StubServer.shared().url() + "/files/video/sample.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();

        RewardVideoAdManager.getInstance().requestRewardVideoAd(game, new BbAdParamsObj(401, 1000), new RewardVideoListener() {
            @Override
            public void onAdLoadFailed(BbAdInfo2 currentAd, BbAdParamsObj adParams) {
                calls.add("loadFailed");
            }

            @Override
            public void onAdShown(BbAdInfo2 currentAd, BbAdParamsObj adParams, boolean success) {
                calls.add("shown " + success);
            }

            @Override
            public void onAdClosed(BbAdInfo2 currentAd, BbAdParamsObj adParams, boolean success) {
                calls.add("closed " + success);
            }
        });
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(AdRewardVideoActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<AdRewardVideoActivity> screen = Robolectric.buildActivity(AdRewardVideoActivity.class, intent).setup();
        ViewGroup video = (ViewGroup) screen.get().findViewById(R.id.reward_play_video_container);
        ((TextureView) video.getChildAt(0)).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        View end = screen.get().findViewById(R.id.reward_play_end_view);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return end.getVisibility() == View.VISIBLE;
        });

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        View close = end.findViewById(R.id.reward_play_end_close_img);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();

        assertEquals("[shown true, closed true]", calls.toString());
        assertTrue(screen.get().isFinishing());
    }
}
