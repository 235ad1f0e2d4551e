/*
 * Process-wide registry that keeps each component and its service implementation in two concurrent
 * maps under the same name. register fills both maps from one component, while unregister and
 * releaseAll empty both. getService and getComponent read them, so a name resolves to the
 * component and its getImpl result together.
 */
package app.component;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceLocator {
    private Map<String, ShareComponent> components;

    private Map<String, Service> services;

    private ServiceLocator() {
        components = new ConcurrentHashMap<>();
        services = new ConcurrentHashMap<>();
    }

    /**
     * Returns the holder's instance, which is built as soon as InstanceHolder loads; the locked
     * null check builds one only if that field is ever null.
     */
    public static ServiceLocator getInstance() {
        if (InstanceHolder.INSTANCE == null) {
            synchronized (ServiceLocator.class) {
                if (InstanceHolder.INSTANCE == null) {
                    InstanceHolder.INSTANCE = new ServiceLocator();
                }
            }
        }
        return InstanceHolder.INSTANCE;
    }

    public void register(String serviceName, ShareComponent component) {
        // An empty name or a null component is ignored silently.
        if (!TextUtils.isEmpty(serviceName) && component != null) {
            components.put(serviceName, component);
            // getImpl is read once, here, so getService returns that object until the name is
            // registered again; a null impl makes ConcurrentHashMap throw after the component
            // entry is already stored.
            services.put(serviceName, component.getImpl());
        }
    }

    public void releaseAll() {
        if (components != null && !components.isEmpty()) {
            for (Map.Entry<String, ShareComponent> componentEntry : components.entrySet()) {
                // Components are released before the maps are cleared, so each one is still
                // registered while its release runs.
                componentEntry.getValue().release();
            }
            components.clear();
            services.clear();
        }
    }

    public void unregister(String serviceName) {
        if (!TextUtils.isEmpty(serviceName)) {
            // Removes both entries without calling release on the component.
            components.remove(serviceName);
            services.remove(serviceName);
        }
    }

    public <T extends Service> T getService(@NonNull String serviceName) {
        // Unchecked cast: a wrong T surfaces as a ClassCastException where the caller assigns the
        // result; an empty name gives null.
        return TextUtils.isEmpty(serviceName) ? null : (T) services.get(serviceName);
    }

    public ShareComponent getComponent(@NonNull String serviceName) {
        return TextUtils.isEmpty(serviceName) ? null : components.get(serviceName);
    }

    private static class InstanceHolder {
        static ServiceLocator INSTANCE = new ServiceLocator();
    }
}
