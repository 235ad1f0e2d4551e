/*
 * SurfaceView-based MediaVideoView that forwards playback commands and state queries to the
 * SystemMediaManager singleton, including open, start, pause, seek, stop, release, options,
 * duration, position and buffering. It keeps the listener objects and an extra Bundle itself and
 * exposes them through getters. The constructor registers the manager as a callback on this view's
 * SurfaceHolder. stopPlayback and release(boolean) first call the manager, then clear every local
 * listener and remove that callback. For sizing, applyVideoScale combines the manager's video
 * dimensions with the scale mode last set through setParameter and stores a fixed size, which
 * onMeasure then reports in place of the measure specs.
 */
package com.daldevik.player.playimpl;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import com.lanveto.media.ACOSMediaPlayer;

import java.util.Map;

import app.util2.Logger;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class SurfaceVideoView2 extends SurfaceView implements MediaVideoView {

    private String TAG = "SystemVideoViewNew";
    /**
     * Set through setParameter key 261 and read only by applyVideoScale; any value other than 1, 2
     * or 3 is handled like 0 there.
     */
    private int scaleMode = 0;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    /**
     * Fixed size reported by onMeasure, written by setVideoSize and applyVideoScale; it takes
     * effect only when both values are positive.
     */
    private int measuredWidth, measuredHeight;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private ExtraCallBack extraCallback;
    /**
     * Null until getBurden is first called, either directly or through a non-empty setBurden.
     */
    private Bundle burden;

    public SurfaceVideoView2(Context context) {
        super(context);
        init();
    }

    private void init() {
        if (Logger.isEnabled())
            Logger.debug(TAG, "In the constructor of FFmpegVideoViewTexNew");
        // init runs only from the constructor, so once release() removes this callback the view
        // never registers the manager again.
        getHolder().addCallback(SystemMediaManager.getInstance());
    }

    private void release() {
        preparedListener = null;
        bufferingUpdateListener = null;
        completionListener = null;
        errorListener = null;
        videoSizeChangedListener = null;
        infoListener = null;
        seekCompleteListener = null;
        extraCallback = null;
        getHolder().removeCallback(SystemMediaManager.getInstance());
    }

    @Override
    public Bundle getBurden() {
        if (burden == null) {
            burden = new Bundle();
        }
        return burden;
    }

    @Override
    public void setBurden(Bundle burden) {
        // Merges into the existing Bundle instead of replacing it, so keys missing from the
        // argument keep their old values; a null or empty argument changes nothing.
        if (burden != null && !burden.isEmpty()) {
            getBurden().putAll(burden);
        }
    }

    @Override
    public int getDecodeType() {
        // Returns 3 when the manager reports hardware decoding active, otherwise 2.
        return SystemMediaManager.getInstance().isHardWareDecodeActive() ? 3 : 2;
    }

    @Override
    public View getVideoView() {
        return this;
    }

    @Override
    public void setVideoPath(String path) {
        openVideo(path, null, null);
    }

    @Override
    public void openVideo(String path, Map<String, String> headers, Bundle burden) {
        // The burden argument goes straight to the manager and is not merged into this view's own
        // Bundle; setBurden does that.
        SystemMediaManager.getInstance().openVideoSource(this, path, headers, burden);
    }

    @Override
    public void stopPlayback(boolean complete) {
        // The manager is stopped while the listeners are still set; only afterwards does release()
        // null them and unregister the holder callback.
        SystemMediaManager.getInstance().stopPlayback(complete);
        release();
    }

    @Override
    public void release(boolean complete) {
        SystemMediaManager.getInstance().release(complete);
        release();
    }


    @Override
    public void setVideoScale(int width, int height, boolean layoutRequired) {
        // See applyVideoScale for how the size is derived and when layoutRequired triggers a new
        // layout pass.
        applyVideoScale(width, height, layoutRequired);
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public void setVideoSize(int width, int height) {
        // No layout is requested here. A value of 0 or below in either field makes onMeasure fall
        // back to the normal measure specs.
        measuredWidth = width;
        measuredHeight = height;
    }

    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setExtraCallback(ExtraCallBack callBack) {
        extraCallback = callBack;
    }

    @Override
    public void setOnDoingPrepareAsyncListener(ACOSMediaPlayer.OnDoingPrepareAsyncListener listener) {

    }

    @Override
    public void setHardWareFlag(boolean isHardWare) {

    }

    @Override
    public boolean isHardwareDecode() {
        return false;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isInPlaybackState() {
        return SystemMediaManager.getInstance().isInPlaybackState();
    }

    @Override
    public int setParameter(int key, Object value) {
        // option 261 carries the scale mode
        if (key == 261 && value instanceof Integer) {
            scaleMode = (int) value;
        }
        // The option goes to the manager for every key, and the manager's result is returned.
        return SystemMediaManager.getInstance().invokeOption(key, value);
    }

    @Override
    public void pause() {
        SystemMediaManager.getInstance().pause();
    }

    @Override
    public void start() {
        SystemMediaManager.getInstance().start();
    }

    @Override
    public int getDuration() {
        return SystemMediaManager.getInstance().getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return SystemMediaManager.getInstance().getCurrentPosition();
    }

    @Override
    public void seekTo(int msec) {
        SystemMediaManager.getInstance().seekTo(msec);
    }

    @Override
    public boolean isPlaying() {
        return SystemMediaManager.getInstance().isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return SystemMediaManager.getInstance().getBufferPercentage();
    }

    @Override
    public MediaPlayer.OnPreparedListener getOnPreparedListener() {
        return preparedListener;
    }

    @Override
    public MediaPlayer.OnBufferingUpdateListener getOnBufferingUpdateListener() {
        return bufferingUpdateListener;
    }

    @Override
    public MediaPlayer.OnCompletionListener getOnCompletionListener() {
        return completionListener;
    }

    @Override
    public MediaPlayer.OnErrorListener getOnErrorListener() {
        return errorListener;
    }

    @Override
    public MediaPlayer.OnInfoListener getOnInfoListener() {
        return infoListener;
    }

    @Override
    public MediaPlayer.OnSeekCompleteListener getOnSeekCompleteListener() {
        return seekCompleteListener;
    }

    @Override
    public MediaPlayer.OnVideoSizeChangedListener getOnVideoSizeChangedListener() {
        return videoSizeChangedListener;
    }

    @Override
    public ACOSMediaPlayer.OnDoingPrepareAsyncListener getOnDoingPrepareAsyncListener() {
        return null;
    }

    @Override
    public ExtraCallBack getOnExtraCallBack() {
        return extraCallback;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 如果设置了当期视频屏幕大小, 将不计算.
        if (this.measuredWidth > 0 && this.measuredHeight > 0) {
            // The stored size is used even when it exceeds the space the parent offers, which is
            // how fill mode lets one side overflow the view.
            this.setMeasuredDimension(this.measuredWidth, this.measuredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Turns the view size w x h into a size with the video's aspect ratio: fill mode grows one
     * side so the video covers the view, fit mode shrinks one side so it fits inside. Nothing is
     * stored unless all four dimensions are positive, so a call made before the manager knows the
     * video size leaves the previous measured size in place.
     */
    private void applyVideoScale(int w, int h, boolean remeasure) {
        int mVideoWidth = SystemMediaManager.getInstance().getVideoWidth();
        int mVideoHeight = SystemMediaManager.getInstance().getVideoHeight();
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "setVideoViewScale before calculate>> width = " + w + "; height = " + h);
            Logger.debug(TAG, "setVideoViewScale before calculate>> mVideoHeight = " + mVideoHeight + "; mVideoWidth = " + mVideoWidth);
        }
        if (mVideoHeight > 0 && mVideoWidth > 0 && w > 0 && h > 0) {
            boolean isFull = true;
            // mode 3 always fills; the other modes fill only when the aspect ratios are close enough
            if (scaleMode != 3) {
                if (scaleMode == 1) {
                    isFull = (Math.abs(1.0f * w / h - 1.0f * mVideoWidth / mVideoHeight) < Constants.RATIO_TOLERANCE_WIDE) ? true : false;
                } else if (scaleMode == 2) {
                    isFull = (Math.abs(1.0f * w / h - 1.0f * mVideoWidth / mVideoHeight) < Constants.RATIO_TOLERANCE_NARROW) ? true : false;
                } else {
                    isFull = (Math.abs(1.0f * w / h - 1.0f * mVideoWidth / mVideoHeight) < 0.1f) ? true : false;
                }
            }
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "setVideoViewScale calculate>> "
                        + (1.0f * w / h) + "; " + (1.0f * mVideoWidth / mVideoHeight) + "; full = " + isFull);
            }
            if (isFull) {
                // Cross-multiplying compares the two aspect ratios without division. In fill mode,
                // if the video is relatively wider, h is kept and w grows; otherwise w is kept and
                // h grows. Example, mode 1, view 1920x1080, video 640x480: the ratios 1.778 and
                // 1.333 differ by 0.444, which is below 0.45, so the view fills. 640*1080=691200
                // is not greater than 1920*480=921600, so h = 1920*480/640 = 1440, giving
                // 1920x1440.
                if (mVideoWidth * h > w * mVideoHeight) {
                    w = (int) (h * mVideoWidth * 1.0f / mVideoHeight);
                } else {
                    h = (int) (w * mVideoHeight * 1.0f / mVideoWidth);
                }
            } else {
                // In fit mode the side that would overflow shrinks. With the same sizes in mode 0,
                // 0.444 is not below 0.1, so the else branch gives w = 1080*640/480 = 1440, i.e.
                // 1440x1080. The int casts truncate toward zero.
                if (mVideoWidth * h > w * mVideoHeight) {
                    h = (int) (w * mVideoHeight * 1.0f / mVideoWidth);
                } else {
                    w = (int) (h * mVideoWidth * 1.0f / mVideoHeight);
                }
            }
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "setVideoViewScale after calculate>> width = " + w + "; height = " + h);
            }
            // Without remeasure the new size is only picked up by the next measure pass that
            // happens for some other reason.
            measuredWidth = w;
            measuredHeight = h;
            if (remeasure) {
                requestLayout();
            }
        }
    }
}
