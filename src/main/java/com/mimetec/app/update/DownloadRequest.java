/*
 * Describes one download: its type, target file name, title and MIME type, plus an apkName, alias
 * and int id for APKs. Together these decide where DownloadHelper stores the file. setDownloadUrl
 * fills in a default file name and title from the URL, and isValid checks the fields each type
 * needs. getRelativeDir and getFileName give the folder and file name under the download root.
 * Names that go into APK file names must be non-blank and free of &, which separates the id from
 * the alias.
 */
package com.mimetec.app.update;

import android.text.TextUtils;

/**
 * Description : 下载请求信息
 *
 */
public final class DownloadRequest {

    private static final String APK_EXTENSION = ".apk";
    private static final String PARAM_SEPARATOR = "&";
    private static final String APK_DIR_NAME = "apks";

    private DownloadType type;
    private String fileName;
    private String mimeType;
    private String title;

    private String apkName;
    private String downloadUrl;
    private String alias;
    /**
     * Used only as the prefix of the APK file name when an alias is set; it is separate from the
     * long DownloadManager task id.
     */
    private int downloadId;

    public DownloadRequest(DownloadType type) {
        if (type == null) {
            throw new IllegalArgumentException("DownloadType can't be null");
        }
        this.type = type;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * 获取apk名称
     */
    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        validateName(apkName);
        this.apkName = apkName;
    }

    /**
     * 获取下载地址
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            throw new IllegalArgumentException("download url can't be null");
        }
        this.downloadUrl = downloadUrl;
        String defFileName = null;
        // The default name is the last path segment, cut before any query string: a URL ending in
        // /dl/app.apk?v=2 gives app.apk. A slash at index 0, or no slash, gives no default. If ?
        // comes before the last slash, the whole tail after that slash is taken.
        int paramStart = this.downloadUrl.indexOf("?");
        int fileNameStart = this.downloadUrl.lastIndexOf("/");
        if (fileNameStart > 0) {
            if (paramStart > fileNameStart) {
                defFileName = this.downloadUrl.substring(
                        fileNameStart + 1, paramStart);
            } else {
                defFileName = this.downloadUrl.substring(fileNameStart + 1);
            }
        }
        if (!TextUtils.isEmpty(defFileName)) {
            // Defaults only fill empty fields. A file name or title set before this call wins; one
            // set afterwards overwrites the default.
            if (TextUtils.isEmpty(fileName)) {
                fileName = defFileName;
            }
            if (TextUtils.isEmpty(title)) {
                title = defFileName;
            }
        }
    }

    /**
     * 获取apk别名
     */
    public String getAlias() {
        return alias;
    }

    /**
     * An empty alias is ignored and any earlier alias is kept. A non-empty one must pass
     * validateName.
     */
    public void setAlias(String alias) {
        if ( !TextUtils.isEmpty(alias)) {
            validateName(alias);
            this.alias = alias;
        }
    }

    public DownloadType getType() {
        return type;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName != null ? fileName.trim() : fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isValid() {
        boolean valid = true;
        // APK requests need apkName and a URL; every other type needs a file name and a URL.
        if (DownloadType.Apk == type) {
            if (TextUtils.isEmpty(apkName) || TextUtils.isEmpty(downloadUrl)) {
                valid = false;
            }
        } else if ((TextUtils.isEmpty(fileName) || TextUtils.isEmpty(downloadUrl))) {
            valid = false;
        }
        return valid;
    }

    public String getRelativeDir() {
        return DownloadType.Apk == type ? APK_DIR_NAME + "/" + apkName : "";
    }

    /**
     * Without an alias, the saved name is fileName plus .apk, so app gives app.apk, or the title
     * when no file name is set. With an alias, APK requests use id&alias.apk, so id 3 and alias
     * demo give 3&demo.apk. Other types use the raw file name or an empty string.
     */
    public String getFileName() {
        // 返回下载文件保存名称
        if( TextUtils.isEmpty(alias)) {
            // 使用默认名称保存
            return TextUtils.isEmpty(fileName) ? title : fileName + APK_EXTENSION;
        } else {
            if (type == DownloadType.Apk) {
                String fileName;
                if (TextUtils.isEmpty(alias)) {
                    fileName = "";
                } else {
                    fileName = alias;
                }
                return downloadId + PARAM_SEPARATOR + fileName + APK_EXTENSION;
            } else {
                return fileName == null ? "" : fileName;
            }
        }
    }

    public static DownloadRequest fromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Only URLs containing /apks/ produce a request, and it carries just the Apk type. No URL,
        // name or alias is taken from the string.
        if (url.contains("/" + APK_DIR_NAME + "/")) {
            return createApkRequest(url);
        }

        return null;
    }

    private static DownloadRequest createApkRequest(String url) {
        DownloadRequest request = null;
        try {
            request = new DownloadRequest(DownloadType.Apk);
        } catch (Exception ex) {
        }
        return request;
    }

    private void validateName(String name) {
        if (name != null) {
            name = name.trim();
        }
        // Only the trimmed copy is checked; the setters store the name untrimmed. Blank names and
        // names containing & throw IllegalArgumentException.
        if (TextUtils.isEmpty(name) || name.contains("&")) {
            throw new IllegalArgumentException(name
                    + " is null or contain \"&\" character");
        }
    }
}
