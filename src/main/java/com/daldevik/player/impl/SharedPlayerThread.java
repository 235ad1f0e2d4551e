/*
 * A process-wide PlayerHandlerThread: getInstance creates it when the static field is null and
 * returns the stored one, and quit does nothing.
 */
package com.daldevik.player.impl;

/**
 * 单例模式，新建新的播放器内核线程
 */
class SharedPlayerThread extends PlayerHandlerThread {

    private static SharedPlayerThread instance;

    private SharedPlayerThread() {
        super();
    }

    public static SharedPlayerThread getInstance() {
        if (instance == null) {
            synchronized (SharedPlayerThread.class) {
                instance = new SharedPlayerThread();
            }
        }
        return instance;
    }

    @Override
    public void quit() {
        // the shared thread is kept alive
    }
}
