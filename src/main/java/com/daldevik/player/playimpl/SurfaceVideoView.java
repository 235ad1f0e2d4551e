/*
 * A SurfaceView that holds no player of its own: playback, seeking, decode mode and options all go
 * to the object returned by AcosMediaManager.getInstance(). That same object is registered as this
 * view's surface holder callback. The view only stores the listeners a caller sets and returns
 * them through the matching getters, along with a Bundle of extra parameters. Sizing works through
 * measuredWidth and measuredHeight: setVideoSize sets them directly, and setVideoScale derives
 * them from the video size and the scale mode recorded by setParameter. stopPlayback and release
 * drop every listener and the holder callback.
 */
package com.daldevik.player.playimpl;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import com.lanveto.media.ACOSMediaPlayer;

import java.util.Map;

import app.util2.Logger;

@TargetApi(14)
public class SurfaceVideoView extends SurfaceView implements MediaVideoView {

    /**
     * These listeners are only stored. This class never calls them; it just hands them back
     * through the getters further down.
     */
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private ACOSMediaPlayer.OnDoingPrepareAsyncListener doingPrepareAsyncListener;
    private ExtraCallBack extraCallBack;

    /**
     * This is the size forced onto onMeasure. If either value is zero (the default) or negative,
     * the normal measure is used.
     */
    private int measuredWidth;
    private int measuredHeight;
    /**
     * calculateScale reads this scale mode, which setParameter records. Mode 3 always fits the
     * video inside the box. Modes 1 and 2 fill the box when the aspect ratios differ by less than
     * 0.45 or 0.2 respectively. Any other value uses 0.1.
     */
    private int scaleMode = 0;

    //定义burden 用来放置一些参数
    private Bundle burden;

    private String TAG = "FFmpegVideoViewNew";

