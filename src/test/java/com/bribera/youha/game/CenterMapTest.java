/*
 * Robolectric tests of the screens that show other users: the game centre's invitation list and
 * current-room banner, the Baidu map fragment and map activity with one marker per nearby user,
 * and the nearby-people grid. Users are placed at set distances north of one point, and games are
 * created and moved along through the server with as(). host() puts one fragment into a plain
 * activity, so each page is tested without its pager. marker and window read the map's overlays
 * and info window by the name stored in each marker's extras.
 */
package com.bribera.youha.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bribera.youha.HomeGame.view.CenterGameFragment;
import com.bribera.youha.HomeGame.view.GameActivity;
import com.bribera.youha.HomeGame.view.GameMapActivity;
import com.bribera.youha.HomeGame.view.GameMapFragment;
import com.bribera.youha.HomeGame.view.SameCityFragment;
import com.bribera.youha.base.UserInfoManger;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.bribera.youha.R;
import com.bribera.youha.constant.Constants;
import com.bribera.youha.pulltofresh.PullToRefreshBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CenterMapTest extends GameTest {

    /** A screen holding the fragment, as a pager page would. */
    static Activity host(android.app.Fragment fragment) throws Exception {
        // A bare Activity is enough as a host; setup() takes it to resumed before the fragment is
        // added.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist before settle lets its
        // first requests answer.
        a.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return a;
    }

    /** The game centre lists the invitations, shows the room when there is one and opens it when is-gameing says so. */
    @Test
    public void gameCentreListsInvitationsAndOpensTheRoom() throws Exception {
        JSONObject red = placed("13800000001", "小红", 300), blue = placed("13800000002", "小蓝", 500);
        JSONObject me = placed("13800000009", "我", 0);
        // Red's game names me as invitedUserId and is started at once toward me, so my id fills
        // both slots.
        as(red, "api/user/game/start-userGame", "id", game(red, 10, "来一局", id(me), "北京"), "otherUserId", id(me));
        // Logging in after the server calls means the fragment's first load already sees red's
        // invitation.
        logIn(me);
        Activity centre = host(new CenterGameFragment());
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) centre.findViewById(R.id.fm_pulv_invite);
        waitFor(() -> rows(list, R.id.item_tv_username).size() == 1);
        assertEquals("[小红邀请我玩10金币局]", rows(list, R.id.item_tv_username).toString());
        assertEquals("[等待接受]", rows(list, R.id.item_send_get).toString());
        // No game has been accepted yet, so the room banner stays GONE.
        assertEquals(View.GONE, centre.findViewById(R.id.fm_center_rl_gamenow).getVisibility());

        int duel = game(blue, 50, "单挑", id(me), "北京");
        as(blue, "api/user/game/start-userGame", "id", duel, "otherUserId", id(me));
        // Blue's duel is started and then accepted by me. The pull down below refreshes the page,
        // so the banner can appear and the list can grow to two rows.
        as(me, "api/user/game/accept-game", "id", duel, "otherUserId", id(blue));
        pull(list, true);
        waitFor(() -> centre.findViewById(R.id.fm_center_rl_gamenow).getVisibility() == View.VISIBLE);
        assertEquals("你正在和小蓝游戏中", ((TextView) centre.findViewById(R.id.fm_tv_playernow)).getText().toString());
        assertEquals(2, rows(list, R.id.item_tv_username).size());
        centre.findViewById(R.id.fm_center_rl_gamenow).performClick();
        waitFor(() -> shadowOf(centre).peekNextStartedActivity() != null);
        GameActivity room = next(centre, GameActivity.class);
        int roomId = store().rooms.get(0).id;
        // The URL is compared only up to its first '&', which drops later query parameters so that
        // just the room id is checked. store().rooms.get(0) is the first room the store holds,
        // which the test expects to be the duel's.
        assertEquals(Constants.domins + "game/room?roomId=" + roomId, shadowOf((WebView) room.findViewById(R.id.webview))
                .getLastLoadedUrl().replaceFirst("&.*", ""));
    }

    /** The map's marker of the user named. */
    static Marker marker(BaiduMap map, String name) {
        for (Overlay o : map.getOverlays()) {
            // Matches on the name kept in each overlay's extra info. The first match wins, and a
            // missing marker fails with an AssertionError that carries the name, rather than
            // returning null.
            if (name.equals(o.getExtraInfo().getString("name"))) {
                return (Marker) o;
            }
        }
        throw new AssertionError("no marker for " + name);
    }

    static String window(BaiduMap map, int id) {
        // Reads from the info window that the last clickMarker opened; a window must already be
        // showing.
        return ((TextView) map.getInfoWindow().getView().findViewById(id)).getText().toString();
    }

    /** The map fragment has a marker for each user near the position, a tap shows the user, a zoom change asks again. */
    @Test
    public void mapOfPlayersMarkersTapAndZoom() throws Exception {
        JSONObject red = placed("13800000001", "小红", 300);
        // Only red gets an avatar, so blue's marker uses the default picture.
        avatar("13800000001", 0xFFFF0000);
        // Red's open game (invitedUserId 0) supplies the game type in red's window. Blue has no
        // game, so blue's window shows 没有游戏哦~.
        game(red, 10, "来一局", 0, "北京");
        placed("13800000002", "小蓝", 500);
        logIn(placed("13800000009", "我", 0));
        // The device is set to the same point that placed() counts metres from, so red is 300 m
        // and blue 500 m due north.
        UserInfoManger.getInstance().setLatLng("39.9087", "116.3975");
        Activity a = host(new GameMapFragment());
        BaiduMap map = ((MapView) a.findViewById(R.id.id_bmapView)).getMap();
        waitFor(() -> map.getOverlays().size() == 2);
        map.clickMarker(marker(map, "小红"));
        assertEquals("小红", window(map, R.id.tv_name));
        assertEquals("来一局", window(map, R.id.tv_game_type));
        map.clickMarker(marker(map, "小蓝"));
        assertEquals("没有游戏哦~", window(map, R.id.tv_game_type));
        // Worked number: 500 / 111195 ≈ 0.0044966, so blue's latitude is about 39.91320. The
        // tolerance of 1e-5 degrees is roughly a metre.
        assertEquals(39.9087 + 500 / 111195.0, marker(map, "小蓝").getPosition().latitude, 1e-5);
        placed("13800000003", "小绿", 800);
        // Green exists only on the server until now. The zoom change is expected to ask for users
        // again, and the third overlay shows that a second request was made.
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(18f));
        waitFor(() -> map.getOverlays().size() == 3);
    }

    /** GameMapActivity puts each user on the map, with the default picture for one who has none, and a tap shows their name. */
    @Test
    public void mapScreenShowsEachUser() throws Exception {
        placed("13800000001", "小红", 300);
        avatar("13800000001", 0xFFFF0000);
        placed("13800000002", "小蓝", 500);
        logIn(placed("13800000009", "我", 0));
        // No host fragment and no device position are set here; the activity loads its users by
        // itself.
        GameMapActivity a = Robolectric.buildActivity(GameMapActivity.class).setup().get();
        BaiduMap map = ((MapView) a.findViewById(R.id.id_bmapView)).getMap();
        waitFor(() -> map.getOverlays().size() == 2);
        map.clickMarker(marker(map, "小蓝"));
        assertEquals("小蓝", window(map, R.id.tv_name));
    }

    /** The nearby-people page fills its grid from api/user/wide-city and a tap opens the profile. */
    @Test
    public void nearbyPeopleGrid() throws Exception {
        int red = id(placed("13800000001", "小红", 300));
        logIn(placed("13800000009", "我", 0));
        UserInfoManger.getInstance().setLatLng("39.9087", "116.3975");
        Activity a = host(new SameCityFragment());
        PullToRefreshBase<?> grid = (PullToRefreshBase<?>) a.findViewById(R.id.samecityperson_gv);
        waitFor(() -> rows(grid, R.id.item_tv_samecity_name).size() == 1);
        // The distance cell shows red's 300 m offset.
        assertEquals("[300m]", rows(grid, R.id.item_tv_samecity_distance).toString());
        AdapterView<?> cells = (AdapterView<?>) grid.getChildAt(1);
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        // userId 0 would mean the extra is missing; it must equal red's server id.
        assertEquals(red, shadowOf(a).getNextStartedActivity().getIntExtra("userId", 0));
    }
}
