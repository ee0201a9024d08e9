/*
 * Exercises the user page (PersonalCenterActivity) against the test server, both as a visitor and
 * as its owner. ann() seeds the server with a user who has two trends and one received gift.
 * annsPage() reaches her page the way a user does, through the trends list built by trends(). That
 * means main exists once annsPage() returns, and the tests then read every screen the page starts
 * from its recorded intents. Follow, gift and delete actions are checked both on screen and in the
 * server's store(), with pause/resume used to make the page reload its counts.
 */
package com.bribera.youha.trend;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bribera.youha.HomeMessage.view.EcChatActivity;
import com.bribera.youha.HomeGame.view.InvitePlayAllActivity;
import com.bribera.youha.HomeMine.view.PersonalActivity;
import com.bribera.youha.HomeTrend.view.DynamicDetailsActivity;
import com.bribera.youha.HomeTrend.view.GiveGiftActivity;
import com.bribera.youha.HomeTrend.view.MyAttentionActivity;
import com.bribera.youha.HomeTrend.view.MyFansActivity;
import com.bribera.youha.HomeTrend.view.PersonalCenterActivity;
import com.bribera.youha.R;
import com.bribera.youha.commonview.PersonChatDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A user's page, someone else's and one's own. */
public class ProfileTest extends TrendBase {
    /**
     * Set by ann(); its "user" object carries the id and token the server calls need.
     */
    JSONObject ann;

    /** 安妮 with two trends and a coffee from 鲍勃. */
    void ann() throws Exception {
        ann = newUser("13800000001", "安妮", 1);
        JSONObject bob = newUser("13800000003", "鲍勃", 0);
        trend(ann, "看海", "s1.jpg");
        trend(ann, "爬山", "m1.jpg");
        // The one gift 鲍勃 sends; the page later lists it as 咖啡x1 and counts it as 1件礼物, and it is
        // store().gifts entry 0.
        post("api/gift/send-gift", "userId", stored(ann).id, "giftId", 2, "sendUserId", stored(bob).id,
                "token", bob.getJSONObject("user").getString("token"));
    }

    /** 安妮's page, opened from the avatar on her newest trend. */
    ActivityController<PersonalCenterActivity> annsPage() throws Exception {
        // trends() builds main and loads the list; ann() posted 爬山 last, so row 0 is her newest
        // trend.
        click(row(trends(), 0).findViewById(R.id.item_trends_user_icon));
        // The tap only records an intent on main, so the page is built here from that intent.
        ActivityController<PersonalCenterActivity> page = Robolectric.buildActivity(PersonalCenterActivity.class, started(main)).setup();
        // Profile data arrives asynchronously; the name appearing marks the first load as done.
        waitFor(() -> text(page.get(), R.id.tv_name).equals("安妮"));
        return page;
    }

    /**
     * Null until the page has inflated its trend grid, which is why callers check for null before
     * counting.
     */
    static GridView grid(PersonalCenterActivity page) {
        return (GridView) page.findViewById(R.id.mine1_pullgv);
    }

    @Test
    public void pageShowsTheUserAndFollowsAndUnfollows() throws Exception {
        ann();
        signIn("13800000002", "老王", 0);
        ActivityController<PersonalCenterActivity> page = annsPage();
        // A visitor sees 热度 in this slot, where the owner's own page shows 关注 with a count and
        // links to the attention list.
        assertEquals("粉丝  0", text(page.get(), R.id.tv_fans));
        assertEquals("热度 1", text(page.get(), R.id.tv_follow_number));
        assertEquals("2条动态", text(page.get(), R.id.tv_number_trend));
        assertEquals("1件礼物", text(page.get(), R.id.tv_number_gift));
        // tv_info, which leads the owner to editing, is hidden on someone else's page.
        assertEquals(View.GONE, page.get().findViewById(R.id.tv_info).getVisibility());
        waitFor(() -> grid(page.get()) != null && grid(page.get()).getAdapter().getCount() == 2);
        // Tapping the gift row fills liner_one with one child per gift kind.
        click(page.get().findViewById(R.id.re_gift));
        waitFor(() -> page.get().findViewById(R.id.liner_one) != null);
        assertEquals("咖啡x1", text(((ViewGroup) page.get().findViewById(R.id.liner_one)).getChildAt(0), R.id.tv_gift));
        click(page.get().findViewById(R.id.tv_follow));
        waitFor(() -> text(page.get(), R.id.tv_follow).equals("已关注"));
        assertEquals("关注成功", toast());
        // In the store's follow records fansUserId holds the followed user, here 安妮; the
        // new-follow call in the third test uses the same convention.
        assertEquals(stored(ann).id, store().follows.get(0).fansUserId);
        // The fans count is only refreshed on resume, so the follow shows there after a pause and
        // resume.
        page.pause().resume();
        waitFor(() -> text(page.get(), R.id.tv_fans).equals("粉丝  1"));
        // A second tap unfollows, and the store's record is removed again.
        click(page.get().findViewById(R.id.tv_follow));
        waitFor(() -> text(page.get(), R.id.tv_follow).equals("关注"));
        assertEquals(0, store().follows.size());
    }

