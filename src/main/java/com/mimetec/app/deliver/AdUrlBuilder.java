/*
 * Fills double-underscore macros in ad tracking URLs with device, network, clock, touch position
 * and ad size values, and keeps a list of URLs already reported. replaceMacros and replaceInUrls
 * are static string substitutions, and addClickIdToReportUrls applies replaceInUrls to five report
 * URL arrays of an ad. The reported list belongs to the singleton and is read and changed only
 * through isReported, addReported and clearReported.
 */
package com.mimetec.app.deliver;

import android.text.TextUtils;

import app.deviceinfo.DeviceInfo;

import time.TimeProvider;

import com.mirovex.v1.db.model.BbAdInfo2;
import com.mirovex.v1.db.model.BbAdMonitorInfo;
import com.mimetec.app.global.GlobalAppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import video.yixia.tv.lab.location.CellPhoneInfoHelper;
import com.download.v1.utils.NetworkUtils2;
import com.obdezo.StringUtils2;
import app.util2.AppInfo;

public class AdUrlBuilder {

    /**
     * Created lazily, and holds each non-empty URL at most once.
     */
    private List<String> reportedUrls;

    private AdUrlBuilder() {
    }

    /**
     * Reading InstanceHolder.instance loads the holder, whose initializer already creates the
     * instance, so the locked branch runs only if that field is null.
     */
    public static AdUrlBuilder getInstance() {
        if(InstanceHolder.instance == null) {
            synchronized (AdUrlBuilder.class) {
                if(InstanceHolder.instance == null) {
                    InstanceHolder.instance = new AdUrlBuilder();
                }
            }
        }
        return InstanceHolder.instance;
    }

    /**
     * A null or empty url always gives false, since addReported never stores those.
     */
    public boolean isReported(String url) {
        if(reportedUrls == null) {
            reportedUrls = new ArrayList<>();
        }
        return reportedUrls.contains(url);
    }

    public void clearReported() {
        if(reportedUrls != null) {
            reportedUrls.clear();
        }
    }

    /**
     * Null and empty URLs are ignored, and a URL already present is not added twice.
     */
    public void addReported(String url) {
        if(!TextUtils.isEmpty(url)) {
            if(reportedUrls == null) {
                reportedUrls = new ArrayList<>();
            }
            if(!reportedUrls.contains(url)) {
                reportedUrls.add(url);
            }
        }
    }

