/*
 * Sends push payloads through `push` and checks what each `pushType` does. While MainActivity
 * runs, a payload shows the bottom banner, starts or finishes game screens, or toggles the tab's
 * red dot. Once the activity is destroyed, a payload posts a system notification instead, except
 * for a guest. The last test checks that the push client id reaches the server only after a login.
 */
package com.bribera.youha.message;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bribera.youha.HomeGame.view.GameActivity;
import com.bribera.youha.HomeGame.view.WaitReceiveInviteActivity;
import com.bribera.youha.HomeGame.view.WaitStartActivity;
import com.bribera.youha.HomeMessage.view.EcChatActivity;
import com.bribera.youha.HomeMessage.view.NotificationGiftActivity;
import com.bribera.youha.Login.view.LoginActivity;
import com.bribera.youha.R;
import com.bribera.youha.activity.MainActivity;
import com.bribera.youha.application.MyApplication;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.constant.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Pushes while the app runs reach MainActivity's banner and screens; while it doesn't, a notification. */
public class PushTest extends MessageTest {

    /**
     * The banner that game, gift and chat pushes show, and that their buttons hide.
     */
    private View banner() {
        return main.findViewById(R.id.re_bottom);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * A type 0 payload. The banner reads the content field, and the waiting screen gets
     * `userGameId`, `userId` and `goldStr`, which the invitation test checks.
     */
    private JSONObject invitation() throws Exception {
        return new JSONObject().put("pushType", 0).put("userId", her).put("userGameId", 7).put("userName", "小红")
                .put("phone", "13800000002").put("pic", "a.png").put("goldStr", "10").put("descriptionStr", "来一局")
                .put("content", "小红向你发起了10金币的挑战");
    }

    /** Type 0: the game banner, whose button opens the invitation's waiting screen. */
    @Test
    public void invitationShowsGameBannerThatOpensTheInvitation() throws Exception {
        twoUsers();
        openMain();
        // No wait is needed: `broadcast` has already idled the main looper, so the banner is
        // updated.
        push(invitation());
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertEquals("小红向你发起了10金币的挑战", text(R.id.tv_content));
        assertEquals("查看挑战", text(R.id.iv_bt));
        main.findViewById(R.id.iv_bt).performClick();
        Intent wait = next(main);
        assertEquals(WaitReceiveInviteActivity.class.getName(), wait.getComponent().getClassName());
        assertEquals(7, wait.getExtras().getInt("userGameId"));
        assertEquals(her, wait.getExtras().getInt("otherUserId"));
        assertEquals("10", wait.getExtras().getString("goldStr"));
        // Following the invitation also hides the banner.
        assertEquals(View.GONE, banner().getVisibility());
    }

    /** Type 1 opens the room and closes the waiting screen; type 2 hides the banner and closes the waiting screen of its type. */
    @Test
    public void startAndCancelPushesMoveBetweenTheGameScreens() throws Exception {
        twoUsers();
        openMain();
        // The waiting screen is built directly with the extras it expects, so the start push has a
        // screen to finish.
        Intent waiting = new Intent(main, WaitStartActivity.class).putExtra("gold", 10).putExtra("id", 7).putExtra("otherUserId", her);
        Activity waitStart = Robolectric.buildActivity(WaitStartActivity.class, waiting).setup().get();
        push(new JSONObject().put("pushType", 1).put("roomId", 9).put("content", "游戏开始").put("phone", "13800000002"));
        // The game room is started from the application context, not from `main`, hence
        // `next(null)`.
        Intent room = next(null);
        assertEquals(GameActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(9, room.getIntExtra("roomId", 0));
        assertEquals(me, room.getIntExtra("userId", 0));
        assertTrue(waitStart.isFinishing());

        // The button opens the invitation's waiting screen, which `start` then builds.
        push(invitation());
        main.findViewById(R.id.iv_bt).performClick();
        Activity waitInvite = start(next(main));
        // A second invitation puts the banner back on screen, so the GONE check after the cancel
        // proves the cancel hid it.
        push(invitation());
        // A cancel with type 1 finishes the invitation's waiting screen; the one with type 0 below
        // finishes WaitStartActivity.
        push(new JSONObject().put("pushType", 2).put("type", 1));
        assertEquals(View.GONE, banner().getVisibility());
        assertTrue(waitInvite.isFinishing());
        // A fresh WaitStartActivity, because the start push already finished the first.
        waitStart = Robolectric.buildActivity(WaitStartActivity.class, waiting).setup().get();
        push(new JSONObject().put("pushType", 2).put("type", 0));
        assertTrue(waitStart.isFinishing());
    }

    /** Type 5: the gift banner; its button opens the gift's page, its close marks the notice read. */
    @Test
    public void giftPushShowsGiftBanner() throws Exception {
        twoUsers();
        post("api/gift/send-gift", "sendUserId", her, "token", herToken, "userId", me, "giftId", 1);
        // The gift's record id comes from the store, so the payload names a real gift the page can
        // load.
        int recId = store().gifts.get(0).id;
        openMain();
        JSONObject gift = new JSONObject().put("pushType", 5).put("recId", recId).put("phone", "13800000002")
                .put("userName", "小红").put("pic", "").put("content", "小红送给你一个房卡");
        push(gift);
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertEquals("接受搭讪", text(R.id.iv_bt));
        main.findViewById(R.id.iv_bt).performClick();
        Intent page = next(main);
        assertEquals(NotificationGiftActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(recId, page.getExtras().getInt("recid"));
        // The gift page is opened with type 0 from the banner.
        assertEquals(0, page.getExtras().getInt("type"));

        // Pushed again because following the button hid the banner, and the close test needs it
        // showing.
        push(gift);
        main.findViewById(R.id.tv_close).performClick();
        // Waits, because closing the banner also updates the server, and the read flags are
        // checked only after the banner is gone.
        waitFor(() -> banner().getVisibility() == View.GONE);
        for (server.Store.Notice n : store().notices) {
            // Every gift notice of the signed-in user must be read; there may be none other than
            // the one `send-gift` created.
            if (n.userId == me && n.kind.equals("gift")) assertTrue(n.read);
        }
    }

    /** Type 6: the chat banner opens the chat with that user; type 7 shows or hides the tab's red dot by total. */
    @Test
    public void chatAndRedDotPushes() throws Exception {
        twoUsers();
        openMain();
        push(new JSONObject().put("pushType", 6).put("phone", "13800000002").put("userName", "小红").put("pic", "")
                .put("comment", "小红收下了你的礼物"));
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertEquals("撩TA", text(R.id.iv_bt));
        assertEquals("小红收下了你的礼物", text(R.id.tv_content));
        main.findViewById(R.id.iv_bt).performClick();
        Intent chat = next(main);
        assertEquals(EcChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is keyed by the sender's phone and nickname, not by the numeric user id.
        assertEquals("13800000002", chat.getStringExtra("userId"));
        assertEquals("小红", chat.getStringExtra("nickName"));

        // A second chat push shows the banner again, so closing it has something to hide; it
        // leaves out `pic`.
        push(new JSONObject().put("pushType", 6).put("phone", "13800000002").put("userName", "小红").put("comment", "谢谢"));
        main.findViewById(R.id.tv_close).performClick();
        assertEquals(View.GONE, banner().getVisibility());

        View dot = main.findViewById(R.id.tv_bottom_read_number);
        // Any total above zero shows the dot; a total of zero makes it INVISIBLE, not GONE.
        push(new JSONObject().put("pushType", 7).put("total", 3));
        assertEquals(View.VISIBLE, dot.getVisibility());
        push(new JSONObject().put("pushType", 7).put("total", 0));
        assertEquals(View.INVISIBLE, dot.getVisibility());
    }

    /** While the app is not running a push becomes a notification with its text that opens MainActivity. */
    @Test
    public void pushWhileNotRunningPostsNotificationThatOpensMain() throws Exception {
        twoUsers();
        // Destroying the only activity makes `activityIsRunning` false, which routes pushes to
        // notifications.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertFalse(MyApplication.getInstance().activityIsRunning());
        push(invitation());
        Thread.sleep(5);    // a notification's id is the time in ms
        push(invitation().put("content", "小红又向你发起了挑战"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Two pushes give two notifications only because the sleep gave them different ids.
        assertEquals(2, shadowOf(nm).size());
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // Fires only the first invitation's notification, so exactly one start is recorded
            // below.
            if (shadowOf(n).getContentText().equals("小红向你发起了10金币的挑战")) n.contentIntent.send();
        }
        assertEquals(MainActivity.class.getName(), next(null).getComponent().getClassName());
        // Without a token the user counts as a guest, and the push must post nothing, so the count
        // stays 2.
        UserInfoManger.getInstance().setToken(null);
        push(invitation());
        assertEquals("a guest gets none", 2, shadowOf(nm).size());
    }

    /** The push service's client id reaches the server once the user has signed in, not before. */
    @Test
    public void clientIdIsSentWhenSignedIn() throws Exception {
        // Lets the app's startup work run, which is when the client id is saved to the `getui`
        // preferences.
        settle();
        newUser("13800000001", "小明", 0);
        String cid = RuntimeEnvironment.getApplication().getSharedPreferences("getui", Context.MODE_PRIVATE).getString("clientid", null);
        assertEquals(cid, Constants.CLIENT_ID);
        // Registering alone must not send the client id to the server.
        assertNull(store().users.get(0).pushToken);
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("123456");
        login.findViewById(R.id.login_btn_login).performClick();
        // The login screen must send the stored client id once the user signs in.
        waitFor(() -> cid.equals(store().users.get(0).pushToken));
    }
}
