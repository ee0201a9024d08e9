/*
 * Checks the game notices page, MessageGameActivity, whose rows carry an action button that
 * depends on the notice. An invitation row offers 接受挑战 and leads through the invitee's wait screen
 * to a game room. A finished game's row offers 分享. A refusal row shows neither a button nor a
 * stake. All notices come from real API calls on the in-process store except the game-over one,
 * which is added to store() by hand. firstButton is the shared entry point: it opens the page,
 * waits for rows and returns the first row's button, handing the page back through a one-slot
 * array.
 */
package com.bribera.youha.message;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bribera.youha.HomeGame.view.GameActivity;
import com.bribera.youha.HomeGame.view.WaitReceiveInviteActivity;
import com.bribera.youha.HomeMessage.view.MessageGameActivity;
import com.bribera.youha.HomeMine.view.ShareActivity;
import com.bribera.youha.R;
import com.bribera.youha.base.UserInfoManger;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Store.Notice;

/** Game notices: an invitation's opens its waiting screen, where it is accepted; a finished game's is shared. */
public class GameNoticeTest extends MessageTest {

    /** The first row's button of the game notices list, as the notices page opens it. */
    private TextView firstButton(Activity[] list) throws Exception {
        // The page goes out through the array because the return value is already taken by the
        // button.
        list[0] = start(new Intent(RuntimeEnvironment.getApplication(), MessageGameActivity.class));
        ListView rows = (ListView) list[0].findViewById(R.id.list);
        // Rows arrive only after the page's request completes, so the test polls for the first
        // child.
        waitFor(() -> rows.getChildCount() > 0);
        TextView button = (TextView) rows.getChildAt(0).findViewById(R.id.tv_bt);
        assertEquals(View.VISIBLE, button.getVisibility());
        return button;
    }

    @Test
    public void invitationNoticeOpensTheInvitationWhichIsAccepted() throws Exception {
        twoUsers();
        JSONObject game = post("api/user/game/invitation-game", "userId", her, "token", herToken, "gold", 10,
                "invitedUserId", me, "message", "来一局");
        // Starting the invitation under 小红's token is what creates the invitation notice that
        // heads the list.
        post("api/user/game/start-userGame", "userId", her, "token", herToken, "id", game.getInt("gameId"), "otherUserId", me);
        Activity[] list = new Activity[1];
        TextView button = firstButton(list);
        assertEquals("接受挑战", button.getText().toString());
        button.performClick();
        Intent intent = next(list[0]);
        assertEquals(WaitReceiveInviteActivity.class.getName(), intent.getComponent().getClassName());
        // The invitation's message reaches the wait screen as descriptionStr.
        assertEquals("来一局", intent.getExtras().getString("descriptionStr"));
        Activity wait = start(intent);
        // Opening the wait screen flags the type-8 invitation notice (isFlag 1). The test waits
        // for that before accepting.
        waitFor(this::invitationFlagged);
        assertEquals("+10", ((TextView) wait.findViewById(R.id.wait_tv_num)).getText().toString());
        wait.findViewById(R.id.invite_tv_accept).performClick();
        waitFor(() -> wait.isFinishing());
        Intent room = next(wait);
        assertEquals(GameActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(store().rooms.get(0).id, room.getIntExtra("roomId", 0));
    }

    private boolean invitationFlagged() {
        // Checks only the first type-8 game notice for the current user; without one the result is
        // false.
        for (Notice n : store().notices) if (n.userId == me && n.kind.equals("game") && n.type == 8) return n.isFlag == 1;
        return false;
    }

    @Test
    public void finishedGameNoticeIsShared() throws Exception {
        twoUsers();
        // The game server (not rebuilt here) tells a player that the game is over.
        Notice over = new Notice();
        // Built by hand with the store's next id, so the page finds a type-9 game notice for the
        // current user about 小红.
        over.id = store().nextId();
        over.userId = me;
        over.otherUserId = her;
        over.kind = "game";
        over.type = 9;
        over.text = "你和小红的游戏结束了";
        over.createtime = System.currentTimeMillis();
        store().notices.add(over);
        Activity[] list = new Activity[1];
        TextView button = firstButton(list);
        assertEquals("分享", button.getText().toString());
        button.performClick();
        Intent share = next(list[0]);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Sharing a finished game passes type 2 and id 1 to ShareActivity.
        assertEquals(2, share.getExtras().getInt("type"));
        assertEquals(1, share.getExtras().getInt("id"));
    }

    /** 小红's refusal, oldest, scrolled into a row that showed an invitation, shows no button and no gold. */
    @Test
    public void refusalScrolledIntoAnInvitationsRowHasNoButtonNorGold() throws Exception {
        twoUsers();
        int game = post("api/user/game/invitation-game", "userId", me, "token", UserInfoManger.getInstance().getToken(),
                "gold", 10, "invitedUserId", her).getInt("gameId");
        post("api/user/game/start-userGame", "userId", me, "token", UserInfoManger.getInstance().getToken(), "id", game, "otherUserId", her);
        // 小红 refuses the current user's invitation with type 0. This makes the oldest notice,
        // which ends up at the bottom of the list.
        post("api/user/game/refuse-game", "userId", her, "token", herToken, "id", game, "type", 0);
        // Twelve later invitations from 小红 make the list long enough to scroll, so the refusal is
        // drawn in a recycled row.
        for (int i = 0; i < 12; i++) {
            game = post("api/user/game/invitation-game", "userId", her, "token", herToken, "gold", 10, "invitedUserId", me).getInt("gameId");
            post("api/user/game/start-userGame", "userId", her, "token", herToken, "id", game, "otherUserId", me);
        }
        Activity[] screen = new Activity[1];
        firstButton(screen);
        ListView rows = (ListView) screen[0].findViewById(R.id.list);
        while (rows.canScrollVertically(1)) rows.scrollListBy(300);
        // After scrolling to the end, the last laid-out row is the refusal, drawn in a view that
        // earlier showed an invitation's button and gold.
        View last = rows.getChildAt(rows.getChildCount() - 1);
        assertEquals("小红拒绝了你的挑战", ((TextView) last.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, last.findViewById(R.id.tv_bt).getVisibility());
        // The stake text is cleared rather than left over from the invitation.
        assertEquals("", ((TextView) last.findViewById(R.id.tv_money)).getText().toString());
    }
}
