// Stand-in for the Hyphenate chat SDK's EMChatManager: each peer's conversation, in memory; a sent
// message is stored in the peer's conversation and reported sent.
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

    EMChatManager() {
    }

    public void loadAllConversations() {
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public EMConversation getConversation(String username) {
        return conversations.get(username);
    }

    public void sendMessage(EMMessage msg) {
        EMConversation conversation = conversations.get(msg.getTo());
        if (conversation == null) {
            conversation = new EMConversation(msg.getTo());
            conversations.put(msg.getTo(), conversation);
        }
        conversation.messages.add(msg);
        if (msg.callback != null) {
            msg.callback.onSuccess();
        }
    }
}
