/*
 * Wraps the shared SystemMediaManager singleton as a TextureView-based MediaVideoView. Playback
 * calls such as open, start, pause, seek and the state queries are forwarded to that manager,
 * which is also this view's surface texture listener. The view itself keeps only the caller's
 * MediaPlayer listeners, an extra-data Bundle and a forced measured size. scaleVideo fits or fills
 * the video against a given view size using the manager's reported video dimensions and the scale
 * mode captured in setParameter, then stores the result for onMeasure.
 */
package com.daldevik.player.playimpl;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;

import com.lanveto.media.ACOSMediaPlayer;

import java.util.Map;

import app.util2.Logger;

@TargetApi(14)
public class VideoTextureView extends TextureView implements MediaVideoView {
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private ExtraCallBack extraCallback;

    /**
     * Read only by scaleVideo: 1 and 2 allow aspect-ratio gaps below 0.45 and 0.2, 3 always fills,
     * and any other value, including the default 0, allows gaps below 0.1.
     */
    private int scaleMode = 0;

    /**
     * When both forced dimensions are positive, onMeasure uses them in place of the parent's
     * measure specs; they are set by setVideoSize or by scaleVideo.
     */
    private int forcedWidth;
    private int forcedHeight;

    private String TAG = "SystemVideoViewTexNew";
    /**
     * Created lazily by getBurden, so it stays null until first read or merged into.
     */
    private Bundle burden;

    public VideoTextureView(Context context) {

        super(context);
        this.initView();
    }

