/*
 * Runs one shared media player for the whole app and moves its work and events between three kinds
 * of threads. Public calls such as openVideoSource, start, seekTo, stopPlayback and release post
 * numbered messages to a private HandlerThread, which runs the matching *Impl method there.
 * Listener callbacks from the player update shared state and post event messages to a main-looper
 * handler, which hands them to the current MediaCallbacks. mCurrentState tracks what the player is
 * in, and mTargetState tracks what the caller asked for. A start asked for before preparation, or
 * before a surface of matching size exists, is carried out later by onPrepared or by the surface
 * callbacks.
 */
package com.daldevik.player.playimpl;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import com.lanveto.media.ACOSMediaPlayer;
import com.daldevik.player.impl.CallbackEvent;
import selnolin.SelnoLinLib;
import preload.PreLoadManager;
import app.util2.Logger;
import com.download.v1.utils.NetworkUtils2;
import app.deviceinfo.PreferenceStore;

import java.util.Map;

/**
 * Implements both surface callback interfaces, so a SurfaceView (mSurfaceHolder) or a TextureView
 * (mSurface) can supply the output; either one appearing with no player triggers an open of the
 * current media.
 */
@TargetApi(14)
public class AcosMediaManager implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener,
        PlayerControl, Constants {

    /**
     * Also used as the name of the HandlerThread started in the constructor.
     */
    private String TAG = "AcosMediaManager";

    //载入的媒体
    private Uri mUri;
    //媒体载入时的请求头
    private Map<String, String> mHeaders;

    /**
     * Created on the first getInstance call; after that every caller shares this instance and its
     * player.
     */
    private static AcosMediaManager sInstance;

    /**
     * Bound to the private HandlerThread; open, stop, release, start and seek run there in posting
     * order, and each sender first removes queued messages of its own kind, so only the latest of
     * each kind runs.
     */
    private Handler mMediaHandler;
    /**
     * Bound to the main looper, so every listener on mCallbacks is invoked on the UI thread,
     * whichever thread raised the event.
     */
    private Handler mMainHandler;

    //使用的播放器
    private ACOSMediaPlayer mPlayer;

    //待定位时间
    private int mPendingSeekPosition;

    //下面是设置给外部的监听接口
    private MediaCallbacks mCallbacks;

    /**
     * Last accepted 0–100 value worked out in the info listener; reset() sets it back to 0.
     */
    private int mBufferPercent;
    /**
     * Stamped just before setDataSource; onPrepared subtracts it to get mPrepareCostMillis, which
     * invokeOption 260 returns cast to int.
     */
    private long mStartTimeMillis;
    private long mPrepareCostMillis;

    /**
     * 是否授予播放器硬解
     */
    private volatile boolean mHardWareFlag = false;

    /**
     * 是否循环播放
     */
    private volatile boolean mLooping = false;
    /**
     * 是否有旋转角度
     */
    private volatile boolean mRotated = false;

    /**
     * 是否检查视频时长以处理循环
     */
    private volatile boolean mCheckNeedLoop = false;

    /**
     * When any of the three is above zero, openVideoImpl passes all three to startSeamless before
     * prepareAsync.
     */
    private int mSeamlessArg1 = 0;
    private int mSeamlessArg2 = 0;
    private int mSeamlessArg3 = 0;


    /**
     * Video size comes from onPrepared and onVideoSizeChanged; surface size comes from the surface
     * size callbacks. onPrepared starts playback at once only when the two sizes match or the
     * video reports no size.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    //播放状态
    public static final int STATE_ERROR = -1;
    /**
     * mCurrentState moves IDLE → PREPARING → PREPARED → PLAYING/PAUSED → PLAYBACK_COMPLETED, or to
     * ERROR; isInPlaybackState accepts only the states from PREPARED onward.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    /**
     * Volatile because callers, the media thread and the player listeners all read and write both
     * states.
     */
    private volatile int mCurrentState = STATE_IDLE;
    /**
     * Set to PLAYING by start() even before preparation; onPrepared, startImpl and the surface
     * callbacks start the player only while it is still PLAYING.
     */
    private volatile int mTargetState = STATE_IDLE;
    /**
     * Reset by openVideoSource and by invokeOption 256; with mCheckNeedLoop set, the second
     * completion ends looping.
     */
    private int mCompletionCount = 0;
    /**
     * Together with mAlreadyHandleOnError, lets at most one completion and one error reach the
     * callbacks per open; reset() clears both.
     */
    private boolean mAlreadyHandleOnCompletion;
    private boolean mAlreadyHandleOnError;
    //记录最后一次上报的进度值，做错误播放的进度兼容
    private int mProgress;
    /**
     * Cached by getDuration once positive; set to -1 at open so onError's near-end test stays off
     * until it is queried.
     */
    private int mDuration;


    /**
     * Only one is used at open: openVideoImpl calls setDisplay with mSurfaceHolder when it is set,
     * otherwise attachSurface with mSurface.
     */
    private Surface mSurface;
    private SurfaceHolder mSurfaceHolder;

    /**
     * When true and the player is neither idle nor in error, the next surface creation only
     * reattaches the new surface to the running player instead of reopening.
     */
    private boolean mNeedSurfaceReattach = false;

    /**
     * Handed to each new player. Events are wrapped into CallbackEvent and delivered on the main
     * thread as message 55. Local-path queries go straight to the current callbacks, or return
     * null when none are registered.
     */
    private ExtraCallBack mExtraCallBack = new ExtraCallBack() {
        @Override
        public void onEvent(int category, int code, int intArg, Object objArg) {
            Message msg = mMainHandler.obtainMessage(55);
            msg.arg1 = code;
            msg.arg2 = intArg;
            msg.obj = CallbackEvent.create(category, objArg);
            mMainHandler.sendMessage(msg);
        }

        @Override
        public void onPlayStatusChange(int state) {

        }

        @Override
        public String queryLocalPath() {
            if (mCallbacks != null && mCallbacks.getOnExtraCallBack() != null) {
                return mCallbacks.getOnExtraCallBack().queryLocalPath();
            }
            return null;
        }
    };

    /**
     * Copy of the last extra event that arrived while no extra callback was registered;
     * openVideoSource clears it.
     */
    private Message mPendingExtraMessage;

    /**
     * Runs when preparation finishes. It records video size and preparation time, may decide
     * looping, posts the prepared event (50), applies any pending seek and starts playback if it
     * was asked for.
     */
    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mCurrentState = STATE_PREPARED;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();

            //计算prepare耗时
            mPrepareCostMillis = System.currentTimeMillis() - mStartTimeMillis;

            if (Logger.isEnabled()) {
                Logger.debug(TAG, "watchPreCache", "onPrepare, mW = " + mVideoWidth +
                        "; mH = " + mVideoHeight + "; t = " + mPrepareCostMillis + "ms");
            }

            //客户端检查循环
            if (mCheckNeedLoop) {
                // Duration in ms divided by 1000 gives whole seconds, which are compared with the
                // stored limit (default 15). For example, 12000 ms gives 12 and loops, while 16500
                // ms gives 16 and does not.
                long durTime = mp.getDuration() / 1000;
                if (durTime <= PreferenceStore.getInstance().getInt("looper_duration_limit", 15)) {
                    mLooping = true;
                    mp.setLooping(true);
                } else {
                    mLooping = false;
                    mp.setLooping(false);
                }
            }

            // mCurrentState is already PREPARED here, so the seekTo and start calls below pass
            // isInPlaybackState and post to the media thread instead of being deferred again.
            mMainHandler.sendEmptyMessage(50);

            // Non-zero only if seekTo was called before the player could seek; openVideoImpl
            // clears it on every open.
            int seekToPosition = mPendingSeekPosition;
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }
            // With a known video size, playback waits until the surface reports the same size, and
            // surfaceChanged or onSurfaceTextureSizeChanged then start it. With zero width or
            // height, for example audio only, it starts at once.
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                if ((mSurfaceWidth == mVideoWidth) && (mSurfaceHeight == mVideoHeight)) {
                    if (mTargetState == STATE_PLAYING) {
                        start();
                    }
                }
            } else {
                if (mTargetState == STATE_PLAYING) {
                    start();
                }
            }

            // Hardware decoding was requested, but the player reports a value other than 1, so
            // PreLoadManager listeners are notified.
            if (mHardWareFlag && mPlayer.isHardWareDecode() != 1) {
                PreLoadManager.getInstance().notifyListener();
            }
        }
    };

    private MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "onSeekComplete");
            }

            // Delivered on the main thread to the seek-complete listener.
            mMainHandler.sendEmptyMessage(57);
        }
    };

    private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int arg1, int arg2) {
            boolean retV = true;
            // 缓冲进度
            if (65670 == arg1) {
                // Buffer end as a percentage of duration. For example, position 30000 ms plus arg2
                // 6000 over duration 120000 gives 30. Outside playback state getDuration is -1,
                // which makes the value negative, so it is dropped by the range check below.
                float percent = (getCurrentPosition() + arg2) * 100.0f / getDuration();
                int percentInt = (int) percent;
                if (Logger.isEnabled()) {
                    Logger.debug(TAG, "bufferInfo, percent = " + percentInt);
                }

                // Out-of-range values are dropped without updating mBufferPercent, but the event
                // still counts as handled (true).
                if (percentInt < 0 || percentInt > 100) {
                    return retV;
                }
                mBufferPercent = percentInt;
                Message msg = mMainHandler.obtainMessage(58);
                msg.arg1 = percentInt;
                mMainHandler.sendMessage(msg);
            } else {
                // 视频旋转角度
                if (arg1 == 1021) {
                    // Only ±90 and ±270 mark the video as rotated. The event is still forwarded,
                    // and the main handler applies only positive angles to the view.
                    if (arg2 == 90 || arg2 == 270 || arg2 == -90 || arg2 == -270) {
                        mRotated = true;
                    }
                }
                Message msg = mMainHandler.obtainMessage(52);
                msg.arg1 = arg1;
                msg.arg2 = arg2;
                mMainHandler.sendMessage(msg);
                // Every other info code is forwarded to the info listener as message 52 and
                // reported as not handled.
                retV = false;
            }
            return retV;
        }
    };

    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Only the first error per open is acted on. An error close to the end of a known
            // duration is reported as info 22202 (with the original what) instead of an error.
            boolean handled = true;
            if (Logger.isEnabled()) {
                Logger.error(TAG, "onError, what = " + what + "; extra = " + extra +
                        "; mProgress = " + mProgress + "; mDuration = " + mDuration + "; mAlreadyHandleOnError = " + mAlreadyHandleOnError);
            }

            if (mAlreadyHandleOnError) {
                Logger.warn(TAG, "onError ignore !!!");
                return handled;
            }
            mAlreadyHandleOnError = true;

            /*
             * 播放到结尾附近时触发的错误，对外直接转化为Complete
             */
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // Near-end means under 5000 ms left when duration is over 20000 ms, otherwise under
            // 2500 ms. For example, 60000/56000 leaves 4000 and is converted, while 15000/12000
            // leaves 3000 and is a real error. mProgress only changes in getCurrentPosition, so
            // the test depends on the caller having polled the position.
            if (mProgress > 0 && mDuration > 0
                    && ((mDuration > 20 * 1000 && mDuration - mProgress < 5 * 1000)
                    || (mDuration <= 20 * 1000 && mDuration - mProgress < 2500))) {
                if (Logger.isEnabled()) {
                    Logger.error(TAG, "onError, just change to onComplete");
                }
                // The converted case returns false; the real-error case returns true.
                handled = false;
                Message msg = mMainHandler.obtainMessage(52);
                msg.arg1 = 22202;
                msg.arg2 = what;
                mMainHandler.sendMessage(msg);
            } else {
                // 否则直接回调错误
                Message msg = mMainHandler.obtainMessage(51);
                msg.arg1 = what;
                msg.arg2 = extra;
                mMainHandler.sendMessage(msg);
            }
            return handled;
        }
    };

    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        // Decides between seeking back to 0, reopening for another loop, and reporting a single
        // completion.
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "onCompletion " + mLooping + "; mCurrentState = " + mCurrentState +
                        "; mAlreadyHandleOnCompletion = " + mAlreadyHandleOnCompletion);
            }
            mCompletionCount++;
            boolean needLoop = mLooping;
            if (needLoop && mCheckNeedLoop) {
                // The counter is not reset by the reopen path, only by openVideoSource or option
                // 256, so a client-checked loop plays the clip twice and then completes.
                if (mCompletionCount >= 2) {//由客户端检测进行循环，循环二次跳出，错误由用户处理，防止播放死循环
                    needLoop = false;
                }
            }

            if (needLoop && isInPlaybackState()) {
                // Called directly, so code 22201 goes through the else branch of onInfo and
                // reaches the info listener as message 52 with arg2 1; the reopen path below uses
                // arg2 2.
                mInfoListener.onInfo(mp, 22201, 1);
                seekTo(0);
            } else {
                if (mAlreadyHandleOnCompletion) {
                    Logger.warn(TAG, "onCompletion ignore !!!");
                    return;
                }
                mAlreadyHandleOnCompletion = true;
                // An error that came first keeps ERROR, so isInPlaybackState stays false.
                if (mCurrentState != STATE_ERROR) {
                    mCurrentState = STATE_PLAYBACK_COMPLETED;
                    mTargetState = STATE_PLAYBACK_COMPLETED;
                }
                // needLoop is still true here only when the player was not in playback state, so
                // the media is reopened instead of seeked.
                if (needLoop) {
                    mInfoListener.onInfo(mp, 22201, 2);
                    String current = mUri == null ? null : mUri.toString();
                    // For http sources the callback's local cache path is used when it returns
                    // one; otherwise the same URI is opened again.
                    if (!TextUtils.isEmpty(current) && current.startsWith("http")) {
                        //循环播放，利用缓存，获取视频缓存localPath, 可能无有效缓存，使用的是mUri
                        String cachePath = mExtraCallBack.queryLocalPath();
                        if (Logger.isEnabled()) {
                            Logger.debug(TAG, "queryLocalPath " + cachePath);
                        }
                        if (!TextUtils.isEmpty(cachePath)) {
                            mUri = Uri.parse(cachePath);
                        }
                    }

                    PlayItem item = new PlayItem();
                    item.setUri(mUri);
                    item.setHeaders(mHeaders);
                    item.setAutoStart(true);
                    item.setLoop(mCheckNeedLoop);

                    // Both messages run on the media thread in this order. stopPlaybackImpl clears
                    // mUri and mLooping, and openVideoImpl then restores them from the item
                    // (autoStart true sets mLooping); the callbacks are kept because the item
                    // carries none.
                    stopPlayback(false);
                    postOpenVideo(item);
                } else {
                    mMainHandler.sendEmptyMessage(53);
                }
            }
        }
    };


    /**
     * MediaPlayer BufferingUpdate listener
     */
    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        // Forwarded as info code 600 to the info listener, not to the buffering listener, which
        // only receives the percentages worked out in onInfo.
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            Message msg = mMainHandler.obtainMessage(52);
            msg.arg1 = 600;
            msg.arg2 = percent;
            mMainHandler.sendMessage(msg);
        }
    };

    /**
     * MediaPlayer 视频大小变化监听
     */
    private MediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "FFmpegVideoView, onVideoSizeChanged "
                        + width + "; " + height + " >> mVideoWidth = " + mVideoWidth + "; mVideoHeight = " + mVideoHeight);
            }
            // Stored before posting, so getVideoWidth/getVideoHeight already return the new size
            // when the listener runs.
            mVideoWidth = width;
            mVideoHeight = height;
            Message msg = mMainHandler.obtainMessage(54);
            msg.arg1 = width;
            msg.arg2 = height;
            mMainHandler.sendMessage(msg);
        }
    };

    private ACOSMediaPlayer.OnDoingPrepareAsyncListener mDoingPrepareAsyncListener = new ACOSMediaPlayer.OnDoingPrepareAsyncListener() {
        @Override
        public void OnDoingPrepareAsync() {
            // Delivered on the main thread to the callbacks' prepare-async listener.
            mMainHandler.sendEmptyMessage(56);
        }
    };


    private HandlerThread mHandlerThread;

    /**
     * Media-thread dispatcher: 1 opens the PlayItem in obj, 2 stops (arg1 1 clears callbacks and
     * surface), 3 releases (arg1 1 clears target state), 4 starts, 5 seeks to arg1 ms.
     */
    private class AcosMediaHandler extends Handler {
        AcosMediaHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "AcosMediaHandler what = " + msg.what);
            }

            switch (msg.what) {

                case 1:
                    openVideoImpl((PlayItem) msg.obj);
                    break;
                case 2:
                    stopPlaybackImpl(msg.arg1 == 1);
                    break;
                case 3:
                    releasePlayerImpl(msg.arg1 == 1);
                    break;
                case 4:
                    startImpl();
                    break;
                case 5:
                    seekToImpl(msg.arg1);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Looks up each listener on mCallbacks when the message is delivered, so events raised before
     * a stop that cleared the callbacks are dropped with a warning. Listeners receive null instead
     * of a MediaPlayer, except onPrepared, which gets mPlayer.
     */
    private class AcosMainHandler extends Handler {
        AcosMainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "AcosMainHandler what = " + msg.what + "; arg1 = " + msg.arg1 + "; arg2 = " + msg.arg2);
            }

            switch (msg.what) {
                case 50: {
                    if (mCallbacks != null && mCallbacks.getOnPreparedListener() != null) {
                        mCallbacks.getOnPreparedListener().onPrepared(mPlayer);
                    } else {
                        if (Logger.isEnabled()) {
                            Logger.warn(TAG, "ignore MSG_status_OnPrepare");
                        }
                    }
                    break;
                }
                case 51: {
                    if (mCallbacks != null && mCallbacks.getOnErrorListener() != null) {
                        mCallbacks.getOnErrorListener().onError(null, msg.arg1, msg.arg2);
                    } else {
                        if (Logger.isEnabled()) {
                            Logger.warn(TAG, "ignore MSG_status_OnError");
                        }
                    }
                    break;
                }
                case 52: {
                    // Rotation info with a positive angle only rotates the video view and never
                    // reaches the info listener; zero or negative angles go to the info listener.
                    if (mCallbacks != null && msg.arg1 == 1021 && msg.arg2 > 0) {
                        View view = mCallbacks.getVideoView();
                        if (view != null) {
                            view.setRotation(msg.arg2);
                        }
                        if (Logger.isEnabled()) {
                            Logger.debug(TAG, "info", "rotate = " + msg.arg2);
                        }
                    } else if (mCallbacks != null && mCallbacks.getOnInfoListener() != null) {
                        mCallbacks.getOnInfoListener().onInfo(null, msg.arg1, msg.arg2);
                    } else {
                        if (Logger.isEnabled()) {
                            Logger.warn(TAG, "ignore MSG_status_OnInfo");
                        }
                    }
                    break;
                }
                case 53: {
                    if (mCallbacks != null && mCallbacks.getOnCompletionListener() != null) {
                        mCallbacks.getOnCompletionListener().onCompletion(null);
                    } else {
                        if (Logger.isEnabled()) {
                            Logger.warn(TAG, "ignore MSG_status_OnCompletion");
                        }
                    }
                    break;
                }
                case 54: {
                    if (mCallbacks != null && mCallbacks.getOnVideoSizeChangedListener() != null) {
                        mCallbacks.getOnVideoSizeChangedListener().onVideoSizeChanged(null, msg.arg1, msg.arg2);
                    } else {
                        if (Logger.isEnabled()) {
                            Logger.warn(TAG, "ignore MSG_status_OnSizeChange");
                        }
                    }
                    break;
                }
                case 56: {
                    if (mCallbacks != null && mCallbacks.getOnDoingPrepareAsyncListener() != null) {
                        mCallbacks.getOnDoingPrepareAsyncListener().OnDoingPrepareAsync();
                    } else {
                        if (Logger.isEnabled()) {
                            Logger.warn(TAG, "ignore MSG_status_OnDoingAsyncPrepare");
                        }
                    }
                    break;
                }
                case 57: {
                    if (mCallbacks != null && mCallbacks.getOnSeekCompleteListener() != null) {
                        mCallbacks.getOnSeekCompleteListener().onSeekComplete(null);
                    } else {
                        if (Logger.isEnabled()) {
                            Logger.warn(TAG, "ignore MSG_status_OnSeekCompletion");
                        }
                    }
                    break;
                }
                case 58: {
                    if (mCallbacks != null && mCallbacks.getOnBufferingUpdateListener() != null) {
                        mCallbacks.getOnBufferingUpdateListener().onBufferingUpdate(null, msg.arg1);
                    } else {
                        if (Logger.isEnabled()) {
                            Logger.warn(TAG, "ignore MSG_status_onBufferingUpdate");
                        }
                    }
                    break;
                }
                case 55: {
                    if (mCallbacks != null && mCallbacks.getOnExtraCallBack() != null) {
                        if (msg.obj instanceof CallbackEvent) {
                            CallbackEvent callbackEvent = (CallbackEvent) msg.obj;
                            mCallbacks.getOnExtraCallBack().onEvent(callbackEvent.getType(), msg.arg1, msg.arg2, callbackEvent.getData());
                        }
                    } else {
                        if (Logger.isEnabled()) {
                            Logger.warn(TAG, "ignore MSG_status_OnExtraCallback");
                        }
                        // Message.obtain(msg) copies the message, because the looper recycles the
                        // original once handleMessage returns.
                        mPendingExtraMessage = Message.obtain(msg);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Starts the media HandlerThread; its looper must exist before mMediaHandler can be built on
     * it.
     */
    private AcosMediaManager() {
        //限制外部构造
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "In the constructor of FFmpegVideoView");
        }

        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mMediaHandler = new AcosMediaHandler(mHandlerThread.getLooper());
        mMainHandler = new AcosMainHandler();
    }

    public static AcosMediaManager getInstance() {
        if (sInstance == null) {
            synchronized (AcosMediaManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building an instance.
                if (sInstance == null) {
                    sInstance = new AcosMediaManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Clears per-open playback state only; looping flags, pending seek, completion count,
     * callbacks and surfaces are kept.
     */
    private void reset() {
        mVideoWidth = 0;
        mVideoHeight = 0;
        mBufferPercent = 0;
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        mRotated = false;
        mDuration = 0;
        mProgress = 0;
        mAlreadyHandleOnError = false;
        mAlreadyHandleOnCompletion = false;
    }

    private void openCurrentVideo() {
        // Does nothing when stopPlaybackImpl has already cleared mUri or no callbacks are set;
        // otherwise it reopens the current media with the current callbacks.
        if (mUri != null && mCallbacks != null) {
            PlayItem item = new PlayItem();
            item.setHeaders(mHeaders);
            item.setUri(mUri);
            item.setPlayer(mCallbacks);
            postOpenVideo(item);
        } else {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, "call openVideo,but params is invalid !!!");
            }
        }
    }

    private void postOpenVideo(PlayItem item) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "watchPreCache", "FFmpegVideoView, openVideo hasOpenVideoMsg = " +
                    mMediaHandler.hasMessages(1) + " params = " + item.getUri());
        }

        // Drops an open that is still queued, so when several opens arrive quickly only the last
        // item is loaded.
        mMediaHandler.removeMessages(1);
        Message msg = mMediaHandler.obtainMessage(1);
        msg.obj = item;
        mMediaHandler.sendMessage(msg);
    }

    private void openVideoImpl(PlayItem item) {
        if (Logger.isEnabled()) {
            Logger.warn(TAG, "watchPreCache", "AcosMediaManager openVideoImpl");
        }
        // 每次重新载入视频，清除缓存的seek位置
        mPendingSeekPosition = 0;

        mUri = item.getUri();
        // Combined with OR so a flag already set by openVideoSource survives; the reopen after
        // completion relies on autoStart to turn looping back on after stopPlaybackImpl cleared
        // it.
        mLooping = mLooping || item.isAutoStart();

        mHeaders = item.getHeaders();
        mCheckNeedLoop = mCheckNeedLoop || item.isLoop();

        // An item without callbacks, such as the loop reopen, keeps the callbacks already
        // registered.
        if (item.getPlayer() != null) {
            mCallbacks = item.getPlayer();
        }

        if (mUri == null) {
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "FFmpegVideoView, openVideoImpl ignore mUri = " + mUri);
            }
            return;
        }
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "FFmpegVideoView, openVideoImpl execute");
        }
        // 初始化标志位
        // A start asked for before this open is kept for the new player.
        final int pendingTargetState = mTargetState;
        // reset() sets the target to IDLE, so the saved value is written back right after it.
        reset();
        mTargetState = pendingTargetState;
        Context mContext = SelnoLinLib.getInstance().getContext();
        AudioManager am = null;
        if (mContext != null) {
            am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        if (am != null) {
            // Focus is requested with no change listener, so later focus loss is not reported
            // here.
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        // 释放旧的播放器
        releasePlayerImpl(false);
        try {
            mPlayer = new ACOSMediaPlayer();
            mPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mPlayer.setOnCompletionListener(mCompletionListener);
            mPlayer.setOnErrorListener(mErrorListener);
            mPlayer.setOnInfoListener(mInfoListener);
            mPlayer.setOnPreparedListener(mPreparedListener);
            mPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
            mPlayer.setOnDoingPrepareAsyncListener(mDoingPrepareAsyncListener);
            mPlayer.setExtraCallBack(mExtraCallBack);

            // -1 keeps the onError near-end test off until getDuration and getCurrentPosition have
            // been queried.
            mDuration = -1;
            mProgress = -1;

            int connect;
            int read;
            // Connect and read timeouts come from stored preferences chosen by network type,
            // defaulting to 0 when unset.
            if (NetworkUtils2.isWifiConnected(mContext)) {
                connect = PreferenceStore.getInstance().getInt("time_out_wifi_connect", 0);
                read = PreferenceStore.getInstance().getInt("time_out_wifi_read", 0);
            } else {
                connect = PreferenceStore.getInstance().getInt("time_out_3g_connect", 0);
                read = PreferenceStore.getInstance().getInt("time_out_3g_read", 0);
            }
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "connect = " + connect + "; read = " + read);
            }

            mPlayer.setConnectTimeOut(connect);
            mPlayer.setReadTimeOut(read);
            mPlayer.setHardWareDecodeSupport(mHardWareFlag);
            mStartTimeMillis = System.currentTimeMillis();
            mPrepareCostMillis = 0;
            mPlayer.setDataSource(mContext, mUri);
            if (mHeaders != null && !mHeaders.isEmpty()) {
                for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
                    if (Logger.isEnabled()) {
                        Logger.debug(TAG, "sniffer_flow", entry.getKey() + " : " + entry.getValue());
                    }
                    mPlayer.setHeaders(entry.getKey(), entry.getValue());
                }
            }
            if (mSeamlessArg1 > 0 || mSeamlessArg2 > 0 || mSeamlessArg3 > 0) {
                mPlayer.startSeamless(mSeamlessArg1, mSeamlessArg2, mSeamlessArg3, "");
            }
            if (Logger.isEnabled()) {
                Logger.warn(TAG, "watchPreCache", "AcosMediaManager prepareAsync");
            }
            // The surface known at this moment is attached right after prepareAsync; a surface
            // that appears later is attached by the surface callbacks.
            mPlayer.prepareAsync();
            if (mSurfaceHolder != null) {
                // 支持 surface
                mPlayer.setDisplay(mSurfaceHolder);
            } else if (mSurface != null) {
                // 支持 textureView
                mPlayer.attachSurface(mSurface);
            }

            mCurrentState = STATE_PREPARING;

        } catch (Exception ex) {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, "Unable to open content: " + mUri, ">>" + ex);
            }
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public boolean isInPlaybackState() {
        // True only for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED with a live player.
        return (mPlayer != null && mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPercent;
    }

    @Override
    public int getCurrentPosition() {
        // Each successful read is stored in mProgress for onError's near-end test; outside
        // playback, or on IllegalStateException, it returns 0.
        if (isInPlaybackState()) {
            try {
                mProgress = mPlayer.getCurrentPosition();
                return mProgress;
            } catch (IllegalStateException ex) {

            }
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            // The first positive duration is cached until reset or the next open; outside playback
            // state it returns -1.
            if (mDuration > 0) {
                return mDuration;
            }
            try {
                mDuration = mPlayer.getDuration();
            } catch (IllegalStateException ex) {

            }
            return mDuration;
        }
        return -1;
    }


    @Override
    public boolean isPlaying() {
        if (isInPlaybackState()) {
            try {
                return mPlayer.isPlaying();
            } catch (IllegalStateException ex) {

            }
        }
        return false;
    }

    @Override
    public void pause() {
        // Runs on the caller thread, unlike start. The target becomes PAUSED even when not yet
        // playing, so a later onPrepared will not start playback.
        if (isInPlaybackState()) {
            if (mPlayer.isPlaying()) {
                if (Logger.isEnabled()) {
                    Logger.debug(TAG, "Call the pause interface...");
                }
                mPlayer.pause();
                mCurrentState = STATE_PAUSED;

            }
        }
        mTargetState = STATE_PAUSED;
    }


    /**
     * 向媒体线程发送SeekTo消息，暂不能执行时标记将要执行SeekTo
     */
    @Override
    public void seekTo(int msec) {
        // A newer seek replaces one still queued. Before playback state only the position is
        // stored, and onPrepared or a surface size match applies it.
        if (isInPlaybackState()) {
            mMediaHandler.removeMessages(5);
            Message msg = mMediaHandler.obtainMessage(5);
            msg.arg1 = msec;
            mMediaHandler.sendMessage(msg);
        } else {
            //如此时尚不能执行SeekTo,则标记下待办事项
            mPendingSeekPosition = msec;
        }
    }

    private void seekToImpl(int msec) {
        // The state is checked again on the media thread, because the player may have been stopped
        // or replaced after the seek was posted.
        if (isInPlaybackState()) {
            mPlayer.seekTo(msec);
            //置空标记
            mPendingSeekPosition = 0;
        } else {
            mPendingSeekPosition = msec;
        }
    }

    @Override
    public void start() {
        // Set before the state check, so a start called while preparing is carried out by
        // onPrepared or a surface callback.
        mTargetState = STATE_PLAYING;
        if (isInPlaybackState()) {
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "FFmpegVideoView::start.");
            }
            mMediaHandler.removeMessages(4);
            Message msg = mMediaHandler.obtainMessage(4);
            mMediaHandler.sendMessage(msg);
        }
    }

    private void startImpl() {
        long start = 0;
        if (Logger.isEnabled()) {
            start = System.currentTimeMillis();
            Logger.debug(TAG, "FFmpegVideoView::startImpl.");
        }
        boolean execute = false;
        if (isInPlaybackState()) {
            // The target is checked again so a pause called after start was posted but before it
            // ran wins.
            if (mTargetState == STATE_PLAYING) {
                execute = true;
                mPlayer.start();
                mCurrentState = STATE_PLAYING;
            }
        }
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "FFmpegVideoView::startImpl. execute = " + execute
                    + "; useTime = " + (System.currentTimeMillis() - start)
                    + "; mTargetState = " + mTargetState);
        }
    }

    @Override
    public void openVideoSource(MediaCallbacks mediaCallbacks, String path, @Nullable Map<String, String> headers, @Nullable Bundle bundle) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "watchPreCache", "setVideoPath " + path);
        }
        // Clears the loop flags and completion count from any earlier source before the new item
        // is posted; the bundle keys "isLoop" and "checkNeedLoop" default to false.
        mPendingExtraMessage = null;
        mLooping = bundle != null && bundle.getBoolean("isLoop", false);
        mCheckNeedLoop = bundle != null && bundle.getBoolean("checkNeedLoop", false);
        mCompletionCount = 0;

        PlayItem item = new PlayItem();
        item.setHeaders(headers);
        item.setUri(Uri.parse(path));
        item.setPlayer(mediaCallbacks);
        item.setAutoStart(mLooping);
        item.setLoop(mCheckNeedLoop);

        postOpenVideo(item);
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public boolean isRotated() {
        return mRotated;
    }

    /**
     * 停止播放
     *
     * @param clearCallback true：释放surface&callback
     */
    @Override
    public void stopPlayback(boolean clearCallback) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "stopPlayback --- removeCallbacksAndMessages " + clearCallback);
        }

        // States are cleared on the caller thread, so isInPlaybackState turns false at once, while
        // the player is torn down later on the media thread.
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        mMediaHandler.removeMessages(2);
        Message msg = mMediaHandler.obtainMessage(2);
        msg.arg1 = clearCallback ? 1 : 0;
        mMediaHandler.sendMessage(msg);
    }

    private void stopPlaybackImpl(boolean clearCallback) {
        long startTimeMillis = System.currentTimeMillis();
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "stopPlaybackImpl --- start");
        }

        // Clearing mUri means a later surface creation cannot reopen this media through
        // openCurrentVideo.
        mUri = null;
        mLooping = false;
        mRotated = false;

        if (clearCallback) {
            mCallbacks = null;
        }

        if (mPlayer != null) {
            try {
                // The inner catch lets release still run when stop throws; the outer catch leaves
                // mPlayer set if detach or release throws.
                try {
                    mPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (clearCallback) {
                    if (Logger.isEnabled()) {
                        Logger.debug(TAG, "Call the stopPlayback, SurfaceView CallBack is removed.");
                    }
                    mPlayer.detachSurface();
                    mSurfaceHolder = null;
                }
                mPlayer.release();
                mCurrentState = STATE_IDLE;
                mTargetState = STATE_IDLE;
                mPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (Logger.isEnabled()) {
            Logger.debug(TAG, "stopPlaybackImpl --- end use time = " + (System.currentTimeMillis() - startTimeMillis) + "ms");
        }
    }

    /**
     * Only the current state is cleared right away; unless clearTargetState is set, a pending
     * start survives and applies to the next open.
     */
    @Override
    public void release(boolean clearTargetState) {
        mCurrentState = STATE_IDLE;
        if (clearTargetState) {
            mTargetState = STATE_IDLE;
        }

        mMediaHandler.removeMessages(3);
        Message msg = mMediaHandler.obtainMessage(3);
        msg.arg1 = clearTargetState ? 1 : 0;
        mMediaHandler.sendMessage(msg);
    }


    /**
     * Unlike stopPlaybackImpl, this keeps mUri, callbacks and the surface, so openVideoImpl can
     * call it to drop the old player before building a new one.
     */
    private void releasePlayerImpl(boolean clearTargetState) {
        long startTimeMillis = System.currentTimeMillis();
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "release --- start clear = " + clearTargetState);
        }
        if (mPlayer != null) {
            try {
                try {
                    mPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when release threw, so the next open always builds a fresh player.
            mPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "release --- end use time = " + (System.currentTimeMillis() - startTimeMillis) + "ms");
        }
    }

    @Override
    public void setHardWareFlag(boolean isHardWare) {
        // Read by openVideoImpl on the next open, and by onPrepared and isHardWareDecodeActive.
        mHardWareFlag = isHardWare;
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "doPlay", "isHardWare = " + mHardWareFlag);
        }
    }

    @Override
    public boolean isHardWareDecodeActive() {
        // With no player, or if the query throws, the requested flag is returned; otherwise the
        // player must report exactly 1.
        boolean supportHard = true;
        try {
            if (mPlayer == null) {
                return mHardWareFlag;
            }
            supportHard = mPlayer.isHardWareDecode() == 1;
        } catch (Exception e) {
            supportHard = mHardWareFlag;
        }
        return supportHard;
    }

    @Override
    public int getDecodeType() {
        // 3 when hardware decoding is active, 2 otherwise.
        return isHardWareDecodeActive() ?
                3 : 2;
    }

    @Override
    public int invokeOption(int optionCode, Object params) {
        // Unknown option codes and the setter options return 0.
        int out = 0;
        switch (optionCode) {
            case 259:
                // 本地文件返回1，本地代理返回2
                if (mUri != null) {
                    String cur = mUri.toString();
                    if (cur.startsWith("file://") || cur.startsWith("/")) {
                        out = 1;
                    } else if (cur.contains("127.0.0.1")) {
                        out = 2;
                    }
                }
                break;
            case 256:
                mCompletionCount = 0;
                break;
            case 262:
                mLooping = true;
                // The flag applies to the next prepare anyway; the running player is only told
                // when it is past preparing.
                if (isInPlaybackState()) {
                    mPlayer.setLooping(true);
                }
                break;
            case 263:
                mLooping = false;
                if (isInPlaybackState()) {
                    mPlayer.setLooping(false);
                }
                break;
            case 260:
                out = (int) mPrepareCostMillis;
                break;
        }
        return out;
    }

    /**
     * 是否需要重新绑定surface
     */
    private boolean isSurfaceReattachPending() {
        // Unlike isInPlaybackState, PREPARING also counts, so a surface can be reattached while
        // preparation is still running.
        return mPlayer != null && (mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE) && mNeedSurfaceReattach;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "textureView onSurfaceTextureAvailable... " + surface);
        }

        // A new Surface wraps each SurfaceTexture; onSurfaceTextureDestroyed releases it.
        mSurface = new Surface(surface);

        if (isSurfaceReattachPending()) {
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "textureView FFmpegVideoView, in playback state, so we just set surface. for replace");
            }
            mNeedSurfaceReattach = false;
            // Reattach path: the surface is attached to the existing player without reopening, and
            // playback resumes if it was asked for.
            mPlayer.attachSurface(mSurface);
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        } else if (mPlayer != null) {
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "textureView FFmpegVideoView, in playback state, so we just set surface."
                        + " mCurrentState = " + mCurrentState + "; mTargetState = " + mTargetState);
            }
            boolean attachError = false;
            try {
                mPlayer.attachSurface(mSurface);
            } catch (Exception e) {
                e.printStackTrace();
                attachError = true;
            }
            if (attachError) {
                // If attaching to the existing player fails, the current media is opened again
                // from scratch with this surface.
                openCurrentVideo();
            } else {
                if (mTargetState == STATE_PLAYING) {
                    start();
                }
            }
        } else {
            openCurrentVideo();
        }
        try {
            if (mPlayer != null) {
                // Unblocks the player messages that onSurfaceTextureDestroyed blocked; if an open
                // was only posted, mPlayer may still be the old player or null here.
                mPlayer.blockMessage(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "textureView onSurfaceTextureSizeChanged...");
        }
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        // A start waits until the view size equals the video size, as in onPrepared; any stored
        // seek position is queued before the start.
        boolean isValidState = (mTargetState == STATE_PLAYING);
        boolean hasValidSize = (mVideoWidth == width && mVideoHeight == height);
        if (mPlayer != null && isValidState && hasValidSize) {
            if (mPendingSeekPosition != 0) {
                seekTo(mPendingSeekPosition);
            }
            start();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "textureView onSurfaceTextureDestroyed... " + surface);
        }
        if (mPlayer != null) {
            // The player is detached and its messages blocked before the Surface is released, so
            // it stops drawing into a released surface.
            mPlayer.detachSurface();
            try {
                mPlayer.blockMessage(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "surfaceView surfaceCreated...");
        }
        // Stored first so an open triggered below finds it and calls setDisplay.
        mSurfaceHolder = holder;

        if (isSurfaceReattachPending()) {
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "surfaceView FFmpegVideoView, in playback state, so we just set surface. for replace");
            }
            mNeedSurfaceReattach = false;
            // Unlike the TextureView path, reattaching here does not call start, and a setDisplay
            // failure is not caught.
            mPlayer.setDisplay(mSurfaceHolder);
        } else if (mPlayer != null) {
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "surfaceView FFmpegVideoView, in playback state, so we just set surface.");
            }
            mPlayer.setDisplay(mSurfaceHolder);
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        } else {
            openCurrentVideo();
        }
        try {
            if (mPlayer != null) {
                mPlayer.blockMessage(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "surfaceView surfaceChanged...");
        }
        // Same size rule as onSurfaceTextureSizeChanged: start only when the surface equals the
        // video size and a start was asked for.
        mSurfaceWidth = w;
        mSurfaceHeight = h;
        boolean isValidState = (mTargetState == STATE_PLAYING);
        boolean hasValidSize = (mVideoWidth == w && mVideoHeight == h);
        if (mPlayer != null && isValidState && hasValidSize) {
            if (mPendingSeekPosition != 0) {
                seekTo(mPendingSeekPosition);
            }
            start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "surfaceView SurfaceDestroyed...");
        }
        if (mPlayer != null) {
            mPlayer.detachSurface();
            try {
                mPlayer.blockMessage(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With the holder cleared, a later open falls back to mSurface, if any.
        mSurfaceHolder = null;
    }


}
