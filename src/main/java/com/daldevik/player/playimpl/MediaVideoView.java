package com.daldevik.player.playimpl;

/**
 * A video view played by one of the shared media managers, to which it hands itself as the
 * callbacks.
 */
public interface MediaVideoView extends PlayerSurface, MediaCallbacks {

    /**
     * Whether the view can switch sources without a gap.
     */
    boolean isSupported();
}
