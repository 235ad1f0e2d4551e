/*
 * Builds analytics events as JSON and posts them through NetGo, saving any post that fails as a
 * StatisticsDeliverModel row so it can be sent again later. Ad and SDK events go from a public
 * send method through buildAdParams or buildSdkParams into an eventId/parameters map. postEvent
 * pairs that map with a "common" block from buildCommonParams and posts it to StatisticsApi.URL,
 * saving a type 8 row on failure. Start and exit events build a "params.event" array themselves
 * and post to UserApi.URL, saving type 3 or type 4 rows. Stored rows are resent by
 * uploadStoredRecord, uploadStoredRecord2 or sendStoredStatistics, which delete a row on success
 * or when its data cannot be parsed, and raise its retry count on failure. Nothing is sent or
 * stored while AppContext.getContext() is null.
 */
package com.mimetec.app.deliver;

import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.lanveto.ad.ThirdSdkAdAssistant;
import com.mirovex.v1.db.model.BbAdInfo2;
import com.mirovex.v1.db.model.StatisticsDeliverModel;
import com.mirovex.v1.db.model.StatisticsDeliverModelAdapter;
import com.mimetec.app.global.GlobalAppContext;
import com.obdezo.StringUtils2;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import time.TimeProvider;
import app.config.ConfigChecks;
import app.deviceinfo.AppContext;
import net.jalvovia.ApiConstants;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.bb.BbNetPublicParams;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import app.util2.Logger;

public class StatisticsDeliver {
    private static final String TAG = "StatisticsDeliver";

    /**
     * Every other method here is static and the class has no instance fields, so an instance
     * carries no state.
     */
    private StatisticsDeliver() {

    }

    /**
     * The holder field is filled when SingletonHolder loads, so the locked null check only creates
     * an instance if INSTANCE has been set back to null.
     */
    public static StatisticsDeliver getInstance() {
        if (SingletonHolder.INSTANCE == null) {
            synchronized (StatisticsDeliver.class) {
                if (SingletonHolder.INSTANCE == null) {
                    SingletonHolder.INSTANCE = new StatisticsDeliver();
                }
            }
        }
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static StatisticsDeliver INSTANCE = new StatisticsDeliver();
    }

    /**
     * A value of -1 means "not supplied". A negative startType is left out of the event, watchType
     * is always sent, and a duration of -1 selects the plain show event id.
     */
    public static void onAdShow(BbAdInfo2 ad) {
        onAdShow(-1, -1, -1, ad);
    }

    public static void onAdShow(int startType, BbAdInfo2 ad) {
        onAdShow(startType, -1, ad);
    }

    public static void onAdShow(int startType, int watchType, BbAdInfo2 ad) {
        onAdShow(startType, watchType, -1, ad);
    }

    /**
     * The view time is stamped first because sendAdClientShowStatistics reads ad.getViewTime()
     * into the event. ad must be non-null, or setViewTime throws before anything is reported.
     */
    public static void onAdShow(int startType, int watchType, long duration, BbAdInfo2 ad) {
        //曝光开始时间
        ad.setViewTime(TimeProvider.getTimestampMillis());
        //曝光API
        ReportUrlDispatcher.reportImpression(ad);
        //客户端曝光数据上报
        sendAdClientShowStatistics(startType, watchType, duration, ad);
    }

    /**
     * Returns a new mutable HashMap because every caller adds more keys to it. A null ad gives an
     * empty map. viewId is added only when non-empty, and abxx only when the ad carries a BbAdApi
     * object.
     */
    private static Map<String, Object> buildAdParams(BbAdInfo2 ad) {
        Map<String, Object> dataMap = new HashMap<>();
        if (ad != null) {
            if (!TextUtils.isEmpty(ad.getView_id())) {
                dataMap.put("viewId", ad.getView_id());
            }
            dataMap.put("appId", ad.getAds_appid());
            dataMap.put("pid", ad.getAds_pid());
            dataMap.put("pidType", ad.getAds_pid_type());
            dataMap.put("master", ad.getAds_master());
            dataMap.put("desc", ad.getDesc());
            dataMap.put("posDesc", ad.getAds_pos_desc());
            dataMap.put("posName", ad.getAds_pos_name());
            dataMap.put("posid", ad.getAds_pos_id());
            dataMap.put("position", ad.getAds_position());
            dataMap.put("ads_access_method", ad.getAds_access_method());
            if (ad.getBbAdApi() != null) {
                dataMap.put("abxx", ad.getBbAdApi().getAbxx());
            }
        }
        return dataMap;
    }

