/*
 * Holds the on/off switch for the web page cache and the entry points a WebView host calls around
 * page loading. The enabled flag is static, so setEnabled on any instance changes it for every
 * instance and for WebCacheRuntime, whose logging reads isEnabled. The cache queries give fixed
 * answers: a null file, false and a null response. loadSession loads the stored url straight into
 * the WebView. Instances come only from Builder.
 */
package app.webcache;

import android.content.Context;
import android.support.annotation.NonNull;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.sonic.sdk.SonicCacheInterceptor;
import com.tencent.sonic.sdk.SonicSessionConfig;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Sonic 缓存管理，实例通过 {@link Builder} 创建
 */
public class SonicCacheManager {

    /**
     * Shared header names: If-None-Match for conditional requests and the eTag key.
     */
    public static final String IF_NONE_MATCH = "If-None-Match";
    public static final String ETAG = "eTag";
    /**
     * Public and static, so it can be changed directly as well as through setEnabled; it starts
     * off.
     */
    public static boolean enabled = false;
    private String url;

    /**
     * Private, so Builder.build is the only way to get an instance.
     */
    private SonicCacheManager() {

    }


    public static boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        SonicCacheManager.enabled = enabled;
    }

    public static File getCacheFile(String url) {
        return null;
    }

    private void initSession(@NonNull Context context, @NonNull String id, String url
            , @NonNull SonicSessionConfig.Builder builder) {
    }

    /**
     * Returns false for every url and header map.
     */
    public boolean shouldUseCache(String url, Map<String, List<String>> responseHeaders) {
        return false;
    }

    /**
     * webview$client页面加载完成回调
     */
    public void onPageFinished(WebView view, String url) {
    }

    /**
     * 拦截请求，返回webresponse
     */
    public WebResourceResponse interceptRequest(WebView webView, String url) {
        // A null result, when handed back from WebViewClient.shouldInterceptRequest, lets the
        // WebView load the resource by itself.
        return null;
    }

    public void loadSession(@NonNull WebView webView, WebViewClient webViewClient) {
        webView.loadUrl(url);
    }

    public void stop() {

    }

    /**
     * Chainable setters, each returning this; the defaults are cache supported, enabled, no forced
     * refresh and no session required.
     */
    public static class Builder {
        private Context context;
        private SonicCacheInterceptor cacheInterceptor;
        private String sessionId;
        boolean forceRefresh = false;
        private boolean supportCache = true;
        private Map<String, String> responseHeaders;
        private Map<String, String> requestHeaders;
        private boolean enabledFlag = true;
        private boolean sessionRequired = false;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setForceRefresh(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
            return this;
        }

        public Builder setSupportCache(boolean supportCache) {
            this.supportCache = supportCache;
            return this;
        }

        public Builder setRequestHeaders(Map<String, String> requestHeaders) {
            this.requestHeaders = requestHeaders;
            return this;
        }

        public Builder setResponseHeaders(Map<String, String> responseHeaders) {
            this.responseHeaders = responseHeaders;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabledFlag = enabled;
            return this;
        }

        public Builder setCacheInterceptor(SonicCacheInterceptor interceptor) {
            this.cacheInterceptor = interceptor;
            return this;
        }

        private String cachePath;

        public Builder setCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        private boolean supportLocalServer;

        public Builder setSupportLocalServer(boolean supportLocalServer) {
            this.supportLocalServer = supportLocalServer;
            return this;
        }

        public Builder setSessionRequired(boolean sessionRequired) {
            this.sessionRequired = sessionRequired;
            return this;
        }


        /**
         * Any Throwable from the constructor is swallowed and null is returned, so callers must
         * check the result for null.
         */
        public SonicCacheManager build() {
            SonicCacheManager cacheManager = null;
            try {
                cacheManager = new SonicCacheManager();
            } catch (Throwable t) {

            }
            return cacheManager;
        }
    }
}
