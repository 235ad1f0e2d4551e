/*
 * Kind of file a DownloadRequest fetches; Apk is the only value, used for update downloads.
 */
package com.mimetec.app.update;

public enum DownloadType {
    Apk,
}
