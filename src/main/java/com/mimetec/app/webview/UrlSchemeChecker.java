package com.mimetec.app.webview;

import android.text.TextUtils;

/**
 * 判断链接协议是否交给其他应用打开（网页协议由 WebView 自己加载）
 */
public class UrlSchemeChecker {

    public static boolean isSupportedScheme(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        switch (scheme.toLowerCase()) {
            case "http":
            case "https":
            case "file":
            case "javascript":
            case "about":
            case "data":
                return false;
            default:
                return true;
        }
    }
}
