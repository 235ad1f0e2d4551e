/*
 * Classifies media in two ways: by MIME string and by reading the first 32 bytes of a stream or
 * file. Byte sniffing identifies FLV by its leading tag, and MP4 or 3GP by the four-character
 * brand after an "ftyp" box marker, which is checked against the two brand tables. VideoType pairs
 * each result with a file suffix and can map a suffix back to a type. The two URL helpers are
 * instance methods and go through the platform MimeTypeMap.
 */
package com.download.v1.utils;

import video.yixia.tv.lab.io.IoUtil;

import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import app.util2.Logger;

public class FileTypeUtils {

    /*
     * mp4块类型后面4个字节，可根据这个来判断mp4的兼容情况。
     */
    public static SparseArray<String> threeGpBrands = new SparseArray<String>();
    /**
     * The keys are only positions. containsBrand matches on values alone, so neither order nor key
     * values affect the result.
     */
    public static SparseArray<String> mp4Brands = new SparseArray<String>();
    static {
        mp4Brands.put(0,"avc1");
        mp4Brands.put(1,"F4V");
        mp4Brands.put(2,"F4P");
        mp4Brands.put(3,"iso2");
        mp4Brands.put(4,"isom");
        mp4Brands.put(5,"mmp4");
        mp4Brands.put(6,"mp41");
        mp4Brands.put(7,"mp42");
        mp4Brands.put(8,"NDSC");
        mp4Brands.put(9,"NDSH");
        mp4Brands.put(10,"NDSM");
        mp4Brands.put(11,"NDSP");
        mp4Brands.put(12,"NDSS");
        mp4Brands.put(13,"NDXC");
        mp4Brands.put(14,"NDXH");
        mp4Brands.put(15,"NDXM");
        mp4Brands.put(16,"NDXP");
        mp4Brands.put(17,"NDXS");

        // This table's keys start at 1, and some brand strings are stored under more than one key.
        // Lookup by value makes these extra entries harmless.
        threeGpBrands.put(1,"3g2a");
        threeGpBrands.put(2, "3g2b");
        threeGpBrands.put(3, "3g2c");
        threeGpBrands.put(4, "3ge6");
        threeGpBrands.put(5,"3ge7");
        threeGpBrands.put(6,"3gg6");
        threeGpBrands.put(7,"3gp1");
        threeGpBrands.put(8,"3gp2");
        threeGpBrands.put(9,"3gp3");
        threeGpBrands.put(10,"3ge7");
        threeGpBrands.put(11,"3gg6");
        threeGpBrands.put(12,"3gp1");
        threeGpBrands.put(13,"3gp2");
        threeGpBrands.put(14,"3gp3");
        threeGpBrands.put(15,"3gp4");
        threeGpBrands.put(16,"3gp5");
        threeGpBrands.put(17,"3gp6");
        threeGpBrands.put(18,"3gs7");
        threeGpBrands.put(19,"KDDI");
    }

    /**
     * A null or empty MIME counts as video, and so does generic "application/octet-stream", so
     * unknown content is let through as video.
     */
    public static boolean isVideoMime(String mime) {
        return TextUtils.isEmpty(mime) || mime.startsWith("video")  ||
                TextUtils.equals(mime, "application/octet-stream") || TextUtils.equals(mime, "application/ogg") ||
                TextUtils.equals(mime, "application/mp4");
    }

    /**
     * A null or empty MIME counts as audio. The two mpegurl playlist types are excluded even
     * though they start with "audio/".
     */
    public static boolean isAudioMime(String mime) {
        return TextUtils.isEmpty(mime) || (mime.startsWith("audio/") && !TextUtils.equals("audio/x-mpegurl", mime) &&
                !TextUtils.equals("audio/mpegurl", mime));
    }

    public static boolean isMp4Mime(String mime) {
        return !TextUtils.isEmpty(mime) && (TextUtils.equals("video/mp4", mime) || TextUtils.equals("application/mp4", mime));
    }

