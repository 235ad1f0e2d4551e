/*
 * Gson-mapped main creative of an API ad: title, description, media URL and size, icon, media and
 * click types, landing, download and deep-link URLs, phone number, button text and close delay.
 * BbAdBean reads the title, description and click type from it for its display fallbacks, and
 * reads the download URL to build its download id.
 */
package com.mirovex.v1.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BbAdInfo implements Serializable {
    @Expose
    @SerializedName(value = "adsId")
    private String adsId;

    @Expose
    @SerializedName(value = "adsTitle")
    private String adsTitle;

    @Expose
    @SerializedName(value = "adsDesc")
    private String adsDesc;

    @Expose
    @SerializedName(value = "mateUrl")
    private String mateUrl;

    @Expose
    @SerializedName(value = "masterIcon")
    private String masterIcon;

    /**
     * Width and height arrive as strings, unlike the integer sizes on the bean, so any numeric use
     * needs parsing first.
     */
    @Expose
    @SerializedName(value = "mateWidth")
    private String mateWidth;

    @Expose
    @SerializedName(value = "mateHeight")
    private String mateHeight;

    /**
     * mateType and clickType are 0 when their keys are absent. BbAdBean.getJump_type also returns
     * 0 when this object is missing, so the two cases look the same to its callers.
     */
    @Expose
    @SerializedName(value = "mateType")
    private int mateType;

    @Expose
    @SerializedName(value = "clickType")
    private int clickType;

    @Expose
    @SerializedName(value = "landingUrl")
    private String landingUrl;

    /**
     * Read by BbAdBean.setVaildCreativeId, where a null or empty value counts as no URL when it
     * builds the download id.
     */
    @Expose
    @SerializedName(value = "downLoadUrl")
    private String downLoadUrl;

    @Expose
    @SerializedName(value = "deepLinkUrl")
    private String deepLinkUrl;

    @Expose
    @SerializedName(value = "phoneNumber")
    private String phoneNumber;

    //按钮文字
    @Expose
    @SerializedName(value = "btnText")
    private String btnText;

    /**
     * 0 when the key is absent from the JSON.
     */
    @Expose
    @SerializedName(value = "closeDelayTime")
    private long closeDelayTime;

    public long getCloseDelayTime() {
        return closeDelayTime;
    }

    public void setCloseDelayTime(long closeDelayTime) {
        this.closeDelayTime = closeDelayTime;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    /**
     * Checked first by BbAdBean.getAdsTitle; if this is null or empty, the video title or app name
     * is used instead.
     */
    public String getAdsTitle() {
        return adsTitle;
    }

    public void setAdsTitle(String adsTitle) {
        this.adsTitle = adsTitle;
    }

    /**
     * Checked first by BbAdBean.getAdsDesc; if this is null or empty, the video or app description
     * is used instead.
     */
    public String getAdsDesc() {
        return adsDesc;
    }

    public void setAdsDesc(String adsDesc) {
        this.adsDesc = adsDesc;
    }

    public String getMateUrl() {
        return mateUrl;
    }

    public void setMateUrl(String mateUrl) {
        this.mateUrl = mateUrl;
    }

    public String getMasterIcon() {
        return masterIcon;
    }

    public void setMasterIcon(String masterIcon) {
        this.masterIcon = masterIcon;
    }

    public String getMateWidth() {
        return mateWidth;
    }

    public void setMateWidth(String mateWidth) {
        this.mateWidth = mateWidth;
    }

    public String getMateHeight() {
        return mateHeight;
    }

    public void setMateHeight(String mateHeight) {
        this.mateHeight = mateHeight;
    }

    public int getMateType() {
        return mateType;
    }

    public void setMateType(int mateType) {
        this.mateType = mateType;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAdsId() {

        return adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }
}
