/*
 * Holds a gift's id, name, picture and gold value as public fields.
 */
package com.bribera.youha.bean;

public class GiftInfo {
	public Integer id;

	public String name;

	public String pic;

	public Integer gold;
}
