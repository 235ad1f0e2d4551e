/*
 * Loads pages for a cache session into a bound WebView and logs each call under the SonicSdk tag.
 * bindWebView must run first, because every load method uses the stored WebView.
 */
package app.webcache;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.sonic.sdk.SonicSessionClient;

import java.util.HashMap;

/**
 * 实现加载资源的方式
 */
class SonicSessionClientImpl extends SonicSessionClient {

    @Override
    public void loadUrl(String url, Bundle extraData) {
        Log.e("SonicSdk", "loadUrl:" + url);
        mWebView.loadUrl(url);
    }

    @Override
    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        Log.e("SonicSdk", "loadDataWithBaseUrl1");
        if (!TextUtils.isEmpty(data) && data.startsWith("file://")) {
            mWebView.loadUrl(data);
        } else {
            mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    @Override
    public void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap<String, String> headers) {
        // The headers are dropped, so this call behaves exactly like loadDataWithBaseUrl.
        loadDataWithBaseUrl(baseUrl, data, mimeType, encoding, historyUrl);
    }


    public void bindWebView(WebView webView, WebViewClient webViewClient) {
        this.mWebView = webView;
        this.mWebViewClient = webViewClient;
    }

    public void reset() {

    }
}
