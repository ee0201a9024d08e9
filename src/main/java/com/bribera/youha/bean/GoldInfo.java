/*
 * Holds a gold option's id, name and gold amount as nullable fields.
 */
package com.bribera.youha.bean;

public class GoldInfo {
	public Integer id;

	public String name;

	public Integer gold;
}
