/*
 * Holds one game message: user and game ids, name, phone, avatar, text fields, flag, read state,
 * type and order number. Money is a BigDecimal, which keeps exact decimal values.
 */
package com.bribera.youha.bean;

import java.math.BigDecimal;

public class MessageGameInfo {
	public String createtime;

	public BigDecimal money;

	public String phone;

	public String description;

	public int userId;

	public String pic;

	public int userGameId;

	public int isFlag;

	public String userName;

	public String goldStr;

	public int isRead;

	public String descriptionStr;

	public int id;

	public int type;

	public int orderNumber;
}
