/*
 * Holds one payment message: user id, type, time, BigDecimal money and description.
 */
package com.bribera.youha.bean;

import java.math.BigDecimal;

public class MessagePayInfo {
	public int userId;

	public int type;

	public String createtime;

	public BigDecimal money;

	public String description;
}
