/*
 * Holds one follower message: ids, type and its name, follow state, avatar, name and time.
 */
package com.bribera.youha.bean;

public class MessageFansInfo {
	public int id;
	public int userId;

	public int fansUserId;

	public int type;

	public int isFollow;

	public String pic;

	public String username;

	public String createtime;

	public String typeName;
}
