package analytics;

import android.content.Context;

import java.util.Map;

import logger.LoggerDeliver;

/**
 * 统计事件入口，事件交给 LoggerDeliver 排队上传
 */
public class EventReporter {

    public static void recordEvent(Context context, String eventId) {
        LoggerDeliver.logEventWithParams(eventId, null);
    }

    public static void recordEventWithParams(Context context, String eventId, Map<String, String> params) {
        LoggerDeliver.logEventWithParams(eventId, params);
    }
}
