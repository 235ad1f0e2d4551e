/*
 * Sends ad tracking requests for ad events, reading URL lists from the BbAdMonitorInfo reached
 * through bbAdInfo2.getBbAdApi().getReportUrls(). Each method reads one list and returns when the
 * info or the list is null or empty. Otherwise it fills the macros in each URL with
 * AdUrlBuilder.replaceMacros and passes the result, with getMonitoring_times, to an inherited
 * sender. Impression, click, deeplink, skip and most video events use deliver(url, times), while
 * download, install, app-open and video-close events use deliverRequest(url, 9, times, -100). When
 * isSingle_report is true, a method sets its list to null after sending, so a repeat call on that
 * monitor object returns early.
 */
package com.mimetec.app.deliver;

import com.mirovex.v1.db.model.BbAdInfo2;
import com.mirovex.v1.db.model.BbAdMonitorInfo;

/**
 * Holds only static methods; the private constructor keeps it from being instantiated.
 */
public class ReportUrlDispatcher extends AdStatisticsDeliver {

    private ReportUrlDispatcher() {
    }

    /**
     * A null bbAdInfo2 or a null ad API gives a null monitor info, and the length check returns
     * before any dereference. For example, two impression URLs with single_report true give two
     * deliver calls and then a null impression list.
     */
    public static void reportImpression(BbAdInfo2 bbAdInfo2) {
        BbAdMonitorInfo bbAdMonitorInfo = bbAdInfo2 != null && bbAdInfo2.getBbAdApi() != null ? bbAdInfo2.getBbAdApi().getReportUrls() : null;
        String[] impression_tracking_urls = bbAdMonitorInfo == null ? null : bbAdMonitorInfo.getImpression_tracking_url();
        if (impression_tracking_urls == null || impression_tracking_urls.length <= 0) {
            return;
        }
        for (String impression_tracking_url : impression_tracking_urls) {
            String buildUrl = AdUrlBuilder.replaceMacros(impression_tracking_url, bbAdInfo2);
            // Each URL is sent separately, and every one carries the same monitoring_times value
            // from the monitor info.
            deliver(buildUrl, bbAdMonitorInfo.getMonitoring_times());
        }
        // single report: drop the urls once they have been sent
        if (bbAdMonitorInfo.isSingle_report()) {
            bbAdMonitorInfo.setImpression_tracking_url(null);
        }
    }

    /**
     * Follows the same flow as reportImpression, applied to the click list. An empty array returns
     * just like a null one, so nothing is sent and nothing is cleared.
     */
    public static void reportClick(BbAdInfo2 bbAdInfo2) {
        BbAdMonitorInfo bbAdMonitorInfo = bbAdInfo2 != null && bbAdInfo2.getBbAdApi() != null ? bbAdInfo2.getBbAdApi().getReportUrls() : null;
        String[] click_tracking_urls = bbAdMonitorInfo == null ? null : bbAdMonitorInfo.getClick_tracking_url();
        if (click_tracking_urls == null || click_tracking_urls.length <= 0) {
            return;
        }
        for (String click_tracking_url : click_tracking_urls) {
            String buildUrl = AdUrlBuilder.replaceMacros(click_tracking_url, bbAdInfo2);
            deliver(buildUrl, bbAdMonitorInfo.getMonitoring_times());
        }
        // Clearing happens only after every URL has been passed to deliver. With single_report
        // false, the list stays, and each later click sends all of it again.
        if (bbAdMonitorInfo.isSingle_report()) {
            bbAdMonitorInfo.setClick_tracking_url(null);
        }
    }

