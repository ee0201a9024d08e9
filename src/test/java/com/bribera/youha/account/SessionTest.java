/*
 * Robolectric tests of the account session: signing in, logging out from settings or from the
 * conflict dialog, two users taking turns on one device, the version-update check at start, a
 * guest's city choice and the network-lost notice. signedIn and loggedOut are shared steps.
 * signedIn leaves MainActivity open and settled. loggedOut checks the user file, the session flag
 * and the chat client, then taps two MainActivity tabs. Each test uses its own phone number.
 */
package com.bribera.youha.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.AdapterView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bribera.youha.HomeGame.view.ChooseCityActivity;
import com.bribera.youha.HomeMessage.view.EcChatActivity;
import com.bribera.youha.Login.view.LoginActivity;
import com.bribera.youha.Login.view.Register1Activity;
import com.bribera.youha.R;
import com.bribera.youha.activity.MainActivity;
import com.bribera.youha.activity.VersionUpdateActivity;
import com.bribera.youha.base.UserInfoManger;
import com.hyphenate.chat.EMClient;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SessionTest extends AccountTest {

    /**
     * Static and resolved once, when the class loads, from the Robolectric application's files
     * directory; loggedOut asserts that this file is gone.
     */
    static final File USER_FILE = new File(RuntimeEnvironment.getApplication().getFilesDir(), "userInfo.txt");

    /** Signed in through LoginActivity (user file, chat), MainActivity opened and settled. */
    static void signedIn(String phone) throws Exception {
        newUser(phone, "阿东", 0);
        login(phone, "123456");
        opened(MainActivity.class);
        // settle lets pending work finish, so the main screen's startup requests are answered
        // before the caller acts.
        settle();
    }

    /** The user is gone: file, session and chat; the message and mine tabs lead to registration. */
    static void loggedOut() throws Exception {
        assertFalse(USER_FILE.exists());
        assertFalse(UserInfoManger.getInstance().ismIsLogin());
        assertNull(EMClient.getInstance().getCurrentUser());
        // The tabs are checked on the MainActivity that main() returns. Both taps must lead to
        // Register1Activity, so a logged-out user cannot reach the message or mine pages.
        MainActivity main = main();
        click(main, R.id.mainActi_lin_tab03);
        // Each tap has its own opened check, so the two tabs are checked one at a time.
        opened(Register1Activity.class);
        click(main, R.id.mainActi_lin_tab04);
        opened(Register1Activity.class);
    }

    /** Setting's "log out" clears the user and opens LoginActivity. */
    @Test
    public void logoutLeadsToLoginAndRegistration() throws Exception {
        signedIn("13800000030");
        // The log out goes through the button on the settings screen that setting() returns.
        click(setting(), R.id.setting_btn_logout);
        opened(LoginActivity.class);
        loggedOut();
    }

    /** The chat screen with that user, as their page opens it: the text typed and sent. */
    static void chat(String phone, String text) {
        // Both extras carry the phone, so the conversation is keyed by the phone number and the
        // nickname shown is that number too. setup() runs the full create-to-resume cycle before
        // anything is typed.
        EcChatActivity chat = Robolectric.buildActivity(EcChatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EcChatActivity.class).putExtra("userId", phone).putExtra("nickName", phone)).setup().get();
        // Nothing waits here for the message to be delivered; callers settle or check later.
        fill(chat, R.id.et_sendmessage, text);
        click(chat, R.id.sendbtn);
    }

    /** Two users in turn on one phone: after a chat and a log out, the next user's chat list holds only their own. */
    @Test
    public void nextUserSeesOnlyTheirOwnChats() throws Exception {
        signedIn("13800000034");
        // The first user sends a message before logging out. If the second user's list also held
        // this conversation, the count of 1 below would fail.
        chat("13800000035", "周六见");
        click(setting(), R.id.setting_btn_logout);
        opened(LoginActivity.class);
        signedIn("13800000035");
        chat("13800000034", "好的");
        MainActivity main = main();
        // Tab 03 is the message tab; settle lets its conversation list load before the list is
        // read.
        click(main, R.id.mainActi_lin_tab03);
        settle();
        ListView chats = (ListView) main.findViewById(R.id.list);
        // getChildAt reads laid-out rows, which the settle above provides. The single row shows
        // the other party's phone, because chat set nickName to the phone, and shows the last text
        // sent.
        assertEquals(1, chats.getCount());
        assertEquals("13800000034", ((TextView) chats.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("好的", ((TextView) chats.getChildAt(0).findViewById(R.id.message)).getText().toString());
    }

    /** MainActivity given "conflict" shows the dialog; its OK logs out and opens LoginActivity. */
    @Test
    public void conflictDialogLogsOut() throws Exception {
        signedIn("13800000031");
        // This second MainActivity, built with the conflict extra, sits on top of the one signedIn
        // opened; only this one is expected to finish.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("conflict", true)).setup().get();
        settle(); // its user/info answer, which writes the user file, comes before the tap, as it does for a user
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("同一账号已在其他设备登录", shadowOf(dialog).getMessage().toString());
        // Only the OK tap starts the log out. The checks after it cover the LoginActivity started,
        // this screen finishing and the cleared state.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        opened(LoginActivity.class);
        assertTrue(main.isFinishing());
        loggedOut();
    }

    /** A logged-in start whose server has a higher version with flag 1 shows its remark. */
    @Test
    public void newerVersionShowsUpdate() throws Exception {
        // The catalogue is edited before logIn and main(), so the check at start reads ver 2 with
        // flag 1. In the next test, ver 1 counts as the same version, so 2 is higher.
        store().catalogue.getJSONObject("soft").put("ver", 2).put("flag", 1).put("remark", "新增同城斗骰");
        logIn(newUser("13800000032", "阿南", 0));
        main();
        assertEquals("新增同城斗骰", text(opened(VersionUpdateActivity.class), R.id.update_msg));
    }

    /** No update screen for the same version, nor for a higher one whose flag is not 1. */
    @Test
    public void sameVersionOrFlagZeroShowsNothing() throws Exception {
        logIn(newUser("13800000033", "阿北", 0));
        store().catalogue.getJSONObject("soft").put("ver", 1).put("flag", 1);
        main();
        // main() runs once for each catalogue state. nextStarted is read only at the end, so
        // neither start may leave an update screen behind.
        store().catalogue.getJSONObject("soft").put("ver", 2).put("flag", 0);
        main();
        assertNull(nextStarted());
    }

    /** A guest on a fresh install (no city, no user id yet) picks a city in 筛选; it is kept for the next start. */
    @Test
    public void guestCityIsKeptForNextStart() throws Exception {
        // With the static user cleared, the app starts as on a fresh install, with no user id and
        // no city.
        UserInfoManger.setmUser(null);
        click(main(), R.id.tv_screen);
        ChooseCityActivity choose = opened(ChooseCityActivity.class);
        AdapterView<?> cells = (AdapterView<?>) ((ViewGroup) choose.findViewById(R.id.gv_city_choice)).getChildAt(1);
        // The city grid fills asynchronously. Waiting for more than one cell makes position 1
        // exist before it is tapped.
        waitFor(() -> cells.getCount() > 1);
        cells.performItemClick(null, 1, 1);
        click(choose, R.id.tv_sure);
        // The in-memory user is dropped again and reloaded from disk, so the city asserted below
        // can only come from what 确定 saved.
        UserInfoManger.setmUser(null);
        UserInfoManger.getInstance().loadUserByDisc();
        assertEquals("上海市", UserInfoManger.getInstance().getmCityName());
        // Choosing a city does not sign the guest in.
        assertFalse(UserInfoManger.getInstance().ismIsLogin());
    }

    /** A connectivity change with no network shows NetworkDisconnected on the screen in front. */
    @Test
    public void lostNetworkIsShown() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        main();
        // The shadow makes the manager report no active network; the broadcast then reaches
        // whichever receiver the app registered for connectivity changes.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // settle lets that receiver's toast appear before toast() reads it.
        settle();
        assertEquals(app.getString(R.string.NetworkDisconnected), toast());
    }
}
