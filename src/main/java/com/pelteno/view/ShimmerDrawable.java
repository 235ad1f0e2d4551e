/*
 * Paints a gradient band that sweeps across the drawable's bounds, driven by a ValueAnimator whose
 * updates invalidate the drawable. setConfig stores the spec, picks the blend mode, rebuilds the
 * shader and replaces the animator. onBoundsChange rebuilds the shader for the new size and may
 * auto-start. draw turns the animator's fraction into a tilted, shifted shader matrix and fills a
 * bounds-sized rectangle.
 */
package com.pelteno.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A {@link Drawable} which manages starting and stopping a {@link ValueAnimator} to draw a shimmer
 * gradient moving across its bounds.
 */
public final class ShimmerDrawable extends Drawable {

    /**
     * Null until setConfig receives a non-null spec; each config change replaces it.
     */
    @Nullable
    private ValueAnimator animator;

    @Nullable
    private ShimmerSpec config;

    /**
     * Each frame only asks for a redraw; draw reads the current fraction itself.
     */
    private final ValueAnimator.AnimatorUpdateListener updateListener =
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    ShimmerDrawable.this.invalidateSelf();
                }
            };

    private final Paint paint = new Paint();
    private final Rect clipRect = new Rect();
    private final Matrix matrix = new Matrix();

    public ShimmerDrawable() {
        paint.setAntiAlias(true);
    }

    public void setConfig(@Nullable ShimmerSpec newConfig) {
        config = newConfig;
        if (config != null) {
            // DST_IN scales existing pixels by the gradient's alpha; SRC_IN paints gradient
            // colours only where pixels already exist.
            paint.setXfermode(new PorterDuffXfermode(config.alphaShimmer ? PorterDuff.Mode.DST_IN : PorterDuff.Mode.SRC_IN));
        }

        updateShader();
        rebuildAnimator();
        invalidateSelf();
    }

    public void start() {
        // Without a callback, invalidateSelf reaches no view, so starting would animate nothing.
        if (animator != null && !isRunning() && (getCallback() != null)) {
            animator.start();
        }
    }

    public void stop() {
        if (animator != null && isRunning()) {
            animator.cancel();
        }
    }

    public boolean isRunning() {
        return animator != null && animator.isStarted();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        int width = bounds.width();
        int height = bounds.height();

        clipRect.set(0, 0, width, height);

        updateShader();
        startIfAutoStart();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // No shader exists until a config and non-zero bounds have both been seen, so nothing is
        // drawn before then.
        if (config == null || paint.getShader() == null) {
            return;
        }

        // The travel distance grows with tilt so the rotated band fully clears the rect at both
        // ends. For example, tilt 20° (tan ≈ 0.364), width 300 and height 100 give translateHeight
        // ≈ 100 + 109 = 209.
        final float tiltTan = (float) Math.tan(Math.toRadians(config.tilt));
        final float translateHeight = clipRect.height()
                + tiltTan * clipRect.width();
        final float translateWidth = clipRect.width()
                + tiltTan * clipRect.height();

        final float dx;
        final float dy;
        // Fraction from 0 to 1 after the animator's interpolator; with no animator it is 0, which
        // leaves the band at its start position.
        final float offset = animator != null ? animator.getAnimatedFraction() : 0f;
        // Direction 1 sweeps top to bottom, 2 right to left, 3 bottom to top, and any other value
        // left to right.
        switch (config.direction) {
            case 1:
                dx = 0;
                dy = interpolate(-translateHeight, translateHeight, offset);
                break;
            case 2:
                dx = interpolate(translateWidth, -translateWidth, offset);
                dy = 0;
                break;
            case 3:
                dx = 0;
                dy = interpolate(translateHeight, -translateHeight, offset);
                break;
            default:
                dx = interpolate(-translateWidth, translateWidth, offset);
                dy = 0;
                break;
        }

        matrix.reset();
        // The rotation is about the rect's centre, and the translation is applied after it.
        matrix.setRotate(config.tilt,
                clipRect.width() / 2f,
                clipRect.height() / 2f);
        matrix.postTranslate(dx, dy);
        paint.getShader().setLocalMatrix(matrix);
        canvas.drawRect(clipRect, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Do nothing.
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // Do nothing.
    }

    @Override
    public int getOpacity() {
        // Reports translucent when the shimmer works on alpha or clips to children; otherwise it
        // reports opaque.
        return config != null && (config.clipToChildren || config.alphaShimmer)
                ? PixelFormat.TRANSLUCENT
                : PixelFormat.OPAQUE;
    }

    /**
     * Linear blend: min -200, max 200 and amount 0.25 give -100.
     */
    private float interpolate(float min, float max, float amount) {
        return min + (max - min) * amount;
    }

    private void rebuildAnimator() {
        if (config == null) {
            return;
        }

        // Records whether the old animator was running so the new one resumes in the same state.
        boolean started = false;
        if (animator != null) {
            started = animator.isStarted();

            try {
                animator.cancel();
                // Removing the listeners stops the discarded animator from invalidating this
                // drawable.
                animator.removeAllUpdateListeners();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        animator = ValueAnimator.ofFloat(0f, 1f + config.repeatDelay / config.animationDuration);
        animator.setRepeatMode(config.repeatMode);
        animator.setRepeatCount(config.repeatCount);
        // One cycle spans the animation plus the repeat delay; for example, 1000 + 500 gives 1500
        // ms.
        animator.setDuration(config.animationDuration + config.repeatDelay);
        animator.addUpdateListener(updateListener);

        // Preserve the running state of the previous animator.
        if (started) {
            animator.start();
        }
    }

    /**
     * Starts only when autoStart is set, an animator exists and has not started yet, and a
     * callback is attached.
     */
    void startIfAutoStart() {
        // Start the animator automatically, but only if we haven't already started.
        if (animator != null && !animator.isStarted() && config != null && config.autoStart
                && getCallback() != null) {
            animator.start();
        }
    }

    private void updateShader() {
        final Rect bounds = getBounds();
        final int boundsWidth = bounds.width();
        final int boundsHeight = bounds.height();

        // Zero-sized bounds or a missing config leave the previous shader in place.
        if (boundsWidth == 0 || boundsHeight == 0 || config == null) {
            return;
        }

        final int width = config.width(boundsWidth);
        final int height = config.height(boundsHeight);

        final Shader shader;
        switch(config.shape) {
            case 1:
                // The radius is half the diagonal of a square whose side is the larger dimension;
                // for example, 200 by 100 gives about 141.4.
                shader = new RadialGradient(
                        width / 2f,
                        height / 2f,
                        (float) (Math.max(width, height) / Math.sqrt(2)),
                        config.colors,
                        config.positions,
                        Shader.TileMode.CLAMP);
                break;
            default:
                // Vertical directions run the gradient down the y axis from 0 to height; all
                // others run along x from 0 to width.
                boolean vertical = (config.direction == 1
                        || config.direction == 3);
                int endX = vertical ? 0 : width;
                int endY = vertical ? height : 0;
                shader = new LinearGradient(
                        0,
                        0,
                        endX,
                        endY,
                        config.colors,
                        config.positions,
                        Shader.TileMode.CLAMP);
                break;
        }

        paint.setShader(shader);
    }
}
