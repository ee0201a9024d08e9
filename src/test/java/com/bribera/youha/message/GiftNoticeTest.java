/*
 * Tests the gift notices page, MessageGiftActivity, and the single-gift page it opens. The list's
 * first child is a header and a footer follows the rows, which is why swipe adds one to positions
 * and adapter counts are written as 2 plus the notices. A received gift can only be accepted with
 * a thank-you, which credits the wallet and sends the text through the chat SDK. A notice that
 * someone accepted the current user's gift swipes open to 收藏战队, which collects that user into the
 * team, while other gift rows open an empty menu. The list pages nine notices at a time and
 * returns to its first page after a pause and resume or after a collect.
 */
package com.bribera.youha.message;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bribera.youha.HomeMessage.view.MessageGiftActivity;
import com.bribera.youha.HomeMessage.view.NotificationGiftActivity;
import com.bribera.youha.R;
import com.bribera.youha.base.UserInfoManger;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMTextMessageBody;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store.GiftSent;

/** Gift notices: a received gift is accepted with a thank-you on its page; an accepted gift's notice collects the teammate. */
public class GiftNoticeTest extends MessageTest {

    /** The gift list as the notices page opens it, once its rows are in. */
    private ListView giftList() throws Exception {
        Activity gifts = start(new Intent(RuntimeEnvironment.getApplication(), MessageGiftActivity.class));
        ListView list = (ListView) gifts.findViewById(R.id.list);
        // More than two children means at least one notice row has appeared between the header and
        // the footer.
        waitFor(() -> list.getChildCount() > 2);
        return list;
    }

    private Activity receivedGiftPage() throws Exception {
        post("api/gift/send-gift", "sendUserId", her, "token", herToken, "userId", me, "giftId", 1);
        // Child 1 is the newest notice, just under the header. Its receive link opens that gift's
        // page.
        giftList().getChildAt(1).findViewById(R.id.tv_receiver).performClick();
        Intent page = next(null);
        assertEquals(NotificationGiftActivity.class.getName(), page.getComponent().getClassName());
        Activity gift = start(page);
        // The gift page loads asynchronously. giftId 1 shows as 房卡 worth 10 gold.
        waitFor(() -> "房卡".equals(((TextView) gift.findViewById(R.id.tv_gift_name)).getText().toString()));
        assertEquals("10", ((TextView) gift.findViewById(R.id.tv_gold)).getText().toString());
        return gift;
    }

    @Test
    public void receivedGiftIsAcceptedWithAThankYouSentToTheGiver() throws Exception {
        twoUsers();
        Activity gift = receivedGiftPage();
        ((EditText) gift.findViewById(R.id.ed_text)).setText("谢谢你的房卡");
        gift.findViewById(R.id.tv_true).performClick();
        GiftSent sent = store().gifts.get(0);
        waitFor(() -> sent.accepted);
        assertEquals("谢谢你的房卡", sent.resp);
        // Accepting records the thank-you as the reply. The asserted wallet of 510 includes the
        // gift's 10 gold.
        assertEquals(510, store().user(me).userWallet);
        waitFor(() -> ((TextView) gift.findViewById(R.id.tv_type)).getText().toString().equals("礼物已接收"));
        // The thank-you also goes to 小红 as a chat text, addressed by her phone number.
        EMConversation chat = EMClient.getInstance().chatManager().getConversation("13800000002");
        assertEquals("谢谢你的房卡", ((EMTextMessageBody) chat.getLastMessage().getBody()).getMessage());
    }

    @Test
    public void giftWithoutThankYouIsNotAccepted() throws Exception {
        twoUsers();
        Activity gift = receivedGiftPage();
        // With no thank-you typed, the page refuses with a toast and the gift stays unaccepted.
        gift.findViewById(R.id.tv_true).performClick();
        settle();
        assertEquals("说句感谢的话吧~", ShadowToast.getTextOfLatestToast());
        assertFalse(store().gifts.get(0).accepted);
    }

