/*
 * Shows the home game list and the "game in progress" banner, and launches screens to start or
 * join a game. Data comes from the shared GameServerDataManager: the fragment registers itself as
 * its list and game-center listener, and the manager calls back into loadGameListDataSuccess/Error
 * and loadGameCenterDataSuccess. Paging state lives in startIndex and isRequestData. Any full
 * reload (resume, pull-down, delete) resets startIndex to 0, and pull-up advances it by 9. The
 * callbacks then replace or extend mGameInfoList and push it to the adapter.
 */
package com.bribera.youha.HomeGame.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bribera.youha.HomeGame.data.GameServerDataManager;
import com.bribera.youha.HomeGame.data.HomeGameAdapter;
import com.bribera.youha.HomeGame.data.UserGameInfo;
import com.bribera.youha.Login.view.Register1Activity;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseFragment;
import com.bribera.youha.base.BaseToast;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.bean.GameRoomInfo;
import com.bribera.youha.pulltofresh.PullToRefreshBase;
import com.bribera.youha.pulltofresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 游戏列表
 */
public class GameListFragment extends BaseFragment implements HomeGameAdapter.InterfaceDeleteGameListener, View.OnClickListener,
		GameServerDataManager.GameListInterface, GameServerDataManager.GameCenterInterface {

	public GameServerDataManager mManager;
	private View mView;
	private HomeGameAdapter mGameAdapter;
	private PullToRefreshListView mGameListView;
	private ImageView mIvJoinGame;// 参与游戏
	private RelativeLayout rl_gameing;
	private TextView tv_gameing;

	private RelativeLayout mReLoging;
	/**
	 * Whether another page may exist. loadGameListDataSuccess sets it from the size of the last
	 * response, and onPullUpToRefresh reads it to choose between loading more and reporting the
	 * end.
	 */
	private boolean isRequestData = true;
	private List<UserGameInfo> mGameInfoList;
	private boolean isList = false;
	private GameRoomInfo mRoomInfo;
	private int optionSelected = 0;
	/**
	 * Offset passed to loadGameListData. It is 0 for a full reload, which makes the success
	 * callback clear the list before adding.
	 */
	private int startIndex = 0;
	private int pageSize = 100;
	private String FIRST_Map_OPEN = "first_map.txt";
	private String path;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_game_list, container, false);
		mManager = GameServerDataManager.getGlobalInstance();
		// Both listeners go onto the global manager instance, so results for list and game-center
		// requests are delivered to this fragment's callbacks.
		mManager.initGaemListListener(this);
		mManager.initGameCenterListener(this);
		initView(mView);
		bindEven();
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading overlay stays up until loadGameListDataSuccess or loadGameListDataError hides
		// it.
		mReLoging.setVisibility(View.VISIBLE);
		startIndex = 0;// 回到页面时从第一页重新加载
		mManager.loadGameListData(startIndex);
		if (UserInfoManger.getInstance().ismIsLogin()) {
			Message msg = new Message();
			msg.what = 1;
			// For logged-in users only, the game-center query runs 2500 ms later through handler
			// message what=1.
			handler.sendMessageDelayed(msg, 2500);
		}
	}

	private void initView(View view) {
		mReLoging = (RelativeLayout) view.findViewById(R.id.re_loding);
		mGameInfoList = new ArrayList<UserGameInfo>();
		mGameListView = (PullToRefreshListView) view.findViewById(R.id.list_game);
		mGameListView.setMode(PullToRefreshBase.Mode.BOTH);
		mGameAdapter = new HomeGameAdapter(getActivity());
		// Called on the class, not on mGameAdapter, so the delete callback goes to the class-level
		// listener.
		HomeGameAdapter.setDeleteGameListener(this);
		mGameListView.setAdapter(mGameAdapter);

		rl_gameing = (RelativeLayout) view.findViewById(R.id.fm_center_rl_gamenow);
		mIvJoinGame = (ImageView) view.findViewById(R.id.iv_join);
		tv_gameing = (TextView) view.findViewById(R.id.fm_tv_playernow);
		// 参与
		mIvJoinGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), GameActivity.class);
				intent.putExtra("token", UserInfoManger.getInstance().getToken());
				// mRoomInfo is null until loadGameCenterDataSuccess has parsed a gameRoom.
				intent.putExtra("roomId", mRoomInfo.id);
				intent.putExtra("phone", mRoomInfo.phone);
				intent.putExtra("userId", UserInfoManger.getInstance().getId());
				intent.putExtra("sex", UserInfoManger.getInstance().getSex());
				startActivity(intent);
				rl_gameing.setVisibility(View.GONE);
			}
		});

		mView.findViewById(R.id.iv_launch).setOnClickListener(this);
	}

	private void bindEven() {
		mGameListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads from the first page and also refreshes the in-progress banner.
				mGameListView.setRefreshing(true);
				startIndex = 0;
				mGameListView.setLayoutAnimation(getAnimationController());
				mManager.loadGameListData(startIndex);
				mManager.loadGameCenterData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (isRequestData) {
					// Nine items are shown per response. For example, after the first page shows
					// items 0–8, the next request starts at 9.
					startIndex += 9;
					mGameListView.setRefreshing(true);
					mManager.loadGameListData(startIndex);
				} else {
					// Completion is posted instead of called directly, so the widget ends the
					// refresh after this listener callback has returned.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							mToast("没有更多数据了");
							mGameListView.onRefreshComplete();
						}
					});
				}
			}
		});
	}

	@Override
	public void onDeleteGameSuccess() {
		startIndex = 0;// 列表有变（如删除了游戏），从第一页重新加载
		mManager.loadGameListData(startIndex);
	}

	// 设置进场动画
	@Override
	protected LayoutAnimationController getAnimationController() {
		// Each row fades from alpha 0 to 1 while sliding down from one row-height above its place,
		// both over 800 ms.
		int duration = 800;
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);
		// Each child starts 0.5 × 800 = 400 ms after the previous one, in list order.
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	@Override
	public void mToast(String content) {
		BaseToast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_launch: // 发起
			if (UserInfoManger.getInstance().ismIsLogin()) {
				Intent intent = new Intent(getActivity(), InvitePlayAllActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("inviteUserId", 0);// 0 发起 人id
				intent.putExtras(bundle);
				intent.putExtra("inviteName", "");
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), Register1Activity.class);
				startActivity(intent);
			}
			break;
		}
	}

	// 是否进行游戏
	private void showIsGame() {
		if (mRoomInfo != null) {
			tv_gameing.setText(mRoomInfo.gameRoomStr);
		}
	}

	@Override
	public void loadGameListDataSuccess(JSONObject content) {
		try {
			mGameListView.onRefreshComplete();
			mReLoging.setVisibility(View.GONE);
			Gson gson = new Gson();
			List<UserGameInfo> oLists = gson.fromJson(content.getJSONArray("list").toString(), new TypeToken<List<UserGameInfo>>() {
			}.getType());

			// A response for offset 0 replaces the list, and any other offset appends to it.
			if (startIndex == 0) {
				mGameInfoList.clear();
			}
			// More than 9 items means more exist. With 10 returned, all 10 are added, the last is
			// removed, and 9 are shown with paging kept on. With 7 returned, all 7 are added and
			// paging stops.
			if (oLists.size() > 9) {
				mGameInfoList.addAll(oLists);
				mGameInfoList.remove(mGameInfoList.size() - 1);
				isRequestData = true;
				mGameAdapter.setData(mGameInfoList);
			} else {
				if (oLists != null && oLists.size() < 10) {
					mGameInfoList.addAll(oLists);
				}
				mGameAdapter.setData(mGameInfoList);
				isRequestData = false;
			}
		} catch (Exception e) {
			// On a parse failure only the overlay is hidden, and the list keeps its previous
			// contents.
			mReLoging.setVisibility(View.GONE);
		}
	}

	@Override
	public void loadGameListDataError(JSONObject content) {
		mGameListView.onRefreshComplete();
		mReLoging.setVisibility(View.GONE);
	}

	@Override
	public void loadGameCenterDataSuccess(JSONObject content) {
		try {
			// When success is false nothing changes. When the gameRoom object is absent, the
			// banner is hidden.
			if (content.getBoolean("success"))
				if (content.optJSONObject("gameRoom") != null) {
					Gson gson = new Gson();
					mRoomInfo = gson.fromJson(content.getJSONObject("gameRoom").toString(), new TypeToken<GameRoomInfo>() {
					}.getType());
					if (mRoomInfo != null) {
						showIsGame();
						rl_gameing.setVisibility(View.VISIBLE);
					} else {
						rl_gameing.setVisibility(View.GONE);
					}
				} else {
					rl_gameing.setVisibility(View.GONE);
				}
		} catch (Exception e) {
		}
	}

	/**
	 * Handler on the main thread. what=1 triggers the delayed game-center load that onResume
	 * posts.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				mManager.loadGameCenterData();
				break;
			}
		};
	};

	@Override
	protected void onChangeData(int index) {
		super.onChangeData(index);
		Log.e("hehe", "GameListFragment-- " + index);
	}
}
