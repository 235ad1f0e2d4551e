/*
 * Holds one entry of preformatted display text from the server: a text, a time and a money string,
 * each bound by Gson to a format-prefixed key. Values are kept as delivered and nothing here
 * reformats them; FormattedList wraps a list of these.
 */
package com.mimetec.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 
 * @ClassName: FormattedInfo
 * @Description: 美化过的文字
 * 
 */
public class FormattedInfo {

	@Expose
	@SerializedName("formatText")
	private String formattedText;

	@Expose
	@SerializedName("formatTime")
	private String formattedTime;

	@Expose
	@SerializedName("formatMoney")
	private String formattedMoney;

	public String getFormattedText() {
		return formattedText;
	}

	public void setFormattedText(String formattedText) {
		this.formattedText = formattedText;
	}

	public String getFormattedTime() {
		return formattedTime;
	}

	public void setFormattedTime(String formattedTime) {
		this.formattedTime = formattedTime;
	}

	public String getFormattedMoney() {
		return formattedMoney;
	}

	public void setFormattedMoney(String formattedMoney) {
		this.formattedMoney = formattedMoney;
	}
}
