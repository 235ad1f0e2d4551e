package logger;

/**
 * 事件日志的公共常量
 */
public interface LogConstants {

    // 事件名在日志里的键
    String KEY_EVENT_ID = "eventId";
}
