// Stands in for Tencent Sonic's SonicSessionClient (Sonic is not served by Maven Central).
package com.tencent.sonic.sdk;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

public abstract class SonicSessionClient {

    protected WebView mWebView;

    protected WebViewClient mWebViewClient;

    public abstract void loadUrl(String url, Bundle extraData);

    public abstract void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    public abstract void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap<String, String> headers);
}
