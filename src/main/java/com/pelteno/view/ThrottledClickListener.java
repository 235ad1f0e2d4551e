/*
 * Click listener that forwards a click to onDebouncedClick only when the interval (200 ms by
 * default) has passed since the last forwarded click.
 */
package com.pelteno.view;

import android.view.View;

import java.util.Calendar;

/**
 * 用于控制快速点防抖动处理
 *
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

    private static final int DEFAULT_INTERVAL_MS = 200;

    private long lastClickTime = 0;
    private long intervalMillis = DEFAULT_INTERVAL_MS;

    public ThrottledClickListener() {

    }

    public ThrottledClickListener(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }


    public long getIntervalMillis() {
        return intervalMillis;
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        // With interval 200 and last 1000, a click at 1150 is dropped and one at 1250 passes. A
        // clock that went backwards gives a negative gap, which also passes. Only forwarded clicks
        // update lastClickTime.
        if (now - lastClickTime > 0 && now - lastClickTime < intervalMillis)
            return;
        lastClickTime = now;
        onDebouncedClick(v);
    }

    public abstract void onDebouncedClick(View v);
}
