package com.bribera.youha.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribera.youha.HomeGame.view.GameActivity;
import com.bribera.youha.HomeGame.view.WaitReceiveInviteActivity;
import com.bribera.youha.HomeGame.view.WaitStartActivity;
import com.bribera.youha.R;
import com.bribera.youha.activity.MainActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Store;

public class WaitTest extends GameTest {
    static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;

    /** The 挑战TA button of the one open game on 同城玩: the wait it opens. */
    static WaitStartActivity challenge(MainActivity main) throws Exception {
        ViewGroup list = (ViewGroup) ((ViewGroup) main.findViewById(R.id.list_game)).getChildAt(1);
        waitFor(() -> list.getChildCount() == 1);
        Thread.sleep(800);
        list.getChildAt(0).findViewById(R.id.tv_change).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, WaitStartActivity.class);
    }

    /** Job 7: the wait shows each player's own avatar and name; the countdown ends it and cancel refuses the game (type 1). */
    @Test
    public void waitForTheOpponentShowsEachPlayerAndEnds() throws Exception {
        JSONObject red = placed("13800000001", "小红", 300);
        avatar("13800000001", RED);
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
        assertEquals("+10", ((TextView) wait.findViewById(R.id.wait_tv_num)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(wait::isFinishing);
        Store.Game g = store().games.get(0);
        assertEquals(0, g.state);

        WaitStartActivity again = challenge(main);
        again.findViewById(R.id.invite_tv_refuse).performClick();
        waitFor(again::isFinishing);
        assertEquals(0, g.state);
        assertTrue(store().notices.get(store().notices.size() - 1).text.endsWith("取消了挑战"));
    }

    /** The push banner of an invitation from the user: the wait screen it opens. */
    static WaitReceiveInviteActivity invited(MainActivity main, JSONObject from, int game) throws Exception {
        JSONObject push = new JSONObject().put("pushType", 0).put("userId", id(from)).put("userGameId", game)
                .put("userName", "小红").put("phone", "13800000001").put("pic", "13800000001.png").put("goldStr", "10")
                .put("descriptionStr", "来一局").put("content", "小红向你发起了10金币的挑战");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.igexin.sdk.action.youha")
                .putExtra("action", 10001).putExtra("payload", push.toString().getBytes("UTF-8")));
        waitFor(() -> main.findViewById(R.id.re_bottom).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.iv_bt).performClick();
        return next(main, WaitReceiveInviteActivity.class);
    }

    /** Job 8: accepting answers a room and opens GameActivity for it; refusing sends type 0 and closes the wait. */
    @Test
    public void answerAnInvitationAcceptOrRefuse() throws Exception {
        JSONObject red = placed("13800000001", "小红", 300);
        avatar("13800000001", RED);
        JSONObject me = placed("13800000009", "我", 0);
        int first = game(red, 10, "来一局", id(me), "北京");
        as(red, "api/user/game/start-userGame", "id", first, "otherUserId", id(me));
        logIn(me);
        MainActivity main = main();
        WaitReceiveInviteActivity wait = invited(main, red, first);
        assertEquals("小红", ((TextView) wait.findViewById(R.id.tv_name_romate)).getText().toString());
        assertEquals(RED, colour(wait.findViewById(R.id.wait_civ_romate)));
        wait.findViewById(R.id.invite_tv_refuse).performClick();
        waitFor(wait::isFinishing);
        assertEquals(3, store().games.get(0).state);
        assertTrue(store().notices.get(store().notices.size() - 1).text.endsWith("拒绝了你的挑战"));

        int second = game(red, 10, "再来", id(me), "北京");
        as(red, "api/user/game/start-userGame", "id", second, "otherUserId", id(me));
        WaitReceiveInviteActivity again = invited(main, red, second);
        again.findViewById(R.id.invite_tv_accept).performClick();
        waitFor(again::isFinishing);
        GameActivity room = next(again, GameActivity.class);
        assertEquals(store().rooms.get(0).id, room.getIntent().getIntExtra("roomId", 0));
        assertEquals(second, store().rooms.get(0).gameId);
    }
}
