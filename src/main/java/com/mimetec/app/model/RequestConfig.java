/*
 * Describes a request that the server asks the client to make: a target url, an HTTP method name,
 * a string form body, an expire value and an addressUrl, all parsed by Gson.
 */
package com.mimetec.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * 
 * @ClassName: RequestConfig
 * @Description: 请求配置（url、method、body等）
 * 
 */
public class RequestConfig {

	@Expose
	@SerializedName("url")
	private String url;

	@Expose
	@SerializedName("method")
	private String method;

	/**
	 * Set only through deserialization, since there is no setter; it is null when the JSON has no
	 * body.
	 */
	@Expose
	@SerializedName("body")
	private Map<String, String> body;

	/**
	 * Boxed, so a missing key stays null and can be told apart from an explicit 0.
	 */
	@Expose
	@SerializedName("expire")
	private Integer expire;

	@Expose
	@SerializedName("addressUrl")
	private String addressUrl;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public Map<String, String> getBody() {
		return body;
	}

	public Integer getExpire() {
		return expire;
	}

	public void setExpire(Integer expire) {
		this.expire = expire;
	}

	public String getAddressUrl() {
		return addressUrl;
	}

	public void setAddressUrl(String addressUrl) {
		this.addressUrl = addressUrl;
	}
}
