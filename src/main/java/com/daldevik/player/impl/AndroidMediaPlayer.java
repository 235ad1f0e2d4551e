/*
 * Adapts the platform MediaPlayer to the player interface used here, reporting decode type 1. The
 * constructor creates the MediaPlayer on the music stream and registers one ListenerProxy, bound
 * to this instance, for all seven MediaPlayer callbacks; reset and release register it again after
 * resetListeners. Most calls go straight to the MediaPlayer and let IllegalStateException escape,
 * while isPlaying, getCurrentPosition and getDuration catch it and return false or 0. The lock and
 * the released flag are checked together only in setDisplay.
 */
package com.daldevik.player.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public class AndroidMediaPlayer extends BasePlayer {

    /**
     * Guards the creation of player and the released check in setDisplay; no other method takes
     * it.
     */
    private final Object lock = new Object();
    private final MediaPlayer player;
    private final ListenerProxy listener;
    /**
     * Set once release runs and never cleared; only setDisplay reads it.
     */
    private boolean released;

    public AndroidMediaPlayer() {
        synchronized (lock) {
            player = new MediaPlayer();
        }

        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The proxy needs this instance, so it is built after player exists and before
        // attachListeners, which reads the listener field.
        listener = new ListenerProxy(this);
        attachListeners();
    }

    @Override
    public int getDecodeType() {
        // system MediaPlayer decoding
        return 1;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        synchronized (lock) {
            // Once release has run the call is dropped, so a late surface change does not reach
            // the released MediaPlayer.
            if (!released) {
                player.setDisplay(sh);
            }
        }
    }

    @TargetApi(14)
    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @TargetApi(14)
    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        player.setDataSource(context, uri, headers);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        player.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        player.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        player.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        player.pause();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        boolean isPlaying = false;
        // When the MediaPlayer throws IllegalStateException, the trace is printed and the default
        // false is returned instead of the exception.
        try {
            isPlaying = player.isPlaying();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return isPlaying;
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        player.seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        long position = 0;
        // Same pattern as isPlaying: on IllegalStateException the result stays 0.
        try {
            position = player.getCurrentPosition();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return position;
    }

    @Override
    public long getDuration() {
        long duration = 0;

        try {
            duration = player.getDuration();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return duration;
    }

    @Override
    public void release() {
        // The flag is set before the MediaPlayer is freed, so setDisplay skips it from here on.
        released = true;
        player.release();
        // The proxy is registered again after resetListeners, so the MediaPlayer keeps sending its
        // callbacks to it.
        resetListeners();
        attachListeners();
    }

    @Override
    public void reset() {
        try {
            player.reset();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // A failed reset is only logged; the listeners are registered again either way.
        resetListeners();
        attachListeners();
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return player.isLooping();
    }

    @Override
    public void setVolume(boolean mute) {
        // Mute gives 0.0 on both channels, otherwise full 1.0; no level in between is offered.
        float volume = mute ? 0.0f : 1.0f;
        player.setVolume(volume, volume);
    }

    @Override
    public void speedPlay(boolean fastPlay) {
        // PlaybackParams needs API 23, so on older systems the speed stays unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams params = new PlaybackParams();
            params.setSpeed(fastPlay ? 1.5f : 1.0f);
            player.setPlaybackParams(params);
        }
    }

    /**
     * Every MediaPlayer callback type goes to the same proxy object, which therefore implements
     * all seven listener interfaces.
     */
    private void attachListeners() {
        player.setOnPreparedListener(listener);
        player.setOnBufferingUpdateListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnSeekCompleteListener(listener);
        player.setOnVideoSizeChangedListener(listener);
        player.setOnErrorListener(listener);
        player.setOnInfoListener(listener);
    }
}
