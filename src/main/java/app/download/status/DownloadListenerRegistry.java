/*
 * Keeps one registry that lazily creates a single DownloadStatusListenerImpl and hands it to
 * DownloadStatusRegistry. Reading RegistryHolder.instance initialises the holder class, which
 * builds the instance. The locked re-check creates one only if the field is null.
 */
package app.download.status;

import com.mirovex.commponent.download.DownloadStatusRegistry;

public class DownloadListenerRegistry {

    public static DownloadListenerRegistry getInstance() {
        if (RegistryHolder.instance == null) {
            synchronized (DownloadListenerRegistry.class) {
                if (RegistryHolder.instance == null) {
                    RegistryHolder.instance = new DownloadListenerRegistry();
                }
            }
        }

        return RegistryHolder.instance;
    }

    private DownloadListenerRegistry() {
    }

    //定义DownloadStatusListener
    private DownloadStatusListenerImpl listener;

    /**
     * The same listener object is reused and passed to addListener on every call. Whether a
     * repeated call adds it twice is up to DownloadStatusRegistry.
     */
    public void registerListener() {
        if (listener == null) {
            listener = new DownloadStatusListenerImpl();
        }

        DownloadStatusRegistry.getInstance().addListener(listener);
    }

    private static class RegistryHolder {
        static DownloadListenerRegistry instance = new DownloadListenerRegistry();
    }
}
