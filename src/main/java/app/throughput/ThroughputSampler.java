/*
 * Derives bytes per second from successive cumulative byte totals, timed with
 * SystemClock.uptimeMillis.
 */
package app.throughput;

import android.os.SystemClock;

public class ThroughputSampler implements Sampler {

    private long lastTimeMillis;
    private long lastBytes;
    private int rate;
    private int minIntervalMillis = 5; //最小的采样间隔

    @Override
    public void reset() {
        // lastBytes is kept, but the cleared time makes the next sample only set a new baseline
        // and return 0.
        this.rate = 0;
        this.lastTimeMillis = 0;
    }

    @Override
    public int sample(long accumulativeByteCount) {
        if (minIntervalMillis <= 0) {
            return 0;
        }

        boolean needUpdate;
        if (lastTimeMillis == 0) { //第一次采样
            needUpdate = true;
        } else {
            long diff = SystemClock.uptimeMillis() - lastTimeMillis;

            // Samples closer together than 5 ms return the previous rate. While the rate is still
            // 0, any positive gap counts.
            if (diff >= minIntervalMillis || (rate == 0 && diff > 0)) { //采样间隔大于最小间距
                // Integer division by milliseconds comes first, then scaling to seconds: 2500
                // bytes in 10 ms gives 250, then 250000.
                rate = (int) ((accumulativeByteCount - lastBytes) / diff) * 1000;
                // Clamps to 0 when the byte total goes down.
                rate = Math.max(0, rate);
                needUpdate = true;
            } else {
                needUpdate = false;
            }
        }

        if (needUpdate) {
            lastBytes = accumulativeByteCount;
            lastTimeMillis = SystemClock.uptimeMillis();
        }

        return rate;
    }
}
