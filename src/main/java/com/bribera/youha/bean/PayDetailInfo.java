/*
 * Holds one payment detail: type, time string, BigDecimal money and description, with no user id.
 */
package com.bribera.youha.bean;

import java.math.BigDecimal;

public class PayDetailInfo {
	public int type;

	public String createtime;

	public BigDecimal money;

	public String description;
}
