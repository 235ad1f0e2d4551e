package tv.yixia.component.third.net;

import net.jalvovia.HttpClientManager;

import okhttp3.Call;
import okhttp3.Dispatcher;

import tv.yixia.component.third.net.okhttp.OkTag;
import tv.yixia.component.third.net.request.GetRequest;
import tv.yixia.component.third.net.request.PostRequest;

/**
 * 网络请求入口
 */
public class NetGo {

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    /**
     * 取消该请求类型的客户端上 tag 相同的请求，取消后不再回调
     */
    public static void cancel(Object tag, int requestType) {
        Dispatcher dispatcher = HttpClientManager.getInstance().getClient(requestType).dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            cancel(call, tag);
        }
        for (Call call : dispatcher.runningCalls()) {
            cancel(call, tag);
        }
    }

    private static void cancel(Call call, Object tag) {
        Object okTag = call.request().tag();
        if (tag != null && okTag instanceof OkTag && tag.equals(((OkTag) okTag).getTag())) {
            call.cancel();
        }
    }
}
