/*
 * Countdown driven by Handler messages: start records an end time on the elapsed-realtime clock
 * and posts a message. On each message the callback either calls onTick and reposts, or calls
 * onFinish once the end time has passed. Messages run on the main looper when the timer is built
 * on the main thread, and otherwise on a private HandlerThread. start, cancel and the callback
 * share state under the timer's monitor; cancel drops pending messages and sets a flag that the
 * callback checks first.
 */
package video.yixia.tv.lab.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountDownTimer {
    private static final int MSG = 1;

    private long mMillisInFuture;
    private long mCountdownInterval;
    /**
     * Absolute end time on SystemClock.elapsedRealtime, so changes to the wall clock do not move
     * it.
     */
    private long mStopTimeInFuture;
    private boolean isCounting;

    /**
     * Checked at the top of the callback, so a message already being handled after cancel does
     * nothing.
     */
    private boolean mCancelled = false;
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
        if (!isMainThread()) {
            mHandlerThread = new HandlerThread("CountDownTimerThread");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper(), mCallback);
        } else {
            mHandler = new Handler(mCallback);
        }
    }

    public void setCountDownTime(long millisInFuture, long countDownInterval) {
        cancel();
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
        start();
    }

    /**
     * stop
     */
    public final synchronized void cancel() {
        mCancelled = true;
        isCounting = false;
        mHandler.removeMessages(MSG);
    }

    /**
     * start
     * Returns the CountDownTimer object.
     */
    public final synchronized CountDownTimer start() {
        mCancelled = false;
        isCounting = true;
        // A non-positive duration calls onFinish right away on the calling thread, with no tick
        // and no message.
        if (mMillisInFuture <= 0) {
            onFinish();
        } else {
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
            // sendMessage returns false once the handler's looper has quit, as it does after a run
            // finishes on the private thread; a fresh thread and handler are then made.
            if (!mHandler.sendMessage(mHandler.obtainMessage(MSG))) {
                mHandlerThread = new HandlerThread("CountDownTimerThread");
                mHandlerThread.start();
                mHandler = new Handler(mHandlerThread.getLooper(), mCallback);
                mHandler.sendMessage(mHandler.obtainMessage(MSG));
            }
        }
        return this;
    }

    /**
     * Schedules the next tick or finishes the countdown.
     */
    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            synchronized (CountDownTimer.this) {
                if (mCancelled) {
                    return true;
                }

                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    // The private thread is quit before onFinish; a later start() on a timer
                    // built off the main thread finds its looper gone and starts a new thread.
                    if (mHandlerThread != null) mHandlerThread.quit();
                    onFinish();
                    isCounting = false;
                } else if (millisLeft < mCountdownInterval || mCountdownInterval <= 0) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    // The delay subtracts the time spent in onTick: with an interval of 1000 and
                    // an onTick that takes 300 ms, the next message comes 700 ms later.
                    long delay =
                            lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                    while (delay < 0) delay += mCountdownInterval;
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG), delay);
                }
                return false;
            }
        }
    };

    private boolean isMainThread() {
        return Looper.getMainLooper().getThread().equals(Thread.currentThread());
    }

    /**
     * @return whether the countdown is running
     */
    public boolean isWorking() {
        return isCounting;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

}
