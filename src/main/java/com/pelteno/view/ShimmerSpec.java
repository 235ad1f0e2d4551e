package com.pelteno.view;

import android.animation.ValueAnimator;
import android.graphics.Color;

/**
 * The shimmer settings ShimmerDrawable reads. com.facebook.shimmer.Shimmer keeps these fields
 * package-private, so the drawable takes them from this class; the values are the library's
 * defaults: a left-to-right alpha highlight, tilted 20 degrees, repeating every second.
 */
public class ShimmerSpec {
    private static final int BASE_COLOR = Color.argb(0x4c, 0xff, 0xff, 0xff);
    private static final int HIGHLIGHT_COLOR = Color.WHITE;
    private static final float DROPOFF = 0.5f;

    final int[] colors = {BASE_COLOR, HIGHLIGHT_COLOR, HIGHLIGHT_COLOR, BASE_COLOR};
    // The highlight is a thin band in the middle, fading out over the dropoff on both sides.
    final float[] positions = {(1f - DROPOFF) / 2f, (1f - 0.001f) / 2f, (1f + 0.001f) / 2f, (1f + DROPOFF) / 2f};
    int direction = 0;
    int shape = 0;
    int fixedWidth = 0;
    int fixedHeight = 0;
    float widthRatio = 1f;
    float heightRatio = 1f;
    float tilt = 20f;
    boolean clipToChildren = true;
    boolean autoStart = true;
    boolean alphaShimmer = true;
    int repeatCount = ValueAnimator.INFINITE;
    int repeatMode = ValueAnimator.RESTART;
    long animationDuration = 1000L;
    long repeatDelay = 0L;

    int width(int width) {
        return fixedWidth > 0 ? fixedWidth : Math.round(widthRatio * width);
    }

    int height(int height) {
        return fixedHeight > 0 ? fixedHeight : Math.round(heightRatio * height);
    }
}
