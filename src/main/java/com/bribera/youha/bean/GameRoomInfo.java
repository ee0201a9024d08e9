/*
 * Holds a game room's id, display text, user name and phone.
 */
package com.bribera.youha.bean;

public class GameRoomInfo {
	public Integer id;

	public String gameRoomStr;

	public String userName;

	public String phone;
}
