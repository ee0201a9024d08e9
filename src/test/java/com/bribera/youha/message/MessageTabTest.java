/*
 * Checks the message tab against the store's notices. `twoUsers` and the server calls seed
 * notices, and `openTab` opens MainActivity, clicks `mainActi_lin_tab03` and waits until the tab
 * has loaded. The expected badges come from `unread`, which counts the store's notices, so they
 * follow whatever the server calls created. Clicking each row must start its list activity, and
 * once that list loads, the server must have marked that kind read.
 */
package com.bribera.youha.message;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bribera.youha.HomeMessage.view.MessageFansActivity;
import com.bribera.youha.HomeMessage.view.MessageGameActivity;
import com.bribera.youha.HomeMessage.view.MessageGiftActivity;
import com.bribera.youha.HomeMessage.view.MessagePayActivity;
import com.bribera.youha.HomeMessage.view.MessageSystemInfoActivity;
import com.bribera.youha.R;
import com.bribera.youha.base.UserInfoManger;

import org.json.JSONObject;
import org.junit.Test;

/** The message tab: its chat and notice pages, each kind's latest notice and unread count, and each kind's list. */
public class MessageTabTest extends MessageTest {

    /**
     * Casts without a check, so an id that names a non-TextView throws ClassCastException rather
     * than failing an assertion.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * The tab fills in asynchronously, so the wait needs both the system row and a non-empty
     * system message; reading badges before that would see blank text.
     */
    private void openTab() throws Exception {
        openMain();
        main.findViewById(R.id.mainActi_lin_tab03).performClick();
        waitFor(() -> main.findViewById(R.id.re_system) != null && text(R.id.tv_guanfang_message).length() > 0);
    }

    /**
     * Counts unread notices of one kind addressed to the signed-in user, as the store holds them
     * now; zero when there are none.
     */
    private int unread(String kind) {
        int n = 0;
        for (server.Store.Notice m : store().notices) if (m.userId == me && !m.read && m.kind.equals(kind)) n++;
        return n;
    }

    @Test
    public void tabShowsChatsAndNoticesWithTheirUnreadCount() throws Exception {
        twoUsers();
        // The second user follows the signed-in one, so there is an unread notice besides whatever
        // the setup left.
        post("api/user/fans/new-follow", "userId", her, "token", herToken, "fansUserId", me);
        openTab();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_fragment_viewPager);
        // Titles come from the pager's adapter, so the chat page must stay at index 0 and notices
        // at index 1.
        assertEquals("聊天", pager.getAdapter().getPageTitle(0));
        assertEquals("通知", pager.getAdapter().getPageTitle(1));
        assertNotNull(pager.findViewById(R.id.list));
        TextView count = (TextView) main.findViewById(R.id.tv_comment_number);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("2", count.getText().toString());
    }

    @Test
    public void eachKindShowsItsLatestNoticeAndOpensItsListWhichMarksItRead() throws Exception {
        twoUsers();
        post("api/user/fans/new-follow", "userId", her, "token", herToken, "fansUserId", me);
        // Each call adds a different kind of notice: a follow, a game invitation and its start, a
        // gift received, and a gift the signed-in user sends with their own token.
        JSONObject game = post("api/user/game/invitation-game", "userId", her, "token", herToken, "gold", 10, "invitedUserId", me);
        post("api/user/game/start-userGame", "userId", her, "token", herToken, "id", game.getInt("gameId"), "otherUserId", me);
        post("api/gift/send-gift", "sendUserId", her, "token", herToken, "userId", me, "giftId", 1);
        post("api/gift/send-gift", "sendUserId", me, "token", UserInfoManger.getInstance().getToken(), "userId", her, "giftId", 2);
        openTab();
        assertEquals("欢迎加入youha！", text(R.id.tv_guanfang_message));
        assertEquals("小红关注了你", text(R.id.tv_look_message));
        assertEquals("小红向你发起了10金币的挑战", text(R.id.tv_game_message));
        assertEquals("送给小红礼物咖啡", text(R.id.tv_golde_message));
        assertEquals("你送给小红一个咖啡", text(R.id.tv_gongxian_message));
        // A notice created moments before the tab opens must get the relative "just now" label,
        // not a formatted time.
        assertEquals("刚刚", text(R.id.tv_game_time));
        // Four parallel arrays share one index: badge, notice kind, clickable row and expected
        // list activity; reordering one without the others breaks the pairing.
        int[] badges = { R.id.tv_guanfang_read_number, R.id.tv_look_read_number, R.id.tv_game_read_number,
                R.id.tv_gold_read_number, R.id.tv_gongxian_read_number };
        String[] kinds = { "sys", "fans", "game", "pay", "gift" };
        int[] rows = { R.id.re_system, R.id.re_fans, R.id.re_game, R.id.re_gold, R.id.re_gift };
        Class<?>[] lists = { MessageSystemInfoActivity.class, MessageFansActivity.class, MessageGameActivity.class,
                MessagePayActivity.class, MessageGiftActivity.class };
        for (int i = 0; i < rows.length; i++) {
            // The badge is read before the click, because opening the list marks that kind read
            // and `unread` would then return 0.
            assertEquals(kinds[i], String.valueOf(unread(kinds[i])), text(badges[i]));
            main.findViewById(rows[i]).performClick();
            // Consumes the intent that the row click recorded; Robolectric does not start it on
            // its own.
            Intent intent = next(main);
            assertEquals(lists[i].getName(), intent.getComponent().getClassName());
            ListView list = (ListView) start(intent).findViewById(R.id.list);
            // Copied into an effectively final local so the lambda below can capture it.
            String kind = kinds[i];
            // Passes only when the list has at least one real row besides its header and footer
            // views and the server has marked every notice of this kind read.
            waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount() && unread(kind) == 0);
        }
    }
}
