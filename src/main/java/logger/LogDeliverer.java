package logger;

import java.util.Map;

import org.json.JSONArray;

/**
 * 把一批事件日志送到服务端
 */
public interface LogDeliverer {

    /**
     * 每条事件记录时附带的参数
     */
    Map<String, String> getEventParams(String event);

    /**
     * 同步上传，返回 true 表示这批日志已送达
     */
    boolean deliver(JSONArray logs);

    void reset();
}
