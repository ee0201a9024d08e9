/*
 * Shared setup for the message tests, built on AppTest's `newUser`, `logIn`, `store` and `settle`.
 * Tests call `twoUsers` first, then `openMain`, whose activity they later reach through `main`.
 * `push` and `broadcast` hand a payload to the app's receiver the way the push service delivers
 * it. `start` and `next` follow activity launches by hand, because Robolectric only records them.
 */
package com.bribera.youha.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.bribera.youha.AppTest;
import com.bribera.youha.R;
import com.bribera.youha.activity.MainActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared setup of the message tests: 小明 (signed in, the app's user) and 小红, each with gold,
 * the app opened from its launcher, and a push sent as the push service sends it.
 */
public abstract class MessageTest extends AppTest {
    /**
     * Ids of the signed-in user and of the second account; `herToken` lets a test call the server
     * as the second account.
     */
    protected int me, her;
    protected String herToken;
    protected MainActivity main;

    protected void twoUsers() throws Exception {
        // Only the first account is logged in; the second is registered, and the test keeps just
        // its id and token.
        me = logIn(newUser("13800000001", "小明", 0));
        JSONObject b = newUser("13800000002", "小红", 1).getJSONObject("user");
        her = b.getInt("id");
        herToken = b.getString("token");
        // Both wallets are set directly in the store, so gold-costing calls such as a 10-gold
        // invitation can succeed.
        store().user(me).userWallet = 500;
        store().user(her).userWallet = 500;
    }

    protected void openMain() throws Exception {
        // `setup()` runs create, start and resume; `settle` then lets the activity's asynchronous
        // loads finish before any test reads it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    /** The broadcast of the push service: action 10001 with the payload's bytes. */
    protected static void push(Object payload) {
        Bundle extras = new Bundle();
        extras.putInt("action", 10001);
        // Sends the payload's `toString()`, so a JSONObject arrives as its JSON text, encoded with
        // the platform's default charset.
        extras.putByteArray("payload", payload.toString().getBytes());
        broadcast(extras);
    }

    protected static void broadcast(Bundle extras) {
        Intent intent = new Intent("com.igexin.sdk.action.youha");
        // Restricting the intent to the app's package makes only the app's own receivers get it.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtras(extras);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Runs the receiver's queued main-thread work, so callers can assert right after `push`
        // without waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws Exception {
        // Loads the class named by the intent; the unchecked cast fails only when the caller uses
        // the result as the wrong type.
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(c, intent).setup().get();
        settle();
        return activity;
    }

    /** The next activity started from this one, or (null) from the application context. */
    protected static Intent next(Activity from) {
        // Each call removes the intent it returns, and it returns null when nothing further was
        // started.
        return from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
    }
}
