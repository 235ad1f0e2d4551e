/*
 * Manages APK downloads through the system DownloadManager under the app's external Downloads
 * folder. startDownload and resumeOrStartDownload validate a DownloadRequest and check whether its
 * target file already exists. If it does, they install that file; if not, they clear the task
 * directory and enqueue a new download. The target path is built from getDownloadDir, getTaskDir
 * and the request's file name, so the existence check and the enqueue destination use the same
 * location. Results come back as long codes: a DownloadManager task id, or -1 for failure, -2 for
 * already downloaded, -3 for unsupported and -5 for still downloading. Helpers to delete app data
 * files and to install an APK sit alongside.
 */
package com.mimetec.app.update;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.pelteno.prompt.PromptProvider;
import com.mimetec.app.R;

import java.io.File;

import app.deviceinfo.PreferenceStore;
import app.util2.Logger;
import video.yixia.tv.lab.system.AppUtils;

public class DownloadHelper {

    private static final String TAG = "download";

    /**
     * 若url对应的apk已下载, 则直接安装
     */
    public static void clearCachedApk(Context context, String url) {
        // A null context or empty URL returns quietly. fromUrl yields a request only for URLs
        // containing /apks/, and only APK requests reach deleteDownloadedFile, which installs the
        // target file if present rather than deleting it.
        if(null == context || TextUtils.isEmpty(url)) {
            return;
        }

        DownloadRequest request = DownloadRequest.fromUrl(url);
        if (null != request && DownloadType.Apk == request.getType()) {
            deleteDownloadedFile(context, request);
        }
    }

    /**
     * 提交下载任务
     * @return 任务ID
     */
    public static long startDownload(Context context, DownloadRequest request, boolean isShowProgress) {
        // 下载的任务id 默认非法参数
        long downloadId = -1;
        // A null or invalid request (see DownloadRequest.isValid) ends here with -1, and nothing
        // is enqueued.
        if(null == context || null == request || !request.isValid()) {
            Logger.debug(TAG, "checkIsHaveDownloadApk = cancel request : ");
            return downloadId;
        }

        // 检测存储cache是否存在.既是否被下载过
        if(!isShowProgress && isApkDownloaded(context, request)) {
            // Reached only when isShowProgress is false and the target file already exists. With
            // isShowProgress true the existing-file check is skipped and a fresh download is
            // always started.
            if(DownloadType.Apk == request.getType()) {
                // 是否下载中
                try{
                    // The id of the last update download is stored as a string under ployUpdateId.
                    // A non-numeric value makes parseLong throw, and the empty catch then falls
                    // through to installing the existing file.
                    String id = PreferenceStore.getInstance().getString(PreferenceStore.ployUpdateId, null);
                    if(!TextUtils.isEmpty(id)) {
                        long aid = Long.parseLong(id);
                        if(aid >= 0){
                            // Passing false asks only for the status, so nothing is installed or
                            // removed here. A pending, running or paused task gives -5 and a
                            // failed one gives -1. Both show a prompt and return without touching
                            // the file.
                            long downloadStatus = queryDownloadStatus(context, aid, false);
                            if(downloadStatus == -5) {
                                // 当前为下载中状态
                                PromptProvider.getInstance().showPrompt(context, "\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5");
                                return -5;
                            }else if(downloadStatus == -1) {
                                // 当前为下载失败状态
                                PromptProvider.getInstance().showPrompt(context, context.getString(R.string.bt_magnet_http_bt_parse_timeout_tip));
                                return -1;
                            }
                        }
                    }
                }catch (Exception e){}
                // 已下载的文件直接安装
                deleteDownloadedFile(context, request);
            }
            // -2 tells the caller the file was already on disk and an install was attempted
            // instead of a new download. Non-APK requests whose file exists also get -2, without
            // any install.
            downloadId = -2;
        } else {
            // For a new download, the whole task directory (apks/<apkName>) is removed first so a
            // stale file cannot satisfy a later isApkDownloaded check. The request is then
            // enqueued and its id or error code returned.
            if(DownloadType.Apk == request.getType()) {
                // 开始下载.如果存在 则删除原地址下的下载册文件
                deleteTaskDir(context, request);
                downloadId = enqueueToManager(context, request, isShowProgress);
            } else {
                // Non-APK types have no download path and yield -1.
                downloadId = -1;
                Logger.debug(TAG, "download type unknown");
            }
        }
        return downloadId;
    }

