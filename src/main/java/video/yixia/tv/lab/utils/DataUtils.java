package video.yixia.tv.lab.utils;

import java.util.TimeZone;

public class DataUtils {

    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * 两个时间相隔的自然日天数（按本地时区），同一天为0
     */
    public static int getDayGap(long startTime, long endTime) {
        TimeZone timeZone = TimeZone.getDefault();
        long startDay = (startTime + timeZone.getOffset(startTime)) / DAY_MILLIS;
        long endDay = (endTime + timeZone.getOffset(endTime)) / DAY_MILLIS;
        return (int) (endDay - startDay);
    }
}
