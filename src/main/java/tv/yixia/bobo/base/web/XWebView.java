/*
 * WebView subclass that applies a fixed set of view and web settings at construction, then loads
 * pages through a guarded loadUrl that ignores blank URLs and any call after destroy. loadPage
 * records the URL and sends extra headers only when the static whiteListFilter accepts it. Cookie
 * methods work through the process-wide CookieManager, with a caller-supplied CookieFilter
 * deciding what to write or accept. Layout and scroll events are forwarded to at most one listener
 * each. destroy runs a fixed teardown: release resources, disconnect the network, destroy the
 * platform view, stop the cache engine, then set the destroyed flag.
 */
package tv.yixia.bobo.base.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.webcache.SonicCacheManager;

import com.tencent.sonic.sdk.SonicUtils;

import java.lang.reflect.Field;
import java.util.Map;

public class XWebView extends WebView {
    /**
     * Static, so one filter is shared by every instance; while it is null, loadPage never sends
     * headers.
     */
    public static WhiteListFilter whiteListFilter;
    protected SonicCacheManager webCacheEngine;
    /**
     * native方法注册名称
     */
    private static final String NATIVE_FUNCTION_NAME = "NativeFunction";
    private static final String TAG = "XWebView";
    private String userAgent;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private String currentUrl;
    protected boolean cacheEnabled = false;
    /**
     * Scrolling control
     */
    protected boolean scrollEnabled = false;

    private boolean navigationEnabled = false;

    public XWebView(Context context) {
        this(context, null);
    }

    public XWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private OnLayoutListener onWebLayoutListener;
    private OnScrollListener onScrollListener;

    /**
     * Set only at the very end of destroy, after which loadUrl drops every request.
     */
    private boolean destroyed = false;

    public XWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            // Layer types exist only from API 11 on, so the software-layer workaround is skipped
            // below it; any Throwable here is swallowed so construction always continues.
            boolean canSetLayerType = Build.VERSION.SDK_INT < 11 ? false : true;
            // Disable hardware acceleration if needed
            if ((needsLayerWorkaround()) && (canSetLayerType)) {
                try {
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable t) {
        }
        destroyed = false;
        this.initDrawingCache();
        this.initSettings();
    }

    protected void initDrawingCache() {
        this.setAlwaysDrawnWithCacheEnabled(true);
        this.setAnimationCacheEnabled(true);
        this.setDrawingCacheBackgroundColor(0);
        this.setDrawingCacheEnabled(true);
        this.setWillNotCacheDrawing(false);
        this.setSaveEnabled(true);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        this.setScrollbarFadingEnabled(true);
    }

    /**
     * The whole body sits in one try, so an exception part way through leaves the later settings
     * unapplied and is only printed.
     */
    protected void initSettings() {
        try {
            WebSettings webSettings = this.getSettings();
            // Captured before this method changes anything, so it holds the WebView's own default
            // user agent.
            userAgent = webSettings.getUserAgentString();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                webSettings.setSafeBrowsingEnabled(false);
            }
            webSettings.setAllowContentAccess(true);
            webSettings.setAllowFileAccess(true);
            if (Build.VERSION.SDK_INT >= 16) {
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            }
            webSettings.setAppCacheEnabled(true);
            webSettings.setAppCachePath(getContext().getCacheDir().toString());
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setGeolocationEnabled(false);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setDisplayZoomControls(false);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            /**
             * 启动Javascript支持
             */
            try {
                // Wrapped on its own so a failure enabling JavaScript does not skip the settings
                // after it.
                webSettings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            if (Build.VERSION.SDK_INT >= 19) {
                // 调试开关
                boolean debugSwitch = WebLog.isDebugEnabled();
                if (debugSwitch) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }
            }
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(0);
            }
            // Fixes text at 100 percent so page text keeps its size whatever the system font
            // scale.
            webSettings.setTextZoom(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load(String url) {
        loadUrl(url);
    }

    public String getUserAgentOriginal() {
        // Falls back to reading the settings if initSettings failed before capturing the agent.
        if (userAgent == null) {
            userAgent = getSettings().getUserAgentString();
        }
        return userAgent;
    }

    public String getBoBoUserAgent() {
        return getUserAgentOriginal();
    }

    /**
     * Returns true only when there was history and a back navigation was started.
     */
    public boolean goBackIfPossible() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;

    }

    private UrlHandler urlHandler;