    /**
     * Sends the deeplink list through deliver and, on single report, clears only that list; the
     * other event lists on the same monitor info stay untouched.
     */
    public static void reportDeeplink(BbAdInfo2 bbAdInfo2) {
        BbAdMonitorInfo bbAdMonitorInfo = bbAdInfo2 != null && bbAdInfo2.getBbAdApi() != null ? bbAdInfo2.getBbAdApi().getReportUrls() : null;
        String[] deeplinkUrls = bbAdMonitorInfo == null ? null : bbAdMonitorInfo.getDeeplink();
        if (deeplinkUrls == null || deeplinkUrls.length <= 0) {
            return;
        }
        for (String deeplinkUrl : deeplinkUrls) {
            String buildUrl = AdUrlBuilder.replaceMacros(deeplinkUrl, bbAdInfo2);
            deliver(buildUrl, bbAdMonitorInfo.getMonitoring_times());
        }
        if (bbAdMonitorInfo.isSingle_report()) {
            bbAdMonitorInfo.setDeeplink(null);
        }
    }

    /**
     * Skip URLs follow the deliver path. A monitor info with a null skip list returns at the
     * length check with nothing sent.
     */
    public static void reportSkip(BbAdInfo2 bbAdInfo2) {
        BbAdMonitorInfo bbAdMonitorInfo = bbAdInfo2 != null && bbAdInfo2.getBbAdApi() != null ? bbAdInfo2.getBbAdApi().getReportUrls() : null;
        String[] skip = bbAdMonitorInfo == null ? null : bbAdMonitorInfo.getSkip();
        if (skip == null || skip.length <= 0) {
            return;
        }
        for (String skip1 : skip) {
            String buildUrl = AdUrlBuilder.replaceMacros(skip1, bbAdInfo2);
            deliver(buildUrl, bbAdMonitorInfo.getMonitoring_times());
        }
        if (bbAdMonitorInfo.isSingle_report()) {
            bbAdMonitorInfo.setSkip(null);
        }
    }

    /**
     * Download start uses deliverRequest with the fixed arguments 9 and -100 around
     * monitoring_times instead of deliver. Every method from here through reportVideoClose passes
     * those same two values.
     */
    public static void reportDownloadStart(BbAdInfo2 bbAdInfo2) {
        BbAdMonitorInfo bbAdMonitorInfo = bbAdInfo2 != null && bbAdInfo2.getBbAdApi() != null ? bbAdInfo2.getBbAdApi().getReportUrls() : null;
        String[] downstart = bbAdMonitorInfo == null ? null : bbAdMonitorInfo.getDownstart();
        if (downstart == null || downstart.length <= 0) {
            return;
        }
        for (String downstart1 : downstart) {
            String buildUrl = AdUrlBuilder.replaceMacros(downstart1, bbAdInfo2);
            deliverRequest(buildUrl, 9, bbAdMonitorInfo.getMonitoring_times(), -100);
        }
        if (bbAdMonitorInfo.isSingle_report()) {
            bbAdMonitorInfo.setDownstart(null);
        }
    }

    /**
     * Mirrors download start but reads the downend list. The two lists are separate, so clearing
     * one on single report leaves the other in place.
     */
    public static void reportDownloadEnd(BbAdInfo2 bbAdInfo2) {
        BbAdMonitorInfo bbAdMonitorInfo = bbAdInfo2 != null && bbAdInfo2.getBbAdApi() != null ? bbAdInfo2.getBbAdApi().getReportUrls() : null;
        String[] downend = bbAdMonitorInfo == null ? null : bbAdMonitorInfo.getDownend();
        if (downend == null || downend.length <= 0) {
            return;
        }
        for (String downend1 : downend) {
            String buildUrl = AdUrlBuilder.replaceMacros(downend1, bbAdInfo2);
            deliverRequest(buildUrl, 9, bbAdMonitorInfo.getMonitoring_times(), -100);
        }
        if (bbAdMonitorInfo.isSingle_report()) {
            bbAdMonitorInfo.setDownend(null);
        }
    }

