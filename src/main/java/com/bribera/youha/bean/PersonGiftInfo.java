/*
 * Holds a gift's count, picture and name for a person's gift summary.
 */
package com.bribera.youha.bean;

public class PersonGiftInfo {
	public Integer giftCount;

	public String pic;

	public String name;
}
