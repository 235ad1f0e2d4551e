package com.mimetec.app.webview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mimetec.app.event.JsCallEvent;

import org.cocos2dx.bb.GameFunction;
import org.cocos2dx.bb.GameFunctionCall;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.yixia.bobo.base.web.XWebView;
import tv.yixia.component.third.net.bb.BbNetPublicParams;

/**
 * 承载网页的 XWebView：白名单内的页面加 js 桥（NativeFunction）并带公共参数请求头
 */
public class BaseWebViewFragment extends Fragment {

    private static final String ARG_URL = "url";

    protected XWebView webView;

    private NativeFunction nativeFunction;

    public static BaseWebViewFragment newInstance(String url) {
        BaseWebViewFragment fragment = new BaseWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new XWebView(inflater.getContext());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (nativeFunction != null) {
                    nativeFunction.enabled = XWebView.whiteListFilter != null && XWebView.whiteListFilter.accept(url);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (getActivity() != null) {
                    getActivity().setTitle(title);
                }
            }
        });
        String url = getArguments().getString(ARG_URL);
        if (XWebView.whiteListFilter != null && XWebView.whiteListFilter.accept(url)) {
            nativeFunction = new NativeFunction();
            webView.addNativeFunction(nativeFunction);
        }
        webView.loadPage(getActivity(), url, false, false, BbNetPublicParams.getPublicRequestParamsForPostStringType());
        return webView;
    }

    /**
     * 原生调用网页的 js 方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNativeCallJsEvent(JsCallEvent event) {
        if (webView != null) {
            webView.loadUrl("javascript:" + String.format(GameFunctionCall.Communicate_Template, event.getContent()));
        }
    }

    public boolean goBack() {
        return webView != null && webView.goBackIfPossible();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        webView.destroy();
        webView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 网页调用原生，与游戏走同一入口
     */
    public static class NativeFunction {

        volatile boolean enabled = true;

        @JavascriptInterface
        public String communicate(String params) {
            if (!enabled) {
                return null;
            }
            return GameFunction.communicate(params);
        }
    }
}
