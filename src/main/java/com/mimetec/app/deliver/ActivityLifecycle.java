/*
 * Tracks whether the app is in the foreground and keeps the result in static flags that any code
 * can read. It does this by counting started activities, watching memory-trim callbacks and
 * listening for screen broadcasts. When the started count drops to zero, the app is marked as in
 * the background; the next onActivityStarted counts as a return, allows banners and opens a
 * warm-start session. When the UI is hidden (TRIM_MEMORY_UI_HIDDEN) or the screen turns off, it
 * stores exit times, starts LocalMessageService and records an app exit. The constructor registers
 * the screen receiver on GlobalAppContext's context, so that context must exist before an instance
 * is built.
 */
package com.mimetec.app.deliver;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.mimetec.app.global.GlobalAppContext;
import com.mimetec.app.global.GlobalPrefs;
import com.mimetec.app.push.local.LocalMessageService;

import java.util.concurrent.atomic.AtomicInteger;

import app.util2.Logger;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
@Keep
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    private static final String TAG = "ActivityLifecycle";
    /**
     * These flags are static, so all instances and all callers of the static getters and setters
     * share them.
     */
    private static boolean isForeground = false;
    private static boolean isRunInBackGround = false;
    private static boolean isAllowBannerShow = false;

    /**
     * Counts activities that have started but not stopped. For example, A starts (1), B starts
     * (2), A stops (1), B stops (0); that last stop calls leaveApp.
     */
    private AtomicInteger appCount = new AtomicInteger();
    private ScreenReceiver mBroadcastReceiverImpl;

    public ActivityLifecycle() {
        // On a new instance this field is still null, so each instance registers one receiver. If
        // registration throws, the exception is swallowed and no screen events arrive.
        if (mBroadcastReceiverImpl == null) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            try {
                mBroadcastReceiverImpl = new ScreenReceiver();
                GlobalAppContext.getContext().registerReceiver(mBroadcastReceiverImpl, filter);
            } catch (Exception e) {
            }
        }
    }

    public static boolean isIsAllowBannerShow() {
        return isAllowBannerShow;
    }

    public static void setIsAllowBannerShow(boolean isAllowBannerShow) {
        ActivityLifecycle.isAllowBannerShow = isAllowBannerShow;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "onActivityCreated " + activity.getComponentName());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        appCount.incrementAndGet();
        // back2App runs before isForeground is set, and only when a previous drop to zero set the
        // background flag.
        if (isRunInBackGround) {
            back2App(activity);
        }
        isForeground = true;
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "onActivityStarted " + activity.getComponentName());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        isForeground = true;
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "onActivityResumed " + activity.getComponentName());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "onActivityPaused " + activity.getComponentName());
        }
        isForeground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only the stop that brings the count to exactly zero counts as leaving the app.
        if (appCount.decrementAndGet() == 0) {
            leaveApp(activity);
        }
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "onActivityStopped " + activity.getComponentName());
        }
    }

    private void back2App(Activity activity) {
        // Clearing the flag first means only the first activity started after a background period
        // triggers the warm-start session.
        isRunInBackGround = false;
        setIsAllowBannerShow(true);
        // A return from the background is a warm start: it opens a session of enter type 2, which
        // AdWelcomeManager answers with the warm-start ad.
        AppLifeStatistics.getInstance().enterApp(2);

        if (Logger.isEnabled()) {
            Logger.debug(TAG, "应用从后台返回");
        }
    }

    private void leaveApp(Activity activity) {
        isRunInBackGround = true;
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "应用置于后台");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "onActivityDestroyed " + activity.getComponentName());
        }
    }

    public static boolean isForeground() {
        return isForeground;
    }

    /**
     * Lets outside code override the foreground flag; the log text reuses the resume and pause
     * names, although no lifecycle callback is involved.
     */
    public static void setIsForeground(boolean isForeground) {
        ActivityLifecycle.isForeground = isForeground;
        if (Logger.isEnabled()) {
            Logger.debug(TAG, isForeground ? "onActivityResumed" : "onActivityPaused");
        }
    }

    public static boolean isRunInBackGround() {
        return isRunInBackGround;
    }

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_UI_HIDDEN is the level Android sends when all of the app's UI has gone out
        // of view.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            isForeground = false;

            // 退出APP的统计
            AppLifeStatistics.getInstance().exitOnKill();
        }
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "onTrimMemory " + level);
        }
        // Called for every level; the method checks for the UI_HIDDEN level itself.
        onTrimMemoryForStatistics(level);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "onConfigurationChanged ");
        }
    }

    @Override
    public void onLowMemory() {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "onLowMemory ");
        }
    }

    /**
     * The screen-off receiver also calls this with a forced UI_HIDDEN level, so locking the screen
     * does the same bookkeeping as hiding the UI.
     */
    private void onTrimMemoryForStatistics(int level) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            // The current time is stored twice: in milliseconds as a long, and in seconds cast to
            // an int under the second key.
            GlobalPrefs.getInstance().putLong("bb_last_startup_time", System.currentTimeMillis());
            GlobalPrefs.getInstance().putInt("bb_last_exit_time", (int) (System.currentTimeMillis() / 1000L));
            try {
                // 启动本地推送服务
                GlobalAppContext.getContext().startService(new Intent(GlobalAppContext.getContext(), LocalMessageService.class));
            } catch (Exception e) {
            }
            // 退出APP的统计
            AppLifeStatistics.getInstance().exitOnKill();
        }
    }

    /**
     * A non-static inner class, so it can call the owning instance's onTrimMemoryForStatistics.
     */
    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "receive " + action);
            }
            // SCREEN_ON, USER_PRESENT and DATE_CHANGED are logged above but otherwise ignored.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // APP锁屏，记录lifestatistics: background状态上报
                onTrimMemoryForStatistics(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
                // The foreground flag is cleared only after the exit bookkeeping has run.
                ActivityLifecycle.isForeground = false;
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {

            }
        }
    }
}
