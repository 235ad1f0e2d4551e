/*
 * Common status part of a server response. Gson fills the ret code, a login flag and a count, and
 * the two boolean helpers turn the string codes into checks.
 */
package com.mimetec.app.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 
 * @ClassName: ResponseStatus
 * @Description: 封装返回的数据，包含ret码
 * 
 */
public class ResponseStatus {

	@Expose
	@SerializedName("ret")
	private String resultCode; // 响应码

	/**
	 * Defaults to the empty string, so a response without this key makes isNeedLogin return false.
	 */
	@Expose
	@SerializedName("needLogin")
	private String needLogin = ""; // 0:不需要拉起登陆，1:需要拉起登陆

	@Expose
	@SerializedName("num")
	private int count; // 数量

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getNeedLogin() {
		return needLogin;
	}

	public void setNeedLogin(String needLogin) {
		this.needLogin = needLogin;
	}

	/**
	 * True only for the exact string "1"; a value of "0", "" or null gives false.
	 */
	public boolean isNeedLogin() {
		return TextUtils.equals(needLogin, "1");
	}

	/**
	 * resultCode为1代表success
	 */
	public boolean isSuccess() {
		// A null resultCode from a missing ret key counts as failure.
		return TextUtils.equals(resultCode, "1");
	}
}
