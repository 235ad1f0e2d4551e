package com.daldevik.player.impl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders into a SurfaceView, for systems whose TextureView is not used (KitKat and older).
 */
public class SurfaceRenderView extends SurfaceView implements IRenderView, SurfaceHolder.Callback {

    private final VideoScaleCalculator calculator = new VideoScaleCalculator();
    private final List<IRenderCallback> callbacks = new ArrayList<>();
    private final RenderHolder renderHolder = new RenderHolder();
    private boolean surfaceCreated;
    private int videoWidth;
    private int videoHeight;
    private int boxWidth;
    private int boxHeight;

    public SurfaceRenderView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCreated = true;
        for (IRenderCallback callback : new ArrayList<>(callbacks)) {
            callback.onSurfaceCreated(renderHolder, 0, 0);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        for (IRenderCallback callback : new ArrayList<>(callbacks)) {
            callback.onSurfaceChanged(renderHolder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceCreated = false;
        for (IRenderCallback callback : new ArrayList<>(callbacks)) {
            callback.onSurfaceDestroyed(renderHolder);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isReady() {
        return surfaceCreated;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        relayout();
    }

    /**
     * Sizes the view for the video inside a width x height box instead of its parent's.
     */
    @Override
    public void setVideoSize(int width, int height, boolean needLayout) {
        boxWidth = width;
        boxHeight = height;
        if (needLayout) {
            relayout();
        }
    }

    @Override
    public void addRenderCallback(@NonNull IRenderCallback callback) {
        callbacks.add(callback);
        if (surfaceCreated) {
            callback.onSurfaceCreated(renderHolder, 0, 0);
        }
    }

    @Override
    public void removeRenderCallback(@NonNull IRenderCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void setCanvasType(int canvasType) {
        calculator.setScaleMode(canvasType);
        relayout();
    }

    @Override
    public void setShouldExchangeWidthAndHeight(boolean shouldExchangeWidthAndHeight) {
        calculator.setRotated(shouldExchangeWidthAndHeight);
        relayout();
    }

    /**
     * A SurfaceView's content can't be rotated.
     */
    @Override
    public void setVideoRotation(int degrees) {
    }

    /**
     * The player sets sizes from its worker thread, so the layout is asked for on the view's own.
     */
    private void relayout() {
        post(new Runnable() {
            @Override
            public void run() {
                if (videoWidth > 0 && videoHeight > 0) {
                    getHolder().setFixedSize(videoWidth, videoHeight);
                }
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = boxWidth > 0 ? boxWidth : getDefaultSize(videoWidth, widthMeasureSpec);
        int height = boxHeight > 0 ? boxHeight : getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            calculator.setVideoSize(videoWidth, videoHeight);
            calculator.calculateViewScale(width, height);
            width = calculator.getWidth();
            height = calculator.getHeight();
        }
        setMeasuredDimension(width, height);
    }

    private class RenderHolder implements ISurfaceHolder {

        @NonNull
        @Override
        public IRenderView getRenderView() {
            return SurfaceRenderView.this;
        }

        @Nullable
        @Override
        public SurfaceHolder getSurfaceHolder() {
            return getHolder();
        }

        @Nullable
        @Override
        public Surface getSurface() {
            return getHolder().getSurface();
        }

        @Nullable
        @Override
        public SurfaceTexture getSurfaceTexture() {
            return null;
        }

        @Override
        public void bindToMediaPlayer(Player player) {
            if (player != null) {
                player.setDisplay(getHolder());
            }
        }
    }
}
