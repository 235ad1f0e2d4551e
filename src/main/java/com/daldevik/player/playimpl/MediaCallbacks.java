package com.daldevik.player.playimpl;

import android.media.MediaPlayer;
import android.view.View;

import com.lanveto.media.ACOSMediaPlayer;

/**
 * The listeners a display view hands to the shared media managers, which call them on the main
 * thread.
 */
public interface MediaCallbacks {

    MediaPlayer.OnPreparedListener getOnPreparedListener();

    MediaPlayer.OnBufferingUpdateListener getOnBufferingUpdateListener();

    MediaPlayer.OnCompletionListener getOnCompletionListener();

    MediaPlayer.OnErrorListener getOnErrorListener();

    MediaPlayer.OnInfoListener getOnInfoListener();

    MediaPlayer.OnSeekCompleteListener getOnSeekCompleteListener();

    MediaPlayer.OnVideoSizeChangedListener getOnVideoSizeChangedListener();

    ACOSMediaPlayer.OnDoingPrepareAsyncListener getOnDoingPrepareAsyncListener();

    ExtraCallBack getOnExtraCallBack();

    View getVideoView();
}
