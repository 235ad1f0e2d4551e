/*
 * Adapts one native ad from the ad SDK to the AbsThridSdkAdBean interface. Most getters read the
 * wrapped NativeAdData directly, but title and description are reordered so that the shorter text
 * becomes the title. bindAdToView binds the ad to a caller's view and turns the SDK's native
 * listener calls into ADEventListener events. onLifeCycle forwards resume and recycle requests.
 */
package ad.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.lanveto.ad.AbsThridSdkAdBean;
import com.lanveto.ad.ThridSdkAdBean;
import com.analytics.sdk.client.AdError;
import com.analytics.sdk.client.NativeAdData;
import com.analytics.sdk.client.NativeAdListener;

import java.util.List;

import app.util2.Logger;

public class XinGuAdBean extends AbsThridSdkAdBean {
    public static final String TAG = "XinGuAdBean";

    NativeAdData nativeAd;
    int adSource;

    public XinGuAdBean(NativeAdData nativeAd, String pid) {
        super(pid);
        this.nativeAd = nativeAd;
    }


    @Override
    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    @Override
    public int getAdSource() {
        return adSource;
    }

    // The shorter of title and description is used as the title
    @Override
    public String getTitle() {
        if (!TextUtils.isEmpty(nativeAd.getTitle())
                && !TextUtils.isEmpty(nativeAd.getDesc())) {
            // Example: title "Sale" (4) and description "Fresh fruit delivered" (21) give the
            // title "Sale"; when the lengths are equal, the original title is kept.
            return (nativeAd.getTitle().length() > nativeAd.getDesc().length()) ? nativeAd.getDesc() : nativeAd.getTitle();
        } else if (TextUtils.isEmpty(nativeAd.getTitle())) {
            return nativeAd.getDesc();
        } else {
            return nativeAd.getTitle();
        }
    }

    // The longer of title and description is used as the description
    @Override
    public String getDesc() {
        if (!TextUtils.isEmpty(nativeAd.getTitle())
                && !TextUtils.isEmpty(nativeAd.getDesc())) {

            // Mirror of getTitle: when the lengths are equal, the original description is kept.
            return (nativeAd.getTitle().length() > nativeAd.getDesc().length()) ? nativeAd.getTitle() : nativeAd.getDesc();
        } else if (TextUtils.isEmpty(nativeAd.getDesc())) {
            return nativeAd.getTitle();
        } else {
            return nativeAd.getDesc();
        }
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getIconUrl();
    }

    @Override
    public List<String> getMultiPicUrls() {
        return nativeAd.getImageList();
    }

    @Override
    public int getAdPatternType() {
        return 1;
    }

    @Override
    public String getImageUrl() {
        return nativeAd.getImageUrl();
    }

    @Override
    public int getJumpType() {
        // 3 when the SDK flags the ad as an app ad, otherwise 1.
        if (nativeAd.isAppAd()) {
            return 3;
        } else {
            return 1;
        }
    }

    @Override
    public void onLifeCycle(int type) {
        // Only types 1 and 5 do anything; every other value is ignored.
        if (type == 1) {
            nativeAd.resume();
        } else if (type == 5) {
            nativeAd.recycle();
        }
    }

    @Override
    public View bindAdToView(Object... objects) {
        // objects must hold, in this order, a Context, the parent View, the click-view list, a
        // second view list and a non-null ADEventListener; a shorter array or a wrong type throws
        // before any binding happens.
        Context context = (Context) objects[0];
        View parent = (View) objects[1];
        List<View> clickViews = (List<View>) objects[2];
        List<View> customClickViews = (List<View>) objects[3];
        final ThridSdkAdBean.ADEventListener listener = (ThridSdkAdBean.ADEventListener) objects[4];
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(1, 1);
        return nativeAd.bindView(parent, null, layoutParams, clickViews, new NativeAdListener() {
            @Override
            public void a(AdError error) {
                if (Logger.isEnabled())
                    Logger.info(TAG, "onADError enter , error = " + error);
                // With code 40001 and message "no fill" this gives "40001no fill", because no
                // separator is added; a null error gives "error: ".
                String errorStr = error == null ? "error: " : error.getErrorCode() + error.getErrorMessage();
                listener.onADError(errorStr);
            }

            @Override
            public void a() {
                if (Logger.isEnabled())
                    Logger.info(TAG, "onADExposed enter : " + XinGuAdBean.this.getTitle());
                // Exposure and click are forwarded without event data, while c only logs.
                listener.onADExposed(null);
            }

            @Override
            public void b() {
                if (Logger.isEnabled())
                    Logger.info(TAG, "onADClicked enter " + XinGuAdBean.this.getTitle());
                listener.onADClicked(null);
            }

            @Override
            public void c() {
                if (Logger.isEnabled())
                    Logger.info(TAG, "onADStatusChanged enter： " + XinGuAdBean.this.getTitle());
            }
        });
    }

    @Override
    public int getSdkAdType() {
        return 401;
    }
}
