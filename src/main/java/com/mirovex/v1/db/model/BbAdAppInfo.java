package com.mirovex.v1.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The app part of the apiAds payload, parsed by Gson.
 */
public class BbAdAppInfo implements Serializable {
    @Expose
    @SerializedName(value = "appName")
    private String appName;

    @Expose
    @SerializedName(value = "appDesc")
    private String appDesc;

    @Expose
    @SerializedName(value = "appPackage")
    private String appPakcage;

    @Expose
    @SerializedName(value = "appLogo")
    private String appLogo;

    //下载的安装包是否校验签名
    @Expose
    @SerializedName(value = "checkSign")
    private boolean checkSign;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAppPakcage() {
        return appPakcage;
    }

    public void setAppPakcage(String appPakcage) {
        this.appPakcage = appPakcage;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public boolean isCheckSign() {
        return checkSign;
    }
}
