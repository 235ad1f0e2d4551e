package com.download.v1.utils;

/**
* 作  用：网络状态
*/
public enum NetworkStatus {

	/**
	 * 关闭状态
	 */
	OFF,

	/**
	 * 运营商3G
	 */
	MOBILE_3G,

	/**
	 * 运营商2G
	 */
	MOBILE_2G,

	/**
	 * WIFI
	 */
	WIFI,

	/**
	 * 未知
	 */
	OTHER,

	/**
	 * 4G
	 */
	MOBILE_4G,

	/**
	 * Declared after MOBILE_4G, so it takes the last ordinal; code relying on ordinal order must
	 * account for it.
	 */
	NetworkStatus;

}
