/*
 * Upgrade offer from the server: Gson fills a version code for comparison, a title and description
 * for display, a download url and a version name. Nothing here compares versions. versionCode
 * reads as 0, and the strings as null, when their keys are absent.
 */
package com.mimetec.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 
 * @ClassName: VersionInfo
 * @Description: 服务器给的升级实体
 * 
 */
public class VersionInfo {

	@Expose
	@SerializedName("versionCode")
	private int versionCode; // 需要升级的版本号

	@Expose
	@SerializedName("title")
	private String title; // 升级标题

	@Expose
	@SerializedName("description")
	private String description; // 升级描述

	@Expose
	@SerializedName("url")
	private String url; // 升级地址

	@Expose
	@SerializedName("versionName")
	private String versionName; // 升级版本名称

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
