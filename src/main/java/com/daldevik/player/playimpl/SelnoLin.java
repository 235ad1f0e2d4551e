package com.daldevik.player.playimpl;

/**
 * Playback calls of a player.
 */
public interface SelnoLin {

    /**
     * Prepared, playing, paused or completed.
     */
    boolean isInPlaybackState();

    int getBufferPercentage();

    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    void pause();

    void seekTo(int msec);

    void start();

    void stopPlayback(boolean removeCallback);

    void release(boolean clear);

    void setHardWareFlag(boolean flag);

    boolean isSoftwareDecodeOnly();

    int getDecodeType();

    /**
     * Option codes 256 to 267 (loop, source kind, prepare time, canvas, volume, speed).
     */
    int sendCommand(int key, Object value);
}
