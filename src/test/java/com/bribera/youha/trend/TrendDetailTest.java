/*
 * Tests the trend detail screen (DynamicDetailsActivity): comments, replies, deletions, the image
 * pager and viewer, and taps made before the trend loads. commented() seeds a three-photo trend by
 * 安妮 with one comment from 鲍勃. detail() opens the page from the first row's comment count once
 * trends() has loaded the list. send() and sheet() are static, so ProfileTest also uses them to
 * comment on and delete a trend from its own detail page. Checks compare the page's comment rows
 * with store().comments, and the list row's count with the page.
 */
package com.bribera.youha.trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.bribera.youha.HomeTrend.view.DynamicDetailsActivity;
import com.bribera.youha.HomeTrend.view.ImageShowActivity;
import com.bribera.youha.HomeTrend.view.PersonalCenterActivity;
import com.bribera.youha.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A trend's page, its images, comments, replies and deletions. */
public class TrendDetailTest extends TrendBase {
    /**
     * Set by commented().
     */
    JSONObject ann, bob;
    int feed;

    /** 安妮's trend with three photos, which 鲍勃 has commented on. */
    void commented() throws Exception {
        ann = newUser("13800000001", "安妮", 1);
        bob = newUser("13800000003", "鲍勃", 0);
        feed = trend(ann, "看海", "s1.jpg", "s2.jpg", "s3.jpg");
        // replyUserId 0 makes this a plain comment rather than a reply, as the later check on a
        // plain comment also shows.
        post("api/feed/new-comment", "userId", stored(bob).id, "token", bob.getJSONObject("user").getString("token"),
                "feedId", feed, "content", "真美", "replyUserId", 0);
    }

    /** The trend's page opened from its row's comment count. */
    DynamicDetailsActivity detail(ListView list) throws Exception {
        // Row 0 is the only trend when commented() alone has seeded the server.
        click(row(list, 0).findViewById(R.id.tv_pinglun));
        DynamicDetailsActivity detail = open(DynamicDetailsActivity.class, started(main));
        // Ready once 鲍勃's comment row is shown and the author name has loaded.
        waitFor(() -> comments(detail).getChildCount() == 1 && text(detail, R.id.dynamic_tv_user_name).length() > 0);
        return detail;
    }

    static ViewGroup comments(DynamicDetailsActivity detail) {
        return (ViewGroup) detail.findViewById(R.id.dynamic_detail_liner);
    }

    static void send(DynamicDetailsActivity detail, String comment) throws Exception {
        // Comparing the stored count with the page's rows assumes every stored comment belongs to
        // this trend; with comments on other trends the wait would not end.
        int before = store().comments.size();
        ((EditText) detail.findViewById(R.id.ed_pinglun)).setText(comment);
        click(detail.findViewById(R.id.tv_send));
        waitFor(() -> store().comments.size() == before + 1 && comments(detail).getChildCount() == before + 1);
    }

