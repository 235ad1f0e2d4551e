/*
 * Classifies video resources in two ways: by HTTP-style content-type strings, and by reading the
 * first bytes of a file or stream. The isXxx predicates each compare one exact, case-sensitive
 * MIME string, and getVideoType chains them into a VideoType. parseFileType first checks that the
 * path names a regular file of at least 32 bytes. It then passes a stream to
 * fastParseFileTypeIsMp4, which reads a 32-byte header and either spots an FLV signature or reads
 * the ftyp brand and looks it up in the two static brand tables through fastFileTypeParse. Missing
 * input, I/O errors and unmatched values resolve to VideoType.UNKNOWN.
 */
package video.yixia.tv.lab.file;

import android.text.TextUtils;
import android.util.SparseArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import video.yixia.tv.lab.io.IoUtil;
import app.util2.Logger;

/**
 * This class enum the type of download resource
 */
public class FileTypeUtils {


    /**
     * Container kinds, each paired with the file suffix it maps to; UNKNOWN is the fallback that
     * every lookup in this class returns when nothing matches.
     */
    public enum VideoType {
        MP4("mp4"), FLV("flv"), GP3("3gp"), GP32("3g2"), WEBM("webm"), OGG("ogv"), M3U("m3u8"), UNKNOWN("unknown");

        public String suffix;

        private VideoType(String suffix) {
            this.suffix = suffix;
        }

        public String getSuffix() {
            return suffix;
        }

        /**
         * Exact, case-sensitive match against six of the suffixes; M3U has no branch here, so
         * "m3u8", "MP4", null or any other value returns UNKNOWN.
         */
        public static VideoType toConvertToFileTypeBySuffix(String suffix) {
            if (TextUtils.equals(MP4.suffix, suffix)) {
                return MP4;
            }
            if (TextUtils.equals(FLV.suffix, suffix)) {
                return FLV;
            }
            if (TextUtils.equals(GP3.suffix, suffix)) {
                return GP3;
            }
            if (TextUtils.equals(GP32.suffix, suffix)) {
                return GP32;
            }
            if (TextUtils.equals(WEBM.suffix, suffix)) {
                return WEBM;
            }
            if (TextUtils.equals(OGG.suffix, suffix)) {
                return OGG;
            }

            return UNKNOWN;
        }
    }

    /**
     * Any type starting with "video" counts, plus three application types;
     * application/octet-stream is accepted, so untyped binary responses also pass, while null or
     * empty gives false.
     */
    public static boolean isVideoContentType(String contentType) {
        if (TextUtils.isEmpty(contentType)) {
            return false;
        }
        return contentType.startsWith("video") || TextUtils.equals(contentType, "application/octet-stream")
                || TextUtils.equals(contentType, "application/ogg") || TextUtils.equals(contentType, "application/mp4");
    }

    /**
     * Accepts audio/ types except the two mpegurl playlist types, so "audio/mpeg" gives true but
     * "audio/x-mpegurl" gives false.
     */
    public static boolean isAudioContentType(String contentType) {
        if (TextUtils.isEmpty(contentType)) {
            return false;
        }
        return contentType.startsWith("audio/") && !TextUtils.equals("audio/x-mpegurl", contentType)
                && !TextUtils.equals("audio/mpegurl", contentType);
    }

    /**
     * Both video/mp4 and application/mp4 count as MP4; matching is exact, so "video/mp4;
     * codecs=avc1" gives false.
     */
    public static boolean isMp4(String contentType) {
        if (TextUtils.isEmpty(contentType)) {
            return false;
        }
        return TextUtils.equals("video/mp4", contentType) || TextUtils.equals("application/mp4", contentType);
    }

    public static boolean isFlv(String contentType) {
        if (TextUtils.isEmpty(contentType)) {
            return false;
        }
        return TextUtils.equals("video/x-flv", contentType);
    }

    public static boolean is3GP(String contentType) {
        if (TextUtils.isEmpty(contentType)) {
            return false;
        }
        return TextUtils.equals("video/3gpp", contentType);
    }

    public static boolean is3GP2(String contentType) {
        if (TextUtils.isEmpty(contentType)) {
            return false;
        }
        return TextUtils.equals("video/3gpp2", contentType);
    }

    public static boolean isWebM(String contentType) {
        if (TextUtils.isEmpty(contentType)) {
            return false;
        }
        return TextUtils.equals("video/webm", contentType);
    }

    public static boolean isOGG(String contentType) {
        if (TextUtils.isEmpty(contentType)) {
            return false;
        }
        return TextUtils.equals("video/ogg", contentType);
    }

    /**
     * Tries each predicate in turn; each one matches distinct exact strings, so at most one
     * succeeds, e.g. "video/webm" gives WEBM while "video/quicktime" or null gives UNKNOWN.
     */
    public static VideoType getVideoType(String contentType) {
        if (isMp4(contentType)) {
            return VideoType.MP4;
        }
        if (isFlv(contentType)) {
            return VideoType.FLV;
        }
        if (isWebM(contentType)) {
            return VideoType.WEBM;
        }
        if (is3GP(contentType)) {
            return VideoType.GP3;
        }
        if (is3GP2(contentType)) {
            return VideoType.GP32;
        }
        if (isOGG(contentType)) {
            return VideoType.OGG;
        }
        return VideoType.UNKNOWN;
    }

