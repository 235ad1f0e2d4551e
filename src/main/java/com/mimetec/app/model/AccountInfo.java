/*
 * Holds account balance fields that Gson fills from a JSON object whose keys carry an account
 * prefix. All three values stay strings, so any numeric parsing is left to the caller.
 */
package com.mimetec.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 
 * @ClassName: AccountInfo
 * @Description: 账户信息实体
 * 
 */
public class AccountInfo {

	@Expose
	@SerializedName("accountGold")
	private String gold;

	@Expose
	@SerializedName("accountMoneyText")
	private String moneyText;

	/**
	 * Kept as text even though named as a number, so an absent key leaves it null rather than
	 * zero.
	 */
	@Expose
	@SerializedName("accountMoneyNum")
	private String moneyNum;

	public String getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(String moneyNum) {
		this.moneyNum = moneyNum;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getMoneyText() {
		return moneyText;
	}

	public void setMoneyText(String moneyText) {
		this.moneyText = moneyText;
	}
}
