/*
 * Holds one gift-list row: user and sender ids, detail type, name, avatar, title and formatted
 * time.
 */
package com.bribera.youha.bean;

public class GiftListInfo {
	public Integer userId;

	public Integer detailType;

	public String createtimeStr;

	public Integer sendUserId;

	public String username;

	public String pic;

	public String title;

}