    public abstract static class UrlHandler {
        private final UrlHandler parent;

        public UrlHandler(final UrlHandler parent) {
            this.parent = parent;
        }

        public abstract String processUrl(String url);

        public abstract void onUrlReceived(String url);
    }

    public void setUrlHandler(final UrlHandler urlHandler) {
        this.urlHandler = urlHandler;
    }

    public void setNavigationEnabled(boolean navigationEnabled) {
        this.navigationEnabled = navigationEnabled;
    }

    public String getCurrentLoadUrl() {
        return currentUrl;
    }

    /**
     * currentUrl is recorded before loading, so it changes even when loadUrl then ignores a blank
     * URL or a destroyed view; plain load and loadUrl calls do not update it.
     */
    public void loadPage(final Context context, final String url, final boolean cacheEnabled,
                         @Deprecated final boolean scrollEnabled, final Map<String, String> headers, final Map<String, String> context1) {
        this.currentUrl = url;
        setCacheEnabled(cacheEnabled);
        setScrollEnabled(scrollEnabled);
        // 请求头只带给白名单内的页面
        if (headers != null && whiteListFilter != null && whiteListFilter.accept(url)) {
            loadUrl(url, headers);
        } else {
            loadUrl(url);
        }
    }

    public SonicCacheManager getWebCacheEngine() {
        return this.webCacheEngine;
    }

    public void loadPage(final Context context, final String url, final boolean cacheEnabled,
                         final boolean scrollEnabled, final Map<String, String> headers) {
        loadPage(context, url, cacheEnabled, scrollEnabled, headers, null);
    }

    public interface OnLayoutListener {
        public void onLayout2(boolean changed);
    }

    public void setOnWebLayoutListener(OnLayoutListener onWebLayoutListener) {
        this.onWebLayoutListener = onWebLayoutListener;
    }

    public interface OnScrollListener {
        public void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Returns true only when url is non-null, cookieFilter is non-null and filterCookie accepts
     * the cookie string stored for the URL's origin; otherwise false.
     */
    public boolean checkCookie(String url, CookieFilter cookieFilter) {
        boolean result = false;
        if (url != null) {
            Uri uri = Uri.parse(url);
            // Keeps only scheme and authority, so path, query and fragment are dropped and all
            // pages on one host and port share one cookie lookup.
            String domain = uri.getScheme() + "://" + uri.getAuthority();
            if (!TextUtils.isEmpty(domain)) {
                String cookie = CookieManager.getInstance().getCookie(domain);
                if (cookieFilter != null && cookieFilter.filterCookie(cookie)) {
                    result = true;
                }
            }
        }

        return result;
    }

    public interface CookieFilter {

        boolean syncCookie(String domain, CookieManager cookieManager);

        boolean filterCookie(String cookie);
    }

