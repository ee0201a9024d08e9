/*
 * Covers two refusals around the game tab. A guest who never logged in is sent to registration
 * when launching a game, but can still use the city picker. An invitation its inviter cancelled
 * before it was answered is rejected by the server when accepted. The second test builds the game
 * through direct API calls under 小红's account and only then logs in as the invitee.
 */
package com.bribera.youha.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bribera.youha.HomeGame.view.ChooseCityActivity;
import com.bribera.youha.HomeGame.view.WaitReceiveInviteActivity;
import com.bribera.youha.Login.view.Register1Activity;
import com.bribera.youha.R;
import com.bribera.youha.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

public class RulesTest extends GameTest {

    /** A guest sees the game tab: launching a game asks to register, and the city picker fills as for a user. */
    @Test
    public void guestIsAskedToRegisterAndCanChooseACity() throws Exception {
        MainActivity main = main();
        tab(main, 1);
        main.findViewById(R.id.iv_launch).performClick();
        // Nobody is logged in, so the launch icon starts registration instead of the invite
        // screen.
        assertEquals(Register1Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.tv_screen).performClick();
        ChooseCityActivity choose = next(main, ChooseCityActivity.class);
        // The picker fills asynchronously, with eight city cells.
        waitFor(() -> rows(choose.findViewById(R.id.gv_city_choice), R.id.item_filtrate_tv).size() == 8);
    }

    /** Accepting an invitation its inviter has cancelled is refused: the wait closes with the server's reason and no room opens. */
    @Test
    public void acceptingACancelledInvitationIsRefused() throws Exception {
        JSONObject red = placed("13800000001", "小红", 300), me = placed("13800000009", "我", 0);
        int g = game(red, 10, "来一局", id(me), "北京");
        as(red, "api/user/game/start-userGame", "id", g, "otherUserId", id(me));
        // The inviter refuses with type 1, which cancels the started game, so the accept below
        // reaches an invitation that is no longer valid.
        as(red, "api/user/game/refuse-game", "id", g, "otherUserId", id(me), "type", 1);
        logIn(me);
        WaitReceiveInviteActivity wait = invited(main(), red, g);
        wait.findViewById(R.id.invite_tv_accept).performClick();
        waitFor(wait::isFinishing);
        assertEquals("挑战已失效", toast());
        // A refused accept creates no room.
        assertTrue(store().rooms.isEmpty());
    }
}
