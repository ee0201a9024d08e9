/*
 * Holds share content: id, time, image, text, remark and URL.
 */
package com.bribera.youha.bean;

public class ShareInfo {
	public int canshuId;

	public String createtime;

	public String img;

	public String comment;

	public String remark;

	public String url;
}
