/*
 * Wraps a TaskController with null-safe task operations and network-aware start logic for an
 * Android download queue. Each operation forwards to the downloader only when one is attached, and
 * returns a neutral default otherwise. Start requests come in as direct calls or as messages
 * posted to a main-looper handler, and dispatchMessage routes them to the single-task, batch or
 * check-all start paths. Those paths read the network status, the Wi-Fi-only setting and the
 * global DownloadConfig enabled flag. From these they decide whether to start tasks at once, ask
 * the user through a dialog, or skip them.
 */
package app.download;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.download.v1.DownloadConfig;
import com.download.v1.DownloadListener;
import com.download.v1.TaskController;
import com.download.v1.bean.ShortVideoObject;
import com.download.v1.utils.DownloadSettings;
import com.download.v1.utils.NetworkStatus;
import com.download.v1.utils.NetworkUtils2;
import com.download.v1.utils.TipDialogUtils;
import com.example.kgdownload.R;

import task.DownloadTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.util2.Logger;

public abstract class DownloadController<B extends DownloadTask> {

    public static final String TAG = "IDownloadController";

    protected DownloadListener<B> taskManager;
    protected Context context;
    protected TaskController<B> downloader;
    /**
     * Candidate list that startDownload scans, when called with a null task, for entries in state
     * 0.
     */
    protected List<B> tasks;

    /**
     * Created in the constructor as a WeakHandler, so posted messages run on the main thread and
     * end in dispatchMessage.
     */
    protected Handler handler;

    /**
     * Holds the controller only weakly, so a pending message does not keep it reachable; once it
     * is collected, messages are dropped silently.
     */
    private static class WeakHandler extends Handler {

        WeakReference<DownloadController> controller;

        WeakHandler(DownloadController controller) {
            super(Looper.getMainLooper());
            this.controller = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadController controller = this.controller.get();
            if (controller != null) {
                controller.dispatchMessage(msg);
            }
        }
    }

    public DownloadController(Context context, TaskController<B> downloader) {
        this.context = context;
        this.downloader = downloader;
        this.tasks = new ArrayList<>();
        handler = new WeakHandler(this);
    }

    /**
     * 自动启动下载
     */
    protected void autoStartDownloadTask(B downloadObject) {
        Logger.debug(TAG, "#start autoStartDownloadTask#");
        // Starts nothing when the queue is full, and nothing is queued for later either.
        if (isQueueNotFull()) {
            Logger.debug(TAG, "queue is not full");
            //小视频开启下载不用联网提示
            boolean showTip = (downloadObject instanceof ShortVideoObject) ? false : true;
            startDownload(downloadObject, context, false, showTip);
        }
        Logger.debug(TAG, "#start autoStartDownloadTask#");
    }

    /**
     * 自动启动下载
     */
    private void autoStartDownloadTasks(List<B> downloadObjects) {
        Logger.debug(TAG, "#start autoStartDownloadTask#");
        if (isQueueNotFull()) {
            NetworkStatus status = NetworkUtils2.getNetworkStatus(context);
            if (downloadObjects != null) {
                // Defaults to false when the setting has never been stored, so mobile data is
                // allowed unless the user opted out.
                boolean onlyDownloadInWifi = DownloadSettings.getInstance().getBoolean("setting_only_download_in_wifi", false);
                if (downloader == null || NetworkStatus.OFF == status
                        || (NetworkStatus.WIFI != status && onlyDownloadInWifi)) {
                    return;
                }
                List<B> toStart = new ArrayList<>();
                //状态为1或4的任务重置为0后重新开始
                for (B c : downloadObjects) {
                    // Only tasks in state 1 or 4 are reset to 0 and restarted by key; tasks in
                    // other states are left untouched.
                    if (c.getState() == 1 || c.getState() == 4) {
                        c.setState(0);
                        toStart.add(c);
                    }
                }
                if (NetworkStatus.WIFI == status || !onlyDownloadInWifi) {
                    if (toStart == null) {
                        downloader.resumeAll();
                    } else {
                        for (DownloadTask downTask : toStart) {
                            downloader.startTask(downTask.getKey());
                        }
                    }
                }
            }
        }
        Logger.debug(TAG, "#start autoStartDownloadTask#");
    }

    public void resumeTask(B download) {
        Logger.debug(TAG, "resumeDownloadTask : " + (downloader != null));
        if (downloader != null) {
            downloader.startTask(download.getKey());
        }
    }

    /**
     * 停止所有下载任务
     * 停止当前所有的任务
     */
    public void stopAllTasks() {
        Logger.debug(TAG, "stopAllDownloadTask");
        setDownloadEnabled(false);
        if (downloader != null) {
            downloader.stopAll();
        }
    }