    public static boolean isFlvMime(String mime) {
        return !TextUtils.isEmpty(mime) && TextUtils.equals("video/x-flv", mime);
    }

    /**
     * The first two types are compared after lowercasing, so "Application/X-MpegURL" matches. The
     * last three must match exactly.
     */
    public static boolean isM3u8Mime(String mime) {
        return !TextUtils.isEmpty(mime) && (TextUtils.equals("application/x-mpegurl", mime.toLowerCase(Locale.ENGLISH)) ||
                TextUtils.equals("application/vnd.apple.mpegurl", mime.toLowerCase(Locale.ENGLISH)) || TextUtils.equals("audio/mpegurl", mime) ||
                TextUtils.equals("application/vnd.apple.mpegurl.audio", mime) || TextUtils.equals("audio/x-mpegurl", mime)) ;
    }

    public static boolean isMpegTsMime(String mime) {
        return !TextUtils.isEmpty(mime) && TextUtils.equals("video/mp2t", mime.toLowerCase(Locale.ENGLISH));
    }

    public static boolean is3gpMime(String mime) {
        return !TextUtils.isEmpty(mime) && TextUtils.equals("video/3gpp", mime);
    }

    public static boolean is3g2Mime(String mime) {
        return !TextUtils.isEmpty(mime) && TextUtils.equals("video/3gpp2", mime);
    }

    public static boolean isWebmMime(String mime) {
        return !TextUtils.isEmpty(mime) && TextUtils.equals("video/webm", mime);
    }

    public static boolean isOggMime(String mime) {
        return !TextUtils.isEmpty(mime) && TextUtils.equals("video/ogg", mime);
    }

    /**
     * The checks run in order and the first match wins. Matching is exact, so "VIDEO/MP4" gives
     * UNKNOWN, and M3U8 and MPEG-TS MIME types are not mapped here.
     */
    public static VideoType getVideoTypeByMime(String mime) {
        VideoType fileType = VideoType.UNKNOWN;
        if (isMp4Mime(mime)) {
            fileType = VideoType.MP4;
        } else if(isFlvMime(mime)) {
            fileType = VideoType.FLV;
        } else if (isWebmMime(mime)) {
            fileType =  VideoType.WEBM;
        } else if (is3gpMime(mime)) {
            fileType = VideoType.GP3;
        } else if (is3g2Mime(mime)) {
            fileType = VideoType.GP32;
        } else if (isOggMime(mime)) {
            fileType = VideoType.OGG;
        } else if (isOggMime(mime)){
            fileType = VideoType.OGG;
        }

        return fileType;
    }

    /****************************
     * 检测给定的流是属于哪种视频文件
     * 后缀可自行解析
     ******************************/
    public static VideoType detectVideoType(InputStream inputStream) {
        VideoType fileType = VideoType.UNKNOWN;
        try {
            // Byte layout: bytes 0 to 2 hold the FLV tag, bytes 4 to 7 the box type, and bytes 8
            // to 11 the brand. For example, a header whose bytes 4 to 11 read "ftypisom" gives
            // brand "isom", which is in mp4Brands, so the result is MP4. A brand of "3gp5" gives
            // GP3.
            byte[] bytes = IoUtil.read(inputStream, 32);
            String fileTag = new String(bytes, 0, 3);
            if (TextUtils.equals("FLV", fileTag)) {
                fileType = VideoType.FLV;
            } else {
                //ftype==”3gp5”,”mmp4”  此判断方法可行，不是3gp和mp4文件直接在这就被过滤掉了
                if (TextUtils.equals(new String(bytes, 4, 4), "ftyp")) {
                    String fourFileType = new String(bytes, 8, 4);
                    Logger.error("SingleHttpDownloadTask", "ftyp=" + fourFileType);
                    if (containsBrand(mp4Brands, fourFileType)) {
                        fileType = VideoType.MP4;
                    } else if (containsBrand(threeGpBrands, fourFileType)) {
                        fileType = VideoType.GP3;
                    }
                }
            }
        } catch (FileNotFoundException e) {
            Logger.error("SingleHttpDownloadTask", "e=" + e);
        } catch (IOException e) {
            Logger.error("SingleHttpDownloadTask", "e=" + e);
        } finally {
            // The stream is closed in every case, so callers must not reuse it after this call.
            IoUtil.closeQuietly(inputStream);
        }
        return fileType;
    }

