/*
 * Wraps the JSON array under the key list into FormattedInfo entries; items stays null, not empty,
 * when the key is absent.
 */
package com.mimetec.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 
 * @ClassName: FormattedList
 * @Description: 后台返回的美化文字列表封包
 * 
 */
public class FormattedList {

	@Expose
	@SerializedName("list")
	private List<FormattedInfo> items;

	public void setItems(List<FormattedInfo> items) {
		this.items = items;
	}

	public List<FormattedInfo> getItems() {
		return items;
	}
}
