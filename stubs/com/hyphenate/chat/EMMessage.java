// Stand-in for the Hyphenate chat SDK's EMMessage: a text message from the signed-in user to a peer.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMMessage {
    private final EMMessageBody body;
    private final long msgTime = System.currentTimeMillis();
    private final String from;
    private final String to;
    EMCallBack callback;

    private EMMessage(EMMessageBody body, String from, String to) {
        this.body = body;
        this.from = from;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String toChatUsername) {
        return new EMMessage(new EMTextMessageBody(content), EMClient.getInstance().getCurrentUser(), toChatUsername);
    }

    public EMMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }
}
