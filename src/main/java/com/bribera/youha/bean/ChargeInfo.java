/*
 * Holds one charge option's id, name, description, gold and money as nullable public fields.
 */
package com.bribera.youha.bean;

public class ChargeInfo {
	public Integer id;

	public String name;

	public String description;

	public Integer gold;

	public Integer money;
}
