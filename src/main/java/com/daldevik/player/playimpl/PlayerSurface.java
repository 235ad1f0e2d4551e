package com.daldevik.player.playimpl;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import com.lanveto.media.ACOSMediaPlayer;

import java.util.Map;

/**
 * A view that plays a video into its own surface.
 */
public interface PlayerSurface {

    /**
     * Parameters kept with the view for its caller.
     */
    Bundle getBurden();

    void setBurden(Bundle burden);

    /**
     * 1 platform decoder, 2 software and 3 hardware decoding of the native engine.
     */
    int getDecodeType();

    View getVideoView();

    void setVideoPath(String path);

    void openVideo(String path, Map<String, String> headers, Bundle options);

    void stopPlayback(boolean clear);

    void release(boolean clearTargetState);

    /**
     * Sizes the view to show a video in the given box, according to the scale mode (option 261).
     */
    void setVideoScale(int width, int height, boolean refresh);

    /**
     * A fixed size for the view to measure to; 0 or less measures as usual.
     */
    void setVideoSize(int width, int height);

    void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);

    void setOnErrorListener(MediaPlayer.OnErrorListener listener);

    void setOnPreparedListener(MediaPlayer.OnPreparedListener listener);

    void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener);

    void setOnInfoListener(MediaPlayer.OnInfoListener listener);

    void setExtraCallback(ExtraCallBack callback);

    void setOnDoingPrepareAsyncListener(ACOSMediaPlayer.OnDoingPrepareAsyncListener listener);

    void setHardWareFlag(boolean enable);

    boolean isInPlaybackState();

    boolean isHardwareDecode();

    /**
     * Option codes as in the media managers (256 and up).
     */
    int setParameter(int key, Object value);

    void start();

    void pause();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int msec);

    boolean isPlaying();

    int getBufferPercentage();
}
