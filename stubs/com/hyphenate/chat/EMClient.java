// Stand-in for the Hyphenate chat SDK's EMClient (the chat service, in memory): sign-in succeeds for a
// non-empty user; sign-out clears the signed-in user.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * The password is not checked and the callback runs before this returns, unlike the SDK, which
     * signs in with its server.
     */
    public void login(String user, String pwd, EMCallBack callback) {
        if (user == null || user.isEmpty()) {
            callback.onError(101, "invalid user name");
            return;
        }
        currentUser = user;
        callback.onSuccess();
    }

    public int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
