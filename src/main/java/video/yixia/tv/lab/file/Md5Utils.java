/*
 * Computes file MD5 digests as hex text, feeding the file through MessageDigest in 1024-byte
 * chunks. md5 formats the digest through BigInteger and so drops leading zeros, while getFileMD5
 * uses bytesToHexString and gives a fixed 32-character string. Both return null for an empty path,
 * a path that does not exist or is not a file, and on any exception while reading.
 */
package video.yixia.tv.lab.file;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import video.yixia.tv.lab.io.IoUtil;

/**
 * MD5工具
 *
 */
public final class Md5Utils {

    /**
     * 文件md5(十六进制, 不补前导零) <br/>
     * 另见: {@link #getFileMD5(String)}
     * @param filePath 文件路径
     * @return
     */
    public static String md5(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        File mediaFile = new File(filePath);
        if (!mediaFile.exists() || !mediaFile.isFile()) {
            return null;
        }
        byte[] buffer = new byte[1024];
        int len;

        String md5 = null;
        FileInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(mediaFile);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            // Signum 1 keeps the 16 digest bytes positive; toString(16) drops leading zeros, so a
            // digest starting 0x0a prints as "a…" and the result can be shorter than 32
            // characters.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            md5 = bigInt.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeSilently(in);
        }
        return md5;
    }

    /**
     * 文件md5算法
     * @param fileName 文件路径
     * @return
     */
    public static String getFileMD5(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        File mediaFile = new File(fileName);
        if (!mediaFile.exists() || !mediaFile.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(mediaFile);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here also keeps digest.digest() below from running on a null digest when
            // getInstance fails.
            return null;
        } finally {
            IoUtil.closeQuietly(in);
        }
        return bytesToHexString(digest.digest());
    }

    /**
     * 字节数组转换成十六进制字符串
     * @param src
     * @return
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input gives null rather than an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns a negative byte into 0 to 255, e.g. -1 becomes 255 and
            // prints "ff"; single hex digits get a leading 0, so byte 5 prints "05" and each byte
            // takes exactly two characters.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
}
