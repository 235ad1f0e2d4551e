package tv.yixia.component.third.net.model;

/**
 * 请求成功时回调的结果
 */
public class NetResponse<T> {
    private final T body;

    public NetResponse(T body) {
        this.body = body;
    }

    public T getBody() {
        return body;
    }
}
