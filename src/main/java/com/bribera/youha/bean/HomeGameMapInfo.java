/*
 * Holds one user entry with account fields, birth day, sex, city id and name, and coordinates
 * stored as strings. It also has wallet and frozen-wallet amounts, follow and fan counts, game
 * flags, bet, invite codes and distance text. Numbers use boxed Integer, so an absent value stays
 * null rather than zero.
 */
package com.bribera.youha.bean;

public class HomeGameMapInfo {
	public Integer id;
	public String phone;
	public String password;
	public Integer pid;
	public String birthDay;
	public Integer sex;
	public Integer cityId;
	public String lng;
	public String lat;
	public String pic;
	public String createtime;
	public String username;
	public String lastActiveTime;
	public Integer userWallet;
	public Integer frozenWallet;
	public String cityName;
	public Integer isFollow;
	public Integer isGame;
	public Integer follow;
	public String gameDesc;
	public Integer fans;
	public Integer invitedCode;
	public Integer state;
	public String distance;
	public Integer gid;
	public Integer inviteCode;
	public Integer gameId;
	public Integer gameBet;
}
