/*
 * Downloads a file over HTTP with OkHttp, resuming from the bytes already on disk through a Range
 * header, then renames the finished file with an ".apk" suffix. The outer task keeps at most one
 * DownloadWorker: startTask builds it and submits it to the high-level thread pool, and pause,
 * abort, reset and URL update drop it so a later start builds a fresh one. The worker's retry
 * hooks map onto prepareDownload, doDownload, notifyFailed, onDownloadEnd and onDownloadCancel.
 * Across those calls the worker shares errorCode, finished, realUrl, a 1 MiB buffer and a
 * throughput sampler. Progress goes to the owning task through notifyProgress, and the final
 * outcome through notifyComplete or notifyError.
 */
package app.download.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.download.v1.DownloadConfig;
import com.download.v1.bean.ApkDownloadObject;
import com.download.v1.bean.DownloadObject;
import com.download.v1.thread.ThreadLevels;
import com.download.v1.utils.DeviceInfo;
import com.download.v1.utils.DownloadStorageUtil;
import com.download.v1.utils.DownloadUrlUpdateHelper;
import com.download.v1.utils.NetworkUtils2;

import fileprocess.DownloadFileProcessor;
import app.retry.FiniteRetryRunnable;
import download.DownloadTaskRunner;
import app.retry.RetryCallback;
import storage.StorageUtils2;
import app.download.task.DownloadTask;
import app.throughput.Sampler;
import app.throughput.SamplerProvider;
import app.throughput.ThroughputSampler;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.obdezo.FileUtils2;
import app.util2.Logger;
import com.obdezo.StringUtils2;

/**
 * apkhttp下载任务
 */
public class ApkHttpDownloadTask extends DownloadTask<DownloadObject> {
    private static final String TAG = "ApkHttpDownloadTask";

    /**
     * Passed to the worker's retry base constructor for objects that are not ApkDownloadObject;
     * APK objects pass 1 instead.
     */
    static final int DEFAULT_PRIORITY = 4;
    /**
     * 1 MiB (1048576 bytes) does three jobs: read buffer size, the chunk written to disk per
     * flush, and the free-space threshold for isSpaceExhausted.
     */
    private static final int BUFFER_SIZE = 1024 * 1024;
    /**
     * Minimum gap in milliseconds between progress notifications while bytes are flowing.
     */
    private static final int PROGRESS_INTERVAL_MS = 2000;

    private Context context;
    /**
     * Non-null while an attempt owns this task; startTask refuses to start a second worker until
     * this is cleared.
     */
    private DownloadWorker worker;
    private DownloadTaskRunner callback;

    public ApkHttpDownloadTask(Context c, DownloadObject owner, DownloadTaskRunner cb) {
        // Uses the object's own database id; the second constructor lets a caller supply a
        // different one.
        this(c, owner, owner.getDbId(), cb);
    }

    public ApkHttpDownloadTask(Context c, DownloadObject owner, int dbId, DownloadTaskRunner cb) {
        super(owner, dbId);
        // Clears the shared speed value on the download object before any worker runs.
        owner.lastSpeed = 0;
        context = c;
        callback = cb;
    }

