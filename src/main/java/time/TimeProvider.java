package time;

/**
 * 当前时间
 */
public class TimeProvider {

    /**
     * 当前时间戳，单位秒
     */
    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 当前时间戳，单位毫秒
     */
    public static long getTimestampMillis() {
        return System.currentTimeMillis();
    }
}
