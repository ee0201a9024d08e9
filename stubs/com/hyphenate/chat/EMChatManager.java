// Stand-in for the Hyphenate chat SDK's EMChatManager: each peer's conversation of the signed-in user
// (EMClient's current user), in memory; a sent message is stored in the peer's conversation and
// reported sent.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();

    EMChatManager() {
    }

    /**
     * Empty here, since conversations live only in memory; the SDK loads them from its local
     * database.
     */
    public void loadAllConversations() {
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations.computeIfAbsent(EMClient.getInstance().getCurrentUser(), user -> new LinkedHashMap<>());
    }

    public EMConversation getConversation(String username) {
        return getAllConversations().get(username);
    }

    public void sendMessage(EMMessage msg) {
        EMConversation conversation = getAllConversations().get(msg.getTo());
        if (conversation == null) {
            conversation = new EMConversation(msg.getTo());
            getAllConversations().put(msg.getTo(), conversation);
        }
        conversation.messages.add(msg);
        if (msg.callback != null) {
            msg.callback.onSuccess();
        }
    }
}
