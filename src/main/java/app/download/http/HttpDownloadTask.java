/*
 * Downloads a segmented (M3U8) video over OkHttp as a task run on the `ThreadLevels.highLevel`
 * executor. `HttpDownloadTask` holds at most one `DownloadWorker`: `startTask` creates and submits
 * it, and pause and abort cancel it and drop the reference. The worker's retry hooks lead to
 * `prepare`, `downloadSegments` and the completion callbacks. `prepare` loads the segment URL list
 * from a cached playlist file, or fetches it and follows a nested playlist. `downloadSegments`
 * then fetches each missing segment into a ".tmp" file, renames it, and rewrites a local playlist
 * copy to point at the file. Progress, speed and error codes go back through the owning task's
 * notify methods.
 */
package app.download.http;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import app.download.task.DownloadTask;
import app.retry.FiniteRetryRunnable;
import app.retry.RetryCallback;
import storage.StorageUtils2;
import app.throughput.Sampler;
import app.throughput.SamplerProvider;
import app.throughput.ThroughputSampler;
import download.DownloadTaskRunner;

import com.download.v1.DownloadConfig;
import com.download.v1.bean.DownloadObject;
import com.download.v1.thread.ThreadLevels;
import com.download.v1.utils.DeviceInfo;
import com.download.v1.utils.DownloadStorageUtil;
import com.download.v1.utils.DownloadUrlUpdateHelper;
import com.download.v1.utils.FileTypeUtils;
import com.download.v1.utils.NetworkUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.obdezo.FileUtils2;
import app.util2.Logger;
import com.obdezo.StringUtils2;

/**
 * 基于Http的M3U8分片下载任务
 */
public class HttpDownloadTask extends DownloadTask<DownloadObject> {
	private static final String TAG = "SingleHttpDownloadTask";
	/**
	 * 16 KiB, used both as the size of the worker's copy buffer and as the minimum free space that
	 * `isSpaceExhausted` must find in the save directory.
	 */
	private static final int BUFFER_SIZE = 1024 * 16;
	/**
	 * Minimum gap between progress notifications while a segment streams; because `lastTime`
	 * starts at 0, the first full buffer of each segment always notifies.
	 */
	private static final int PROGRESS_INTERVAL_MS = 2000;
	private Context context;
	private DownloadTaskRunner listener;
	/**
	 * The single running worker, or null when none has been submitted or the last one was
	 * released; `startTask` refuses to start a second one while this is set.
	 */
	private DownloadWorker worker;

	/**
	 * 根据下载信息构建下载任务
	 */
	public HttpDownloadTask(Context context, DownloadObject task, DownloadTaskRunner listener) {
		this(context, task, task.getPriority(), listener);
	}

