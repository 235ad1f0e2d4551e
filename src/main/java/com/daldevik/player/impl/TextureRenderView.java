package com.daldevik.player.impl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders into a TextureView. The view owns its SurfaceTexture: a player holding it never frees
 * it, TextureView does once the texture is destroyed.
 */
public class TextureRenderView extends TextureView implements IRenderView {

    private final VideoScaleCalculator calculator = new VideoScaleCalculator();
    private final List<IRenderCallback> callbacks = new ArrayList<>();
    private final RenderHolder renderHolder = new RenderHolder();
    private SurfaceTexture surfaceTexture;
    private int videoWidth;
    private int videoHeight;
    private int boxWidth;
    private int boxHeight;

    public TextureRenderView(Context context) {
        super(context);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surfaceTexture = texture;
                for (IRenderCallback callback : new ArrayList<>(callbacks)) {
                    callback.onSurfaceCreated(renderHolder, width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                for (IRenderCallback callback : new ArrayList<>(callbacks)) {
                    callback.onSurfaceChanged(renderHolder, 0, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                for (IRenderCallback callback : new ArrayList<>(callbacks)) {
                    callback.onSurfaceDestroyed(renderHolder);
                }
                surfaceTexture = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    public ISurfaceHolder getRenderHolder() {
        return renderHolder;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isReady() {
        return surfaceTexture != null;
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
        if (surfaceTexture != null) {
            callback.onSurfaceCreated(renderHolder, getWidth(), getHeight());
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

    @Override
    public void setVideoRotation(int degrees) {
        setRotation(degrees);
    }

    /**
     * The player sets sizes from its worker thread, so the layout is asked for on the view's own.
     */
    private void relayout() {
        post(new Runnable() {
            @Override
            public void run() {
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

    private class RenderHolder implements ISurfaceHolder, SurfaceTextureReleaser {

        @NonNull
        @Override
        public IRenderView getRenderView() {
            return TextureRenderView.this;
        }

        @Nullable
        @Override
        public SurfaceHolder getSurfaceHolder() {
            return null;
        }

        @Nullable
        @Override
        public Surface getSurface() {
            return surfaceTexture == null ? null : new Surface(surfaceTexture);
        }

        @Nullable
        @Override
        public SurfaceTexture getSurfaceTexture() {
            return surfaceTexture;
        }

        @Override
        public void bindToMediaPlayer(Player player) {
            if (player == null || surfaceTexture == null) {
                return;
            }
            if (player instanceof SurfaceTextureHolder) {
                SurfaceTextureHolder holder = (SurfaceTextureHolder) player;
                holder.setSurfaceTextureReleaser(this);
                holder.setSurfaceTexture(surfaceTexture);
            } else {
                player.setSurface(new Surface(surfaceTexture));
            }
        }

        /**
         * Left to TextureView, which frees the texture once it is destroyed.
         */
        @Override
        public void release(SurfaceTexture texture) {
        }
    }
}
