/*
 * Queues an ad's video through the shared download manager's short-video list, keyed by the video
 * id. A task that exists and has FAILED is removed and queued again once removal completes; a
 * missing task is queued; a task in any other state is left as it is. Tasks are built from the
 * ad's video info, with a derived title and .mp4 file name.
 */
package com.mimetec.app.ad.reward;

import android.content.Context;

import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;
import com.mirovex.v1.db.model.BbAdInfo2;
import com.mirovex.v1.db.model.BbAdVideoInfo;

import java.util.ArrayList;
import java.util.List;
import app.component.ServiceLocator;

public class VideoDownloadUtils {

    public static void enqueueVideoDownload(Context context, BbAdInfo2 adInfo){
        DownloadManager2 downloadManager = (DownloadManager2) ServiceLocator.getInstance().getService("component.bobo.download");
        if (downloadManager!= null){
            // Lookups and removal use the video id, matching the task id set by buildVideoTask.
            DownloadTask task = downloadManager.getShortVideoTask(adInfo.getBbAdApi().getVideoInfo().getVideoId());
            if (task!= null && task.status == DownloadStatus.FAILED){
                // The new task is added inside the removal callback, so it cannot collide with the
                // failed entry under the same id.
                downloadManager.removeShortVideoTaskWithCallback(adInfo.getBbAdApi().getVideoInfo().getVideoId(), (t)->{
                    List<DownloadTask> downloadTasks = new ArrayList<>();
                    downloadTasks.add(buildVideoTask(adInfo));
                    downloadManager.loadShortVideoTasks(context, false, downloadTasks, null);

                });
            } else if(!downloadManager.containsShortVideoTask(adInfo.getBbAdApi().getVideoInfo().getVideoId())){
                List<DownloadTask> downloadTasks = new ArrayList<>();
                downloadTasks.add(buildVideoTask(adInfo));
                downloadManager.loadShortVideoTasks(context, false, downloadTasks, null);
            }
        }
    }

    public static DownloadTask buildVideoTask(BbAdInfo2 adInfo) {
        // An empty tag gives the default, untagged task.
        return buildVideoTaskWithTag(adInfo, "");
    }

    public static DownloadTask buildVideoTaskWithTag(BbAdInfo2 adInfo, String tag) {
        DownloadTask downloadTask = new DownloadTask();
        BbAdVideoInfo videoInfo = adInfo.getBbAdApi().getVideoInfo();
        downloadTask.id = videoInfo.getVideoId();
        downloadTask.downloadUrl = videoInfo.getVideoUrl();
        // The title and file name are both derived from the id; for example, id "42" gives title
        // "welcome42" and file "welcome42.mp4".
        downloadTask.title = "welcome" + downloadTask.id;
        downloadTask.position = adInfo.getAds_pos_id();
        downloadTask.tag = tag;

        downloadTask.fileName = downloadTask.title + ".mp4";

        return downloadTask;
    }
}
