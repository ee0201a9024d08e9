/*
 * Holds one system message's id, text and creation time string.
 */
package com.bribera.youha.bean;

public class MessageSystemInfo {
	public int id;

	public String comment;

	public String createtime;
}
