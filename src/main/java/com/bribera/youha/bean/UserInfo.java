/*
 * Holds a user account: login fields, profile data, coordinates as strings, wallet balances,
 * counters, state, token and auth code. It is Serializable, so it can travel as a Serializable
 * extra. The fixed serialVersionUID keeps its stream id stable when fields change.
 */
package com.bribera.youha.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private static final long serialVersionUID = 7351518902650055653L;
	public Integer id;
	public String phone;
	public String password;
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
	public Integer forzenWallet;
	public String sexStr;
	public Integer isGame;
	public Integer fans;
	public Integer follow;
	public String token;
	public Integer state;
	public Integer authCode;

}
