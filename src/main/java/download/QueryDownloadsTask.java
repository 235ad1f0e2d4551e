/*
 * Background task that loads all records through the operator and stores the returned list as its
 * result.
 */
package download;

import task.BackgroundTask;

public class QueryDownloadsTask extends BackgroundTask {
    private DownloadRecordOperator operator;

    public QueryDownloadsTask(DownloadRecordOperator operator, BackgroundTask.Callback callback) {
        super(callback);
        this.operator = operator;
    }

    @Override
    protected void run() {
        this.result = operator.queryDownloads();
    }
}
