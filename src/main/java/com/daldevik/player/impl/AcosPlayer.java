/*
 * Wraps an ACOSMediaPlayer so it can be driven through the BasePlayer contract. Most playback
 * calls pass straight to the engine. Engine events come back through one ListenerProxy, which the
 * constructor hooks to every engine callback, and reach the listeners held by this object.
 * Instances come only from Builder, which also sets network timeouts and the hardware decode flag.
 * Both reset and release clear this object's listeners and hook the proxy to the engine again.
 */
package com.daldevik.player.impl;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.lanveto.media.ACOSMediaPlayer;

import app.util2.Logger;
import com.download.v1.utils.NetworkUtils2;
import app.deviceinfo.PreferenceStore;

import java.io.IOException;
import java.util.Map;

public class AcosPlayer extends BasePlayer {
    private static final String LOG_TAG = "labPlayer";
    /**
     * Engine that does the actual decoding and playback; every public method here delegates to it.
     */
    private final ACOSMediaPlayer player;
    private final ListenerProxy listener;
    /**
     * Guards engine creation and the released check in setDisplay, so a display is not handed to
     * the engine once the released flag is seen as set.
     */
    private final Object lock = new Object();
    /**
     * Set by release and read under lock by setDisplay; it only gates display changes, not the
     * other delegating calls.
     */
    private boolean released;
    
    /**
     * Private so the Builder is the only way in, which makes sure timeouts and decode mode are
     * applied to every instance.
     */
    private AcosPlayer() {
        synchronized (lock) {
            player = new ACOSMediaPlayer();
        }
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The proxy has to exist before registerListeners runs, because that method passes it to
        // each engine setter.
        listener = new ListenerProxy(this);
        registerListeners();
    }
    
    @Override
    public int getDecodeType() {
        // 1 means the player is decoding in hardware
        return player.isHardWareDecode() == 1 ? 3 : 2;
    }
    
    @Override
    public void setDisplay(SurfaceHolder sh) {
        // A null holder is ignored and the current display stays in place.
        if (sh == null) return;
        synchronized (lock) {
            if (!released) {
                player.setDisplay(sh);
                // Display output is unblocked whenever a display is attached; detachSurface blocks
                // it again with true.
                player.blockMessage(false);
            }
        }
    }
    
    @Override
    public void setSurface(Surface surface) {
        attachSurface(surface);
    }
    
    @Override
    public void detachSurface() {
        // Exceptions from the engine are caught and printed so callers can detach in any state
        // without handling failures.
        try {
            player.detachSurface();
            player.blockMessage(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void attachSurface(@NonNull Surface surface) {
        // A null surface is skipped even though the parameter is marked @NonNull.
        if (surface != null) {
            player.attachSurface(surface);
            player.blockMessage(false);
        }
    }
    
    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException {
        // The URI is set first and headers are then applied one entry at a time; a null or empty
        // map adds no headers.
        player.setDataSource(context, uri);
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (Logger.isEnabled())
                    Logger.debug(LOG_TAG, "header", entry.getKey() + " : " + entry.getValue());
                player.setHeaders(entry.getKey(), entry.getValue());
            }
        }
    }
    
    @Override
    public void prepareAsync() throws IllegalStateException {
        player.prepareAsync();
    }
    
    @Override
    public void start() throws IllegalStateException {
        player.start();
    }
    
    @Override
    public void stop() throws IllegalStateException {
        player.stop();
    }
    
    @Override
    public void pause() throws IllegalStateException {
        player.pause();
    }
    
    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }
    
    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }
    
    @Override
    public boolean isPlaying() {
        // Returns false instead of throwing when the engine is in a state where it cannot answer.
        boolean playing = false;
        try {
            playing = player.isPlaying();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return playing;
    }
    
    @Override
    public void seekTo(int msec) throws IllegalStateException {
        player.seekTo(msec);
    }
    
    @Override
    public long getCurrentPosition() {
        // Falls back to 0 when the engine rejects the query in its current state; getDuration
        // below uses the same rule.
        long currentPosition = 0;
        try {
            currentPosition = player.getCurrentPosition();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return currentPosition;
    }
    
    @Override
    public long getDuration() {
        long duration = 0;
        try {
            duration = player.getDuration();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return duration;
    }
    
    @Override
    public void release() {
        // Setting the flag first makes later setDisplay calls skip the engine once it is being
        // released.
        released = true;
        player.release();
        // Client listeners are dropped, then the proxy is attached to the engine again so the
        // engine's hooks stay pointed at it.
        resetListeners();
        registerListeners();
    }
    
    @Override
    public void reset() {
        // An illegal-state failure is only printed; the listener reset below still runs.
        try {
            player.reset();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        resetListeners();
        registerListeners();
    }
    
    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }
    
    @Override
    public boolean isLooping() {
        return player.isLooping();
    }
    
    @Override
    public void setVolume(boolean mute) {
        // Mute sends 0.0 to both channels, otherwise 100.0 to both.
        final float volume = mute ? 0.0F : 100.0F;
        player.setVolume(volume, volume);
    }
    
    @Override
    public void speedPlay(boolean up) {
        // true gives 1.5x playback, false goes back to normal speed 1.0.
        player.setPlaySpeed(up ? 1.5F : 1.0F);
    }
    
    /**
     * One proxy object serves all eight engine hooks, including the extra callback.
     */
    private void registerListeners() {
        player.setOnPreparedListener(listener);
        player.setOnBufferingUpdateListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnSeekCompleteListener(listener);
        player.setOnVideoSizeChangedListener(listener);
        player.setOnErrorListener(listener);
        player.setOnInfoListener(listener);
        player.setExtraCallBack(listener);
    }
    
    /**
     * Collects the settings needed to build a configured player; hardware decode is false unless
     * set.
     */
    public static class Builder {
        private Context context;
        private boolean hardWareDecode;
        
        public Builder(Context context) {
            this.context = context;
        }
    
        public Builder setHardWareDecode(boolean hardWareDecode) {
            this.hardWareDecode = hardWareDecode;
            return this;
        }
        
        /**
         * For example, on Wi-Fi the connect and read timeouts come from time_out_wifi_connect and
         * time_out_wifi_read. Otherwise they come from the 3g keys. A key that is not stored
         * yields 0, which is passed to the engine unchanged.
         */
        public AcosPlayer build() {
            AcosPlayer acosPlayer = new AcosPlayer();
            int connect, read;
            if (NetworkUtils2.isWifiConnected(context)) {
                connect = PreferenceStore.getInstance().getInt("time_out_wifi_connect", 0);
                read = PreferenceStore.getInstance().getInt("time_out_wifi_read", 0);
            } else {
                connect = PreferenceStore.getInstance().getInt("time_out_3g_connect", 0);
                read = PreferenceStore.getInstance().getInt("time_out_3g_read", 0);
            }
            if (Logger.isEnabled())
                Logger.debug(LOG_TAG, "connect = " + connect + "; read = " + read + "; isHardWare = " + hardWareDecode);
            acosPlayer.player.setConnectTimeOut(connect);
            acosPlayer.player.setReadTimeOut(read);
            acosPlayer.player.setHardWareDecodeSupport(hardWareDecode);
            return acosPlayer;
        }
    }
}
