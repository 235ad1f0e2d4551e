/*
 * A TextureView that builds and drives its own ACOSMediaPlayer, tracking the state the player has
 * reached and the state the caller asked for. openVideo stores the URI, headers and loop flag, but
 * a player is built only when a Surface also exists. Whichever of openVideo and
 * onSurfaceTextureAvailable comes second therefore creates it. Internal listeners registered on
 * the player update state, size and buffer fields, then forward to the caller's listeners. start,
 * pause and seekTo act at once in a playback state, or record a target state or pending seek for
 * the prepared and surface callbacks to apply. A lost surface keeps the player, detached, for
 * reattachment.
 */
package com.daldevik.player.playimpl;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.lanveto.media.ACOSMediaPlayer;

import java.util.Map;

import app.util2.Logger;
import com.download.v1.utils.NetworkUtils2;
import app.deviceinfo.PreferenceStore;

/**
 * （已经废弃，不要修改或者调用）
 * 1.加入判断网络链接，便于使用不同的超时时间。
 * 2.独立添加OnPreparedListener，在其中处理seek，并且以此判断是否已经准备好。
 */
@Deprecated
@TargetApi(14)
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener, PlayerSurface {
    private static final boolean DEBUG = false;


    /**
     * These states follow the order of a normal run. isInPlaybackState accepts PREPARED, PLAYING,
     * PAUSED and COMPLETED and rejects ERROR, IDLE and PREPARING.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    /**
     * This is null until createPlayer builds a player, and null again after release or after a
     * stopPlayback whose release call succeeds.
     */
    private ACOSMediaPlayer player;
    private Context context;

    // All the stuff we need for playing and showing a video
    private Surface surface;
    /**
     * The video size comes from onPrepared and onVideoSizeChanged. It stays zero until known, and
     * calculateScale does nothing while either value is zero.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * This is the forced size for onMeasure. Only calculateScale sets it; setVideoSize leaves it
     * untouched.
     */
    private int measuredWidth;
    private int measuredHeight;

    /**定义burden 用来放置一些参数*/
    private Bundle burden;

    /**
     * user defined variable
     */
    private Uri uri;
    private Map<String, String> headers;
    /**
     * This is the cached duration. A value of -1 means it has not been read for this source, or
     * the view is outside a playback state.
     */
    private int duration;
    /**
     * This is the last size from onSurfaceTextureSizeChanged. onPrepared compares it with the
     * video size to decide whether it starts playback itself.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    // All the stuff we need for initialization
    private boolean needsRelayout;
    /**
     * currentState is what the player has reached; targetState is what the caller asked for. A
     * start requested before preparation is kept in targetState and applied later by onPrepared or
     * onSurfaceTextureSizeChanged.
     */
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private boolean hardwareDecode = false;

    // Any client others get (that are set)
    private int bufferPercentage;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private ACOSMediaPlayer.OnDoingPrepareAsyncListener doingPrepareAsyncListener;
    private ExtraCallBack extraCallBack;

    /**
     * This is a seek requested while not in a playback state. onPrepared or
     * onSurfaceTextureSizeChanged replays it. openVideo and any seek that reaches the player reset
     * it to 0. Because 0 means "none", a pending seek to position 0 is never replayed.
     */
    private int pendingSeekPosition;

    /**
     * onSurfaceTextureDestroyed sets this while a player exists, and the next
     * onSurfaceTextureAvailable clears it.
     */
    private boolean reattachPending = false;  //flag to indicate player detached but with player instance retained
    private String TAG = "FFmpegVideoViewTex";
    private boolean canPause;
    private boolean canSeekForward;
    private boolean canSeekBackward;
    /**
     * openVideo sets this from the config's isLoop flag. When true, completion reopens the same
     * URI instead of notifying completionListener.
     */
    private boolean looping = false;

    //无缝切换相关
    private int seamlessWidth = 0, seamlessHeight = 0,seamlessBitrate = 0;
    private static int sSharedCounter = 0;

    /**
     * A simple constructor to use this view without creating it from a
     * layout file
     */
    public TextureVideoView(Context context) {
        super(context);
        // The context is kept for the Wi-Fi check and setDataSource in createPlayer.
        this.context = context;
        initView();
    }

    /**
     * The internal listeners from here on are the ones registered on the player. Each reads the
     * caller's listener field at call time and checks it for null, so swapping a listener while
     * playing takes effect on the next event.
     */
    private MediaPlayer.OnSeekCompleteListener seekCompleteInternalListener = new MediaPlayer.OnSeekCompleteListener(){
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (seekCompleteListener != null)seekCompleteListener.onSeekComplete(mp);
        }
    };
    private MediaPlayer.OnPreparedListener preparedInternalListener = new MediaPlayer.OnPreparedListener(){
        @Override
        public void onPrepared(MediaPlayer mp) {
            // The state is set before the caller's listener runs, so isInPlaybackState is already
            // true inside that listener and getDuration or seekTo act on the player.
            currentState = STATE_PREPARED;

            canPause = canSeekForward = canSeekBackward =true;

            if(preparedListener != null)preparedListener.onPrepared(mp);

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            // A seek recorded while preparing is replayed here. Because the state is now PREPARED,
            // seekTo passes it to the player and clears pendingSeekPosition.
            int seekToPosition = pendingSeekPosition;
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }

            // With a known video size, playback starts here only when the surface already has that
            // size. Otherwise the start is left to onSurfaceTextureSizeChanged. In both cases it
            // starts only if play was requested.
            if (videoWidth != 0 && videoHeight != 0) {
                if (surfaceWidth == videoWidth &&
                        surfaceHeight == videoHeight &&
                        targetState == STATE_PLAYING) {
                    // We didn't actually change the size (it was already at the size
                    // we need), so we won't get a "surface changed" callback, so
                    // start the video here instead of in the callback.
                    start();
                }
            } else {
                // We don't know the video size yet, but should start anyway.
                // The video size might be reported to us later.
                if (targetState == STATE_PLAYING) {
                    start();
                }
            }
        }
    };
    private MediaPlayer.OnInfoListener infoInternalListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(final MediaPlayer mp, int what, int extra) {
            //parpare buffer cur time ,playbuffer callback
            if(what == 65670 && bufferingUpdateListener != null){
                // percent = (position + extra) * 100 / duration. For example, position 30000,
                // extra 10000 and duration 200000 give 20. Values outside 0..100 are dropped,
                // including the negative result when getDuration returns -1.
                int percent = (int) (((getCurrentPosition()+extra)*100.0f)/getDuration());
                if(percent >= 0 && percent <= 100){
                    bufferPercentage = percent;
                    bufferingUpdateListener.onBufferingUpdate(mp,percent);
                }
                // When a buffering listener is set, this code is consumed and not passed to
                // infoListener. Without one, it goes to infoListener like every other code, and
                // the method returns false.
                return true;
            }
            else if(infoListener != null){
                infoListener.onInfo(mp,what,extra);
            }
            return false;
        }
    };
    private MediaPlayer.OnErrorListener errorInternalListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Both states become ERROR, so isInPlaybackState turns false and later start, pause
            // and seekTo calls only record targets, until createPlayer runs again.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;

            if(errorListener != null){
                errorListener.onError(mp,what,extra);
            }
            return true;
        }
    };
    private MediaPlayer.OnCompletionListener completionInternalListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // COMPLETED still counts as a playback state, so position and duration stay readable
            // after the end.
            currentState = STATE_COMPLETED;
            targetState = STATE_COMPLETED;
            if(looping){
                if(infoListener != null){
                    // When looping, infoListener receives code 22201 with extra 0, and
                    // completionListener is not called.
                    infoListener.onInfo(mp,22201,0);
                }
                // The URI string is saved first because stopPlayback sets uri to null.
                String ulrstr = uri.toString();

                // Passing false keeps the caller's listeners and the attached surface.
                // setVideoPath then builds a new player at once if a Surface exists.
                stopPlayback(false);
                // stop() clears looping and openVideo recomputes it from a null config, so it is
                // set again after the reopen to carry the loop into the reopened video.
                setVideoPath(ulrstr);
                looping = true;
                return ;
            }

            onNormalComplete(mp);
        }
    };
    private void onNormalComplete(MediaPlayer mp){
        if (this.completionListener != null) {
            this.completionListener.onCompletion(mp);
        }
    }

    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateInternalListener = new MediaPlayer.OnBufferingUpdateListener(){
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {

        }
    };
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedInternalListener = new MediaPlayer.OnVideoSizeChangedListener(){
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // This updates the size read by calculateScale and onSurfaceTextureSizeChanged. It
            // does not rescale the view by itself.
            videoWidth = width;
            videoHeight = height;

            if (videoSizeChangedListener!=null){
                videoSizeChangedListener.onVideoSizeChanged(mp,width,height);
            }
        }
    };

    @Override
    public boolean isInPlaybackState() {
        return player != null && ((currentState != STATE_ERROR) && (currentState!=STATE_IDLE) && (currentState!=STATE_PREPARING));
    }

    /**
     * Register a callback to be invoked when the media file is loaded and ready to go.
     *
     * @param l The callback that will be run
     */
    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        this.preparedListener = l;
    }

    /**
     * Register a callback to be invoked when the end of a media file has been reached during playback.
     *
     * @param l The callback that will be run
     */
    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        this.completionListener = l;
    }

    /**
     * Register a callback to be invoked when there has been an error during an asynchronous operation.
     *
     * @param l The callback that will be run
     */
    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        this.errorListener = l;
    }

    /**
     * Register a callback to be invoked when the buffering progress changes.
     *
     * @param l The callback that will be run
     */
    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        this.bufferingUpdateListener = l;
    }

    /**
     * Register a callback to be invoked when the size of the video has been detected, if it has.
     */
    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l) {
        this.videoSizeChangedListener = l;
    }

    /**
     * Register a callback to be invoked when there has been an information.
     * interface ExtraCallBack   eventCode
     *
     * @param l The callback that will be run
     */
    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        this.infoListener = l;
    }


    /**
     * Register a callback to be invoked when there has been extra callback.
     *
     * @param cb The callback that will be run
     */
    @Override
    public void setExtraCallback(ExtraCallBack cb) {
        this.extraCallBack = cb;
    }

    /**
     * Register a callback to be invoked when a seek operation has completed.
     *
     * @param l The callback that will be run
     */
    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        this.seekCompleteListener = l;
    }

    @Override
    public void setHardWareFlag(boolean withHW) {
        // The flag is only stored. createPlayer passes it on, so a player already built keeps its
        // earlier setting.
        hardwareDecode = withHW;
    }

    @Override
    public boolean isHardwareDecode() {
        return hardwareDecode;
    }

    @Override
    public int getDecodeType() {
        // Returns 3 when the stored flag is set and 2 otherwise.
        return isHardwareDecode() ? 3 : 2;
    }

    @Override
    public void setOnDoingPrepareAsyncListener(ACOSMediaPlayer.OnDoingPrepareAsyncListener listener) {
        this.doingPrepareAsyncListener = listener;
    }


    private boolean isReattachPending() {
        // Like isInPlaybackState, but PREPARING also counts, provided the surface was lost while a
        // player was held.
        return (player != null && ((currentState != STATE_ERROR) && (currentState!=STATE_IDLE) && reattachPending));
    }

    // Everything else
    private void initView() {
        videoWidth = 0;
        videoHeight = 0;
        bufferPercentage = 0;

        // Transparent where nothing is drawn yet. Focus is requested below so that onKeyDown
        // receives key events.
        setOpaque(false);
        setSurfaceTextureListener(this);

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    @Override
    public View getVideoView() {
        return this;
    }


    /**
     * Sets video path.
     *
     * @param path the path of the video.
     */
    @Override
    public void setVideoPath(String path) {
        openVideo(path, null, null);
    }

    @Override
    public void openVideo(String path, Map<String, String> headers, Bundle config) {
        // This only stores the request. createPlayer returns early without a Surface, and
        // onSurfaceTextureAvailable builds the player later. Any pending seek from the previous
        // video is dropped.
        uri = Uri.parse(path);
        this.headers = headers;
        this.pendingSeekPosition = 0;
        // Looping is on only when config carries isLoop as true. A null config, as from
        // setVideoPath, turns it off.
        looping = config!=null && config.getBoolean("isLoop",false);
        createPlayer();

        requestLayout();
        invalidate();
    }

    @Override
    public void stopPlayback(boolean reset) {
        // uri and looping are cleared even when no player exists. With reset, every listener set
        // through the setters is dropped as well, apart from extraCallBack.
        uri = null;
        looping = false;

        if (reset){
            bufferingUpdateListener =null;
            completionListener = null;
            errorListener = null;
            doingPrepareAsyncListener = null;
            infoListener = null;
            seekCompleteListener = null;
            preparedListener = null;
            videoSizeChangedListener = null;
        }

        if (player != null) {
            // If release throws, the state and player fields are left unchanged.
            try {
                try {
                    // A failing stop is only logged, so release still runs.
                    player.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The surface is detached only on reset. The looping reopen passes false.
                if (reset)player.detachSurface();
                player.release();
                currentState = STATE_IDLE;
                targetState = STATE_IDLE;
                player = null;
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release(boolean cleartaragetstate) {
        // Unlike stopPlayback, this does not call stop and leaves uri and the listeners alone.
        // targetState survives unless asked otherwise, so a pending play request carries over to
        // the next player.
        if (player != null) {
            player.release();
            player = null;
            currentState = STATE_IDLE;
            if (cleartaragetstate)targetState = STATE_IDLE;
        }
    }

    private void createPlayer() {
        // Returns without changing any state when either the Surface or the URI is missing.
        if (surface==null || uri == null) {
            return;
        }
        try{
            // Any earlier player is released first, and targetState is kept so a start requested
            // earlier still applies once the new player is prepared.
            release(false);
            // Initialize the ACOS Media Player
            player = new ACOSMediaPlayer();

            player.setOnBufferingUpdateListener(bufferingUpdateInternalListener);
            player.setOnCompletionListener(completionInternalListener);
            player.setOnErrorListener(errorInternalListener);
            player.setOnInfoListener(infoInternalListener);
            player.setOnPreparedListener(preparedInternalListener);
            player.setOnSeekCompleteListener(seekCompleteInternalListener);
            player.setOnVideoSizeChangedListener(videoSizeChangedInternalListener);
            // These two callbacks are handed straight to the player, so they must be set before it
            // is created. Setting them later does not reach an existing player.
            player.setOnDoingPrepareAsyncListener(this.doingPrepareAsyncListener);

            player.setExtraCallBack(extraCallBack);
            // The duration cache is reset so getDuration reads the new source.
            duration = -1;

            int connectTimeout ;
            int readTimeout;

            //读取设置，根据情况设置超时
            if(NetworkUtils2.isWifiConnected(context)){
                connectTimeout = PreferenceStore.getInstance().getInt("time_out_wifi_connect",0);
                readTimeout = PreferenceStore.getInstance().getInt("time_out_wifi_read",0);
            }
            else{
                connectTimeout = PreferenceStore.getInstance().getInt("time_out_3g_connect",0);
                readTimeout = PreferenceStore.getInstance().getInt("time_out_3g_read",0);
            }

            player.setConnectTimeOut(connectTimeout);
            player.setReadTimeOut(readTimeout);

            player.setHardWareDecodeSupport(hardwareDecode);

            player.setDataSource(context, uri);

            // Each header is set on its own after the data source. A null or empty map adds none.
            if(headers != null && !headers.isEmpty()){
                for(Map.Entry<String,String> header : headers.entrySet()){
                    player.setHeaders(header.getKey(),header.getValue());
                }
            }

            //设置了无缝切换参数，则启动无缝模式。
            if (seamlessWidth > 0 || seamlessHeight > 0 || seamlessBitrate > 0)
                player.startSeamless(seamlessWidth,seamlessHeight,seamlessBitrate, "");

            // prepareAsync runs before the surface is attached. currentState becomes PREPARING
            // only if neither call throws.
            player.prepareAsync();
            player.attachSurface(this.surface);

            currentState = STATE_PREPARING;
        }catch (Exception e){
            // Any exception while building puts both states into ERROR and reports what 1 and
            // extra 0 to the caller's error listener.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (errorListener != null) {
                errorListener.onError(player,1,0);
            }
        }
    }




    // Resumes the player if it is in a playback state.
    public void resume() {
        if (isInPlaybackState() ){
            player.resume();
        }
    }

    /**
     * When the aspect ratios differ by less than 0.1, the width is kept and the height follows the
     * video ratio. Otherwise the video is fitted inside the box. Nothing changes until all four
     * sizes are positive.
     */
    private void calculateScale(int width, int height, boolean refreshImmediately) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "setVideoViewScale before calculate>> width = " + width + "; height = " + height);
            Logger.debug(TAG, "setVideoViewScale before calculate>> mVideoHeight = " + videoHeight + "; mVideoWidth = " + videoWidth);
        }

        if (videoHeight > 0 && videoWidth > 0 && width > 0 && height > 0) {
            boolean full = false;
            if (Math.abs(width / (float) height - videoWidth / (float) videoHeight) < 0.1f) {
                full = true;
            }

            if (Logger.isEnabled()) {
                Logger.debug(TAG, "setVideoViewScale calculate>> " + (width / (float) height) + "; " + (videoWidth / (float) videoHeight)
                        + "; full = " + full);
            }

            if (full) {

                    // For example, a 1280x720 box and a 1920x1080 video have equal ratios, so
                    // height = 1280*1080/1920 = 720.
                    height = (int) (width * videoHeight / (float) videoWidth);

            } else {

                // For example, with a 1280x1024 box and a 1920x1080 video, 1920*1024 is greater
                // than 1080*1280, so height = 1280*1080/1920 = 720, giving 1280x720.
                if (videoWidth * height > videoHeight * width) {
                    height = (int) (width * videoHeight / (float) videoWidth);
                } else {
                    width = (int) (height * videoWidth / (float) videoHeight);
                }
            }

            if (Logger.isEnabled()) {
                Logger.debug(TAG, "setVideoViewScale after calculate>> width = " + width + "; height = " + height);
            }

            // Stored for onMeasure. Without refreshImmediately the size applies at the next
            // layout.
            measuredWidth = width;
            measuredHeight = height;
            if (refreshImmediately) {
                requestLayout();
            }
        }
    }

    @Override
    public int setParameter(int optionCategory, Object value) {
        // The option is ignored and 0 is always returned.
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        // Updated only by info code 65670 in infoInternalListener. It starts at 0 and is not reset
        // when a new video opens.
        return bufferPercentage;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return player.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            // The duration is read from the player once and cached while in a playback state; a
            // result of 0 or below is read again next time. Outside a playback state it returns -1
            // and clears the cache.
            if (duration > 0) return duration;
            duration = player.getDuration();
            return duration;
        }

        duration = -1;
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back, volume, menu and call keys always go to the superclass, so the system keeps
        // handling them.
        boolean isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK &&
                keyCode != KeyEvent.KEYCODE_VOLUME_UP &&
                keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&
                keyCode != KeyEvent.KEYCODE_MENU &&
                keyCode != KeyEvent.KEYCODE_CALL &&
                keyCode != KeyEvent.KEYCODE_ENDCALL;

        if (isInPlaybackState() && isKeyCodeSupported ){
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK){
                // consumed but not handled
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (player.isPlaying()) {
                    pause();
                } else {
                    start();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                // Stop only pauses. Since it does not return true, the key is also passed to the
                // superclass.
                if (player.isPlaying()) {
                    pause();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setVideoScale(int width, int height,boolean refreshImmediately) {
        needsRelayout = false;
        calculateScale(width, height,refreshImmediately);
    }

    @Override
    public void setVideoSize(int width, int height) {
    }

    @Override
    public void start() {
        // Before preparation only targetState changes, and playback starts later from onPrepared
        // or onSurfaceTextureSizeChanged.
        if (isInPlaybackState()) {
            player.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        if (isInPlaybackState()) {
            // The player is paused only if it is actually playing. targetState becomes PAUSED
            // regardless, which keeps a later onPrepared from starting playback.
            if (player.isPlaying()) {
                player.pause();
                currentState = STATE_PAUSED;
            }
        }
        targetState = STATE_PAUSED;
    }    

    @Override
    public void seekTo(int millisecond) {
        if (isInPlaybackState()) {
            // onPrepared's replay of a pending seek lands here and clears the stored value.
            player.seekTo(millisecond);
            this.pendingSeekPosition = 0;
        } else {
            this.pendingSeekPosition = millisecond;
        }
    }

    // TextureView listener functions
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface wraps each texture. The previous one was released in
        // onSurfaceTextureDestroyed.
        surface = new Surface(surfaceTexture);
        boolean isValidState = (targetState == STATE_PLAYING);

        // A player kept across a lost surface is reattached, as is one in a playback state.
        // Otherwise a player is built, which does nothing until openVideo has stored a URI.
        if (isReattachPending()) {
            reattachPending = false;
            player.attachSurface(surface);

            if (isValidState ) {
                start();
            }
        }
        else if (isInPlaybackState()) {                  //对应于第二次之后打开的情况。
            player.attachSurface(surface);
            if (isValidState ) {
                start();
            }
        }
        else {                                           //对应于第一次打开的情况。
            createPlayer();
        }
        // Messages were blocked when the surface went away, so they are unblocked on every new
        // surface. Failures are only logged.
        if (player!=null) {
            try {
                player.blockMessage(false);
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // The size is stored for onPrepared. Playback starts here only when play was requested and
        // the surface exactly matches the video size, with any pending seek replayed first.
        surfaceWidth = width;
        surfaceHeight = height;
        boolean isValidState = (targetState == STATE_PLAYING);
        boolean hasValidSize = (videoWidth == width && videoHeight == height);

        if (player != null && isValidState && hasValidSize) {
            if (pendingSeekPosition != 0) {
                seekTo(pendingSeekPosition);
            }
            start();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // after we return from this we can't use the surface any more
        if (player != null) {
            // The player is detached and its messages blocked, but it is not released, so
            // onSurfaceTextureAvailable can reattach it.
            player.detachSurface();
            reattachPending = true;
            try {
                player.blockMessage(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(surface!=null){
            surface.release();
            surface = null;
        }
        // return true so that surfaceTexture will called release() inside
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }



    @Override
    public Bundle getBurden() {
        // Created lazily, so callers never receive null.
        if(burden == null)burden = new Bundle();
        return burden;
    }

    @Override
    public void setBurden(Bundle burden) {
        // Null or empty bundles are ignored. Others are merged with putAll, overwriting matching
        // keys.
        if(burden != null && !burden.isEmpty())getBurden().putAll(burden);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //如果设置了 measuredWidth, measuredHeight ，直接用这个值。
        //否则调用默认的 measure 方法。
        if (measuredWidth > 0 && measuredHeight > 0) {
            // The stored size is used as is; the parent's measure specs are not applied.
            setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
