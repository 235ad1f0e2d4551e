package com.mirovex.v1.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The video part of the apiAds payload, parsed by Gson.
 */
public class BbAdVideoInfo implements Serializable {
    @Expose
    @SerializedName(value = "videoId")
    private String videoId;

    @Expose
    @SerializedName(value = "videoUrl")
    private String videoUrl;

    @Expose
    @SerializedName(value = "videoTitle")
    private String videoTitle;

    @Expose
    @SerializedName(value = "videoDesc")
    private String videoDesc;

    @Expose
    @SerializedName(value = "videoWidth")
    private int videoWidth;

    @Expose
    @SerializedName(value = "videoHeight")
    private int videoHeight;

    //播放多少秒后显示跳过按钮，没有下发时为null
    @Expose
    @SerializedName(value = "showSkipBtn")
    private Integer showSkipBtn;

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public Integer getShowSkipBtn() {
        return showSkipBtn;
    }
}
