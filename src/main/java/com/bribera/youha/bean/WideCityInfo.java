/*
 * Holds one user entry: avatar, id, name, sex as number and text, and coordinates and distance as
 * strings.
 */
package com.bribera.youha.bean;

public class WideCityInfo {
	public String pic;

	public Integer id;

	public String username;

	public Integer sex;

	public String lat;

	public String lng;

	public String sexStr;

	public String distance;

}
