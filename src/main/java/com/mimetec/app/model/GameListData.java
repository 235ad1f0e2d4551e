/*
 * Wraps the JSON array under list into GameItem objects; games is null when the key is missing, so
 * callers check before iterating.
 */
package com.mimetec.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 
 * @ClassName: GameListData
 * @Description: 列表data项
 * 
 */
public class GameListData {

	@Expose
	@SerializedName("list")
	private List<GameItem> games;

	public List<GameItem> getGames() {
		return games;
	}

	public void setGames(List<GameItem> games) {
		this.games = games;
	}
}
