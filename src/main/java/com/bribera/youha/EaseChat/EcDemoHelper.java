/*
 * Holds the chat session state for the logged-in user as one shared, lazily created instance.
 * Screens read the nickname and avatar through getUserProfileManager. logout signs out of the chat
 * service and drops that state only when sign-out succeeds, so later reads start from an empty
 * profile.
 */
package com.bribera.youha.EaseChat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 环信聊天的应用端：保存当前登录用户的聊天名、昵称和头像
 */
public class EcDemoHelper {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static EcDemoHelper instance;
	private Context appContext;
	private String currentUserName;
	private UserProfileManager userProManager;

	private EcDemoHelper() {
	}

	/**
	 * Synchronized so two threads calling at once still get the same instance.
	 */
	public synchronized static EcDemoHelper getInstance() {
		if (instance == null) {
			instance = new EcDemoHelper();
		}
		return instance;
	}

	public void init(Context context) {
		appContext = context;
	}

	/**
	 * Created on first use; after a successful logout the next call returns a new, empty manager,
	 * so nickname and avatar read as null until set again.
	 */
	public UserProfileManager getUserProfileManager() {
		if (userProManager == null) {
			userProManager = new UserProfileManager();
		}
		return userProManager;
	}

	public void setCurrentUserName(String username) {
		currentUserName = username;
	}

	/**
	 * 退出环信登录，清除当前用户的资料
	 */
	public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
		// The caller's callback may be null, as SettingActivity passes; every forward checks for
		// it.
		EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Local state is cleared only on success, so after onError the old name and
				// profile remain.
				currentUserName = null;
				userProManager = null;
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}

			@Override
			public void onError(int code, String error) {
				if (callback != null) {
					callback.onError(code, error);
				}
			}
		});
	}
}
