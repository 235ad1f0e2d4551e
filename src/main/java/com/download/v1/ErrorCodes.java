/*
 * String error codes for the download center, plus named codes for no error and unknown error.
 * Each numbered code is its negative number as text; for example, ERROR_1004 is "-1004".
 */
package com.download.v1;

/**
 * 下载中心错误码
 */
public class ErrorCodes {
	
	public static final  String NO_ERROR = "noError";
	
	public static final  String UNKNOWN_ERROR  = "unKnownError";
	
	/**
	 * 空地址
	 */
	public static final String ERROR_1000 = "-1000";
	
	/**
	 * 返回数据为空
	 */
	public static final String ERROR_1001 = "-1001";
	
	/**
	 * 网络未连接
	 */
	public static final String ERROR_1002 = "-1002";
	
	/**
	 * 时间未到
	 */
	public static final String ERROR_1003 = "-1003";
	
	/**
	 * 任务暂停
	 */
	public static final String ERROR_1004 = "-1004";
	
	/**
	 * 不是WIFI
	 */
	public static final String ERROR_1005 = "-1005";
	
	/**
	 * 二次失败(超过重试次数)
	 */
	public static final String ERROR_1006 = "-1006";
	
	/**
	 * Same text as ERROR_1006, so equals cannot tell the two apart.
	 */
	public static final String ERROR_1006_ALIAS = "-1006";
	
	/**
	 * 文件不存在
	 */
	public static final String ERROR_1007 = "-1007";
	
	public static final String ERROR_1008 = "-1008";
	
	/**
	 * 未能获取到MP4
	 */
	public static final String ERROR_1009 = "-1009";
	
	/**
	 * 获取到的MP4列表为空
	 */
	public static final String ERROR_1010 = "-1010";

}
