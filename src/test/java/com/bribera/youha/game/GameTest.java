/*
 * Shared helpers for the game tests. They seed the server store with users at known distances,
 * send server calls as a signed-in user, start MainActivity from its launcher intent, follow
 * started intents into real activities, and drive or read pull-to-refresh lists. placed, as, game
 * and id all work on the login JSON that newUser returns, reading user.id and user.token from it.
 * main() stores its controller in the static app field, which subclasses reuse to pause, resume or
 * replace the activity; calling main() again keeps only the latest.
 */
package com.bribera.youha.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribera.youha.AppTest;
import com.bribera.youha.HomeGame.view.WaitReceiveInviteActivity;
import com.bribera.youha.R;
import com.bribera.youha.activity.MainActivity;
import com.bribera.youha.pulltofresh.PullToRefreshBase;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Store;

/** The game tab's tests: users placed in Beijing, the app's start, a user's pull and the rows a list shows. */
public abstract class GameTest extends AppTest {
    /** The MainActivity that main() started, to leave and come back to. */
    static ActivityController<MainActivity> app;

    /** A registered user at a point north of the device's position (metres), in Beijing. */
    static JSONObject placed(String phone, String nickname, int metres) throws Exception {
        // The returned login JSON is the one newUser gave, taken before the position and city
        // below are written to the server record.
        JSONObject login = newUser(phone, nickname, 1);
        Store.User u = store().userByPhone(phone);
        // Only latitude changes, so the user lies due north. Worked number: 300 m gives 39.9087 +
        // 300 / 111195 ≈ 39.911398. A value of 0 puts the user exactly at 39.9087, 116.3975, the
        // position the tests set on the device.
        u.lat = String.valueOf(39.9087 + metres / 111195.0);
        u.lng = "116.3975";
        u.cityName = "北京市";
        return login;
    }

    /** A call to the server as that signed-in user (userId and token first). */
    static JSONObject as(JSONObject login, String path, Object... keysAndValues) throws Exception {
        JSONObject u = login.getJSONObject("user");
        // Worked example: as(login, path, "id", 5) for user 7 builds [userId, 7, token, <token>,
        // id, 5]. The credentials always come first, followed by the caller's pairs in order.
        Object[] all = new Object[keysAndValues.length + 4];
        all[0] = "userId";
        all[1] = u.getInt("id");
        all[2] = "token";
        all[3] = u.getString("token");
        System.arraycopy(keysAndValues, 0, all, 4, keysAndValues.length);
        return post(path, all);
    }

    /** A game the user launches (invitedUserId 0: open to all) in a city: its id. */
    static int game(JSONObject login, int gold, String message, int invitedUserId, String city) throws Exception {
        // Returns gameId from the server's answer; org.json's getInt throws if the answer has no
        // such key.
        return as(login, "api/user/game/invitation-game", "gold", gold, "message", message, "invitedUserId", invitedUserId,
                "cityName", city).getInt("gameId");
    }

    static int id(JSONObject login) throws Exception {
        return login.getJSONObject("user").getInt("id");
    }

    /** Gives the user an avatar on the server: a small image of one colour. */
    static void avatar(String phone, int color) {
        // A 4 x 4 PNG of one colour is stored under phone + ".png" and named as the user's pic.
        // Its width of 4 is what colour() waits for, to tell it apart from the default picture.
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        store().files.put(phone + ".png", out.toByteArray());
        store().userByPhone(phone).pic = phone + ".png";
    }

    /** The colour an image view shows once its avatar (4 x 4, not the default picture) has arrived. */
    static int colour(View image) throws Exception {
        waitFor(() -> ((ImageView) image).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth() == 4);
        // Pixel (1,1) lies inside the image, which eraseColor filled with the single colour.
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getPixel(1, 1);
    }

    /** The app from its launcher, its position known: MainActivity opens on the game tab. */
    static MainActivity main() throws Exception {
        // The package's launch intent makes MainActivity start as it would from the launcher;
        // setup() takes it from create to resume.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        app = Robolectric.buildActivity(MainActivity.class, launch).setup();
        settle();
        return app.get();
    }

    /** The activity the app started last, started as the system would start it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call consumes
        // one start. A null intent or a different class fails with the intent in the message.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent);
        }
        // The activity is built from the very intent that was started, so it receives the same
        // extras.
        T started = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return started;
    }

    /** A tap on the game tab's page title: 0 同城人, 1 同城玩. */
    static void tab(MainActivity main, int page) throws Exception {
        ((ViewGroup) main.findViewById(R.id.message_pagerSlidingTabStrip)).getChildAt(page).performClick();
        // settle lets the chosen page's first load complete before the caller reads it.
        settle();
    }

    /** The push banner of an invitation from the user: the wait screen it opens. */
    static WaitReceiveInviteActivity invited(MainActivity main, JSONObject from, int game) throws Exception {
        // Only userId and userGameId come from the arguments; the name, phone, picture, stake and
        // text are fixed values.
        JSONObject push = new JSONObject().put("pushType", 0).put("userId", id(from)).put("userGameId", game)
                .put("userName", "小红").put("phone", "13800000001").put("pic", "13800000001.png").put("goldStr", "10")
                .put("descriptionStr", "来一局").put("content", "小红向你发起了10金币的挑战");
        // The payload is sent as UTF-8 bytes of the push JSON.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.igexin.sdk.action.youha")
                .putExtra("action", 10001).putExtra("payload", push.toString().getBytes("UTF-8")));
        // The invitation shows a bottom banner; tapping its button starts
        // WaitReceiveInviteActivity, which next() then builds.
        waitFor(() -> main.findViewById(R.id.re_bottom).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.iv_bt).performClick();
        return next(main, WaitReceiveInviteActivity.class);
    }

    /** A user's drag on a pull-to-refresh list: down from its top, or up from its end (scrolled there first). */
    static void pull(PullToRefreshBase<?> view, boolean down) {
        // The inner list is the wrapper's child at index 1. It is first scrolled to the edge where
        // the drag starts, and the looper is idled so the scroll takes effect.
        AbsListView list = (AbsListView) view.getChildAt(1);
        list.setSelection(down ? 0 : list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // Worked example: a pull down goes from y 10 to 300 to 3000, and a pull up from 3000 to
        // 2700 to 10, so either drag travels 2990 px.
        float[] ys = down ? new float[] { 10, 300, 3000 } : new float[] { 3000, 2700, 10 };
        // All four events share one timestamp and x 50, and UP is sent at the last y.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, ys[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, ys[2], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, ys[2], 0));
    }

    /** The text of view id in each row an adapter view shows. */
    static List<String> rows(View list, int id) {
        // Accepts either a pull-to-refresh wrapper, whose child at index 1 is the adapter view, or
        // an adapter view itself.
        AdapterView<?> a = (AdapterView<?>) (list instanceof PullToRefreshBase ? ((ViewGroup) list).getChildAt(1) : list);
        List<String> out = new ArrayList<String>();
        // Rows come from the adapter, not from the laid-out children, so items scrolled off screen
        // are included.
        for (int i = 0; i < a.getAdapter().getCount(); i++) {
            out.add(((TextView) a.getAdapter().getView(i, null, (ViewGroup) a).findViewById(id)).getText().toString());
        }
        return out;
    }
}
