package logger;

import java.util.List;

import app.logging.LogRecord;

/**
 * 事件日志队列的存储
 */
public interface LogCache {

    String getName();

    boolean isAvailable();

    List<LogRecord> loadItems(int maxRetry, int limit);

    void removeUpTo(int maxId);

    void reinsert(int maxRetry, List<LogRecord> records);

    void add(LogRecord record);
}