    @Override
    protected boolean startTask() {
        // Only the first call creates a worker. The Future is handed back to it so cancel() can
        // interrupt the running thread.
        if (worker == null) {
            worker = new DownloadWorker(context, getTask(), this, callback);
            Future future = ThreadLevels.highLevel.submit(worker);
            worker.setFuture(future);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean pauseTask(boolean force) {
        // The force flag is not consulted. If cancel() throws, the method returns before the
        // reference is cleared, so the old worker stays attached and startTask keeps refusing.
        if (worker != null) {
            try {
                Logger.debug(TAG, " onPause  cancel");
                worker.cancel();
                worker = null;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean abortTask() {
        // Unlike pauseTask, an exception from cancel() is not caught here.
        Logger.debug(TAG, " onAbort  cancel");
        if (worker != null) {
            worker.cancel();
            worker = null;
        }
        return true;
    }

    @Override
    protected boolean resetTask() {
        // Drops the reference without cancelling, so any worker still running keeps going
        // unobserved.
        worker = null;
        return true;
    }

    @Override
    protected boolean updateUrl(String newUrl, boolean lazy) {
        // getRealUrl reads coverUrl on every attempt, so the new address is used by the next
        // worker. The current worker is dropped without being cancelled, and the lazy flag is
        // ignored.
        getTask().coverUrl = newUrl;
        worker = null;
        return true;
    }

    @Override
    public long getCompletedSize() {
        return getTask().getCompletedSize();
    }

    /**
     * Runs one download through its finite-retry base. createTarget supplies the same
     * DownloadObject to every hook, and each hook casts it back.
     */
    protected static class DownloadWorker extends FiniteRetryRunnable implements DownloadUrlUpdateHelper.UrlUpdateCallback, RetryCallback, SamplerProvider {
        private Context context;
        private DownloadObject downloadObject;
        private DownloadTask<DownloadObject> taskCallback;
        private DownloadTaskRunner callback;
        /**
         * When non-null, it is executed on cancel() and again in onDownloadCancel.
         */
        private DownloadUrlUpdateHelper.UrlUpdateTask cancelHandler;
        private byte[] buffer;
        private String pendingName;
        private Future future;

        private volatile boolean running2 = false;
        /**
         * Released at most once: each path that counts it down also nulls it, and later paths skip
         * the null.
         */
        private CountDownLatch latch = new CountDownLatch(1);

        /**
         * Set just before most failing returns and read by notifyFailed and onDownloadEnd. The
         * codes used are: -1008 for storage full, -1009 for no network, -1002 for an empty URL,
         * -1003 for a null response, -1006 for a bad status or missing body, -1004 for a null
         * stream, -1005 for an unknown length, and -1007 for an I/O failure with storage gone.
         */
        private String errorCode;
        private String realUrl;
        /**
         * Becomes true only on the two completion paths: the unknown-length case with enough bytes
         * saved, and a successful tryFinishDownload.
         */
        private boolean finished = false;
        private Sampler sampler = new ThroughputSampler();

        protected DownloadWorker(Context c, DownloadObject owner, DownloadTask<DownloadObject> cb, DownloadTaskRunner callback) {
            // APK downloads give the retry base 1, and everything else gives it DEFAULT_PRIORITY
            // (4).
            super(owner instanceof ApkDownloadObject ? 1L : DEFAULT_PRIORITY);
            this.context = c;
            downloadObject = owner;
            taskCallback = cb;
            this.callback = callback;
            running2 = false;
            latch = new CountDownLatch(1);
        }

        public void setFuture(Future future) {
            this.future = future;
        }

        /**
         * Logs the retry count and returns the stored coverUrl unchanged. It is called from both
         * prepareDownload and doDownload, so a subclass override is consulted on every attempt.
         */
        protected String getRealUrl(DownloadObject downloadObject) {
            Logger.error(TAG, "getRealUrl getRetryCount : " + getRetryCount());
            return downloadObject.coverUrl;
        }

        @Override
        public void cancel() {
            super.cancel();
            Logger.debug(TAG, " cancel");
            if (future != null) {
                future.cancel(true);
            }
            running2 = false;
            if (latch != null) {
                latch.countDown();
                latch = null;
            }
            if (cancelHandler != null) {
                cancelHandler.execute();
            }
        }

        @Override
        public long computeInterval(long dataLoss) {
            // Returns a fixed 1000 to the retry base whatever dataLoss is.
            return 1000L;
        }

        @Override
        public boolean isRunning2() {
            // Reports the retry base's isRunning(), not the running2 field.
            return isRunning();
        }

        public DownloadObject getDownloadObject() {
            return downloadObject;
        }

        @Override
        public Object createTarget() {
            return getDownloadObject();
        }

        @Override
        public boolean checkPrecondition(Object target) {
            return prepareDownload((DownloadObject) target);
        }

        @Override
        public boolean tryExecute(Object target) {
            return doDownload((DownloadObject) target);
        }

        @Override
        public void onRejected(Object target) {
            notifyFailed((DownloadObject) target);
        }

        @Override
        public void onSuccess(Object target) {
            onDownloadEnd((DownloadObject) target);
        }

        @Override
        public void onStopped(Object target) {
            onDownloadCancel((DownloadObject) target);
        }

        /**
         * A false return ends the attempt before any network work. The background thread priority
         * applies to the pool thread for the rest of its current task.
         */
        public boolean prepareDownload(DownloadObject downloadObject) {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // Fails early with -1008 unless at least one buffer's worth (1 MiB) of space is free
            // in saveDir.
            if (DownloadStorageUtil.isSpaceExhausted(downloadObject.saveDir, BUFFER_SIZE)) {
                Logger.debug(TAG, "sdcard is full...");
                errorCode = "-1008";
                return false;
            }

            this.realUrl = getRealUrl(downloadObject);
            if (!this.isRunning()) {
                return false;
            }
            // A fresh buffer is allocated per prepared attempt; onDownloadEnd and onDownloadCancel
            // null it again.
            buffer = new byte[BUFFER_SIZE];
            return true;
        }

        public void notifyFailed(DownloadObject downloadObject) {
            // Passes false as the second argument, while onDownloadEnd's error path passes true.
            taskCallback.notifyError(errorCode, false);
        }

        /**
         * One download attempt. It returns true on completion and on the two storage failures in
         * the IOException path (-1008, -1007); every other exit returns false, some without
         * setting a new errorCode.
         */
        public boolean doDownload(DownloadObject downloadObject) {
            boolean downloadRet = false;
            long lastUpdateTime = 0;
            long totalBytes = 0;
            InputStream inputStream = null;
            BufferedInputStream bufferedInputStream = null;
            FileOutputStream fileOutputStream = null;
            File file;
            long savedFileSize;
            Request.Builder requestBuilder;
            Request request;
            String contentRange;
            String mimeType;
            String location = "";
            boolean is200 = false;
            boolean is206 = false;
            Response response = null;
            try {
                // Restarts throughput measurement so lastSpeed reflects only this attempt's bytes.
                sampler.reset();
                if (NetworkUtils2.getActiveNetworkInfo2(context) == null) {
                    errorCode = "-1009";
                    return false;
                }
                // Re-read on each attempt so a URL set by updateUrl or onUrlChanged takes effect.
                realUrl = getRealUrl(downloadObject);
                if (TextUtils.isEmpty(realUrl)) {
                    errorCode = "-1002";
                    return false;
                }
                if (!this.isRunning()) {
                    return false;
                }
                // The file is created up front so its length can be measured and later appended
                // to.
                file = new File(downloadObject.getFilePath());
                FileUtils2.createFileIfMissing(file);
                if (Logger.isEnabled()) {
                    Logger.debug(TAG, downloadObject.getDisplayFileName() + ",download url:" + realUrl);
                    Logger.debug(TAG, downloadObject.getDisplayFileName() + ",save path:" + file);
                    Logger.debug(TAG, String.format(Locale.ENGLISH, "save file size=%d,completeSize=%d,progross=%f", downloadObject.totalBytes, downloadObject.getCompletedSize(), downloadObject.progress));
                }
                savedFileSize = file.exists() ? file.length() : 0;
                long currentSize = downloadObject.getCompletedSize();
                //这里需要判断下currentSize大于已下载的文件大小时候，清空下载的内容
                Logger.debug(TAG, downloadObject.getDisplayFileName() + "savedFileSize:" + savedFileSize);
                Logger.debug(TAG, downloadObject.getDisplayFileName() + "CompleteSize:" + currentSize);
                // A file is kept only if its length covers the recorded progress. For example,
                // record 0 with file 5000 deletes it; record 8000 with file 5000 deletes it;
                // record 5000 with file 5000 keeps it; an empty file is never touched.
                if ((currentSize <= 0 || currentSize > savedFileSize) && savedFileSize > 0) {
                    Logger.debug(TAG, downloadObject.getDisplayFileName() + "clear old file!!!!");
                    FileUtils2.deleteFileSafely(file);
                    FileUtils2.createFileIfMissing(file);
                    savedFileSize = file.exists() ? file.length() : 0;
                }
                requestBuilder = new Request.Builder().url(realUrl);
                // Resumes from the saved length, for example 5000 bytes on disk gives
                // "bytes=5000-", and an empty file gives "bytes=0-".
                requestBuilder.addHeader("Range", String.format(Locale.ENGLISH, "bytes=%d-", savedFileSize < 0 ? 0 : savedFileSize));
                requestBuilder.addHeader("Connection", "Keep-Alive");
                requestBuilder.addHeader("User-Agent", StringUtils2.urlEncode(DeviceInfo.getSystemInfo()));
                // The download key is attached as the OkHttp request tag, identifying this call to
                // the client.
                requestBuilder.tag(downloadObject.getKey());
                // FORCE_NETWORK makes OkHttp skip its cache so the bytes come from the server.
                requestBuilder.cacheControl(CacheControl.FORCE_NETWORK);
                request = requestBuilder.get().build();
                // A synchronous call, blocking this pool thread until headers arrive.
                response = DownloadConfig.getInstance().getOkHttpClient().newCall(request).execute();
                if (response == null) {
                    Logger.error(TAG, downloadObject.getDisplayFileName() + "http return null response!");
                    errorCode = "-1003";
                    return false;
                }
                // Checked again because a cancel may have happened during the blocking call.
                if (!isRunning()) {
                    Logger.debug(TAG, downloadObject.getDisplayFileName() + "is cancled!");
                    return false;
                }

                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    Logger.debug(TAG, downloadObject.getDisplayFileName() + "responseBody=null");
                    errorCode = "-1006";
                    return false;
                }
                inputStream = responseBody.byteStream();
                if (inputStream == null) {
                    Logger.debug(TAG, downloadObject.getDisplayFileName() + ",服务器响应没有内容，InputStream == null");
                    errorCode = "-1004";
                    return false;
                }
                int status = response.code();
                mimeType = response.header("Content-Type");
                if (response.priorResponse() != null) {
                    location = response.priorResponse().header("Location");
                }
                // Despite its name, contentRange holds the ETag value; it is later stored in
                // cookie when the total size changes.
                contentRange = response.header("Etag");
                if (Logger.isEnabled()) {
                    Logger.debug(TAG, "+++++++++++debug++++++++++++++++++++++++start");
                    String contentDisposition = response.header("Content-Disposition");
                    Logger.debug(TAG, downloadObject.getDisplayFileName() + ",save path=:" + file.getAbsolutePath());
                    Logger.debug(TAG, downloadObject.getDisplayFileName() + "current download url=:" + realUrl);
                    Logger.debug(TAG, downloadObject.getDisplayFileName() + ",server return status code=:" + status);
                    Logger.debug(TAG, downloadObject.getDisplayFileName() + ",server return Content-Type=:" + mimeType);
                    Logger.debug(TAG, downloadObject.getDisplayFileName() + ",server return Content-Disposition=:" + contentDisposition);
                    Logger.debug(TAG, downloadObject.getDisplayFileName() + ",server return location=:" + location);
                    Logger.debug(TAG, downloadObject.getDisplayFileName() + ",server return Etag=:" + contentRange);
                    Logger.debug(TAG, "++++++++++++debug+++++++++++++++++++++++end");
                }
                is200 = (status == 200);
                is206 = (status == 206) && (savedFileSize >= 0);
                // For a 206 this is the remaining byte count, not the full file size. OkHttp
                // reports -1 when the length is unknown.
                totalBytes = responseBody.contentLength();

                if (!is200 && !is206 && !(status == 416)) {
                    errorCode = "-1006";
                    finished = false;
                    downloadObject.lastSpeed = 0;
                    // Reports with -1 here, as at every notifyProgress call in this class, after
                    // zeroing the speed.
                    taskCallback.notifyProgress(-1L);
                    return false;
                }

                // A 200 for a non-empty file means the server ignored the Range header, and a 416
                // means the range was rejected. Either way the partial file is emptied and progress
                // reset, so the next attempt starts from byte 0. The false result carries no new
                // error code.
                if (status == 416 || (!is206 && savedFileSize > 0)) {
                    //服务器不支持断点续传，把已经下载完成的清除
                    if (file.exists()) {
                        // Recreating the file empty, and setting progress to 0, lines the record
                        // up with the next attempt, which will then send "bytes=0-". If the file
                        // is already gone, nothing is reset but false is still returned.
                        file.delete();
                        file.createNewFile();
                        downloadObject.updateProgress(0);
                        downloadObject.lastSpeed = 0;
                        taskCallback.notifyProgress(-1L);
                    }
                    return false;
                }
                Logger.debug(TAG, downloadObject.getDisplayFileName() + "，ContentLength =" + totalBytes);
                long totalSize = 0;
                // Unknown or zero length counts as success only if a known total is already on
                // disk. For example, totalBytes 10000 and saved 10000 finishes; saved 9000 fails
                // with -1005.
                if (totalBytes <= 0) {
                    if (downloadObject.totalBytes > 0 && savedFileSize >= downloadObject.totalBytes) {
                        Logger.debug(TAG, downloadObject.getDisplayFileName() + "，file download finish1 =" + totalBytes);
                        saveFile(downloadObject, mimeType, location, file);
                        renameApk(downloadObject);
                        finished = true;
                        return true;
                    }
                    Logger.debug(TAG, downloadObject.getDisplayFileName() + "content length error:return error");
                    errorCode = "-1005";
                    finished = false;
                    return false;
                } else {
                    // Full size is remaining plus saved, for example a 206 of 6000 after 4000
                    // saved gives 10000. A 200 reaching here always had an empty file, so this is
                    // just the content length.
                    totalSize = totalBytes + savedFileSize;
                }
                //添加download完成时的完整文件大小
                if (totalSize > 0 && (totalSize != downloadObject.totalBytes)) {
                    Logger.debug(TAG, downloadObject.getDisplayFileName() + ",total size:" + totalSize);
                    downloadObject.totalBytes = totalSize;
                    downloadObject.cookie = contentRange;
                    saveFile(downloadObject, mimeType, location, file);
                    taskCallback.notifyProgress(-1L);
                }
                try {
                    bufferedInputStream = new BufferedInputStream(inputStream);
                    // Append mode continues after the bytes already on disk, matching the Range
                    // start.
                    fileOutputStream = new FileOutputStream(file, true);
                    int numRead = 0;
                    int writeLastPos = 0;
                    lastUpdateTime = 0;
                    while (true) {
                        if (!this.isRunning()) {
                            Logger.debug(TAG, downloadObject.getDisplayFileName() + " Is Cancelled2");
                            return false;
                        }
                        // Each read fills the buffer from writeLastPos, so bytes accumulate until
                        // a full 1 MiB is ready.
                        numRead = bufferedInputStream.read(buffer, writeLastPos, BUFFER_SIZE - writeLastPos);
                        if (numRead == -1) {
                            // At end of stream, the partly filled tail that never reached 1 MiB is
                            // flushed here.
                            if (writeLastPos > 0) {
                                fileOutputStream.write(buffer, 0, writeLastPos);
                            }
                            break;
                        }
                        // Counts bytes received, including those still sitting in the buffer and
                        // not yet written.
                        savedFileSize += numRead;
                        // Example: reads of 300000 then 500000 leave writeLastPos at 800000; the
                        // next read asks for at most 248576, filling the buffer exactly and
                        // triggering a write.
                        if (writeLastPos + numRead < BUFFER_SIZE) {
                            //继续读取
                            writeLastPos = writeLastPos + numRead;
                            continue;
                        }
                        // Only full buffers are written mid-stream, so progress and speed advance
                        // in 1 MiB steps. Listeners hear at most once per 2000 ms, and since
                        // lastUpdateTime starts at 0, the first flush always notifies.
                        fileOutputStream.write(buffer, 0, BUFFER_SIZE);
                        writeLastPos = 0;
                        downloadObject.updateProgress(savedFileSize);
                        downloadObject.lastSpeed = sampler.sample(savedFileSize);
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastUpdateTime >= PROGRESS_INTERVAL_MS) {
                            lastUpdateTime = currentTime;
                            taskCallback.notifyProgress(-1L);
                            if (Logger.isEnabled()) {
                                Logger.debug(TAG, downloadObject.getDisplayFileName() + ",downloaded size:" + savedFileSize + ", " + StorageUtils2.getPercent(savedFileSize, downloadObject.totalBytes) + "%,speed=" + downloadObject.lastSpeed + "B/s");
                            }
                        }
                    }
                    // The streams are closed and the descriptor synced before tryFinishDownload
                    // measures the file length, so the check sees the bytes just written.
                    closeQuietly(bufferedInputStream);
                    closeQuietly(inputStream);
                    FileDescriptor fd = fileOutputStream.getFD();
                    if (fd != null) {
                        fd.sync();
                    }
                    closeQuietly(fileOutputStream);
                    return tryFinishDownload(downloadObject, file, response, mimeType, location);
                } catch (IOException e) {
                    // A broken read may still have delivered the whole file, so completion is
                    // checked first. Otherwise the storage state decides: full gives -1008 and
                    // true, still mounted gives false with errorCode unchanged, and unmounted
                    // gives -1007 and true.
                    Logger.debug(TAG, "download error:" + errorCode + ":" + e.getMessage());
                    if (tryFinishDownload(downloadObject, file, response, mimeType, location)) {
                        Logger.debug(TAG, "ingore exception:file is finished!!");
                        return true;
                    }
                    if (DownloadStorageUtil.isSpaceExhausted(downloadObject.saveDir, BUFFER_SIZE)) {
                        Logger.debug(TAG, "sdcard is full..");
                        errorCode = "-1008";
                        downloadObject.lastSpeed = 0;
                        finished = false;
                        return true;
                    }
                    // 存储仍可用时返回false
                    if (DownloadStorageUtil.isStorageMounted(downloadObject.saveDir)) {
                        return false;
                    }
                    Logger.debug(TAG, "io exception!");
                    errorCode = "-1007";
                    finished = false;
                    downloadObject.lastSpeed = 0;
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(TAG, "e=" + e);
                // Network state is checked through DownloadConfig.getContext() rather than the
                // worker's context. Either branch returns false, and errorCode changes only when
                // no network is found.
                if (NetworkUtils2.getActiveNetworkInfo2(DownloadConfig.getContext()) == null) {
                    errorCode = "-1009";
                    downloadRet = false;
                } else {
                    downloadRet = false;
                }
                return downloadRet;
            } finally {
                // Everything is closed again on every exit; closeQuietly skips nulls and tolerates
                // objects that are already closed.
                closeQuietly(bufferedInputStream);
                closeQuietly(inputStream);
                closeQuietly(response);
                closeQuietly(fileOutputStream);
            }
        }

        //静默关闭内部包装的流
        public static void closeQuietly(Closeable closeable) {
            // Swallows all failures. The reflective retry finds close only if the runtime class
            // itself declares it; otherwise the lookup throws and that is swallowed too.
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Throwable ignored) {
                    //关闭失败时通过反射再次调用close
                    try {
                        Method closeMethod = closeable.getClass().getDeclaredMethod("close");
                        closeMethod.setAccessible(true);
                        closeMethod.invoke(closeable);
                    } catch (Throwable ignored1) {
                    }
                }
            }
        }

        private boolean tryFinishDownload(DownloadObject downloadObject, File file, Response response, String mimeType, String location) {
            boolean downloadRet;
            // Complete when the file on disk is at least the recorded total. For example,
            // totalBytes 10000 with length 10000 finishes, while 9999 returns false and changes
            // nothing.
            if (file.length() >= downloadObject.totalBytes) {
                // 下载完成
                try {
                    // Closing the body is best effort; a RuntimeException here must not block
                    // completion.
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                } catch (RuntimeException ignored) {
                }
                Logger.debug(TAG, downloadObject.getDisplayFileName() + "，file download finish1 ");
                // Marks progress full, stamps finishTime, renames to .apk, then notifies once more
                // so listeners see the final state.
                downloadObject.updateProgress(downloadObject.totalBytes);
                downloadObject.lastSpeed = 0;
                downloadObject.finishTime = System.currentTimeMillis();
                saveFile(downloadObject, mimeType, location, file);
                renameApk(downloadObject);
                taskCallback.notifyProgress(-1L);
                downloadRet = true;
                finished = true;
            } else {
                downloadRet = false;
            }
            return downloadRet;
        }

        /**
         * finished is set only where the file is found complete, so every other exit reaches
         * listeners as an error carrying the last errorCode.
         */
        public void onDownloadEnd(DownloadObject downloadObject) {
            // The buffer is released whatever the outcome.
            buffer = null;
            if (finished) {
                Logger.debug(TAG, downloadObject.getDisplayFileName() + ",download finish!");
                taskCallback.notifyComplete();
            } else {
                Logger.debug(TAG, downloadObject.getDisplayFileName() + ",download error，errorCode:" + errorCode);
                // Error listeners receive true here, unlike notifyFailed's false.
                taskCallback.notifyError(errorCode, true);
            }
        }

        public void onDownloadCancel(DownloadObject downloadObject) {
            // Only frees the buffer and runs the cancel handler; no listener is told of the cancel
            // here.
            Logger.debug(TAG, downloadObject.getDisplayFileName() + "，download cancel..");
            buffer = null;
            if (cancelHandler != null) {
                cancelHandler.execute();
            }
        }

        @Override
        public void onUrlChanged(DownloadObject newDownloadObject) {
            Logger.debug(TAG, "onUpdateSucc:" + newDownloadObject.coverUrl);
            running2 = false;
            if (isRunning() && newDownloadObject != null) {
                downloadObject.coverUrl = newDownloadObject.coverUrl;
                try {
                    resetForNewPath(downloadObject);
                } catch (IOException e) {
                }
            }
            if (latch != null) {
                latch.countDown();
                latch = null;
            }
        }

        @Override
        public void onUrlUnchanged(DownloadObject newDownloadObject) {
            Logger.debug(TAG, "onUpdateError");
            // Leaves the URL and file as they are and only releases the latch.
            running2 = false;
            if (latch != null) {
                latch.countDown();
                latch = null;
            }
        }

        @Override
        public void onUrlFailed(DownloadObject newDownloadObject) {
            // Only logs; it does not touch the latch.
            Logger.debug(TAG, "onStartUpdateUrl");
        }

        @Override
        public Sampler getSampler() {
            return sampler;
        }

        private void resetForNewPath(DownloadObject downloadObject) throws IOException {
            // Empties the file at the object's current path and resets progress and speed to zero,
            // so the next attempt starts from byte 0.
            Logger.debug(TAG, "sniffer get new path:" + downloadObject.coverUrl);
            File file = new File(downloadObject.getFilePath());
            FileUtils2.deleteFileSafely(file);
            FileUtils2.createFileIfMissing(file);

            downloadObject.updateProgress(0);
            downloadObject.lastSpeed = 0;
            taskCallback.notifyProgress(-1L);
        }

        private void saveFile(DownloadObject downloadObject, String mimeType, String location, File file) {
        }

        private void renameApk(DownloadObject downloadObject) {
            // On a successful rename, ".apk" is appended to both the on-disk name and fileName. If
            // renameTo fails, both keep their old names.
            File oldFile = new File(downloadObject.getFilePath());
            File newFile = new File(downloadObject.getFilePath() + ".apk");
            if (oldFile.renameTo(newFile)) {
                Logger.debug(TAG, "download succ rename filename to:" + newFile);
                downloadObject.fileName = downloadObject.fileName + ".apk";
            }
            //修正下channelId
            if (downloadObject.ownerId.startsWith(downloadObject.channelId)) {
                // When ownerId begins with channelId, the package name read from the downloaded
                // archive replaces channelId; if parsing returns null, channelId is left as it
                // was.
                PackageInfo packageInfo = DeviceInfo.getPackageInfoFromApkFilePath(context.getPackageManager(), downloadObject.getFilePath());
                if (packageInfo != null) {
                    downloadObject.channelId = packageInfo.packageName;
                }
            }
            // Only objects with quality 1 are passed to DownloadFileProcessor after the rename.
            if (downloadObject.quality == 1) {
                DownloadFileProcessor.process(downloadObject.getFilePath());
            }
        }

    }

}
