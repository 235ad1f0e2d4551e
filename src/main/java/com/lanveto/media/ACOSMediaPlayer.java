/*
 * Exposes a native player through the android.media.MediaPlayer API: most playback calls are
 * native methods, and events raised by native code arrive in the static postEventFromNative. The
 * constructor binds an EventHandler to a looper and passes native_setup a weak reference to this
 * player, so native code can report events without keeping the player alive. postEventFromNative
 * wraps each event in a Message for that handler, and handleMessageImpl then runs on the looper
 * thread and calls the listeners stored by the overridden setters. The static preload methods
 * forward to native code and need no player instance.
 */
package com.lanveto.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Keep;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.daldevik.player.playimpl.ExtraCallBack;

import preload.PreLoadManager;

import app.util2.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

@Keep
public class ACOSMediaPlayer extends MediaPlayer {
    /**
     * Assigned false in the static block; it only gates the extra logging in handleMessageImpl.
     */
    private static boolean DEBUG;

    /**
     * Unlike the standard listeners, this one is called directly on the thread that runs
     * postEventFromNative, not through the handler.
     */
    public interface OnDoingPrepareAsyncListener
    {
        void OnDoingPrepareAsync();
    }

    /**
     * Values of Message.what sent from native code; handleMessageImpl switches on them, except
     * MEDIA_DOING_PREPARE_ASYNC, which postEventFromNative handles before anything is queued.
     */
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_BUFFERING_UPDATE_TIMELINE = 6;
    private static final int MEDIA_DOING_PREPARE_ASYNC = 6000;
    private static final int MEDIA_ERROR = 100;
    private static final int MEDIA_INFO = 200;
    public static final int MEDIA_ERROR_TS_CONTEXT = 11;
    public static final int MEDIA_ERROR_BROKEN_FILE = 12;
    /**
     * The codes here that appear in handleMessageImpl's last case group go to mExtraCallBack
     * instead of the standard MediaPlayer listeners.
     */
    public static final int MediaPlayer_SERVER_IP_ADDRESS = 1022;
    public static final int MediaPlayer_CONNECT_ERROR = 1023;
    public static final int MediaPlayer_READ_ERROR = 1024;
    public static final int MediaPlayer_DNS_RESOLV_ERROR = 1025;
    public static final int MediaPlayer_TS_PREFETCH = 1026;
    public static final int MediaPlayer_CACHE_ERROR_403 = 1027;
    public static final int MediaPlayer_CACHE_ERROR_CHANGE_MP4 = 1028;
    public static final int MediaPlayer_HTTP_REDIRECT = 1029;
    public static final int MediaPlayer_Error_Arg1_403 = 403;
    public static final int MEDIA_INFO_SEAMLESS = 1020;
    public static final int MEDIA_INFO_ROTATE = 1021;
    public static final int PLAY_SOURCE_TYPE = 1030;
    public static final int PRELOAD_OPEN_FAILED = 1031;
    private static final int MEDIA_PREPARED = 1;
    private static final int MEDIA_SEEK_COMPLETE = 4;
    private static final int MEDIA_BUFFERING_UPDATE = 3;
    private static final int MEDIA_SET_VIDEO_SIZE = 5;
    private static final int MEDIA_NOP = 0; // interface test message


    private static final String TAG = "ACOSMediaPlayer";
    /**
     * Handshake between the thread in postEventFromNative, which sets it and waits, and the
     * handler thread, which clears it after the size listener returns; the count holds the number
     * of 10 ms sleeps taken while waiting.
     */
    private boolean mWaitForSizeChanged = false;
    private int mWaitForSizeChangedCount = 0;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    private OnDoingPrepareAsyncListener mDoingPrepareAsyncListener;
    private ExtraCallBack mExtraCallBack;
    // MediaPlayer 播放器对象的引用
    private int mNativeContext = 0; // accessed by native methods.
    /**
     * Null only when neither the current thread nor the process has a looper, and then
     * postEventFromNative discards every event.
     */
    private ACOSMediaPlayer.EventHandler mEventHandler;

    static {
        // Runs once per class load, before any instance exists; the SDK level passed is 0 if the
        // version string could not be parsed.
        native_init(getAndroidSDKVersion());
        DEBUG = false;
    }

