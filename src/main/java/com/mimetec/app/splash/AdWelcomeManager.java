/*
 * Shows an interstitial ad screen when the user comes back into the app. recordEnterType arms a
 * pending entry for types 2, 4, 5 and 7 only. The next onResume of any activity consumes that
 * entry. If the top activity is not a welcome screen and enough time has passed since the saved
 * startup time, it starts AdWelcomeActivity for a result. Ad info found in MainActivity's launch
 * intent, or returned in that activity's result, is handed to handleAdParams. The singleton only
 * receives lifecycle events after register() has added it to ActivityLifecycleDispatcher.
 */
package com.mimetec.app.splash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.mirovex.v1.db.model.BbAdInfo2;
import com.mimetec.app.MainActivity;
import com.mimetec.app.base.ActivityLifecycleDispatcher;
import com.mimetec.app.global.GlobalPrefs;

import app.util2.Logger;
import app.util2.MainThreadHandler;

public class AdWelcomeManager implements ActivityLifecycleDispatcher.ActivityLifecycleCallback {

    private static final String TAG = "AdWelcomeForeground";

    /**
     * The nested holder is loaded on the first getInstance call, so the instance is created lazily
     * and its creation is made thread-safe by JVM class initialisation.
     */
    private static class AdWelcomeManagerHolder {
        static AdWelcomeManager INSTANCE = new AdWelcomeManager();
    }

    public static AdWelcomeManager getInstance() {
        if (AdWelcomeManagerHolder.INSTANCE == null) {
            synchronized (AdWelcomeManager.class) {
                if (AdWelcomeManagerHolder.INSTANCE == null) {
                    AdWelcomeManagerHolder.INSTANCE = new AdWelcomeManager();
                }
            }
        }
        return AdWelcomeManagerHolder.INSTANCE;
    }

    private AdWelcomeManager() {
    }

    private int[] enterIds = null;

    /**
     * -1 means nothing is pending. recordEnterType sets a value and showAdWelcome clears it back
     * to -1.
     */
    private int pendingEnterType = -1;

    /**
     * Any other type is ignored and leaves an earlier pending value in place. Among accepted types
     * the last call wins, e.g. recording 2 then 5 leaves 5 pending.
     */
    public void recordEnterType(int type) {
        // The current activity is only used in the log line and plays no part in the decision.
        final Activity currentActivity = ActivityLifecycleDispatcher.getInstance().getCurrentActivity();
        if (Logger.isEnabled()) {
            Logger.warn(TAG, "checkEnterApp : " + type + " == " + currentActivity);
        }
        switch (type) {
            case 2:
            case 4:
            case 5:
            case 7:
                pendingEnterType = type;
                break;
            default:
        }
    }

    /**
     * 保证onResume执行时对应于所监听的上次onPause中对应的广告是否已经出现过
     */
    private boolean adShown = false;

    /**
     * True from a successful launch of AdWelcomeActivity until the next onPause of any activity.
     */
    public boolean isAdShown() {
        return adShown;
    }


    /**
     * Runs on every resume. It does real work only when an entry type is pending.
     */
    private void showAdWelcome(Activity act) {
        if (Logger.isEnabled()) {
            Logger.warn(TAG, "showAdWelcome : " + pendingEnterType + " : " + act);
        }
        if (pendingEnterType != -1) {

            // The pending type is cleared before any check, so one recorded entry gives at most
            // one attempt, even when the interval test below fails.
            pendingEnterType = -1;
            // The dispatcher's current activity is used instead of the act argument passed in by
            // onResume.
            final Activity topActivity = ActivityLifecycleDispatcher.getInstance().getCurrentActivity();
            if (Logger.isEnabled()) {
                Logger.warn(TAG, "showAdWelcome topActivity : " + topActivity);
            }
            if (topActivity != null) {
                if (topActivity == null || topActivity instanceof BaseWelcomeActivity) {
                    if(Logger.isEnabled()){
                        Logger.warn(TAG, "showAdWelcome :BaseWelcomeActivity " + (topActivity == null));
                    }
                    return;
                }

                //距离上次启动的间隔时间
                long lastStartUpTime = GlobalPrefs.getInstance().getLong("bb_last_startup_time", System.currentTimeMillis());
                if(Logger.isEnabled()){
                    Logger.warn(TAG, "showAdWelcome time gap : " +(System.currentTimeMillis() - lastStartUpTime));
                }
                // The interval is stored in seconds (default 120). If the last startup was 200 s
                // ago, 200000 ms > 120 * 1000 = 120000 ms, so the ad is launched. At 90 s it is
                // not.
                if (System.currentTimeMillis() - lastStartUpTime > GlobalPrefs.getInstance().getInt("bb_startup_ad_display_interval", 120) * 1000) {

                    try {
                        //开启AdWelcomeActivity用于展示广告
                        Intent startUpIntent = new Intent(topActivity, AdWelcomeActivity.class);
                        // The result comes back through onActivityResult with
                        // REQUEST_CODE_AD_WELCOME.
                        topActivity.startActivityForResult(startUpIntent, REQUEST_CODE_AD_WELCOME);
                        topActivity.overridePendingTransition(0, 0); //关闭转场动画
                        // Set only after the launch calls return. If they throw, adShown stays
                        // false.
                        adShown = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Request code that onActivityResult matches to recognise the result of the ad screen.
     */
    public static final int REQUEST_CODE_AD_WELCOME = 100;

    /**
     * Until this is called, none of the lifecycle methods below are invoked, so no ad can be
     * shown.
     */
    public void register() {
        ActivityLifecycleDispatcher.getInstance().addCallback(this);
    }

    public void unregister() {
        ActivityLifecycleDispatcher.getInstance().removeCallback(this);
    }

    @Override
    public void onCreate(final Activity activity, Bundle savedInstanceState) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "onActivityCreated : " + activity);
        }
        Intent intent = activity.getIntent();
        BbAdInfo2 adInfo2 = null;
        if (intent != null) {
            adInfo2 = (BbAdInfo2) intent.getSerializableExtra("paramsBoboAd");
        }
        if (activity != null && activity instanceof MainActivity && adInfo2 != null) {
            final BbAdInfo2 adInfoCopy = adInfo2;
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    handleAdParams(activity, adInfoCopy);
                }
            });
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "onActivityStarted " + activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "onActivityReStarted " + activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        Logger.debug(TAG, "onActivityResumed " + activity);
        // Every resume, of any activity, is a chance to show the pending ad.
        showAdWelcome(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "onActivityPaused " + activity);
        }
        // Any activity's pause resets the flag, so it only reflects the ad launched since the last
        // pause.
        adShown = false;
    }

    @Override
    public void onStop(Activity activity) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "onActivityStopped " + activity);
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "onActivitySaveInstanceState " + activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "onActivityDestroyed " + activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_AD_WELCOME) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                handleAdParams(activity, data == null ? null : (BbAdInfo2) data.getSerializableExtra("paramsBoboAd"));
            }
        }
    }


    @Override
    public Dialog onCreateDialog(Activity activity, int id, Bundle args) {
        return null;
    }


    private void handleAdParams(Activity activity, BbAdInfo2 boboAd) {
    }


}