    /** The first item of the action sheet that is showing (删除). */
    static void sheet() throws Exception {
        // The latest dialog is taken to be the action sheet just opened by a tap.
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(0));
    }

    @Test
    public void pageShowsTheTrendAndTakesCommentsAndReplies() throws Exception {
        commented();
        signIn("13800000002", "老王", 0);
        ListView list = trends();
        DynamicDetailsActivity detail = detail(list);
        assertEquals("安妮", text(detail, R.id.dynamic_tv_user_name));
        assertEquals("看海", text(detail, R.id.item_trends_tv_content));
        assertEquals("1", text(detail, R.id.tv_pinglun));
        assertEquals("0", text(detail, R.id.tv_like));
        assertEquals("鲍勃", text(comments(detail).getChildAt(0), R.id.item_tv_username));
        send(detail, "不错");
        assertEquals("评论成功", toast());
        assertEquals("2", text(detail, R.id.tv_pinglun));
        // The trends list row shows the new count too, without a refresh.
        assertEquals("2", text(row(list, 0), R.id.tv_pinglun));
        // Tapping 鲍勃's comment makes the next message a reply to him.
        click(comments(detail).getChildAt(0).findViewById(R.id.re_layout));
        assertEquals("回复: 鲍勃", ((EditText) detail.findViewById(R.id.ed_pinglun)).getHint().toString());
        send(detail, "谢谢");
        assertEquals(stored(bob).id, store().comments.get(2).replyUserId);
        assertEquals("回复 鲍勃 : 谢谢", text(comments(detail).getChildAt(2), R.id.item_tv_content));
        // After a reply is sent the target is cleared, so the next comment is plain again with
        // replyUserId 0.
        send(detail, "再看一次");
        assertEquals(0, store().comments.get(3).replyUserId);
        assertEquals("再看一次", text(comments(detail).getChildAt(3), R.id.item_tv_content));
        // Child 1 is 老王's own 不错, whose tap opens the delete sheet; afterwards the stored comments
        // shift, leaving 谢谢 at index 1.
        click(comments(detail).getChildAt(1).findViewById(R.id.re_layout));
        sheet();
        waitFor(() -> comments(detail).getChildCount() == 3);
        assertEquals(3, store().comments.size());
        assertEquals("谢谢", store().comments.get(1).content);
    }

    @Test
    public void fromAProfileTheCommentShowsAndNoOtherRowCountsIt() throws Exception {
        commented();
        // 鲍勃's newer trend heads the list, so 安妮's commented trend is row 1.
        trend(bob, "鲍勃的新动态", "b1.jpg");
        signIn("13800000002", "老王", 0);
        ListView list = trends();
        click(row(list, 1).findViewById(R.id.item_trends_user_icon));
        PersonalCenterActivity page = open(PersonalCenterActivity.class, started(main));
        // 安妮 has one trend, and the grid may not exist until the page has loaded it.
        waitFor(() -> page.findViewById(R.id.mine1_pullgv) != null && ((GridView) page.findViewById(R.id.mine1_pullgv)).getCount() == 1);
        GridView grid = (GridView) page.findViewById(R.id.mine1_pullgv);
        click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_iv_icon));
        DynamicDetailsActivity detail = open(DynamicDetailsActivity.class, started(page));
        waitFor(() -> comments(detail).getChildCount() == 1);
        send(detail, "不错");
        // The comment was made on 安妮's trend, so 鲍勃's row 0 must keep its count of 0.
        assertEquals("0", text(row(list, 0), R.id.tv_pinglun));
    }

    @Test
    public void imagesOpenTheViewerWhichPagesThroughThem() throws Exception {
        commented();
        signIn("13800000002", "老王", 0);
        DynamicDetailsActivity detail = detail(trends());
        ViewPager pager = (ViewPager) detail.findViewById(R.id.dynamic_detail_iv_pic);
        // Two swipes left then two right bring the pager back to its first image.
        for (int dx : new int[] { -250, -250, 250, 250 }) {
            drag(pager, dx, 0);
        }
        waitFor(() -> pager.getCurrentItem() == 0 && pager.getChildCount() <= 3);   // the trend's own pager too
        // With the pager on item 0 its first child is tapped, which opens the viewer on that
        // image.
        click(pager.getChildAt(0));
        ImageShowActivity viewer = open(ImageShowActivity.class, started(detail));
        // The counter reads position over total: the first of three images gives 1/3.
        waitFor(() -> text(viewer, R.id.tv_number).equals("1/3"));
        ViewPager big = (ViewPager) viewer.findViewById(R.id.viewpage);
        drag(big, -250, 0);
        waitFor(() -> text(viewer, R.id.tv_number).equals("2/3"));
        drag(big, -250, 0);
        waitFor(() -> text(viewer, R.id.tv_number).equals("3/3"));
        // Two swipes right return from 3/3 to 1/3.
        drag(big, 250, 0);
        drag(big, 250, 0);
        waitFor(() -> text(viewer, R.id.tv_number).equals("1/3"));
        assertTrue(big.getChildCount() <= 3);      // a page left behind is removed, not kept under the new one
    }

    @Test
    public void authorAndPicturesOpenBeforeTheTrendHasLoaded() throws Exception {
        commented();
        signIn("13800000002", "老王", 0);
        click(row(trends(), 0).findViewById(R.id.tv_pinglun));
        synchronized (store()) {    // the server answers nothing until both taps are made
            DynamicDetailsActivity detail = open(DynamicDetailsActivity.class, started(main));
            // The tap on the author area must already lead to 安妮's id while the server is held.
            click(detail.findViewById(R.id.dynamic_rl_user_Info));
            assertEquals(stored(ann).id, started(detail).getIntExtra("userId", -1));
            // Tapping the pictures likewise starts a screen carrying this trend's id as mFeedId.
            click(detail.findViewById(R.id.dynamic_detail_iv_pic));
            assertEquals(feed, started(detail).getIntExtra("mFeedId", -1));
        }
    }

    @Test
    public void onlyTheAuthorDeletesTheTrend() throws Exception {
        commented();
        signIn("13800000002", "老王", 0);
        // For anyone but the author the delete control is hidden.
        assertEquals(View.GONE, detail(trends()).findViewById(R.id.tv_right).getVisibility());
        // Switching the signed-in user to 安妮, after which trends() builds a new main.
        logIn(ann);
        DynamicDetailsActivity own = detail(trends());
        click(own.findViewById(R.id.tv_right));
        sheet();
        waitFor(() -> own.isFinishing());
        // Deleting the trend also removes its comment from the store.
        assertTrue(store().feeds.isEmpty() && store().comments.isEmpty());
    }
}
