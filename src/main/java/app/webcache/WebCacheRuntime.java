/*
 * Supplies the platform hooks the cache library calls: user agent, cookies, logging, network
 * checks, worker threads and WebResourceResponse creation. Logging depends on the static flag in
 * SonicCacheManager. Each message is prefixed with the calling frame and split into 4000-byte
 * pieces. Background tasks go to a pool whose threads come from PriorityThreadFactory2, and cache
 * tasks run on a single thread. Several hooks return fixed values, such as treating every url as a
 * cache url.
 */
package app.webcache;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import com.tencent.sonic.sdk.SonicRuntime;
import com.tencent.sonic.sdk.SonicSessionClient;
import com.tencent.sonic.sdk.util.NetworkUtils;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 定义一些方法的基本实现
 */
class WebCacheRuntime extends SonicRuntime {

    /**
     * The application context, so the runtime does not keep a passed-in Activity alive.
     */
    private Context appContext;
    private PriorityThreadFactory2 threadFactory = new PriorityThreadFactory2(Thread.MAX_PRIORITY);
    /**
     * Drops rejected tasks silently; only the fallback pool in postTaskToThread uses it.
     */
    private RejectedExecutionHandler rejectHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

        }
    };

    /**
     * Core 4, max 6, unbounded queue: ThreadPoolExecutor adds threads past the core only when the
     * queue is full, so at most 4 run and the rest wait. With no reject handler given, the default
     * handler throws on rejection, and postTaskToThread catches that.
     */
    private ThreadPoolExecutor threadPool = new ThreadPoolExecutor(4, 6,
            0l, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            threadFactory);


    /**
     * A single thread, so cache tasks run one at a time in the order they were submitted.
     */
    private ExecutorService cacheThreadPool = Executors.newSingleThreadExecutor();


    public WebCacheRuntime(Context context) {
        super(context);
        this.appContext = context.getApplicationContext();
    }

    public static void logChunked(final String tag, final String text) {
        /*取调用栈中调用者的类名、方法名和行号，日志按4000字节分段输出*/
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // Index 5 is taken as the caller's frame, giving class, method and line as the prefix;
        // adding or removing a wrapper call changes which frame this picks.
        String methodName = stackTraceElements[5].getClassName() + "." + stackTraceElements[5].getMethodName()
                + "()<" + stackTraceElements[5].getLineNumber() + ">";
        final String newText = methodName + " : " + text;
        final byte[] bytes = newText.getBytes();
        final int length = bytes.length;
        final int chunkSize = 4000;
        // Keeps each Log.d entry within 4000 bytes: for 9500 bytes, this logs 4000, 4000 and then
        // 1500.
        for (int i = 0; i < length; i += chunkSize) {
            int count = Math.min(length - i, chunkSize);
            Log.d(tag, new String(bytes, i, count));
        }
    }

    private String userAgent;

    @Override
    public String getUserAgent() {
        // An unset or empty value falls back to the fixed WebView user agent string below.
        if (TextUtils.isEmpty(userAgent)) {
            return "Mozilla/5.0 (Linux; Android 5.1; Coolpad B770S Build/LMY47D; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.121 Mobile Safari/537.36";
        }
        return userAgent;
    }

    public void setUserAgent(String ua) {
        this.userAgent = ua;
    }

    @Override
    public String getCurrentUserAccount() {
        return "bobo";
    }

    @Override
    public void showToast(CharSequence text, int duration) {

    }

    @Override
    public boolean setCookie(String url, List<String> list) {
        // Returns true only for a non-empty url with at least one cookie; each string is set on
        // the shared CookieManager by itself.
        if (!TextUtils.isEmpty(url) && list != null && list.size() > 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            for (String cookie : list) {
                cookieManager.setCookie(url, cookie);
            }
            return true;
        }
        return false;
    }

    @Override
    public String getCookie(String url) {
        return null;
    }

    @Override
    public void notifyError(SonicSessionClient client, String url, int errorCode) {

    }

    @Override
    public boolean isSonicUrl(String url) {

        return true;
    }

    @Override
    public void log(final String tag, final int level, final String message) {
        // Tag and level are ignored; while enabled, every message goes to logChunked under
        // SonicSdk.
        if (SonicCacheManager.isEnabled()) {
            logChunked("SonicSdk", message);
        }
    }

    @Override
    public boolean shouldLog(int level) {
        return SonicCacheManager.isEnabled();
    }


    @Override
    public boolean isNetworkValid() {
        return NetworkUtils.isNetworkAvailabe(appContext);
    }

    @Override
    public void postTaskToThread(Runnable task, long delayMillis) {
        // A new pool with the silent reject handler is built only if the field is null; execute
        // runs the task once a thread is free, and delayMillis is not applied.
        if (threadPool == null) {
            threadPool = new ThreadPoolExecutor(3, 10,
                    30l, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    threadFactory,
                    rejectHandler);
        }
        try {
            threadPool.execute(task);
        } catch (Throwable e) {

        }
    }

    @Override
    public boolean postTaskToCacheThread(Runnable task, long delayMillis) {
        // Returns false only when submit throws, for example after the executor is shut down.
        try {
            if (cacheThreadPool != null) {
                cacheThreadPool.submit(task);
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers) {
        WebResourceResponse resourceResponse = new WebResourceResponse(mimeType, encoding, data);
        // The header and status setters exist only from API 21 on; older devices get just the mime
        // type, encoding and data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resourceResponse.setResponseHeaders(headers);
            resourceResponse.setStatusCodeAndReasonPhrase(200, "200");
        }
        return resourceResponse;
    }

    @Override
    public String getHostDirectAddress(String host) {
        return null;
    }

    @Override
    public File getSonicCacheDir() {
        return super.getSonicCacheDir();
    }

    public void release() {
    }

    public class PriorityThreadFactory2 implements ThreadFactory {
        private final int priority;

        public PriorityThreadFactory2(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            // The priority is set inside the wrapper because setThreadPriority(int) applies to the
            // calling thread, which here is the new pool thread. Any Throwable from the task is
            // caught and printed, so the thread ends normally.
            Runnable wrapper = new Runnable() {
                @Override
                public void run() {
                    try {
                        android.os.Process.setThreadPriority(priority);
                        runnable.run();
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            };
            return new Thread(wrapper, "webcache_pools");
        }
    }
}
