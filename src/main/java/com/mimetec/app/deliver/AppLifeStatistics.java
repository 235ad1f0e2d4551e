/*
 * Tracks one app session at a time and reports its start, its first-screen finish time and its
 * exit. enterAppWithParams opens a session only while sessionStartTime is zero, and it stamps
 * enterTime and sessionStartTime with the same clock value. reportEnterFinish then consumes
 * enterTime and exitAppWithDetail consumes sessionStartTime, and each sets its own field back to
 * zero after reporting. exitFlag keeps the last exit type so that exitOnKill can skip sending when
 * it is 1.
 */
package com.mimetec.app.deliver;

import android.support.v4.util.ArrayMap;

import com.mimetec.app.push.CWPushView;
import com.mimetec.app.splash.AdWelcomeManager;

import java.util.HashMap;
import java.util.Map;

import app.deviceinfo.PreferenceStore;
import tv.yixia.component.third.net.bb.BbNetPublicParams;

import app.util2.Logger;
import app.util2.MainThreadHandler;

public class AppLifeStatistics implements PlayerControl {
    private static final String TAG = "StatisticsForAppLife";
    private long enterTime;
    private long sessionStartTime;
    private int exitFlag;
    private int enterType = 1;

    private AppLifeStatistics() {
    }

    public static AppLifeStatistics getInstance() {
        if (AppLifeStatistics.InstanceHolder.INSTANCE == null) {
            synchronized (AppLifeStatistics.class) {
                if (AppLifeStatistics.InstanceHolder.INSTANCE == null) {
                    AppLifeStatistics.InstanceHolder.INSTANCE = new AppLifeStatistics();
                }
            }
        }
        return AppLifeStatistics.InstanceHolder.INSTANCE;
    }

    public int getEnterType() {
        return enterType;
    }

    /**
     * A null map is replaced by a new one; otherwise the caller's map gets the newinstall key. The
     * caller's entries are copied after from and enterType, so a caller key with either name
     * overrides them in the app_start event.
     */
    private void startAppSession(int type, Map<String, String> attributes) {
        if (Logger.isEnabled()) {
            Logger.warn(TAG, "appEnter", "enter type = " + type);
        }

        if (attributes == null) {
            attributes = new HashMap<>();
        }

        // All three fields are set before any report is posted, and the delayed task uses the
        // enterType and enterTime values captured when it is posted.
        enterType = type;
        enterTime = System.currentTimeMillis();
        sessionStartTime = enterTime;
        exitFlag = 0;

        // The flag defaults to true, so the first launch that reads it reports newinstall as 1 and
        // writes false asynchronously. Later launches read false and report 0.
        boolean newInstall = PreferenceStore.getInstance().getBoolean("_appStartFlagNewUser", true);
        if (newInstall) {
            PreferenceStore.getInstance().putBooleanAsync("_appStartFlagNewUser", false);
        }
        attributes.put("newinstall", newInstall ? "1" : "0");

        Map<String, String> eventAttributes = new ArrayMap<>();
        eventAttributes.put("from", String.valueOf(type));
        eventAttributes.put("enterType", String.valueOf(type));
        eventAttributes.putAll(attributes);

        // 新装用户先初始化公共统计参数，再延迟上报
        if (newInstall) {
            BbNetPublicParams.initPublicRequestParamsForStatistic();
            Map<String, String> finalAttributes = attributes;
            final int reportEnterType = type;
            final long reportEnterTime = enterTime;
            MainThreadHandler.getInstance().runDelayed(() -> {
                StatisticsReporter.report("app_start", eventAttributes);
                StatisticsDeliver.sendStartStatistics(reportEnterType, reportEnterTime, finalAttributes);
            }, 2000);
        } else {
            StatisticsReporter.report("app_start", eventAttributes);
            StatisticsDeliver.sendStartStatistics(enterType, enterTime, attributes);
        }
        CWPushView.onAppStart();
    }


    public void reportEnterFinish() {
        if (enterTime == 0) {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, "appEnter", "not enter app");
            }
        } else {
            // Example: entering at 10000 ms and finishing at 12500 ms gives spend 2500. A gap over
            // 86400000 ms (24 hours) returns without reporting and leaves enterTime set.
            long timeSpend = System.currentTimeMillis() - enterTime;
            if (timeSpend > 86400000L) {
                return;
            } else {
                if (Logger.isEnabled()) {
                    Logger.debug(TAG, "appEnter", "timeGap = " + timeSpend + "; type = " + enterType);
                }
                Map<String, String> attributes = new ArrayMap<>();
                attributes.put("from", String.valueOf(enterType));
                attributes.put("enterType", String.valueOf(enterType));
                attributes.put("spend", String.valueOf(timeSpend));
                StatisticsReporter.report("app_start_finish", attributes);
                enterTime = 0;
                return;
            }
        }
    }

    public void exitAppWithDetail(int exitType, String exitScene, String hotBannerID) {
        if (sessionStartTime == 0) {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, "appExit", "already exit app type = " + exitType);
            }
        } else {
            // exitFlag is stored before the 24-hour check, so an exit that sends nothing still
            // decides whether exitOnKill sends type 2 later.
            exitFlag = exitType;
            long timeSpend = System.currentTimeMillis() - sessionStartTime;
            if (timeSpend > 86400000L) {
                return;
            } else {
                if (Logger.isEnabled()) {
                    Logger.debug(TAG, "appExit", "timeGap = " + timeSpend + "; type = " + exitType);
                }
                StatisticsDeliver.sendExitStatistics(exitType, timeSpend, exitScene, hotBannerID);
                // Zeroing sessionStartTime blocks a second exit report and lets enterAppWithParams
                // open the next session.
                sessionStartTime = 0;
                CWPushView.onAppExit();
            }
        }
    }

    public void exitApp(int type) {
        exitAppWithDetail(type, (String) null, (String) null);
    }

    public void enterApp(int type) {
        enterAppWithParams(type, (Map) null);
    }

    public void enterAppWithParams(int type, Map<String, String> attributes) {
        // A nonzero sessionStartTime means a session is open, so a repeated enter is only logged
        // and no timestamps change.
        if (sessionStartTime != 0) {
            if (Logger.isEnabled()) {
                Logger.warn(TAG, "appEnter", "already enter app type = " + type);
            }
        } else {
            AdWelcomeManager.getInstance().recordEnterType(type);
            startAppSession(type, attributes);
        }
    }

    public void exitOnKill() {
        // exitFlag is 1 after resetSession or after an exit of type 1. Any other value sends an
        // exit of type 2, which does nothing when no session is open.
        if (exitFlag != 1) {
            exitApp(2);
        }
    }

    public void resetSession() {
        exitFlag = 1;
        enterTime = 0L;
        sessionStartTime = 0L;
        enterType = 1;
    }

    private static class InstanceHolder {
        static AppLifeStatistics INSTANCE = new AppLifeStatistics();
    }
}
