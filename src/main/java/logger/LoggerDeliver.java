package logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.logging.LogRecord;
import app.util2.Logger;

/**
 * 事件日志投递：事件先写进队列（按顺序取第一个可用的 LogCache），攒几秒后在日志线程里分批交给
 * LogDeliverer 上传。送达的一批从队列删除，失败的一批重试次数加一，到 MAX_RETRY 后丢弃。
 */
public class LoggerDeliver implements LogConstants {
    private static final String TAG = "LoggerDeliver";

    private static final int MAX_RETRY = 3;
    private static final int BATCH_SIZE = 50;
    private static final long DELIVER_DELAY = 3000;

    // 队列的读写都在这一个线程里做
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    private static volatile LogDeliverer deliverer;
    private static volatile LogCache[] caches = new LogCache[0];
    private static boolean deliverScheduled;

    private static final Runnable DELIVER_TASK = new Runnable() {
        @Override
        public void run() {
            deliverScheduled = false;
            deliverQueue();
        }
    };

    public static void init(LogDeliverer logDeliverer, LogCache... logCaches) {
        deliverer = logDeliverer;
        caches = logCaches;
        // 上次没送出去的日志
        deliverNow();
    }

    public static void logEventWithParams(final String eventId, Map<String, String> params) {
        final JSONObject event = params == null ? new JSONObject() : new JSONObject(params);
        final long time = System.currentTimeMillis();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogDeliverer logDeliverer = deliverer;
                LogCache cache = availableCache();
                if (logDeliverer == null || cache == null) {
                    return;
                }
                try {
                    event.put(KEY_EVENT_ID, eventId);
                    Map<String, String> eventParams = logDeliverer.getEventParams(eventId + ":" + time);
                    if (eventParams != null) {
                        for (Map.Entry<String, String> entry : eventParams.entrySet()) {
                            event.put(entry.getKey(), entry.getValue());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogRecord record = new LogRecord();
                record.setData(event.toString());
                cache.add(record);
                if (!deliverScheduled) {
                    deliverScheduled = true;
                    executor.schedule(DELIVER_TASK, DELIVER_DELAY, TimeUnit.MILLISECONDS);
                }
            }
        });
    }

    /**
     * 不等攒批的延迟，马上上传队列
     */
    public static void deliverNow() {
        executor.execute(DELIVER_TASK);
    }

    private static LogCache availableCache() {
        for (LogCache cache : caches) {
            if (cache.isAvailable()) {
                return cache;
            }
        }
        return null;
    }

    private static void deliverQueue() {
        LogDeliverer logDeliverer = deliverer;
        LogCache cache = availableCache();
        if (logDeliverer == null || cache == null) {
            return;
        }
        List<LogRecord> records;
        while ((records = cache.loadItems(MAX_RETRY, BATCH_SIZE)) != null && !records.isEmpty()) {
            JSONArray logs = new JSONArray();
            int maxId = 0;
            for (LogRecord record : records) {
                maxId = Math.max(maxId, record.getId());
                try {
                    logs.put(new JSONObject(record.getData()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (logDeliverer.deliver(logs)) {
                cache.removeUpTo(maxId);
            } else {
                if (Logger.isEnabled()) {
                    Logger.warn(TAG, "deliver failed, cache " + cache.getName() + " size " + records.size());
                }
                cache.reinsert(MAX_RETRY, records);
                return;
            }
        }
    }
}
