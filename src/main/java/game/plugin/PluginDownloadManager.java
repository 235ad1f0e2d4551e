/*
 * A single download manager with the default configuration. It chooses the task class from the
 * item's download type: 4 for an index-html unzip, 2 for a JS plugin install, 3 for a meta-file
 * unzip.
 */
package game.plugin;

import download2.DownloadConfig;
import download2.DownloadItem;
import download2.DownloadListener;
import download2.DownloadManager2;
import download2.DownloadTask;

public class PluginDownloadManager extends DownloadManager2 {
    private static PluginDownloadManager instance;

    private PluginDownloadManager() {
        super(new DownloadConfig.Builder().build());
    }

    public static PluginDownloadManager getInstance() {

        if (instance == null) {
            // The lock is taken only while the instance is still null, and the second check stops
            // two threads from each creating one.
            synchronized (PluginDownloadManager.class) {
                if (instance == null) {
                    instance = new PluginDownloadManager();
                }
            }
        }

        return instance;
    }


    @Override
    protected DownloadTask<?> createTask(DownloadItem downloadItem, DownloadListener listener) {
        DownloadTask<?> task = null;
        // The cast must match the type: a type-2 item that is not a JsPluginDownloadItem throws
        // ClassCastException. Unknown types fall through to the exception below.
        switch (downloadItem.getDownloadType()) {
            case 4:
                task = new IndexHtmlUnzipTask((PluginDownloadItem) downloadItem, listener);
                break;
            case 2:
                task = new JsPluginInstallTask((JsPluginDownloadItem) downloadItem, listener);
                break;
            case 3:
                task = new MetaFileUnzipTask((SoPluginDownloadItem) downloadItem, listener);
                break;
            default:
                break;
        }
        if (task == null) {
            throw new IllegalArgumentException("download task for downloadType = " + downloadItem.getDownloadType() + " not impl !!!");
        }
        return task;
    }

}