    private static final native void native_init(int sdkVersion);
    private final native void native_setup(Object mediaplayer_this);
    private final native void native_set_hardware_decode_support(boolean isEnable);
    private final native int native_is_hardware_decode();
    private final native void set_http_listen_timeout_sec(int timeoutSec);
    private final native void set_http_rw_timeout_sec(int timeoutSec);
    private final native void set_dns_cache_timeout_sec(int timeoutSec);
    private final native int capture_current_picture(String filePath);
    public static native int produceAFrame(String photoPath, String videoPath, int timeStamp,
                                      int bitRate);

    public static native int produceGif(String filePath, String file);
    public static native Object getLocalVideoMetaData(String filePath);
    public native void blockMessage(boolean flag);
    public native void setHeaders(String key, String value) throws IOException,
            IllegalArgumentException, IllegalStateException;
    public native void attachSurface(Surface surface) ;
    public native void detachSurface();
    public native void setEnableAutoPlay(boolean bEnable);
    public native boolean getEnableAutoPlay();
    public native void setPlaySpeed(float speed);
    public native float getPlaySpeed();
    public native void startSeamless(int type, int position, int width,
                                     String playInfo);

    /**
     * The handler uses the constructing thread's looper if it has one, otherwise the main looper,
     * so listeners run on that thread.
     */
    public ACOSMediaPlayer() {
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new ACOSMediaPlayer.EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new ACOSMediaPlayer.EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        // The weak reference passed here is what postEventFromNative later unwraps as weakThiz.
        native_setup(new WeakReference<ACOSMediaPlayer>(this));
    }

    private void setDnsCacheTimeOut(int timeoutSec){
        set_dns_cache_timeout_sec(timeoutSec);
    }

    public void setHardWareDecodeSupport(boolean isEnable){
        native_set_hardware_decode_support(isEnable);
    }

    public int isHardWareDecode(){
        return native_is_hardware_decode();
    }

    public native void start() throws IllegalStateException;

    public native void stop() throws IllegalStateException;

    public native void pause() throws IllegalStateException;

    public native void resume() throws IllegalStateException;

    public native int getVideoWidth();

    public native int getVideoHeight();

    public void setConnectTimeOut(int timeoutSec){
        set_http_listen_timeout_sec(timeoutSec);
    }

    public void setReadTimeOut(int timeoutSec){
        set_http_rw_timeout_sec(timeoutSec);
    }

    public native boolean isPlaying();

    public native int getCurrentPosition();

    public native int getDuration();

    public native void release();

    public native void seekTo(int msec) throws IllegalStateException;

    public native void setVolume(float leftVolume, float rightVolume);

    public native void prepare() throws IOException, IllegalStateException;

    public native void prepareAsync() throws IllegalStateException;

    public native void setDataSource(String path)
            throws IOException, IllegalArgumentException, IllegalStateException;



    /**
     * Builds a player and prepares it synchronously; it sets a 120 s DNS cache timeout only when
     * the ffmpeg version from PreLoadManager is at least 10040. IOException,
     * IllegalArgumentException and SecurityException are logged, the player is released and null
     * is returned, while other exceptions such as IllegalStateException propagate.
     */
    public static ACOSMediaPlayer create(Context context, Uri uri)  {
        ACOSMediaPlayer mp = null;
        try  {
            mp = new ACOSMediaPlayer();
            int version = PreLoadManager.getInstance().getVersion("ffmpeg");
            if(version >=  10040){
                mp.setDnsCacheTimeOut(120);
            }

            mp.setDataSource(context, uri);
            mp.prepare();
            return mp;
        } catch (IOException ex) {
            Log.d(TAG, "create failed:", ex);
            // fall through
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "create failed:", ex);
            // fall through
        } catch (SecurityException ex) {
            Log.d(TAG, "create failed:", ex);
            // fall through
        }

