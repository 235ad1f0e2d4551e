/*
 * DownloadObject whose constructor sets type to 2; everything else is inherited.
 */
package com.download.v1.bean;

/**
 * 短视频下载实体 , type default = 2
 */
public class ShortVideoObject extends DownloadObject {

    public ShortVideoObject(String ownerId, String itemId) {
        super(ownerId, itemId);
        this.type = 2;


    }
}
