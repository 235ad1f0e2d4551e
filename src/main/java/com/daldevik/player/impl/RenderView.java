package com.daldevik.player.impl;

import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

/**
 * A view that owns a drawing surface and notifies registered callbacks when the surface becomes
 * available or changes size.
 */
public interface RenderView {

    /**
     * The holder, Surface and texture are each nullable, so callers must check the one they use.
     */
    interface RenderSurface {

        @NonNull
        RenderView getRenderView();

        @Nullable
        SurfaceHolder getSurfaceHolder();

        @Nullable
        Surface getSurface();

        @Nullable
        SurfaceTexture getSurfaceTexture();

        void attachPlayer(Player player);
    }

    public interface SurfaceCallback {

        void onSurfaceAvailable(@NonNull RenderSurface surface);

        void onSurfaceSizeChanged(@NonNull RenderSurface surface, int width, int height);

        /**
         * Same as onSurfaceSizeChanged but also carries the rotation.
         */
        void onSurfaceSizeChangedWithRotation(@NonNull RenderSurface surface, int width, int height, int rotation);
    }

    View getView();

    boolean isReady();

    void setVideoSize(int videoWidth, int videoHeight);

    /**
     * Overload that states whether a transform matrix is used for scaling.
     */
    void setVideoSize(int videoWidth, int videoHeight, boolean usedTransformMatrix);

    void addSurfaceCallback(@NonNull SurfaceCallback callback);

    void removeSurfaceCallback(@NonNull SurfaceCallback callback);

    void setCanvasType(int canvasType);

    void setShouldExchangeWidthAndHeight(boolean shouldExchangeWidthAndHeight);

    void setVideoRotation(int degrees);
}
