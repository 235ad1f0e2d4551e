package tv.yixia.component.third.image;

import net.jalvovia.HttpClientManager;

import okhttp3.OkHttpClient;

/**
 * 图片下载用的 OkHttp 客户端：不签名的普通客户端（签名客户端会把 GET 改成 POST）
 */
public class OkHttpClientProvider {

    public static OkHttpClient getClient() {
        return HttpClientManager.getInstance().getClient(1);
    }
}
