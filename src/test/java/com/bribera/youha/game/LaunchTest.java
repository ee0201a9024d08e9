/*
 * Drives the invite screen end to end against the in-process store. A game is launched either from
 * the game tab's launch icon or from another user's profile, a stake is picked from the six-cell
 * money grid, and the test checks both what the UI does (toast, finishing, started activity, list
 * rows) and what the server wrote into store(). stake is shared by both tests and only works once
 * the invite screen is up, because it waits for the grid to fill before clicking.
 */
package com.bribera.youha.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.bribera.youha.HomeGame.view.InvitePlayAllActivity;
import com.bribera.youha.HomeGame.view.WaitStartActivity;
import com.bribera.youha.HomeTrend.view.PersonalCenterActivity;
import com.bribera.youha.R;
import com.bribera.youha.activity.MainActivity;
import com.bribera.youha.pulltofresh.PullToRefreshBase;

import org.junit.Test;

import server.Store;

public class LaunchTest extends GameTest {

    static void stake(InvitePlayAllActivity invite, int index) throws Exception {
        AdapterView<?> grid = (AdapterView<?>) invite.findViewById(R.id.invite_play_gv_money);
        // The grid fills asynchronously, so both the adapter count and the laid-out children must
        // reach 6. Clicking earlier could hit a child that isn't there yet.
        waitFor(() -> grid.getCount() == 6 && grid.getChildCount() == 6);
        // index is passed as the view's position and as its row id. In these tests cell 0 stakes
        // 10 gold and cell 1 stakes 50.
        grid.performItemClick(grid.getChildAt(index), index, index);
    }

    /** 发起游戏 with the stakes of list-gold and no message: the hint is sent and the open game is listed. */
    @Test
    public void launchAnOpenGameWithTheHintAsMessage() throws Exception {
        logIn(placed("13800000009", "我", 0));
        MainActivity main = main();
        tab(main, 1);
        main.findViewById(R.id.iv_launch).performClick();
        InvitePlayAllActivity invite = next(main, InvitePlayAllActivity.class);
        stake(invite, 0);
        invite.findViewById(R.id.invite_btn_invite_now).performClick();
        waitFor(invite::isFinishing);
        assertEquals("邀局成功", toast());
        // No message was typed, so the stored message equals the field's hint. No opponent was
        // picked, so the game is stored as open.
        Store.Game g = store().games.get(0);
        assertEquals(10, g.gold);
        assertEquals("来一局吧~", g.message);
        assertTrue(g.open);
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) main.findViewById(R.id.list_game);
        // The new game only appears after a pull-down refresh, and the player's own row offers
        // deletion (删除游戏) instead of a challenge.
        pull(list, true);
        waitFor(() -> rows(list, R.id.tv_content).toString().equals("[来一局吧~]"));
        assertEquals("[删除游戏]", rows(list, R.id.tv_change).toString());
    }

    /** From a profile: a stake the wallet can't pay is refused by the server; one it can opens the wait for that user. */
    @Test
    public void launchForOneUserRefusesAnUnpaidStake() throws Exception {
        int red = id(placed("13800000001", "小红", 300));
        logIn(placed("13800000009", "我", 0));
        MainActivity main = main();
        ViewGroup grid = (ViewGroup) ((ViewGroup) main.findViewById(R.id.liner_add)).getChildAt(1);
        // Only one cell is expected, because 小红 is the only other user that was placed.
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.iv_pic).performClick();
        PersonalCenterActivity profile = next(main, PersonalCenterActivity.class);
        // Real-time pause so the profile has finished loading before tv_send_play is tapped.
        Thread.sleep(800);
        profile.findViewById(R.id.tv_send_play).performClick();
        InvitePlayAllActivity invite = next(profile, InvitePlayAllActivity.class);
        // Cell 5 is a stake the current user's wallet can't pay. The server refuses it with a
        // toast, and no game is stored.
        stake(invite, 5);
        invite.findViewById(R.id.invite_btn_invite_now).performClick();
        waitFor(() -> "金币不足，请先充值".equals(toast()));
        assertTrue(store().games.isEmpty());

        // The same invite screen is reused after the refusal. Cell 1 stakes 50 gold, and a typed
        // message replaces the hint.
        stake(invite, 1);
        ((EditText) invite.findViewById(R.id.invite_play_et_leave_word)).setText("约吗");
        invite.findViewById(R.id.invite_btn_invite_now).performClick();
        // A targeted launch doesn't finish with a toast; it starts WaitStartActivity, so the test
        // polls for the started intent instead.
        waitFor(() -> shadowOf(invite).peekNextStartedActivity() != null);
        Intent wait = shadowOf(invite).getNextStartedActivity();
        assertEquals(WaitStartActivity.class.getName(), wait.getComponent().getClassName());
        assertEquals(50, wait.getIntExtra("gold", 0));
        assertEquals(red, wait.getIntExtra("otherUserId", 0));
        assertEquals("小红", wait.getStringExtra("inviteName"));
        // State 1 with waitUserId set to 小红 marks the stored game as waiting on her.
        assertEquals(1, store().games.get(0).state);
        assertEquals(red, store().games.get(0).waitUserId);
    }
}
