/*
 * Mutable holder for one playback request: media Uri, optional headers, a MediaCallbacks
 * reference, and loop and auto-start flags. The accessors do no validation, so each object field
 * stays null and each flag false until set.
 */
package com.daldevik.player.playimpl;

import android.net.Uri;

import java.util.Map;

public class PlayItem {

    private Uri    uri;
    private MediaCallbacks player;
    private boolean     loop;
    /**
     * The setter stores the caller's map by reference, so later changes to that map show up here.
     */
    private Map<String, String> headers;
    private boolean autoStart;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public MediaCallbacks getPlayer() {
        return player;
    }

    public void setPlayer(MediaCallbacks player) {
        this.player = player;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }
}
