/*
 * Drives the trends tab through Robolectric against the server that TrendBase keeps. Users and
 * trends are seeded with newUser and trend, and the viewer either signs in or stays a guest. The
 * tab's ListView is then read row by row. The tests check paging by pulls, where a guest is sent,
 * and that a like changes the row, the detail screen and the server's stored praises together.
 * Checks that depend on a server answer use waitFor, because those answers arrive asynchronously.
 */
package com.bribera.youha.trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bribera.youha.HomeTrend.view.DynamicDetailsActivity;
import com.bribera.youha.Login.view.Register1Activity;
import com.bribera.youha.R;

import org.json.JSONObject;
import org.junit.Test;

/** The trends tab, its pulls, and liking from its rows. */
public class TrendsListTest extends TrendBase {

    @Test
    public void listShowsTrendsNewestFirstAndPullsRefreshAndLoadMore() throws Exception {
        JSONObject ann = newUser("13800000001", "安妮", 1);
        for (int i = 0; i < 11; i++) trend(ann, "动态" + i, "p" + i + ".jpg", "q" + i + ".jpg");
        signIn("13800000002", "老王", 0);
        ListView list = trends();
        // Eleven trends exist but the first page holds nine, and trend 10, the last one added, is
        // on top.
        assertEquals(9, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("动态10", text(first, R.id.item_trends_tv_content));
        assertEquals("安妮", text(first, R.id.item_trends_user_name));
        // Each trend was given two pictures, so the counter on the first row reads 1/2.
        assertEquals("1/2", text(first, R.id.tv_picture_num));
        assertEquals("853m", text(first, R.id.item_trends_user_distance));
        assertEquals("刚刚", text(first, R.id.tiem_trends_time));
        // Pulling -1 loads more: the two remaining trends are appended (9 + 2 = 11), and the
        // oldest, 动态0, comes last.
        pull(list, -1);
        waitFor(() -> list.getAdapter().getCount() == 11);
        assertEquals("动态0", text(row(list, 10), R.id.item_trends_tv_content));
        trend(ann, "新的", "n.jpg");
        // Pulling 1 refreshes: the list goes back to one page of nine out of twelve trends, with
        // the trend just added first.
        pull(list, 1);
        waitFor(() -> list.getAdapter().getCount() == 9);
        assertEquals("新的", text(row(list, 0), R.id.item_trends_tv_content));
        server.stop();      // a pull with no answer from the server still ends
        pull(list, 1);
        // A negative scroll means the pull is still open, and it must return to 0 even though the
        // server no longer answers.
        View pulled = tab().findViewById(R.id.trends_pulllv_trends);
        assertTrue(pulled.getScrollY() < 0);
        waitFor(() -> pulled.getScrollY() == 0);
    }

    @Test
    public void guestWhoLikesPostsOrLoadsMoreIsSentToRegistrationAndCanStillRefresh() throws Exception {
        // There is no signIn here, so the viewer is a guest.
        trend(newUser("13800000001", "安妮", 1), "你好", "a.jpg");
        ListView list = trends();
        click(row(list, 0).findViewById(R.id.tv_like_number));
        assertEquals(Register1Activity.class.getName(), started(main).getComponent().getClassName());
        click(tab().findViewById(R.id.iv_photo));
        assertEquals(Register1Activity.class.getName(), started(main).getComponent().getClassName());
        // A guest's load-more pull shows a login toast and opens registration instead of loading a
        // page.
        pull(list, -1);
        assertEquals("请进行登录~", toast());
        assertEquals(Register1Activity.class.getName(), started(main).getComponent().getClassName());
        // None of the guest's taps reached the server as a praise.
        assertEquals(0, store().praises.size());
        trend(newUser("13800000003", "鲍勃", 0), "新的", "n.jpg");
        // Refresh still works for a guest: the newly added trend makes two rows.
        pull(list, 1);
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void likeAndUnlikeKeepTheCountInTheRowAndOnTheServer() throws Exception {
        int feed = trend(newUser("13800000001", "安妮", 1), "你好", "a.jpg");
        signIn("13800000002", "老王", 0);
        ListView list = trends();
        // The label shows the like count as its text and the heart as its left drawable.
        TextView like = (TextView) row(list, 0).findViewById(R.id.tv_like_number);
        click(like);
        waitFor(() -> store().praises.size() == 1);
        // The label being enabled again marks that the click's answer has been handled, so the row
        // is read only after that.
        waitFor(() -> like.isEnabled());
        // The row is fetched again after each answer, so the checks see the redrawn row rather
        // than the view that was clicked.
        TextView again = (TextView) row(list, 0).findViewById(R.id.tv_like_number);
        assertEquals("1", again.getText().toString());
        assertEquals(R.drawable.trend_like_click, heart(again));
        click(again);
        waitFor(() -> store().praises.isEmpty() && again.isEnabled());
        TextView redrawn = (TextView) row(list, 0).findViewById(R.id.tv_like_number);
        assertEquals("0", redrawn.getText().toString());
        assertEquals(R.drawable.trend_like, heart(redrawn));
        // A third click likes the trend again, so the detail screen opened below must show one
        // praise.
        click(redrawn);
        waitFor(() -> store().praises.size() == 1);
        click(row(list, 0).findViewById(R.id.tv_pinglun));
        DynamicDetailsActivity detail = open(DynamicDetailsActivity.class, started(main));
        TextView count = (TextView) detail.findViewById(R.id.tv_like);
        waitFor(() -> count.getText().toString().equals("1"));
        assertEquals(R.drawable.dynamic_praise_click, heart(count));
        // The stored praise refers to the trend created at the start of this test.
        assertEquals(feed, store().praises.get(0).feedId);
    }

    /**
     * Returns the resource id of the left compound drawable (index 0), taken from its Robolectric
     * shadow, so the tests can tell the liked heart from the unliked one.
     */
    static int heart(TextView label) {
        return shadowOf(label.getCompoundDrawables()[0]).getCreatedFromResId();
    }
}