    /**
     * Works like buildAdParams but for SDK ad configs: a null config gives an empty map, and
     * viewId is added only when non-empty. There are no posDesc, posName or abxx keys.
     */
    private static Map<String, Object> buildSdkParams(ThirdSdkAdAssistant.AdSdkConfig config) {
        Map<String, Object> params = new HashMap<>();
        if (config != null) {
            if (!TextUtils.isEmpty(config.getViewId())) {
                params.put("viewId", config.getViewId());
            }
            params.put("appId", config.getAppid());
            params.put("pid", config.getPid());
            params.put("pidType", config.getPidType());
            params.put("master", config.getMaster());
            params.put("posid", config.getPosId());
            params.put("position", config.getPosition());
            params.put("desc", config.getDesc());
            params.put("ads_access_method", config.getAds_access_method());
        }
        return params;
    }

    /**
     * 客户端曝光
     */
    public static void sendAdClientShowStatistics(int startType, int watchType, long duration, BbAdInfo2 ad) {
        // ad must be non-null, since its view time is read on the next line even though
        // buildAdParams tolerates null.
        Map<String, Object> params = buildAdParams(ad);
        params.put("viewTime", ad.getViewTime());
        // Example: startType -1, watchType 2, duration -1 gives parameters with watchType 2 but no
        // startType or duration, and eventId event_ad_client_show. With duration 0 the parameters
        // include duration 0 and the eventId becomes event_ad_client_show_duration.
        if (startType >= 0) {
            params.put("startType", startType);
        }
        params.put("watchType", watchType);
        if (duration >= 0) {
            params.put("duration", duration);
        }

        JSONObject jsonObject = new JSONObject(params);
        if (Logger.isEnabled()) {
            Logger.info(TAG, "sendAdClientShowStatistics parameters = " + jsonObject.toString());
        }
        // The event map holds only eventId and the nested parameters object. postEvent places this
        // map under "params" next to the common block.
        ArrayMap<String, Object> data = new ArrayMap<>();
        data.put("eventId", duration == -1 ? "event_ad_client_show" : "event_ad_client_show_duration");
        data.put("parameters", jsonObject);
        postEvent(data);
    }

    /**
     * 客户端点击
     */
    public static void sendAdClickEventStatistics(BbAdInfo2 ad, int clickType, int clickInfo) {
        //点击API
        if (clickInfo == 901 || clickInfo == 905 || clickInfo == 401) {
            // The click tracking URLs are called only for clickInfo 901, 905 or 401. Every other
            // value produces only the statistics event below.
            ReportUrlDispatcher.reportClick(ad);
        }

        //统计数据
        Map<String, Object> params = buildAdParams(ad);
        // viewTime is whatever onAdShow last stamped on this ad object, so a click is tied to its
        // latest impression.
        params.put("viewTime", ad.getViewTime());
        params.put("clickTime", TimeProvider.getTimestampMillis());
        params.put("clickType", clickType);
        params.put("clickInfo", clickInfo);
        if (clickInfo == 902) {
            //激励视频验证成功上报2，否则上报1
            params.put("rewardVerify", ad.isRewardVerify() ? 2 : 1);
        }
        // pcId is sent only when the ad has a non-empty APK channel.
        if (!TextUtils.isEmpty(ad.getApkChannel())) {
            params.put("pcId", ad.getApkChannel());
        }
        // startType comes from the ad itself and is left out when it is negative.
        if (ad.getStartType() >= 0) {
            params.put("startType", ad.getStartType());
        }

        //Android 8.0以上显示自安装广告结果
        if ((clickInfo == 303 || clickInfo == 318 ||
                clickInfo == 319) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // canRequestPackageInstalls exists only from API level 26, so the SDK_INT check keeps
            // older devices from calling a method they lack.
            params.put("canPackageInstalls", GlobalAppContext.getContext().getPackageManager().canRequestPackageInstalls());
        }
        JSONObject jsonObject = new JSONObject(params);
        if (Logger.isEnabled()) {
            Logger.info(TAG, "sendAdClickEventStatistics parameters = " + jsonObject.toString());
        }
        ArrayMap<String, Object> data = new ArrayMap<>();
        data.put("eventId", "event_ad_client_click");
        data.put("parameters", jsonObject);
        postEvent(data);
    }

