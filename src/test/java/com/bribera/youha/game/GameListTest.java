/*
 * Robolectric tests of the 同城玩 game list on MainActivity's game tab: open games shown nine to a
 * page, the current-room banner and its join button, deleting a game after a second page has
 * loaded, a chosen city that then filters both lists, and taking or deleting a single game. Each
 * test seeds the server store with placed users and games before logging in and starting the app
 * through main(). It switches pages with tab(), drives lists with pull() and reads them with
 * rows(). The static app controller from main() is paused and resumed, or replaced, to bring the
 * screen back.
 */
package com.bribera.youha.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bribera.youha.HomeGame.view.ChooseCityActivity;
import com.bribera.youha.HomeGame.view.GameActivity;
import com.bribera.youha.HomeGame.view.WaitStartActivity;
import com.bribera.youha.R;
import com.bribera.youha.activity.MainActivity;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.pulltofresh.PullToRefreshBase;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GameListTest extends GameTest {

    /** 同城玩 shows the open games with stake and message and the user's room banner; a pull up loads the next page, coming back the first. */
    @Test
    public void openGamesPageByPageAndRoomBanner() throws Exception {
        JSONObject red = placed("13800000001", "小红", 300), blue = placed("13800000002", "小蓝", 500);
        // Twelve open games with stakes 11 to 22 and messages 局1 to 局12. At nine rows to a page,
        // they span two pages.
        for (int i = 1; i <= 12; i++) {
            game(red, 10 + i, "局" + i, 0, "北京");
        }
        JSONObject me = placed("13800000009", "我", 0);
        int duel = game(blue, 50, "单挑", id(me), "北京");
        as(blue, "api/user/game/start-userGame", "id", duel, "otherUserId", id(me));
        as(me, "api/user/game/accept-game", "id", duel, "otherUserId", id(blue));
        logIn(me);
        MainActivity main = main();
        tab(main, 1);
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) main.findViewById(R.id.list_game);
        waitFor(() -> rows(list, R.id.tv_content).size() == 9);
        // The first row reads +11:, the stake of 局1, so the list begins with the first game
        // created.
        assertEquals("+11:", rows(list, R.id.tv_glod).get(0));
        pull(list, false);
        // A pull up from the end loads page two. The twelve rows hold the open games only; the
        // duel addressed to me is not among them.
        waitFor(() -> rows(list, R.id.tv_content).size() > 9);
        assertEquals("[局1, 局2, 局3, 局4, 局5, 局6, 局7, 局8, 局9, 局10, 局11, 局12]", rows(list, R.id.tv_content).toString());
        // Pausing and resuming the same controller makes the list reload, and it falls back to its
        // first nine rows.
        app.pause().resume();
        waitFor(() -> rows(list, R.id.tv_content).size() == 9);
        // Advances the main looper's clock by three seconds so that delayed work runs before the
        // banner is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> main.findViewById(R.id.fm_center_rl_gamenow).getVisibility() == View.VISIBLE);
        assertEquals("你正在和小蓝游戏中", ((TextView) main.findViewById(R.id.fm_tv_playernow)).getText().toString());
        main.findViewById(R.id.iv_join).performClick();
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), room.getComponent().getClassName());
        // The join icon starts GameActivity with the room id as an int extra, equal to the first
        // room in the store.
        assertEquals(store().rooms.get(0).id, room.getIntExtra("roomId", 0));
    }

    /** The owner deletes a game after a pull up: the list starts again from its first page, without it. */
    @Test
    public void deleteAfterPullUpShowsTheFirstPage() throws Exception {
        JSONObject me = placed("13800000009", "我", 0);
        for (int i = 1; i <= 12; i++) {
            // All twelve games are mine, so each row offers deletion rather than a challenge.
            game(me, 10 + i, "局" + i, 0, "北京");
        }
        logIn(me);
        MainActivity main = main();
        tab(main, 1);
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) main.findViewById(R.id.list_game);
        waitFor(() -> rows(list, R.id.tv_content).size() == 9);
        pull(list, false);
        waitFor(() -> rows(list, R.id.tv_content).size() == 12);
        AbsListView games = (AbsListView) list.getChildAt(1);
        // After scrolling back to position 0, the first child is 局1's row. The 800 ms real-time
        // sleep and the looper idle come before the tap on it.
        games.setSelection(0);
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
        games.getChildAt(0).findViewById(R.id.tv_change).performClick();
        waitFor(() -> "删除成功".equals(toast()));
        // After 局1 is deleted, the list holds at most nine rows. It reloaded from its first page
        // instead of keeping twelve, so the rows now begin at 局2.
        waitFor(() -> rows(list, R.id.tv_content).size() <= 9);
        assertEquals("[局2, 局3, 局4, 局5, 局6, 局7, 局8, 局9, 局10]", rows(list, R.id.tv_content).toString());
    }

    /** 筛选 fills the grid with the cities; 确定 with none tapped keeps the city, else goes back to the app as its launch mode says, whose lists show the chosen city. */
    @Test
    public void chosenCityIsTheOneTheListsAskFor() throws Exception {
        game(placed("13800000001", "小红", 300), 10, "北京局", 0, "北京");
        game(placed("13800000002", "小蓝", 500), 20, "上海局", 0, "上海");
        // Blue's city becomes 上海市, so after the switch the people list, like the game list, should
        // show only blue.
        store().userByPhone("13800000002").cityName = "上海市";
        logIn(placed("13800000009", "我", 0));
        MainActivity main = main();
        main.findViewById(R.id.tv_screen).performClick();
        String city = UserInfoManger.getInstance().getmCityName();
        // Tapping 确定 on the first ChooseCityActivity without choosing a city must leave the saved
        // city as it was.
        next(main, ChooseCityActivity.class).findViewById(R.id.tv_sure).performClick();
        assertEquals(city, UserInfoManger.getInstance().getmCityName());
        main.findViewById(R.id.tv_screen).performClick();
        ChooseCityActivity choose = next(main, ChooseCityActivity.class);
        PullToRefreshBase<?> grid = (PullToRefreshBase<?>) choose.findViewById(R.id.gv_city_choice);
        // The grid holds 8 cities; index 1 is 上海, which is tapped below.
        waitFor(() -> rows(grid, R.id.item_filtrate_tv).size() == 8);
        assertEquals("上海", rows(grid, R.id.item_filtrate_tv).get(1));
        AdapterView<?> cells = (AdapterView<?>) grid.getChildAt(1);
        cells.performItemClick(cells.getChildAt(1), 1, 1);
        choose.findViewById(R.id.tv_sure).performClick();
        // 确定 starts an intent back to MainActivity and has already saved 上海市 before any list is
        // read.
        Intent back = shadowOf(choose).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("上海市", UserInfoManger.getInstance().getmCityName());
        // The manifest launch mode decides who receives the intent. With singleTask, the running
        // controller gets it through newIntent. Otherwise a new MainActivity is built and stored
        // in app. Either way, later reads go through app.get().
        if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode
                == ActivityInfo.LAUNCH_SINGLE_TASK) {
            app.pause().stop().newIntent(back).restart().resume();
        } else {
            app = Robolectric.buildActivity(MainActivity.class, back).setup();
        }
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) app.get().findViewById(R.id.list_game);
        waitFor(() -> rows(list, R.id.tv_content).toString().equals("[上海局]"));
        PullToRefreshBase<?> people = (PullToRefreshBase<?>) app.get().findViewById(R.id.liner_add);
        // The game list refreshes by itself, but the people list needs a pull down before it shows
        // only 小蓝.
        pull(people, true);
        waitFor(() -> rows(people, R.id.tv_name).toString().equals("[小蓝]"));
    }

    /** 挑战TA takes an open game and opens the wait; the owner deletes their own game and it leaves the list. */
    @Test
    public void takeAnOpenGameAndOwnerDeletesTheirs() throws Exception {
        JSONObject red = placed("13800000001", "小红", 300);
        int open = game(red, 10, "来一局", 0, "北京");
        logIn(placed("13800000009", "我", 0));
        MainActivity main = main();
        tab(main, 1);
        View list = main.findViewById(R.id.list_game);
        // The adapter view is the wrapper's child at index 1; its first child is the only row,
        // whose button reads 挑战TA on another user's open game.
        waitFor(() -> rows(list, R.id.tv_change).equals(java.util.Arrays.asList("挑战TA")));
        ((ViewGroup) ((ViewGroup) list).getChildAt(1)).getChildAt(0).findViewById(R.id.tv_change).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent wait = shadowOf(main).getNextStartedActivity();
        assertEquals(WaitStartActivity.class.getName(), wait.getComponent().getClassName());
        // The wait screen receives the game's id and its owner's id.
        assertEquals(open, wait.getIntExtra("id", 0));
        assertEquals(id(red), wait.getIntExtra("otherUserId", 0));
        // Taking the game moves the store's first game to state 1.
        assertEquals(1, store().games.get(0).state);

        // Logging in as red and starting main() again shows the same game to its owner, with 删除游戏
        // on the button.
        logIn(red);
        MainActivity owner = main();
        tab(owner, 1);
        View mine = owner.findViewById(R.id.list_game);
        waitFor(() -> rows(mine, R.id.tv_change).equals(java.util.Arrays.asList("删除游戏")));
        // An 800 ms real-time sleep before the tap, as in the delete-after-pull test.
        Thread.sleep(800);
        ((ViewGroup) ((ViewGroup) mine).getChildAt(1)).getChildAt(0).findViewById(R.id.tv_change).performClick();
        waitFor(() -> rows(mine, R.id.tv_change).isEmpty());
        assertEquals("删除成功", toast());
        // After deletion, the list is empty and the store holds the game at state 4.
        assertEquals(4, store().games.get(0).state);
    }
}
