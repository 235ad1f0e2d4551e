/*
 * Requests the ad list for one ad position and hands the listener a merged list. Fresh ads that
 * pass their own availability check come first, followed by ads rebuilt from a cached JSON list.
 * Each request carries a tag built from the position id, and the same tag and requestType must be
 * passed to cancel. setSource and setRequestType only take effect on the next loadAds call. After
 * release the listener is null, so late network callbacks are dropped.
 */
package ad;

import android.text.TextUtils;

import com.mirovex.v1.db.model.BbAdBean;
import com.mirovex.v1.db.model.BbAdInfo2;
import com.mirovex.v1.db.model.BbAdList;
import com.mirovex.v1.db.model.ServerDataResult;
import com.mimetec.app.global.GlobalAppContext;
import com.mimetec.app.global.GlobalPrefs;

import net.jalvovia.ApiConstants;

import app.deviceinfo.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.utils.GsonUtils;

import video.yixia.tv.lab.utils.CollectionUtil;
import app.util2.AppInfo;

public class CommonAdLoader {
    public static final int AD_POS_ID_301 = 301;
    public static final int AD_POS_ID_401 = 401;
    public static final int AD_POS_ID_501 = 501;
    public static final int AD_POS_ID_601 = 601;

    private static final String LOG_TAG = "BbCommonAdPresent";

    /**
     * With posId 401, buildTag yields "task_request_common_ad_401".
     */
    private String taskPrefix = "task_request_common_ad";

    AdLoadListener listener;

    /**
     * Sent with the request and again to NetGo.cancel. If it changes between loadAds and cancel,
     * cancel no longer matches the pending request.
     */
    int requestType = 0;

    String source;

    int adPosId;

    public CommonAdLoader(AdLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Stores posId in adPosId first, because buildTag and loadCachedAds both read that field.
     */
    public void loadAds(final int posId) {
        adPosId = posId;
        // supportApi is 1 only for ids below 200, so 301, 401, 501 and 601 all send 0. source is
        // sent as-is, even when it was never set.
        NetGo.post(ApiConstants.UserApi.COMMON_AD_URL)
                .addParams("supportApi", posId < 200 ? 1 : 0)
                .addParams("ads_pos_id", posId)
                .addParams("sourceInCache", source)
                .addParams("webViewUserAgent", AppInfo.getUserAgent(GlobalAppContext.getContext()))
                .tag(buildTag())
                .requestType(requestType)
                .enqueue(new JavaBeanCallback<ServerDataResult<BbAdList>>(){
                    @Override
                    public void onSuccess(NetResponse<ServerDataResult<BbAdList>> response) {

                        // Every level of the response may be null: the response, its body, the
                        // data, or the list.
                        ServerDataResult<BbAdList> result = response == null ? null : response.getBody();
                        List<BbAdBean> adBeanList = result == null || result.getData() == null ? null : result.getData().getAdList();

                        List<BbAdInfo2> validAdList = null;
                        if (adBeanList != null && !adBeanList.isEmpty()) {
                            validAdList = new ArrayList<>();
                            for (BbAdInfo2 ba : adBeanList) {
                                if (ba != null && ba.checkAvailable()) {
                                    // setVaildCreativeId runs only on entries that pass
                                    // checkAvailable, and runs before they are stored.
                                    ba.setVaildCreativeId();
                                    validAdList.add(ba);
                                }
                            }
                        }

                        String msg = "";
                        // The filtered list is saved as JSON per position only when it is
                        // non-empty. On that path msg stays "".
                        if (!CollectionUtil.empty(validAdList)) {
                            AppPrefs.getInstance().putString("bb_ad_request_show_" + posId, GsonUtils.toJson(validAdList));
                        } else {
                            // For example, a non-null result whose two entries both fail the check
                            // gives the result string plus "，adBeanList size : 2". A missing
                            // result and a missing list give "data = null".
                            msg = adBeanList != null ?
                                    (result != null ? result.toString() : "") + "，adBeanList size : " + adBeanList.size()
                                    : (result != null ? result.toString() : "data = null");
                        }
                        // Fresh ads go first and cached ads are appended. With no fresh ads the
                        // cached list is used alone, which may itself be null.
                        List<BbAdInfo2> cachedAdList = loadCachedAds();
                        if (validAdList == null || validAdList.isEmpty()) {
                            validAdList = cachedAdList;
                        } else {
                            if (cachedAdList != null && !cachedAdList.isEmpty()) {
                                validAdList.addAll(cachedAdList);
                            }
                        }

                        if (listener != null) {
                            listener.onAdsLoaded(validAdList, msg);
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // On a network failure the listener still gets the cached ads (possibly
                        // null) together with the exception.
                        List<BbAdInfo2> cachedAdList = loadCachedAds();
                        if (listener != null) {
                            listener.onAdsFailed(cachedAdList, e);
                        }
                    }
                });
    }

    /**
     * Reads a different store and key from the ones loadAds writes to. Only entries with a
     * non-empty ads_pid are kept, and each one is stamped with the current adPosId.
     */
    private List<BbAdInfo2> loadCachedAds() {
        BbAdList cachedAdBean = GsonUtils.fromJson(GlobalPrefs.getInstance().getString("bobo_game_reward_video_ad", ""), BbAdList.class);
        List<BbAdBean> cachedADList = cachedAdBean == null ? null : cachedAdBean.getAdList();
        List<BbAdInfo2> validCachedADList = null;
        if (cachedADList != null && !cachedADList.isEmpty()) {
            validCachedADList = new ArrayList<>();
            for (BbAdInfo2 ad : cachedADList) {
                if (!TextUtils.isEmpty(ad.getAds_pid())) {
                    ad.setAds_pos_id(adPosId);
                    if (TextUtils.isEmpty(ad.getDesc())) {
                        // Gives entries with an empty description the fixed description
                        // "GlobalAdBean".
                        ad.setDesc("GlobalAdBean");
                    }
                    validCachedADList.add(ad);
                }
            }
        }
        // Returns null, not an empty list, when nothing usable is cached.
        return validCachedADList;
    }

    public void cancel() {
        NetGo.cancel(buildTag(), requestType);
    }

    public void release() {
        // The listener is cleared before cancelling, so a callback racing the cancel finds null
        // and does nothing.
        listener = null;
        cancel();
    }

    private String buildTag() {
        return taskPrefix + "_" + adPosId;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getAdPosId() {
        return adPosId;
    }

    public interface AdLoadListener {
        void onAdsLoaded(List<BbAdInfo2> adLists, String message);
        void onAdsFailed(List<BbAdInfo2> adLists, NetException e);
    }
}
