/*
 * Wraps any Player so video can be drawn into a SurfaceTexture: setSurfaceTexture gives the
 * delegate a Surface built on it, and while one is held, setDisplay and setSurface are ignored. On
 * reset and release the delegate acts first, then the texture is freed through the releaser if one
 * is set, or directly.
 */
package com.daldevik.player.impl;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import app.util2.Logger;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class TextureMediaPlayer extends MediaPlayerWrapper implements Player, SurfaceTextureHolder {
    private SurfaceTextureReleaser textureReleaser;
    private SurfaceTexture surfaceTexture;

    TextureMediaPlayer(Player player) {
        super(player);
    }

    void releaseSurfaceTexture() {
        if (Logger.isEnabled()) {
            Logger.debug("labPlayer", "call releaseSurfaceTexture " + (textureReleaser == null) + "; " + (surfaceTexture == null));
        }
        // Clearing the field after freeing makes repeated calls harmless, for example reset
        // followed by release.
        if (surfaceTexture != null) {
            if (textureReleaser != null) {
                textureReleaser.release(surfaceTexture);
            } else {
                surfaceTexture.release();
            }
            surfaceTexture = null;
        }
    }

    @Override
    public void reset() {
        super.reset();
        releaseSurfaceTexture();
    }

    @Override
    public void release() {
        super.release();
        releaseSurfaceTexture();
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // While a texture is held, outside display changes are ignored so the texture-backed
        // Surface stays in place.
        if (surfaceTexture == null) {
            super.setDisplay(sh);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (surfaceTexture == null) {
            super.setSurface(surface);
        }
    }


    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        // Passing the held texture again does nothing; any other value frees the old one first,
        // and null detaches the delegate's surface.
        if (this.surfaceTexture != surfaceTexture) {
            releaseSurfaceTexture();
            this.surfaceTexture = surfaceTexture;
            if (surfaceTexture == null) {
                super.setSurface(null);
            } else {
                super.setSurface(new Surface(surfaceTexture));
            }
        }
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public void setSurfaceTextureReleaser(SurfaceTextureReleaser releaser) {
        this.textureReleaser = releaser;
    }

}
