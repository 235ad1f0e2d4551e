/*
 * DownloadObject whose constructor sets type to 1; everything else is inherited.
 */
package com.download.v1.bean;

/**
 * 普通视频下载实体 , type default = 1
 */
public class VideoDownObject extends DownloadObject {
    public VideoDownObject(String ownerId, String itemId) {
        super(ownerId, itemId);
        this.type = 1;
    }

}