    /**
     * Install start URLs go through deliverRequest with 9 and -100. The installstart list is
     * cleared after sending when single_report is set.
     */
    public static void reportInstallStart(BbAdInfo2 bbAdInfo2) {
        BbAdMonitorInfo bbAdMonitorInfo = bbAdInfo2 != null && bbAdInfo2.getBbAdApi() != null ? bbAdInfo2.getBbAdApi().getReportUrls() : null;
        String[] installstart = bbAdMonitorInfo == null ? null : bbAdMonitorInfo.getInstallstart();
        if (installstart == null || installstart.length <= 0) {
            return;
        }
        for (String installstart1 : installstart) {
            String buildUrl = AdUrlBuilder.replaceMacros(installstart1, bbAdInfo2);
            deliverRequest(buildUrl, 9, bbAdMonitorInfo.getMonitoring_times(),
                -100);
        }
        if (bbAdMonitorInfo.isSingle_report()) {
            bbAdMonitorInfo.setInstallstart(null);
        }
    }

    /**
     * Handles the installend list on its own. Nothing here checks that install start was reported
     * first.
     */
    public static void reportInstallEnd(BbAdInfo2 bbAdInfo2) {
        BbAdMonitorInfo bbAdMonitorInfo = bbAdInfo2 != null && bbAdInfo2.getBbAdApi() != null ? bbAdInfo2.getBbAdApi().getReportUrls() : null;
        String[] installend = bbAdMonitorInfo == null ? null : bbAdMonitorInfo.getInstallend();
        if (installend == null || installend.length <= 0) {
            return;
        }
        for (String installend1 : installend) {
            String buildUrl = AdUrlBuilder.replaceMacros(installend1, bbAdInfo2);
            deliverRequest(buildUrl, 9, bbAdMonitorInfo.getMonitoring_times(),
                -100);
        }
        if (bbAdMonitorInfo.isSingle_report()) {
            bbAdMonitorInfo.setInstallend(null);
        }
    }

    /**
     * Sends the appopenstart list through deliverRequest. With single_report false, each repeated
     * call sends every URL again.
     */
    public static void reportAppOpenStart(BbAdInfo2 bbAdInfo2) {
        BbAdMonitorInfo bbAdMonitorInfo = bbAdInfo2 != null && bbAdInfo2.getBbAdApi() != null ? bbAdInfo2.getBbAdApi().getReportUrls() : null;
        String[] appopenstart = bbAdMonitorInfo == null ? null : bbAdMonitorInfo.getAppopenstart();
        if (appopenstart == null || appopenstart.length <= 0) {
            return;
        }
        for (String appopenstart1 : appopenstart) {
            String buildUrl = AdUrlBuilder.replaceMacros(appopenstart1, bbAdInfo2);
            deliverRequest(buildUrl, 9, bbAdMonitorInfo.getMonitoring_times(),
                -100);
        }
        if (bbAdMonitorInfo.isSingle_report()) {
            bbAdMonitorInfo.setAppopenstart(null);
        }
    }

    /**
     * Uses the appopen list, which is independent of appopenstart; reporting one neither sends nor
     * clears the other.
     */
    public static void reportAppOpen(BbAdInfo2 bbAdInfo2) {
        BbAdMonitorInfo bbAdMonitorInfo = bbAdInfo2 != null && bbAdInfo2.getBbAdApi() != null ? bbAdInfo2.getBbAdApi().getReportUrls() : null;
        String[] appopen = bbAdMonitorInfo == null ? null : bbAdMonitorInfo.getAppopen();
        if (appopen == null || appopen.length <= 0) {
            return;
        }
        for (String appopen1 : appopen) {
            String buildUrl = AdUrlBuilder.replaceMacros(appopen1, bbAdInfo2);
            deliverRequest(buildUrl, 9, bbAdMonitorInfo.getMonitoring_times(),
                -100);
        }
        if (bbAdMonitorInfo.isSingle_report()) {
            bbAdMonitorInfo.setAppopen(null);
        }
    }

