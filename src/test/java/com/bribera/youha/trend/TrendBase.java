/*
 * Shared base of the trends tests, built on AppTest's server, store() and waiting helpers. Static
 * helpers seed the server (trend, signIn) and map JSON users to store records (stored). Instance
 * helpers build MainActivity into the shared field main and reach the trends tab through tab(), so
 * trends() or ownPage() must run before tab() or pull(). Input helpers tap with the app's
 * double-tap guard reset, drag with synthetic touch events, bind list rows, read TextViews and
 * read intents that screens start. The @Before step clears comment listeners left in the global
 * TrendSeverDataManager.
 */
package com.bribera.youha.trend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bribera.youha.AppTest;
import com.bribera.youha.HomeTrend.data.TrendSeverDataManager;
import com.bribera.youha.HomeTrend.view.PersonalCenterActivity;
import com.bribera.youha.HomeTrend.view.TrendsFragment;
import com.bribera.youha.R;
import com.bribera.youha.activity.MainActivity;
import com.bribera.youha.base.Global;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.pulltofresh.PullToRefreshListView;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.Store;

/** Shared steps of the trends tests: users and trends on the server, the trends tab, clicks and toasts. */
abstract class TrendBase extends AppTest {
    /**
     * Replaced by each trends() or ownPage() call, and read by tab(), pull() and tests'
     * started(main).
     */
    MainActivity main;

    /** A trend posted on the server by that user, its images stored as uploads; its id. */
    static int trend(JSONObject user, String content, String... images) throws Exception {
        // The source string ends every name with '^', e.g. "s1.jpg^m1.jpg^", and each image is
        // stored first as a one-byte upload under its name.
        StringBuilder source = new StringBuilder();
        for (String name : images) {
            store().files.put(name, new byte[] { 1 });
            source.append(name).append('^');
        }
        JSONObject u = user.getJSONObject("user");
        // The server's reply supplies the new feed's id, which callers use to look up the trend.
        return post("api/feed/new-feed", "userId", u.getInt("id"), "token", u.getString("token"), "content", content,
                "source", source, "lat", "39.9087", "lng", "116.4075").getInt("feedId");
    }

    /** A fresh process: no trends tab has registered for comment counts yet. */
    @Before
    public void freshProcess() {
        // The manager is reached through a static global instance, so a listener set during an
        // earlier test stays unless cleared here.
        TrendSeverDataManager.getGlobalInstance().initSendCommentListener(null);
    }

    /** A new user signed in on the app, whose device has already told the server where it is. */
    static JSONObject signIn(String phone, String nickname, int sex) throws Exception {
        JSONObject user = newUser(phone, nickname, sex);
        // The location is sent to the server before logIn, so the app starts with the server
        // already holding it.
        post("api/user/update-location", "userId", user.getJSONObject("user").getInt("id"), "token",
                user.getJSONObject("user").getString("token"), "lat", "39.9087", "lng", "116.3975", "cityName", "北京");
        logIn(user);
        return user;
    }

    /** MainActivity from the launcher, then a tap on the trends tab; its list once loaded. */
    ListView trends() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main.findViewById(R.id.mainActi_lin_tab02));
        // tab() is null until the trends fragment exists, and re_loding turning GONE marks its
        // first load as finished.
        waitFor(() -> tab() != null && tab().findViewById(R.id.re_loding).getVisibility() == View.GONE);
        // The pull-to-refresh wrapper's child at index 1 is taken as the inner ListView that holds
        // the rows.
        return (ListView) ((PullToRefreshListView) tab().findViewById(R.id.trends_pulllv_trends)).getChildAt(1);
    }

    /** One's own page, as the mine tab's profile row opens it. */
    ActivityController<PersonalCenterActivity> ownPage() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.mainActi_lin_tab04));
        // settle() lets the mine tab build its views before re_user_info is looked up.
        settle();
        click(main.findViewById(R.id.re_user_info));
        ActivityController<PersonalCenterActivity> page = Robolectric.buildActivity(PersonalCenterActivity.class, started(main)).setup();
        // The page counts as loaded once it shows the signed-in user's name.
        waitFor(() -> text(page.get(), R.id.tv_name).equals(UserInfoManger.getInstance().getUsername()));
        return page;
    }

    /** The trends tab's view. */
    View tab() {
        // Fragments are searched by type, giving null until the trends tab has been added.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof TrendsFragment) return f.getView();
        }
        return null;
    }

    /** A finger drawn over a view from (x, y) by (dx, dy): dy > 0 pulls down, dx < 0 swipes left. */
    static void drag(View v, float x, float y, float dx, float dy) throws Exception {
        // Timestamps start at the current uptime; ten moves follow 10 ms apart and the finger
        // lifts at 200 ms, e.g. dx = -250 moves x by -25 each step.
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    static void drag(View v, float dx, float dy) throws Exception {
        // Drags from the view's centre.
        drag(v, v.getWidth() / 2f, v.getHeight() / 2f, dx, dy);
    }

    /** Scrolls the list to its top (direction 1) or end (-1), then pulls it on: down refreshes, up loads more. */
    void pull(ListView list, int direction) throws Exception {
        // For direction 1 the list scrolls up by 300 pixels a step while it still can, which
        // reaches the top; for -1 it reaches the end.
        while (list.canScrollVertically(-direction)) {
            list.scrollListBy(-direction * 300);
        }
        // The drag goes to the trends tab's wrapper, so pull() only works on the trends list, and
        // 400 pixels is the pull distance.
        drag(tab().findViewById(R.id.trends_pulllv_trends), 0, direction * 400);
    }

    /** The row view of a list at that position, as the list draws it. */
    static View row(ListView list, int position) {
        // Binds a fresh view with no convertView, so it shows the adapter's data at the moment of
        // the call rather than the on-screen row.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** A tap as a user makes it, after the app's double-tap guard has let time pass. */
    static void click(View v) throws Exception {
        // The private static sLastClickTime is reset by reflection to 0, so every tap looks far
        // apart from the last and is never dropped as a double tap.
        Field last = Global.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        v.performClick();
    }

    static Intent started(Activity from) {
        // Robolectric removes the intent it returns, so each call yields the next started screen
        // and null when none is left.
        return shadowOf(from).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume before it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Store.User stored(JSONObject user) throws Exception {
        return store().user(user.getJSONObject("user").getInt("id"));
    }
}