	/**
	 * 根据下载信息构建下载任务，并且指定下载工作线程优先级
	 */
	public HttpDownloadTask(Context context, DownloadObject task, int priority, DownloadTaskRunner listener) {
		super(task, priority);
		// Clears the speed stored on the shared `DownloadObject`, so the reported speed starts at
		// zero for this task.
		task.lastSpeed = 0;
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected boolean startTask() {
		// A non-null worker means a download was already submitted, so returning false here keeps
		// two workers from writing the same segment files.
		if (this.worker != null) {
			// video already have be running.
			return false;
		}

		// 提交任务请求
		this.worker = new DownloadWorker(context, getTask(), this, listener);
		// The future is handed to the worker after submission so that `cancel` can interrupt the
		// thread through `future.cancel(true)`.
		Future future = ThreadLevels.highLevel.submit(this.worker);
		worker.setFuture(future);
		return true;
	}

	@Override
	protected boolean pauseTask(boolean shutdown) {
		if (this.worker != null) {
			// Pause reports failure only when `cancel` throws, and in that case the worker
			// reference is kept.
			try {
				this.worker.cancel();
				this.worker = null;
			} catch (Exception e) {
				return false;
			}
		}

		return true;
	}

	@Override
	protected boolean abortTask() {
		if (this.worker != null) {
			this.worker.cancel();
			this.worker = null;
		}
		return true;
	}

	@Override
	protected boolean resetTask() {
		// Only drops the reference; unlike pause and abort it does not cancel a worker that is
		// still running.
		this.worker = null;
		return true;
	}

	/**
	 * 下载路径修改成功，记录新的下载地址并释放当前工作线程。
	 */
	@Override
	protected boolean updateUrl(String url, boolean restart) {
		// `getUrl` reads `coverUrl`, so the next worker created by `startTask` picks up this URL
		// in `prepare`; the `restart` flag is not used here.
		getTask().coverUrl = url;
		this.worker = null;
		return true;
	}

	@Override
	public long getCompletedSize() {
		DownloadObject object = getTask();

		// Returns the size recorded on the download object, not a byte count kept by the worker.
		return object.getFileSize();
	}

	protected static String getUrl(DownloadObject info) {
		return info.coverUrl;
	}

	protected static class DownloadWorker extends FiniteRetryRunnable
			implements DownloadUrlUpdateHelper.UrlUpdateCallback, RetryCallback, SamplerProvider {
		/**
		 * Used as the OkHttp tag of every playlist request and as the log prefix for playlist and
		 * segment messages.
		 */
		private final static String TAG_REQUEST = "requestM3U8Tag";
		private static final String M3U8_SUFFIX = ".m3u8";
		private DownloadTaskRunner taskCallback;
		private Future future;
		private String errorCode;
		private byte[] buffer;
		private CountDownLatch updateLatch;
		private DownloadTask<DownloadObject> taskListener;
		private Context context;
		private String url;
		private String savePath;
		/**
		 * Written by `cancel` and the URL callbacks and read by the wait loop in
		 * `waitForUrlUpdate`, hence volatile.
		 */
		private volatile boolean updatingUrl = false;
		private Sampler speedCalculator = new ThroughputSampler();
		private DownloadUrlUpdateHelper.UrlUpdateTask urlUpdater;
		/**
		 * Set by `downloadSegments` and `handleIoError`; `onDownloadFinished` reads it to choose
		 * between `notifyComplete` and `notifyError`.
		 */
		private boolean finished = false;
		private DownloadObject task;
		/**
		 * Filled by `prepare`; `downloadSegments` iterates it, so `prepare` must have returned
		 * true before `tryExecute` runs.
		 */
		private LinkedList<String> segmentUrls;

		/**
		 * The five retry hooks below forward to this worker's own methods, each casting the target
		 * returned by `createTarget`, which is always this worker's `DownloadObject`.
		 */
		@Override
		public boolean checkPrecondition(Object info) {
			return prepare((DownloadObject) info);
		}

		@Override
		public void onRejected(Object info) {
			onDownloadFailed((DownloadObject) info);
		}

		@Override
		public boolean tryExecute(Object info) {
			return downloadSegments((DownloadObject) info);
		}

		@Override
		public void onSuccess(Object info) {
			onDownloadFinished((DownloadObject) info);
		}

		@Override
		public void onStopped(Object info) {
			onDownloadCancelled((DownloadObject) info);
		}

		@Override
		public Object createTarget() {
			return getTask();
		}

		protected DownloadWorker(Context context, DownloadObject task, DownloadTask<DownloadObject> taskListener,
				DownloadTaskRunner taskCallback) {
			super(2L);

			this.updateLatch = new CountDownLatch(1);
			this.context = context;
			this.task = task;
			this.taskListener = taskListener;
			this.taskCallback = taskCallback;
			this.updatingUrl = false;
			this.updateLatch = new CountDownLatch(1);
		}

		public void setFuture(Future future) {
			this.future = future;
		}

		@Override
		// 允许用户取消任务。
		public void cancel() {
			super.cancel();

			if (this.future != null) {
				this.future.cancel(true);
			}

			this.updatingUrl = false;

			// Counting the latch down wakes `waitForUrlUpdate`; with `updatingUrl` already false,
			// its loop then exits.
			if (this.updateLatch != null) {
				this.updateLatch.countDown();
				this.updateLatch = null;
			}

			// A pending URL update task is run rather than dropped, the same as in
			// `onDownloadCancelled`.
			if (this.urlUpdater != null) {
				this.urlUpdater.execute();
			}
		}

		public DownloadObject getTask() {
			return this.task;
		}

		@Override
		public long computeInterval(long paramLong) {
			// Returns a fixed 10 000 ms whatever the argument.
			return 10 * 1000;
		}

		/**
		 * 读取视频片段
		 */
		private static LinkedList<String> readSegmentUrls(String absolutePath) {
			// Keeps only lines that start with "http", so "#" tag lines and relative segment paths
			// are dropped. On a read error it returns the lines gathered so far, possibly none,
			// and never null.
			LinkedList segments = new LinkedList();
			try {
				BufferedReader bufferReader = new BufferedReader(new FileReader(absolutePath));
				String tempString = null;
				while ((tempString = bufferReader.readLine()) != null) {

					if (tempString.startsWith("http")) {
						segments.add(tempString);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return segments;
		}

		/**
		 * 将输入流追加写入文件
		 */
		private static boolean saveStream(InputStream inputStream, File file) {
			BufferedInputStream bufferedStream = null;
			FileOutputStream fileOutputStream = null;
			try {
				bufferedStream = new BufferedInputStream(inputStream);
				fileOutputStream = new FileOutputStream(file, true);
				byte[] mBuffer = new byte[1024 * 16];
				int count = 0;
				for (;;) {
					// Fills the buffer across several reads and writes only when it is full; for
					// example, reads of 10 000 and 6 384 bytes fill 16 384 and give one write.
					int curLen = bufferedStream.read(mBuffer, count, mBuffer.length - count);
					if (curLen == -1) {
						break;
					}
					if (curLen + count < mBuffer.length) {
						count += curLen;
						continue;
					}
					fileOutputStream.write(mBuffer, 0, mBuffer.length);
					count = 0;
				}
				// Writes the partly filled tail left when the stream ends.
				if (count > 0) {
					fileOutputStream.write(mBuffer, 0, count);
				}
				closeQuietly(bufferedStream);
				closeQuietly(inputStream);
				// Forces the bytes to storage before the method reports success.
				fileOutputStream.getFD().sync();
				closeQuietly(fileOutputStream);
				fileOutputStream.flush();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				closeQuietly(fileOutputStream);
				closeQuietly(bufferedStream);
			}
		}

		/**
		 * Swallows every failure; if `close` throws, it tries once more through reflection on a
		 * `close` method declared on the runtime class itself, and ignores any error there too.
		 */
		public static void closeQuietly(Closeable closeable) {
			if (closeable == null) {
				return;
			}
			try {
				closeable.close();
			} catch (Throwable t) {
				try {
					Method localMethod = closeable.getClass().getDeclaredMethod("close", new Class[0]);
					localMethod.setAccessible(true);
					localMethod.invoke(closeable, new Object[0]);
				} catch (Throwable t2) {
				}
			}
		}

		/**
		 * 加载M3U8文件
		 */
		private static String requestM3U8(String videoUrl, String absolutePath) {
			Request.Builder builder = new Request.Builder().url(videoUrl);
			// "bytes=0-" asks for the whole playlist, so the server may answer 200 or 206.
			builder.addHeader("Range", String.format(Locale.ENGLISH, "bytes=%d-", Integer.valueOf(0)));
			builder.addHeader("Connection", "Keep-Alive");
			builder.addHeader("User-Agent", DeviceInfo.getSystemInfo());
			builder.tag(TAG_REQUEST);
			builder.cacheControl(CacheControl.FORCE_NETWORK);
			Request request = builder.get().build();
			Call call = DownloadConfig.getInstance().getOkHttpClient().newCall(request);
			// Returns "noError" on success and an error code string otherwise; `fetchM3U8Playlist`
			// treats any other value as failure.
			String error = "noError";
			try {
				Response response = call.execute();

				if (null == response) {
					Logger.error(TAG, TAG_REQUEST + " http return null response!");
					error = "-1003";
					return error;
				}

				ResponseBody responseBody = response.body();
				if (responseBody == null) {
					Logger.warn(TAG, TAG_REQUEST + " responseBody=null");
					error = "-1006";
					return error;
				}

				InputStream stream = responseBody.byteStream();
				if (null == stream) {
					Logger.warn(TAG, TAG_REQUEST + ", 服务器响应没有内容，InputStream == null");
					error = "-1004";
					return error;
				}

				int responseCode = response.code();
				String contentType = response.header("Content-Type");
				String location = "";
				if (response.priorResponse() != null) {
					location = response.priorResponse().header("Location");
				}
				String cookie = response.header("Etag");

				if (Logger.isEnabled()) {
					Logger.debug(TAG, "+++++++++++debug++++++++++++++++++++++++start");
					String contentDisposition = response.header("Content-Disposition");
					Logger.debug(TAG, TAG_REQUEST + "current download url=:" + videoUrl);
					Logger.debug(TAG, TAG_REQUEST + ",server return status code=:" + responseCode);
					Logger.debug(TAG, TAG_REQUEST + ",server return Content-Type=:" + contentType);
					Logger.debug(TAG, TAG_REQUEST + ",server return Content-Disposition=:" + contentDisposition);
					Logger.debug(TAG, TAG_REQUEST + ",server return location=:" + location);
					Logger.debug(TAG, TAG_REQUEST + ",server return Etag=:" + cookie);
					Logger.debug(TAG, "++++++++++++debug+++++++++++++++++++++++end");
				}

				boolean fullOK = responseCode == 200;
				boolean partialOK = responseCode == 206;
				// A 416 is also accepted here, and its body is saved like any other.
				boolean rangeOk = fullOK || partialOK || (responseCode == 416);
				long downloadSize = responseBody.contentLength();

				if (!rangeOk) {
					error = "-1006";
					Logger.warn(TAG, TAG_REQUEST + "，Range error");
					return error;
				} else {
					Logger.debug(TAG, TAG_REQUEST + "，ContentLength = " + downloadSize);
				}

				File file = new File(absolutePath);

				/** 下载 M3U8 文件 */
				if (file.isFile() && file.exists()) {
					boolean delete = file.delete();
					Logger.debug(TAG, TAG_REQUEST + "，delete = " + delete);
				}

				boolean saveResult = saveStream(stream, file);

				Logger.debug(TAG, TAG_REQUEST + "，saveResult = " + saveResult);

				if (!saveResult) {
					error = "unKnownError";
				}
			} catch (IOException e) {
				error = "unKnownError";
				e.printStackTrace();
			}
			return error;
		}

		/**
		 * 替换文件内容
		 */
		private void replaceInFile(String local_ts_file, String str, String func) {
			// Reads the whole file into memory and replaces every occurrence of `str` with `func`
			// before overwriting it.
			FileUtils2.overwriteText(local_ts_file,
					FileUtils2.readTextFile(local_ts_file, "utf-8").toString().replace(str, func));
		}

		/**
		 * Returns true only when a non-empty segment list is ready; otherwise `errorCode` may have
		 * been set for `onDownloadFailed`.
		 */
		public boolean prepare(DownloadObject info) {
			/**修改下载线程的优先级，修改为后台线程*/
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

			/**
			 * 检查系统空间是否满足下载，当空间不足一个下载块的储存空间，提示SD卡的空间不足。
			 */
			if (DownloadStorageUtil.isSpaceExhausted(info.saveDir, BUFFER_SIZE)) {
				Logger.debug(TAG, "sdcard is full...");
				errorCode = "-1008";
				return false;
			}

			url = getUrl(info);
			// Returns false without touching `errorCode` when the worker is no longer running.
			if (!isRunning()) {
				return false;
			}

			if (StringUtils2.isEmpty(url)) {
				errorCode = "-1002";
				return false;
			}

			buffer = new byte[BUFFER_SIZE];
			boolean ret = false;
			// The playlist is cached next to the target file; for example, a file path "/d/video"
			// gives "/d/video.m3u8".
			String local_m3u8_file = info.getFilePath() + M3U8_SUFFIX;
			File localFile = new File(local_m3u8_file);
			// When the cached playlist still lists segments, no network request is made and the
			// download resumes from the segment files already on disk.
			if (localFile.exists()) {
				segmentUrls = readSegmentUrls(local_m3u8_file);
			}

			if (segmentUrls != null && !segmentUrls.isEmpty()) {
				Logger.debug(TAG, TAG_REQUEST, "get m3u8 file from local");
				ret = true;
			} else {
				FileUtils2.createFileIfMissing(localFile);
				segmentUrls = fetchM3U8Playlist(url, local_m3u8_file);
				if (segmentUrls != null && !segmentUrls.isEmpty()) {
					ret = true;
					Logger.debug(TAG, TAG_REQUEST, "get m3u8 file from online");
					// Only after an online fetch is a copy named company.ts made beside the
					// playlist, and an existing copy is kept; `downloadSegments` rewrites the
					// segment URLs inside it.
					File file = new File(localFile.getParent(), "company.ts");
					if (!file.exists()) {
						FileUtils2.copyFile(localFile.getPath(), file.getPath());
					}
				}
			}

			return ret;
		}

		/**
		 * Returns null when the request fails or the saved playlist yields no "http" lines.
		 */
		private static LinkedList<String> fetchM3U8Playlist(String url, String absolutePath) {
			Logger.debug(TAG, TAG_REQUEST, "url = " + url + "; filePath = " + absolutePath);
			LinkedList<String> playList = null;
			String error = requestM3U8(url, absolutePath);
			if (TextUtils.equals(error, "noError")) {
				playList = readSegmentUrls(absolutePath);
				if (playList != null && !playList.isEmpty()) {
					if (Logger.isEnabled()) {
						Iterator<String> item = playList.iterator();
						while (item.hasNext()) {
							String str = item.next();
							Logger.debug(TAG, TAG_REQUEST, "url = " + str);
						}
					}

					// Only the first entry is checked: if it ends in ".m3u8", that nested playlist
					// is fetched into the same path, and its segments replace this list.
					String str = playList.get(0);
					if (str.endsWith(M3U8_SUFFIX)) {
						playList = fetchM3U8Playlist(str, absolutePath);
					}
					return playList;
				}
			}
			return null;
		}

		public void onDownloadFailed(DownloadObject info) {
			// Passes false as the second argument, whereas `onDownloadFinished` passes true.
			this.taskListener.notifyError(errorCode, false);
		}

		public boolean downloadSegments(DownloadObject info) {
			boolean ret = true;
			// Segments are fetched in playlist order; a failed one makes the result false but does
			// not stop the loop, so later segments are still tried.
			for (String str : segmentUrls) {
				if (!isRunning()) {
					return false;
				}

				String fileSaveName = info.getSaveDirPath() + "/" + str.substring(str.lastIndexOf("/"));
				Logger.debug(TAG, TAG_REQUEST, "str " + str + "; fileSaveName = " + fileSaveName);
				File downloadFile = new File(fileSaveName);
				boolean downloadResult = false;
				// A segment is renamed from ".tmp" only after a full download, so an existing
				// final file counts as done.
				if (downloadFile.exists()) {
					downloadResult = true;
					Logger.debug(TAG, TAG_REQUEST, "segment have download");
				} else {
					File file = new File(fileSaveName + ".tmp");

					/**下载*/
					downloadResult = downloadFile(str, file, info);
					Logger.debug(TAG, TAG_REQUEST, "result " + downloadResult);
					if (downloadResult) {
						boolean reNameResult = file.renameTo(downloadFile);
						Logger.debug(TAG, TAG_REQUEST, "reNameResult " + reNameResult);
						replaceInFile(info.getSaveDirPath() + "/company.ts", str, "file://" + downloadFile.getAbsolutePath());
					}
				}

				/**
				 * 如果文件没有下载
				 */
				if (!downloadResult) {
					ret = false;
				}
			}
			// `finished` is true only when every listed segment is present.
			finished = ret;
			return ret;
		}

		/**
		 * 开始下载文件并将下载结果返回
		 */

		public boolean downloadFile(String videoUrl, File file, DownloadObject info) {
			// Resumes a partly written ".tmp" file by asking for the range that starts at its
			// current length. Returns true only when the body has been fully written and synced,
			// or when an I/O error hits a file that already reaches `totalBytes`.
			Response response = null;

			long downloadSize = 0;
			long totalSize = 0;

			// The sampler restarts for each segment, so the reported speed reflects only the
			// current segment.
			speedCalculator.reset();

			// Fails with "-1009" before any request when there is no active network.
			if (NetworkUtils2.getActiveNetworkInfo2(context) == null) {
				errorCode = "-1009";
				return false;
			}

			if (!isRunning()) {
				return false;
			}

			try {
				// A fresh file has length 0, so a new segment starts with "bytes=0-".
				FileUtils2.createFileIfMissing(file);
				if (!file.exists()) {
					downloadSize = 0;
				} else {
					downloadSize = file.length();
				}

				totalSize = info.getFileSize();
				Logger.debug(TAG, info.getDisplayFileName() + "downloadSize:" + downloadSize);
				Logger.debug(TAG, info.getDisplayFileName() + "downloadSize2:" + totalSize);

				Request.Builder builder = new Request.Builder().url(videoUrl);
				long startIndex = downloadSize < 0 ? 0 : downloadSize;
				builder.addHeader("Range", String.format(Locale.ENGLISH, "bytes=%d-", Long.valueOf(startIndex)));
				builder.addHeader("Connection", "Keep-Alive");
				builder.addHeader("User-Agent", DeviceInfo.getSystemInfo());
				// Tags the call with the task id, whereas playlist requests share the fixed tag.
				builder.tag(info.getTaskId());
				builder.cacheControl(CacheControl.FORCE_NETWORK);
				Request request = builder.get().build();

				Call call = DownloadConfig.getInstance().getOkHttpClient().newCall(request);
				response = call.execute();

				if (null == response) {
					Logger.error(TAG, info.getDisplayFileName() + "http return null response!");
					errorCode = "-1003";
					return false;
				}

				if (!isRunning()) {
					Logger.debug(TAG, info.getDisplayFileName() + "is cancled!");
					return false;
				}

				ResponseBody responseBody = response.body();
				if (responseBody == null) {
					Logger.debug(TAG, info.getDisplayFileName() + "responseBody=null");
					errorCode = "-1006";
					return false;
				}

				InputStream stream = responseBody.byteStream();
				if (null == stream) {
					Logger.debug(TAG, info.getDisplayFileName() + ",服务器响应没有内容，InputStream == null");
					errorCode = "-1004";
					return false;
				}

				int responseCode = response.code();
				String contentType = response.header("Content-Type");
				String location = "";
				if (response.priorResponse() != null) {
					location = response.priorResponse().header("Location");
				}
				String cookie = response.header("Etag");

				if (Logger.isEnabled()) {
					Logger.debug(TAG, "+++++++++++debug++++++++++++++++++++++++start");
					String contentDisposition = response.header("Content-Disposition");
					Logger.debug(TAG, info.getDisplayFileName() + ",save path=:" + file.getAbsolutePath());
					Logger.debug(TAG, info.getDisplayFileName() + "current download url=:" + videoUrl);
					Logger.debug(TAG, info.getDisplayFileName() + ",server return status code=:" + responseCode);
					Logger.debug(TAG, info.getDisplayFileName() + ",server return Content-Type=:" + contentType);
					Logger.debug(TAG, info.getDisplayFileName() + ",server return Content-Disposition=:" + contentDisposition);
					Logger.debug(TAG, info.getDisplayFileName() + ",server return location=:" + location);
					Logger.debug(TAG, info.getDisplayFileName() + ",server return Etag=:" + cookie);
					Logger.debug(TAG, "++++++++++++debug+++++++++++++++++++++++end");
				}

				boolean fullOK = responseCode == 200;
				boolean partialOK = (responseCode == 206) && (downloadSize >= 0L);
				boolean rangeOk = fullOK || partialOK || (responseCode == 416);
				long partialLen = responseBody.contentLength();

				// Any status other than 200, 206 or 416 resets the speed, pushes a progress update
				// and fails with "-1006".
				if (!rangeOk) {
					errorCode = "-1006";
					this.finished = false;
					info.lastSpeed = 0;
					taskListener.notifyProgress(-1L);
					return false;
				}

				// A 206 answer is appended to the file and a 200 answer rewrites it from byte 0. A
				// 416 goes to the else branch, which empties the ".tmp" file and returns false, so
				// the next attempt starts again from byte 0.
				if ((responseCode != 416) && (partialOK || fullOK)) {
					if (fullOK) {
						// A 200 means the server ignored the range and sent the whole body; the
						// count restarts at 0, and because `partialOK` is false the file is opened
						// without append.
						downloadSize = 0;
					}
					Logger.debug(TAG, info.getDisplayFileName() + "，ContentLength =" + partialLen);

					// `contentLength` is -1 when the server sends no length.
					if (partialLen <= 0) {
						// 服务器未返回内容长度时，已下载大小达到总大小即视为完成
						if (info.totalBytes > 0 && downloadSize >= info.totalBytes) {
							Logger.debug(TAG, info.getDisplayFileName() + "，file download finish1 =" + partialLen);
							detectFileType(info, contentType, location, file);
							renameToSuffix(info);
							return true;
						}
						Logger.debug(TAG, info.getDisplayFileName() + "content length error:return error");
						errorCode = "-1005";
						this.finished = false;
						return false;
					}

					// For example, with 300 000 bytes already in the ".tmp" file and a 206 of 200
					// 000 bytes, `totalLen` is 500 000. `totalBytes` is overwritten per segment,
					// so it tracks the current segment.
					long totalLen = downloadSize + partialLen;
					if ((totalLen > 0) && (totalLen != info.totalBytes)) {
						Logger.debug(TAG, info.getDisplayFileName() + ",total size:" + totalLen);

						info.totalBytes = totalLen;
						info.cookie = cookie;
						detectFileType(info, contentType, location, file);
						taskListener.notifyProgress(-1L);
					}

					FileOutputStream fileOutputStream = null;
					BufferedInputStream inputStream = null;
					try {
						long lastTime = 0;
						long curTime = 0;
						inputStream = new BufferedInputStream(stream);
						// The append flag follows `partialOK`, so a 206 continues the ".tmp" file
						// and a 200 truncates it.
						fileOutputStream = new FileOutputStream(file, partialOK);

						// Reuses the buffer allocated in `prepare`; it is nulled in
						// `onDownloadFinished` and `onDownloadCancelled`.
						byte[] mBuffer = this.buffer;
						int count = 0;
						int curLen = 0;

						while (true) {
							if (!isRunning()) {
								Logger.debug(TAG, info.getDisplayFileName() + " Is Cancelled2");
								return false;
							}

							// Uses the same fill-then-write scheme as `saveStream`, but progress
							// and speed are updated only after each full 16 KiB write.
							curLen = inputStream.read(mBuffer, count, mBuffer.length - count);
							if (curLen == -1) {
								break;
							}

							downloadSize += curLen;
							if (curLen + count < mBuffer.length) {
								count += curLen;
								continue;
							}

							fileOutputStream.write(mBuffer, 0, mBuffer.length);
							/**缓冲区已写出，重新开始填充*/
							count = 0;

							// `downloadSize` includes the bytes resumed from earlier attempts, so
							// progress counts the whole segment so far.
							info.updateProgress(downloadSize);
							info.lastSpeed = speedCalculator.sample(downloadSize);

							curTime = System.currentTimeMillis();
							if (curTime - lastTime >= PROGRESS_INTERVAL_MS) {
								taskListener.notifyProgress(-1L);
								if (Logger.isEnabled()) {
									Logger.debug(TAG,
											info.getDisplayFileName() + ",downloaded size:" + downloadSize + ", "
													+ StorageUtils2.getPercent(downloadSize, info.totalBytes) + "%,speed="
													+ info.lastSpeed + "B/s");
									lastTime = curTime;
								} else {
									lastTime = curTime;
								}
							}
						}

						// Writes the last partial buffer, which the loop never flushes.
						if (count > 0) {
							fileOutputStream.write(mBuffer, 0, count);
							count = 0;
						}

						closeQuietly(inputStream);
						closeQuietly(stream);
						// Synced before returning true, so the rename in `downloadSegments` moves
						// a file whose bytes are on storage.
						FileDescriptor ors = fileOutputStream.getFD();
						if (ors != null) {
							ors.sync();
						}
						closeQuietly(fileOutputStream);
						return true;

					} catch (IOException e) {
						Logger.debug(TAG, "download error:" + errorCode + ":" + e.getMessage());
						// An error after the file already reaches `totalBytes` is treated as
						// success.
						boolean ret = handleIoError(info, file, response, contentType, location);
						/**
						 * 如果下载文件成功，则返回成功，否则继续
						 * */
						if (ret) {
							Logger.debug(TAG, "ingore exception:file is finished!!");
							return true;
						}

						// When the file is not complete, the error code is chosen by checking free
						// space first and then whether the directory can be written.
						if (DownloadStorageUtil.isSpaceExhausted(info.saveDir, BUFFER_SIZE)) {
							Logger.debug(TAG, "sdcard is full..");
							errorCode = "-1008";
							info.lastSpeed = 0;
							this.finished = false;
							return false;
						}

						if (!DownloadStorageUtil.isWritable(info.saveDir)) {
							Logger.debug(TAG, "io exception!");
							errorCode = "-1007";
							this.finished = false;
							info.lastSpeed = 0;
							return false;
						}

						// Other I/O errors fail with `errorCode` unchanged.
						return false;
					} finally {
						closeQuietly(inputStream);
						closeQuietly(stream);
						closeQuietly(fileOutputStream);
					}
				} else {
					if (file.exists()) {
						file.delete();
						file.createNewFile();
						info.updateProgress(0);
						info.lastSpeed = 0;
						taskListener.notifyProgress(-1L);
					}
				}

				// Reached only through the 416 branch.
				return false;
			} catch (IOException e) {
				Logger.error(TAG, "e=" + e);
				// Sets "-1009" only when the network is gone; otherwise the previous `errorCode`
				// stays.
				if (NetworkUtils2.getActiveNetworkInfo2(DownloadConfig.getContext()) == null) {
					errorCode = "-1009";
				}
				return false;
			} finally {
				try {
					// Closes the response body on every path, including early returns, and ignores
					// runtime errors from doing so.
					if (response != null && response.body() != null) {
						response.body().close();
					}
				} catch (RuntimeException r) {
					// no-op
				}
			}
		}

		/**
		 * 检测到异常后，对异常进行预处理
		 */
		private boolean handleIoError(DownloadObject info, File ioFile, Response response, String contentType, String location) {
			// When `totalBytes` is still 0, any file length passes this check; for example, with
			// `totalBytes` 500 000, a file of 500 000 bytes is taken as complete.
			if (ioFile.length() >= info.totalBytes) {
				try {
					if (response != null && response.body() != null) {
						response.body().close();
					}
				} catch (RuntimeException r) {
				}

				Logger.debug(TAG, info.getDisplayFileName() + "，file download finish1 ");
				info.updateProgress(info.totalBytes);
				info.lastSpeed = 0;
				detectFileType(info, contentType, location, ioFile);
				renameToSuffix(info);
				taskListener.notifyProgress(-1L);
				// Marks success so that `onDownloadFinished` reports completion rather than an
				// error.
				this.finished = true;
				return true;
			}
			return false;
		}

		/*
		 * 下载完成，回调
		 */
		public void onDownloadFinished(DownloadObject info) {
			// Releases the copy buffer; the next `prepare` allocates a new one.
			buffer = null;
			if (this.finished) {
				Logger.debug(TAG, info.getDisplayFileName() + ",download finish!");
				taskListener.notifyComplete();
			} else {
				Logger.debug(TAG, info.getDisplayFileName() + ",download error，errorCode:" + errorCode);
				taskListener.notifyError(errorCode, true);
			}
		}

		// 取消事件导致的下载结束
		public void onDownloadCancelled(DownloadObject info) {
			Logger.debug(TAG, info.getDisplayFileName() + "，download cancel..");
			buffer = null;
			// A URL update begun while the download ran is still carried out after cancellation.
			if (urlUpdater != null) {
				urlUpdater.execute();
			}
		}

		@Override
		public boolean isRunning2() {
			return isRunning();
		}

		@Override
		public void onUrlChanged(DownloadObject object) {
			Logger.debug(TAG, "=====update path success for:" + object.encryptKey);
			this.updatingUrl = false;
			// The new URL is applied only while the worker is still running; an `IOException` from
			// `resetForNewPath` is ignored, and the latch is released either way.
			if (isRunning() && object != null) {
				this.task.coverUrl = object.coverUrl;

				try {
					resetForNewPath(this.task);
				} catch (IOException e) {
					//no-op
				}
			}

			if (this.updateLatch != null) {
				this.updateLatch.countDown();
				this.updateLatch = null;
			}
		}

		@Override
		public void onUrlUnchanged(DownloadObject object) {
			// Releases any wait without changing the URL or the files.
			this.updatingUrl = false;
			if (this.updateLatch != null) {
				this.updateLatch.countDown();
				this.updateLatch = null;
			}
		}

		@Override
		public void onUrlFailed(DownloadObject object) {
		}

		@Override
		public Sampler getSampler() {
			return this.speedCalculator;
		}

		/**
		 * If `isValidNewUrl` accepts the object, starts an update with this worker as callback and
		 * arms a fresh latch. It then blocks until `onUrlChanged`, `onUrlUnchanged` or `cancel`
		 * clears `updatingUrl`; an interrupt is only logged, and the loop checks again.
		 */
		private void waitForUrlUpdate(DownloadObject info) {
			if (DownloadUrlUpdateHelper.isValidNewUrl(info, -1, null, 0L)) {
				Logger.debug(TAG, "need update path for " + info.coverUrl);

				this.urlUpdater = DownloadUrlUpdateHelper.updateDownloadUrl(info, this);
				this.updatingUrl = true;
				this.updateLatch = new CountDownLatch(1);
			}

			while (isRunning() && this.updatingUrl) {
				try {
					Logger.debug(TAG, "wait for url update...");
					if (this.updateLatch != null) {
						this.updateLatch.await();
					}
				} catch (InterruptedException e) {
					Logger.error(TAG, "e " + e);
				} finally {
					Logger.debug(TAG, "end for url update.");
				}
			}
		}

		/**
		 * 获取到新的下载地址后，删除已下载文件并将进度重置为0。
		 */
		private void resetForNewPath(DownloadObject info) throws IOException {
			Logger.debug(TAG, "sniffer get new path:" + info.coverUrl);

			// Discards the downloaded bytes by deleting the file and recreating it empty.
			File file = new File(info.getFilePath());
			FileUtils2.deleteFileSafely(file);
			FileUtils2.createFileIfMissing(file);

			// `M3U8_SUFFIX.substring(1)` is "m3u8"; resetting it to the unknown suffix lets
			// `detectFileType` detect the type again for the new URL.
			if (TextUtils.equals(info.formatSuffix, M3U8_SUFFIX.substring(1))
					&& !TextUtils.isEmpty(info.coverUrl)) {
				info.formatSuffix = FileTypeUtils.VideoType.UNKNOWN.suffix;
			}
			info.updateProgress(0);
			info.lastSpeed = 0;

			taskListener.notifyProgress(-1L);
		}

		private void renameToSuffix(DownloadObject info) {
			// Leaves the file alone for the "m3u8", "video" and unknown suffixes; otherwise it
			// appends `formatSuffix`, as stored, to the path and to `altFileName` when that is
			// set, else to `fileName`.
			if (TextUtils.equals("m3u8", info.formatSuffix)
					|| TextUtils.equals("video", info.formatSuffix)
					|| TextUtils.equals(FileTypeUtils.VideoType.UNKNOWN.suffix, info.formatSuffix)) {
				return;
			}

			File from = new File(info.getFilePath());
			File to = new File(info.getFilePath() + info.formatSuffix);

			// Names are updated only when the rename succeeds, so they stay in step with the file
			// on disk.
			if (from.renameTo(to)) {
				Logger.debug(TAG, "download succ rename filename to:" + to);
				if (!TextUtils.isEmpty(info.altFileName)) {
					info.altFileName = info.altFileName + info.formatSuffix;
				} else {
					info.fileName = info.fileName + info.formatSuffix;
				}
			}
		}

		/**
		 * 探测文件类型
		 */
		private void detectFileType(DownloadObject info, String contentType, String location, File file) {
			// Detects the type only when no suffix is known yet, first from the Content-Type MIME
			// string and then, if still unknown, from the file's header bytes.
			if (TextUtils.isEmpty(info.formatSuffix) ||
					TextUtils.equals(FileTypeUtils.VideoType.UNKNOWN.suffix, info.formatSuffix)) {
				info.formatSuffix = FileTypeUtils.getVideoTypeByMime(contentType).getSuffix();
				Logger.debug(TAG, "get file type(by content type)=" + info.formatSuffix);

				if (TextUtils.equals(info.formatSuffix, FileTypeUtils.VideoType.UNKNOWN.suffix)) {
					info.formatSuffix = FileTypeUtils.detectVideoTypeFromFile(file.getAbsolutePath()).suffix;
					Logger.debug(TAG, "get file type(by file header)=" + info.formatSuffix);
				}
			}
		}
	}
}