    /**
     * A failed open has its own appopenfail list. Nothing here ties it to reportAppOpen, so both
     * can be sent for the same ad.
     */
    public static void reportAppOpenFail(BbAdInfo2 bbAdInfo2) {
        BbAdMonitorInfo bbAdMonitorInfo = bbAdInfo2 != null && bbAdInfo2.getBbAdApi() != null ? bbAdInfo2.getBbAdApi().getReportUrls() : null;
        String[] appopenfail = bbAdMonitorInfo == null ? null : bbAdMonitorInfo.getAppopenfail();
        if (appopenfail == null || appopenfail.length <= 0) {
            return;
        }
        for (String appopenfail1 : appopenfail) {
            String buildUrl = AdUrlBuilder.replaceMacros(appopenfail1, bbAdInfo2);
            deliverRequest(buildUrl, 9, bbAdMonitorInfo.getMonitoring_times(),
                -100);
        }
        if (bbAdMonitorInfo.isSingle_report()) {
            bbAdMonitorInfo.setAppopenfail(null);
        }
    }

    /**
     * Video close is the only video event sent through deliverRequest; the video events below all
     * use deliver.
     */
    public static void reportVideoClose(BbAdInfo2 bbAdInfo2) {
        BbAdMonitorInfo bbAdMonitorInfo = bbAdInfo2 != null && bbAdInfo2.getBbAdApi() != null ? bbAdInfo2.getBbAdApi().getReportUrls() : null;
        String[] videoclose = bbAdMonitorInfo == null ? null : bbAdMonitorInfo.getVideoclose();
        if (videoclose == null || videoclose.length <= 0) {
            return;
        }
        for (String videoclose1 : videoclose) {
            String buildUrl = AdUrlBuilder.replaceMacros(videoclose1, bbAdInfo2);
            deliverRequest(buildUrl, 9, bbAdMonitorInfo.getMonitoring_times(),
                -100);
        }
        if (bbAdMonitorInfo.isSingle_report()) {
            bbAdMonitorInfo.setVideoclose(null);
        }
    }

    /**
     * Video loaded goes back to the plain deliver(url, times) call, with no extra arguments.
     */
    public static void reportVideoLoaded(BbAdInfo2 bbAdInfo2) {
        BbAdMonitorInfo bbAdMonitorInfo = bbAdInfo2 != null && bbAdInfo2.getBbAdApi() != null ? bbAdInfo2.getBbAdApi().getReportUrls() : null;
        String[] videoloaded = bbAdMonitorInfo == null ? null : bbAdMonitorInfo.getVideoloaded();
        if (videoloaded == null || videoloaded.length <= 0) {
            return;
        }
        for (String videoloaded1 : videoloaded) {
            String buildUrl = AdUrlBuilder.replaceMacros(videoloaded1, bbAdInfo2);
            deliver(buildUrl, bbAdMonitorInfo.getMonitoring_times());
        }
        if (bbAdMonitorInfo.isSingle_report()) {
            bbAdMonitorInfo.setVideoloaded(null);
        }
    }

    /**
     * Video start uses its own videostart list. Clearing it on single report does not affect the
     * quarter, middle or end lists that follow.
     */
    public static void reportVideoStart(BbAdInfo2 bbAdInfo2) {
        BbAdMonitorInfo bbAdMonitorInfo = bbAdInfo2 != null && bbAdInfo2.getBbAdApi() != null ? bbAdInfo2.getBbAdApi().getReportUrls() : null;
        String[] videostart = bbAdMonitorInfo == null ? null : bbAdMonitorInfo.getVideostart();
        if (videostart == null || videostart.length <= 0) {
            return;
        }
        for (String videostart1 : videostart) {
            String buildUrl = AdUrlBuilder.replaceMacros(videostart1, bbAdInfo2);
            deliver(buildUrl, bbAdMonitorInfo.getMonitoring_times());
        }
        if (bbAdMonitorInfo.isSingle_report()) {
            bbAdMonitorInfo.setVideostart(null);
        }
    }

