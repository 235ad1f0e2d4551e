/*
 * Downloads a DownloadObject from one HTTP address into its local file, resuming from the saved
 * length with a Range request. SingleHttpDownloadTask keeps at most one HttpDownloadWorker,
 * submits it to ThreadLevels.highLevel and cancels or drops it on pause, abort, reset or address
 * change. The worker is a FiniteRetryRunnable: checkAndPrepare picks the address and allocates the
 * buffer, downloadFile makes one attempt, and finishDownload or cancelDownload report back through
 * the owning task. When a replaced address is detected, the worker asks DownloadUrlUpdateHelper
 * for a new one, and the next attempt blocks on a CountDownLatch until an update callback or
 * cancel() releases it. The errorCode and finished fields carry each attempt's outcome to the
 * final report.
 */
package app.download.http;

import android.content.Context;
import android.text.TextUtils;

import com.download.v1.DownloadConfig;
import com.download.v1.bean.DownloadObject;
import com.download.v1.bean.ShortVideoObject;
import com.download.v1.thread.ThreadLevels;
import com.download.v1.utils.NetworkUtils2;
import com.download.v1.utils.DeviceInfo;
import com.download.v1.utils.DownloadSettings;
import com.download.v1.utils.DownloadStorageUtil;
import com.download.v1.utils.DownloadUrlUpdateHelper;
import com.download.v1.utils.DownloadUrlUpdateHelper.UrlUpdateCallback;
import com.download.v1.utils.DownloadUrlUpdateHelper.UrlUpdateTask;
import com.download.v1.utils.FileTypeUtils;

import app.retry.FiniteRetryRunnable;
import app.throughput.Sampler;
import app.throughput.SamplerProvider;
import app.throughput.ThroughputSampler;
import storage.StorageUtils2;
import app.download.task.DownloadTask;
import app.retry.RetryCallback;
import download.DownloadTaskRunner;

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
import video.yixia.tv.lab.utils.IntentUtils;
import video.yixia.tv.lab.utils.KgFileUtils;
import com.obdezo.StringUtils2;

/**
 * 支持断点续传的单地址 HTTP 下载任务。
 */
public class SingleHttpDownloadTask extends DownloadTask<DownloadObject> {
    private static final String LOG_TAG = "SingleHttpDownloadTask";
    /**
     * One MiB; used both as the free-space threshold and as the write buffer size, so data reaches
     * the file in 1 MiB chunks except for the final tail.
     */
    private static final int BUFFER_SIZE = 1024 * 1024;

    static final int TASK_PRIORITY = 2;

    /**
     * Used for the network check, the DCIM media scan and passed to each worker.
     */
    private Context context;
    private DownloadTaskRunner listener;
    /**
     * Non-null only while a worker is live; startTask refuses to create a second one until pause,
     * abort, reset or updateUrl clears it.
     */
    private HttpDownloadWorker worker;
    private static final int PROGRESS_INTERVAL_MS = 1000;

    public SingleHttpDownloadTask(Context context, DownloadObject t,
                                  DownloadTaskRunner listener) {
        // Takes the priority from the object itself.
        this(context, t, t.getPriority(), listener);
    }

