/*
 * Holds one wallet detail row: id, user id, type, integer money, description and time.
 */
package com.bribera.youha.bean;

public class WalletDetailListInfo {
	public Integer id;

	public Integer userId;

	public Integer type;

	public Integer money;

	public String description;

	public String createtime;

}