    @Test
    public void chatPlayAndGiftOpenTheirScreens() throws Exception {
        ann();
        JSONObject me = signIn("13800000002", "老王", 0);
        ActivityController<PersonalCenterActivity> page = annsPage();
        // Before any gift between the two users, the message button opens PersonChatDialog with
        // type 0.
        click(page.get().findViewById(R.id.tv_message));
        Intent chat = started(page.get());
        assertEquals(PersonChatDialog.class.getName(), chat.getComponent().getClassName());
        // -1 as the default tells a missing extra apart from a real 0.
        assertEquals(0, chat.getIntExtra("type", -1));
        post("api/gift/send-gift", "userId", stored(ann).id, "giftId", 1, "sendUserId", stored(me).id,
                "token", me.getJSONObject("user").getString("token"));
        // Index 1 is the gift just sent by 老王, because 鲍勃's gift from ann() is index 0; 安妮 accepts
        // it.
        post("api/gift/recv-gift", "userId", stored(ann).id, "token", ann.getJSONObject("user").getString("token"),
                "recId", store().gifts.get(1).id);
        page.pause().resume();
        // Once the page reloads, the accepted gift counts as well, giving 2件礼物.
        waitFor(() -> text(page.get(), R.id.tv_number_gift).equals("2件礼物"));
        click(page.get().findViewById(R.id.tv_message));
        chat = started(page.get());
        // After the exchanged gift the same button opens the real chat instead of the dialog,
        // addressed by 安妮's phone number.
        assertEquals(EcChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13800000001", chat.getStringExtra("userId"));
        // Each started() call takes the next recorded intent, so every tap is followed by exactly
        // one read.
        click(page.get().findViewById(R.id.tv_send_play));
        Intent play = started(page.get());
        assertEquals(InvitePlayAllActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(stored(ann).id, play.getIntExtra("inviteUserId", -1));
        click(page.get().findViewById(R.id.tv_send_gift));
        Intent gift = started(page.get());
        assertEquals(GiveGiftActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals("安妮", gift.getStringExtra("userName"));
    }

    @Test
    public void ownPageLeadsToEditAndListsAndItsGridFollowsTheTrends() throws Exception {
        ann();
        // 安妮 is now the app's signed-in user, so ownPage() opens her own page.
        logIn(ann);
        // 安妮 follows 鲍勃, looked up by phone; this makes the own page show 关注 1.
        post("api/user/fans/new-follow", "userId", stored(ann).id, "token", ann.getJSONObject("user").getString("token"),
                "fansUserId", store().userByPhone("13800000003").id);
        ActivityController<PersonalCenterActivity> page = ownPage();
        assertEquals("关注 1", text(page.get(), R.id.tv_follow_number));
        // The bottom bar with chat, play and gift actions is hidden on one's own page.
        assertEquals(View.GONE, page.get().findViewById(R.id.liner_bottom).getVisibility());
        click(page.get().findViewById(R.id.tv_info));
        assertEquals(PersonalActivity.class.getName(), started(page.get()).getComponent().getClassName());
        click(page.get().findViewById(R.id.tv_fans));
        assertEquals(MyFansActivity.class.getName(), started(page.get()).getComponent().getClassName());
        click(page.get().findViewById(R.id.tv_follow_number));
        assertEquals(MyAttentionActivity.class.getName(), started(page.get()).getComponent().getClassName());
        waitFor(() -> grid(page.get()) != null && grid(page.get()).getAdapter().getCount() == 2);
        // This grid instance is kept, so the final check expects the same GridView to be updated
        // rather than replaced.
        GridView grid = grid(page.get());
        // A freshly bound view of grid item 1 receives the tap, which opens that trend's detail
        // page.
        click(grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_iv_icon));
        // Pausing the page while the detail screen is in front lets the later resume trigger its
        // reload.
        page.pause();
        DynamicDetailsActivity detail = open(DynamicDetailsActivity.class, started(page.get()));
        // The trend gets a comment first, so the deletion below removes a trend that has comments.
        TrendDetailTest.send(detail, "我自己的评论");
        // tv_right opens the action sheet, and sheet() taps its first item, 删除.
        click(detail.findViewById(R.id.tv_right));
        TrendDetailTest.sheet();
        waitFor(() -> detail.isFinishing());
        page.resume();
        // After resume both the trend count and the grid drop from two to one.
        waitFor(() -> text(page.get(), R.id.tv_number_trend).equals("1条动态"));
        waitFor(() -> grid.getAdapter().getCount() == 1);
    }
}
