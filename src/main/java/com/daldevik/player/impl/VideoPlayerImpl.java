/*
 * Wraps a Player created by MediaPlayerFactory behind the ExtendedPlayer interface, adding a
 * render view, a play-state machine and loop handling. Public calls such as setDataSource, start,
 * seekTo, stopPlayback and release record the requested state and post a message tagged with this
 * instance to the worker handler chosen by obtainHandler; the package-private Impl methods then
 * act on the Player, while pause and sendCommand act on it directly. Player callbacks reach the
 * internal listeners, which update the shared volatile state and post numbered messages to a
 * main-looper handler that forwards them to the client listeners. Opening needs both a URI and a
 * surface holder, so setDataSource and onSurfaceCreated each request an open, and whichever comes
 * last proceeds.
 */
package com.daldevik.player.impl;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.daldevik.player.playimpl.Constants;
import com.daldevik.player.playimpl.ExtraCallBack;

import app.util2.Logger;
import app.deviceinfo.PreferenceStore;

import java.lang.ref.WeakReference;
import java.util.Map;

public class VideoPlayerImpl implements ExtendedPlayer, Constants {

    private String tag = "labPlayer";
    private Context context;
    private PlayerOptions playerOptions;
    private Handler mainHandler;
    /**
     * prepareStartTime is stamped just before setDataSource and prepareCostTime is filled in
     * onPrepared; sendCommand 260 returns the cost as int milliseconds, 0 until a prepare has
     * finished.
     */
    private long prepareStartTime;
    private long prepareCostTime;

    private IRenderView renderView;
    private IRenderView.ISurfaceHolder surfaceHolder;
    private Player mediaPlayer;
    private Uri uri;
    // states: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed
    private volatile int currentState = 0;
    /**
     * targetState holds what the client asked for (3 start, 4 pause), and startImpl, onPrepared
     * and onSurfaceChanged check it when they run; both state fields are volatile because caller,
     * worker and main-looper threads all read and write them.
     */
    private volatile int targetState = 0;
    private int videoWidth;
    private int videoHeight;
    /**
     * Updated only by 65670 info reports in internalInfoListener, not by buffering-update
     * callbacks, which go straight to the client.
     */
    private int bufferPercentage;
    private Map<String, String> headers;
    /**
     * Counts completions since setDataSource or command 256; with checkNeedLoop a short clip
     * replays only while the incremented count is below 2.
     */
    private int loopCount = 0;
    /**
     * looping comes from the "isLoop" option or commands 262/263; checkNeedLoop lets onPrepared
     * and onCompletion override it for short clips.
     */
    private volatile boolean looping = false;
    private volatile boolean checkNeedLoop = false;
    /**
     * Set by a 1021 info event with a quarter-turn extra and reported by isFullScreen; cleared by
     * resetState and by a full stop.
     */
    private volatile boolean rotated = false;
    /**
     * Last size from onSurfaceChanged; onPrepared compares it with the video size to decide
     * whether it must start playback itself.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * One-shot guards so repeated completion or error callbacks for one source reach the client
     * once; openVideoImpl clears them through resetState.
     */
    private boolean alreadyHandleOnCompletion = false;
    private boolean alreadyHandleOnError = false;

    /**
     * Millisecond caches set to -1 (unknown) on each open; currentPosition is refreshed only when
     * getCurrentPosition is called, and both feed the near-end check in internalErrorListener.
     */
    private long duration;
    private long currentPosition;
    /**
     * 0 means no pending seek, so seekTo(0) before preparing overwrites and cancels an earlier
     * pending position.
     */
    private int seekWhenPrepared;
    private Bundle extras;


    private Player.OnPreparedListener onPreparedListener;
    private Player.OnBufferingUpdateListener onBufferingUpdateListener;
    private Player.OnCompletionListener onCompletionListener;
    private Player.OnSeekCompleteListener onSeekCompleteListener;
    private Player.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private Player.OnErrorListener onErrorListener;
    private Player.OnInfoListener onInfoListener;
    private ExtraCallBack extraCallBack;

    // 0 none, 1 volume on, 2 volume off; applied once the player is created
    private int pendingVolume = 0;

    /**
     * Created lazily by obtainHandler for some decode types or the ad option, and quit by
     * stopPlaybackImpl only when callbacks are removed.
     */
    private PlayerHandlerThread handlerThreadHolder;

    public VideoPlayerImpl(@NonNull Context context,
                    @NonNull PlayerOptions playerOptions) {
        this.context = context;
        this.playerOptions = playerOptions;
        // All client callbacks are delivered through this handler on the main looper, whatever
        // thread the Player reports on.
        this.mainHandler = new MainHandler(this);

        // The render view and its surface callback are registered here, while mediaPlayer is still
        // null, so nothing is bound until a surface arrives.
        initRenderView();
    }

    private Message pendingExtraMessage;


