/*
 * Helpers for the mine tests: `signIn` registers and logs in the user, and the `open`, `next` and
 * `mineTab` helpers build screens with Robolectric as their callers would. `next` takes the intent
 * an activity recorded and builds its target from it, so chained calls walk from screen to screen.
 * `texts` walks a view tree to read every shown TextView with a given id.
 */
package com.bribera.youha.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribera.youha.AppTest;
import com.bribera.youha.R;
import com.bribera.youha.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Shared steps of the mine and wallet tests: a signed-in user, screens opened as their callers open them. */
public abstract class MineTest extends AppTest {
    /**
     * Phone of the signed-in user; other tests register teammates with different numbers.
     */
    protected static final String PHONE = "13800000001";

    /**
     * The registration response of the signed-in user; `token(answer)` and the invite code are
     * read from it.
     */
    protected JSONObject answer;
    protected int me;

    protected int signIn() throws Exception {
        answer = newUser(PHONE, "小明", 0);
        // Stores the logged-in user's id in `me` and returns it.
        return me = logIn(answer);
    }

    protected static int id(JSONObject login) throws Exception {
        return login.getJSONObject("user").getInt("id");
    }

    protected static String token(JSONObject login) throws Exception {
        return login.getJSONObject("user").getString("token");
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        // An empty intent, so the screen sees no extras.
        return open(screen, new Intent());
    }

    /** Opens the screen that the activity just started, checking that it is that screen. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Consumes the recorded intent, so a second call looks at the launch after it.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Builds the screen from the started intent itself, so it gets the same extras as in the
        // app.
        return open(screen, started);
    }

    /** MainActivity with its mine tab chosen. */
    protected static MainActivity mineTab() throws Exception {
        // Settles twice, once for MainActivity's own load and once for the tab the click opens.
        MainActivity main = open(MainActivity.class);
        settle();
        main.findViewById(R.id.mainActi_lin_tab04).performClick();
        settle();
        return main;
    }

    /**
     * Sets the text directly, without key events, so only text-change listeners react.
     */
    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    /** The texts of the shown views with this id under root, in order. */
    protected static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<String>();
        // A view that is not VISIBLE hides its whole subtree, so a match below a GONE or INVISIBLE
        // parent is skipped.
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (root.getId() == id && root instanceof TextView) {
            found.add(((TextView) root).getText().toString());
        }
        // The instanceof check stops the walk at leaf views; children are read depth first, giving
        // the on-screen order.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }
}
