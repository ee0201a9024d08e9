/*
 * Holds a person's profile: name, avatar, sex as number and text, age, fan, follow and hot counts,
 * phone and chat flag. Only isFollow has a setter; all other fields are set directly.
 */
package com.bribera.youha.bean;

public class PersonInfo {
	public String username;

	public String pic;

	public Integer sex;

	public Integer age;

	public Integer fans;

	public Integer follow;

	public Integer hots;

	public Integer isFollow;

	public String phone;

	public String sexStr;

	public Integer chatFlag;

	public void setIsFollow(Integer isFollow) {
		this.isFollow = isFollow;
	}

}
