/*
 * Builder that stores a key, a duration, an interval and two delegates, then creates a
 * CountDownTimer subclass that passes each tick and the finish to those delegates, tagged with the
 * key. create cancels and replaces any earlier timer, and start creates one on first use. The
 * setters change only the stored values, so they reach a timer only at the next create.
 */
package video.yixia.tv.lab.utils;

public class CountDownTimerUtils {
    private static final long ONE_SECOND = 1000L;

    private KgCountDownTimer mCountDownTimer;
    private String mKey;
    private long mMillisInFuture = 0;
    private long mCountDownInterval;
    private FinishDelegate mFinishDelegate;
    private TickDelegate mTickDelegate;

    /**
     * Keeps the remaining time from the latest tick so getMillisUntilFinished can report it; it
     * stays 0 until the first tick.
     */
    public static class KgCountDownTimer extends CountDownTimer {

        private long millisUntilFinished;

        private String mKey;
        private FinishDelegate mFinishDelegate;
        private TickDelegate mTickDelegate;

        public KgCountDownTimer(String key, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.mKey = key;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            this.millisUntilFinished = millisUntilFinished;
            if (mTickDelegate != null) {
                mTickDelegate.onTick(mKey, millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            if (mFinishDelegate != null) {
                mFinishDelegate.onFinish(mKey);
            }
        }

        public long getMillisUntilFinished() {
            return millisUntilFinished;
        }

        public void setFinishDelegate(FinishDelegate finishListener) {
            this.mFinishDelegate = finishListener;
        }

        void setTickDelegate(TickDelegate mTickDelegate) {
            this.mTickDelegate = mTickDelegate;
        }
    }

    public CountDownTimerUtils setKey(String key) {
        this.mKey = key;
        return this;
    }

    public CountDownTimerUtils setCountDownInterval(long countDownInterval) {
        this.mCountDownInterval = countDownInterval;
        return this;
    }

    public CountDownTimerUtils setFinishDelegate(FinishDelegate finishDelegate) {
        this.mFinishDelegate = finishDelegate;
        return this;
    }

    public CountDownTimerUtils setMillisInFuture(long millisInFuture) {
        this.mMillisInFuture = millisInFuture;
        return this;
    }

    public CountDownTimerUtils setTickDelegate(TickDelegate tickDelegate) {
        this.mTickDelegate = tickDelegate;
        return this;
    }

    public KgCountDownTimer create() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // A non-positive interval is widened past the whole run: with 5000 ms it becomes 6000. The
        // timer's callback then sees less time left than the interval, skips onTick, and only
        // onFinish fires.
        if (mCountDownInterval <= 0) {
            mCountDownInterval = mMillisInFuture + ONE_SECOND;
        }
        // The timer runs 400 ms longer than requested, so 5000 becomes 5400.
        mCountDownTimer = new KgCountDownTimer(mKey, mMillisInFuture + 400, mCountDownInterval);
        mCountDownTimer.setTickDelegate(mTickDelegate);
        mCountDownTimer.setFinishDelegate(mFinishDelegate);
        return mCountDownTimer;
    }

    /**
     * Acts only once a timer exists; it restarts that timer directly, without the stored values,
     * the 400 ms extension or the interval default.
     */
    public void setCountDownTime(long millisInFuture, long countDownInterval) {
        if (mCountDownTimer != null) {
            mCountDownTimer.setCountDownTime(millisInFuture, countDownInterval);
        }
    }

    public void start() {
        if (mCountDownTimer == null) {
            create();
        }
        mCountDownTimer.start();
    }

    public void cancel() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    public interface FinishDelegate {
        void onFinish(String key);
    }

    public interface TickDelegate {
        void onTick(String key, long millisUntilFinished);
    }

}
