package com.mimetec.app.webview;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import video.yixia.tv.lab.utils.IntentUtils;

/**
 * 打开网页：new WebPageBuilder.Builder(context).setUrl(url)...build().open()
 */
public class WebPageBuilder {

    private final Builder builder;

    private WebPageBuilder(Builder builder) {
        this.builder = builder;
    }

    public void open() {
        Intent intent = new Intent(builder.context, BbWebViewActivityV3.class);
        intent.putExtra(BbWebViewActivityV3.EXTRA_URL, builder.url);
        intent.putExtra(BbWebViewActivityV3.EXTRA_SHOW_TITLE, builder.showTitle);
        intent.putExtra(BbWebViewActivityV3.EXTRA_MODE, builder.mode);
        intent.putExtra(BbWebViewActivityV3.EXTRA_FLAG, builder.flag);
        if (builder.adInfo != null) {
            // 广告落地页带上广告信息（BbAdInfo2 的实现都可序列化）
            intent.putExtra(BbWebViewActivityV3.EXTRA_AD_INFO, (Serializable) builder.adInfo);
        }
        IntentUtils.safeStartActivity(builder.context, intent);
    }

    public static class Builder {
        private final Context context;
        private String url;
        private boolean showTitle = true;
        private int mode;
        private boolean flag;
        private Object adInfo;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        public Builder setAdInfo(Object adInfo) {
            this.adInfo = adInfo;
            return this;
        }

        public WebPageBuilder build() {
            return new WebPageBuilder(this);
        }
    }
}