    /**
     * Returns UNKNOWN for an empty path, a path that is not a regular file, or a file under 32
     * bytes, so detectVideoType always gets a full header.
     */
    public static VideoType detectVideoTypeFromFile(String localPath) {
        VideoType typeFromFile = VideoType.UNKNOWN;
        if (TextUtils.isEmpty(localPath)) {
            return typeFromFile;
        }


        File localFile = new File(localPath);
        long len = localFile.length();
        if (!localFile.isFile() || len < 32) {
            return typeFromFile;
        }

        FileInputStream is = null;
        try {
            is = new FileInputStream(localPath);
            // detectVideoType already closes the stream. The closeQuietly in finally is a second
            // close of the same stream.
            typeFromFile = detectVideoType(is);
            if (typeFromFile != VideoType.UNKNOWN) {
                return typeFromFile;
            }
        } catch (FileNotFoundException e) {
            Logger.error("SingleHttpDownloadTask", "e=" + e);
        } finally {
            IoUtil.closeQuietly(is);
        }

        // Reached when sniffing gives UNKNOWN or the file cannot be opened. Both cases return
        // UNKNOWN.
        typeFromFile = VideoType.UNKNOWN;
        return typeFromFile;
    }

    /**
     * A linear, case-sensitive scan over the values. It stops at the first equal string and
     * returns false for an empty table.
     */
    private static boolean containsBrand(SparseArray<String> list, String target) {
        boolean contains = false;
        int length = list.size();
        for (int i = 0; i < length; ++i) {
            String item = list.valueAt(i);
            if (TextUtils.equals(item, target)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * The extension is taken from the URL text. The lookup returns null when the extension has no
     * registered MIME type.
     */
    public String getMimeTypeFromUrl(String url){
        String extension  = MimeTypeMap.getFileExtensionFromUrl(url);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }


    /**
     * Only a non-null MIME starting with "video/" counts, so URLs with no known extension return
     * false.
     */
    public boolean isVideoUrl(String url){
        String mimeType = getMimeTypeFromUrl(url);
        return null != mimeType && mimeType.startsWith("video/");
    }

    /**
     * Each constant carries the file suffix used for its type, such as GP32 with "3g2" and OGG
     * with "ogv".
     */
    public enum  VideoType{
        MP4("mp4"), FLV("flv"), GP3("3gp"), GP32("3g2"), WEBM("webm"), OGG("ogv"), M3U("m3u8"), APK("apk"), UNKNOWN("unknown");

        public String suffix = "";

        VideoType(String suffix) {
            this.suffix = suffix;
        }

        public String getSuffix() {
            return suffix;
        }

        /**
         * Only the six video suffixes map back to a type, with case-sensitive matching. "m3u8",
         * "apk", "MP4" and null all give UNKNOWN.
         */
        public static VideoType toConvertToFileTypeBySuffix(String suffix) {
            VideoType fileType = VideoType.UNKNOWN;
            if (TextUtils.equals(VideoType.MP4.suffix, suffix)) {
                fileType = VideoType.MP4;
            } else if (TextUtils.equals(VideoType.FLV.suffix, suffix)) {
                fileType = VideoType.FLV;
            } else if (TextUtils.equals(VideoType.GP3.suffix, suffix)) {
                fileType = VideoType.GP3;
            } else if (TextUtils.equals(VideoType.GP32.suffix, suffix)) {
                fileType = VideoType.GP32;
            } else if (TextUtils.equals(VideoType.WEBM.suffix, suffix)) {
                fileType = VideoType.WEBM;
            } else if (TextUtils.equals(VideoType.OGG.suffix, suffix)) {
                fileType = VideoType.OGG;
            }

            return fileType;
        }
    }

}
