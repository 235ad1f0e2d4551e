/*
 * Takes over freeing a SurfaceTexture that TextureMediaPlayer would otherwise release itself.
 */
package com.daldevik.player.impl;

import android.graphics.SurfaceTexture;

public interface SurfaceTextureReleaser {
    void release(SurfaceTexture surfaceTexture);
}
