/*
 * Hands out one shared OkHttpClient per client kind. Each client is created lazily through
 * HttpClientFactory on first request. Every kind has its own lock, so building one kind never
 * waits on another. reset drops all three clients, so the next request builds fresh ones from the
 * current ServerEnv settings.
 */
package net.jalvovia;

import java.util.concurrent.locks.ReentrantLock;

import okhttp3.OkHttpClient;

public class HttpClientManager {

    private ReentrantLock defaultLock = new ReentrantLock();
    private ReentrantLock secureLock = new ReentrantLock();
    private ReentrantLock otherApiLock = new ReentrantLock();
    private ReentrantLock spareLock = new ReentrantLock();

    private OkHttpClient defaultClient;
    private OkHttpClient secureClient;
    private OkHttpClient otherApiClient;

    private HttpClientManager() {
    }

    /**
     * InstanceHolder's static initializer creates the instance when the holder class is first
     * touched, which happens on the first read below.
     */
    public static HttpClientManager getInstance() {
        if (InstanceHolder.instance == null) {
            synchronized (HttpClientManager.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new HttpClientManager();
                }
            }
        }
        return InstanceHolder.instance;
    }

    private OkHttpClient getDefaultClient() {
        // The field is checked once without the lock for the common case and again under it. This
        // way, two threads racing on first use build only one client.
        if (defaultClient == null) {
            defaultLock.lock();
            try {
                if (defaultClient == null) {
                    initDefaultClient();
                }
            } finally {
                defaultLock.unlock();
            }
        }
        return defaultClient;
    }

    private static class InstanceHolder {
        static HttpClientManager instance;

        static {
            instance = new HttpClientManager();
        }
    }

    private OkHttpClient getSecureClient() {
        if (secureClient == null) {
            secureLock.lock();
            try {
                if (secureClient == null) {
                    initSecureClient();
                }
            } finally {
                secureLock.unlock();
            }
        }
        return secureClient;
    }

    private OkHttpClient getOtherApiClient() {
        if (otherApiClient == null) {
            otherApiLock.lock();
            try {
                if (otherApiClient == null) {
                    initOtherApiClient();
                }
            } finally {
                otherApiLock.unlock();
            }
        }
        return otherApiClient;
    }


    /**
     * Takes no lock. Clients already returned to callers are unaffected, and the getters build new
     * ones on next use.
     */
    public void reset() {
        defaultClient = null;
        secureClient = null;
        otherApiClient = null;
    }

    private void initDefaultClient() {
        defaultClient = HttpClientFactory.create(HttpClientFactory.TYPE_MAIN);
    }

    private void initSecureClient() {
        secureClient = HttpClientFactory.create(HttpClientFactory.TYPE_STREAM);
    }

    private void initOtherApiClient() {
        otherApiClient = HttpClientFactory.create(HttpClientFactory.TYPE_OTHER_API);
    }

    // 按请求类型选择客户端
    public OkHttpClient getClient(int type) {
        // Type 1 maps to the other-API client, 4 and 7 map to the stream client, and every other
        // value, including 0, maps to the main client.
        if (type == 1) {
            return getInstance().getOtherApiClient();
        }
        if (type == 4 || type == 7) {
            return getInstance().getSecureClient();
        }
        return getInstance().getDefaultClient();
    }
}
