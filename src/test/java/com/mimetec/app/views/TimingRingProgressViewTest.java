package com.mimetec.app.views;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimingRingProgressViewTest {

    private int timeouts;

    @Test
    public void reportsTheTimeoutWhenTheTotalTimeHasPassed() {
        TimingRingProgressView ring = new TimingRingProgressView(RuntimeEnvironment.getApplication());
        ring.setTimingProgressListener(() -> timeouts++);
        ring.setTotalTime(5000);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(0, timeouts);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, timeouts);
    }

    @Test
    public void aStoppedTimerNeverReports() {
        TimingRingProgressView ring = new TimingRingProgressView(RuntimeEnvironment.getApplication());
        ring.setTimingProgressListener(() -> timeouts++);
        ring.setTotalTime(5000);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ring.stopTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(0, timeouts);
    }
}