    /**
     * 启动日志
     */
    static void sendStartStatistics(final int startType, final long startAt, final Map map) {
        // Package-private. Entries from map are merged after startType and startAt, so they can
        // replace those two values. They cannot replace _uniqueId, _t or eventId, which are
        // written afterwards.
        Map<String, Object> params = new HashMap<>();
        params.put("startType", startType);
        params.put("startAt", startAt);
        if (map != null && map.size() > 0) {
            params.putAll(map);
        }
        // Example: startType 1 and startAt 1000 give the key "1:1000". Its MD5 becomes _uniqueId,
        // so the same type and time always give the same id.
        String key = "" + startType + ":" + startAt;
        String id = StringUtils2.calcMd5(key);
        params.put("_uniqueId", id);
        params.put("_t", TimeProvider.getTimestamp());
        params.put("eventId", "start");

        // A null common block means the app context is missing; the event is then dropped without
        // being sent or stored.
        JSONObject jsonObject = buildCommonParams((Map) null);
        if (jsonObject != null) {
            // The body has the shape {"params":{"event":[event]},"common":{...}}, with the single
            // event at array index 0.
            final JSONObject json = new JSONObject();
            try {
                JSONObject eventObject = new JSONObject(params);
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(0, eventObject);
                JSONObject paramsJson = new JSONObject();
                paramsJson.put("event", jsonArray);
                json.put("params", paramsJson);

                json.put("common", jsonObject);
            } catch (Exception e) {
                // If building fails part way, the partly filled json is still posted below.
                e.printStackTrace();
            }


            NetGo.post(ApiConstants.UserApi.URL)
                    .setParams(json)
                    .requestType(4)
                    .enqueue(new StringCallback() {
                        @Override
                        public void onSuccess(NetResponse<String> netResponse) {

                        }

                        @Override
                        public void onFailure(NetException e) {
                            // The whole request body is stored as a type 3 row, which can be
                            // resent unchanged. If save throws, the error is only printed and the
                            // event is lost.
                            StatisticsDeliverModel model = new StatisticsDeliverModel();
                            model.setData(json.toString());
                            model.setType(3);
                            try {
                                model.save();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });


        }

    }

    /**
     * 上传store到数据库的数据
     *
     * @param model 需要上传的数据
     */
    public static void uploadStoredRecord(final StatisticsDeliverModel model) {
        // Rows with empty data are left in the table untouched. Rows that do not parse, or that
        // have no "params" object, are deleted and never sent.
        if (!TextUtils.isEmpty(model.getData())) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(model.getData());
                if (jsonObject.optJSONObject("params") == null) {
                    StatisticsDeliver.deleteStatisticsById(model.getId());
                    return;
                }
            } catch (Exception e) {
                StatisticsDeliver.deleteStatisticsById(model.getId());
                return;
            }
            // The stored body is posted unchanged to UserApi.URL, the endpoint used for start and
            // exit events.
            NetGo.post(ApiConstants.UserApi.URL)
                    .setParams(jsonObject)
                    .requestType(4)
                    .enqueue(new StringCallback() {
                        @Override
                        public void onSuccess(NetResponse<String> response) {
                            // On success the row is removed, so it is not sent a second time.
                            StatisticsDeliver.deleteStatisticsById(model.getId());
                        }

                        @Override
                        public void onFailure(NetException e) {
                            // On failure the row is kept and its retry count goes up by one (see
                            // deleteUploadedStatistics).
                            StatisticsDeliver.deleteUploadedStatistics(model.getId());
                        }
                    });

        }
    }

