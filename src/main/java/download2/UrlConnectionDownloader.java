/*
 * Makes one HTTP attempt per call, streaming the response body into the save path in 32 KB chunks
 * while throttling progress reports and checking for cancellation after each chunk. Any exception,
 * non-200 status or failed close becomes CODE_ERROR with ERROR_HTTP, and retries are left to the
 * caller.
 */
package download2;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 非重试的下载器实现
 */

class UrlConnectionDownloader implements Downloader {

    private static final String TAG = "DownloadImpl";


    @Override
    public DownloadResult download(String uri, String savePath, ProgressCallback callback) {
        // 20_000 goes to setConnectTimeout and setReadTimeout, which take milliseconds, so each
        // timeout is 20 seconds.
        return this.download(uri, savePath, callback, 20_000);
    }

    @Override
    public DownloadResult download(String uri, String savePath, ProgressCallback callback, int timeoutSeconds) {
        DownloadResult result = new DownloadResult();

        DataInputStream dataInputStream = null;
        FileOutputStream fileOutputStream = null;
        HttpURLConnection httpURLConnection = null;

        try {
            File file = new File(savePath);

            URL url = new URL(uri);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setReadTimeout(timeoutSeconds);
            httpURLConnection.setConnectTimeout(timeoutSeconds);
            dataInputStream = new DataInputStream(httpURLConnection.getInputStream());

            // Statuses for which getInputStream throws end up in the catch block instead; both
            // paths give ERROR_HTTP.
            if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                result.setCode(DownloadResult.CODE_ERROR);
                result.setErrorCode(DownloadConstants.ERROR_HTTP);
                return result;
            }

            // Checked before the output file is opened, so a cancel here leaves any existing file
            // untouched.
            if (callback != null && callback.isCanceled()) {
                result.setCode(DownloadResult.CODE_CANCELED);
                return result;
            }

            long totalLen = httpURLConnection.getContentLength();
            long alreadyDownloadedLen = 0;

            // getContentLength gives -1 when the length is unknown; clamping turns that into 1, so
            // the total passed to progress is never 0 or negative.
            totalLen = Math.max(totalLen, 1L);

            // Opening truncates any existing file, so every attempt rewrites the download from the
            // start.
            fileOutputStream = new FileOutputStream(file);

            byte[] buffer = new byte[32768];
            int bufFillLen;
            // 记录上次刷新进度的时间点
            long pastTime = 0;

            // pastTime starts at 0, so the first chunk always reports progress; later reports need
            // more than 500 ms since the last one.
            while ((bufFillLen = dataInputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, bufFillLen);
                alreadyDownloadedLen += bufFillLen;

                // 控制每两次调用刷新进度的时间大于500毫秒间隔
                if (System.currentTimeMillis() - pastTime > 500) {
                    pastTime = System.currentTimeMillis();
                    if (callback != null) {
                        callback.onProgress(alreadyDownloadedLen, totalLen);
                    }
                }

                if (callback != null && callback.isCanceled()) {
                    result.setCode(DownloadResult.CODE_CANCELED);
                    // The partial file stays on disk here; the cancel path in the manager's
                    // dispatcher deletes it.
                    break;
                }
            }

            fileOutputStream.flush();

            // Still CODE_INIT means the stream ended without a cancel, which includes an empty
            // body.
            if (result.getCode() == DownloadResult.CODE_INIT) {
                result.setCode(DownloadResult.CODE_SUCCESS);
            }

            // 保证进度能完整(100%)
            if (result.getCode() == DownloadResult.CODE_SUCCESS && callback != null) {
                // The throttle may have skipped the last chunks, so the final count goes out once
                // more: if reads return 32768 and then 8192 bytes within 500 ms, the loop reports
                // only 32768 and this call reports 40960.
                callback.onProgress(alreadyDownloadedLen, totalLen);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setCode(DownloadResult.CODE_ERROR);
            result.setErrorCode(DownloadConstants.ERROR_HTTP);
        } finally {
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failing close overrides the result, so even a completed transfer becomes
                    // CODE_ERROR.
                    result.setCode(DownloadResult.CODE_ERROR);
                    result.setErrorCode(DownloadConstants.ERROR_HTTP);
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();

                    result.setCode(DownloadResult.CODE_ERROR);
                    result.setErrorCode(DownloadConstants.ERROR_HTTP);
                }
            }
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    result.setCode(DownloadResult.CODE_ERROR);
                    result.setErrorCode(DownloadConstants.ERROR_HTTP);
                }
            }
        }

        return result;
    }
}
