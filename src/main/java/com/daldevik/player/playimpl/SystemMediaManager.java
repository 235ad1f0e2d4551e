/*
 * Wraps one Android MediaPlayer in a process-wide singleton so that opening, starting, stopping
 * and releasing run one after another on a private HandlerThread, while the view layer drives it
 * through PlayerControl calls and surface callbacks. openVideoSource and the surface callbacks
 * store the source, callbacks and surface in shared fields and post numbered messages to the work
 * handler. openVideoImpl then builds a fresh player, attaches whichever surface is present and
 * prepares it asynchronously. Player events update currentState and are posted to a main-looper
 * handler, which calls the matching MediaCallbacks listener. currentState and targetState are
 * shared across both threads and gate each operation, so a start asked for during preparation is
 * carried out by onPrepared or by a matching surface size. Short clips can be looped a limited
 * number of times and then reported as complete, by counting completions and by position polling
 * in getCurrentPosition.
 */
package com.daldevik.player.playimpl;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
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

import com.lanveto.media.ACOSMediaPlayer;

import java.util.Map;

import selnolin.SelnoLinLib;
import app.util2.Logger;
import app.deviceinfo.PreferenceStore;

/**
 * 系统播放器的封装实现类，该类为单例实现。
 * <p>
 * 播放器的打开、启动、停止和释放操作在工作线程中执行，系统播放器的回调会切换到主线程后转发给 {@link MediaCallbacks}。
 * <p>
 * 该类实现了 {@link SurfaceHolder.Callback} 和 {@link TextureView.SurfaceTextureListener} 的回调接口，
 * 调用openVideoSource方法播放视频后，仍然需要通过其中一种方式来绑定Surface。
 * <p>
 * openVideoSource 方法可通过extraData传入以下设置:
 * <ul>
 * <li>"isLoop" 设置是否循环播放，设置为true后，播放器将启用系统播放器的setLooping能力。</li>
 * <li>"checkNeedLoop" 设置是否对当前播放视频进行循环补丁检测，时长不超过 looper_duration_limit(默认15秒)的视频会启用循环播放，
 * 并在多次循环后直接触发完成回调。</li>
 * </ul>
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class SystemMediaManager implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener, PlayerControl, Constants {
    /**
     * Used both as the log tag and as the name of the work HandlerThread started in the
     * constructor.
     */
    private String tag = "SystemMediaManager";
    // 状态取值: -1 错误, 0 空闲, 1 准备中, 2 已准备, 3 播放中, 4 暂停, 5 播放完成
    private volatile int currentState = 0; // 需要跨线程访问状态
    /**
     * The state the caller wants next, using the same codes as currentState; onPrepared and the
     * surface size callbacks only start playback while it is 3, and pause sets it to 4 so a
     * pending prepare does not start playback.
     */
    private volatile int targetState = 0;
    private Uri uri; //播放源
    private SurfaceHolder surfaceHolder; //SurfaceHolder持有的Surface
    private Surface surface; //SurfaceTexture 关联的Surface
    private Map<String, String> headers;
    private int videoWidth;
    private int videoHeight;
    private int surfaceWidth;
    private int surfaceHeight;
    private MediaCallbacks callbacks; //回调接口代理，最终会回调显示层
    /**
     * Set by seekTo before the player is ready, and by the surface destroyed callbacks with the
     * current position, then replayed by onPrepared so a reopened source resumes at that position.
     */
    private int pendingSeekPosition; //当前待操作的seek位置，会在seek执行后重置为0
    /**
     * Cached duration in milliseconds; -1 means not known yet or not in a playback state, see
     * getDuration.
     */
    private int duration;
    private int bufferPercentage;
    private MediaPlayer mediaPlayer;
    private int audioSessionId; // 每次打开都会new MediaPlayer对象，因此需要保存上一个audioSessionId传入，避免audioSession改变
    /**
     * Number of completion callbacks since the source was opened or option 256 was applied; with
     * checkNeedLoop set, the second one ends looping.
     */
    private int completionCount = 0;
    private int loopCount = 0; //循环次数
    /**
     * Compared in checkNearEnd so that time spent near the end of one pass counts as one loop at
     * most once per half duration.
     */
    private long lastLoopTime = 0L; //上一次进行循环的时间点
    private boolean loopCheckEnabled = false; //是否是用循环检测
    /**
     * Read by the completion listener and applied with setLooping in openVideoImpl;
     * stopPlaybackImpl clears it and the next open sets it again.
     */
    private volatile boolean looping = false; //是否是循环
    /**
     * When set through option 256, the next surface destroyed callback detaches the display
     * instead of releasing the player.
     */
    private volatile boolean keepSurface = false; //是否是保持surface
    private volatile boolean pendingStart = false; //复用surface时是否需要恢复播放
    /**
     * Set from the checkNeedLoop extra; it turns on the duration check in onPrepared, the
     * completion cap in the completion listener and the near-end counting in checkNearEnd.
     */
    private volatile boolean checkNeedLoop = false; // 是否启用循环补丁检测

    private int reserved1 = 0;
    private int reserved2 = 0;
    private int reserved3 = 0;

    /**
     * Runs when prepareAsync finishes: marks the player prepared, decides looping for short clips,
     * tells the view layer, replays a pending seek and starts playback if the target is playing
     * and the surface fits.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            currentState = 2;

            if (checkNeedLoop) {
                // The duration is truncated to whole seconds before the comparison: a 15999 ms
                // clip gives 15 and loops under the default limit of 15, while a 16000 ms clip
                // gives 16 and does not.
                int duration = mp.getDuration() / 1000;
                if (duration <= PreferenceStore.getInstance().getInt("looper_duration_limit", 15)) {
                    looping = true;
                    mp.setLooping(true);
                } else {
                    looping = false;
                    mp.setLooping(false);
                }
            }
            // The main handler passes the live mediaPlayer to the view layer's OnPreparedListener,
            // while every other event is forwarded with a null player.
            mainHandler.sendEmptyMessage(MainHandler.MSG_PREPARED_VAL); //通知准备完成接口
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            // Time from just before setDataSource until this callback; invokeOption returns it for
            // key 260.
            prepareCostMs = System.currentTimeMillis() - prepareStartTime;
            if (Logger.isEnabled()) {
                Logger.debug(tag, "onPrepared(), mVideoWidth = " + videoWidth + "; mVideoHeight = " + videoHeight + "; use time = " + prepareCostMs + "ms");
            }
            //如果pendingSeekPosition不为0，这里可以进行seek操作
            final int pos = pendingSeekPosition;
            // currentState is already 2 at this point, so seekTo goes straight to the player and
            // clears pendingSeekPosition.
            if (pos != 0) {
                seekTo(pos);
            }
            // With a known video size, playback starts here only when the surface already matches
            // it, for example a 1280x720 video on a 1280x720 surface; on a mismatch,
            // surfaceChanged or onSurfaceTextureSizeChanged calls start once the sizes agree.
            if (videoWidth != 0 && videoHeight != 0) {
                if ((surfaceWidth == videoWidth && surfaceHeight == videoHeight) && targetState == 3) {
                    start(); // 开始渲染
                }
            } else {
                // A zero width or height, such as audio-only content, leaves no surface size to
                // wait for, so only the target state decides.
                if (targetState == 3) {
                    start();
                }
            }
        }
    };

    /**
     * Forwards seek completion to the view layer on the main looper; the seekTo(0) used to restart
     * a loop triggers it as well.
     */
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (Logger.isEnabled()) {
                Logger.debug(tag, "onSeekComplete");
            }
            mainHandler.sendEmptyMessage(MainHandler.MSG_SEEKCOMPLETE_VAL);
        }
    };

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (Logger.isEnabled()) {
                Logger.debug(tag, "onInfo, what = " + what + "; extra = " + extra);
            }
            // what and extra travel in arg1 and arg2 so the main handler can rebuild the call.
            Message msg = mainHandler.obtainMessage(MainHandler.MSG_INFO_VAL);
            msg.arg1 = what;
            msg.arg2 = extra;
            mainHandler.sendMessage(msg);
            return false;
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() { //错误监听
        @Override
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            if (Logger.isEnabled()) {
                Logger.error(tag, "onError, what = " + framework_err + "; extra = " + impl_err);
            }
            // Both states go to -1, so isInPlaybackState turns false and neither a later
            // onPrepared nor a surface change starts playback.
            currentState = -1;
            targetState = -1;

            /* 切换到主线程，通过显示层注册的回调处理错误 */
            Message msg = mainHandler.obtainMessage(MainHandler.MSG_ERROR_VAL);
            msg.arg1 = framework_err;
            msg.arg2 = impl_err;
            mainHandler.sendMessage(msg);

            return true; //如果返回false或者没有注册，则这里会调用系统播放器的OnCompletion方法
        }
    };

    /**
     * On each end of playback, decides whether to loop in place, reopen the source to loop, or
     * report completion.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(final MediaPlayer mp) {
            if (Logger.isEnabled()) {
                Logger.debug(tag, "onCompletion " + looping);
            }
            boolean isLoop = looping;

            // Example with checkNeedLoop and looping both on: the first completion raises the
            // count to 1 and loops; the second raises it to 2, clears isLoop and reports
            // completion.
            completionCount++;
            if (isLoop && checkNeedLoop && completionCount >= 2) { //启用补丁检测时，第二次完成回调后不再循环
                isLoop = false;
            }

            // Looping in place only needs a seek back to the start while the player is still
            // prepared, plus the same 22201 info event that checkNearEnd sends for a counted loop.
            if (isLoop && isInPlaybackState()) {
                infoListener.onInfo(mp, 22201, 0);
                seekTo(0);
            } else {
                // Reached either on a real completion or when a loop is wanted but the player is
                // no longer in a playback state.
                currentState = 5;
                targetState = 5;
                if (isLoop) {
                    /* 如果是循环播放，则需要处理循环信息 */
                    infoListener.onInfo(mp, 22201, 0);

                    String path = uri == null ? null : uri.toString();
                    // For an http or https source, a local path reported by the view layer's
                    // ExtraCallBack replaces the uri, so the reopen reads that path instead.
                    if (!TextUtils.isEmpty(path) && path.startsWith("http")) {
                        /* 网络文件的话，查询本地是否存在，存在的话切换为本地文件 */
                        String localPath = extraCallback.queryLocalPath();
                        if (Logger.isEnabled()) {
                            Logger.debug(tag, "queryLocalPath " + localPath);
                        }
                        if (!TextUtils.isEmpty(localPath)) {
                            uri = Uri.parse(localPath);
                        }
                    }
                    // The item carries no player, so openVideoImpl keeps the current callbacks;
                    // autoStart carries the loop flag, which openVideoImpl ORs back into looping
                    // after stopPlaybackImpl has cleared it.
                    PlayItem item = new PlayItem();
                    item.setUri(uri);
                    item.setHeaders(headers);
                    item.setAutoStart(true);
                    item.setLoop(checkNeedLoop);
                    // stopPlayback drops every queued work message and queues a stop, so the open
                    // posted next runs only after the old player is stopped and released.
                    stopPlayback(false);
                    postOpenRequest(item);
                } else {
                    mainHandler.sendEmptyMessage(MainHandler.MSG_COMPLETION_VAL);
                }
            }
        }
    };


    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            /* 注意，这里会回调到主线程 */
            Message msg = mainHandler.obtainMessage(MainHandler.MSG_BUFFERING_VAL);
            // The buffering percent goes in arg1 for the main handler.
            msg.arg1 = percent;
            mainHandler.sendMessage(msg);
        }
    };

    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (Logger.isEnabled()) {
                Logger.debug(tag, "SystemMediaManager, onVideoSizeChanged " + width + "; " + height + " >> mVideoWidth = " + videoWidth + "; mVideoHeight = " + videoHeight);
            }
            // The new size is stored before it is forwarded, so later surface size checks in
            // onPrepared and the surface callbacks compare against it.
            videoWidth = width;
            videoHeight = height;
            // 切换到主线程通知外部
            Message msg = mainHandler.obtainMessage(MainHandler.MSG_VIDEO_SIZE_VAL);
            msg.arg1 = width;
            msg.arg2 = height;
            mainHandler.sendMessage(msg);
        }
    };

    /* 获取本地文件回调接口 */
    private ExtraCallBack extraCallback = new ExtraCallBack() {
        @Override
        public void onEvent(int what, int arg1, int arg2, Object obj) {

        }

        @Override
        public void onPlayStatusChange(int status) {

        }

        @Override
        public String queryLocalPath() {
            // Returns null when no callbacks or no extra callback are registered, which leaves the
            // source unchanged in the completion listener.
            if (callbacks == null || callbacks.getOnExtraCallBack() == null) {
                return null;
            }
            return callbacks.getOnExtraCallBack().queryLocalPath();
        }
    };

    private ACOSMediaPlayer.OnDoingPrepareAsyncListener prepareAsyncListener = new ACOSMediaPlayer.OnDoingPrepareAsyncListener() {
        @Override
        public void OnDoingPrepareAsync() {
            mainHandler.sendEmptyMessage(MainHandler.MSG_DOINGPREPARE_VAL);
        }
    };
    /**
     * The work thread and its handler run open, start, stop and release in posting order;
     * mainHandler relays player events to the main looper.
     */
    private HandlerThread handlerThread;
    private Handler workHandler;
    private Handler mainHandler;

    private static SystemMediaManager instance;

    /**
     * Lazily creates the single instance with double-checked locking; the first call also starts
     * the work thread, which is never quit here.
     */
    public static SystemMediaManager getInstance() {
        if (instance == null) {
            synchronized (SystemMediaManager.class) {
                if (instance == null) {
                    instance = new SystemMediaManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to get an instance; MainHandler binds to the
     * main looper explicitly, so the first creation may happen on any thread.
     */
    private SystemMediaManager() {
        if (Logger.isEnabled()) {
            Logger.debug(tag, "In the constructor of SystemMediaManager");
        }
        handlerThread = new HandlerThread(tag);
        handlerThread.start();
        workHandler = new MediaHandler(handlerThread.getLooper());
        mainHandler = new MainHandler();
    }

    /**
     * Clears per-source values before a new player is built; duration goes to 0 here and is then
     * set to -1 in openVideoImpl.
     */
    private void resetState() {
        videoWidth = 0;
        videoHeight = 0;
        bufferPercentage = 0;
        currentState = 0;
        targetState = 0;
        duration = 0;
    }

    /**
     * Reopens from the uri and callbacks fields kept from the last open; the item sets no loop
     * flags, so looping and checkNeedLoop keep their current values through the OR in
     * openVideoImpl.
     */
    private void openVideo() {
        if (uri == null || callbacks == null) {
            // 如果当前没有视频播放参数，则直接返回，由显示视图层调用openVideoSource设置参数进行播放
            if (Logger.isEnabled()) {
                Logger.warn(tag, "call openVideo,but params is invalid !!!");
            }
            return;
        }
        PlayItem item = new PlayItem();
        item.setHeaders(headers);
        item.setUri(uri);
        item.setPlayer(callbacks);
        postOpenRequest(item);
    }

    /**
     * 发起打开播放源请求
     */
    private void postOpenRequest(final PlayItem item) {
        // MediaHandler handles what 1 as an open, and requests run one at a time in posting order
        // on the work thread.
        Message msg = workHandler.obtainMessage(1);
        msg.obj = item;
        workHandler.sendMessage(msg);
    }

    /**
     * Runs on the work thread: copies the item into the shared fields, releases any previous
     * player, then builds, wires and asynchronously prepares a new one; any exception is reported
     * through errorListener.
     */
    private void openVideoImpl(final PlayItem item) {
        final long startTime = System.currentTimeMillis();
        if (Logger.isEnabled()) {
            Logger.debug(tag, "openVideoImpl---------- start");
        }
        keepSurface = false; //仅使用一次
        uri = item.getUri();
        headers = item.getHeaders();
        // Because of the OR, a loop flag already set by openVideoSource or option 262 survives an
        // open whose item does not ask for it; autoStart here carries the loop setting.
        looping = looping || item.isAutoStart();
        checkNeedLoop = checkNeedLoop || item.isLoop();

        if (item.getPlayer() != null) { //没有传入Callback的话，沿用上一次的Callbacks
            callbacks = item.getPlayer();
        }
        if (uri == null) {
            // 如果当前没有视频播放参数，则直接返回
            if (Logger.isEnabled()) {
                Logger.debug(tag, "SystemVideoView, openVideoImpl ignore ");
            }
            return;
        } else {
            if (Logger.isEnabled()) {
                Logger.debug(tag, "SystemVideoView, openVideoImpl execute");
            }
        }
        // A start asked for before this open is kept for the new player.
        final int pendingTargetState = targetState;
        resetState();
        targetState = pendingTargetState;
        // Without an application Context, the audio focus request is skipped and setDataSource
        // receives a null Context.
        final Context context = SelnoLinLib.getInstance().getContext();
        final AudioManager am;
        if (context != null) {
            am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        } else {
            am = null;
        }
        if (am != null) {
            // With a null listener, focus changes from other apps are not reported back here;
            // stopPlaybackImpl abandons focus with the same null.
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        // The previous player is reset and released on this same thread before a new one is
        // created; passing false keeps the target state restored above.
        releaseImpl(false);
        try {
            mediaPlayer = new MediaPlayer();
            // 复用上一次的AudioSessionId
            if (audioSessionId != 0) {
                mediaPlayer.setAudioSessionId(audioSessionId);
            } else {
                audioSessionId = mediaPlayer.getAudioSessionId(); //记住第一次分配的id
            }

            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            bufferPercentage = 0;
            duration = -1;
            // reset right after construction returns the new player to the idle state that
            // setDataSource requires.
            mediaPlayer.reset();
            prepareStartTime = System.currentTimeMillis();
            prepareCostMs = 0;

            // The headers-taking setDataSource is used from ICE_CREAM_SANDWICH on; older devices
            // get the plain call without headers.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mediaPlayer.setDataSource(context, uri, headers);
            } else {
                mediaPlayer.setDataSource(context, uri);
            }
            // 优先使用TextureView的Surface，其次使用SurfaceHolder
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            } else if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (looping) {
                mediaPlayer.setLooping(true);
            }
            // prepareAsync returns at once; onPrepared later moves currentState from 1 to 2.
            mediaPlayer.prepareAsync();
            currentState = 1;
        } catch (Exception ex) {
            // Any failure during setup, setDataSource included, marks both states as error and
            // goes through errorListener, which posts MSG_ERROR_VAL to the view layer.
            ex.printStackTrace();
            if (Logger.isEnabled()) {
                Logger.warn(tag, "Unable to open content: " + uri);
            }
            currentState = -1;
            targetState = -1;
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
        if (Logger.isEnabled()) {
            Logger.debug(tag, "openVideo---------- end " + (System.currentTimeMillis() - startTime));
        }

    }

    /**
     * States 2 to 5 (prepared, playing, paused, completed) count as a playback state; error, idle
     * and preparing do not, and a null player never does.
     */
    @Override
    public boolean isInPlaybackState() {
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
        // Besides returning the position, each call feeds checkNearEnd, so near-end loop counting
        // only advances while the view layer polls the position; an IllegalStateException from the
        // player maps to 0.
        if (isInPlaybackState()) {
            try {
                int pos = mediaPlayer.getCurrentPosition();
                checkNearEnd(pos);
                return pos;
            } catch (IllegalStateException stateError) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 检测当前的视频帧是否已经接近结束
     */
    private void checkNearEnd(final int currentPosition) {
        // Counts one loop when a clip longer than one second is within its last second and more
        // than half the duration has passed since the last counted loop. Example: duration 10000
        // ms and position 9400 ms give 600 / 1000 = 0, so a loop counts if more than 5000 ms have
        // passed since lastLoopTime.
        if (checkNeedLoop) {
            int duration = getDuration();
            long curTime = System.currentTimeMillis();
            if (duration > 1000 && currentPosition > 1000 && (duration - currentPosition) / 1000 == 0 && curTime - lastLoopTime > duration / 2) {
                lastLoopTime = curTime;
                loopCount++;
                // Only while no completion callback has arrived: the second counted loop marks
                // both states complete and reports completion directly, without pausing or
                // stopping the player.
                if (completionCount == 0 && loopCount >= 2) { // 循环次数达到2次时，直接触发完成回调
                    currentState = 5;
                    targetState = 5;
                    mainHandler.sendEmptyMessage(MainHandler.MSG_COMPLETION_VAL);
                } else if (completionCount == 0 && loopCount > 1 && infoListener != null) { // 触发循环播放回调
                    infoListener.onInfo(mediaPlayer, 22201, 0);
                }
            }
        }
    }


    @Override
    public int getDuration() {
        // A positive cached value is returned as is; otherwise the player is asked again, and
        // outside a playback state the cache is reset to -1 so the next source is queried fresh.
        if (isInPlaybackState()) {
            if (duration > 0) {
                return duration;
            } else {
                try {
                    duration = mediaPlayer.getDuration();
                } catch (IllegalStateException stateError) {
                }
                return duration;
            }
        }
        duration = -1;
        return duration;
    }

    @Override
    public boolean isPlaying() {
        if (isInPlaybackState()) {
            // An IllegalStateException from the player is treated as not playing.
            try {
                return mediaPlayer.isPlaying();
            } catch (IllegalStateException stateError) {
            }
        }
        return false;
    }

    @Override
    public void pause() {
        // Pauses directly on the calling thread; only a prepared player that is actually playing
        // is paused and marked 4.
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                if (Logger.isEnabled()) {
                    Logger.debug(tag, "Call the pause interface...");
                }
                mediaPlayer.pause(); //该方法不走工作线程
                currentState = 4; // 该标记需要跨线程访问
            }
        }
        // Set even when nothing was paused, so a prepare or surface change still in progress will
        // not start playback afterwards.
        targetState = 4;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {//如果是播放就绪状态下，直接进行seek操作，否则在准备就绪后进行seek
            mediaPlayer.seekTo(msec);
            pendingSeekPosition = 0;
        } else { //否则保存该值，当播放器准备完成后将会使用该值进行一次seek操作
            pendingSeekPosition = msec;
        }
    }

    /**
     * 在工作线程中启动播放
     */
    @Override
    public void start() {
        // The target is recorded first so that a start asked for during preparation is carried out
        // by onPrepared; when already prepared, the actual start is posted as what 4.
        targetState = 3;
        if (isInPlaybackState()) {
            if (Logger.isEnabled()) {
                Logger.debug(tag, "SystemMediaManager::start.");
            }
            // Removing a queued start first merges repeated calls into one.
            workHandler.removeMessages(4);
            Message msg = workHandler.obtainMessage(4);
            workHandler.sendMessage(msg);
        }
    }

    private void startPlayerImpl() {
        long startTime = 0;
        if (Logger.isEnabled()) {
            startTime = System.currentTimeMillis();
        }
        if (Logger.isEnabled()) {
            Logger.debug(tag, "SystemMediaManager::startImpl.");
        }
        boolean execute = false;
        // Checked again on the work thread because a pause, stop or release may have changed the
        // states after the message was posted; an exception from start leaves currentState
        // unchanged.
        if (isInPlaybackState() && targetState == 3) {
            execute = true;
            try {
                mediaPlayer.start();
                currentState = 3;
            } catch (Exception e) {

            }
        }
        if (Logger.isEnabled()) {
            Logger.debug(tag, "SystemMediaManager::startImpl. execute = " + execute + "; useTime = " + (System.currentTimeMillis() - startTime) + "; mTargetState = " + targetState);
        }
    }

    @Override
    public void openVideoSource(MediaCallbacks player, String path, @Nullable Map<String, String> headers, @Nullable Bundle extraData) {
        // Loop settings, counters, the source and its view are set on the caller's thread at once,
        // as the open itself only runs later on the work thread: a surface that comes before it
        // opens this source for this view.
        pendingSeekPosition = 0;
        uri = Uri.parse(path);
        this.headers = headers;
        if (player != null) {
            callbacks = player;
        }
        // getBoolean returns false for a missing key, and a null Bundle gives the same, so both
        // extras default to off.
        boolean isLoop = extraData != null && extraData.getBoolean("isLoop");
        looping = isLoop; //这里不一定会立即进行openVideo，因此先保存设置
        boolean checkNeedLoop = extraData != null && extraData.getBoolean("checkNeedLoop", false);
        this.checkNeedLoop = checkNeedLoop;
        completionCount = 0;
        loopCount = 0; //重新打开的时候，重置计数器
        lastLoopTime = 0L;

        PlayItem item = new PlayItem();
        item.setHeaders(headers);
        item.setUri(Uri.parse(path));
        item.setPlayer(player);
        // isLoop travels as autoStart and checkNeedLoop as the item's loop flag; openVideoImpl
        // reads them back with the same mapping.
        item.setAutoStart(isLoop);
        item.setLoop(checkNeedLoop);
        postOpenRequest(item);
    }

    /**
     * 获取当前视频播放的宽度
     */
    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * 获取当前视频播放的高度
     */
    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public boolean isRotated() {
        return false;
    }


    @Override
    public void stopPlayback(boolean keepPlayer) {
        // Dropping every queued message, including surface runnables and pending opens or starts,
        // makes the stop the next work-thread task; the states are cleared at once so callers on
        // any thread immediately see no playback state.
        workHandler.removeCallbacksAndMessages(null); //清理pending状态的其他消息
        currentState = 0;
        targetState = 0;
        Message msg = workHandler.obtainMessage(2);
        msg.arg1 = keepPlayer ? 1 : 0;
        workHandler.sendMessage(msg);
    }

    /**
     * Runs on the work thread: forgets the source and loop flag, stops and releases the player,
     * and gives up audio focus. With keepPlayer set, the callbacks are also dropped and the player
     * is reset before release.
     */
    private void stopPlaybackImpl(boolean keepPlayer) {
        final long startTime = System.currentTimeMillis();
        if (Logger.isEnabled()) {
            Logger.debug(tag, "stopPlaybackImpl --- start");
        }
        uri = null;
        looping = false; //下次进行源赋值的时候会重新赋值
        if (keepPlayer) {
            callbacks = null;
        }
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException in states such as idle; it is ignored here and
                // release still runs.
                mediaPlayer.stop();
            } catch (IllegalStateException stateError) {
            }
            if (keepPlayer) {
                mediaPlayer.reset();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0; //调用了stop后，必须重新进行prepare才可以播放
            targetState = 0;
            // 释放下音频焦点
            Context context = SelnoLinLib.getInstance().getContext();
            AudioManager am = null;
            if (context != null) {
                am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            if (am != null) {
                am.abandonAudioFocus(null);
            }

            if (Logger.isEnabled()) {
                Logger.debug(tag, "stopPlayback, ok");
            }
        } else {
            if (Logger.isEnabled()) {
                Logger.debug(tag, "stopPlayback, ignore");
            }
        }
        if (Logger.isEnabled()) {
            Logger.debug(tag, "stopPlaybackImpl --- end use time = " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    @Override
    public void release(boolean cleartargetstate) {
        // Cleared on the caller's thread so that isInPlaybackState turns false before the queued
        // release runs.
        currentState = 0; //调用了release后，必须重新进行prepare才可以播放
        if (cleartargetstate) {
            targetState = 0;
        }
        // Only one release message is kept queued; arg1 tells releaseImpl whether to clear the
        // target state too.
        workHandler.removeMessages(3);
        Message msg = workHandler.obtainMessage(3);
        msg.arg1 = cleartargetstate ? 1 : 0;
        workHandler.sendMessage(msg);
    }

    /**
     * Unlike stopPlaybackImpl, it keeps uri, callbacks and audio focus, so openVideo can rebuild
     * the player later from the same source.
     */
    private void releaseImpl(boolean cleartargetstate) {
        final long startTime = System.currentTimeMillis();
        if (Logger.isEnabled()) {
            Logger.debug(tag, "release --- start clear = " + cleartargetstate);
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0; //调用了release后，必须重新进行prepare才可以播放
            if (cleartargetstate) {
                targetState = 0;
            }
        }
        if (Logger.isEnabled()) {
            Logger.debug(tag, "release --- end use time = " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    /**
     * 设置是否开启硬件播放
     */
    @Override
    public void setHardWareFlag(boolean enabled) {

    }

    @Override
    public boolean isHardWareDecodeActive() {
        return false;
    }

    /**
     * 获取当前解码器的类型
     */
    @Override
    public int getDecodeType() {
        return 1;
    }

    private boolean canCheckLoop() {
        return mediaPlayer != null && currentState != -1 && currentState != 0 && loopCheckEnabled;
    }

    private long prepareStartTime;
    private long prepareCostMs;

    /**
     * 获取或设置某个key对应的值
     */
    @Override
    public int invokeOption(int key, Object obj) {
        int value = 0;

        switch (key) {
            // Key 256 keeps the player across the next surface destroy and restarts the loop
            // counters.
            case 256:
                keepSurface = true;
                completionCount = 0;
                loopCount = 0;
                lastLoopTime = 0;
                break;
            case 259:
                if (uri != null) {
                    String uriStr = uri.toString();
                    if (uriStr.startsWith("file://") || uriStr.startsWith("/")) {
                        //是否是本地文件
                        value = 1;
                    } else if (uriStr.contains("127.0.0.1")) {//是否是代理服务器
                        value = 2;
                    }
                }
                break;
            // Key 260 returns the last prepare time in milliseconds, which is 0 while preparing.
            case 260:
                value = (int) prepareCostMs;
                break;
            // Keys 262 and 263 set looping; when the player is not yet prepared, openVideoImpl
            // applies the value at the next open.
            case 262:
                looping = true;
                if (isInPlaybackState()) {
                    mediaPlayer.setLooping(true);
                }
                break;
            case 263:
                looping = false;
                if (isInPlaybackState()) {
                    mediaPlayer.setLooping(false);
                }
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Attached to queued setSurface runnables so that onSurfaceTextureDestroyed can cancel those
     * still waiting.
     */
    private static final String surfaceSetToken = "msg_token_set_surface";

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (Logger.isEnabled()) {
            Logger.debug(tag, "onSurfaceTextureAvailable, call openVideo");
        }
        // A new Surface wraps the texture each time it becomes available; openVideoImpl prefers it
        // over a SurfaceHolder.
        this.surface = new Surface(texture);
        if (Logger.isEnabled()) {
            Logger.debug(tag, "onSurfaceTextureAvailable, mMediaPlayer " + (mediaPlayer == null));
        }
        // An existing player gets the new surface on the work thread, in order with open and
        // release messages; without a player, the stored source is reopened.
        if (mediaPlayer != null) {
            /* 在工作线程中为已存在的播放器重新设置新的Surface */
            Message msg = Message.obtain(workHandler, new Runnable() {
                @Override
                public void run() {
                    if (Logger.isEnabled()) {
                        Logger.debug(tag, "onSurfaceTextureAvailable, mMediaPlayer.setSurface start");
                    }
                    // Checked again inside the runnable because a release or a surface destroy may
                    // have run first.
                    if (mediaPlayer != null && surface != null) {
                        try {
                            mediaPlayer.setSurface(surface);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (Logger.isEnabled()) {
                        Logger.debug(tag, "onSurfaceTextureAvailable, mMediaPlayer.setSurface end");
                    }
                }
            });
            msg.obj = surfaceSetToken;
            msg.sendToTarget();
        } else { //mediaPlayer没有初始化，需要重新加载视频
            openVideo();
        }
        // Both one-shot flags are cleared once a texture arrives, whichever branch ran.
        this.keepSurface = false;
        this.pendingStart = false;
    }

    /**
     * textureView尺寸发生了变化时的回调
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (Logger.isEnabled()) {
            Logger.debug(tag, "onSurfaceTextureSizeChanged mSurfaceWidth = " + surfaceWidth + "; mSurfaceHeight = " + surfaceHeight);
        }
        // The new size is stored; when the target is playing and the surface now matches the video
        // size, a pending seek and the start that onPrepared held back are carried out.
        surfaceWidth = width;
        surfaceHeight = height;
        boolean isValidState = (targetState == 3);
        boolean hasValidSize = (videoWidth == width && videoHeight == height);
        if (mediaPlayer != null && isValidState && hasValidSize) {
            if (pendingSeekPosition > 0) {
                seekTo(pendingSeekPosition);
            }
            if (Logger.isEnabled()) {
                Logger.debug(tag, "onSurfaceTextureSizeChanged, call start");
            }
            start();
        }
    }

    /**
     * 当Surface销毁时会释放播放相关资源
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (Logger.isEnabled()) {
            Logger.debug(tag, "onSurfaceTextureDestroyed, call release");
        }
        // Saved so that a later reopen seeks back here in onPrepared; it is 0 when not in a
        // playback state.
        pendingSeekPosition = getCurrentPosition();
        // Without keepSurface, queued setSurface runnables are cancelled and a release that also
        // clears the target state is posted; with it, the player survives and only its display is
        // detached.
        if (!keepSurface || mediaPlayer == null) {
            keepSurface = false;
            currentState = 0;
            workHandler.removeCallbacksAndMessages(surfaceSetToken);
            Message msg = workHandler.obtainMessage(3);
            msg.arg1 = 1;
            workHandler.sendMessage(msg);
        } else {
            mediaPlayer.setDisplay(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself after this
        // callback.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (Logger.isEnabled()) {
            Logger.debug(tag, "surfaceView surfaceCreated...");
        }
        // Stored so that openVideoImpl can attach it with setDisplay when no TextureView surface
        // is set.
        surfaceHolder = holder;
        if (keepSurface && mediaPlayer != null) { //复用已有的播放器
            mediaPlayer.setDisplay(surfaceHolder);
            if (pendingStart) {
                pendingStart = false;
                start(); //恢复播放
            }
        } else {
            openVideo();
        }
        keepSurface = false; //仅使用一次
        pendingStart = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (Logger.isEnabled()) {
            Logger.debug(tag, "surfaceView surfaceChanged...");
        }
        surfaceWidth = w;
        surfaceHeight = h;
        if (Logger.isEnabled()) {
            Logger.debug(tag, "mSurfaceWidth = " + surfaceWidth + "; mSurfaceHeight = " + surfaceHeight);
        }
        // Same rule as onSurfaceTextureSizeChanged, except that any nonzero pending seek is
        // replayed.
        boolean isValidState = (targetState == 3);
        boolean hasValidSize = (videoWidth == w && videoHeight == h);
        if (mediaPlayer != null && isValidState && hasValidSize) {
            if (pendingSeekPosition != 0) {
                seekTo(pendingSeekPosition);
            }
            if (Logger.isEnabled()) {
                Logger.debug(tag, "surfaceChanged, call start");
            }
            start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (Logger.isEnabled()) {
            Logger.debug(tag, "surfaceView SurfaceDestroyed...");
        }
        surfaceHolder = null;
        pendingSeekPosition = getCurrentPosition(); // 保留当前位置
        // Posts a release that also clears the target state, unless keepSurface is set and a
        // player exists, in which case only the display is detached.
        if (!keepSurface || mediaPlayer == null) {
            keepSurface = false;
            currentState = 0;
            Message msg = workHandler.obtainMessage(3);
            msg.arg1 = 1;
            workHandler.sendMessage(msg);
        } else {
            mediaPlayer.setDisplay(null);
        }
    }

    /**
     * Work-thread dispatcher: what 1 opens a PlayItem, 2 stops with arg1 as keepPlayer, 3 releases
     * with arg1 as cleartargetstate, and 4 starts. Runnables posted with the surface token skip
     * this switch and run directly.
     */
    private class MediaHandler extends Handler {
        MediaHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (Logger.isEnabled()) {
                Logger.debug(tag, "AcosMediaHandler what = " + msg.what);
            }
            switch (msg.what) {
                case 1:
                    openVideoImpl((PlayItem) msg.obj);
                    break;
                case 3:
                    releaseImpl(msg.arg1 == 1);
                    break;
                case 4:
                    startPlayerImpl();
                    break;
                case 2:
                    stopPlaybackImpl(msg.arg1 == 1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Relays player events to the view layer on the main looper; each listener is looked up when
     * the message is delivered, so a callbacks change made in between takes effect.
     */
    private class MainHandler extends Handler {
        static final int MSG_PREPARED_VAL = 50;
        static final int MSG_ERROR_VAL = 51;
        static final int MSG_INFO_VAL = 52;
        static final int MSG_COMPLETION_VAL = 53;
        static final int MSG_VIDEO_SIZE_VAL = 54;
        static final int MSG_DOINGPREPARE_VAL = 56;
        static final int MSG_SEEKCOMPLETE_VAL = 57;
        static final int MSG_BUFFERING_VAL = 58;


        MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {//转发给外部接口
                case MSG_PREPARED_VAL:
                    if (callbacks != null && callbacks.getOnPreparedListener() != null) {
                        callbacks.getOnPreparedListener().onPrepared(mediaPlayer);
                    }
                    break;
                case MSG_ERROR_VAL:
                    if (callbacks != null && callbacks.getOnErrorListener() != null) {
                        callbacks.getOnErrorListener().onError(null, msg.arg1, msg.arg2);
                    }
                    break;
                case MSG_INFO_VAL:
                    if (callbacks != null && callbacks.getOnInfoListener() != null) {
                        callbacks.getOnInfoListener().onInfo(null, msg.arg1, msg.arg2);
                    }
                    break;
                case MSG_COMPLETION_VAL:
                    if (callbacks != null && callbacks.getOnCompletionListener() != null) {
                        callbacks.getOnCompletionListener().onCompletion(null);
                    }
                    break;
                case MSG_VIDEO_SIZE_VAL:
                    if (callbacks != null && callbacks.getOnVideoSizeChangedListener() != null) {
                        callbacks.getOnVideoSizeChangedListener().onVideoSizeChanged(null, msg.arg1, msg.arg2);
                    }
                    break;
                case MSG_SEEKCOMPLETE_VAL:
                    if (callbacks != null && callbacks.getOnSeekCompleteListener() != null) {
                        callbacks.getOnSeekCompleteListener().onSeekComplete(null);
                    }
                    break;
                case MSG_BUFFERING_VAL:
                    if (callbacks != null && callbacks.getOnBufferingUpdateListener() != null) {
                        callbacks.getOnBufferingUpdateListener().onBufferingUpdate(null, msg.arg1);
                    }
                    break;
                case MSG_DOINGPREPARE_VAL:
                    if (callbacks != null && callbacks.getOnDoingPrepareAsyncListener() != null) {
                        callbacks.getOnDoingPrepareAsyncListener().OnDoingPrepareAsync();
                    }
                    break;
            }
        }
    }
}
