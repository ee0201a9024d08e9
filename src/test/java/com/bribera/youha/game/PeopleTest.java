/*
 * Checks the two people-facing parts of the main screen against the in-process store. The 同城人 grid
 * pages users by distance, 12 at a time, and drops back to its first page on a refresh or on
 * coming back. The search icon opens whichever search matches the tab on show, and each search
 * matches by nickname. Users are created with placed, whose third argument shows up in the list as
 * the distance in metres. Games are posted straight to the server API under another user's token.
 */
package com.bribera.youha.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bribera.youha.HomeGame.view.HomeGameSearchActivity;
import com.bribera.youha.HomeGame.view.HomeSameCitySearchActivity;
import com.bribera.youha.HomeTrend.view.PersonalCenterActivity;
import com.bribera.youha.R;
import com.bribera.youha.activity.MainActivity;
import com.bribera.youha.pulltofresh.PullToRefreshGridView;

import org.json.JSONObject;
import org.junit.Test;

public class PeopleTest extends GameTest {

    /** 同城人 lists the city's users by distance page by page (coming back the first), a pull down refreshes, a tap opens the profile. */
    @Test
    public void peopleNearbyRefreshAndOpenProfile() throws Exception {
        // Together with 小红, 25 other users fill more than two pages of 12, so the second page
        // stops at 24 rows.
        for (int i = 10; i < 34; i++) {
            placed("138000000" + i, "路人" + i, 1000 + i);
        }
        placed("13800000001", "小红", 300);
        logIn(placed("13800000009", "我", 0));
        MainActivity main = main();
        PullToRefreshGridView grid = (PullToRefreshGridView) main.findViewById(R.id.liner_add);
        waitFor(() -> rows(grid, R.id.tv_name).size() == 12);
        // A pull-up (false) loads the next page, taking the rows from 12 to 24.
        pull(grid, false);
        waitFor(() -> rows(grid, R.id.tv_name).size() == 24);
        // Pausing and resuming reloads from the first page, so the rows drop back to 12 instead of
        // keeping both pages.
        app.pause().resume();
        waitFor(() -> rows(grid, R.id.tv_name).size() == 12);
        // 小蓝 is added after the first load, at 150 m, which is nearer than 小红. Only a refresh can
        // bring her to the top.
        int blue = id(placed("13800000002", "小蓝", 150));
        pull(grid, true);
        waitFor(() -> rows(grid, R.id.tv_name).get(0).equals("小蓝"));
        assertEquals("[小蓝, 小红]", rows(grid, R.id.tv_name).subList(0, 2).toString());
        assertEquals("[150m, 300m]", rows(grid, R.id.tv_distance).subList(0, 2).toString());
        ((ViewGroup) grid.getChildAt(1)).getChildAt(0).findViewById(R.id.iv_pic).performClick();
        // The tap went to the first cell of the inner grid (child 1 of the pull-to-refresh
        // wrapper), which is 小蓝. Her id arrives as the userId extra.
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(blue, profile.getIntExtra("userId", 0));
    }

    /** The search icon opens the search of the page shown; each finds by nickname (a search without result shows none), an empty text is refused. */
    @Test
    public void searchFollowsThePageAndFindsByNickname() throws Exception {
        // 小红 gets an open game (invitedUserId 0) so the game search has something to find under
        // her nickname. 大白 exists only for the people search.
        JSONObject red = placed("13800000001", "小红", 300).getJSONObject("user");
        placed("13800000002", "大白", 600);
        post("api/user/game/invitation-game", "userId", red.getInt("id"), "token", red.getString("token"), "gold", 10,
                "message", "来一局", "invitedUserId", 0, "cityName", "北京");
        logIn(placed("13800000009", "我", 0));
        MainActivity main = main();
        main.findViewById(R.id.iv_serch).performClick();
        HomeSameCitySearchActivity people = next(main, HomeSameCitySearchActivity.class);
        // With an empty field the search is refused on the spot: a toast appears and the loading
        // view stays hidden.
        people.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入昵称", toast());
        assertEquals(View.GONE, people.findViewById(R.id.re_loding).getVisibility());
        ((EditText) people.findViewById(R.id.ed_search)).setText("白");
        // 白 appears only in 大白, so the single row shows that a partial nickname matches.
        people.findViewById(R.id.tv_search).performClick();
        waitFor(() -> rows(people.findViewById(R.id.list_game), R.id.tv_name).size() == 1);
        assertEquals("[大白]", rows(people.findViewById(R.id.list_game), R.id.tv_name).toString());
        ((EditText) people.findViewById(R.id.ed_search)).setText("无此人");
        people.findViewById(R.id.tv_search).performClick();
        // A search with no match empties the list instead of keeping the previous row.
        waitFor(() -> ((ViewGroup) people.findViewById(R.id.list_game)).getChildCount() == 0);

        // On the game tab the same icon opens the game search, whose rows show the launcher's
        // nickname.
        tab(main, 1);
        main.findViewById(R.id.iv_serch).performClick();
        HomeGameSearchActivity games = next(main, HomeGameSearchActivity.class);
        ((EditText) games.findViewById(R.id.ed_search)).setText("小红");
        games.findViewById(R.id.tv_search).performClick();
        waitFor(() -> rows(games.findViewById(R.id.list_game), R.id.tv_content).size() == 1);
        assertEquals("[小红]", rows(games.findViewById(R.id.list_game), R.id.tv_name).toString());
        ((EditText) games.findViewById(R.id.ed_search)).setText("无此人");
        games.findViewById(R.id.tv_search).performClick();
        // Unlike the people search, the game search reports an empty result with a toast.
        waitFor(() -> "没有你查找的结果哦~".equals(toast()));
    }
}
