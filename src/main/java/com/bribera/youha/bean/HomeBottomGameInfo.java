/*
 * Holds one game notice with primitive ids and push type plus user, gold and description text; it
 * has the same fields as MessageAllInfo.PushClass.
 */
package com.bribera.youha.bean;

public class HomeBottomGameInfo {
	public int userId;

	public int userGameId;

	public String userName;

	public String phone;

	public String pic;

	public String goldStr;

	public String descriptionStr;

	public int pushType;

	public String content;
		
}
