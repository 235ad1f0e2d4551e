package tv.yixia.component.third.net.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.utils.GsonUtils;

/**
 * 响应体按子类声明的类型参数 T 用 Gson 解析，在主线程回调
 */
public abstract class JavaBeanCallback<T> {

    public abstract void onSuccess(NetResponse<T> response);

    public abstract void onFailure(NetException e);

    /**
     * 在网络线程上把响应体转成 T
     */
    public T convert(String body) {
        return GsonUtils.fromJson(body, beanType());
    }

    private Type beanType() {
        Class<?> cls = getClass();
        Type type = cls.getGenericSuperclass();
        while (!(type instanceof ParameterizedType) || ((ParameterizedType) type).getRawType() != JavaBeanCallback.class) {
            cls = cls.getSuperclass();
            type = cls.getGenericSuperclass();
        }
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }
}
