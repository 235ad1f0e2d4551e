package tv.yixia.component.third.net.model;

/**
 * 请求失败时回调的错误：errorCode 说明失败的种类，statusCode 为 HTTP 状态码（没有响应时为 0）
 */
public class NetException extends Exception {

    // 网络错误：连接失败、超时等
    public static final int ERROR_NETWORK = -1001;
    // 服务器返回非 2xx
    public static final int ERROR_HTTP = -1002;
    // 响应解析失败
    public static final int ERROR_PARSE = -1003;
    // 请求无法发出，如地址不合法
    public static final int ERROR_REQUEST = -1004;

    private final int errorCode;
    private final int statusCode;

    public NetException(int errorCode, int statusCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
        this.statusCode = statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