    /**
     * Returns url unchanged when it is null or empty; otherwise String.replace swaps every literal
     * occurrence. IMEI, OAID and Android ID each appear raw under one macro and as MD5 under
     * another, for example __OAID1__ raw and __OAID__ hashed.
     */
    public static String replaceMacros(String url, BbAdInfo2 bbAdInfo2) {
        if(!TextUtils.isEmpty(url)){
            url = url.replace("__TS__", String.valueOf(TimeProvider.getTimestamp()))
                    .replace("__TMS__", String.valueOf(TimeProvider.getTimestampMillis()))
                    .replace("__OS__", String.valueOf(0))
                    .replace("__OS1__", "ANDROID")
                    .replace("__IP__", DeviceInfo.getIpAddressString())
                    .replace("__IMEI__", StringUtils2.calcMd5(DeviceInfo.getIMEI(GlobalAppContext.getContext())))
                    .replace("__IMEI1__", DeviceInfo.getIMEI(GlobalAppContext.getContext()))
                    .replace("__OAID__", StringUtils2.calcMd5(DeviceInfo.getOaid()))
                    .replace("__OAID1__", DeviceInfo.getOaid())
                    .replace("__IMEI3M__", StringUtils2.calcMd5(DeviceInfo.getIMEI(GlobalAppContext.getContext())))
                    .replace("__IMEI3__", DeviceInfo.getIMEI(GlobalAppContext.getContext()))
                    .replace("__ANDROIDID1__", DeviceInfo.getAndroidID(GlobalAppContext.getContext()))
                    .replace("__ANDROIDID__", StringUtils2.calcMd5(DeviceInfo.getAndroidID(GlobalAppContext.getContext())));
            // Upper-casing first means __MAC__ hashes input like AA:BB as AABB, without colons,
            // while __MAC1__ hashes it with the colons kept.
            String mac = DeviceInfo.getMacAddress(GlobalAppContext.getContext()).toUpperCase(Locale.ENGLISH);
            // __CKP__ joins the down position as x*y, for example 120*340, and __LBS__ joins
            // latitude, longitude and accuracy with x. The _END_ timestamps are read again at the
            // end of the chain, so they may be later than __TS__ and __TMS__.
            url = url.replace("__MAC__", StringUtils2.calcMd5(mac.replace(":", "")))
                    .replace("__MAC1__", StringUtils2.calcMd5(mac))
                    .replace("__TERM__", StringUtils2.urlEncode(DeviceInfo.getDeviceModel()))
                    .replace("__WIFI__", NetworkUtils2.isWifiConnected(GlobalAppContext.getContext()) ? "1" : "0")
                    .replace("__VERSION__", DeviceInfo.getAppVersionName(GlobalAppContext.getContext()))
                    .replace("__NET__", NetworkUtils2.getNetworkTypeCode(GlobalAppContext.getContext()))
                    .replace("__APP__", StringUtils2.urlEncode("示例应用"))
                    .replace("__APP2__", StringUtils2.urlEncode(AppInfo.getAppName(GlobalAppContext.getContext())))
                    .replace("__CKP__", bbAdInfo2.getDownPosX() + "*" + bbAdInfo2.getDownPosY())
                    .replace("__DOWN_X__", String.valueOf(bbAdInfo2.getDownPosX()))
                    .replace("__DOWN_Y__", String.valueOf(bbAdInfo2.getDownPosY()))
                    .replace("__UP_X__", String.valueOf(bbAdInfo2.getUpPosX()))
                    .replace("__UP_Y__", String.valueOf(bbAdInfo2.getUpPosY()))
                    .replace("__AD_WIDTH__", String.valueOf(bbAdInfo2.getAdWidth()))
                    .replace("__AD_HEIGHT__", String.valueOf(bbAdInfo2.getAdHeight()))
                    .replace("__DUP__", "false")
                    .replace("__LBS__", CellPhoneInfoHelper.getInstance().getLatitude()+"x"+CellPhoneInfoHelper.getInstance().getLongitude()+"x"+CellPhoneInfoHelper.getInstance().getAccuracy())
                    .replace("__TS_END__", String.valueOf(TimeProvider.getTimestamp()))
                    .replace("__TMS_END__", String.valueOf(TimeProvider.getTimestampMillis()));
        }
        return url;
    }

    /**
     * Fills __CLICK_ID__ into the app-open, download start and end, and install start and end
     * report URLs by editing the returned arrays in place. Nothing changes when there are no
     * report URLs or clickId is null or empty.
     */
    public static void addClickIdToReportUrls(BbAdInfo2 bbAdInfo2, String clickId) {
        BbAdMonitorInfo bbAdMonitorInfo = bbAdInfo2.getBbAdApi().getReportUrls();
        if(bbAdMonitorInfo != null && !TextUtils.isEmpty("__CLICK_ID__") && !TextUtils.isEmpty(clickId)) {
            replaceInUrls(bbAdMonitorInfo.getAppopen(), "__CLICK_ID__", clickId);
            replaceInUrls(bbAdMonitorInfo.getDownstart(), "__CLICK_ID__", clickId);
            replaceInUrls(bbAdMonitorInfo.getDownend(), "__CLICK_ID__", clickId);
            replaceInUrls(bbAdMonitorInfo.getInstallstart(), "__CLICK_ID__", clickId);
            replaceInUrls(bbAdMonitorInfo.getInstallend(), "__CLICK_ID__", clickId);
        }
    }

    /**
     * Writes results back into the array. Null or empty elements are skipped, and an empty pattern
     * or replacement, or a null or empty array, leaves everything unchanged. Pattern __CLICK_ID__
     * with 42 turns a?c=__CLICK_ID__ into a?c=42.
     */
    public static void replaceInUrls(String[] urls, String pattern, String replacement) {
        if(!TextUtils.isEmpty(replacement) && !TextUtils.isEmpty(pattern) && urls != null && urls.length > 0) {
            for (int i=0;i<urls.length;i++) {
                if(!TextUtils.isEmpty(urls[i])) {
                    urls[i] = urls[i].replace(pattern, replacement);
                }
            }
        }
    }


    private static class InstanceHolder {
        private static AdUrlBuilder instance = new AdUrlBuilder();
    }
}
