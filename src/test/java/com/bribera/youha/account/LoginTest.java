/*
 * Login tests against the local server. A right password stores the user, writes userInfo.txt,
 * signs in to chat with the phone as the user name, sends a push token and opens MainActivity.
 * Empty fields and a wrong password leave the user on LoginActivity and signed out. A stored login
 * is read back after the application is created again.
 */
package com.bribera.youha.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bribera.youha.Login.view.LoginActivity;
import com.bribera.youha.R;
import com.bribera.youha.activity.MainActivity;
import com.bribera.youha.application.MyApplication;
import com.bribera.youha.base.UserInfoManger;
import com.hyphenate.chat.EMClient;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AccountTest {

    /** The right password stores the user, signs in chat and push, and opens MainActivity. */
    @Test
    public void rightPasswordLogsIn() throws Exception {
        // newUser registers straight on the server, so only the login screen itself is under test.
        int id = newUser("13800000010", "阿明", 0).getJSONObject("user").getInt("id");
        LoginActivity login = login("13800000010", "123456");
        opened(MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(id, (int) UserInfoManger.getInstance().getId());
        assertTrue(new File(login.getFilesDir(), "userInfo.txt").exists());
        assertEquals("13800000010", EMClient.getInstance().getCurrentUser());
        // The push token reaches the server asynchronously, so the test waits for the store to
        // hold it.
        waitFor(() -> store().user(id).pushToken != null);
    }

    /** Empty fields are refused on the screen; a wrong password stays there with the server's info. */
    @Test
    public void emptyFieldsOrWrongPasswordStay() throws Exception {
        newUser("13800000011", "阿亮", 0);
        login("13800000011", "");
        // The empty-field check runs on the screen, so the toast is there right after the click,
        // with no wait.
        assertEquals("用户名和密码不能为空", toast());
        LoginActivity login = login("13800000011", "654321");
        waitToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(UserInfoManger.getInstance().ismIsLogin());
        // Neither attempt started an activity.
        assertNull(nextStarted());
    }

    /** After a restart (a new process reads userInfo.txt) the user is still logged in. */
    @Test
    public void loginSurvivesRestart() throws Exception {
        newUser("13800000012", "阿强", 0);
        login("13800000012", "123456");
        opened(MainActivity.class);
        settle();
        // Clearing the in-memory user and calling onCreate again imitates a new process, which has
        // only the saved file to read the user from.
        UserInfoManger.setmUser(null);
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        MainActivity main = main();
        click(main, R.id.mainActi_lin_tab04);
        waitFor(() -> "阿强".equals(text(main, R.id.mine1_tv_name)));
        assertNull(nextStarted());
    }
}