    private void initView() {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "In the constructor of FFmpegVideoViewTexNew");
        }

        // The singleton manager receives the surface lifecycle callbacks, so it can attach its
        // player to this view's texture.
        this.setSurfaceTextureListener(SystemMediaManager.getInstance());
    }

    /**
     * Runs after stopPlayback and release, so every listener getter returns null afterwards and
     * listeners must be set again before the next open.
     */
    private void releaseListeners() {
        this.preparedListener = null;
        this.bufferingUpdateListener = null;
        this.completionListener = null;
        this.errorListener = null;
        this.infoListener = null;
        this.seekCompleteListener = null;
        this.videoSizeChangedListener = null;
        this.extraCallback = null;

        // Detaches the manager from this view's surface texture callbacks, undoing the
        // registration made in initView.
        this.setSurfaceTextureListener(null);
    }

    @Override
    public Bundle getBurden() {
        if (burden == null) {
            burden = new Bundle();
        }
        return burden;
    }

    @Override
    public void setBurden(Bundle bd) {
        // Null or empty bundles are ignored; otherwise the entries are merged into the existing
        // bundle, and keys already present take the new values.
        if (bd != null && !bd.isEmpty()) {
            getBurden().putAll(bd);
        }
    }

    @Override
    public int getDecodeType() {
        return 1;
    }

    @Override
    public View getVideoView() {
        return this;
    }

    @Override
    public void setVideoPath(String path) {
        this.openVideo(path, null, null);
    }

    @Override
    public void openVideo(String path, Map<String, String> headers, Bundle options) {
        SystemMediaManager.getInstance().openVideoSource(this, path, headers, options);
    }

    /**
     * The manager is stopped first and only then are the local listeners cleared.
     */
    @Override
    public void stopPlayback(boolean cleartargetstate) {
        SystemMediaManager.getInstance().stopPlayback(cleartargetstate);
        this.releaseListeners();
    }

    @Override
    public void release(boolean cleartargetstate) {
        SystemMediaManager.getInstance().release(cleartargetstate);
        this.releaseListeners();
    }

    /**
     * When changelayout is false, the new size is only stored and takes effect at the next measure
     * pass.
     */
    @Override
    public void setVideoScale(int width, int height, boolean changelayout) {
        this.scaleVideo(width, height, changelayout);
    }

    /**
     * Passing zero or a negative value for either dimension makes onMeasure fall back to normal
     * measuring.
     */
    @Override
    public void setVideoSize(int width, int height) {
        forcedWidth = width;
        forcedHeight = height;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        this.completionListener = l;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        this.errorListener = l;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        this.preparedListener = l;
    }

    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        this.bufferingUpdateListener = l;
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        this.seekCompleteListener = l;
    }

    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l) {
        this.videoSizeChangedListener = l;
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        this.infoListener = l;
    }

    @Override
    public void setExtraCallback(ExtraCallBack el) {
        this.extraCallback = el;
    }

    @Override
    public void setOnDoingPrepareAsyncListener(ACOSMediaPlayer.OnDoingPrepareAsyncListener l) {
    }

    @Override
    public void setHardWareFlag(boolean isSupportHardWare) {

    }

    @Override
    public boolean isInPlaybackState() {
        return SystemMediaManager.getInstance().isInPlaybackState();
    }

    @Override
    public boolean isHardwareDecode() {
        return false;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    /**
     * Every option is forwarded to the manager and its result returned; the view only keeps a copy
     * of the scale mode.
     */
    @Override
    public int setParameter(int what, Object obj) {
        // option 261 carries the scale mode used by scaleVideo
        if (what == 261 && obj instanceof Integer) {
            // A non-Integer value for this option leaves scaleMode unchanged, and a change takes
            // effect only on the next scaleVideo call, not immediately.
            scaleMode = (int) obj;
        }
        return SystemMediaManager.getInstance().invokeOption(what, obj);
    }

    @Override
    public void start() {
        SystemMediaManager.getInstance().start();
    }

    @Override
    public void pause() {
        SystemMediaManager.getInstance().pause();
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

    /**
     * The forced size ignores the measure specs entirely, so it can exceed the parent's bounds
     * when scaleVideo fills the view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (forcedWidth > 0 && forcedHeight > 0) {
            setMeasuredDimension(forcedWidth, forcedHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Turns a target view size into a forced size that matches the video's aspect ratio, either
     * cropping to fill or fitting inside the target.
     */
    private void scaleVideo(int viewWidth, int viewHeight, boolean isInvokeRequestlayout) {
        final int mVideoWidth = SystemMediaManager.getInstance().getVideoWidth();
        final int mVideoHeight = SystemMediaManager.getInstance().getVideoHeight();
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "setVideoViewScale before calculate>> width = " + viewWidth + "; height = " + viewHeight);
            Logger.debug(TAG, "setVideoViewScale before calculate>> mVideoHeight = " + mVideoHeight + "; mVideoWidth = " + mVideoWidth);
        }

        // If the video size is not known yet or the target is empty, nothing changes and any
        // earlier forced size stays.
        if (mVideoHeight > 0 && mVideoWidth > 0 && viewWidth > 0 && viewHeight > 0) {

            boolean isFull = false;

            // the scale mode sets how far the aspect ratios may differ before the video fills the view
            if (scaleMode == 1) {
                isFull = Math.abs(viewWidth * 1.0f / viewHeight - mVideoWidth * 1.0f / mVideoHeight) < 0.45f;
            } else if (scaleMode == 2) {
                isFull = Math.abs(viewWidth * 1.0f / viewHeight - mVideoWidth * 1.0f / mVideoHeight) < 0.2f;
            } else if (scaleMode == 3) {
                isFull = true;
            } else {
                // Example: a 1080x1920 view (0.5625) and a 1280x720 video (1.778) differ by about
                // 1.215, well over 0.1, so the video is fitted rather than filled.
                isFull = Math.abs(viewWidth * 1.0f / viewHeight - mVideoWidth * 1.0f / mVideoHeight) < 0.1f;
            }

            if (Logger.isEnabled()) {
                Logger.debug(
                        TAG, "setVideoViewScale calculate>> "
                                + (viewWidth * 1.0f / viewHeight)
                                + "; "
                                + (mVideoWidth * 1.0f / mVideoHeight)
                                + "; full = "
                                + isFull);
            }

            // Filling grows the dimension that the video overflows: a video wider than the view
            // keeps the view height and widens, so part of it is cropped. For a 1920x1080 view and
            // a 1280x720 video the products are equal, so height becomes 1920*720/1280 = 1080.
            if (isFull) {
                if (mVideoWidth * viewHeight > viewWidth * mVideoHeight) {
                    viewWidth = (int) (viewHeight * mVideoWidth * 1f / mVideoHeight);
                } else {
                    viewHeight = (int) (viewWidth * mVideoHeight * 1f / mVideoWidth);
                }
            } else {
                // Fitting shrinks instead: for the 1080x1920 view and 1280x720 video, 1280*1920
                // exceeds 1080*720, so height becomes 1080*720/1280 = 607 after truncation, giving
                // 1080x607.
                if (mVideoWidth * viewHeight > viewWidth * mVideoHeight) {
                    viewHeight = (int) (viewWidth * mVideoHeight * 1f / mVideoWidth);
                } else {
                    viewWidth = (int) (viewHeight * mVideoWidth * 1f / mVideoHeight);
                }
            }

            if (Logger.isEnabled()) {
                Logger.debug(TAG, "setVideoViewScale after calculate>> width = " + viewWidth + "; height = " + viewHeight);
            }

            forcedWidth = viewWidth;
            forcedHeight = viewHeight;
            if (isInvokeRequestlayout) {
                requestLayout();
            }
        }
    }
}