    /**
     * 提交下载任务
     * @return 任务ID
     */
    public static long resumeOrStartDownload(Context context, DownloadRequest request, boolean isShowProgress) {
        // 下载的任务id 默认非法参数
        long downloadId = -1;
        if(null == context || null == request || !request.isValid()) {
            Logger.debug(TAG, "checkIsHaveDownloadApk = cancel request : ");
            return downloadId;
        }

        // 检测存储cache是否存在.既是否被下载过
        if(!isShowProgress && isApkDownloaded(context, request)) {
            if(DownloadType.Apk == request.getType()) {
                // 是否下载中
                try{
                    // Unlike startDownload, the task id is read under the request's apkName key,
                    // so each APK has its own entry. A failed status is not intercepted here, so a
                    // failed task falls through to installing the existing file.
                    String id = PreferenceStore.getInstance().getString(request.getApkName(), null);
                    if(!TextUtils.isEmpty(id)) {
                        long aid = Long.parseLong(id);
                        if(aid >= 0){
                            long downloadStatus = queryDownloadStatus(context, aid, false);
                            if(downloadStatus == -5) {
                                // 当前为下载中状态
                                PromptProvider.getInstance().showPrompt(context, "\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5");
                                return -5;
                            }
                        }
                    }
                }catch (Exception e){}
                // 已下载的文件直接安装
                deleteDownloadedFile(context, request);
            }
            downloadId = -2;
        } else {
            if(DownloadType.Apk == request.getType()) {
                // 开始下载.如果存在 则删除原地址下的下载册文件
                deleteTaskDir(context, request);
                downloadId = enqueueToManager(context, request, isShowProgress);
            } else {
                downloadId = -1;
                Logger.debug(TAG, "download type unknown");
            }
        }
        return downloadId;
    }

