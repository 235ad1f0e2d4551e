/*
 * One game entry from a list response, bound by Gson; GameListData holds a list of these. Every
 * field is a string, the id included. Several JSON keys differ from the field names (id,
 * icon_home, pname), so renaming a field leaves parsing unchanged, but editing a SerializedName
 * value does not.
 */
package com.mimetec.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 
 * @ClassName: GameItem
 * @Description: 游戏对象
 * 
 */
public class GameItem {

	@Expose
	@SerializedName("id")
	private String gameId;

	@Expose
	@SerializedName("title")
	private String title;

	@Expose
	@SerializedName("subTitle")
	private String subTitle;

	/**
	 * An image separate from iconUrl, read from its own key; nothing here falls back from one to
	 * the other.
	 */
	@Expose
	@SerializedName("icon_home")
	private String homeIconUrl;

	@Expose
	@SerializedName("icon")
	private String iconUrl;

	@Expose
	@SerializedName("cover")
	private String coverUrl;

	@Expose
	@SerializedName("link")
	private String linkUrl;

	/**
	 * Kept exactly as sent; this class does not interpret it.
	 */
	@Expose
	@SerializedName("view_id")
	private String viewId;

	@Expose
	@SerializedName("pname")
	private String packageName;

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getHomeIconUrl() {
		return homeIconUrl;
	}

	public void setHomeIconUrl(String homeIconUrl) {
		this.homeIconUrl = homeIconUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getViewId() {
		return viewId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
