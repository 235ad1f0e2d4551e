/*
 * Contract for a view that renders video: it exposes its Android View, accepts video size,
 * rotation, canvas type and a width/height swap flag, and reports surface creation, change and
 * destruction to registered IRenderCallbacks, each call carrying an ISurfaceHolder that can bind
 * that surface to a Player.
 */
package com.daldevik.player.impl;

import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

public interface IRenderView {

    /**
     * getRenderView is NonNull while each surface accessor may return null, so callers must check
     * which of SurfaceHolder, Surface or SurfaceTexture a holder actually provides.
     */
    interface ISurfaceHolder {

        @NonNull
        IRenderView getRenderView();

        @Nullable
        SurfaceHolder getSurfaceHolder();

        @Nullable
        Surface getSurface();

        @Nullable
        SurfaceTexture getSurfaceTexture();

        void bindToMediaPlayer(Player player);
    }

    public interface IRenderCallback {

        void onSurfaceCreated(@NonNull ISurfaceHolder holder, int width, int height);

        void onSurfaceChanged(@NonNull ISurfaceHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(@NonNull ISurfaceHolder holder);
    }

    View getView();

    boolean isReady();

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSize(int videoWidth, int videoHeight, boolean usedTransformMatrix);

    void addRenderCallback(@NonNull IRenderCallback callback);

    void removeRenderCallback(@NonNull IRenderCallback callback);

    void setCanvasType(int canvasType);

    void setShouldExchangeWidthAndHeight(boolean shouldExchangeWidthAndHeight);

    void setVideoRotation(int degrees);
}
