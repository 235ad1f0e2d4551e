package com.mimetec.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import app.util2.AppInfo;

/**
 * 倒计时圆环。setTotalTime 开始计时，圆环随时间走满，走满时回调 TimeoutListener.onTimeout；
 * stopTimer 停止计时，不再回调。setProgressAndTotal 只画外部给的进度，不计时。
 */
public class TimingRingProgressView extends View {

    private static final long TICK_INTERVAL = 50L;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private int progress;
    private int total;
    private CountDownTimer timer;
    private TimeoutListener timeoutListener;

    public interface TimeoutListener {
        void onTimeout();
    }

    public TimingRingProgressView(Context context) {
        this(context, null);
    }

    public TimingRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.parseColor("#66000000"));
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(AppInfo.dpToPx(context, 2));
    }

    public void setTimingProgressListener(TimeoutListener listener) {
        timeoutListener = listener;
    }

    /**
     * Starts the countdown, in milliseconds; a running one is stopped first. A handler-driven
     * timer rather than an animator, so it keeps time when the system turns animations off.
     */
    public void setTotalTime(final int totalTime) {
        stopTimer();
        timer = new CountDownTimer(totalTime, TICK_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                setProgressAndTotal((int) (totalTime - millisUntilFinished), totalTime);
            }

            @Override
            public void onFinish() {
                timer = null;
                setProgressAndTotal(totalTime, totalTime);
                if (timeoutListener != null) {
                    timeoutListener.onTimeout();
                }
            }
        }.start();
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setProgressAndTotal(int progress, int total) {
        this.progress = progress;
        this.total = total;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = ringPaint.getStrokeWidth() / 2f;
        ringRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(ringRect, backgroundPaint);
        if (total > 0) {
            // Starts at twelve o'clock and runs clockwise
            canvas.drawArc(ringRect, -90f, 360f * Math.min(progress, total) / total, false, ringPaint);
        }
    }
}
