/*
 * Tests the fans and follows lists that open from a user's personal page. Follows are seeded
 * through the server, then the user is logged in and the list screen is opened from the intent the
 * page started. The lists load nine people a page, are pulled down to refresh or up for the next
 * page, and their rows swipe open to show a follow or unfollow button. Each check is made on the
 * screen and also on the server's stored follows, and emptiedThenOffline covers an emptied list
 * and a stopped server.
 */
package com.bribera.youha.trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bribera.youha.HomeTrend.view.MyAttentionActivity;
import com.bribera.youha.HomeTrend.view.MyFansActivity;
import com.bribera.youha.HomeTrend.view.PersonalCenterActivity;
import com.bribera.youha.R;
import com.bribera.youha.base.UserInfoManger;

import org.json.JSONObject;
import org.junit.Test;

/** My fans and my follows, pulled to refresh, rows swiped open. */
public class FansTest extends TrendBase {
    /**
     * The user whose page and lists are shown, set by twelve() or at the start of each test.
     */
    JSONObject ann;

    /**
     * Makes who follow whom, as the fans tests show; the stored record keeps whom in fansUserId.
     */
    static void follow(JSONObject who, JSONObject whom) throws Exception {
        post("api/user/fans/new-follow", "userId", stored(who).id, "token", who.getJSONObject("user").getString("token"),
                "fansUserId", stored(whom).id);
    }

    /** 安妮's own page, then its fans or follows count. */
    <T extends Activity> T list(Class<T> screen, int count) throws Exception {
        // The page is opened from an explicit intent carrying the user's id, and the later steps
        // wait until her name has loaded.
        PersonalCenterActivity page = open(PersonalCenterActivity.class,
                new android.content.Intent().putExtra("userId", stored(ann).id).setClassName("com.bribera.youha", PersonalCenterActivity.class.getName()));
        waitFor(() -> text(page, R.id.tv_name).equals("安妮"));
        click(page.findViewById(count));
        // The count view starts the list screen, which is then opened from that same intent.
        return open(screen, started(page));
    }

    /** Shown rows of the list, without its header and footer. */
    static int rows(ListView list) {
        // The adapter wraps the list with a header and a footer, so nine people give a count of
        // 11.
        return list.getAdapter().getCount() - 2;
    }

    /** Swipes the row open, then taps its menu button: its title. */
    static String swipeAndTap(ListView list, int position) throws Exception {
        // Position + 1 skips the header, and it only matches when the list is scrolled to its top.
        View row = list.getChildAt(position + 1);
        // A 300-pixel drag to the left from near the right edge opens the row's menu, which the
        // scrollX check confirms.
        drag(list, list.getWidth() - 20, row.getTop() + row.getHeight() / 2f, -300, 0);
        // The menu is the row's second child, and its button is the menu's first child.
        TextView button = (TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0);
        assertTrue(row.getScrollX() > 0);
        String title = button.getText().toString();
        click(button);
        return title;
    }

    /** Twelve users who follow 安妮 (fans) or whom she follows. */
    void twelve(boolean fans) throws Exception {
        ann = newUser("13800000001", "安妮", 1);
        // The suffixes 10 to 21 keep the twelve phone numbers distinct.
        for (int i = 10; i < 22; i++) {
            JSONObject u = newUser("138000001" + i, "用户" + i, 0);
            follow(fans ? u : ann, fans ? ann : u);
        }
        // Logging in comes after the seeding, so the first load already sees all twelve follows.
        logIn(ann);
    }

    /** Scrolled to its top (direction 1) or end (-1), the list pulled on: down refreshes, up loads more. */
    static void pullList(ListView list, int direction) throws Exception {
        // For a pull down the list scrolls up to its top, and for a pull up it scrolls down to its
        // end, before the 400-pixel drag.
        while (list.canScrollVertically(-direction)) {
            list.scrollListBy(-direction * 300);
        }
        drag(list, 0, direction * 400);
    }

