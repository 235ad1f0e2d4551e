/*
 * Classifies the device's current connection for the download module. getActiveNetworkInfo2 is the
 * shared entry point and returns null when there is no usable active network. getNetworkStatus,
 * getNetworkStatusWith4G and getNetworkTypeCode build on it: null means off, the wifi type means
 * WIFI, and anything else is judged by the telephony network type. isWifiConnected and
 * isNetworkAvailable reduce getNetworkStatus to booleans, and isWapNetwork compares the lowercased
 * APN name.
 */
package com.download.v1.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
* 作  用：网络工具类。
*/

public class NetworkUtils2 {

	/**
	 * HSPA+ 网络类型值
	 */
	public static final int NETWORK_TYPE_HSPAP = 15;

	/**
	 * 是否为WIFI网络。
	 */
	public static boolean isWifiConnected(Context context) {
		return getNetworkStatus(context) == NetworkStatus.WIFI;
	}

	/**
	 * 大于3G网络。
	 */
	public static boolean is3GOrAbove(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Reads the radio type even when wifi is the active connection. Only CDMA, GPRS and EDGE
		// count as below 3G, so unknown types return true.
		switch (tm.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return false;
		default:
			break;
		}
		return true;
	}

	public static NetworkInfo getActiveNetworkInfo2(Context context) {
		ConnectivityManager connectivity = null;
		NetworkInfo info = null;
		try {
			connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity == null) {
			} else {
				info = connectivity.getActiveNetworkInfo();
				// Null is returned when the service is missing, no network is active, the active
				// one is unavailable, or a lookup throws.
				if (info == null || !info.isAvailable()) {
					return null;
				} 
			}
		} catch (Exception e) {
		}
		return info;
	}

	public static String getNetworkTypeCode(Context context) {
		String netKey = "";
		if (context == null) {
			return "";
		}
		NetworkInfo info = getActiveNetworkInfo2(context);
		if (info == null) {
			return netKey;
		}
		// Codes are "1" for wifi, a per-radio number for mobile, and "-1" for an unlisted mobile
		// type. The result is "" for no context, no network, or an active type that is neither
		// wifi nor mobile.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			netKey = "1";
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
				netKey = "2";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				netKey = "3";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				netKey = "4";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				netKey = "5";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				netKey = "6";
				break;
			// Uses the class constant 15 in place of a TelephonyManager constant and maps it to
			// "12".
			case NETWORK_TYPE_HSPAP:
				netKey = "12";
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				netKey = "14";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				netKey = "7";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				netKey = "8";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				netKey = "9";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				netKey = "10";
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				netKey = "11";
				break;
			default:
				netKey = "-1";
			}
		}
		return netKey;
	}

	public static NetworkStatus getNetworkStatus(Context context) {
		NetworkInfo info = getActiveNetworkInfo2(context);
		if (info == null) {
			return NetworkStatus.OFF;
		}

		if (ConnectivityManager.TYPE_WIFI == info.getType()) {
			return NetworkStatus.WIFI;
		}

		// Any non-wifi connection is classified by the telephony network type here, including
		// connection types other than mobile.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		switch (tm.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return NetworkStatus.MOBILE_2G;
		default:
			break;
		}
		// Every type outside the three listed, LTE and unknown included, counts as 3G in this
		// method.
		return NetworkStatus.MOBILE_3G;
	}

	public static NetworkStatus getNetworkStatusWith4G(Context context) {
		NetworkInfo info = getActiveNetworkInfo2(context);
		if (info == null) {
			return NetworkStatus.OFF;
		}

		if (ConnectivityManager.TYPE_WIFI == info.getType()) {
			return NetworkStatus.WIFI;
		}

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		switch (tm.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return NetworkStatus.MOBILE_2G;
		// This case is the only difference from getNetworkStatus: it separates LTE out as
		// MOBILE_4G.
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NetworkStatus.MOBILE_4G;
		default:
			break;
		}
		return NetworkStatus.MOBILE_3G;
	}

    public static String getApnName(Context context) {
        if (context == null) {
            return null;
        }
        String currentAPN = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // If networkInfo is null, the exception leaves currentAPN null. If getExtraInfo
            // returns null below, the exception fires after this assignment, so the lowercased
            // type name, such as "mobile", is returned.
            currentAPN = networkInfo.getTypeName().toLowerCase();
            if ("wifi".equalsIgnoreCase(currentAPN)) {
                currentAPN = "wifi";
            } else {
                currentAPN = networkInfo.getExtraInfo().toLowerCase();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return currentAPN;
    }

    /**
     * 是否是3gwap网络
     */
    public static boolean isWapNetwork(Context context) {
        // getApnName lowercases the extra info, so "3GWAP" also matches.
        if ("3gwap".equals(getApnName(context))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断网络是否可用(没有网络连接返回false， 有网络连接返回true)
     */
    public static boolean isNetworkAvailable(Context context) {
        if (getNetworkStatus(context) == NetworkStatus.OFF) {
            return false;
        } else {
            return true;
        }

    }
}