    /**
     * Follows the same steps as uploadStoredRecord: it skips empty data, deletes rows that are
     * unparseable or lack "params", posts to UserApi.URL, deletes on success and raises the retry
     * count on failure.
     */
    public static void uploadStoredRecord2(final StatisticsDeliverModel model) {
        if (!TextUtils.isEmpty(model.getData())) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(model.getData());
                if (jsonObject.optJSONObject("params") == null) {
                    StatisticsDeliver.deleteStatisticsById(model.getId());
                    return;
                }
            } catch (Exception e) {
                StatisticsDeliver.deleteStatisticsById(model.getId());
                return;
            }
            NetGo.post(ApiConstants.UserApi.URL)
                    .setParams(jsonObject)
                    .requestType(4)
                    .enqueue(new StringCallback() {
                        @Override
                        public void onSuccess(NetResponse<String> response) {
                            StatisticsDeliver.deleteStatisticsById(model.getId());
                        }

                        @Override
                        public void onFailure(NetException e) {
                            StatisticsDeliver.deleteUploadedStatistics(model.getId());
                        }
                    });

        }
    }

    /**
     * 出口日志，退出统计
     */

    public static void sendExitStatistics(final int exitType, final long exitAt, String tab, String duration) {
        // The exitAt argument is stored under "exitTime", while the "exitAt" key gets the current
        // wall-clock millis at the time of the call.
        Map<String, Object> params = new HashMap<>();
        params.put("exitType", exitType);
        params.put("exitAt", System.currentTimeMillis());
        params.put("exitTime", exitAt);
        // _uniqueId is the MD5 of "exitType:exitAt" built from the arguments, so repeated calls
        // with the same pair share an id.
        String key = "" + exitType + ":" + exitAt;
        String id = StringUtils2.calcMd5(key);
        params.put("_uniqueId", id);
        params.put("_t", TimeProvider.getTimestamp());
        params.put("eventId", "exit");
        // tab and duration are sent only when non-null. duration is passed through as a string.
        if (tab != null) {
            params.put("tab", tab);
        }
        if (duration != null) {
            params.put("duration", duration);
        }
        // As in sendStartStatistics, a null common block means nothing is sent or stored.
        JSONObject json = buildCommonParams((Map) null);
        if (json != null) {
            final JSONObject jsonObject = new JSONObject();
            try {
                JSONObject eventObject = new JSONObject(params);
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(0, eventObject);
                JSONObject paramsJson = new JSONObject();
                paramsJson.put("event", jsonArray);
                jsonObject.put("params", paramsJson);

                jsonObject.put("common", json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Uses the same body shape and UserApi.URL endpoint as the start event.
            NetGo.post(ApiConstants.UserApi.URL)
                    .setParams(jsonObject)
                    .requestType(4)
                    .enqueue(new StringCallback() {
                        @Override
                        public void onSuccess(NetResponse<String> stringNetResponse) {

                        }

                        @Override
                        public void onFailure(NetException e) {
                            // A failed exit post is stored as a type 4 row holding the full
                            // request body.
                            StatisticsDeliverModel model = new StatisticsDeliverModel();
                            model.setData(jsonObject.toString());
                            model.setType(4);
                            try {
                                model.save();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * 请求sdk接口时上报请求
     */
    public static void sendSdkRequestStatistics(ThirdSdkAdAssistant.AdSdkConfig config) {
        // A null config still sends the event, with only sdkAd in the parameters.
        Map<String, Object> params = buildSdkParams(config);
        // sdkAd is always 1 for both SDK request and SDK response events.
        params.put("sdkAd", 1);
        JSONObject jsonObject = new JSONObject(params);
        ArrayMap<String, Object> data = new ArrayMap<>();
        data.put("eventId", "event_ad_sdk_request");
        data.put("parameters", jsonObject);
        postEvent(data);
    }

    /**
     * 请求sdk接口结束后上报请求
     */
    public static void sendSdkResponseStatistics(ThirdSdkAdAssistant.AdSdkConfig config, int code, String errorInfo) {
        // config must be non-null here, because getExpireTimestamp is called on it below.
        Map<String, Object> params = buildSdkParams(config);
        params.put("sdkAd", 1);
        params.put("code", code);
        params.put("errorInfo", errorInfo);
        // gapTime is the current time minus the config's expire timestamp, sent as a string.
        // Example: now 10500 and expire 10000 give "500". If the timestamp lies in the future, the
        // value is negative.
        params.put("gapTime", (System.currentTimeMillis() - config.getExpireTimestamp()) + "");
        JSONObject jsonObject = new JSONObject(params);
        ArrayMap<String, Object> data = new ArrayMap<>();
        data.put("eventId", "event_ad_sdk_response");
        data.put("parameters", jsonObject);
        postEvent(data);
    }

    /**
     * 多上报监控链接失败
     */
    public static void sendMonitorFailStatistics(String errorCode, String statusCode, String errorInfo, String link, int index) {
        // The HashMap grows past its initial capacity as the five entries are added. Every value
        // except index is sent as the caller's string.
        Map<String, Object> params = new HashMap<>(2);
        params.put("errorCode", errorCode);
        params.put("errorInfo", errorInfo);
        params.put("statusCode", statusCode);
        params.put("link", link);
        params.put("index", index);
        JSONObject jsonObject = new JSONObject(params);
        Map<String, Object> data = new HashMap<>();
        data.put("eventId", "event_ad_monitorinfo_fail");
        data.put("parameters", jsonObject);
        postEvent(data);
    }

    /**
     * 上报广告webView的展示时间
     */
    public static void sendWebShowTimeStatistics(BbAdInfo2 ad, long showTime) {
        Map<String, Object> params = buildAdParams(ad);
        // The web view's show time goes into the shared duration key on top of the ad fields.
        params.put("duration", showTime);
        JSONObject jsonObject = new JSONObject(params);
        ArrayMap<String, Object> data = new ArrayMap<>();
        data.put("eventId", "event_ad_web_show_time");
        data.put("parameters", jsonObject);
        postEvent(data);
    }

    /**
     * 发送广告数据库缓存
     */
    public static void sendStoredStatistics(final StatisticsDeliverModel model, final int retry) {
        // Unlike uploadStoredRecord, there is no empty-data or "params" check. Any data that fails
        // to parse into a JSONObject deletes the row.
        if (Logger.isEnabled()) {
            Logger.info(TAG, "sendAdStatisticsFromDB = " + model.getData());
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(model.getData());
        } catch (Exception e) {
            deleteStatisticsById(model.getId());
            return;
        }
        // Posts to StatisticsApi.URL, the same endpoint that postEvent uses for the type 8 rows it
        // stores.
        NetGo.post(ApiConstants.StatisticsApi.URL)
                .setParams(jsonObject)
                .requestType(4)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> netResponse) {
                        deleteStatisticsById(model.getId());
                    }

                    @Override
                    public void onFailure(NetException e) {
                        deleteUploadedStatistics(model.getId());
                    }
                });
    }

    private static void postEvent(Map<String, Object> eventParams) {
        // Without an app context no common block is built, and the event is neither posted nor
        // stored.
        JSONObject common = buildCommonParams((Map) null);
        if (common != null) {
            JSONObject jsonObject = new JSONObject(eventParams);
            final JSONObject post = new JSONObject();
            try {
                // The body is {"params": eventParams, "common": common}. If building fails, the
                // partly filled post is still sent.
                post.put("params", jsonObject);
                post.put("common", common);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NetGo.post(ApiConstants.StatisticsApi.URL)
                    .setParams(post)
                    .requestType(4)
                    .enqueue(new StringCallback() {
                        @Override
                        public void onSuccess(NetResponse<String> netResponse) {
                            // On success the response body is only logged; nothing is stored.
                            if (Logger.isEnabled()) {
                                Logger.info("netResponse", netResponse.getBody());
                            }
                        }

                        @Override
                        public void onFailure(NetException e) {
                            // A failed post is saved as a type 8 row holding the full body, so the
                            // stored JSON can be posted again as-is. Save errors are only printed.
                            StatisticsDeliverModel model = new StatisticsDeliverModel();
                            model.setData(post.toString());
                            model.setType(8);
                            try {
                                model.save();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });

        }

    }

    /**
     * Returns null when there is no app context, and every sender treats null as "do not send".
     * The config flags choose which set of public request params forms the common block.
     */
    private static JSONObject buildCommonParams(@Nullable Map<String, Object> eventParams) {
        if (AppContext.getContext() == null) {
            return null;
        }
        Map<String, Object> params;
        if (ConfigChecks.isKxzhaocha() || ConfigChecks.isFkzyz()) {
            params = BbNetPublicParams.getPublicRequestParamsForPost();
        } else {
            params = BbNetPublicParams.initPublicRequestParamsForStatistic();
        }

        // When a map is given, the public params are copied into it, overwriting keys with the
        // same name, and the caller's map is changed in place. Every call in this class passes
        // null.
        if (eventParams != null) {
            eventParams.putAll(params);
            params = eventParams;
        }

        JSONObject result = new JSONObject(params);
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "result = " + result);
        }
        return result;
    }

    private static void logMap(Map<String, Object> map) {
        // Returns at once for a null or empty map; otherwise each entry is written at debug level.
        if (map == null || map.isEmpty()) {
            return;
        }
        Set<Map.Entry<String, Object>> entrys = map.entrySet();
        for (Map.Entry<String, Object> entry : entrys) {
            Logger.debug(TAG, entry.getKey() + " = " + entry.getValue());
        }
    }

    public static void deleteStatisticsById(int id) {
        // A DBFlow DELETE matched on the primary id. An id with no row deletes nothing.
        SQLite.delete().from(StatisticsDeliverModel.class).where(new SQLOperator[]{StatisticsDeliverModelAdapter.id.eq(id)}).execute();
    }

    /**
     * 重试次数加1
     */
    public static void deleteUploadedStatistics(int id) {
        // Runs an UPDATE that sets retry = retry + 1 on the matching row. The row stays in the
        // table, and any database error is printed and swallowed.
        try {
            SQLite.update(StatisticsDeliverModel.class)
                    .set(StatisticsDeliverModelAdapter.retry.eq(StatisticsDeliverModelAdapter.retry.plus(1)))
                    .where(new SQLOperator[]{StatisticsDeliverModelAdapter.id.eq(id)}).execute();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