    /**
     * Reports the first-quarter progress point from the videoquarter list through deliver.
     */
    public static void reportVideoQuarter(BbAdInfo2 bbAdInfo2) {
        BbAdMonitorInfo bbAdMonitorInfo = bbAdInfo2 != null && bbAdInfo2.getBbAdApi() != null ? bbAdInfo2.getBbAdApi().getReportUrls() : null;
        String[] videoquarter = bbAdMonitorInfo == null ? null : bbAdMonitorInfo.getVideoquarter();
        if (videoquarter == null || videoquarter.length <= 0) {
            return;
        }
        for (String videoquarter1 : videoquarter) {
            String buildUrl = AdUrlBuilder.replaceMacros(videoquarter1, bbAdInfo2);
            deliver(buildUrl, bbAdMonitorInfo.getMonitoring_times());
        }
        if (bbAdMonitorInfo.isSingle_report()) {
            bbAdMonitorInfo.setVideoquarter(null);
        }
    }

    /**
     * Reports the midpoint from the videomiddle list; as at the quarter point, only its own list
     * is cleared on single report.
     */
    public static void reportVideoMiddle(BbAdInfo2 bbAdInfo2) {
        BbAdMonitorInfo bbAdMonitorInfo = bbAdInfo2 != null && bbAdInfo2.getBbAdApi() != null ? bbAdInfo2.getBbAdApi().getReportUrls() : null;
        String[] videomiddle = bbAdMonitorInfo == null ? null : bbAdMonitorInfo.getVideomiddle();
        if (videomiddle == null || videomiddle.length <= 0) {
            return;
        }
        for (String videomiddle1 : videomiddle) {
            String buildUrl = AdUrlBuilder.replaceMacros(videomiddle1, bbAdInfo2);
            deliver(buildUrl, bbAdMonitorInfo.getMonitoring_times());
        }
        if (bbAdMonitorInfo.isSingle_report()) {
            bbAdMonitorInfo.setVideomiddle(null);
        }
    }

    /**
     * Reports the three-quarter point from the videothreequarters list.
     */
    public static void reportVideoThreeQuarters(BbAdInfo2 bbAdInfo2) {
        BbAdMonitorInfo bbAdMonitorInfo = bbAdInfo2 != null && bbAdInfo2.getBbAdApi() != null ? bbAdInfo2.getBbAdApi().getReportUrls() : null;
        String[] videothreequarters = bbAdMonitorInfo == null ? null : bbAdMonitorInfo.getVideothreequarters();
        if (videothreequarters == null || videothreequarters.length <= 0) {
            return;
        }
        for (String videothreequarter : videothreequarters) {
            String buildUrl = AdUrlBuilder.replaceMacros(videothreequarter, bbAdInfo2);
            deliver(buildUrl, bbAdMonitorInfo.getMonitoring_times());
        }
        if (bbAdMonitorInfo.isSingle_report()) {
            bbAdMonitorInfo.setVideothreequarters(null);
        }
    }

    /**
     * Reports video end from the videoend list through deliver, with the same null, empty and
     * single-report rules as the progress points.
     */
    public static void reportVideoEnd(BbAdInfo2 bbAdInfo2) {
        BbAdMonitorInfo bbAdMonitorInfo = bbAdInfo2 != null && bbAdInfo2.getBbAdApi() != null ? bbAdInfo2.getBbAdApi().getReportUrls() : null;
        String[] videoend = bbAdMonitorInfo == null ? null : bbAdMonitorInfo.getVideoend();
        if (videoend == null || videoend.length <= 0) {
            return;
        }
        for (String videoend1 : videoend) {
            String buildUrl = AdUrlBuilder.replaceMacros(videoend1, bbAdInfo2);
            deliver(buildUrl, bbAdMonitorInfo.getMonitoring_times());
        }
        if (bbAdMonitorInfo.isSingle_report()) {
            bbAdMonitorInfo.setVideoend(null);
        }
    }

