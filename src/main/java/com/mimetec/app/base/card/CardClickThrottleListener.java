package com.mimetec.app.base.card;

import android.app.Activity;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * 卡片点击事件：页面已关闭或与上次点击相隔不足 500ms 时忽略
 */
public abstract class CardClickThrottleListener {
    private static final long THROTTLE_MILLIS = 500;
    private final WeakReference<Activity> activityRef;
    private long lastClickTime;

    public CardClickThrottleListener(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void onCardClick(CardDataItemForMain model, CardEventPayload payload) {
        Activity activity = activityRef.get();
        long now = SystemClock.elapsedRealtime();
        if (activity == null || activity.isFinishing() || (lastClickTime != 0 && now - lastClickTime < THROTTLE_MILLIS)) {
            return;
        }
        lastClickTime = now;
        onCardEvent(model, payload);
    }

    protected abstract void onCardEvent(CardDataItemForMain model, CardEventPayload payload);
}