    /**
     * 提交下载任务
     *
     * @return 返回下载任务id
     */
    private static long enqueueToManager(Context context, DownloadRequest request, boolean isShowProgress) {
        Logger.debug(TAG, "execute download task");
        // Returns -3 below API 9, where DownloadManager does not exist.
        if (Build.VERSION.SDK_INT < 9) {
            // 系统不支持DownloadManager
            return -3;
        } else {
            long downloadId = -1;
            DownloadManager downloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request manRequest = new DownloadManager.Request(
                    Uri.parse(request.getDownloadUrl()));
            // Notification visibility needs API 11. The mapping is inverted from the flag's name:
            // isShowProgress true hides the system notification, false shows it.
            if (Build.VERSION.SDK_INT >= 11) {
                manRequest
                        .setNotificationVisibility(isShowProgress ? DownloadManager.Request.VISIBILITY_HIDDEN
                                : DownloadManager.Request.VISIBILITY_VISIBLE);
            }
            if (!TextUtils.isEmpty(request.getTitle())) {
                manRequest.setTitle(request.getTitle());
            }
            if (!TextUtils.isEmpty(request.getMimeType())) {
                manRequest.setMimeType(request.getMimeType());
            }

            // The destination must be relative to the app's external Downloads folder, so the root
            // prefix is stripped from the absolute target path. For root R and target
            // R/apks/demo/3&demo.apk this leaves /apks/demo/3&demo.apk, which
            // setDestinationInExternalFilesDir places back under R when R is the app's own
            // external Downloads directory.
            String storageStr = getDownloadDir(context, request);
            String saveStr = getTargetFilePath(context, request);
            Logger.debug(TAG, storageStr + "  save path = " + saveStr);
            saveStr = saveStr.replace(storageStr, "");

            // 设置下载文件保存地址
            try {
                // If setting the destination throws IllegalStateException, -1 is returned and
                // nothing is queued.
                manRequest.setDestinationInExternalFilesDir(context,
                        Environment.DIRECTORY_DOWNLOADS, saveStr);
            } catch (IllegalStateException e) {
                return downloadId;
            }
            // An enqueue failure is only logged, leaving -1 as the result.
            try {
                // 提交到任务队列.并将返回结果标记为下载任务
                downloadId = downloadManager.enqueue(manRequest);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return downloadId;
        }
    }

    /**
     * 查询下载任务的状态
     *
     * @return 任务下载状态
     */
    public static long queryDownloadStatus(Context context, long downloadId, boolean isCancle) {
        // Looks up one task by id and maps its status to this class's codes: -2 successful, -5
        // pending, running or paused, and -1 for failed, unknown or missing. When isCancle is true
        // it also acts on the result: it installs a finished file, or removes the task entry when
        // the file is gone or the download failed.
        DownloadManager downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        long result = -1;

        // No matching row leaves the result at -1.
        if(null != cursor && cursor.moveToFirst()) {
            int status = cursor.getInt(cursor
                    .getColumnIndex(DownloadManager.COLUMN_STATUS));
            String fileName = null;

            // Above API 23 the path comes from the COLUMN_LOCAL_URI file URI, since
            // COLUMN_LOCAL_FILENAME is deprecated from API 24. Older versions read the filename
            // column directly.
            if (Build.VERSION.SDK_INT > 23) {
                String uriString = cursor.getString(cursor
                        .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (!TextUtils.isEmpty(uriString)) {
                    uriString = Uri.parse(uriString).getPath();
                    if(!TextUtils.isEmpty(uriString)) {
                        fileName = uriString.toString();
                    }
                }
            } else {
                fileName = cursor.getString(cursor
                        .getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
            }

            // Without a local path the status is ignored and -1 is returned, whatever the row's
            // status.
            if (!TextUtils.isEmpty(fileName)) {
                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        result = -2;
                        if(isCancle) {
                            if (new File(fileName).exists()) {
                                installApk(context, fileName);
                            } else {
                                // The entry is removed from the manager, so a later query by this
                                // id finds no row and returns -1.
                                downloadManager.remove(downloadId);
                            }
                        }
                        break;
                    // Pending, running and paused fall through to the same -5 code, which callers
                    // treat as still downloading.
                    case DownloadManager.STATUS_PENDING:
                        // 下载未开始
                    case DownloadManager.STATUS_RUNNING:
                        // 下载进行中
                    case DownloadManager.STATUS_PAUSED:
                        // 下载暂停
                        result = -5;
                        break;
                    case DownloadManager.STATUS_FAILED:
                        // 下载失败
                        if(isCancle) {
                            downloadManager.remove(downloadId);
                        }
                        result = -1;
                        break;
                    default:
                        result = -1;
                        break;
                }
            }
            cursor.close();
        }

        return result;
    }
    /**
     * 检测是否存在apk已下载文件
     */
    private static boolean isApkDownloaded(Context context, DownloadRequest request) {
        // Checks existence only: any file at the target path counts, whatever its size or state.
        // Building the path goes through getTaskDir, which creates the task directory as a side
        // effect.
        String filename = getTargetFilePath(context, request);

        File file = new File(filename);
        return file.exists();
    }

    /**
     * 获取根目录
     */
    public static String getExternalDownloadPath(Context context) {
        String storagePath = null;

        // getExternalFilesDir gives null when external storage is unavailable, and null is then
        // returned.
        File externalDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if( null != externalDir ) {
            storagePath = externalDir.getAbsolutePath();
        }

        return storagePath;
    }

    /**
     * 获取下载根目录
     */
    public static String getDownloadDir(Context context, DownloadRequest request) {
        String path = getExternalDownloadPath(context);
        // Falls back to the shared external Downloads folder when the app-specific one is
        // unavailable, and creates the directory if missing. The mkdirs result is not checked, so
        // the returned path may not exist.
        if(path == null) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS;
            Logger.error(TAG, "download maybe failure,please check sdcard status ");
        }
        File fileFolder = new File(path);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        return fileFolder.getAbsolutePath();
    }

    /**
     * 获取文件夹地址
     */
    private static String getTaskDir(Context context, DownloadRequest request) {
        // For APK requests this is <root>/apks/<apkName>. For other types the relative dir is
        // empty and File drops the trailing slash, leaving the root itself. The directory is
        // created on every call.
        String dirStr = new StringBuilder()
                .append(getDownloadDir(context, request)).append("/")
                .append(request.getRelativeDir()).toString();
        File file = new File(dirStr);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 获取当前下载文件的存储地址
     */
    private static String getTargetFilePath(Context context, DownloadRequest request) {
        // Example: root R, apkName demo, alias demo and downloadId 3 give R/apks/demo/3&demo.apk.
        return new StringBuilder().append(getTaskDir(context, request))
                .append("/").append(request.getFileName()).toString();
    }

    /**
     * 如果文件已下载, 则安装该文件
     */
    private static void deleteDownloadedFile(Context context, DownloadRequest request) {
        if(null == context || null == request) {
            return;
        }

        // Nothing is deleted here: an existing target file is handed to installApk.
        if (isApkDownloaded(context, request)) {
            String filePath = getTargetFilePath(context, request);
            installApk(context, filePath);
        }
    }

    public static boolean isExternalStorageAvailable(Context context) {
        String state = Environment.getExternalStorageState();
        boolean external = false;
        // True only when storage is mounted and the app-specific Downloads directory can be
        // obtained.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            Logger.debug(TAG, "isExternalEnable : " + context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
            if (null != context && null != context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)) {
                external = true;
            }
        }
        return external;
    }

