package tv.yixia.component.third.net.okhttp;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class NetModuleUtils {

    private static final AtomicLong sequence = new AtomicLong();

    /**
     * 生成请求id（_reqId）
     */
    public static String createImpressionId(String seed) {
        String value = seed + ":" + System.currentTimeMillis() + ":" + sequence.incrementAndGet();
        return UUID.nameUUIDFromBytes(value.getBytes()).toString().replace("-", "");
    }
}
