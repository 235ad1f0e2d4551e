// Stand-in for the XinGu SDK's ad request: the SDK can't be had, so every load answers "no fill"
// through the listener's a(AdError), on the main thread.
package com.analytics.sdk.client;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.analytics.sdk.client.banner.BannerAdListener;
import com.analytics.sdk.client.feedlist.AdSize;
import com.analytics.sdk.client.feedlist.FeedListAdListener;
import com.analytics.sdk.client.splash.SplashAdListener;
import com.analytics.sdk.client.video.RewardVideoAdListener2;

public class AdRequest {
    private static final int NO_FILL = 40001;
    private boolean recycled;

    public static void init(Context context, SdkConfiguration configuration) {
    }

    public void loadFeedListAd(final FeedListAdListener listener) {
        noFill(new Runnable() {
            @Override
            public void run() {
                listener.a(new AdError(NO_FILL, "no fill"));
            }
        });
    }

    public void loadBannerAd(final BannerAdListener listener) {
        noFill(new Runnable() {
            @Override
            public void run() {
                listener.a(new AdError(NO_FILL, "no fill"));
            }
        });
    }

    public AdRequest loadSplashAd(final SplashAdListener listener) {
        noFill(new Runnable() {
            @Override
            public void run() {
                listener.a(new AdError(NO_FILL, "no fill"));
            }
        });
        return this;
    }

    public void loadRewardVideoAd(final RewardVideoAdListener2 listener) {
        noFill(new Runnable() {
            @Override
            public void run() {
                listener.a(new AdError(NO_FILL, "no fill"));
            }
        });
    }

    public boolean isRecycled() {
        return recycled;
    }

    public boolean recycle() {
        recycled = true;
        return true;
    }

    private static void noFill(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    public static class Builder {
        public Builder(Activity activity) {
        }

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder appendParameter(String key, int value) {
            return this;
        }

        public Builder setAdSize(AdSize size) {
            return this;
        }

        public Builder setAdRequestCount(int count) {
            return this;
        }

        public Builder setRefresh(int refresh) {
            return this;
        }

        public Builder setAdContainer(ViewGroup container) {
            return this;
        }

        public Builder setSkipContainer(View skipContainer, ViewGroup.LayoutParams params) {
            return this;
        }

        public Builder setTimeoutMs(int timeoutMs) {
            return this;
        }

        public Builder setRewardName(String name) {
            return this;
        }

        public Builder setRewardAmount(int amount) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