        // mp is non-null here whenever the constructor finished, so a player that failed in
        // setDataSource or prepare is released before null is returned.
        if (mp != null) {
            mp.release();
        }
        return null;
    }

    @Override
    public void setDataSource(Context context, Uri uri)
            throws IOException, IllegalArgumentException, IllegalStateException {
        // The context is not used; the native side receives the Uri only in its string form.
        setDataSource(uri.toString());
    }

    /**
     * A null holder passes a null surface, so the current surface is detached and nothing is
     * attached in its place.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
        Surface surface;
        if (sh != null) {
            surface = sh.getSurface();
        } else {
            surface = null;
        }

        // The old surface is detached before the new one is attached, and _setVideoSurface is told
        // last.
        detachSurface();
        attachSurface(surface);

        _setVideoSurface(surface);
    }

    private native void _setVideoSurface(Surface surface);

    /**
     * Parses the string Build.VERSION.SDK field and returns 0 when it is not a number.
     */
    private static int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Runs on whatever thread native code calls from, and returns at once if the player was
     * collected or has no handler. Prepare-in-progress events call their listener synchronously on
     * this thread; video size events block this thread until the handler has run the size
     * listener; all other events are only queued.
     */
    private static void postEventFromNative(Object weakThiz, int what,
                                            int arg1, int arg2, Object obj) {
        ACOSMediaPlayer mp = (ACOSMediaPlayer) ((WeakReference) weakThiz).get();
        if (mp == null || mp.mEventHandler == null) {
            return;
        }

        if(what == MEDIA_DOING_PREPARE_ASYNC){
            Log.d(TAG, "what == MEDIA_DOING_PREPARE_ASYNC");
            if(mp.mDoingPrepareAsyncListener != null){
                Log.d(TAG, "mDoingPrepareAsyncListener != null");
                mp.mDoingPrepareAsyncListener.OnDoingPrepareAsync();
            }else{
                Log.d(TAG, "mDoingPrepareAsyncListener == null");
            }
            return;
        }

        //收到onVideoSizeChanged消息后wait，等播放器收到后，继续往下执行
        if (what == MEDIA_SET_VIDEO_SIZE) {
            // The flag is raised before the message is sent; if it were raised afterwards, the
            // handler could clear it first and this thread would always wait out the full timeout.
            mp.mWaitForSizeChanged = true;
            mp.mWaitForSizeChangedCount = 0;
            ACOSMediaPlayer.EventHandler eventHandler = mp.mEventHandler;
            Message m = eventHandler.obtainMessage(what, arg1, arg2, obj);
            eventHandler.sendMessage(m);
            // The count rises only after a sleep completes, so the wait ends after 51 sleeps,
            // about 510 ms; an interrupted sleep skips the increment and the loop continues.
            while (mp.mWaitForSizeChanged) {
                try {
                    Log.i(TAG, "#####wait");
                    Thread.sleep(10);
                    mp.mWaitForSizeChangedCount++;
                    //超过0.5s的超时时间
                    if (mp.mWaitForSizeChangedCount > 50) {
                        Log.i(TAG, "#####wait timeout");
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            ACOSMediaPlayer.EventHandler eventHandler = mp.mEventHandler;
            Message m = eventHandler.obtainMessage(what, arg1, arg2, obj);
            eventHandler.sendMessage(m);
        }
    }

    public void setOnDoingPrepareAsyncListener(OnDoingPrepareAsyncListener l)
    {
        mDoingPrepareAsyncListener = l;
    }

    /**
     * Each override stores the listener in this class instead of passing it to the superclass,
     * because only handleMessageImpl, fed by native events, calls these listeners.
     */
    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    /**
     * Receives the connection, read, DNS, cache, redirect, source-type and preload-open events
     * listed in handleMessageImpl's last case group.
     */
    public void setExtraCallBack(ExtraCallBack callback) {
        mExtraCallBack = callback;
    }

    /**
     * Returns the native result code unchanged.
     */
    public int captureCurrentShowPicture(String filePath) {
        return capture_current_picture(filePath);
    }

    public static void releasePreLoad(){
        avstreamPreloadRelease();
    }

    public static void initPreLoad(int functionFlag,String moveName){
        avstreamPreloadInit(functionFlag,moveName);
    }

    /**
     * The whole list is passed in one native call; ACOSPreLoad supplies BufferSize already
     * converted to bytes.
     */
    public static void executePreLoad(ArrayList<String> URLS,int BufferSize){
        avstreamPreloadDataSources(URLS,BufferSize);
    }
    public static void enablePreLoad(boolean on) {
        avstreamPreloadEnable(on);
    }

    private static final native void avstreamPreloadRelease();
    private static final native void avstreamPreloadInit(int functionFlag,String moveName);
    private static final native void avstreamPreloadDataSource(
            String filename, int bufferSize);
    private static final native void avstreamPreloadDataSources(
            ArrayList<String> urls, int bufferSize);
    private static final native void avstreamPreloadEnable(boolean on);


    /**
     * Holds the player weakly, so messages still queued for a collected player are dropped instead
     * of keeping it alive.
     */
    private static class EventHandler extends Handler {
        WeakReference<ACOSMediaPlayer> ref;
        EventHandler(ACOSMediaPlayer mp, Looper looper) {
            super(looper);
            ref = new WeakReference<ACOSMediaPlayer>(mp);
        }
        public void handleMessage(Message msg) {
            ACOSMediaPlayer mp = ref.get();
            if (mp != null) {
                mp.handleMessageImpl(msg);
            }
        }
    }

    /**
     * Runs on the handler's looper thread; most cases call at most one listener and return, and a
     * missing listener simply drops the event.
     */
    private void handleMessageImpl(Message msg) {
        boolean error_was_handled = false;
        if (mNativeContext == 0) {
            if (DEBUG)
                Log.w(TAG, "mediaplayer went away with unhandled events");
            return;
        }

        switch (msg.what) {
            case MEDIA_NOP: // interface test message - ignore
                break;

            case MEDIA_PREPARED:
                if (mOnPreparedListener != null)
                    mOnPreparedListener.onPrepared(this);
                return;

            case MEDIA_PLAYBACK_COMPLETE:
                if (mOnCompletionListener != null)
                    mOnCompletionListener.onCompletion(this);
                return;

            case MEDIA_BUFFERING_UPDATE:
                if (mOnBufferingUpdateListener != null)
                    mOnBufferingUpdateListener.onBufferingUpdate(this, msg.arg1);
                return;

            case MEDIA_SEEK_COMPLETE:
                if (mOnSeekCompleteListener != null)
                    mOnSeekCompleteListener.onSeekComplete(this);
                return;

            case MEDIA_SET_VIDEO_SIZE:
                if (mOnVideoSizeChangedListener != null)
                    mOnVideoSizeChangedListener.onVideoSizeChanged(this, msg.arg1, msg.arg2);

                // Cleared only after the listener returns, so the native thread waiting in
                // postEventFromNative also waits for the listener to finish.
                mWaitForSizeChanged = false;
                Log.i(TAG, "#####finish");
                return;

            // Reported to the info listener with what 65670 and the first argument; the second
            // argument is only logged.
            case MEDIA_BUFFERING_UPDATE_TIMELINE:
                if (DEBUG)
                    Log.i(TAG, "buffer (" + msg.arg1 + "; " + msg.arg2 + ")");
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(this, 65670, msg.arg1);
                }
                return;

            // Completion also fires unless an error listener exists and returns true, so with no
            // error listener every error is followed by onCompletion.
            case MEDIA_ERROR:
                Log.e(TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");
                if (mOnErrorListener != null) {
                    error_was_handled = mOnErrorListener.onError(this, msg.arg1, msg.arg2);
                }
                if (mOnCompletionListener != null && !error_was_handled) {
                    mOnCompletionListener.onCompletion(this);
                }
                return;

            case MEDIA_INFO:
                // Only logging skips arg1 700; such events still reach the info listener.
                if (msg.arg1 != 700)
                    Log.i(TAG, "Info (" + msg.arg1 + "," + msg.arg2 + ")");
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(this, msg.arg1, msg.arg2);
                }
                return;

            case MediaPlayer_CONNECT_ERROR:
            case MediaPlayer_READ_ERROR:
            case MediaPlayer_SERVER_IP_ADDRESS:
            case MediaPlayer_DNS_RESOLV_ERROR:
            case MediaPlayer_CACHE_ERROR_403:
            case MediaPlayer_HTTP_REDIRECT:
            case PLAY_SOURCE_TYPE:
            case PRELOAD_OPEN_FAILED:
                if (Logger.isEnabled()) {
                    Logger.debug(TAG, "what = " + msg.what + "; arg1 = " + msg.arg1 + "; arg2 = " + msg.arg2 + "; obj = " + msg.obj);
                }
                // Every code in this group is forwarded to a non-null mExtraCallBack, except read
                // errors whose arg1 is 0 or -1414092869, which are only logged.
                if (((msg.what != MediaPlayer_READ_ERROR) || ((msg.arg1 != -1414092869) && (msg.arg1 != 0))) && mExtraCallBack != null)
                    mExtraCallBack.onEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
                return;

            // Codes without a case, including the public ones not in the group above, are logged
            // and dropped.
            default:
                Log.e(TAG, "Unknown message type " + msg.what);
                return;
        }
    }
}
