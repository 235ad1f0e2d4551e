package com.daldevik.player.playimpl;

/**
 * Engine events beyond the MediaPlayer listeners, and the engine's question for a local copy of
 * the playing source.
 */
public interface ExtraCallBack {

    void onEvent(int what, int arg1, int arg2, Object obj);

    /**
     * A local path of the current remote source, or null when there is none.
     */
    String queryLocalPath();

    void onPlayStatusChange(int status);
}
