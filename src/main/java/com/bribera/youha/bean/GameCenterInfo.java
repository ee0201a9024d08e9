/*
 * Holds one game-center entry: the inviter's id, name and avatar, message, type text, gold, title,
 * two user ids and a formatted creation time.
 */
package com.bribera.youha.bean;

public class GameCenterInfo {

	public Integer id;
	public String inviteUserPic;
	public String inviteUserName;
	public Integer inviteUserId;
	public String message;
	public String typeStr;
	public Integer gold;
	public String title;
	public Integer loginUserId;
	public Integer userId;
	public String createTimeStr;
}
