/*
 * Holds one gift message: user id, type, time, BigDecimal money, phone, description, flag and its
 * text, and order number.
 */
package com.bribera.youha.bean;

import java.math.BigDecimal;

public class MessageGiftInfo {
	public int userId;

	public int type;

	public String createtime;

	public BigDecimal money;

	public String phone;

	public String description;

	public int isFlag;

	public String flagStr;

	public int orderNumber;
}
