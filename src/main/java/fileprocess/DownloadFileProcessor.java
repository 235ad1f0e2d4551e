package fileprocess;

import android.text.TextUtils;

import com.mirovex.commponent.download.DownloadStatusRegistry;

import apksign.ApkSignatureUtils;

/**
 * Checks a downloaded APK's channel and reports it: status 1 when the APK names one, 0 when not.
 */
public class DownloadFileProcessor {
    public static void process(String apkPath) {
        String channel = ApkSignatureUtils.getApkSignature(apkPath);
        DownloadStatusRegistry.getInstance().notifySignature(TextUtils.isEmpty(channel) ? 0 : 1, apkPath, channel);
    }
}
