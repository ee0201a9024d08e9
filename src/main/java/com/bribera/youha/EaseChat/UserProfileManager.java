/*
 * Keeps the current user's chat nickname and avatar URL in memory; both stay null until set.
 */
package com.bribera.youha.EaseChat;

/**
 * 当前登录用户在聊天中显示的昵称和头像
 */
public class UserProfileManager {

	private String nickName;
	private String avatar;

	public void updateCurrentUserNickName(String nickname) {
		nickName = nickname;
	}

	public String getCurrentUserNickName() {
		return nickName;
	}

	public void setCurrentUserAvatar(String avatarUrl) {
		avatar = avatarUrl;
	}

	public String getCurrentUserAvatar() {
		return avatar;
	}
}
