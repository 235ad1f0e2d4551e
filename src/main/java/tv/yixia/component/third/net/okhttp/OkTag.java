package tv.yixia.component.third.net.okhttp;

/**
 * 随请求一起传给拦截器的信息
 */
public class OkTag {
    private final int netRequestType;
    private final Object tag;
    private final int retryCount;
    private String impressionId;

    public OkTag(int netRequestType, Object tag, int retryCount) {
        this.netRequestType = netRequestType;
        this.tag = tag;
        this.retryCount = retryCount;
    }

    public int getNetRequestType() {
        return netRequestType;
    }

    public Object getTag() {
        return tag;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }
}
