/*
 * Helper steps shared by the account tests: build screens the way the app starts them, type into
 * EditTexts, click views, read TextViews and wait for toasts. Robolectric records the activities
 * the app starts but does not run them. opened takes the next recorded intent, checks its target
 * class and builds that activity with it, so tests follow the app's own navigation. Every helper
 * assumes the given id exists on the given activity.
 */
package com.bribera.youha.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bribera.youha.AppTest;
import com.bribera.youha.HomeMine.view.SettingActivity;
import com.bribera.youha.Login.view.LoginActivity;
import com.bribera.youha.R;
import com.bribera.youha.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the account tests: open screens as their callers do, type, click, read toasts. */
abstract class AccountTest extends AppTest {

    /** MainActivity as the launcher opens it. */
    static MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, RuntimeEnvironment.getApplication()
                .getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())).setup().get();
        settle();
        return main;
    }

    /** The mine tab's "setting" row of a logged-in user opens SettingActivity. */
    static SettingActivity setting() throws Exception {
        MainActivity main = main();
        click(main, R.id.mainActi_lin_tab04);
        // The mine tab fills in its views after a server answer, so the setting row is clicked
        // only once the name view exists and the row has a listener; clicking earlier would do
        // nothing.
        waitFor(() -> text(main, R.id.mine1_tv_name) != null && main.findViewById(R.id.re_setting).hasOnClickListeners());
        click(main, R.id.re_setting);
        return opened(SettingActivity.class);
    }

    /** Waits until the app starts an activity, checks its class and opens it with the app's intent. */
    static <T extends Activity> T opened(Class<T> screen) throws Exception {
        // peek leaves the intent queued, and nextStarted then takes it off the queue, so a later
        // call does not see the same intent again.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume with the app's own intent, so extras the caller put
        // there reach the screen.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Returns null when no activity has been started since the last one was taken.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The text a TextView shows, or null while the screen lacks it. */
    static String text(Activity a, int id) {
        TextView v = (TextView) a.findViewById(id);
        // Returns null instead of throwing while the view is missing, so waitFor conditions can
        // poll it safely.
        return v == null ? null : v.getText().toString();
    }

    static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        // performClick runs the listener on the test thread; network answers it triggers still
        // need waitFor or settle.
        a.findViewById(id).performClick();
    }

    static void waitToast(String text) throws Exception {
        waitFor(() -> text.equals(toast()));
    }

    /** LoginActivity with that phone and password typed and "login" clicked. */
    static LoginActivity login(String phone, String password) {
        // Built with no intent; the click sends the login request, so callers must wait for its
        // outcome themselves.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, R.id.login_et_phone, phone);
        fill(login, R.id.login_et_pwd, password);
        click(login, R.id.login_btn_login);
        return login;
    }
}
