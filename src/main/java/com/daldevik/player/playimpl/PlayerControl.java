package com.daldevik.player.playimpl;

import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.Map;

/**
 * The playback calls of a shared media manager. The video views forward to it.
 */
public interface PlayerControl {

    boolean isInPlaybackState();

    int getBufferPercentage();

    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    void pause();

    void seekTo(int msec);

    void start();

    void openVideoSource(MediaCallbacks callbacks, String path, @Nullable Map<String, String> headers, @Nullable Bundle options);

    int getVideoWidth();

    int getVideoHeight();

    boolean isRotated();

    void stopPlayback(boolean clear);

    void release(boolean clearTargetState);

    void setHardWareFlag(boolean isHardWare);

    boolean isHardWareDecodeActive();

    int getDecodeType();

    int invokeOption(int key, Object value);
}