    /**
     * 重新启动下载任务
     */
    public void startAllTasks() {
        Logger.debug(TAG, "startAllDownloadTask");
        setDownloadEnabled(true);
        if (downloader != null) {
            downloader.startAll();
        }
    }

    public void resumeAllTasks() {
        Logger.debug(TAG, "resumeDownloadTask");
        if (downloader != null) {
            downloader.resumeAll();
        }
    }

    /**
     * 停止下载任务
     */
    public void pauseAllTasks() {
        Logger.debug(TAG, "pauseDownloadTask");
        if (downloader != null) {
            downloader.pauseAll();
        }
    }

    /**
     * 停止异常下载
     */
    public void pauseAbnormalTasks(int type) {
        Logger.debug(TAG, "pauseAbnormallyDownloadTask : " + type);
        if (downloader != null) {
            downloader.pauseAbnormally(type);
        }
    }

    /**
     * A null task or one with an empty key pauses every task; otherwise only that key is paused,
     * with isDelete forwarded.
     */
    public void pauseTaskOrAll(B downloadObject, boolean isDelete) {
        Logger.debug(TAG, "pauseDownloadTask(B task)");
        if (downloader != null) {
            if (downloadObject == null || TextUtils.isEmpty(downloadObject.getKey())) {
                downloader.pauseAll();
            } else {
                downloader.pauseTask(downloadObject.getKey(), isDelete);
            }
        }
    }

    /**
     * Single-task pause that always passes isDelete as true.
     */
    public void pauseTask(B downloadObject) {
        pauseTaskOrAll(downloadObject, true);
    }

    public void deleteAllTasks() {
        Logger.debug(TAG, "deleteDownloadTask");
        if (downloader != null) {
            downloader.deleteAll();
        }
    }

    /**
     * downloadObjects must not be null, because its size is read for the log before the downloader
     * check.
     */
    public void deleteTasks(List<B> downloadObjects, boolean isDeleteFiles) {
        Logger.debug(TAG, "deleteDownloadTask : " + downloadObjects.size());
        if (downloader != null) {
            List<String> keys = new ArrayList<>();
            for (B d : downloadObjects) {
                keys.add(d.getKey());
            }
            downloader.deleteTasks(keys, isDeleteFiles);
        }
    }

    public void deleteTasksByKey(List<String> keys, boolean removeFile) {
        Logger.debug(TAG, "deleteDownloadTaskByKey");
        if (downloader != null) {
            downloader.deleteTasks(keys, removeFile);
        }
    }

    public void clearTasks() {
        if (downloader != null) {
            downloader.clearAll(true);
        }
    }

    /**
     * Wraps one key in a list for the batch update; an empty or null key is logged and ignored.
     */
    public void updateTask(String key, int type, String infoKey) {
        if (TextUtils.isEmpty(key)) {
            Logger.debug("updateDownloadObject key为空！！", key);
        } else {
            if (downloader != null) {
                List<String> keys = new ArrayList<>();
                keys.add(key);
                downloader.updateTasks(keys, type, infoKey);
            }
        }
    }

    public void updateTasks(ArrayList<String> keys, int type, Object msg) {
        // A null or empty key list is logged and ignored, so the downloader never gets an empty
        // batch.
        if (keys == null || keys.size() == 0) {
            Logger.debug(TAG, "KEYS 为空");
        } else {
            if (downloader != null) {
                downloader.updateTasks(keys, type, msg);
            }
        }
    }

    public boolean isRunning() {
        boolean isRunning = false;
        if (downloader != null) {
            isRunning = downloader.isRunning();
        }
        return isRunning;
    }

    public int getActiveCount() {
        if (downloader != null) {
            return downloader.getActiveCount();
        }
        return 0;
    }

    /**
     * With no downloader this reports true, so the auto-start paths still go ahead and then find
     * no downloader.
     */
    public boolean isQueueNotFull() {
        if (downloader != null) {
            return downloader.isQueueNotFull();
        }
        return true;
    }

    public void setDownloadEnabled(boolean b) {
        if (downloader != null) {
            downloader.setDownloadEnabled(b);
        }
    }

    public boolean hasPendingTasks() {
        if (downloader != null) {
            return downloader.hasPendingTasks();
        }
        return false;
    }