    /**
     * Returns false only when an exception is thrown, such as a null cookieFilter; the boolean
     * that syncCookie returns is ignored.
     */
    public boolean syncCookies(Context context, String url, CookieFilter cookieFilter) {
        boolean flag = true;
        try {
            // Below API 21 the CookieSyncManager must exist before cookies are used and is synced
            // afterwards; from API 21 on, flush persists them instead.
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(context);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            Uri uri = Uri.parse(url);
            String domain = uri.getScheme() + "://" + uri.getAuthority();
            cookieFilter.syncCookie(domain, cookieManager);
            if (android.os.Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }

        return flag;
    }

    /**
     * Not wrapped in a try, so any exception from the cookie APIs reaches the caller.
     */
    public void clearCookies(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        if (android.os.Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (onWebLayoutListener != null) {
            onWebLayoutListener.onLayout2(changed);
        }

    }


    /**
     * The onResume method
     */
    @Override
    public void onResume() {
        super.onResume();
        // resumeTimers acts on every WebView in the process, and onPause here does not pause them,
        // so timers stay running across pause.
        this.resumeTimers();
    }

    /**
     * The onPause method
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Load url
     *
     * @param url The url
     */
    @Override
    public synchronized void loadUrl(String url) {
        // Ignores null, blank or whitespace-only URLs and any call after destroy; exceptions from
        // the platform load are printed and swallowed.
        if (url != null && !url.trim().isEmpty() && !destroyed) {
            try {
                super.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * destroy
     */
    @Override
    public synchronized void destroy() {
        // releaseResources runs while destroyed is still false so its about:blank load goes
        // through; the flag is set last, after the platform view is destroyed and the cache
        // engine, if any, is stopped.
        this.releaseResources();
        this.setNetworkAvailable(false);
        super.destroy();
        if (webCacheEngine != null) {
            webCacheEngine.stop();
        }
        destroyed = true;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
        super.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        this.webChromeClient = client;
        super.setWebChromeClient(client);
    }

    @android.annotation.SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(final Object object, final String name) {
        // After every registration, the three named interfaces are removed again; failures in the
        // removal are swallowed.
        super.addJavascriptInterface(object, name);
        try {
            this.removeJavascriptInterface("accessibility");
            this.removeJavascriptInterface("accessibilityTraversal");
            this.removeJavascriptInterface("searchBoxJavaBridge_");
        } catch (Throwable e) {
        }
    }

    public void addNativeFunction(Object nativeObject) {
        addJavascriptInterface(nativeObject, NATIVE_FUNCTION_NAME);
    }

    /**
     * Uses reflection to set the static sConfigCallback field to null. Below API 16 it finds the
     * declaring class through the types of mWebViewCore and mBrowserFrame; otherwise it loads
     * BrowserFrame by name. Any reflection failure is ignored, making the method a no-op there.
     */
    private void clearConfigCallback() {
        if (Build.VERSION.SDK_INT < 16) {
            try {
                Field webViewField = WebView.class.getDeclaredField("mWebViewCore");
                Class<?> webViewClass = webViewField.getType();

                Field browserFrameField = webViewClass.getDeclaredField("mBrowserFrame");
                Class<?> browserFrameClass = browserFrameField.getType();

                Field configCallbackField = browserFrameClass
                        .getDeclaredField("sConfigCallback");
                configCallbackField.setAccessible(true);
                configCallbackField.set(null, null);
            } catch (Exception ignored) {
            }
        } else {

            try {
                Class<?> browserFrameClass = Class
                        .forName("android.webkit.BrowserFrame");
                Field configCallbackField = browserFrameClass.getDeclaredField("sConfigCallback");
                if (configCallbackField != null) {
                    configCallbackField.setAccessible(true);
                    configCallbackField.set(null, null);
                }
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Synchronized release resources
     */
    @SuppressWarnings("deprecation")
    private synchronized void releaseResources() {
        // Two separate try blocks, so a failure while hiding or blanking the page still lets
        // history clearing, detaching and cache cleanup run.
        try {
            setVisibility(View.GONE);
            stopLoading();
            getSettings().setJavaScriptEnabled(false);
            loadUrl("about:blank");
        } catch (Throwable t) {
        }
        try {
            clearHistory();
            clearConfigCallback();
            removeAllViews();
            freeMemory();
            destroyDrawingCache();
            final WebSettings settings = getSettings();
            if (settings != null) {
                settings.setBuiltInZoomControls(false);
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public void removeAllViews() {
        // Also detaches this view from its parent ViewGroup, so releaseResources removes the
        // WebView from the layout before destroy.
        ViewParent parent = getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup parentViewGroup = (ViewGroup) parent;
            parentViewGroup.removeView(this);
        }
        super.removeAllViews();
    }

    /**
     * 设置是否响应滚动
     *
     * @param enabled 是否响应滚动
     */
    @Deprecated
    public void setScrollEnabled(final boolean enabled) {
        this.scrollEnabled = enabled;
    }

    private void setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
    }

    /**
     * Check need layer workaround
     *
     * @return boolean state
     */
    public static boolean needsLayerWorkaround() {
        // Example: model GT-I9505 from manufacturer samsung on SDK 18 yields true; the same device
        // on SDK 19, or a manufacturer string that is not exactly samsung, yields false.
        final boolean needsLayerWorkaround = Build.MODEL != null
                && Build.MODEL.contains("GT-I95")
                && Build.MANUFACTURER != null
                && Build.MANUFACTURER.equals("samsung")
                && Build.VERSION.SDK_INT == 18;
        return needsLayerWorkaround;
    }


    public static void clearSonicCache() {
        // Every Throwable is swallowed, so a failure in clearing the session cache is never
        // reported.
        try {
            SonicUtils.removeAllSessionCache();
        } catch (Throwable t) {
        }
    }

    public static void setWhiteListFilter(WhiteListFilter filter) {
        whiteListFilter = filter;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, then the single listener, if set, receives the new and old
        // scroll positions.
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.onScrollListener != null) {
            this.onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
