/*
 * Holds download-wide settings and shared objects: timeouts, an enabled flag, the application
 * context, one lazily built OkHttpClient and cached controllers taken from cn.DownloadManager2.
 * The context is set by init, where the first call wins, or overwritten by refresh. refresh also
 * initialises the database, caches the three controllers and binds the remote service. The
 * controller getters fill their cache on first use, obtaining the manager with AppContext's
 * context rather than the stored one. The object is a singleton reached through getInstance.
 */
package com.download.v1;

import android.app.Activity;
import android.content.Context;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import app.deviceinfo.AppContext;
import app.download.ApkDownloadController;
import app.download.ShortVideoDownloadController;
import app.download.VideoDownloadController;
import download.DownloadDbManager;
import tv.yixia.component.third.net.okhttp.OkHttpExceptionInterceptor;

/**
 * 下载参数、策略配置类（单例）
 *
 */
public class DownloadConfig {

    /**
     * 4 * 1000 gives 4000 ms, the read timeout of the default client.
     */
    public final static int READ_TIMEOUT = 4 * 1000;

    /**
     * 4000 ms, the connect timeout of the default client.
     */
    public final static int CONNECT_TIMEOUT = 4 * 1000;

    public static boolean debugEnabled = false;

    private static boolean enabled = true;

    /**
     * Volatile, so a context stored by one thread is visible to the others.
     */
    private volatile static Context appContext;//应用程序全局Context

    private VideoDownloadController videoDownloadHandler;
    private ShortVideoDownloadController shortVideoDownloadHandler;
    private ApkDownloadController apkDownloadHandler;

    private OkHttpClient okHttpClient;
    private Activity activity = null;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        DownloadConfig.enabled = enabled;
    }

    private DownloadConfig() {
    }

    /**
     * SingletonHolder already creates an instance when it loads, so the null checks normally fail
     * and that instance is returned.
     */
    public static DownloadConfig getInstance() {
        if (SingletonHolder.instance == null) {
            synchronized (DownloadConfig.class) {
                if (SingletonHolder.instance == null) {
                    SingletonHolder.instance = new DownloadConfig();
                }
            }
        }
        return SingletonHolder.instance;
    }

    public void start() {
        cn.DownloadManager2.getInstance(appContext).release(appContext, true);
    }

    public static void init(final Context context) {
        // Once a context is stored, later calls are ignored. Passing null leaves it unset, so a
        // later call can still set it.
        if (appContext == null) {
            appContext = context;
        }
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * 获取统一构建的 用于请求网络的 OkHttpClient 对象。（添加外域拦截器、配置读写超时时间）
     *
     * @return
     */
    public OkHttpClient getOkHttpClient() {
        return getOkHttpClient(false);
    }

    /**
     * 获取OKhttpClient
     *
     * @param shortConnectTimeout 是否需要短超时
     * @return OkHttpClient
     */
    public OkHttpClient getOkHttpClient(boolean shortConnectTimeout) {
        // The client is built once and cached, so the flag only matters on the first call. For
        // example, if getOkHttpClient() comes first with 4000 ms timeouts, a later
        // getOkHttpClient(true) returns that same client, not a 2000 ms one.
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .addInterceptor(new OkHttpExceptionInterceptor());
            if (shortConnectTimeout) {
                //短连接时间
                builder.connectTimeout(2000, TimeUnit.MILLISECONDS);
                builder.readTimeout(2000, TimeUnit.MILLISECONDS);
            } else {
                builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);// 连接超时时间
                builder.readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS);// 读超时
            }
            // NO_PROXY makes connections go direct, ignoring any system proxy setting.
            builder.proxy(Proxy.NO_PROXY);
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        // Setting a non-null activity only stores it. Passing null also calls release(appContext,
        // false) on the manager.
        if (activity == null) {
            cn.DownloadManager2.getInstance(appContext).release(appContext, false);
        }
    }

    public void refresh(final Context context) {
        // Unlike init, this always overwrites the static context.
        this.appContext = context;
        DownloadDbManager.getInstance().init(context);
        videoDownloadHandler = cn.DownloadManager2.getInstance(appContext).videoController;
        shortVideoDownloadHandler = cn.DownloadManager2.getInstance(appContext).shortVideoController;
        apkDownloadHandler = cn.DownloadManager2.getInstance(appContext).apkController;
        // The remote service is bound after the three controllers are cached from the same
        // manager.
        cn.DownloadManager2.getInstance(appContext).bindRemoteService(context);
    }

    public VideoDownloadController getVideoDownloadHandler() {
        if (videoDownloadHandler == null) {
            // Uses AppContext.getContext(), not appContext, when first filling the cache.
            videoDownloadHandler =
                    cn.DownloadManager2.getInstance(AppContext.getContext()).videoController;
        }
        return videoDownloadHandler;
    }

    public ShortVideoDownloadController getShortVideoDownloadHandler() {
        if (shortVideoDownloadHandler == null) {
            shortVideoDownloadHandler =
                    cn.DownloadManager2.getInstance(AppContext.getContext()).shortVideoController;
        }
        return shortVideoDownloadHandler;
    }

    public ApkDownloadController getApkDownloadHandler() {
        if (apkDownloadHandler == null) {
            apkDownloadHandler =
                    cn.DownloadManager2.getInstance(AppContext.getContext()).apkController;
        }
        return apkDownloadHandler;
    }

    /**
     * Its instance is created eagerly when the holder class loads. The field is not final, which
     * is why getInstance still checks it.
     */
    private static class SingletonHolder {
        static DownloadConfig instance = new DownloadConfig();
    }


    /**
     * Alias for getVideoDownloadHandler, with the same lazy caching.
     */
    public VideoDownloadController getVideoController() {
        return getVideoDownloadHandler();
    }

    public ShortVideoDownloadController getShortVideoController() {
        return getShortVideoDownloadHandler();
    }

    public ApkDownloadController getApkController() {
        return getApkDownloadHandler();
    }
}
