package com.mimetec.app.base;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 记录当前显示的 Activity，并把 Activity 生命周期转给注册的回调。在 Application 里注册。
 */
public class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

    public interface ActivityLifecycleCallback {
        void onCreate(Activity activity, Bundle savedInstanceState);

        void onStart(Activity activity);

        void onRestart(Activity activity);

        void onResume(Activity activity);

        void onPause(Activity activity);

        void onStop(Activity activity);

        void onSaveInstanceState(Activity activity, Bundle outState);

        void onDestroy(Activity activity);

        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

        Dialog onCreateDialog(Activity activity, int id, Bundle args);
    }

    private static class InstanceHolder {
        static final ActivityLifecycleDispatcher INSTANCE = new ActivityLifecycleDispatcher();
    }

    public static ActivityLifecycleDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private final List<ActivityLifecycleCallback> callbacks = new CopyOnWriteArrayList<>();
    private WeakReference<Activity> currentActivity;

    private ActivityLifecycleDispatcher() {
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void addCallback(ActivityLifecycleCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(ActivityLifecycleCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivityLifecycleCallback callback : callbacks) {
            callback.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (ActivityLifecycleCallback callback : callbacks) {
            callback.onStart(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        for (ActivityLifecycleCallback callback : callbacks) {
            callback.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityLifecycleCallback callback : callbacks) {
            callback.onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityLifecycleCallback callback : callbacks) {
            callback.onStop(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (ActivityLifecycleCallback callback : callbacks) {
            callback.onSaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (getCurrentActivity() == activity) {
            currentActivity = null;
        }
        for (ActivityLifecycleCallback callback : callbacks) {
            callback.onDestroy(activity);
        }
    }
}
