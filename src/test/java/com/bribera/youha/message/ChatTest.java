/*
 * Tests chatting through the Hyphenate chat SDK (EMClient) as the app drives it. A user's page
 * opens EcChatActivity addressed by that user's phone number. A sent text lands both in the
 * conversation view and at the top of the chat list on the main screen's third tab. A blank text
 * never reaches the SDK. The users come from MessageTest's twoUsers, with her and me used as
 * numeric user ids in the API calls.
 */
package com.bribera.youha.message;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bribera.youha.HomeMessage.view.EcChatActivity;
import com.bribera.youha.HomeTrend.view.PersonalCenterActivity;
import com.bribera.youha.R;
import com.bribera.youha.base.UserInfoManger;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Chat: from a user's page a text is sent, shows in the conversation and heads the chat list, which reopens it. */
public class ChatTest extends MessageTest {

    /**
     * Reads one text view inside a list row. It only works for rows that are currently laid out as
     * children.
     */
    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void textSentFromUsersPageShowsInConversationAndChatList() throws Exception {
        twoUsers();
        post("api/gift/send-gift", "sendUserId", her, "token", herToken, "userId", me, "giftId", 1);
        post("api/gift/recv-gift", "userId", me, "token", UserInfoManger.getInstance().getToken(), "recId", store().gifts.get(0).id);
        Activity page = start(new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class).putExtra("userId", her));
        waitFor(() -> "小红".equals(((TextView) page.findViewById(R.id.tv_name)).getText().toString()));
        page.findViewById(R.id.tv_message).performClick();
        Intent intent = next(page);
        assertEquals(EcChatActivity.class.getName(), intent.getComponent().getClassName());
        // The chat peer is addressed by 小红's phone number, not by her numeric user id.
        assertEquals("13800000002", intent.getStringExtra("userId"));
        Activity chat = start(intent);
        assertEquals("小红", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
        input.setText("今晚来一局？");
        chat.findViewById(R.id.sendbtn).performClick();
        // Lets the send and the list refresh run before the input and the last row are checked.
        settle();
        // A successful send clears the input.
        assertEquals("", input.getText().toString());
        ListView messages = (ListView) chat.findViewById(R.id.message_list);
        // The newest message is the last laid-out row of the conversation list.
        assertEquals("今晚来一局？", text(messages.getChildAt(messages.getChildCount() - 1), R.id.tv_chatcontent));

        openMain();
        // The third tab holds the chat list. Its top row shows the peer's phone number and the
        // last text.
        main.findViewById(R.id.mainActi_lin_tab03).performClick();
        settle();
        ListView chats = (ListView) main.findViewById(R.id.list);
        assertEquals("13800000002", text(chats.getChildAt(0), R.id.name));
        assertEquals("今晚来一局？", text(chats.getChildAt(0), R.id.message));
        // Tapping the row reopens the chat with the same peer.
        chats.performItemClick(chats.getChildAt(0), 0, 0);
        assertEquals("13800000002", next(main).getStringExtra("userId"));
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        twoUsers();
        Activity chat = start(new Intent(RuntimeEnvironment.getApplication(), EcChatActivity.class)
                .putExtra("userId", "13800000009").putExtra("nickName", "小兰"));
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("  ");
        // A text of only spaces counts as empty. The SDK conversation stays missing or empty, and
        // the view shows no rows.
        chat.findViewById(R.id.sendbtn).performClick();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("13800000009");
        assertTrue(conversation == null || conversation.getAllMessages().isEmpty());
        assertEquals(0, ((ListView) chat.findViewById(R.id.message_list)).getCount());
    }
}
