/*
 * A process-wide singleton posts requests to the game server and hands each JSON reply to the one
 * listener registered for that kind of request. Callers register a listener with the matching init
 * method before calling the matching load method, because every callback reads the listener field
 * when the reply arrives, and the last registration wins. A reply whose success flag is true goes
 * to the success method. A false flag or a transport failure goes to the error method where the
 * interface has one. Login, location and city values are read from the user info singleton when
 * the request is built, not when it is answered.
 */
package com.bribera.youha.HomeGame.data;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.network.ManGoHttpClient;

import org.apache.http.Header;
import org.json.JSONObject;

public class GameServerDataManager {

    private static GameServerDataManager mInstance;

    /**
     * Each field holds only the latest listener registered, so a second screen registering
     * replaces the first one.
     */
    private ChooseCityInterface mChooseCityListener;
    private GameListInterface mGameListListener;
    private GameCenterInterface mGameCenterListener;

    /**
     * Page size sent with every paged request; with startIndex 0 the server is asked for the first
     * ten items.
     */
    private int pageSize = 10;

    public interface ChooseCityInterface {
        public void loadCityDataSuccess(JSONObject jo);

        public void loadCityDataError(JSONObject jsonObject);
    }

    public interface GameListInterface {
        public void loadGameListDataSuccess(JSONObject jo);

        public void loadGameListDataError(JSONObject jsonObject);
    }

    public interface GameCenterInterface {
        public void loadGameCenterDataSuccess(JSONObject jo);
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from building two instances.
     */
    public static GameServerDataManager getGlobalInstance() {
        if (mInstance == null) {
            synchronized (GameServerDataManager.class) {
                if (mInstance == null) {
                    mInstance = new GameServerDataManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化选择城市参数
     */
    public void initChooseCityListener(ChooseCityInterface CityInterface) {
        // Must be set before loadChooseCityData runs, since both reply callbacks dereference this
        // field.
        this.mChooseCityListener = CityInterface;
    }

    /**
     * 获取城市列表信息
     */
    public void loadChooseCityData(int startIndex) {
        // startIndex is passed through unchanged, so the caller computes the offset of the next
        // page, for example 10 for the second page.
        RequestParams paraChild = new RequestParams();
        paraChild.put("startIndex", startIndex);
        paraChild.put("pageSize", pageSize);
        ManGoHttpClient.post("http://www.game-server.example/api/city/list-city", paraChild, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A reply with no success key throws a JSONException, which lands in the empty
                    // catch, so neither callback is called.
                    if (!response.getBoolean("success")) {
                        mChooseCityListener.loadCityDataError(response);
                    }
                    if (response.getBoolean("success")) {
                        mChooseCityListener.loadCityDataSuccess(response);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                mChooseCityListener.loadCityDataError(errorResponse);
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * 初始化游戏列表监听
     */
    public void initGaemListListener(GameListInterface gameListInterface) {
        this.mGameListListener = gameListInterface;
    }

    /**
     * 获取游戏列表信息
     */
    public void loadGameListData(int startIndex) {
        RequestParams paraChild = new RequestParams();
        // When the user is logged out, -999 is sent for both sex and userId in place of the user's
        // values.
        if (!UserInfoManger.getInstance().ismIsLogin()) {
            paraChild.put("sex", -999);
            paraChild.put("userId", -999);
        } else {
            paraChild.put("sex", UserInfoManger.getInstance().getSex());
            paraChild.put("userId", UserInfoManger.getInstance().getId());
        }

        // The list request also carries the saved longitude, latitude and city name, so the
        // results follow the user's position and the city chosen elsewhere; condition is always
        // sent empty.
        paraChild.put("startIndex", startIndex);
        paraChild.put("pageSize", pageSize);
        paraChild.put("lng", UserInfoManger.getInstance().getmLng());
        paraChild.put("lat", UserInfoManger.getInstance().getmLat());
        paraChild.put("cityName", UserInfoManger.getInstance().getmCityName());
        paraChild.put("condition", "");

        ManGoHttpClient.post("http://www.game-server.example/api/user/game/get/list-userGame", paraChild, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Unlike the city request, a parsing exception here is also reported to the
                    // error callback, together with the raw response.
                    if (!response.getBoolean("success")){
                        mGameListListener.loadGameListDataError(response);
                    } else {
                        mGameListListener.loadGameListDataSuccess(response);
                    }
                } catch (Exception e) {
                    mGameListListener.loadGameListDataError(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                mGameListListener.loadGameListDataError(errorResponse);
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * 初始化游戏中心页面
     */
    public void initGameCenterListener(GameCenterInterface gameCenterInterface) {
        this.mGameCenterListener = gameCenterInterface;
    }

    /**
     * 获取游戏中心页面数据
     */
    public void loadGameCenterData() {
        RequestParams paraChild = new RequestParams();
        // The id and token are sent without a login check, so when the user is logged out,
        // whatever the user info singleton holds is sent.
        paraChild.put("userId", UserInfoManger.getInstance().getId());
        paraChild.put("token", UserInfoManger.getInstance().getToken());
        ManGoHttpClient.post("http://www.game-server.example/api/user/game/get-gameCenter", paraChild, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Only success is reported. A false flag, a parsing exception or a transport
                    // failure produces no callback at all, so the listener is never told about
                    // those cases.
                    if (response.getBoolean("success")) {
                        mGameCenterListener.loadGameCenterDataSuccess(response);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }
        });
    }
}