    /** Everyone gone from the list on the server, a pull down empties it; then with no server the pull ends. */
    static void emptiedThenOffline(Activity screen, ListView list, int nofind) throws Exception {
        store().follows.clear();
        pullList(list, 1);
        waitFor(() -> screen.findViewById(nofind).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list));
        // An emptied list shows the empty view and not the end-of-data message.
        assertNotEquals("没有更多数据了~", toast());
        server.stop();
        pullList(list, 1);
        View progress = screen.findViewById(R.id.xlistview_header_progressbar);
        // Right after the pull the header spinner shows; once the request fails it is hidden and
        // the failure toast appears.
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals("获取失败，请重新尝试！", toast());
    }

    @Test
    public void fansPageFollowBackReloadsTheFirstPage() throws Exception {
        twelve(true);
        MyFansActivity fans = list(MyFansActivity.class, R.id.tv_fans);
        ListView list = (ListView) fans.findViewById(R.id.my_fans_listView);
        // The first page holds nine of the twelve fans, and the pull up adds the other three.
        waitFor(() -> rows(list) == 9);
        pullList(list, -1);
        waitFor(() -> rows(list) == 12);
        // Back at the top, so that swipeAndTap's child index matches the row position.
        while (list.canScrollVertically(-1)) {
            list.scrollListBy(-300);
        }
        // The newest fan is not yet followed back, so the menu offers to follow.
        assertEquals("添加关注", swipeAndTap(list, 0));
        waitFor(() -> UserInfoManger.getInstance().getFollow() == 1);
        settle();
        assertEquals(9, rows(list));     // the first page again, not the second one twice
        emptiedThenOffline(fans, list, R.id.tv_fans_nofind);
    }

    @Test
    public void followsPageAndRefresh() throws Exception {
        twelve(false);
        MyAttentionActivity follows = list(MyAttentionActivity.class, R.id.tv_follow_number);
        ListView list = (ListView) follows.findViewById(R.id.attention_lv_attention);
        waitFor(() -> rows(list) == 9);
        pullList(list, -1);
        waitFor(() -> rows(list) == 12);
        emptiedThenOffline(follows, list, R.id.tv_attention_nofind);
    }

    @Test
    public void fansListFollowsBackAndRefreshes() throws Exception {
        ann = newUser("13800000001", "安妮", 1);
        JSONObject bob = newUser("13800000003", "鲍勃", 0), carl = newUser("13800000004", "卡尔", 0);
        follow(bob, ann);
        follow(carl, ann);
        logIn(ann);
        MyFansActivity fans = list(MyFansActivity.class, R.id.tv_fans);
        ListView list = (ListView) fans.findViewById(R.id.my_fans_listView);
        waitFor(() -> rows(list) == 2);
        // Rows are newest first, so the fan who followed last is on top.
        assertEquals("卡尔", text(list.getChildAt(1), R.id.item_tv_atten_username));
        assertEquals("添加关注", swipeAndTap(list, 0));
        waitFor(() -> UserInfoManger.getInstance().getFollow() == 1);
        assertEquals("关注成功", toast());
        assertTrue(store().follows(stored(ann).id, stored(carl).id));
        JSONObject daisy = newUser("13800000005", "黛西", 1);
        follow(daisy, ann);
        // The list is still at its top, so this drag refreshes and picks up the new fan.
        drag(list, 0, 400);
        waitFor(() -> rows(list) == 3);
        assertEquals("黛西", text(list.getChildAt(1), R.id.item_tv_atten_username));
        // after the reload each row's menu is its own fan's: 卡尔 followed back, 黛西 followed by the tap
        assertEquals("已关注", swipeAndTap(list, 1));
        assertEquals("添加关注", swipeAndTap(list, 0));
        waitFor(() -> store().follows(stored(ann).id, stored(daisy).id));
    }

    @Test
    public void followsListUnfollowsTheRowSwiped() throws Exception {
        ann = newUser("13800000001", "安妮", 1);
        JSONObject bob = newUser("13800000003", "鲍勃", 0), carl = newUser("13800000004", "卡尔", 0);
        follow(ann, bob);
        follow(ann, carl);
        logIn(ann);
        MyAttentionActivity follows = list(MyAttentionActivity.class, R.id.tv_follow_number);
        ListView list = (ListView) follows.findViewById(R.id.attention_lv_attention);
        waitFor(() -> rows(list) == 2);
        // Row 1 is the follow made first; after it is removed only the other one stays, on the
        // server as well.
        assertEquals("取消关注", swipeAndTap(list, 1));
        waitFor(() -> rows(list) == 1);
        assertEquals("卡尔", text(list.getChildAt(1), R.id.item_tv_atten_username));
        assertEquals(1, store().follows.size());
        assertEquals(stored(carl).id, store().follows.get(0).fansUserId);
        swipeAndTap(list, 0);
        // Unfollowing the last row empties the list and shows the empty view.
        waitFor(() -> rows(list) == 0);
        assertEquals(View.VISIBLE, follows.findViewById(R.id.tv_attention_nofind).getVisibility());
        assertEquals(0, store().follows.size());
    }
}
