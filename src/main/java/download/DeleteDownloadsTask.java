/*
 * Background task that deletes a fixed batch of records through a DownloadRecordOperator; the list
 * is copied at construction, so later caller changes are ignored and a null list throws there.
 */
package download;

import com.download.v1.bean.DownloadObject;

import java.util.ArrayList;
import java.util.List;

import task.BackgroundTask;

public class DeleteDownloadsTask extends BackgroundTask {
    private DownloadRecordOperator operator;
    List<DownloadObject> downloads;

    public DeleteDownloadsTask(DownloadRecordOperator operator, List<DownloadObject> objects, BackgroundTask.Callback callback) {
        super(callback);
        this.downloads = new ArrayList<>(objects);
        this.operator = operator;
    }

    @Override
    protected void run() {
        operator.deleteDownloads(downloads);
    }
}
