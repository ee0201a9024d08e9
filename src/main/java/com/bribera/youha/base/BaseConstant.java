package com.bribera.youha.base;

/**
 *
 * 基础 常量
 */
public interface BaseConstant  {


	//SharedPreferenceKey

	//name
	public static final String SHARE_MENU = "menu";

	//是否是wifi下下载
	public static final String IS_WIFI_DOWNLOAD = "iswifidownload";

}
