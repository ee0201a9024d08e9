/*
 * Holds one received-gift record: sender and user ids, name and avatar, gift id, name and count,
 * detail type and time.
 */
package com.bribera.youha.bean;

public class GetGiftInfo {
	public Integer id;

	public String title;

	public Integer userId;

	public Integer sendUserId;

	public String createtime;

	public String username;

	public String pic;

	public Integer giftId;

	public String name;

	public Integer detailType;

	public Integer giftCount;
}
