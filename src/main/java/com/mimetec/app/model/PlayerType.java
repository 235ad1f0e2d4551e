/*
 * Read-only holder for an integer player type parsed by Gson; it reads as 0 when the key is
 * absent.
 */
package com.mimetec.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 
 * @ClassName: PlayerType
 * @Description: 播放器类型实体
 * 
 */
public class PlayerType {

	@Expose
	@SerializedName("playerType")
	private int playerType; // 播放器类型

	public int getPlayerType() {
		return playerType;
	}

}
