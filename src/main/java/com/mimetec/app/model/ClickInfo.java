/*
 * Carries the reply to a click request: Gson maps the JSON keys clickid and dstlink onto an
 * identifier and a destination link, and each is left null when its key is missing.
 */
package com.mimetec.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 
 * @ClassName: ClickInfo
 * @Description: 点击返回数据model
 * 
 */
public class ClickInfo {

	@Expose
	@SerializedName("clickid")
	private String clickId;

	@Expose
	@SerializedName("dstlink")
	private String destLink;

	public String getClickId() {
		return clickId;
	}

	public void setClickId(String clickId) {
		this.clickId = clickId;
	}

	public String getDestLink() {
		return destLink;
	}

	public void setDestLink(String destLink) {
		this.destLink = destLink;
	}

}
