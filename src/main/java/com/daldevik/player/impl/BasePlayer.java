/*
 * Stores the client listeners of a Player and offers protected notify methods that subclasses
 * reach through ListenerProxy when their engine reports an event. Each notify method checks its
 * listener for null, so an event with nothing registered is dropped; for error and info that check
 * yields false, meaning not handled. ListenerProxy implements all the MediaPlayer callback
 * interfaces plus ExtraCallBack and forwards an event only while its weak reference to the player
 * is still set. resetListeners empties all eight slots, and events then go nowhere until new
 * listeners are set.
 */
package com.daldevik.player.impl;

import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.view.Surface;

import com.daldevik.player.playimpl.ExtraCallBack;

import java.lang.ref.WeakReference;

public abstract class BasePlayer implements Player {
    /**
     * One slot per event kind; any of them may be null, and every notify method below checks for
     * that.
     */
    private OnPreparedListener mOnPreparedListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private ExtraCallBack mExtraCallBack;
    
    @Override
    public final void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }
    
    @Override
    public final void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }
    
    @Override
    public final void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }
    
    @Override
    public final void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }
    
    @Override
    public final void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }
    
    @Override
    public final void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }
    
    @Override
    public final void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }
    
    @Override
    public void setExtraCallback(ExtraCallBack callBack) {
        mExtraCallBack = callBack;
    }
    
    /**
     * Clears every slot, including the extra callback, so a reused player does not report to
     * callers from an earlier session.
     */
    protected void resetListeners() {
        mOnPreparedListener = null;
        mOnBufferingUpdateListener = null;
        mOnCompletionListener = null;
        mOnSeekCompleteListener = null;
        mOnVideoSizeChangedListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mExtraCallBack = null;
    }
    
    protected final void notifyOnPrepared() {
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(this);
        }
    }
    
    protected final void notifyOnCompletion() {
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(this);
        }
    }
    
    protected final void notifyOnBufferingUpdate(int percent) {
        if (mOnBufferingUpdateListener != null) {
            mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
        }
    }
    
    protected final void notifyOnSeekComplete() {
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete(this);
        }
    }
    
    protected final void notifyOnVideoSizeChanged(int width, int height) {
        if (mOnVideoSizeChangedListener != null) {
            mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height);
        }
    }
    
    /**
     * true only when a listener exists and reports the error as handled.
     */
    protected final boolean notifyOnError(int what, int extra) {
        return mOnErrorListener != null && mOnErrorListener.onError(this, what, extra);
    }
    
    /**
     * Same rule as notifyOnError: with no listener the info event counts as not handled.
     */
    protected final boolean notifyOnInfo(int what, int extra) {
        return mOnInfoListener != null && mOnInfoListener.onInfo(this, what, extra);
    }
    
    protected final void notifyExtraOnEvent(int event_type, int arg1, int arg2, Object obj) {
        if (mExtraCallBack != null) {
            mExtraCallBack.onEvent(event_type, arg1, arg2, obj);
        }
    }
    
    /**
     * Gives null when no extra callback is registered.
     */
    protected final String notifyExtraQueryLocalPath() {
        return mExtraCallBack == null ? null : mExtraCallBack.queryLocalPath();
    }
    
    protected final void notifyExtraOnPlayStatusChange(int status) {
        if (mExtraCallBack != null) {
            mExtraCallBack.onPlayStatusChange(status);
        }
    }
    
    /**
     * Default is a no-op for players that cannot switch surfaces; AcosPlayer overrides both
     * surface methods.
     */
    @Override
    public void detachSurface() {
    }
    
    @Override
    public void attachSurface(@NonNull Surface surface) {
    }
    
    /**
     * A non-static inner class, so its notify calls go to the enclosing BasePlayer; playerRef only
     * decides whether they happen.
     */
    class ListenerProxy implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
            MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, ExtraCallBack {
        /**
         * Weak, so the engine's hold on this proxy does not by itself keep the player reachable.
         */
        final WeakReference<BasePlayer> playerRef;
        
        ListenerProxy(BasePlayer player) {
            playerRef = new WeakReference<>(player);
        }
        
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            BasePlayer player = playerRef.get();
            // If the player has been collected, the info event is reported as not handled; onError
            // follows the same rule.
            return player != null && notifyOnInfo(what, extra);
        }
        
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            BasePlayer player = playerRef.get();
            return player != null && notifyOnError(what, extra);
        }
        
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            BasePlayer player = playerRef.get();
            if (player != null) {
                // Width and height are passed to the client listener as the engine reported them.
                notifyOnVideoSizeChanged(width, height);
            }
        }
        
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            BasePlayer player = playerRef.get();
            if (player != null) {
                notifyOnSeekComplete();
            }
        }
        
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            BasePlayer player = playerRef.get();
            if (player != null) {
                // percent is forwarded unchanged to the buffering listener.
                notifyOnBufferingUpdate(percent);
            }
        }
        
        @Override
        public void onCompletion(MediaPlayer mp) {
            BasePlayer player = playerRef.get();
            if (player != null) {
                notifyOnCompletion();
            }
        }
        
        @Override
        public void onPrepared(MediaPlayer mp) {
            BasePlayer player = playerRef.get();
            if (player != null) {
                notifyOnPrepared();
            }
        }
        
        @Override
        public void onEvent(int event_type, int arg1, int arg2, Object obj) {
            BasePlayer player = playerRef.get();
            if (player != null) {
                notifyExtraOnEvent(event_type, arg1, arg2, obj);
            }
        }
    
        @Override
        public String queryLocalPath() {
            // Answers null on its own rather than asking the player's extra callback.
            return null;
        }
    
        /**
         * Status changes from the engine are dropped here and never reach the player's extra
         * callback.
         */
        @Override
        public void onPlayStatusChange(int status) {
    
        }
    }
}
