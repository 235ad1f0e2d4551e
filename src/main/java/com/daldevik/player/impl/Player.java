/*
 * Engine-neutral contract for a video player: data source, asynchronous prepare, transport
 * control, position queries, surface binding, looping, mute and speed, plus seven callback
 * interfaces that receive the Player raising them. Engines report their kind through
 * getDecodeType, and the two constants here are values MediaPlayerFactory checks when choosing an
 * engine.
 */
package com.daldevik.player.impl;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.daldevik.player.playimpl.ExtraCallBack;

import java.io.IOException;
import java.util.Map;

public interface Player {

    /**
     * Decode types 2 and 3 both select AcosPlayer in MediaPlayerFactory; the platform player
     * reports 1, and 4 and 5 select IjkMediaPlayer.
     */
    int DECODE_TYPE_NATIVE = 2;
    int DECODE_TYPE_NATIVE_HARD = 3;

    void setDisplay(SurfaceHolder sh);

    void setSurface(Surface surface);

    void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, IllegalStateException;

    void prepareAsync() throws IllegalArgumentException;

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void pause() throws IllegalStateException;

    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    void seekTo(int msec);

    long getCurrentPosition();

    long getDuration();

    int getDecodeType();

    void release();

    void reset();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setExtraCallback(ExtraCallBack extraCallBack);

    void setLooping(boolean isLooping);

    boolean isLooping();

    void detachSurface();

    void attachSurface(@NonNull final Surface surface);

    /**
     * A boolean switch rather than a level: AndroidMediaPlayer maps true to volume 0 and false to
     * 1.
     */
    void setVolume(boolean mute);

    /**
     * android 6 以上设置倍速播放
     *
     * @param fastPlay true 1.5倍速播放
     */
    void speedPlay(boolean fastPlay);

    /**
     * Each callback receives the Player that raised it, so one listener object can serve several
     * players.
     */
    interface OnPreparedListener {

        void onPrepared(Player player);
    }

    interface OnCompletionListener {

        void onCompletion(Player player);
    }

    interface OnBufferingUpdateListener {

        void onBufferingUpdate(Player player, int percent);
    }

    interface OnSeekCompleteListener {

        void onSeekComplete(Player player);
    }

    interface OnVideoSizeChangedListener {

        void onVideoSizeChanged(Player player, int width, int height);
    }

    interface OnErrorListener {

        boolean onError(Player player, int what, int extra);
    }

    interface OnInfoListener {

        boolean onInfo(Player player, int what, int extra);
    }
}
