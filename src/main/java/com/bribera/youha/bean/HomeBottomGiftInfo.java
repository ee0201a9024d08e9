/*
 * Holds one gift notice: content, phone, user name, recId, avatar and primitive push type.
 */
package com.bribera.youha.bean;

public class HomeBottomGiftInfo {
	public String content;

	public String phone;

	public String userName;

	public int recId;

	public String pic;
	
	public int pushType;

}