    public SurfaceVideoView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "In the constructor of FFmpegVideoViewNew");
        }
        // clearListeners removes this callback again. After stopPlayback or release, it is not
        // added back by any later call in this class.
        getHolder().addCallback(AcosMediaManager.getInstance());       //为surfaceview增加回调，从而创建创建surface和接收surface变化的情况
    }

    /**
     * stopPlayback and release call this only after the manager call returns. Every stored
     * listener therefore stays readable through the getters during that call.
     */
    private void clearListeners() {
        preparedListener = null;
        bufferingUpdateListener = null;
        completionListener = null;
        errorListener = null;
        infoListener = null;
        seekCompleteListener = null;
        videoSizeChangedListener = null;
        doingPrepareAsyncListener = null;
        extraCallBack = null;
        getHolder().removeCallback(AcosMediaManager.getInstance());
    }

    /**
     * 得到burden
     *
     * @return burden
     */
    @Override
    public Bundle getBurden() {
        // The bundle is created lazily, so getBurden never returns null and setBurden always has a
        // bundle to merge into.
        if (burden == null) {
            burden = new Bundle();
        }
        return burden;
    }

    /**
     * 增加burden
     *
     * @param bundle bundle
     */
    @Override
    public void setBurden(Bundle bundle) {
        // Null or empty bundles are ignored. Otherwise putAll merges the entries: matching keys
        // are overwritten and the other existing keys are kept.
        if (bundle != null && !bundle.isEmpty()) {
            getBurden().putAll(bundle);
        }
    }

    /**
     * *得到解码方式
     */
    @Override
    public int getDecodeType() {
        // Returns 3 while the manager reports hardware decoding active and 2 otherwise.
        // isHardwareDecode reads the same flag.
        return AcosMediaManager.getInstance().isHardWareDecodeActive() ? 3 : 2;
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
    public void openVideo(String path, Map<String, String> mHeaders, Bundle config) {
        // Passes this view along with the path, headers and config. setVideoPath reaches here with
        // null headers and a null config.
        AcosMediaManager.getInstance().openVideoSource(this, path, mHeaders, config);
    }

    @Override
    public void stopPlayback(boolean record) {
        AcosMediaManager.getInstance().stopPlayback(record);
        clearListeners();
    }

    @Override
    public void release(boolean clearTargetState) {
        AcosMediaManager.getInstance().release(clearTargetState);
        clearListeners();
    }

    @Override
    public void setVideoScale(int width, int height, boolean refresh) {
        calculateScale(width, height, refresh);
    }

    /**
     * 设置该view的大小，指定onMeasure输出大小
     */
    @Override
    public void setVideoSize(int width, int height) {
        // If either value is zero or below, onMeasure falls back to the default measure, until
        // calculateScale overwrites both.
        measuredWidth = width;
        measuredHeight = height;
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
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setExtraCallback(ExtraCallBack callback) {
        extraCallBack = callback;
    }

    @Override
    public void setOnDoingPrepareAsyncListener(ACOSMediaPlayer.OnDoingPrepareAsyncListener listener) {
        doingPrepareAsyncListener = listener;
    }

    /**
     * 设置是否使用硬解码
     */
    @Override
    public void setHardWareFlag(boolean enable) {
        AcosMediaManager.getInstance().setHardWareFlag(enable);
    }

    /**
     * 判断播放器是否进入播放状态
     */
    @Override
    public boolean isInPlaybackState() {
        return AcosMediaManager.getInstance().isInPlaybackState();
    }

    /**
     * 返回当前播放的解码类型
     */
    @Override
    public boolean isHardwareDecode() {
        return AcosMediaManager.getInstance().isHardWareDecodeActive();
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    /**
     * 设置其配置参数
     * @param key
     * @param value
     */
    @Override
    public int setParameter(int key, Object value) {
        //记录显示模式，给measure使用
        if(key == 261 && value instanceof Integer){
            // Only an Integer value for key 261 is recorded. The option is forwarded to the
            // manager in every case, and the manager's result is returned.
            scaleMode = (Integer) value;
        }
        return AcosMediaManager.getInstance().invokeOption(key, value);
    }

    @Override
    public void start() {
        AcosMediaManager.getInstance().start();
    }

    @Override
    public void pause() {
        AcosMediaManager.getInstance().pause();
    }

    @Override
    public int getDuration() {
        return AcosMediaManager.getInstance().getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return AcosMediaManager.getInstance().getCurrentPosition();
    }

    @Override
    public void seekTo(int msec) {
        AcosMediaManager.getInstance().seekTo(msec);
    }

    @Override
    public boolean isPlaying() {
        return AcosMediaManager.getInstance().isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return AcosMediaManager.getInstance().getBufferPercentage();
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
        return doingPrepareAsyncListener;
    }

    @Override
    public ExtraCallBack getOnExtraCallBack() {
        return extraCallBack;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //如果设置了 measuredWidth, measuredHeight ，直接用这个值。
        //否则调用默认的 measure 方法。
        if (measuredWidth > 0 && measuredHeight > 0) {
            // The parent's measure specs are not applied, so the view takes this exact size even
            // if the parent offers less.
            setMeasuredDimension(measuredWidth, measuredHeight);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //计算视频尺寸，确保自适应
    private void calculateScale(int width, int height, boolean refreshImmediately) {
        // The video dimensions come from the manager. When it reports rotation, the target box is
        // swapped instead, so the ratio checks below compare like with like.
        int mVideoWidth = AcosMediaManager.getInstance().getVideoWidth(),mVideoHeight = AcosMediaManager.getInstance().getVideoHeight();
        if(AcosMediaManager.getInstance().isRotated()){
            //旋转时交换宽度和高度
            int temp = width;
            width = height;
            height = temp;
        }

        if (Logger.isEnabled()) {
            Logger.debug(TAG, "setVideoViewScale before calculate>> width = " + width + "; height = " + height);
            Logger.debug(TAG, "setVideoViewScale before calculate>> mVideoHeight = " + mVideoHeight + "; mVideoWidth = " + mVideoWidth);
        }

        // Nothing changes, not even a layout request, until the video size and the target size are
        // both positive. Calls made before the video size is known have no effect.
        if (mVideoHeight > 0 && mVideoWidth > 0 && width > 0 && height > 0) {
            // full chooses between filling the box and fitting inside it. For a 1920x1080 box and
            // a 640x480 video, the ratios are 1.778 and 1.333, a difference of 0.444. Mode 1 fills
            // because 0.444 is under 0.45. Mode 2 and the default mode fit because 0.444 is over
            // their limits.
            boolean full = true;
            if (scaleMode == 3) {
                full = false;
            } else if (scaleMode == 1) {
                if (!(Math.abs(width / (float) height - mVideoWidth / (float) mVideoHeight) < 0.45f)) {
                    full = false;
                }
            } else if (scaleMode == 2) {
                if (!(Math.abs(width / (float) height - mVideoWidth / (float) mVideoHeight) < 0.2f)) {
                    full = false;
                }
            } else if (!(Math.abs(width / (float) height - mVideoWidth / (float) mVideoHeight) < 0.1f)) {
                full = false;
            }

            if (Logger.isEnabled()) {
                Logger.debug(TAG, "setVideoViewScale calculate>> " + (width / (float) height) + "; " + (mVideoWidth / (float) mVideoHeight)
                        + "; full = " + full);
            }

            if (full) {
                // Filling compares the ratios by cross-multiplying and enlarges the short side so
                // the video covers the box. For a 1920x1080 box and a 640x480 video, 691200 is not
                // greater than 921600, so height = 1920*480/640 = 1440, giving 1920x1440.
                if (mVideoWidth * height > width * mVideoHeight) {
                    width = (int) (height * mVideoWidth / (float) mVideoHeight);
                } else {
                    height = (int) (width * mVideoHeight / (float) mVideoWidth);
                }
            } else {
                // Fitting shrinks the long side so the video fits inside the box. For a 1920x1080
                // box and a 640x480 video, width = 1080*640/480 = 1440, giving 1440x1080.
                if (mVideoWidth * height > width * mVideoHeight) {
                    height = (int) (width * mVideoHeight / (float) mVideoWidth);
                } else {
                    width = (int) (height * mVideoWidth / (float) mVideoHeight);
                }
            }

            if (Logger.isEnabled()) {
                Logger.debug(TAG, "setVideoViewScale after calculate>> width = " + width + "; height = " + height);
            }

            // The result replaces any size set by setVideoSize. Without refreshImmediately it
            // takes effect only at the next layout pass.
            measuredWidth = width;
            measuredHeight = height;
            if (refreshImmediately) {
                requestLayout();
            }
        }
    }
}
