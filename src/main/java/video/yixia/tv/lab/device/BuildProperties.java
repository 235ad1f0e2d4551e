/*
 * Loads the system partition's build.prop into a Properties object once, on the first getInstance
 * call, and exposes read-only lookups over it. Read failures are printed and swallowed, leaving an
 * empty table, so callers get false, null or zero results rather than an exception. Only a failure
 * to close the stream escapes, as an IOException.
 */
package video.yixia.tv.lab.device;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 封装对build文件的读取
 */
class BuildProperties {

    private Properties properties;
    /**
     * Created lazily. If the constructor throws, this stays null and the next getInstance call
     * tries the read again.
     */
    private static BuildProperties ourInstance = null;

    static BuildProperties getInstance() throws IOException {
        if (null == ourInstance) {
            ourInstance = new BuildProperties();
        }
        return ourInstance;
    }

    private BuildProperties() throws IOException {
        FileInputStream fis = null;
        try {
            properties = new Properties();
            // Environment.getRootDirectory() is the system partition, so this opens the device's
            // build.prop file there.
            File file = new File(Environment.getRootDirectory(), "build.prop");
            fis = new FileInputStream(file);
            // A malformed or unreadable file lands in the catch below, and properties keeps
            // whatever was loaded before the failure.
            properties.load(fis);
        }catch(Throwable e) {
            e.printStackTrace();
        }finally{
            if(fis != null) {
                fis.close();
            }
        }
    }


    public boolean containsKey(Object key) {
        return properties == null ? false : properties.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return properties == null ? false : properties.containsValue(value);
    }

    public String getProperty(String name) {
        // A key that is missing from the file yields null here, not the empty string.
        return properties == null ? "" : properties.getProperty(name);
    }

    public String getProperty(String name, String defaultValue) {
        return properties == null ? "" : properties.getProperty(name, defaultValue);
    }

    public Set<Map.Entry<Object, Object>> entrySet() {
        return properties.entrySet();
    }

    public boolean isEmpty() {
        return properties == null || properties.isEmpty();
    }

    public Enumeration keys() {
        return properties == null ? null : properties.keys();
    }

    public Set keySet() {
        return properties == null ? null : properties.keySet();
    }

    public int size() {
        return properties == null ? 0 : properties.size();
    }

    public Collection values() {
        return properties == null ? null : properties.values();
    }


}
