/*
 * Decorator base for Player: each method hands its arguments to the delegate and returns its
 * result unchanged, with no checks or try/catch, so exceptions and return values are the
 * delegate's own. Subclasses such as TextureMediaPlayer override only the calls they need to
 * intercept and reach the delegate through super or the protected field.
 */
package com.daldevik.player.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.daldevik.player.playimpl.ExtraCallBack;

import java.io.IOException;
import java.util.Map;

class MediaPlayerWrapper implements Player {

    /**
     * Set once in the constructor and never replaced; the wrapper holds no player state of its
     * own.
     */
    protected final Player delegate;

    /**
     * The NonNull delegate is stored as given; every forwarded call dereferences it.
     */
    public MediaPlayerWrapper(@NonNull Player delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // TextureMediaPlayer overrides this and setSurface to skip them while it holds a
        // SurfaceTexture.
        delegate.setDisplay(sh);
    }

    @Override
    public void speedPlay(boolean fastPlay) {
        delegate.speedPlay(fastPlay);
    }

    @Override
    public void setVolume(boolean mute) {
        delegate.setVolume(mute);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void setSurface(Surface surface) {
        delegate.setSurface(surface);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        delegate.setDataSource(context, uri, headers);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        delegate.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        delegate.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        delegate.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        delegate.pause();
    }

    @Override
    public int getVideoWidth() {
        return delegate.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return delegate.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        // With an AndroidMediaPlayer delegate this already yields false instead of throwing when
        // the MediaPlayer raises IllegalStateException.
        return delegate.isPlaying();
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        delegate.seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        return delegate.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return delegate.getDuration();
    }

    @Override
    public void release() {
        // TextureMediaPlayer runs this first and frees its SurfaceTexture afterwards; the same
        // order holds for reset.
        delegate.release();
    }

    @Override
    public void reset() {
        delegate.reset();
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        // Listeners are registered on the delegate itself, so the Player passed to a callback is
        // whatever the delegate supplies, not necessarily this wrapper.
        delegate.setOnPreparedListener(listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        delegate.setOnCompletionListener(listener);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        delegate.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        delegate.setOnSeekCompleteListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        delegate.setOnVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        delegate.setOnErrorListener(listener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        delegate.setOnInfoListener(listener);
    }

    @Override
    public void setExtraCallback(ExtraCallBack extraCallBack) {
        delegate.setExtraCallback(extraCallBack);
    }

    @Override
    public void setLooping(boolean isLooping) {
        delegate.setLooping(isLooping);
    }

    @Override
    public boolean isLooping() {
        return delegate.isLooping();
    }

    @Override
    public void detachSurface() {
        delegate.detachSurface();
    }

    @Override
    public void attachSurface(@NonNull Surface surface) {
        delegate.attachSurface(surface);
    }

    @Override
    public int getDecodeType() {
        // Reports the wrapped engine's type, for example 1 when the delegate is an
        // AndroidMediaPlayer.
        return delegate.getDecodeType();
    }
}
