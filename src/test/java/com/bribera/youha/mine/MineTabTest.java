/*
 * Drives the mine tab through MainActivity. One test changes the user on the server after sign-in
 * and checks that the tab shows the fresh values, then clicks each row and checks the activity it
 * starts. A guest must be sent to registration instead, and the settings screen must show the
 * version.
 */
package com.bribera.youha.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bribera.youha.HomeMine.view.InviteCodeActivity;
import com.bribera.youha.HomeMine.view.MineAgentActivity;
import com.bribera.youha.HomeMine.view.SettingActivity;
import com.bribera.youha.HomeMine.view.WalletActivity;
import com.bribera.youha.HomeTrend.view.PersonalCenterActivity;
import com.bribera.youha.Login.view.Register1Activity;
import com.bribera.youha.R;
import com.bribera.youha.activity.MainActivity;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;

public class MineTabTest extends MineTest {

    /** The tab shows what api/user/info says now (not the login's copy); each row opens its screen. */
    @Test
    public void mineTabShowsTheUserAndOpensItsRows() throws Exception {
        signIn();
        JSONObject fan = newUser("13800000002", "小红", 1);
        // A follow from the new user makes the fans count 1, while the following count stays 0.
        post("api/user/fans/new-follow", "userId", id(fan), "fansUserId", me, "token", token(fan));
        // Name and birthday change on the server after the login, so the tab can show them only by
        // fetching the user again.
        for (String[] change : new String[][] { { "username", "明明" }, { "birth_day", "2000-01-01" } }) {
            post("api/user/modify-info", "userId", me, "token", token(answer), "column", change[0], "param", change[1]);
        }
        MainActivity main = mineTab();
        assertEquals("明明", text(main, R.id.mine1_tv_name));
        assertEquals("粉丝  1", text(main, R.id.mine1_tv_fans_num));
        assertEquals("关注  0", text(main, R.id.mine1_tv_att_num));
        View card = main.findViewById(R.id.re_user_info);
        // The expected age is the current year minus 2000, the birth year set above; the month and
        // day play no part.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 2000;
        assertEquals(String.valueOf(age), text(card.findViewById(R.id.tv_age)));

        int[] rows = { R.id.re_user_info, R.id.re_wallet, R.id.re_agent, R.id.re_invitation, R.id.re_setting };
        Class<?>[] screens = { PersonalCenterActivity.class, WalletActivity.class, MineAgentActivity.class,
                InviteCodeActivity.class, SettingActivity.class };
        // Each click consumes its own started intent, so the rows and screens pair up one to one.
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the user card passes an id, which must be the signed-in user's own.
            if (i == 0) {
                assertEquals(me, started.getIntExtra("userId", -1));
            }
        }
    }

    /** A guest's mine tab asks them to register first. */
    @Test
    public void guestIsSentToRegister() throws Exception {
        // No `signIn`, so MainActivity runs as a guest.
        MainActivity main = open(MainActivity.class);
        settle();
        main.findViewById(R.id.mainActi_lin_tab04).performClick();
        // Fails unless the tab's click started Register1Activity.
        next(main, Register1Activity.class);
    }

    @Test
    public void settingsShowTheVersion() throws Exception {
        signIn();
        MainActivity main = mineTab();
        main.findViewById(R.id.re_setting).performClick();
        SettingActivity settings = next(main, SettingActivity.class);
        assertEquals("当前版本 1.0", text(settings, R.id.tv_about));
    }
}