    /**
     * 删除名称中包含kg的数据库文件
     */
    public static void deleteKgDatabases(Context context) {
        // The path is built from the fixed /data/data/<package> layout. Every entry whose name
        // contains kg is deleted, directories included. A missing folder makes listFiles return
        // null, which is treated as nothing to delete.
        String dir = "/data/data/" + context.getPackageName() + "/databases";
        File[] files = new File(dir).listFiles();
        if(files != null && files.length > 0) {
            for(File file: files) {
                if(file.getName().contains("kg")) {
                    deleteRecursively(file);
                }
            }
        }
    }

    public static void clearSharedPrefs(Context context){
        // Removes the whole shared_prefs directory for this package, files and folder.
        String dir = "/data/data/" + context.getPackageName() + "/shared_prefs";
        deleteRecursively(new File(dir));
    }


    /**
     * 删除临时文件夹
     *
     */
    private static void deleteTaskDir(Context context, DownloadRequest request) {
        // getTaskDir creates the directory if absent, so the exists check is normally true.
        String dirStr = getTaskDir(context, request);
        File file = new File(dirStr);
        if (file.exists()) {
            deleteRecursively(file);
        }
    }

    public static void deleteRecursively(File originalFile) {
        if(originalFile == null) {
            return;
        }
        // The target is first renamed to its path plus the current millisecond time. This frees
        // the original name at once, so a new file or folder can be created there while the
        // renamed copy is removed. If the rename fails, the original is deleted in place.
        File file = new File(originalFile.getAbsolutePath()+System.currentTimeMillis());
        if (!(originalFile.renameTo(file))) {
            file = originalFile;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (null != children && children.length > 0) {
                for (int count = 0; count < children.length; count++) {
                    // Subdirectories recurse and are renamed in turn. Plain files are deleted
                    // directly, and entries that are neither are skipped. delete results are not
                    // checked, so a non-empty directory may remain.
                    if (children[count].isDirectory()) {
                        deleteRecursively(children[count]);
                    } else if (children[count].isFile()) {
                        children[count].delete();
                    }
                }
            }
            file.delete();
        } else if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * 安装应用
     *
     * @param apkPath apk文件路径
     */
    public static boolean installApk(Context context, String apkPath) {
        // False for a null context or empty path; otherwise whatever AppUtils.install returns.
        return null != context && !TextUtils.isEmpty(apkPath)
                && AppUtils.install(context, apkPath);
    }
}
