/*
 * Exercises the waiting screens between an invitation and a game room, each against the in-process
 * store. These are the challenger's wait opened from an open game, the invitee's accept-or-refuse
 * wait, the inviter's WaitingPlayActivity and the bare WaitInviteActivity countdown. Avatars get
 * distinct colours so the test can tell whose picture each view shows. Countdowns are run by
 * advancing the main looper's clock instead of sleeping. Game state is read back from store(),
 * where these tests see 0 after a timeout or a cancel, 1 while waiting and 3 after a refusal.
 */
package com.bribera.youha.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribera.youha.HomeGame.view.GameActivity;
import com.bribera.youha.HomeGame.view.WaitReceiveInviteActivity;
import com.bribera.youha.HomeGame.view.WaitInviteActivity;
import com.bribera.youha.HomeGame.view.WaitStartActivity;
import com.bribera.youha.HomeGame.view.WaitingPlayActivity;
import com.bribera.youha.R;
import com.bribera.youha.activity.MainActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Store;

public class WaitTest extends GameTest {
    /**
     * Opaque ARGB red and blue. Each is given to one user through avatar and compared with colour
     * of the avatar views.
     */
    static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;

    /** The 挑战TA button of the one open game on 同城玩: the wait it opens. */
    static WaitStartActivity challenge(MainActivity main) throws Exception {
        // Child 1 of the pull-to-refresh wrapper is the inner list, and its single row is the open
        // game.
        ViewGroup list = (ViewGroup) ((ViewGroup) main.findViewById(R.id.list_game)).getChildAt(1);
        waitFor(() -> list.getChildCount() == 1);
        // Real-time pause so the list's loading has settled before the row's button is tapped.
        Thread.sleep(800);
        list.getChildAt(0).findViewById(R.id.tv_change).performClick();
        // The challenge goes through the server first, so the wait screen starts asynchronously
        // and is polled for.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, WaitStartActivity.class);
    }

    /** The wait shows each player's own avatar and name; the countdown ends it and cancel refuses the game (type 1). */
    @Test
    public void waitForTheOpponentShowsEachPlayerAndEnds() throws Exception {
        JSONObject red = placed("13800000001", "小红", 300);
        avatar("13800000001", RED);
        // invitedUserId 0 makes the game open, so it shows on the list with a 挑战TA button.
        int open = game(red, 10, "来一局", 0, "北京");
        placed("13800000009", "我", 0);
        avatar("13800000009", BLUE);
        logIn(post("api/user/login", "phone", "13800000009", "password", "123456"));
        MainActivity main = main();
        tab(main, 1);
        WaitStartActivity wait = challenge(main);
        assertEquals("我", ((TextView) wait.findViewById(R.id.tv_name_mine)).getText().toString());
        assertEquals(BLUE, colour(wait.findViewById(R.id.wait_civ_mine)));
        assertEquals("小红", ((TextView) wait.findViewById(R.id.tv_name_romate)).getText().toString());
        assertEquals(RED, colour(wait.findViewById(R.id.wait_civ_romate)));
        // The stake is shown with a plus sign, here 10 gold.
        assertEquals("+10", ((TextView) wait.findViewById(R.id.wait_tv_num)).getText().toString());
        // Advancing the main looper by 61 s of fake time runs the wait's countdown past its end
        // without sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(wait::isFinishing);
        Store.Game g = store().games.get(0);
        // After the countdown the game is back in state 0, so the same row can be challenged a
        // second time.
        assertEquals(0, g.state);

        WaitStartActivity again = challenge(main);
        // Cancelling from the challenger's side also leaves state 0 and adds a notice ending in
        // 取消了挑战.
        again.findViewById(R.id.invite_tv_refuse).performClick();
        waitFor(again::isFinishing);
        assertEquals(0, g.state);
        assertTrue(store().notices.get(store().notices.size() - 1).text.endsWith("取消了挑战"));
    }

    /** Accepting answers a room and opens GameActivity for it; refusing sends type 0 and closes the wait. */
    @Test
    public void answerAnInvitationAcceptOrRefuse() throws Exception {
        JSONObject red = placed("13800000001", "小红", 300);
        avatar("13800000001", RED);
        JSONObject me = placed("13800000009", "我", 0);
        int first = game(red, 10, "来一局", id(me), "北京");
        // Starting the game under 小红's account is what turns it into an invitation the current
        // user can answer.
        as(red, "api/user/game/start-userGame", "id", first, "otherUserId", id(me));
        logIn(me);
        MainActivity main = main();
        WaitReceiveInviteActivity wait = invited(main, red, first);
        assertEquals("小红", ((TextView) wait.findViewById(R.id.tv_name_romate)).getText().toString());
        assertEquals(RED, colour(wait.findViewById(R.id.wait_civ_romate)));
        wait.findViewById(R.id.invite_tv_refuse).performClick();
        waitFor(wait::isFinishing);
        // The invitee's refusal stores state 3 and adds a notice ending in 拒绝了你的挑战.
        assertEquals(3, store().games.get(0).state);
        assertTrue(store().notices.get(store().notices.size() - 1).text.endsWith("拒绝了你的挑战"));

        // A second invitation is needed because the first one is already refused.
        int second = game(red, 10, "再来", id(me), "北京");
        as(red, "api/user/game/start-userGame", "id", second, "otherUserId", id(me));
        WaitReceiveInviteActivity again = invited(main, red, second);
        again.findViewById(R.id.invite_tv_accept).performClick();
        waitFor(again::isFinishing);
        GameActivity room = next(again, GameActivity.class);
        // Accepting makes the server create a room for this game, and GameActivity is started with
        // that room's id.
        assertEquals(store().rooms.get(0).id, room.getIntent().getIntExtra("roomId", 0));
        assertEquals(second, store().rooms.get(0).gameId);
    }

    /** WaitingPlayActivity starts the wait for its game, and back then confirm cancels it; WaitInviteActivity counts 50 s down and closes. */
    @Test
    public void waitingPlayAndWaitInviteDoWhatTheySay() throws Exception {
        JSONObject red = placed("13800000001", "小红", 300), me = placed("13800000009", "我", 0);
        int g = game(me, 10, "来一局", id(red), "北京");
        logIn(me);
        // The activity is built directly with the extras it reads: stake, message, game id and
        // opponent.
        WaitingPlayActivity wait = Robolectric.buildActivity(WaitingPlayActivity.class, new Intent()
                .putExtra("gold", 10).putExtra("message", "来一局").putExtra("id", g).putExtra("otherUserId", id(red))).setup().get();
        // The stake label is the gold amount followed by 金币局.
        assertEquals("10金币局", ((TextView) wait.findViewById(R.id.tv_money)).getText().toString());
        TextView start = (TextView) wait.findViewById(R.id.btn_start);
        start.performClick();
        // Start calls the server asynchronously. The button switches to 等待中 once the game is in
        // state 1.
        waitFor(() -> "等待中".equals(start.getText().toString()));
        assertEquals(1, store().games.get(0).state);
        // Back only asks for confirmation. Pressing the dialog's positive button is what cancels
        // the game, and the cancel stores state 3.
        wait.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(wait::isFinishing);
        assertEquals(3, store().games.get(0).state);

        WaitInviteActivity invite = Robolectric.buildActivity(WaitInviteActivity.class).setup().get();
        // WaitInviteActivity needs no extras. 51 s of fake time passes its 50 s countdown, so it
        // finishes on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertTrue(invite.isFinishing());
    }
}
