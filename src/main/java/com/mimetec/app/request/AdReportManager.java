package com.mimetec.app.request;

import com.mimetec.app.ad.outer.BbAdParamsObj;
import com.mimetec.app.deliver.EventNames;
import com.mimetec.app.deliver.StatisticsReporter;
import com.mimetec.app.global.StatisticCacheUploader;
import com.mirovex.v1.db.model.BbAdInfo2;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告展示、激励结果和出错的上报，走 StatisticsReporter 的事件通道；网络恢复时补传缓存在数据库里的统计。
 */
public class AdReportManager {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public AdReportManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    private static class InstanceHolder {
        static final AdReportManager INSTANCE = new AdReportManager();
    }

    private AdReportManager() {
    }

    public void reportExposure(boolean success, BbAdInfo2 ad) {
        report(success, ad, null);
    }

    public void report(boolean success, BbAdInfo2 ad, BbAdParamsObj adParams) {
        Map<String, String> attributes = buildParams(ad, adParams);
        attributes.put("success", success ? "1" : "0");
        StatisticsReporter.report(EventNames.OCPA_DELIVER, attributes);
    }

    public void reportAdEvent(int event, BbAdInfo2 ad, BbAdParamsObj adParams) {
        Map<String, String> attributes = buildParams(ad, adParams);
        attributes.put("event", String.valueOf(event));
        StatisticsReporter.report(EventNames.OCPA_DELIVER, attributes);
    }

    public void reportAdError(BbAdInfo2 ad, String error) {
        Map<String, String> attributes = buildParams(ad, null);
        attributes.put("error", error);
        StatisticsReporter.report(EventNames.AD_CLIENT_API_ERROR, attributes);
    }

    /**
     * state 为 0 表示网络已连上
     */
    public void onNetworkStateChanged(int state) {
        if (state == 0) {
            StatisticCacheUploader.scheduleUpload();
        }
    }

    private Map<String, String> buildParams(BbAdInfo2 ad, BbAdParamsObj adParams) {
        Map<String, String> attributes = new HashMap<>();
        if (ad != null) {
            attributes.put("viewId", ad.getView_id());
            attributes.put("pid", ad.getAds_pid());
            attributes.put("posid", String.valueOf(ad.getAds_pos_id()));
        }
        if (adParams != null) {
            attributes.put("posId", String.valueOf(adParams.getPosId()));
            attributes.put("showAdType", String.valueOf(adParams.getShowAdType()));
        }
        return attributes;
    }
}