    /** Swipes the list's row at that position open: its menu. */
    private static ViewGroup swipe(ListView list, int position) {
        // position + 1 skips the header child.
        View row = list.getChildAt(position + 1);
        // Every touch lands at the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at x 300, moves to 250 and then 100, up at 100: a 200-pixel drag to the left, with
        // each event 20 ms after the previous one.
        for (float[] e : new float[][] { { MotionEvent.ACTION_DOWN, 300 }, { MotionEvent.ACTION_MOVE, 250 },
                { MotionEvent.ACTION_MOVE, 100 }, { MotionEvent.ACTION_UP, 100 } }) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, (int) e[0], e[1], y, 0));
        }
        // The row's second child holds the menu buttons, and it stays empty for rows that have no
        // action.
        return (ViewGroup) ((ViewGroup) row).getChildAt(1);
    }

    /**
     * The notice that 小红 accepted my gift, swiped open, collects her into my team (小溪's gift above it has no
     * menu); once the list is reopened, 小溪's such notice on top does so for 小溪.
     */
    @Test
    public void acceptedGiftNoticeSwipedOpenCollectsTheTeammate() throws Exception {
        twoUsers();
        JSONObject xi = newUser("13800000003", "小溪", 1).getJSONObject("user");
        // 小溪's wallet is set directly in the store before she sends a gift.
        store().user(xi.getInt("id")).userWallet = 500;
        post("api/gift/send-gift", "sendUserId", me, "token", UserInfoManger.getInstance().getToken(), "userId", her, "giftId", 1);
        post("api/gift/recv-gift", "userId", her, "token", herToken, "recId", store().gifts.get(0).id, "resp", "谢谢");
        post("api/gift/send-gift", "sendUserId", xi.getInt("id"), "token", xi.getString("token"), "userId", me, "giftId", 3);
        ListView list = giftList();
        // Position 0 is 小溪's newer gift to the current user and has no menu. Position 1 is 小红's
        // acceptance.
        assertEquals(0, swipe(list, 0).getChildCount());
        ViewGroup menu = swipe(list, 1);
        assertEquals("收藏战队", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The collect is stored as an agent entry whose agentUserId is 小红.
        assertEquals(her, store().agents.get(0).agentUserId);

        post("api/gift/send-gift", "sendUserId", me, "token", UserInfoManger.getInstance().getToken(), "userId", xi.getInt("id"), "giftId", 1);
        // 小溪 accepts the current user's gift, which creates a second acceptance notice that
        // becomes the newest.
        post("api/gift/recv-gift", "userId", xi.getInt("id"), "token", xi.getString("token"), "recId", store().gifts.get(2).id);
        Activity gifts = (Activity) list.getContext();
        // Pause and resume reload the list from its first page, which picks up the new notices.
        getInstrumentation().callActivityOnPause(gifts);
        getInstrumentation().callActivityOnResume(gifts);
        // Seven adapter items: header, footer and five notices.
        waitFor(() -> list.getAdapter().getCount() == 7);
        assertEquals("小溪送给你一个鸡尾酒", ((TextView) list.getChildAt(3).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("", ((TextView) list.getChildAt(1).findViewById(R.id.tv_money)).getText().toString());
        // Position 2, 小溪's gift, still has no menu. Position 0, her acceptance, now offers 收藏战队.
        assertEquals(0, swipe(list, 2).getChildCount());
        menu = swipe(list, 0);
        assertEquals("收藏战队", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        // The second collect adds 小溪 as the next agent entry.
        waitFor(() -> store().agents.size() == 2);
        assertEquals(xi.getInt("id"), store().agents.get(1).agentUserId);
    }

    /**
     * 13 notices show 9, then 13 pulled up; coming back, or collecting the teammate on top, shows the first page again
     * (not a page twice); a refresh once the server has none shows no row (the footer follows the header).
     */
    @Test
    public void giftListReloadsFromItsFirstPage() throws Exception {
        twoUsers();
        for (int i = 0; i < 11; i++) post("api/gift/send-gift", "sendUserId", her, "token", herToken, "userId", me, "giftId", 1);
        post("api/gift/send-gift", "sendUserId", me, "token", UserInfoManger.getInstance().getToken(), "userId", her, "giftId", 1);
        // Eleven gifts from 小红, plus the current user's gift that she accepts with a reply, make
        // 13 notices in all: a full first page of nine and a second page of four.
        post("api/gift/recv-gift", "userId", her, "token", herToken, "recId", store().gifts.get(11).id, "resp", "谢谢");
        ListView list = giftList();
        MessageGiftActivity gifts = (MessageGiftActivity) list.getContext();
        waitFor(() -> list.getAdapter().getCount() == 2 + 9);
        // onLoadMore appends the remaining four notices.
        gifts.onLoadMore();
        waitFor(() -> list.getAdapter().getCount() == 2 + 13);
        getInstrumentation().callActivityOnPause(gifts);
        getInstrumentation().callActivityOnResume(gifts);
        // Coming back reloads only the first page, so the count falls to 2 + 9 instead of growing
        // past 13.
        waitFor(() -> list.getAdapter().getCount() == 2 + 9);
        gifts.onLoadMore();
        waitFor(() -> list.getAdapter().getCount() == 2 + 13);
        // Collecting from the top acceptance row also reloads from the first page.
        swipe(list, 0).getChildAt(0).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2 + 9);
        assertEquals(her, store().agents.get(0).agentUserId);
        // Every gift notice is removed from the store, so the next refresh returns none.
        store().notices.removeIf(n -> n.kind.equals("gift"));
        gifts.onRefresh();
        // With no rows, child 1 is the footer, which has no tv_content. This shows the old page
        // was dropped rather than kept.
        waitFor(() -> list.getChildAt(1).findViewById(R.id.tv_content) == null);
    }
}
