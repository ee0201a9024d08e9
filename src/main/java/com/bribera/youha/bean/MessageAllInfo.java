/*
 * Holds one message of any kind: primitive ids, type, read state and order number, raw push text,
 * comment and description. PushClass repeats HomeBottomGameInfo's fields. Because PushClass is
 * non-static, it needs an enclosing MessageAllInfo instance.
 */
package com.bribera.youha.bean;

public class MessageAllInfo {
	public int id;

	public int userId;

	public int recId;

	public String push;

	public String createtime;

	public String comment;

	public int type;

	public String description;

	public String otherUserPic;

	public String otherUserPhone;

	public int orderNumber;

	public int isRead;

	public class PushClass {

		public int userId;

		public int userGameId;

		public String userName;

		public String phone;

		public String pic;

		public String goldStr;

		public String descriptionStr;

		public int pushType;

		public String content;
	}
}
