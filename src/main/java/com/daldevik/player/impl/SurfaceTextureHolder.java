/*
 * Lets a player take, return and hand off the release of a SurfaceTexture; TextureMediaPlayer
 * implements it.
 */
package com.daldevik.player.impl;

import android.graphics.SurfaceTexture;

public interface SurfaceTextureHolder {
    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    SurfaceTexture getSurfaceTexture();

    void setSurfaceTextureReleaser(SurfaceTextureReleaser textureReleaser);
}