    public SingleHttpDownloadTask(Context context, DownloadObject t, int priority,
                                  DownloadTaskRunner listener) {
        super(t, priority);
        // Clears any speed left from an earlier run so the UI does not show a stale rate before
        // the first sample.
        t.lastSpeed = 0;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected boolean startTask() {
        if (worker != null) {
            return false;
        } else {
            worker = new HttpDownloadWorker(context, getTask(), this, listener);
            Future<?> future = ThreadLevels.highLevel.submit(worker);
            worker.setFuture(future);

            return true;
        }
    }

    @Override
    protected boolean pauseTask(boolean async) {
        boolean result = true;
        if (worker != null) {
            try {
                worker.cancel();
                worker = null;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    @Override
    protected boolean abortTask() {
        if (worker != null) {
            worker.cancel();
            worker = null;
        }
        return true;
    }

    @Override
    protected boolean resetTask() {
        worker = null;
        return true;
    }

    @Override
    protected boolean updateUrl(String url, boolean stopRequired) {
        getTask().newUrl = url;
        worker = null;
        return true;
    }

    private static boolean isKkShareUrl(String url) {
        // True only for a non-null string starting with the prefix; null yields false.
        return null != url && url.startsWith("kk_share_");
    }

    @Override
    public long getCompletedSize() {
        // Progress is read from the object, which the worker updates as it writes.
        return getTask().getCompletedSize();
    }


    /**
     * Runs the download attempts on a pool thread and receives address-update callbacks on
     * whichever thread the helper uses, which is why updatingUrl is volatile and the latch is used
     * to hand control back to the waiting attempt.
     */
    protected static class HttpDownloadWorker extends FiniteRetryRunnable implements
            UrlUpdateCallback,
            RetryCallback,
            SamplerProvider {

        private Context context;
        private DownloadObject downloadObject; //实际下载对象
        private DownloadTask<DownloadObject> taskCallback;
        private DownloadTaskRunner progressListener;

        private byte[] buffer;
        private String downloadUrl; //当前实际下载时使用的地址 不一定就是downloadObject的coverurl
        /**
         * Holds the code from the most recent failing step; it is never cleared, so a later
         * attempt that fails without setting one reports the earlier code.
         */
        private String errorCode; //下载错误码

        /**
         * True from the moment an address update is started until onUrlChanged, onUrlUnchanged or
         * cancel() clears it; waitForUrlUpdate loops while it is true.
         */
        private volatile boolean updatingUrl = false;

        /**
         * Released once per update; the callbacks and cancel() set it to null after counting down,
         * and a new latch is created each time an update starts.
         */
        private CountDownLatch urlUpdateLatch = new CountDownLatch(1);
        private Future<?> future;

        private String fileName;

        // for calculating download speed
        private Sampler speedCalculator = new ThroughputSampler();
        /**
         * Set only when an update is started; cancel() and cancelDownload call execute on it.
         */
        private UrlUpdateTask urlUpdater;

        /**
         * The outcome that finishDownload reports; set true only by finishIfComplete or by the
         * zero-length completion path in downloadFile, and distinct from the local of the same
         * name in downloadFile.
         */
        private boolean finished = false;

        protected HttpDownloadWorker(Context context, DownloadObject downloadObject, DownloadTask<DownloadObject> callback,
                                     DownloadTaskRunner listener) {
            // Short videos pass 1L to the retry base, other objects 2L.
            super(downloadObject instanceof ShortVideoObject ? 1L : 2L);
            this.context = context;
            this.downloadObject = downloadObject;
            this.taskCallback = callback;
            this.progressListener = listener;

            updatingUrl = false;
            urlUpdateLatch = new CountDownLatch(1);
        }

        public void setFuture(Future<?> future) {
            this.future = future;
        }

        //根据重试次数决定获取coverurl或remark
        protected String getRealUrl(DownloadObject object) {
            Logger.error(LOG_TAG, "getRealUrl getRetryCount : " + getRetryCount());
            // The first half of the attempts use coverUrl and the rest fall back to remark; for
            // example with maxRetries 4, retry counts 0 and 1 read coverUrl and counts 2 and 3
            // read remark.
            return getRetryCount() < maxRetries / 2 ? object.coverUrl : object.remark;
        }

        @Override
        public void cancel() {
            // Order matters: the base stop comes first so isRunning() turns false, then the thread
            // is interrupted, and only then is the latch released so the waiting loop sees both
            // updatingUrl false and not running and exits.
            super.cancel();

            if (future != null) {
                future.cancel(true);
            }

            // cancel the waited url update
            updatingUrl = false;

            if (null != urlUpdateLatch) {
                urlUpdateLatch.countDown();
                urlUpdateLatch = null;
            }

            if (null != urlUpdater) {
                urlUpdater.execute();
            }
        }

        @Override
        public long computeInterval(long delay) {
            // Ignores the proposed delay and always answers PROGRESS_INTERVAL_MS.
            return PROGRESS_INTERVAL_MS;
        }

        @Override
        public boolean checkPrecondition(final Object target) {
            return checkAndPrepare((DownloadObject) target);
        }

        @Override
        public void onRejected(final Object target) {
            reportError((DownloadObject) target);
        }

        @Override
        public boolean tryExecute(final Object target) {
            return downloadFile((DownloadObject) target);
        }

        @Override
        public void onSuccess(final Object target) {
            finishDownload((DownloadObject) target);
        }

        @Override
        public void onStopped(final Object target) {
            cancelDownload((DownloadObject) target);
        }

        @Override
        public Object createTarget() {
            // The same object is used as the target on every attempt, so progress and sizes carry
            // over between retries.
            return getDownloadObject();
        }

        public DownloadObject getDownloadObject() {
            return downloadObject;
        }

        public boolean checkAndPrepare(DownloadObject object) {
            // Lowers the priority of the pool thread running this attempt so the download yields
            // to foreground work.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);


            // Fails before any network work if the save directory lacks room for one buffer; the
            // code is then reported through reportError.
            if (DownloadStorageUtil.isSpaceExhausted(object.saveDir, BUFFER_SIZE)) {//空间不足
                Logger.debug(LOG_TAG, "sdcard is full...");
                errorCode = "-1008";
                return false;
            }

            // Chosen once here for the precondition; downloadFile picks it again after any address
            // update, because the update may change coverUrl.
            downloadUrl = getRealUrl(object);

            if (isRunning() == false) {
                return false;
            }

            // Allocated per attempt and released to null by finishDownload and cancelDownload.
            buffer = new byte[BUFFER_SIZE];

            return true;
        }

        public void reportError(DownloadObject object) {
            // Passes false as the second flag, whereas finishDownload passes true.
            taskCallback.notifyError(errorCode, false);
        }

        public boolean downloadFile(DownloadObject object) {

            Response response = null;
            boolean finished = false;

            try {

                // Restarts the speed sample so each attempt measures only its own bytes.
                speedCalculator.reset();

                //判断网络可用性，如果不可用则直接返回错误
                if (NetworkUtils2.getActiveNetworkInfo2(context) == null) {
                    errorCode = "-1009";
                    return finished;
                }

                // Blocks here while an address update started earlier is still pending, so the
                // request below uses the replacement address.
                waitForUrlUpdate(object);

                downloadUrl = getRealUrl(object);

                if (TextUtils.isEmpty(downloadUrl)) {
                    errorCode = "-1002";
                    return finished;
                }

                // Checked again because waitForUrlUpdate may have returned due to cancel().
                if (!isRunning()) return finished;

                //下载文件
                InputStream stream = null;

                //获取本地下载文件路径
                final File file = new File(object.getFilePath());
                // Ensures the file exists so its length can be read as the resume point.
                FileUtils2.createFileIfMissing(file);

                if (Logger.isEnabled()) {
                    Logger.debug(LOG_TAG, object.getDisplayFileName() + ",download url:" + downloadUrl);
                    Logger.debug(LOG_TAG, object.getDisplayFileName() + ",save path:" + file);
                    Logger.debug(LOG_TAG, String.format(Locale.ENGLISH, "save file size=%d,completeSize=%d,progross=%f", object.totalBytes,
                            object.getCompletedSize(), object.progress));
                }

                // 当前已存在本地的文件大小
                long savedFileSize = !file.exists() ? 0 : file.length();
                long completeSize = object.getCompletedSize();

                Logger.debug(LOG_TAG, object.getDisplayFileName() + "savedFileSize:" + savedFileSize);
                Logger.debug(LOG_TAG, object.getDisplayFileName() + "CompleteSize:" + completeSize);
                // 本地文件大小不对 删除已下载文件重新开始下载
                if ((completeSize <= 0 || completeSize > savedFileSize) && savedFileSize > 0) {
                    Logger.debug(LOG_TAG, object.getDisplayFileName() + "clear old file!!!!");
                    // 删除已下载文件大小
                    FileUtils2.deleteFileSafely(file);
                    // 重新创建文件
                    FileUtils2.createFileIfMissing(file);
                    savedFileSize = !file.exists() ? 0 : file.length();
                }


                Request.Builder builder = new Request.Builder().url(downloadUrl);
                //   已下载的文件大小,在文件开始位置开始下载
                builder.addHeader("Range", String.format(Locale.ENGLISH, "bytes=%d-", savedFileSize < 0 ? 0 : savedFileSize));
                builder.addHeader("Connection", "Keep-Alive");
                builder.addHeader("User-Agent", StringUtils2.urlEncode(DeviceInfo.getSystemInfo()));

                // Tags the call with the object key so calls for this download can be identified
                // by tag.
                builder.tag(object.getKey());
                // Bypasses the HTTP cache so a range is always fetched from the server.
                builder.cacheControl(CacheControl.FORCE_NETWORK);
                Request request = builder.get().build();

                // The client is chosen by whether the object is a short video; execute() blocks
                // this thread until headers arrive.
                response = DownloadConfig.getInstance().getOkHttpClient(object instanceof ShortVideoObject).newCall(request).execute();


                if (response == null) {
                    Logger.error(LOG_TAG, object.getDisplayFileName() + "http return null response!");
                    errorCode = "-1003"; //服务器返回失败
                    return finished;
                }

                // A cancel during the blocking call is honoured before reading the body; the outer
                // finally still closes the body.
                if (!isRunning()) {
                    Logger.debug(LOG_TAG, object.getDisplayFileName() + "is cancled!");
                    return finished;
                }


                ResponseBody body = response.body();
                if (body == null) {
                    Logger.debug(LOG_TAG, object.getDisplayFileName() + "responseBody=null");
                    errorCode = "-1006"; //服务器无内容
                    return finished;
                }

                stream = body.byteStream();

                if (stream == null) {
                    Logger.debug(LOG_TAG, object.getDisplayFileName() + ",服务器响应没有内容，InputStream == null");
                    errorCode = "-1004"; //服务器无内容
                    return finished;
                }

                // has content
                //下载并写入数据到本地文件
                final int statusCode = response.code();
                String contentType = response.header("Content-Type");
                String location = "";
                // After redirects the prior response holds the Location header, which
                // resolveFileSuffix receives alongside the content type.
                if (response.priorResponse() != null) {
                    location = response.priorResponse().header("Location");
                }

                String etag = response.header("Etag");

                if (Logger.isEnabled()) {
                    Logger.debug(LOG_TAG, "+++++++++++debug++++++++++++++++++++++++start");
                    String contentDisposition = response.header("Content-Disposition");
                    Logger.debug(LOG_TAG, object.getDisplayFileName() + ",save path=:" + file.getAbsolutePath());
                    Logger.debug(LOG_TAG, object.getDisplayFileName() + "current download url=:" + downloadUrl);
                    Logger.debug(LOG_TAG, object.getDisplayFileName() + ",server return status code=:" + statusCode);
                    Logger.debug(LOG_TAG, object.getDisplayFileName() + ",server return Content-Type=:" + contentType);
                    Logger.debug(LOG_TAG, object.getDisplayFileName() + ",server return Content-Disposition=:" + contentDisposition);
                    Logger.debug(LOG_TAG, object.getDisplayFileName() + ",server return location=:" + location);
                    Logger.debug(LOG_TAG, object.getDisplayFileName() + ",server return Etag=:" + etag);
                    Logger.debug(LOG_TAG, "++++++++++++debug+++++++++++++++++++++++end");
                }


                // 响应码：200成功；206：部分成功，断点续传
                boolean successful = statusCode == 200; //Ok
                // The 206 check is the only path that appends to saved data. A 200 reply means the
                // server ignored Range, so the file is reset below and the full body is written
                // from the start instead of being appended onto partial data.
                boolean failedButPartial = statusCode == 206
                        && savedFileSize >= 0;

                // May be -1 when the server sends no length; that case is handled below.
                long getContentLength = body.contentLength();

                //如果有url替换，这里开始处理新地址
                if (DownloadUrlUpdateHelper.isValidNewUrl(object, statusCode, contentType, getContentLength)) {
                    //需要更新了.需要处理下已经下载的数据
                    Logger.debug(LOG_TAG, "=====update path for:" + object.encryptKey);
                    updatingUrl = true;
                    urlUpdateLatch = new CountDownLatch(1);
                    urlUpdater = DownloadUrlUpdateHelper.updateDownloadUrl(object, this);

                    object.lastSpeed = 0;
                    taskCallback.notifyProgress(-1);

                    return false;
                }

                // Only 200, 206 and 416 continue; any other status ends the attempt with -1006 and
                // a progress refresh.
                if (!(successful || failedButPartial || statusCode == 416)) {
                    this.finished = false;
                    object.lastSpeed = 0;
                    errorCode = "-1006";
                    taskCallback.notifyProgress(-1);
                    return finished;
                }

                // Rejects bodies that are neither video nor audio, so an error page served with
                // 200 never lands in the file.
                if (!FileTypeUtils.isVideoMime(contentType) && !FileTypeUtils.isAudioMime(contentType)) {
                    this.finished = false;
                    object.lastSpeed = 0;
                    errorCode = "-1005";
                    taskCallback.notifyProgress(-1);
                    return finished;
                }

                // 服务器不支持断点续传
                if (statusCode == 416 || !failedButPartial) {
                    if (file.exists()) {
                        // 删除已下载文件大小
                        file.delete();
                        // 重新创建文件
                        file.createNewFile();
                        object.updateProgress(0);
                        object.lastSpeed = 0;
                        taskCallback.notifyProgress(-1);
                    }
                    if (statusCode == 416) {
                        return finished;
                    }
                    savedFileSize = 0;
                }

                Logger.debug(LOG_TAG, object.getDisplayFileName() + "，ContentLength =" + getContentLength);
                // Without a length the attempt can only succeed if the file already holds the
                // known total; after a 200 the saved size was reset to 0, so this can only pass on
                // a 206.
                if (getContentLength <= 0) {
                    if (object.totalBytes > 0 && savedFileSize >= object.totalBytes) {
                        Logger.debug(LOG_TAG, object.getDisplayFileName() + "，file download finish1 =" + getContentLength);
                        resolveFileSuffix(object, contentType, location, file);
                        renameWithSuffix(object);
                        this.finished = true;
                        //下载完成
                        return true;
                    }
                    Logger.debug(LOG_TAG, object.getDisplayFileName() + "content length error:return error");
                    this.finished = false;
                    errorCode = "-1005";
                    return finished;
                }

                // Total equals what is already on disk plus what the server will send, e.g. 300
                // saved and a 206 body of 700 gives 1000; the ETag is stored in cookie each time
                // the total changes.
                long totalSize = savedFileSize + getContentLength;
                //更新文件总大小
                if (totalSize > 0 && totalSize != object.totalBytes) {
                    Logger.debug(LOG_TAG, object.getDisplayFileName() + ",total size:" + totalSize);
                    object.totalBytes = totalSize;
                    object.cookie = etag;

                    resolveFileSuffix(object, contentType, location, file);

                    taskCallback.notifyProgress(-1);
                }

                //保存数据到文件
                BufferedInputStream bis = null;
                FileOutputStream fos = null;
                int numWrite = 0;
                long lastProgressTimestamp = 0;
                try {
                    bis = new BufferedInputStream(stream);
                    // Opened in append mode so a 206 body continues after the saved bytes; after a
                    // 200 the file was just truncated, so appending starts at 0.
                    fos = new FileOutputStream(file, true);
                    while (true) {
                        if (!isRunning()) {
                            Logger.debug(LOG_TAG, object.getDisplayFileName() + " Is Cancelled2");
                            return finished;
                        }

                        // Reads into the unused tail of the buffer, so a chunk is written only
                        // when the buffer is full; for example reads of 600 KiB and then 424 KiB
                        // fill it and trigger one 1 MiB write.
                        final int bytesRead = bis.read(buffer, numWrite, BUFFER_SIZE
                                - numWrite);
                        if (bytesRead == -1) {
                            // On end of stream the partial tail is written and the descriptor
                            // synced before close, so the bytes reach storage before
                            // finishIfComplete measures the file length.
                            if (numWrite > 0) {
                                fos.write(buffer, 0, numWrite);
                            }

                            closeQuietly(bis);
                            closeQuietly(stream);
                            FileDescriptor fileDescriptor = fos.getFD();
                            if (null != fileDescriptor) {
                                fileDescriptor.sync();
                            }
                            closeQuietly(fos);
                            break;
                        }

                        // Counts bytes as read, ahead of the file; progress is published only at
                        // buffer flushes below, so reported progress never exceeds what was
                        // written.
                        savedFileSize = savedFileSize + bytesRead;
                        numWrite += bytesRead;
                        if (numWrite < BUFFER_SIZE) {
                            continue;
                        }

                        fos.write(buffer, 0, BUFFER_SIZE);

                        numWrite = 0;

                        object.updateProgress(savedFileSize);
                        object.lastSpeed = speedCalculator.sample(savedFileSize);

                        long currentTimestamp = System.currentTimeMillis();
                        // lastProgressTimestamp starts at 0, so the first full buffer always
                        // notifies; later notifications are limited to one per second even when
                        // several buffers are flushed within it.
                        if (currentTimestamp - lastProgressTimestamp >= PROGRESS_INTERVAL_MS) {
                            lastProgressTimestamp = currentTimestamp;
                            taskCallback.notifyProgress(-1);
                            if (Logger.isEnabled()) {
                                Logger.debug(LOG_TAG, object.getDisplayFileName() + ",downloaded size:" + savedFileSize + ", "
                                        + StorageUtils2.getPercent(savedFileSize, object.totalBytes) + "%,speed="
                                        + object.lastSpeed + "B/s");
                            }
                        }
                    }

                    // Success depends on the file length reaching totalBytes; a short body returns
                    // false and the next attempt resumes from the new length.
                    return finishIfComplete(object, file, response, contentType, location);
                } catch (IOException exception) {

                    Logger.debug(LOG_TAG, "download error:" + this.errorCode + ":" + exception.getMessage());

                    // A stream error after the last byte was written is not treated as a failure
                    // if the file is already complete.
                    if (finishIfComplete(object, file, response, contentType, location)) {
                        Logger.debug(LOG_TAG, "ingore exception:file is finished!!");
                        return true;
                    }

                    if (DownloadStorageUtil.isSpaceExhausted(object.saveDir, BUFFER_SIZE)) {
                        Logger.debug(LOG_TAG, "sdcard is full..");
                        errorCode = "-1008"; //空间不足
                        object.lastSpeed = 0;
                        this.finished = false;
                        // Returns true with the field finished false, so finishDownload reports
                        // this code as an error instead of completion.
                        return true;

                    } else if (!DownloadStorageUtil.isWritable(object.saveDir)) {
                        Logger.debug(LOG_TAG, "io exception!");
                        errorCode = "-1007"; //IO异常
                        this.finished = false;
                        object.lastSpeed = 0;
                        return true;
                    }

                    // Any other I/O error returns false and keeps the previous errorCode.
                    return finished;
                } finally {
                    closeQuietly(bis);
                    closeQuietly(stream);
                    closeQuietly(fos);
                }
            } catch (Exception e) {
                // Catches any other exception from the attempt, including request failures, and
                // returns false either way; -1009 is set only when no network is active.
                Logger.error(LOG_TAG, "e=" + e);

                //判断网络可用性，如果不可用则直接返回错误
                if (NetworkUtils2.getActiveNetworkInfo2(DownloadConfig.getContext()) == null) {
                    errorCode = "-1009"; //网络错误
                    return false;
                }
                return false;
            }finally {
                try {
                    // Closes the response body on every exit path; runtime errors from closing are
                    // ignored.
                    if(response!=null&&response.body()!=null){
                        response.body().close();
                    }
                } catch (RuntimeException e) {
                }
            }
        }

        /**
         * Tries close() and, if it throws, invokes a close method declared directly on the runtime
         * class through reflection; getDeclaredMethod does not find inherited methods, and every
         * Throwable from either step is ignored.
         */
        public static void closeQuietly(Closeable closeAble) {
            if (closeAble != null) {
                try {
                    closeAble.close();
                } catch (Throwable e) {
                    try {
                        Class cls = closeAble.getClass();
                        Method method = cls.getDeclaredMethod("close");
                        method.setAccessible(true);
                        method.invoke(closeAble);
                    } catch (Throwable th) {
                    }
                }
            }
        }


        /**
         * 判断是否已下完
         */
        private boolean finishIfComplete(DownloadObject object, File file, Response response, String contentType, String location) {
            // Complete means the file is at least the known total and that total is positive; an
            // unknown total of 0 never counts as complete.
            if (file.length() >= object.totalBytes && object.totalBytes > 0) {
                try {
                    if(response!=null&&response.body()!=null){
                        response.body().close();
                    }
                } catch (RuntimeException e) {
                }
                Logger.debug(LOG_TAG, object.getDisplayFileName() + "，file download finish1 " + object.totalBytes);
                // Pins progress to the exact total and stops the speed display before the final
                // notification.
                object.updateProgress(object.totalBytes);
                object.lastSpeed = 0;
                object.finishTime = System.currentTimeMillis();

                resolveFileSuffix(object, contentType, location, file);
                // The suffix is resolved before renaming because renameWithSuffix reads
                // formatSuffix.
                renameWithSuffix(object);

                taskCallback.notifyProgress(-1);
                // Sets the field read by finishDownload.
                finished = true;

                // 针对大盘视频，主动拷贝下载视频到DCIM文件夹中。
                if (!(object instanceof ShortVideoObject)) {
                    // For objects other than short videos, a copy to the DCIM directory is made
                    // only when this setting is on, and a media scan is requested only if the copy
                    // succeeds; any exception from the copy is caught so it cannot undo the
                    // completion.
                    boolean isDcimSwtichOn = DownloadSettings.getInstance().getBoolean("kg_download_dcim_switch", false);
                    if(isDcimSwtichOn){
                        try {
                            String targetPath = KgFileUtils.getDirectoryDcim(object.getOwnerId(), false);
                            if (FileUtils2.copyFile(object.getFilePath(), targetPath)) {
                                IntentUtils.sendMediaScanFile(context, targetPath);
                                Logger.debug(LOG_TAG, "sendMediaScanFile : " + targetPath);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                return true;
            } else {
                if (Logger.isEnabled()) {
                    Logger.debug(LOG_TAG, "onFinish err :filesize= " + object.totalBytes);
                }
                return false;
            }
        }

        /**
         * 下载成功或失败
         */
        public void finishDownload(DownloadObject object) {
            // Releases the 1 MiB buffer whichever way the download ended.
            buffer = null;
            if (finished) {
                Logger.debug(LOG_TAG, object.getDisplayFileName() + ",download finish!");
                taskCallback.notifyComplete();
            } else {
                Logger.debug(LOG_TAG, object.getDisplayFileName() + "，download error，errorCode:" + errorCode);
                // Passes true as the second flag, unlike reportError, and reports the last code
                // stored in errorCode.
                taskCallback.notifyError(errorCode, true);
            }
        }

        /**
         * 被用户停止
         */
        public void cancelDownload(DownloadObject object) {
            Logger.debug(LOG_TAG, object.getDisplayFileName() + "，download cancel..");
            buffer = null;

            //取消下载时，要检查下是不是还有线程更新着地址
            if (null != urlUpdater) {
                urlUpdater.execute();
            }
        }


        @Override
        public boolean isRunning2() {
            // Reports the base running state through the name the update callback interface uses.
            return this.isRunning();
        }

        @Override
        public void onUrlChanged(DownloadObject object) {
            Logger.debug(LOG_TAG, "onUpdateSucc:" + object.coverUrl);
            updatingUrl = false;
            if (isRunning() && null != object) {
                this.downloadObject.coverUrl = object.coverUrl;

                try {
                    resetForNewPath(downloadObject);
                } catch (IOException e) {
                }
            }

            if (null != urlUpdateLatch) {
                urlUpdateLatch.countDown();
                urlUpdateLatch = null;
            }
        }

        @Override
        public void onUrlUnchanged(DownloadObject object) {
            // Keeps the current address and releases the waiting attempt, which then retries with
            // the old address.
            Logger.debug(LOG_TAG, "onUpdateError");
            updatingUrl = false;
            if (null != urlUpdateLatch) {
                urlUpdateLatch.countDown();
                urlUpdateLatch = null;
            }

        }

        @Override
        public void onUrlFailed(DownloadObject task) {
            Logger.debug(LOG_TAG, "onStartUpdateUrl");
        }

        @Override
        public Sampler getSampler() {
            return speedCalculator;
        }

        private void waitForUrlUpdate(DownloadObject obj) {
            // Starts an update before any request when there is no usable address or the helper
            // flags the object without a response (status -1, no type, length 0).
            if (TextUtils.isEmpty(getRealUrl(obj)) || DownloadUrlUpdateHelper.isValidNewUrl(obj, -1, null, 0)) {
                Logger.debug(LOG_TAG, "need update path for " + obj.coverUrl);
                updatingUrl = true;
                urlUpdateLatch = new CountDownLatch(1);
                urlUpdater = DownloadUrlUpdateHelper.updateDownloadUrl(obj, this);
            }

            // Re-checks after every wake-up, including interrupts, so the loop ends only when the
            // update finishes or the worker stops.
            while (isRunning() && updatingUrl) {
                try {
                    Logger.debug(LOG_TAG, "wait for url update...");
                    if (null != urlUpdateLatch) {
                        urlUpdateLatch.await();
                    }
                    Logger.debug(LOG_TAG, "comp url update...");
                } catch (InterruptedException e) {
                    Logger.error(LOG_TAG, "e " + e);
                } finally {
                    Logger.debug(LOG_TAG, "end for url update.");
                }
            }
        }

        /**
         * Deletes and recreates the file and resets progress to 0, so the next request asks for
         * bytes=0- from the new address.
         */
        private void resetForNewPath(DownloadObject object) throws IOException {
            Logger.debug(LOG_TAG, "sniffer get new path:" + object.coverUrl);

            final File file = new File(object.getFilePath());

            // 删除已下载文件大小
            FileUtils2.deleteFileSafely(file);
            // 重新创建文件
            FileUtils2.createFileIfMissing(file);
            object.updateProgress(0);
            object.lastSpeed = 0;
            taskCallback.notifyProgress(-1);
        }

        private void renameWithSuffix(DownloadObject object) {
            // Only short videos with a known suffix are renamed; for example a file saved as abc
            // with suffix mp4 becomes abc.mp4.
            if (null != object
                    && object instanceof ShortVideoObject
                    && !TextUtils.equals(FileTypeUtils.VideoType.UNKNOWN.suffix, object.formatSuffix)) {

                File file = new File(object.getFilePath());
                File file2 = new File(object.getFilePath() + "." + object.formatSuffix);


                if (file.renameTo(file2)) {
                    Logger.debug(LOG_TAG, "download succ rename filename to:" + file2);

                    // The display name is updated only if the rename succeeds; altFileName takes
                    // the suffix when present, otherwise fileName.
                    if (!TextUtils.isEmpty(object.altFileName)) {
                        object.altFileName = object.altFileName + "." + object.formatSuffix;
                    } else {
                        object.fileName = object.fileName + "." + object.formatSuffix;
                    }
                }
            }
        }

        private void resolveFileSuffix(DownloadObject object, String contentType, String location, File file) {
            // Runs only while the suffix is missing or unknown, so a suffix found once is kept;
            // the content type is tried first, then the file header.
            if (TextUtils.isEmpty(object.formatSuffix) || TextUtils.equals(FileTypeUtils.VideoType.UNKNOWN.suffix, object.formatSuffix)) {
                object.formatSuffix = FileTypeUtils.getVideoTypeByMime(contentType).getSuffix();
                Logger.debug(LOG_TAG, "get file type(by content type)=" + object.formatSuffix);

                if (TextUtils.equals(object.formatSuffix, FileTypeUtils.VideoType.UNKNOWN.suffix)) {
                    object.formatSuffix = FileTypeUtils.detectVideoTypeFromFile(file.getAbsolutePath()).suffix;
                    Logger.debug(LOG_TAG, "get file type(by file header)=" + object.formatSuffix);
                }
            }
        }
    }
}
