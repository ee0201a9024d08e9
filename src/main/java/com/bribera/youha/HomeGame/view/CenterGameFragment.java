/*
 * Shows a pull-to-refresh list of game-center entries and, when the server reports a current game
 * room, a banner for it. onCreateView finds the views, attaches a GameCenterAdapter, wires the
 * pull listeners and fetches the first page. Each fetch posts the shared startIndex and pageSize,
 * and the response handler merges the page into gameCenterInfosList, sets isRequestData and stores
 * the room. Tapping the banner asks the server whether the user is in a game and, if so, opens
 * GameActivity with the room stored by the last fetch.
 */
package com.bribera.youha.HomeGame.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.R;
import com.bribera.youha.adapter.GameCenterAdapter;
import com.bribera.youha.base.BaseFragment;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.GameCenterInfo;
import com.bribera.youha.bean.GameRoomInfo;
import com.bribera.youha.network.ManGoHttpClient;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.pulltofresh.PullToRefreshBase;
import com.bribera.youha.pulltofresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class CenterGameFragment extends BaseFragment{

	private View  mInflate;
	private PullToRefreshListView pullToRefreshListView;
	private List<GameCenterInfo> gameCenterInfosList = new ArrayList<>();
	private GameCenterAdapter adapter;
	private GameRoomInfo gameRoom;
	private RelativeLayout rl_gameing;
	private TextView tv_gameing;
	private GameRoomInfo gameRoomInfo;
	private boolean isRequestData = true;
	private int startIndex = 0;
	private int pageSize = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mInflate = inflater.inflate(R.layout.fragment_centergame, null);
		// initView must run before fillData and bindEven, because both use the list view it looks
		// up.
		initView(mInflate);
		fillData();
		bindEven();
		getGameCenterInfo();
		return mInflate;
	}

	private void bindEven() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down resets startIndex to 0, so the success handler clears the list and
				// the first page replaces it.
				pullToRefreshListView.setRefreshing(true);
				startIndex = 0;
				pullToRefreshListView.setLayoutAnimation(getAnimationController());
				getGameCenterInfo();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (isRequestData) {
					// A full page keeps only 9 of its 10 items, so the next request starts 9
					// further on. From 0 the next startIndex is 9, and that page begins with the
					// item held back.
					startIndex += pageSize - 1;
					pullToRefreshListView.setRefreshing(true);
					getGameCenterInfo();
				} else {
					// When there are no more pages, the toast and onRefreshComplete are posted so
					// that they run after this callback returns.
					new Handler().post(new Runnable() {
						public void run() {
							mToast("没有更多数据了");
							pullToRefreshListView.onRefreshComplete();
						}
					});
				}
			}
		});
	}

	private void getGameCenterInfo(){
		RequestParams params = new RequestParams();
		// A guest request sends -999 as both userId and token; the paging values are the same in
		// both branches.
		if (!UserInfoManger.getInstance().ismIsLogin()) {
			params.put("userId",-999);
			params.put("token",-999);
			params.put("startIndex",startIndex);
			params.put("pageSize",pageSize);
		} else {
			params.put("userId", UserInfoManger.getInstance().getId());
			params.put("token", UserInfoManger.getInstance().getToken());
			params.put("startIndex",startIndex);
			params.put("pageSize",pageSize);
		}
		ManGoHttpClient.post("https://www.server.example/api/user/game/get-gameCenter",params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				pullToRefreshListView.onRefreshComplete();
				try {
					if (!response.getBoolean("success")) {
						mToast(response.getString("info"));
					} else {
						if (response.getBoolean("success")) {
							Gson gson = new Gson();
							List<GameCenterInfo> oLists = gson.fromJson(response.getJSONArray("list").toString(),
									new TypeToken<List<GameCenterInfo>>() {
									}.getType());
								// optJSONObject yields null when gameRoom is absent, and
								// String.valueOf turns that into the text "null", which Gson
								// parses to null, so the banner is hidden.
								gameRoom = gson.fromJson(String.valueOf(response.optJSONObject("gameRoom")),
										new TypeToken<GameRoomInfo>() {
										}.getType());
								if (gameRoom != null){
									gameRoomInfo = gameRoom;
									showIsGame();
									rl_gameing.setVisibility(View.VISIBLE);
								}else{
									rl_gameing.setVisibility(View.GONE);
								}

							if (startIndex == 0) {
								gameCenterInfosList.clear();
							}
							// A page of 10 or more items means more may follow: all items are
							// added, the last one is removed again, and paging stays on. For
							// example, 10 items add 9.
							if (oLists.size() > pageSize - 1) {
								gameCenterInfosList.addAll(oLists);
								gameCenterInfosList.remove(gameCenterInfosList.size()-1);
								isRequestData = true;
								adapter.setData(gameCenterInfosList);
							} else {
								if (oLists != null && oLists.size() > 0) {
									gameCenterInfosList.addAll(oLists);
								}
								adapter.setData(gameCenterInfosList);
								isRequestData = false;
							}
						}
					}
				} catch (Exception e) {
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Both failure overloads close the refresh indicator and show a toast; this one
				// receives the body as a string and the other receives it as a JSON object.
				pullToRefreshListView.onRefreshComplete();
				mToast("获取失败，请重新尝试！");
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				pullToRefreshListView.onRefreshComplete();
				mToast("网络连接失败，请检查网络！");
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	private void showIsGame() {
		if(gameRoomInfo!=null)
		tv_gameing.setText(gameRoomInfo.gameRoomStr);
	}

	private void initView(View view) {
		rl_gameing = (RelativeLayout) view.findViewById(R.id.fm_center_rl_gamenow);
		tv_gameing= (TextView) view.findViewById(R.id.fm_tv_playernow);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.fm_pulv_invite);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		rl_gameing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkIsGameing();
			}
		});
	}
	/**
	 * 判断是否在玩游戏
	 */
	private void checkIsGameing(){
		RequestParams params = new RequestParams();
		// Sends the logged-in user's id and token. A true isGame opens GameActivity with the
		// user's id, token and sex, plus the room id from the last list fetch.
		params.put("userId",UserInfoManger.getInstance().getId());
		params.put("token",UserInfoManger.getInstance().getToken());
		PostServer.getServer("https://www.server.example/api/user/game/is-gameing", params, getActivity(), new PostServerInterface() {
			@Override
			public void getResult(JSONObject result) {
				try {
					if(!result.getBoolean("success")){
						mToast(result.getString("info"));
					}else{
						if (result.getBoolean("isGame")) {
							Intent intent = new Intent(getActivity(), GameActivity.class);
							intent.putExtra("userId", UserInfoManger.getInstance().getId());
							intent.putExtra("roomId", gameRoom.id);
							intent.putExtra("token", UserInfoManger.getInstance().getToken());
							intent.putExtra("sex", UserInfoManger.getInstance().getSex());
							startActivity(intent);
						}
					}
				} catch (Exception e) {
				}
			}
		}, null);
	}

	private void fillData() {
		adapter =  new GameCenterAdapter(getActivity());
		pullToRefreshListView.setAdapter(adapter);
		
	}
	
}
