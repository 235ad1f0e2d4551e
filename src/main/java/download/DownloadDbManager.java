/*
 * Lazily created singleton that builds one shared DbAdapter and the three table objects on the
 * first init call. The tables are exposed as static fields and stay null until init runs; release
 * clears only the instance and the flag, so the fields keep their values.
 */
package download;

import android.content.Context;

public class DownloadDbManager {

    private static DownloadDbManager instance;

    public static DownloadDbManager getInstance() {
        if (instance == null) {
            instance = new DownloadDbManager();
        }
        return instance;
    }

    private boolean initialized;

    /**
     * Repeat calls are ignored until release resets the flag.
     */
    public void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        DbAdapter dbAdapter = new DbAdapter(context);
        downloadTable = new DownloadRecordDb(dbAdapter);
        downloadExtTable = new ShortDownloadRecordDb(dbAdapter);
        recordOperator = new ApkDownloadRecordOperator(dbAdapter);
    }

    public static DownloadRecordDb downloadTable;
    public static ShortDownloadRecordDb downloadExtTable;
    public static ApkDownloadRecordOperator recordOperator;


    public void release() {
        instance = null;
        this.initialized = false;
    }


}
