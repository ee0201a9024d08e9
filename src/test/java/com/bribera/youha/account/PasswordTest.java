/*
 * Tests password reset and password change through the app's screens, checked against the server.
 * Reset goes through ForgetPasswordActivity, and the code the server stores for the phone is read
 * from the store and typed back in. Change goes through ChangePasswordActivity, reached from the
 * mine tab's settings by a signed-in user. Each refusal test ends by showing the old password
 * still works, through logsIn, which asks the server directly and bypasses the app's state.
 */
package com.bribera.youha.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bribera.youha.Login.view.ForgetPasswordActivity;
import com.bribera.youha.Login.view.LoginActivity;
import com.bribera.youha.R;
import com.bribera.youha.activity.ChangePasswordActivity;
import com.bribera.youha.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PasswordTest extends AccountTest {

    static boolean logsIn(String phone, String password) throws Exception {
        // True only when the server's login answer has success set to true; getBoolean throws if
        // that field is missing.
        return post("api/user/login", "phone", phone, "password", password).getBoolean("success");
    }

    /** From LoginActivity's "forgot" link, a code and a new password replace the old one. */
    @Test
    public void forgottenPasswordIsReset() throws Exception {
        newUser("13800000020", "阿华", 0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forgot link must start ForgetPasswordActivity; opened checks the class and builds
        // the screen with the app's intent.
        click(login, R.id.login_tv_forget_pwd);
        ForgetPasswordActivity forget = opened(ForgetPasswordActivity.class);
        fill(forget, R.id.forget_et_phone, "13800000020");
        click(forget, R.id.forget_tv_get_verification);
        // The code exists only after the server has handled the request, so the test waits for it
        // before reading it.
        waitFor(() -> store().codes.containsKey("13800000020"));
        fill(forget, R.id.forget_et_ver, store().codes.get("13800000020"));
        fill(forget, R.id.forget_pwd_et_pwd, "abc789");
        fill(forget, R.id.forget_newpwd_et_newpwd, "abc789");
        click(forget, R.id.forget_btn_pwd);
        waitToast("密码重置成功");
        // The old password no longer works, checked on the server directly.
        assertFalse(logsIn("13800000020", "123456"));
        // The new password, typed into the login screen, must lead to MainActivity.
        login("13800000020", "abc789");
        opened(MainActivity.class);
    }

    /** A reset with an empty code or an unlike repeat is refused on the screen, a wrong code by the server; the password stays. */
    @Test
    public void resetRefusesEmptyOrWrongCode() throws Exception {
        newUser("13800000021", "阿伟", 0);
        // Built directly, without passing through LoginActivity, because only the form's checks
        // are under test.
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        fill(forget, R.id.forget_et_phone, "13800000021");
        fill(forget, R.id.forget_pwd_et_pwd, "abc789");
        fill(forget, R.id.forget_newpwd_et_newpwd, "abc789");
        // No code has been requested or typed yet, so the screen refuses before sending any
        // request.
        click(forget, R.id.forget_btn_pwd);
        assertEquals("请输入验证码", toast());
        click(forget, R.id.forget_tv_get_verification);
        waitFor(() -> store().codes.containsKey("13800000021"));
        fill(forget, R.id.forget_et_ver, "wrong");
        click(forget, R.id.forget_btn_pwd);
        // A wrong code is refused by the server, and its answer shows as a toast once the looper
        // runs.
        waitToast("验证码错误");
        fill(forget, R.id.forget_et_ver, store().codes.get("13800000021"));
        // The code is right now, but the repeat differs from the new password in one character, so
        // the screen refuses before sending.
        fill(forget, R.id.forget_newpwd_et_newpwd, "abc788");
        click(forget, R.id.forget_btn_pwd);
        assertEquals("两次密码不一样，请重新输入", toast());
        // settle gives any stray request time to land before the old password is checked.
        settle();
        assertTrue(logsIn("13800000021", "123456"));
    }

    /** Setting, change password; after the change the new password logs in and the old one not. */
    @Test
    public void settingChangesPassword() throws Exception {
        // The app is signed in as the new user, so the settings row and the change request belong
        // to an account.
        logIn(newUser("13800000022", "阿杰", 0));
        click(setting(), R.id.setting_rl_changepwd);
        ChangePasswordActivity change = opened(ChangePasswordActivity.class);
        fill(change, R.id.changepwd_et_default, "123456");
        fill(change, R.id.changepwd_et_new, "abc789");
        fill(change, R.id.changepwd_et_new_again, "abc789");
        click(change, R.id.changepwd_rl_confirm);
        waitToast("修改成功");
        // Both checks ask the server directly, so they show the stored password changed, not just
        // what the screen says.
        assertTrue(logsIn("13800000022", "abc789"));
        assertFalse(logsIn("13800000022", "123456"));
    }

    /** A new password unlike its repeat is refused on the screen; a wrong old password by the server. */
    @Test
    public void changeRefusesMismatchAndWrongOldPassword() throws Exception {
        logIn(newUser("13800000023", "阿飞", 0));
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        fill(change, R.id.changepwd_et_default, "123456");
        fill(change, R.id.changepwd_et_new, "abc789");
        fill(change, R.id.changepwd_et_new_again, "abc780");
        click(change, R.id.changepwd_rl_confirm);
        assertEquals("两次密码不一样，请重新输入", toast());
        // The old password is wrong while the new ones will match; only the server can tell it is
        // wrong.
        fill(change, R.id.changepwd_et_default, "654321");
        // Fixing the repeat lets the screen's mismatch check pass, so the request reaches the
        // server.
        fill(change, R.id.changepwd_et_new_again, "abc789");
        click(change, R.id.changepwd_rl_confirm);
        waitToast("原密码错误");
        // After both refusals the original password still logs in.
        assertTrue(logsIn("13800000023", "123456"));
    }
}
