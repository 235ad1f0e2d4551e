package video.yixia.tv.lab.net;

/**
 * Constants are listed in declaration order, so MOBILE_4G has the highest ordinal.
 */
public enum NetworkStatus {
	// OFF: 当前手机无网络;  MOBILE_3G: 当前手机网络为移动3G网络; MOBILE_2G: 当前手机网络为移动2G网络;
	// MOBILE_4G: 当前手机网络为移动4G网络; WIFI: 当前手机为WIFI环境; OTHER: 其他网络类型.
	OFF, MOBILE_3G, MOBILE_2G, WIFI, OTHER ,MOBILE_4G
}
