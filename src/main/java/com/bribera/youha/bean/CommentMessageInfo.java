/*
 * Holds message-channel data with no logic. It has notice and total counts. The system, notice,
 * gift, game, fans and pay channels each have a latest text and a long timestamp. Every channel
 * except notice also has a read value.
 */
package com.bribera.youha.bean;

public class CommentMessageInfo {
	
	public int notice;
	
	public int total;
	
	public String sys_msg;
	
	public long sys_time;
	
	public int sys_read;
	
	public String notice_msg;
	
	public long notice_time;
	
	public int gift_read;
	
	public String gift_msg;
	
	public long gift_time;
	
	public int game_read;
	
	public String game_msg;
	
	public long game_time;
	
	public int fans_read;
	
	public String fans_msg;
	
	public long fans_time;
	
	public int pay_read;
	
	public String pay_msg;
	
	public long pay_time;
}