    /**
     * Brand codes treated as MP4, keyed 0 to 17; the keys are only positions, because
     * fastFileTypeParse scans values.
     */
    public static SparseArray<String> mMp4Ftype = new SparseArray<String>();
    /**
     * Brand codes treated as 3GP; a match yields GP3 even for the 3g2 brands, so the
     * header-sniffing path returns GP32 in no case.
     */
    public static SparseArray<String> m3GpFtype = new SparseArray<String>();

    static {
        mMp4Ftype.put(0, "avc1");
        mMp4Ftype.put(1, "F4V");
        mMp4Ftype.put(2, "F4P");
        mMp4Ftype.put(3, "iso2");
        mMp4Ftype.put(4, "isom");
        mMp4Ftype.put(5, "mmp4");
        mMp4Ftype.put(6, "mp41");
        mMp4Ftype.put(7, "mp42");
        mMp4Ftype.put(8, "NDSC");
        mMp4Ftype.put(9, "NDSH");
        mMp4Ftype.put(10, "NDSM");
        mMp4Ftype.put(11, "NDSP");
        mMp4Ftype.put(12, "NDSS");
        mMp4Ftype.put(13, "NDXC");
        mMp4Ftype.put(14, "NDXH");
        mMp4Ftype.put(15, "NDXM");
        mMp4Ftype.put(16, "NDXP");
        mMp4Ftype.put(17, "NDXS");

        m3GpFtype.put(1, "3g2a");
        m3GpFtype.put(2, "3g2b");
        m3GpFtype.put(3, "3g2c");
        m3GpFtype.put(4, "3ge6");
        m3GpFtype.put(5, "3ge7");
        m3GpFtype.put(6, "3gg6");
        m3GpFtype.put(7, "3gp1");
        m3GpFtype.put(8, "3gp2");
        m3GpFtype.put(9, "3gp3");
        m3GpFtype.put(10, "3ge7");
        m3GpFtype.put(11, "3gg6");
        m3GpFtype.put(12, "3gp1");
        m3GpFtype.put(13, "3gp2");
        m3GpFtype.put(14, "3gp3");
        m3GpFtype.put(15, "3gp4");
        m3GpFtype.put(16, "3gp5");
        m3GpFtype.put(17, "3gp6");
        m3GpFtype.put(18, "3gs7");
        m3GpFtype.put(19, "KDDI");
    }

    /**
     * Detects the container from the first 32 bytes of the stream (FLV signature or the mp4/3gp ftyp brand).
     * The stream is always closed.
     *
     * @return {@link VideoType}
     */
    public static VideoType fastParseFileTypeIsMp4(InputStream inputStream) {
        // Result for anything unrecognised or for an IOException; the finally block closes the
        // stream on every path, so callers cannot reuse it afterwards.
        VideoType videoType = VideoType.UNKNOWN;
        try {
            // 识别头部
            byte[] data = IoUtil.read(inputStream, 32);
            // Bytes 0 to 2 spelling "FLV" identify an FLV file whatever the rest of the header
            // holds.
            String identification = new String(data, 0, 3);
            if (TextUtils.equals("FLV", identification)) {
                return VideoType.FLV;
            }
            // f t y p
            String f4p = new String(data, 4, 4);
            // In ISO base media files the first box type sits at bytes 4 to 7, after its 4-byte
            // size; without "ftyp" there is no brand to check, so the result is UNKNOWN.
            if (!TextUtils.equals(f4p, "ftyp")) {
                return videoType;
            }

            // Bytes 8 to 11 hold the major brand, e.g. "ftyp" followed by "isom" matches mMp4Ftype
            // and gives MP4, while "3gp4" matches m3GpFtype and gives GP3.
            String video = new String(data, 8, 4);
            Logger.error("SingleHttpDownloadTask", "ftyp=" + video);

            // The MP4 table is checked first, so a brand listed in both tables would report MP4.
            if (fastFileTypeParse(mMp4Ftype, video)) {
                return VideoType.MP4;
            }

            if (fastFileTypeParse(m3GpFtype, video)) {
                return VideoType.GP3;
            }

            return videoType;
        } catch (IOException e) {
            Logger.error("SingleHttpDownloadTask", "e=" + e);
        } finally {
            IoUtil.closeSilently(inputStream);
        }
        return videoType;
    }

    public static VideoType parseFileType(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return VideoType.UNKNOWN;
        }

        File file = new File(filePath);

        // mp4 min length 32
        if (!file.isFile() || file.length() < 32) {
            // Files shorter than 32 bytes are rejected, so the file holds enough data for the
            // 32-byte header read.
            return VideoType.UNKNOWN;
        }

        VideoType videoType = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            videoType = fastParseFileTypeIsMp4(inputStream);
            // A recognised type is returned at once; UNKNOWN and a missing file both fall through
            // to the final UNKNOWN.
            if (videoType != VideoType.UNKNOWN) {
                return videoType;
            }

        } catch (FileNotFoundException e) {
            Logger.error("SingleHttpDownloadTask", "e=" + e);
        } finally {
            IoUtil.closeSilently(inputStream);
        }
        return VideoType.UNKNOWN;
    }

    /**
     * Linear scan that compares values only and ignores keys; a null type matches nothing, because
     * the tables hold no null values.
     */
    private static boolean fastFileTypeParse(SparseArray<String> array, String type) {
        int length = array.size();
        for (int i = 0; i < length; i++) {
            if (TextUtils.equals(array.valueAt(i), type)) {
                return true;
            }
        }
        return false;
    }

}
