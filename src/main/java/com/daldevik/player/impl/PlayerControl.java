/*
 * The listener setters reuse Player's callback interfaces, so one listener type serves both this
 * control and a bare Player, while sizing and data-source calls take plain ints, Strings and
 * Bundles.
 */
package com.daldevik.player.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.daldevik.player.playimpl.ExtraCallBack;
import com.daldevik.player.playimpl.SelnoLin;

import java.util.Map;

/**
 * Adds video sizing, options, per-event listeners, extra callbacks and the render view on top of
 * SelnoLin.
 */
public interface PlayerControl extends SelnoLin {

    int getVideoWidth();

    void setVideoSize(int width, int height);

    void setVideoSize(int width, int height, boolean needLayout);

    void setOptions(Bundle options);

    void setOnBufferingUpdateListener(Player.OnBufferingUpdateListener listener);

    void setOnCompletionListener(Player.OnCompletionListener listener);

    void setOnErrorListener(Player.OnErrorListener listener);

    void setOnInfoListener(Player.OnInfoListener listener);

    void setOnPreparedListener(Player.OnPreparedListener listener);

    void setOnSeekCompleteListener(Player.OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(Player.OnVideoSizeChangedListener listener);

    void setExtraCallback(ExtraCallBack extraCallBack);

    /**
     * Only path is required; headers and ext may both be null.
     */
    void setDataSource(String path, @Nullable Map<String, String> headers, @Nullable Bundle ext);

    int getVideoHeight();

    boolean isFullScreen();

    Bundle getExtras();

    View getRenderView();
}
