/*
 * Background task that updates a batch of records through the operator, using a copy taken at
 * construction, and stores the operator's return value as its result.
 */
package download;

import com.download.v1.bean.DownloadObject;

import java.util.ArrayList;
import java.util.List;

import task.BackgroundTask;

public class UpdateDownloadsTask extends BackgroundTask {
    private DownloadRecordOperator operator;
    private List<DownloadObject> downloads;

    public UpdateDownloadsTask(DownloadRecordOperator operator, List<DownloadObject> objects, BackgroundTask.Callback callback) {
        super(callback);
        this.downloads = new ArrayList<>(objects);
        this.operator = operator;
    }

    @Override
    protected void run() {
        if (downloads != null) {
            this.result = operator.updateDownloads(this.downloads);
        }
    }
}
