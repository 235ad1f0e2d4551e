/*
 * Batch contract for querying, deleting, inserting and updating download records.
 */
package download;

import com.download.v1.bean.DownloadObject;

import java.util.List;

public interface DownloadRecordOperator {

    List<DownloadObject> queryDownloads();

    void deleteDownloads(List<DownloadObject> objects);

    int insertDownloads(List<DownloadObject> objects);

    int updateDownloads(List<DownloadObject> objects);
}
