/*
 * Holds one comment: the author's and reply target's ids and names, avatar, praise flag, raw and
 * formatted time, feed id and text.
 */
package com.bribera.youha.bean;

public class CommentListInfo {
	public Integer userId;

	public Integer replyUserId;

	public Integer id;

	public Integer praiseFlag;

	public String username;

	public String pic;

	public String replyUsername;
	
	public String createtime;
	
	public String createtimeStr;
	
	public Integer feedId;
	
	public String content;
}