    /**
     * Clears only per-source values; mediaPlayer, uri, headers, looping flags and loopCount are
     * left as they are.
     */
    private void resetState() {
        videoWidth = 0;
        videoHeight = 0;
        bufferPercentage = 0;
        currentState = 0;
        targetState = 0;
        rotated = false;
        seekWhenPrepared = 0;
        duration = 0;
        currentPosition = 0;
        alreadyHandleOnError = false;
        alreadyHandleOnCompletion = false;
        if (renderView != null) {
            // The width/height swap belongs to the previous source's rotation, so it is switched
            // off until a new 1021 event sets it.
            renderView.setShouldExchangeWidthAndHeight(false);
        }
    }

    private void openVideo() {
        if (Logger.isEnabled()) {
            Logger.debug(tag, "watchPreCache", "openVideo");
        }
        final Handler handler = obtainHandler();
        // Removing this instance's queued open first collapses repeated requests into a single
        // open task.
        handler.removeMessages(1, this);
        final Message msg = handler.obtainMessage(1);
        msg.obj = this;
        handler.sendMessage(msg);
    }

    void openVideoImpl() {
        // if we have no surface yet just wait until we do
        if (surfaceHolder == null || uri == null) {
            if (Logger.isEnabled()) {
                Logger.warn(tag, "openVideoImpl ignore mUri = " + uri);
            }
            return;
        }

        if (Logger.isEnabled()) {
            Logger.debug(tag,
                    "openVideoImpl execute; hashCode = " + hashCode());
        }

        // Resetting first clears the one-shot error and completion guards and the cached size,
        // duration and position of the previous source; a pending start target is kept.
        final int pendingTargetState = targetState;
        resetState();
        targetState = pendingTargetState;

        // request audio focus
        AudioManager am = null;
        if (context != null) {
            am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        if (am != null) {
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }

        // release last previous mMediaPlayer instance if needed
        releaseImpl(false);
        try {
            mediaPlayer = MediaPlayerFactory.create(context, playerOptions);
            // All internal listeners are attached before setDataSource and prepareAsync so no
            // early callback is missed.
            mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnInfoListener(internalInfoListener);
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnSeekCompleteListener(internalSeekCompleteListener);
            mediaPlayer.setOnVideoSizeChangedListener(internalVideoSizeListener);
            mediaPlayer.setExtraCallback(internalExtraCallBack);
            duration = -1;
            currentPosition = -1;

            // The surface is bound before preparing; the holder is non-null here because of the
            // early return above.
            bindSurface(mediaPlayer, surfaceHolder);

            prepareStartTime = System.currentTimeMillis();
            prepareCostTime = 0;

            mediaPlayer.setDataSource(context, uri, headers);
            // A volume command issued while no player existed (pendingVolume 1 or 2) is applied
            // now and then cleared, so it affects only this open.
            if (pendingVolume == 2) {
                mediaPlayer.setVolume(false);
            } else if (pendingVolume == 1) {
                mediaPlayer.setVolume(true);
            }
            pendingVolume = 0;
            mediaPlayer.prepareAsync();

            // State 1 keeps isInPlaybackState false until onPrepared moves it to 2.
            currentState = 1;
        } catch (Exception ex) {
            if (Logger.isEnabled()) {
                Logger.warn(tag, "Unable to open content: " + uri, ">>" + ex);
            }
            // On failure the error goes through internalErrorListener with what 1 and extra 0;
            // mediaPlayer may be null if the factory threw. The guard was cleared by resetState
            // and currentPosition is 0 or -1, so the client gets a normal error message 51, never
            // the near-end path.
            currentState = -1;
            targetState = -1;
            internalErrorListener.onError(mediaPlayer, 1, 0);
        }

    }

    @Override
    public boolean isInPlaybackState() {
        // Playback states are 2 prepared, 3 playing, 4 paused and 5 completed; any Player query
        // below is made only in these.
        return (mediaPlayer != null &&
                currentState != -1 &&
                currentState != 0 &&
                currentState != 1);
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            try {
                // Also refreshes the cached position that the error near-end check reads; on
                // IllegalStateException the cache is left unchanged and 0 is returned.
                currentPosition = mediaPlayer.getCurrentPosition();
                return (int) currentPosition;
            } catch (IllegalStateException ex) {

            }
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            // Example: the first call after preparing reads 60000 and caches it, and later calls
            // return the cache without asking the player. If the player returns 0 or throws, the
            // stored value (-1 just after opening) is returned and the next call asks again;
            // outside playback states the result is -1.
            if (duration > 0) {
                return (int) duration;
            }
            try {
                duration = mediaPlayer.getDuration();
            } catch (IllegalStateException ex) {

            }
            return (int) duration;
        }
        return -1;
    }

    @Override
    public boolean isPlaying() {
        if (isInPlaybackState()) {
            try {
                return mediaPlayer.isPlaying();
            } catch (IllegalStateException ex) {

            }
        }

        return false;
    }

