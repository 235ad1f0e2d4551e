/*
 * Computes the size a video view should take inside a given area: the caller sets video size,
 * scale mode and rotation, then calls calculateViewScale and reads getWidth and getHeight. The
 * result either fits the video inside the area or enlarges it to cover the area, depending on how
 * close the two aspect ratios are.
 */
package com.daldevik.player.impl;

import app.util2.Logger;

public class VideoScaleCalculator {

    private static final String TAG = "labPlayer";
    /**
     * Modes 3 and 4 always cover; mode 1 covers when the width/height ratios differ by under 0.45,
     * mode 2 under 0.2, and any other mode under 0.1.
     */
    private int scaleMode = 0;

    private boolean rotated;

    private int videoWidth;
    private int videoHeight;

    private int width;
    private int height;

    public VideoScaleCalculator() {

    }

    public void setScaleMode(int mode) {
        this.scaleMode = mode;
    }

    public void setRotated(boolean rotated) {
        this.rotated = rotated;
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void calculateViewScale(int width, int height) {
        // When rotated, the area's sides are swapped first, so the stored result is in the swapped
        // orientation.
        if (rotated) {
            int t = width;
            width = height;
            height = t;
        }
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "setVideoViewScale before calculate>> width = " + width + "; height = " + height);
            Logger.debug(TAG, "setVideoViewScale before calculate>> mVideoHeight = " + videoHeight + "; mVideoWidth = " + videoWidth);
        }
        // If any size is zero or negative, nothing is stored and the previous result, initially 0
        // by 0, stays.
        if (videoHeight > 0 && videoWidth > 0 && width > 0 && height > 0) {
            boolean full = true;

            // modes 3 and 4 always fill
            if (scaleMode != 4 && scaleMode != 3) {
                if (scaleMode == 1) {
                    full = Math.abs(width * 1f / height - videoWidth * 1f / videoHeight) < 0.45f;
                } else if (scaleMode == 2) {
                    full = Math.abs(width * 1f / height - videoWidth * 1f / videoHeight) < 0.2f;
                } else {
                    full = Math.abs(width * 1f / height - videoWidth * 1f / videoHeight) < 0.1f;
                }
            }
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "setVideoViewScale calculate>> " + (width * 1f / height) + "; " + (videoWidth * 1f / videoHeight) + "; full = " + full);
            }

            // Example: area 1000x600 (1.667), video 1920x1080 (1.778), mode 2: the difference
            // 0.111 covers, 1920*600 > 1080*1000, so width = 1920*600/1080 = 1066 and the result
            // is 1066x600.
            if (full) {
                if (videoWidth * height > videoHeight * width) {
                    width = (int) (videoWidth * height * 1f / videoHeight);
                } else {
                    height = (int) (videoHeight * width * 1f / videoWidth);
                }
            } else {
                // Example: area 1080x1920, video 1920x1080, mode 0: the difference 1.215 fits, so
                // height = 1080*1080/1920 = 607 and the result is 1080x607.
                if (videoWidth * height > videoHeight * width) {
                    height = (int) (videoHeight * width * 1f / videoWidth);
                } else {
                    width = (int) (videoWidth * height * 1f / videoHeight);
                }
            }
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "setVideoViewScale after calculate>> width = " + width + "; height = " + height);
            }
            this.width = width;
            this.height = height;

        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
