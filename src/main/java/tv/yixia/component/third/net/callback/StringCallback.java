package tv.yixia.component.third.net.callback;

/**
 * 响应体原样作为字符串回调
 */
public abstract class StringCallback extends JavaBeanCallback<String> {

    @Override
    public String convert(String body) {
        return body;
    }
}
