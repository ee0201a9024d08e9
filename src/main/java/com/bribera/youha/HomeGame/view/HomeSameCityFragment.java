/*
 * Shows a paged grid of nearby users fetched from the server. onResume and a pull-down reset to
 * the first page, and a pull-up (logged-in users only) moves on one page of 12. startIndex,
 * isRequestData and mListInfos are shared between the pull listeners and the response callback. A
 * response for offset 0 clears the list before new rows are appended. A short page sets
 * isRequestData to false, which stops later pull-up and resume loads.
 */
package com.bribera.youha.HomeGame.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.HomeGame.data.GameServerDataManager;
import com.bribera.youha.HomeGame.data.HomeSameCityAdapter;
import com.bribera.youha.HomeGame.data.SameCityInfo;
import com.bribera.youha.Login.view.Register1Activity;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseFragment;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.pulltofresh.PullToRefreshBase;
import com.bribera.youha.pulltofresh.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 同城人
 * 
 */
public class HomeSameCityFragment extends BaseFragment
{

	private PullToRefreshGridView mAddView;
	private HomeSameCityAdapter mAdapter;
	private View mView;
	public GameServerDataManager mManager;
	/**
	 * True while the last page came back full. It gates the loads in both onResume and pull-up.
	 */
	private boolean isRequestData = true;
	/**
	 * Offset of the first requested item. 0 also makes the response callback clear the accumulated
	 * list.
	 */
	private int startIndex = 0;
	private int pageSize = 12;
	/**
	 * Rows accumulated across pages. The same list object is handed to the adapter after every
	 * response.
	 */
	private List<SameCityInfo> mListInfos = new ArrayList<SameCityInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.fragment_home_samecity, null);
		mManager = GameServerDataManager.getGlobalInstance();
		initView(mView);
		bindEven();
		return mView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		startIndex = 0;// 回到页面时从第一页重新加载
		// After a short page this skips the reload, even though startIndex was just reset to 0.
		if (isRequestData)
			loadSeverData();

	}

	private void initView(View view)
	{
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		int width = d.getWidth();
		int cardWidth = width - 60;
		mAddView = (PullToRefreshGridView) view.findViewById(R.id.liner_add);
		// BOTH enables pulling from either end, so both callbacks in bindEven fire.
		mAddView.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new HomeSameCityAdapter(getActivity());
		mAddView.setAdapter(mAdapter);
	}

	private void bindEven()
	{
		mAddView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView)
			{
				mAddView.setRefreshing(true);
				startIndex = 0;
				// Rows of the refreshed first page play the fade-and-slide animation built in
				// getAnimationController.
				mAddView.setLayoutAnimation(getAnimationController());
				loadSeverData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView)
			{
				// Paging needs a login. Guests get a toast and the register screen, and startIndex
				// is left unchanged.
				if (!UserInfoManger.getInstance().ismIsLogin())
				{
					Toast.makeText(getActivity(), "请进行登录~", Toast.LENGTH_SHORT).show();

					Intent home = new Intent(getActivity(), Register1Activity.class);
					startActivity(home);
					return;
				}
				if (isRequestData)
				{
					// Example: 0 becomes 12, asking the server for items 12 to 23.
					startIndex = startIndex + pageSize;
					mAddView.setRefreshing(true);
					loadSeverData();
				}
				// Posted so that onRefreshComplete runs after this callback returns, ending the
				// pull-up indicator even when no request was sent.
				new Handler().post(new Runnable()
				{
					@Override
					public void run()
					{
						mAddView.onRefreshComplete();
					}
				});

			}

		});
	}

	private void fillData()
	{
		// Clears old children first so that each call rebuilds the grid from mListInfos, one
		// SameCityItem with 8px margins per entry.
		if (mAddView.getChildCount() > 0)
			mAddView.removeAllViews();
		for (int i = 0; i < mListInfos.size(); i++)
		{
			LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layParams.setMargins(8, 8, 8, 8);
			SameCityItem mSameCityItem = new SameCityItem(getActivity(), mListInfos.get(i));
			mSameCityItem.setLayoutParams(layParams);
			mAddView.addView(mSameCityItem);
		}

	}

	/**
	 *网络请求
	 */
	private void loadSeverData()
	{
		RequestParams params = new RequestParams();
		// Guests send -999 for sex, userId and token. Location, paging and city are sent in both
		// cases.
		if (!UserInfoManger.getInstance().ismIsLogin())
		{
			params.put("sex", -999);
			params.put("userId", -999);
			params.put("token", -999);
		}
		else
		{
			params.put("sex", UserInfoManger.getInstance().getSex());
			params.put("userId", UserInfoManger.getInstance().getId());
			params.put("token", UserInfoManger.getInstance().getToken());
		}
		params.put("lng", UserInfoManger.getInstance().getmLng());
		params.put("lat", UserInfoManger.getInstance().getmLat());
		params.put("startIndex", startIndex);
		params.put("pageSize", pageSize);
		params.put("cityName", UserInfoManger.getInstance().getmCityName());
		PostServer.getServer("http://www.server.example/api/map/userList", params, getActivity(), new PostServerInterface()
		{

			@Override
			public void getResult(JSONObject result)
			{
				// Called before parsing so the refresh indicator stops even if the response cannot
				// be parsed.
				mAddView.onRefreshComplete();
				try
				{
					if (result.getBoolean("success"))
					{
						Gson gson = new Gson();
						List<SameCityInfo> oLists = gson.fromJson(result.getJSONArray("list").toString(), new TypeToken<List<SameCityInfo>>()
						{
						}.getType());
						// startIndex is read when the response arrives, so a first-page reply
						// replaces the list instead of extending it.
						if (startIndex == 0)
							mListInfos.clear();
						// 12 or more rows means more may follow. Fewer, e.g. 7, marks the last
						// page and sets isRequestData to false.
						if (oLists.size() > 11)
						{

							mListInfos.addAll(oLists);
							isRequestData = true;
							mAdapter.setData(mListInfos);
							mAdapter.notifyDataSetChanged();
						}
						else if (oLists != null && oLists.size() < 12)
						{
							mListInfos.addAll(oLists);
							mAdapter.setData(mListInfos);
							mAdapter.notifyDataSetChanged();
							isRequestData = false;
						}
					}
				}
				catch (Exception e)
				{
					// On a parse error the list and adapter are left as they were.
					Log.e("hehe", e.toString());
					mAddView.onRefreshComplete();
				}
			}
		}, null);
	}

	@Override
	protected LayoutAnimationController getAnimationController()
	{
		// Each child fades in over 800 ms while sliding down from one own-height above its place.
		int duration = 800;

		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);

		animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);

		// A delay of 0.5 starts each child 400 ms (half of 800) after the previous one, in normal
		// order.
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	@Override
	protected void onChangeData(int mCount)
	{
		super.onChangeData(mCount);
		Log.e("hehe", "HomeSameCityFragment-- " + mCount);
	}
}
