/*
 * Holds one follower entry: the ids of both users, name, avatar, follow state, latest feed text
 * and time, age and sex.
 */
package com.bribera.youha.bean;

public class FansInfo {
	public Integer id;

	public Integer fansUserId;

	public Integer userId;

	public String createtime;

	public String username;

	public String pic;

	public Integer isFollow;

	public String feedDesc;

	public String feedTime;
	
	public int age;
	
	public int sex;

}
