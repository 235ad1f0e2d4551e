/*
 * Runs a dedicated HandlerThread with a Handler on its looper, so VideoPlayerImpl work posted as
 * messages runs there one message at a time rather than on the caller's thread. Each message must
 * carry the VideoPlayerImpl in obj; its what code selects open, stop, release, start or seek.
 */
package com.daldevik.player.impl;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.daldevik.player.playimpl.Constants;

import app.util2.Logger;

/**
 * 新建播放器内核线程，播放器在该线程中处理播放事件
 */
class PlayerHandlerThread implements Constants {

    private static final String TAG="labPlayer";
    private HandlerThread thread;
    private Handler handler;

    PlayerHandlerThread() {
        thread = new HandlerThread(TAG);
        // The thread has to be started before getLooper, which blocks until the looper exists.
        thread.start();
        handler = new MessageHandler(thread.getLooper());
    }

    public Handler getHandler() {
        return handler;
    }

    public void quit() {
        // quitSafely, from API 18, still runs messages already due; older systems fall back to
        // quit, which drops everything pending.
        if (Build.VERSION.SDK_INT >= 18) {
            thread.quitSafely();
        } else {
            thread.quit();
        }
    }

    private class MessageHandler extends Handler {

        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "AcosMediaHandler what = " + msg.what);
            }
            // Messages with any other obj, null included, are logged and dropped.
            VideoPlayerImpl ref = msg.obj instanceof VideoPlayerImpl ? (VideoPlayerImpl) msg.obj : null;
            if (ref == null) {
                if (Logger.isEnabled()) {
                    Logger.warn(TAG, "AcosMediaHandler ref = null !!!");
                }
                return;
            }
            // arg1 == 1 carries a true flag
            switch (msg.what) {
                case 1:
                    ref.openVideoImpl();
                    break;
                case 2:
                    ref.stopPlaybackImpl(msg.arg1 == 1);
                    break;
                case 3:
                    ref.releaseImpl(msg.arg1 == 1);
                    break;
                case 4:
                    ref.startImpl();
                    break;
                case 5:
                    // arg1 is passed as is, for example arg1 = 5000 gives seekToImpl(5000).
                    ref.seekToImpl(msg.arg1);
                    break;
                default:
                    break;
            }

        }
    }
}
