package apksign;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the channel an APK was packed for: the suffix of its META-INF/channel_* entry.
 */
public class ApkSignatureUtils {
    private static final String CHANNEL_PREFIX = "META-INF/channel_";

    public static String getApkSignature(String apkPath) {
        try (ZipFile zip = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_PREFIX)) {
                    return name.substring(CHANNEL_PREFIX.length());
                }
            }
        } catch (IOException e) {
            return "";
        }
        return "";
    }
}