    /**
     * Pause URLs are sent through deliver. Single report clears only videopause, so a resume after
     * a pause still finds its own list.
     */
    public static void reportVideoPause(BbAdInfo2 bbAdInfo2) {
        BbAdMonitorInfo bbAdMonitorInfo = bbAdInfo2 != null && bbAdInfo2.getBbAdApi() != null ? bbAdInfo2.getBbAdApi().getReportUrls() : null;
        String[] videopause = bbAdMonitorInfo == null ? null : bbAdMonitorInfo.getVideopause();
        if (videopause == null || videopause.length <= 0) {
            return;
        }
        for (String videopause1 : videopause) {
            String buildUrl = AdUrlBuilder.replaceMacros(videopause1, bbAdInfo2);
            deliver(buildUrl, bbAdMonitorInfo.getMonitoring_times());
        }
        if (bbAdMonitorInfo.isSingle_report()) {
            bbAdMonitorInfo.setVideopause(null);
        }
    }

    /**
     * Resume reads the getVideogoon list and clears it through setVideogoon when single_report is
     * set.
     */
    public static void reportVideoResume(BbAdInfo2 bbAdInfo2) {
        BbAdMonitorInfo bbAdMonitorInfo = bbAdInfo2 != null && bbAdInfo2.getBbAdApi() != null ? bbAdInfo2.getBbAdApi().getReportUrls() : null;
        String[] videogoon = bbAdMonitorInfo == null ? null : bbAdMonitorInfo.getVideogoon();
        if (videogoon == null || videogoon.length <= 0) {
            return;
        }
        for (String videogoon1 : videogoon) {
            String buildUrl = AdUrlBuilder.replaceMacros(videogoon1, bbAdInfo2);
            deliver(buildUrl, bbAdMonitorInfo.getMonitoring_times());
        }
        if (bbAdMonitorInfo.isSingle_report()) {
            bbAdMonitorInfo.setVideogoon(null);
        }
    }

    /**
     * fl chooses the list: true reads videomute and false reads videounmute. On single report only
     * the chosen list is cleared, so a mute report leaves the unmute list ready for a later unmute
     * call.
     */
    public static void reportVideoMute(BbAdInfo2 bbAdInfo2, boolean fl) {
        BbAdMonitorInfo bbAdMonitorInfo = bbAdInfo2 != null && bbAdInfo2.getBbAdApi() != null ? bbAdInfo2.getBbAdApi().getReportUrls() : null;
        String[] videos = bbAdMonitorInfo == null ? null : fl ? bbAdMonitorInfo.getVideomute() : bbAdMonitorInfo.getVideounmute();
        if (videos == null || videos.length <= 0) {
            return;
        }
        for (String video1 : videos) {
            String buildUrl = AdUrlBuilder.replaceMacros(video1, bbAdInfo2);
            deliver(buildUrl, bbAdMonitorInfo.getMonitoring_times());
        }
        if (bbAdMonitorInfo.isSingle_report()) {
            if (fl) {
                bbAdMonitorInfo.setVideomute(null);
            } else {
                bbAdMonitorInfo.setVideounmute(null);
            }
        }
    }

    /**
     * Full-screen URLs go through deliver, and the videofull list is dropped after sending when
     * single_report is set.
     */
    public static void reportVideoFull(BbAdInfo2 bbAdInfo2) {
        BbAdMonitorInfo bbAdMonitorInfo = bbAdInfo2 != null && bbAdInfo2.getBbAdApi() != null ? bbAdInfo2.getBbAdApi().getReportUrls() : null;
        String[] videofull = bbAdMonitorInfo == null ? null : bbAdMonitorInfo.getVideofull();
        if (videofull == null || videofull.length <= 0) {
            return;
        }
        for (String videofull1 : videofull) {
            String buildUrl = AdUrlBuilder.replaceMacros(videofull1, bbAdInfo2);
            deliver(buildUrl, bbAdMonitorInfo.getMonitoring_times());
        }
        if (bbAdMonitorInfo.isSingle_report()) {
            bbAdMonitorInfo.setVideofull(null);
        }
    }
}
