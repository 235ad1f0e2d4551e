package identifier;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Names the beans of one downloader and finds them again by that id.
 */
public abstract class TaskIdentifier {
    private final Map<String, Object> beans = new ConcurrentHashMap<>();

    public abstract String getId(Object bean);

    public abstract String getType();

    public Object getBean(String id) {
        return id == null ? null : beans.get(id);
    }

    public void put(Object bean) {
        beans.put(getId(bean), bean);
    }

    public void remove(String id) {
        beans.remove(id);
    }
}
