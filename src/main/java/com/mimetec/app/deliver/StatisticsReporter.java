/*
 * Entry point for recording analytics events. The static report methods pass an event id, with or
 * without an attribute map, to EventReporter. Ids containing "cust_event_" are recorded only once,
 * because a GlobalPrefs boolean stored under the id is checked first. reportRaw skips that check
 * and goes to LoggerDeliver instead. The other methods build attribute maps for particular
 * features and pass them on through these methods.
 */
package com.mimetec.app.deliver;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.EventReporter;
import com.mimetec.app.global.GlobalAppContext;
import com.mimetec.app.global.GlobalPrefs;
import app.deviceinfo.AppContext;
import logger.LoggerDeliver;
import startup.StartupReporter;
import com.obdezo.StringUtils2;

public class StatisticsReporter implements DeliverConstants {
    private static final String TAG = "Statistics";

    /**
     * 50 * 1024 = 51,200; this file never reads it.
     */
    public static final int BUFFER_SIZE = 50 * 1024;

    /**
     * A public mutable field that this file never reads.
     */
    public String eventSource;

    /**
     * InstanceHolder builds the instance on its first use, so the locked branch runs only if the
     * field is later set to null.
     */
    public static StatisticsReporter getInstance() {
        if (InstanceHolder.instance == null) {
            synchronized (StatisticsReporter.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new StatisticsReporter();
                }
            }
        }
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static StatisticsReporter instance = new StatisticsReporter();
    }

    private StatisticsReporter() {

    }

    /**
     * 以cust_event_开头的事件只记录一次
     */
    public static void report(String eventId) {
        // The check uses contains, not startsWith, so "x_cust_event_y" is also recorded only once.
        // A null id skips the check.
        if (eventId != null && eventId.contains("cust_event_")) {
            if (GlobalPrefs.getInstance().getBoolean(eventId, false)) {
                return;
            }
            // The flag is written before the event is recorded, so the event counts as sent even
            // if recording it fails.
            GlobalPrefs.getInstance().putBoolean(eventId, true);
        }
        EventReporter.recordEvent(GlobalAppContext.getContext(), eventId);
    }

    /**
     * 统计上抛事件，包括计数和自定义事件
     */
    public static void report(String eventId, Map<String, String> attributes) {
        if (eventId != null && eventId.contains("cust_event_")) {
            if (GlobalPrefs.getInstance().getBoolean(eventId, false)) {
                return;
            }
            GlobalPrefs.getInstance().putBoolean(eventId, true);
        }
        EventReporter.recordEventWithParams(GlobalAppContext.getContext(), eventId, attributes);
        // TextUtils.equals accepts null, so a null eventId does not throw here.
        if (TextUtils.equals(eventId, EventNames.APP_START)) {
            StartupReporter.getInstance().report(eventId, attributes);
        }
    }

    public static void reportRaw(String eventId, Map<String, String> attributes) {
        // No once-only check and no StartupReporter forwarding.
        LoggerDeliver.logEventWithParams(eventId, attributes);
    }

    /**
     * APP发布升级弹框
     */
    public void reportUpgradeDialogShow() {
        EventReporter.recordEvent(GlobalAppContext.getContext(), EventNames.APP_UPGRADE_DIALOG_SHOW);
    }

    public void reportUpgradeDialogClick() {
        EventReporter.recordEvent(GlobalAppContext.getContext(), EventNames.APP_UPGRADE_DIALOG_CLICK);
    }

    /**
     * 记录app crash
     */
    public void reportCrash(String errorMsg) {
        Map<String, String> params = new ArrayMap<>();
        params.put("crashMsg", errorMsg);
        params.put("gameVApp", AppContext.mpDeviceUuid );
        params.put("vName", "1.0.1");
        reportRaw(EventNames.APP_CRASH, params);
    }

    /**
     * 报告Jsonobject
     */
    @SuppressWarnings("unused")
    public void reportJson(Context context, String eventName, String data) {
        try {
            Map<String, String> attr = new HashMap<String, String>();
            // Each value is turned into a string. Under org.json a JSON null is JSONObject.NULL,
            // so {"a":1,"b":null} gives a="1" and b="null". An empty object reports with no
            // attributes, and invalid JSON is only printed.
            JSONObject json = new JSONObject(data);
            Iterator iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                Object v = json.get(key);
                String value = (v == null ? "" : v.toString());
                attr.put(key, value);
            }
            if (attr.isEmpty()) {
                report(eventName);
            } else {
                report(eventName, attr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告
     */
    public static void reportAdShowEmpty(int position, String errorKey) {
        HashMap<String, String> attributes = new HashMap<String, String>();
        attributes.put("position", "" + position);
        // A null or empty errorKey is sent as "".
        String key = TextUtils.isEmpty(errorKey) ? "" : errorKey;
        attributes.put("error", key);
        report(EventNames.AD_CLIENT_SHOW_EMPTY, attributes);
    }

    public static void reportAdRequest(int num, long time) {
        HashMap<String, String> attributes = new HashMap<String, String>();
        attributes.put("timeout", "" + time);
        attributes.put("num", "" + num);
        report(EventNames.AD_CLIENT_REQUEST, attributes);
    }

    public static void reportAdRequestError(int errorType, long time, String errorKey) {
        HashMap<String, String> attributes = new HashMap<String, String>();
        attributes.put("type", "" + errorType);
        attributes.put("timeout", "" + time);
        // Unlike reportAdShowEmpty, this passes errorKey through unchanged, null included.
        String key = errorKey;
        attributes.put("error", key);
        report(EventNames.AD_CLIENT_REQUEST_ERROR, attributes);
    }

    /**
     * 闪屏
     */

    public static void reportSplashStart(int source, int type) {
        // With a null errorInfo the errorInfo key is left out.
        reportSplashStart(source, type, null);
    }

    public static void reportSplashStart(int source, int type, String errorInfo) {
        HashMap<String, String> attr = new HashMap<String, String>();
        attr.put("source", "" + source);
        attr.put("type", "" + type);
        if (!TextUtils.isEmpty(errorInfo)) {
            attr.put("errorInfo", errorInfo);
        }
        StatisticsReporter.report(EventNames.SPLASH_START_SHOW, attr);
    }

    /**
     * 本地推送
     */
    public void reportLocalPushShow(String content, int enable) {
        Map<String, String> attributes = new ArrayMap<String, String>();
        // The time is taken in milliseconds when the method is called.
        attributes.put("time", "" + System.currentTimeMillis());
        attributes.put("text", content);
        attributes.put("enable", String.valueOf(enable));
        StatisticsReporter.report(EventNames.LOCAL_PUSH_SHOW_NOTIFY, attributes);
    }

    public void reportRecGameClick(String gameId, String strategyIds, int position) {
        Map<String, String> attributes = new ArrayMap<>();
        attributes.put("id", gameId);
        // position is stored under the key isOpen, and strategyIds under view_id.
        attributes.put("isOpen", String.valueOf(position));
        attributes.put("view_id", strategyIds);
        report(EventNames.USER_REC_GAME_CLICK, attributes);
    }

    public void reportAmountClick(String configMoney, String accountMoney) {
        Map<String, String> attributes = new ArrayMap<>();
        attributes.put("configMoney", configMoney);
        attributes.put("accountMoney", accountMoney);
        report(EventNames.USER_CENTER_AMOUNT_CLICK, attributes);
    }

    public void reportPrivacyDialog(int type) {
        Map<String, String> attributes = new ArrayMap<>();
        attributes.put("type", String.valueOf(type));
        report(EventNames.USER_PRIVACY_DIALOG, attributes);
    }

    public void reportApkSignatureStatus(int mode, String prefix, String content) {
        Map<String, String> params = new HashMap<>();
        // mode goes under readWrite, prefix under errorCode and content under errorMsg.
        params.put("readWrite", "" + mode);
        params.put("errorCode", prefix);
        params.put("errorMsg", content);
        report(EventNames.APK_SIGNATURE_STATUS, params);
    }

    /**
     * 构造视频下载状态日志
     */
    public void reportVideoDownloadStatus(String videoId, int resultMode, int sourceType, String content, String md5) {
        Map<String, String> params = new HashMap<>();
        // A null or empty videoId is sent as "". The literal keys "mediaType" and "cardType" equal
        // MEDIA_TYPE and CARD_TYPE. md5 is stored under errorCode and content under requestUrl.
        params.put(VIDEO_ID, TextUtils.isEmpty(videoId) ? "" : videoId);
        params.put("mediaType", String.valueOf(resultMode));
        params.put("cardType", String.valueOf(sourceType));
        params.put("errorCode", md5);
        params.put("requestUrl", content);
        report(EventNames.DOWNLOAD_VIDEO_STATUS, params);
    }

    public void reportPackageChanged(String packageName, int flag, String mode) {
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("packageName", packageName);
        attributes.put("action", "" + flag);
        String mapping = "";
        // When StringUtils2.isEmpty reports mode as empty, pcId is sent as ""; otherwise pcId is
        // mode itself.
        if (StringUtils2.isEmpty(mode)) {
            mapping = "";
        } else {
            mapping = mode;
        }
        attributes.put("pcId", mapping);
        report(EventNames.PACKAGE_CHANGED, attributes);
    }

}
