/*
 * Background task that inserts a copied batch of records through the operator and stores the
 * operator's returned count as its result.
 */
package download;

import com.download.v1.bean.DownloadObject;

import java.util.ArrayList;
import java.util.List;

import task.BackgroundTask;
import app.util2.CollectionUtils;

public class InsertDownloadsTask extends BackgroundTask {
    private DownloadRecordOperator operator;
    private List<DownloadObject> downloads;

    public InsertDownloadsTask(DownloadRecordOperator operator, BackgroundTask.Callback callback, List<DownloadObject> objects) {
        super(callback);
        this.downloads = new ArrayList<>(objects);
        this.operator = operator;
    }

    @Override
    protected void run() {
        // An empty batch skips the database entirely, leaving the result unset.
        if (!CollectionUtils.isEmpty(downloads)) {
            this.result = operator.insertDownloads(this.downloads);
        }
    }
}