    /**
     * 下载任务，会进行网络判断去决定是否开启
     *
     * @param showTip    是否需要每次提示用户是否在非wifi环境下使用流量下载
     */
    public void startDownload(final B downloadObject, final Context context, boolean isCheckAll, final boolean showTip) {
        NetworkStatus status = NetworkUtils2.getNetworkStatus(context);
        if (downloadObject == null) {
            boolean onlyDownloadInWifi = DownloadSettings.getInstance().getBoolean("setting_only_download_in_wifi", false);
            // Because && binds before ||, this runs when a downloader exists and the network is
            // up, or whenever showTip is false.
            if (this.downloader != null && NetworkStatus.OFF != status || !showTip) {
                List<B> toStart = new ArrayList<>();
                // With isCheckAll true the list stays empty, so the loops below start nothing.
                if (!isCheckAll) {
                    for (B d : tasks) {
                        if (null != d && d.getState() == 0) {
                            toStart.add(d);
                            Logger.debug(TAG, "checkAndDownload--downloadObject:" + d.toString());
                        }
                    }
                }
                // Both branches start the same tasks; together they cover every case except
                // Wi-Fi-only on a non-Wi-Fi network.
                if (NetworkStatus.WIFI != status
                        && (!onlyDownloadInWifi && DownloadConfig.isEnabled())) {
                    if (toStart == null) {
                        this.downloader.resumeAll();
                    } else {
                        for (DownloadTask downTask : toStart) {
                            this.downloader.startTask(downTask.getKey());
                        }
                    }
                } else if (NetworkStatus.WIFI == status || !onlyDownloadInWifi && !DownloadConfig.isEnabled()) {
                    if (toStart == null) {
                        this.downloader.resumeAll();
                    } else {
                        for (DownloadTask downTask : toStart) {
                            this.downloader.startTask(downTask.getKey());
                        }
                    }
                }
            }

        } else {
            checkNetworkAndDownload(status, context, downloadObject, showTip);
        }
    }

    /**
     * Starts one task after network checks. It does nothing with no downloader, with no network,
     * or when DownloadConfig has no activity to host the dialog.
     */
    protected void checkNetworkAndDownload(NetworkStatus status, Context context, B downloadObject, boolean showTip) {
        boolean onlyDownloadInWifi = DownloadSettings.getInstance().getBoolean("setting_only_download_in_wifi", false);
        if (downloader != null && NetworkStatus.OFF != status) {
            if (null == DownloadConfig.getInstance().getActivity()) {
                return;
            }
            // Example: on mobile data with Wi-Fi-only off and the enabled flag true, the flag is
            // cleared and the dialog shown. A later call under the same settings takes the else-if
            // branch and starts the task without asking.
            if (showTip) {
                if (NetworkStatus.WIFI != status
                        && (onlyDownloadInWifi || !onlyDownloadInWifi && DownloadConfig.isEnabled())) {
                    DownloadConfig.setEnabled(false);
                    TipDialogUtils.showTipDialogWithListeners(DownloadConfig.getInstance().getActivity(), context.getResources().getString(R.string.kg_down_mobile_net_download_tips),
                            context.getResources().getString(R.string.kg_down_yes),
                            context.getResources().getString(R.string.kg_down_no),
                            new DialogInterface.OnClickListener() {

                                // Runs only when the dialog invokes this listener; the other
                                // dialog listeners are null, so those choices start nothing.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    downloader.startTask(downloadObject.getKey());
                                }
                            }, null, null, null);
                } else if (NetworkStatus.WIFI == status || !onlyDownloadInWifi && !DownloadConfig.isEnabled()) {
                    downloader.startTask(downloadObject.getKey());
                }
            } else {
                // showTip false skips the Wi-Fi-only and enabled-flag checks and starts the task
                // on any connected network.
                downloader.startTask(downloadObject.getKey());
            }
        }
    }

    protected void dispatchMessage(Message msg) {
        switch (msg.what) {
            // A list in obj takes the batch auto-start path; any other object is cast to a single
            // task.
            case 4609:
                if (msg.obj instanceof List) {
                    autoStartDownloadTasks((List<B>) msg.obj);
                    break;
                }
                autoStartDownloadTask((B) msg.obj);
                break;

            case MSG_START_TASK:
                // checkAll is false on both branches; only showTip changes, and it is turned off
                // for short-video tasks.
                boolean checkAll = false;
                //是否需要进行网络判断
                boolean showTip = true;
                if (msg.obj instanceof ShortVideoObject) {
                    checkAll = false;
                    showTip = false;
                } else {
                    checkAll = false;
                    showTip = true;
                }
                startDownload((B) msg.obj, context, checkAll, showTip);
                break;
            case MSG_CHECK_DOWNLOAD:
                // A null task makes startDownload scan the tasks list for state-0 entries instead
                // of starting one task.
                startDownload(null, context, false, true);
                break;
        }
    }

    public static final int MSG_START_TASK = 18;
    public static final int MSG_CHECK_DOWNLOAD = 19;

    /**
     * Hands the subclass the TaskController to set up.
     */
    public abstract void init(TaskController<B> downloader);
}
