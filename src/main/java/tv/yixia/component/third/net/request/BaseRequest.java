package tv.yixia.component.third.net.request;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.jalvovia.HttpClientManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.model.RawResponse;
import tv.yixia.component.third.net.okhttp.OkTag;

import app.util2.MainThreadHandler;

/**
 * GET、POST 请求的公共部分：参数、tag、请求类型（决定用哪个 OkHttpClient）、重试次数和超时（秒）
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected final Map<String, Object> params = new LinkedHashMap<>();

    private Object tag;
    private int requestType;
    private int retryCount;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    BaseRequest(String url) {
        this.url = url;
    }

    abstract Request.Builder newRequestBuilder();

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R requestType(int requestType) {
        this.requestType = requestType;
        return self();
    }

    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return self();
    }

    public R connTimeOut(long seconds) {
        this.connTimeOut = seconds;
        return self();
    }

    public R readTimeOut(long seconds) {
        this.readTimeOut = seconds;
        return self();
    }

    public R writeTimeOut(long seconds) {
        this.writeTimeOut = seconds;
        return self();
    }

    public R addParams(String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
        return self();
    }

    public R addParams(Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            addParams(entry.getKey(), entry.getValue());
        }
        return self();
    }

    private Call newCall() {
        Request request = newRequestBuilder().tag(new OkTag(requestType, tag, retryCount)).build();
        OkHttpClient client = HttpClientManager.getInstance().getClient(requestType);
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            // 新建的 client 与原 client 共用 dispatcher，NetGo.cancel 仍能找到这些请求
            OkHttpClient.Builder builder = client.newBuilder();
            if (connTimeOut > 0) {
                builder.connectTimeout(connTimeOut, TimeUnit.SECONDS);
            }
            if (readTimeOut > 0) {
                builder.readTimeout(readTimeOut, TimeUnit.SECONDS);
            }
            if (writeTimeOut > 0) {
                builder.writeTimeout(writeTimeOut, TimeUnit.SECONDS);
            }
            client = builder.build();
        }
        return client.newCall(request);
    }

    /**
     * 同步请求，在调用线程上执行
     */
    public RawResponse execute() throws IOException {
        return new RawResponse(newCall().execute());
    }

    /**
     * 异步请求，结果在主线程回调；请求被取消后不再回调
     */
    public <T> void enqueue(final JavaBeanCallback<T> callback) {
        final Call call;
        try {
            call = newCall();
        } catch (Exception e) {
            deliver(null, callback, null, new NetException(NetException.ERROR_REQUEST, 0, e.toString(), e));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callback, null, new NetException(NetException.ERROR_NETWORK, 0, e.toString(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliver(call, callback, null, new NetException(NetException.ERROR_HTTP, response.code(),
                                "HTTP " + response.code() + " " + response.message(), null));
                        return;
                    }
                    String body = response.body().string();
                    T bean;
                    try {
                        bean = callback.convert(body);
                    } catch (Exception e) {
                        deliver(call, callback, null, new NetException(NetException.ERROR_PARSE, response.code(), e.toString(), e));
                        return;
                    }
                    deliver(call, callback, new NetResponse<>(bean), null);
                } catch (IOException e) {
                    deliver(call, callback, null, new NetException(NetException.ERROR_NETWORK, response.code(), e.toString(), e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliver(final Call call, final JavaBeanCallback<T> callback,
                                    final NetResponse<T> response, final NetException error) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (error != null) {
                    callback.onFailure(error);
                } else {
                    callback.onSuccess(response);
                }
            }
        });
    }
}