    @Override
    public void pause() {
        // pause runs on the calling thread, not through the worker handler, and sets targetState 4
        // even when nothing is playing, so a queued startImpl and the auto-start in onPrepared
        // both skip afterwards.
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                if (Logger.isEnabled()) {
                    Logger.debug(tag, "Call the pause interface...");
                }
                mediaPlayer.pause();
                currentState = 4;
            }
        }
        targetState = 4;
    }

    @Override
    public void seekTo(int msec) {
        // In a playback state the seek is queued as message 5 with the position in arg1; otherwise
        // it is kept for onPrepared or onSurfaceChanged.
        if (isInPlaybackState()) {
            final Handler handler = obtainHandler();
            handler.removeMessages(5, this);
            final Message msg = handler.obtainMessage(5);
            msg.arg1 = msec;
            msg.obj = this;
            handler.sendMessage(msg);
            return;
        }

        seekWhenPrepared = msec;
    }

    void seekToImpl(int msec) {
        // Rechecked when the task runs because a release or stop may have cleared the state after
        // posting; then the position becomes pending instead.
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
            return;
        }

        seekWhenPrepared = msec;
    }

    @Override
    public void start() {
        // targetState is set even when the player is not prepared, so onPrepared or
        // onSurfaceChanged starts playback later.
        targetState = 3;
        if (Logger.isEnabled()) {
            Logger.debug(tag, "call start.");
        }
        if (isInPlaybackState()) {
            final Handler handler = obtainHandler();
            handler.removeMessages(4, this);
            final Message msg = handler.obtainMessage(4);
            msg.obj = this;
            handler.sendMessage(msg);
        }
    }

    void startImpl() {
        long time = 0;
        if (Logger.isEnabled()) {
            time = System.currentTimeMillis();
        }
        if (Logger.isEnabled()) {
            Logger.debug(tag, "startImpl.");
        }
        boolean exe = false;
        // Requires targetState to still be 3 when the task runs, so a pause, stop or release
        // issued after start() cancels it.
        if (isInPlaybackState() && targetState == 3) {
            exe = true;
            mediaPlayer.start();
            currentState = 3;
        }
        if (Logger.isEnabled()) {
            Logger.debug(tag, "startImpl. execute = " + exe + "; useTime = "
                    + (System.currentTimeMillis() - time) + "; mTargetState = " + targetState);
        }
    }

    @Override
    public void setDataSource(final String videoPath, @Nullable Map<String, String> headers,
                             @Nullable Bundle options) {
        if (Logger.isEnabled()) {
            Logger.debug(tag, "watchPreCache", "setVideoPath " + videoPath);
        }
        // The URI and headers are reused by every later open, including the reopen done by
        // onCompletion.
        uri = Uri.parse(videoPath);
        this.headers = headers;
        // Both flags default to false when options is null or lacks the keys, and the loop counter
        // restarts for the new source.
        looping = options != null && options.getBoolean("isLoop", false);
        checkNeedLoop = options != null && options.getBoolean("checkNeedLoop", false);
        loopCount = 0;
        openVideo();
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public boolean isFullScreen() {
        return rotated;
    }

    @Override
    public void stopPlayback(boolean removeCallback) {
        if (Logger.isEnabled()) {
            Logger.debug(tag,
                    "stopPlayback --- removeCallbacksAndMessages " + removeCallback);
        }
        // Clears this player's queued worker tasks (open, seek, start, release) before queueing the stop,
        // so none runs after it.
        final Handler handler = obtainHandler();
        handler.removeCallbacksAndMessages(this);
        // States are zeroed on the calling thread so isInPlaybackState is false at once, before
        // the worker performs the stop.
        currentState = 0;
        targetState = 0;

        handler.removeMessages(2, this);
        final Message msg = handler.obtainMessage(2);
        msg.arg1 = removeCallback ? 1 : 0;
        msg.obj = this;
        handler.sendMessage(msg);

    }

    void stopPlaybackImpl(boolean removeCallback) {
        if (Logger.isEnabled()) {
            Logger.debug(tag, "stopPlaybackImpl --- start isRemoveCallBack = " + removeCallback
                    + "; hashCode = " + hashCode());
        }
        final long time = System.currentTimeMillis();

        // A full stop forgets the URI so a later onSurfaceCreated cannot reopen, drops all client
        // listeners and turns looping off; with false these survive for a reopen.
        if (removeCallback) {
            uri = null;
            looping = false;
            rotated = false;
            clearListeners();
        }

        if (mediaPlayer != null) {
            try {
                try {
                    mediaPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
                // Left non-null if release throws; release() instead nulls it unconditionally.
                mediaPlayer = null;
            } catch (Exception e){
                e.printStackTrace();
            }
            currentState = 0;
            targetState = 0;
        }

        // The per-instance worker thread is quit only on a full stop.
        if (removeCallback && handlerThreadHolder != null) {
            handlerThreadHolder.quit();
        }

        if (Logger.isEnabled()) {
            Logger.debug(tag, "stopPlaybackImpl --- end use time = "
                    + (System.currentTimeMillis() - time) + "ms");
        }
    }

    @Override
    public void release(boolean clear) {
        // currentState drops to 0 at once; with clear false targetState is kept so a pending start
        // survives, as openVideoImpl relies on when it calls releaseImpl(false).
        currentState = 0;
        if (clear) {
            targetState = 0;
        }

        final Handler handler = obtainHandler();
        handler.removeMessages(3, this);
        final Message msg = handler.obtainMessage(3);
        msg.arg1 = clear ? 1 : 0;
        msg.obj = this;
        handler.sendMessage(msg);
    }

    void releaseImpl(boolean clear) {
        if (Logger.isEnabled()) {
            Logger.debug(tag, "release --- start clear = " + clear + "; hashCode = " + hashCode());
        }
        final long time = System.currentTimeMillis();
        if (mediaPlayer != null) {
            try {
                try {
                    // stop failures are only printed so release is still attempted.
                    mediaPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unlike stopPlaybackImpl, the reference is dropped even when release threw.
            mediaPlayer = null;
            currentState = 0;
            if (clear) {
                targetState = 0;
            }
        }
        if (Logger.isEnabled()) {
            Logger.debug(tag, "release --- end use time = "
                    + (System.currentTimeMillis() - time) + "ms");
        }
    }

    @Override
    public void setHardWareFlag(boolean flag) {
        // just do nothing
    }

    @Override
    public boolean isSoftwareDecodeOnly() {
        return false;
    }

    @Override
    public int getDecodeType() {
        return playerOptions.getDecodeType();
    }

    @Override
    public int sendCommand(int key, Object value) {
        // Only commands 259 and 260 return a value; every other key returns 0.
        int option = 0;
        switch (key) {
            case 262: // start looping
                // Outside a playback state the flag is only stored; onCompletion reads it to
                // decide whether to replay.
                looping = true;
                if (isInPlaybackState()) {
                    mediaPlayer.setLooping(looping);
                }
                break;
            case 263: // stop looping
                looping = false;
                if (isInPlaybackState()) {
                    mediaPlayer.setLooping(looping);
                }
                break;
            case 256: // reset loop count
                loopCount = 0;
                break;
            case 259: // source kind: 0 remote, 1 local file, 2 local proxy
                if (uri != null) {
                    String path = uri.toString();
                    if (path.startsWith("file://") || path.startsWith("/")) {
                        option = 1;
                    } else if (path.contains("127.0.0.1")) {
                        option = 2;
                    }
                }
                break;
            case 260: // prepare cost time
                option = (int) prepareCostTime;
                break;
            case 261: // canvas type
                // Non-Integer values are ignored.
                if (value instanceof Integer) {
                    int aspect = (int) value;
                    if (renderView != null) {
                        renderView.setCanvasType(aspect);
                    }
                }
                break;
            case 264: // volume off
                // Volume needs only a player object, not a prepared one; with no player the choice
                // waits in pendingVolume for the next open.
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(false);
                } else {
                    pendingVolume = 2;
                }
                break;
            case 265: // volume on
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(true);
                } else {
                    pendingVolume = 1;
                }
                break;
            case 266: // speed play on
                // Speed changes outside a playback state are dropped, not remembered.
                if (isInPlaybackState()) {
                    mediaPlayer.speedPlay(true);
                }
                break;
            case 267: // speed play off
                if (isInPlaybackState()) {
                    mediaPlayer.speedPlay(false);
                }
                break;
            default:
                break;
        }
        return option;
    }

    private boolean isShortLoopVideo() {
        // Integer seconds: 14500 ms gives 14 and 15999 ms gives 15, both short with the default
        // limit of 15, while 16000 ms gives 16 and is not; an unknown duration of -1 gives 0 and
        // is never short.
        final int duration = getDuration() / 1000;
        return duration > 0 &&
                duration <= PreferenceStore.getInstance().getInt("looper_duration_limit", 15);
    }

    private Player.OnPreparedListener internalPreparedListener = new Player.OnPreparedListener() {
        @Override
        public void onPrepared(Player mp) {
            // State 2 is set first so the seekTo and start calls below see a playback state and
            // are queued.
            currentState = 2;

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            prepareCostTime = System.currentTimeMillis() - prepareStartTime;
            if (Logger.isEnabled()) {
                Logger.debug(tag, "watchPreCache",
                        "onPrepare, mW = " + videoWidth + "; mH = " + videoHeight + "; t = " + prepareCostTime + "ms");
            }
            // Only with checkNeedLoop and decode type 2 or 3 does this override the looping value
            // taken from the options.
            if(checkNeedLoop && isHardwareDecode(mp)){
                // 软解不支持循环播放短视频
                if (isShortLoopVideo()) {
                    // 对于超短视频（默认不超过 15 秒），打开底层循环播放
                    looping = true;
                    mp.setLooping(true);
                } else {
                    looping = false;
                    mp.setLooping(false);
                }
            }
            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    renderView.setVideoSize(videoWidth, videoHeight);
                }
            }
            // Message 50 makes the main handler call the client's onPrepared with mediaPlayer, the
            // only callback that receives the player instead of null.
            mainHandler.sendEmptyMessage(50);
            int seekToPosition = seekWhenPrepared;
            // The pending seek is re-posted as message 5, and seekToImpl clears seekWhenPrepared
            // when it runs.
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }
            if (videoWidth != 0 && videoHeight != 0) {

                if (surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
                    // We didn't actually change the size (it was already at the size
                    // we need), so we won't get a "surface changed" callback, so
                    // start the video here instead of in the callback.
                    if (targetState == 3) {
                        start();
                    }
                }
            } else {
                // We don't know the video size yet, but should start anyway.
                // The video size might be reported to us later.
                if (targetState == 3) {
                    start();
                }
            }
        }
    };

    private Player.OnSeekCompleteListener internalSeekCompleteListener = new Player.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(Player mp) {
            if (Logger.isEnabled()) {
                Logger.debug(tag, "onSeekComplete");
            }
            // Message 57 reaches the client's onSeekComplete with a null player.
            mainHandler.sendEmptyMessage(57);
        }
    };

    private Player.OnInfoListener internalInfoListener = new Player.OnInfoListener() {
        @Override
        public boolean onInfo(Player mp, int what, int extra) {
            boolean executed = true;
            // 65670: buffered time report
            if (what == 65670) {
                // Example: position 10000, extra 5000 and duration 60000 give 25. Values outside
                // 0..100, as with an unknown duration of -1, are dropped without updating
                // bufferPercentage.
                int percent = (int) ((getCurrentPosition() + extra) * 100.0f / getDuration());
                if (Logger.isEnabled()) {
                    Logger.debug(tag, "bufferInfo, percent = " + percent);
                }
                if (percent >= 0 && percent <= 100) {
                    bufferPercentage = percent;
                    Message infoMessage = mainHandler.obtainMessage(58);
                    infoMessage.arg1 = percent;
                    mainHandler.sendMessage(infoMessage);
                }
            } else {
                // 1021: video rotation
                if ((what == 1021) && (extra == 90
                        || extra == 270 || extra == -90 || extra == -270)) {
                    rotated = true;
                    if (renderView != null) {
                        renderView.setShouldExchangeWidthAndHeight(true);
                    }
                }
                Message infoMessage = mainHandler.obtainMessage(52);
                infoMessage.arg1 = what;
                infoMessage.arg2 = extra;
                mainHandler.sendMessage(infoMessage);
                // false is returned for every event except 65670, including the 22201 events that
                // onCompletion sends through here.
                executed = false;
            }

            return executed;
        }
    };

    private Player.OnErrorListener internalErrorListener = new Player.OnErrorListener() {

        @Override
        public boolean onError(Player mp, int what, int extra) {
            boolean executed = true;
            if (Logger.isEnabled()) {
                Logger.error(tag, "onError, what = " + what
                        + "; extra = " + extra + "; mProgress = " + currentPosition
                        + "; mDuration = " + duration + "; mAlreadyHandleOnError = "
                        + alreadyHandleOnError);
            }

            // After the first error for a source, later ones are only logged and return true.
            if (alreadyHandleOnError) {
                Logger.warn(tag, "onError ignore !!!");
                return executed;
            }
            alreadyHandleOnError = true;
            currentState = -1;
            targetState = -1;

            // Example: duration 60000 and position 56000 leave 4000, under 5000, so this branch is
            // taken; duration 15000 and position 13000 leave 2000, under 2500, also taken, while
            // position 12000 leaves 3000 and posts a normal error.
            if (currentPosition > 0 && duration > 0
                    && ((duration > 20000 && duration - currentPosition < 5000)
                    || (duration <= 20000 && duration - currentPosition < 2500))) {
                if (Logger.isEnabled()) {
                    Logger.error(tag, "onError, just change to onComplete");
                }
                // Returns false and posts info 52 with arg1 22202 and the original what in arg2
                // instead of error 51; the state stays -1.
                executed = false;
                // 兼容性处理，期望是走播完的逻辑
                Message infoMessage = mainHandler.obtainMessage(52);
                infoMessage.arg1 = 22202;
                infoMessage.arg2 = what;
                mainHandler.sendMessage(infoMessage);
            } else {
                Message errorMessage = mainHandler.obtainMessage(51);
                errorMessage.arg1 = what;
                errorMessage.arg2 = extra;
                mainHandler.sendMessage(errorMessage);
            }

            return executed;
        }

    };

    private Player.OnCompletionListener internalCompletionListener = new Player.OnCompletionListener() {
        @Override
        public void onCompletion(Player mp) {

            if (Logger.isEnabled()) {
                Logger.debug(tag, "onCompletion " + looping + "; mCurrentState = "
                        + currentState +
                        "; mAlreadyHandleOnCompletion = " + alreadyHandleOnCompletion + "; mCurrentLooperCount = " + loopCount);
            }
            // just in case, in some case, onCompletion maybe check more once.
            loopCount = loopCount + 1;

            boolean realLoop = looping;
            if (checkNeedLoop && isShortLoopVideo()) {
                // Example: the first completion makes loopCount 1, so the clip replays; the second
                // makes it 2, so completion proceeds to the client.
                realLoop = loopCount < 2;
            }

            // In-place replay sends info 22201 with extra 1, then seeks to 0 for decode types 2
            // and 3 or calls start() otherwise; returning before the guard lets each loop repeat.
            if (realLoop && isInPlaybackState()) {
                internalInfoListener.onInfo(mp, 22201, 1);
                if (isHardwareDecode(mp)) {
                    seekTo(0);
                } else {
                    start();
                }
                return;
            }

            if (alreadyHandleOnCompletion) {
                Logger.warn(tag, "onCompletion ignore !!!");
                return;
            }
            alreadyHandleOnCompletion = true;

            // An error state of -1 is kept so a completion after an error does not hide it.
            if (currentState != -1) {
                currentState = 5;
                targetState = 5;
            }

            // Reached when a loop is wanted but the player is not in a playback state, so the
            // source is reopened instead.
            if (realLoop) {
                internalInfoListener.onInfo(mp, 22201, 2);

                String path = null;
                if (uri != null) {
                    path = uri.toString();
                }
                // For http URIs the client may supply a local path through queryLocalPath; an
                // empty or null answer keeps the current URI.
                if (!TextUtils.isEmpty(path) && path.startsWith("http")) {
                    path = internalExtraCallBack.queryLocalPath();
                    if (Logger.isEnabled()) {
                        Logger.debug(tag, "queryLocalPath " + path);
                    }
                    if (!TextUtils.isEmpty(path)) {
                        uri = Uri.parse(path);
                    }
                }
                // stopPlayback clears this instance's queued tasks and queues a stop that keeps
                // URI, listeners and thread, then openVideo queues the open behind it; targetState
                // ends at 0, so the reopened source prepares without starting until start() is
                // called.
                stopPlayback(false);
                openVideo();
            } else {
                // Message 53 reaches the client's onCompletion with a null player.
                mainHandler.sendEmptyMessage(53);
            }

        }
    };

    private Player.OnBufferingUpdateListener internalBufferingListener = new Player.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(Player mp, int percent) {
            // hardware decode forwards buffering as an info event (600)
            if (isHardwareDecode(mp)) {
                // Forwarded as info 52 with what 600 and the percent in arg2, so the client's info
                // listener sees it instead of its buffering listener.
                Message infoMessage = mainHandler.obtainMessage(52);
                infoMessage.arg1 = 600;
                infoMessage.arg2 = percent;
                mainHandler.sendMessage(infoMessage);
            } else {
                Message infoMessage = mainHandler.obtainMessage(58);
                infoMessage.arg1 = percent;
                mainHandler.sendMessage(infoMessage);
            }
        }
    };

    private Player.OnVideoSizeChangedListener internalVideoSizeListener = new Player.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(Player mp, int width, int height) {
            if (Logger.isEnabled()) {
                Logger.debug(tag, "onVideoSizeChanged " + width + "; " + height
                        + " >> mVideoWidth = " + videoWidth + "; mVideoHeight = " + videoHeight);
            }
            // The new size goes to the render view at once and to the client as message 54.
            videoWidth = width;
            videoHeight = height;
            if (renderView != null) {
                renderView.setVideoSize(videoWidth, videoHeight);
            }
            Message sizeMessage = mainHandler.obtainMessage(54);
            sizeMessage.arg1 = width;
            sizeMessage.arg2 = height;
            mainHandler.sendMessage(sizeMessage);
        }
    };


    /**
     * Client listeners are invoked only from handleMessageOnMain on the main looper; a full stop
     * clears them all.
     */
    @Override
    public void setOnCompletionListener(Player.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(Player.OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnPreparedListener(Player.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(Player.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(Player.OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnInfoListener(Player.OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(Player.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setExtraCallback(ExtraCallBack callback) {
        extraCallBack = callback;
    }


    private void clearListeners() {
        this.onPreparedListener = null;
        this.onBufferingUpdateListener = null;
        this.onCompletionListener = null;
        this.onSeekCompleteListener = null;
        this.onVideoSizeChangedListener = null;
        this.onErrorListener = null;
        this.onInfoListener = null;
        this.extraCallBack = null;
    }

    /**
     * Dispatches 50 prepared, 51 error, 52 info, 53 completion, 54 size, 55 extra event, 57 seek
     * complete and 58 buffering; a message whose listener is null is logged and dropped.
     */
    private void handleMessageOnMain(Message msg) {
        if (Logger.isEnabled()) {
            Logger.debug(tag, "AcosMainHandler what = " + msg.what + "; arg1 = "
                    + msg.arg1 + "; arg2 = " + msg.arg2);
        }
        switch (msg.what) {
            case 58:
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(null, msg.arg1);
                } else {
                    if (Logger.isEnabled()) {
                        Logger.warn(tag, "ignore MSG_status_onBufferingUpdate");
                    }
                }
                break;

            case 53:
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(null);
                } else {
                    if (Logger.isEnabled()) {
                        Logger.warn(tag, "ignore MSG_status_OnCompletion");
                    }
                }
                break;

            case 51:
                if (onErrorListener != null) {
                    onErrorListener.onError(null, msg.arg1, msg.arg2);
                } else {
                    if (Logger.isEnabled()) {
                        Logger.warn(tag, "ignore MSG_status_OnError");
                    }
                }
                break;

            case 52:
                // A positive rotation is consumed here by the render view and not forwarded to the
                // client; negative values fall through to onInfoListener.
                if (msg.arg1 == 1021
                        && renderView != null && msg.arg2 > 0) {
                    renderView.setVideoRotation(msg.arg2);
                    if (Logger.isEnabled()) {
                        Logger.debug(tag, "info", "rotate = " + msg.arg2);
                    }
                    break;
                }
                if (onInfoListener != null) {
                    onInfoListener.onInfo(null, msg.arg1, msg.arg2);
                } else {
                    if (Logger.isEnabled()) {
                        Logger.warn(tag, "ignore MSG_status_OnInfo");
                    }
                }
                break;

            case 55:
                if (extraCallBack != null) {
                    if (msg.obj instanceof CallbackEvent) {
                        CallbackEvent event = ((CallbackEvent) msg.obj);
                        extraCallBack.onEvent(event.getType(), msg.arg1, msg.arg2, event.getData());
                    }
                }else {
                    if (Logger.isEnabled()){
                        Logger.warn(tag, "ignore MSG_status_OnExtraCallback");
                    }
                    // A copy is kept because the looper recycles the original message once
                    // handleMessage returns.
                    pendingExtraMessage = Message.obtain(msg);
                }
                break;

            case 50:
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mediaPlayer);
                } else {
                    if (Logger.isEnabled()) {
                        Logger.warn(tag, "ignore MSG_status_OnPrepare");
                    }
                }
                break;

            case 57:
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(null);
                } else {
                    if (Logger.isEnabled()) {
                        Logger.warn(tag, "ignore MSG_status_OnSeekCompletion");
                    }
                }
                break;

            case 54:
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(null, msg.arg1, msg.arg2);
                } else {
                    if (Logger.isEnabled()) {
                        Logger.warn(tag, "ignore MSG_status_OnSizeChange");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The weak reference keeps queued main-thread messages from holding the player alive; once it
     * is collected they are ignored.
     */
    private static class MainHandler extends Handler {
        WeakReference<VideoPlayerImpl> outerRef;

        MainHandler(VideoPlayerImpl outer) {
            super(Looper.getMainLooper());
            outerRef = new WeakReference<VideoPlayerImpl>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayerImpl outer = outerRef.get();
            if (outer != null) {
                outer.handleMessageOnMain(msg);
            }
        }
    }

    /**
     * onEvent wraps type and data into a CallbackEvent posted as message 55; queryLocalPath runs
     * synchronously on the calling thread and returns null without a client callback;
     * onPlayStatusChange is ignored.
     */
    private ExtraCallBack internalExtraCallBack = new ExtraCallBack() {
        @Override
        public void onEvent(int type, int arg1, int arg2, Object data) {
            Message extraMessage = mainHandler.obtainMessage(55);
            extraMessage.arg1 = arg1;
            extraMessage.arg2 = arg2;
            extraMessage.obj = CallbackEvent.create(type, data);
            mainHandler.sendMessage(extraMessage);
        }

        @Override
        public void onPlayStatusChange(int status) {
        }

        @Override
        public String queryLocalPath() {
            if (extraCallBack != null) {
                return extraCallBack.queryLocalPath();
            }
            return null;
        }

    };

    @Override
    public Bundle getExtras() {
        return extras;
    }

    @Override
    public void setOptions(Bundle bundle) {
        // extras is created even for a null or empty bundle, so getExtras is non-null after any
        // call; putAll overwrites equal keys, and obtainHandler rereads the ad flag for each
        // posted task.
        if (extras == null) {
            extras = new Bundle();
        }
        if (bundle != null && !bundle.isEmpty()) {
            extras.putAll(bundle);
        }
    }

    @Override
    public View getRenderView() {
        return renderView.getView();
    }

    @Override
    public void setVideoSize(int aspectWidth, int aspectHeight, boolean exception) {
        renderView.setVideoSize(aspectWidth, aspectHeight, exception);
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        renderView.setVideoSize(videoWidth, videoHeight);
    }

    private boolean isAboveKitKat() {
        final int sdk = Build.VERSION.SDK_INT;
        // Strictly above KitKat selects the TextureView-based renderer; KitKat and older use the
        // SurfaceView one.
        return sdk > Build.VERSION_CODES.KITKAT;
    }

    private void initRenderView() {
        final int residue = isAboveKitKat() ? 0 : 1;
        IRenderView renderView;
        switch (residue) {
            case 1:
                renderView = new SurfaceRenderView(context);
                break;
            case 0:
            default:
                TextureRenderView textureRenderView = new TextureRenderView(context);
                // mediaPlayer is null when called from the constructor, so binding happens only if
                // a player already exists.
                if (mediaPlayer != null) {
                    textureRenderView.getRenderHolder().bindToMediaPlayer(mediaPlayer);
                    textureRenderView.setVideoSize(
                            mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                }
                renderView = textureRenderView;
                break;
        }
        setRenderView(renderView);
    }

    private void setRenderView(IRenderView renderView) {
        // The old view is detached from the player and stops delivering surface callbacks before
        // the new one is installed.
        if (this.renderView != null) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
            this.renderView.removeRenderCallback(surfaceCallback);
            this.renderView = null;
        }

        if (renderView == null) {
            return;
        }

        this.renderView = renderView;
        // A size already known is reapplied so the new view lays out without waiting for another
        // size event.
        if (videoWidth > 0 && videoHeight > 0) {
            renderView.setVideoSize(videoWidth, videoHeight);
        }

        this.renderView.addRenderCallback(surfaceCallback);
    }

    private void releaseSurface() {
        try {
            // The player is kept; onSurfaceCreated rebinds it to the next holder.
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
                mediaPlayer.detachSurface();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindSurface(Player mediaPlayer, IRenderView.ISurfaceHolder surfaceHolder) {
        if (mediaPlayer != null) {
            // A null holder clears the player's display instead of binding.
            if (surfaceHolder == null) {
                mediaPlayer.setDisplay(null);
            } else {
                surfaceHolder.bindToMediaPlayer(mediaPlayer);
            }
        }
    }

    protected static boolean isHardwareDecode(Player mp) {
        // Only decode types 2 and 3 count; a null player returns false.
        return mp != null && (mp.getDecodeType() == 2
                || mp.getDecodeType() == 3);
    }

    IRenderView.IRenderCallback surfaceCallback = new IRenderView.IRenderCallback() {
        @Override
        public void onSurfaceChanged(@NonNull IRenderView.ISurfaceHolder holder,
                      int format, int w, int h) {
            if (Logger.isEnabled()) {
                Logger.debug(tag, "onSurfaceChanged");
            }
            // Events from a holder of a previously installed render view are ignored.
            if (holder.getRenderView() != renderView) {
                Log.e(tag, "onSurfaceChanged: unmatched render callback\n");
                return;
            }

            surfaceWidth = w;
            surfaceHeight = h;
            // Example: with targetState 3, video 1280x720 and surface 1080x608 both positive, the
            // pending seek and start are posted; a zero dimension or any other target skips them.
            boolean isValidState = (targetState == 3);
            boolean hasValidSize = (videoWidth > 0 && w > 0
                    && videoHeight > 0 && h > 0);
            if (mediaPlayer != null && isValidState && hasValidSize) {
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                start();
            }
        }

        @Override
        public void onSurfaceCreated(@NonNull IRenderView.ISurfaceHolder holder, int width, int height) {
            if (Logger.isEnabled()) {
                Logger.debug(tag, "onSurfaceCreated");
            }
            if (holder.getRenderView() != renderView) {
                Log.e(tag, "onSurfaceCreated: unmatched render callback\n");
                return;
            }

            // If setDataSource ran before the surface existed, this is the open that actually
            // proceeds.
            surfaceHolder = holder;
            if (mediaPlayer != null) {
                bindSurface(mediaPlayer, holder);
            } else {
                openVideo();
            }
        }

        @Override
        public void onSurfaceDestroyed(@NonNull IRenderView.ISurfaceHolder holder) {
            if (Logger.isEnabled()) {
                Logger.debug(tag, "onSurfaceDestroyed");
            }
            if (holder.getRenderView() != renderView) {
                Log.e(tag, "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }
            // With the holder gone, openVideoImpl returns early until a new surface is created.
            surfaceHolder = null;
            releaseSurface();
        }
    };

    private Handler obtainHandler() {
        final Handler handler;
        // Decode types 2, 3, 4 and 5, or the ad option, get a per-instance thread; other players
        // share the singleton's handler, and tagging each message with this lets removeMessages
        // touch only this instance's tasks.
        if (playerOptions.getDecodeType() == 4
                || playerOptions.getDecodeType() == 5
                || playerOptions.getDecodeType() == 2
                || playerOptions.getDecodeType() == 3
                || (extras != null && extras.getBoolean("_media_isAd_middlePaster", false))) {
            // use independent handler
            if (handlerThreadHolder == null) {
                handlerThreadHolder = new PlayerHandlerThread();
            }
            handler = handlerThreadHolder.getHandler();
        } else {
            handler = SharedPlayerThread.getInstance().getHandler();
        }
        return handler;
    }
}
