package startup;

import java.util.Map;

import logger.LoggerDeliver;

/**
 * 启动事件的上报：事件已经由 EventReporter 放进队列，这里让队列马上上传，不等攒批
 */
public class StartupReporter {

    private static class InstanceHolder {
        static final StartupReporter INSTANCE = new StartupReporter();
    }

    public static StartupReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private StartupReporter() {
    }

    public void report(String eventId, Map<String, String> attributes) {
        LoggerDeliver.deliverNow();
    }
}
