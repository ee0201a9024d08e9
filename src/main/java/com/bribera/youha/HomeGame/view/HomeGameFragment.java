/*
 * Hosts two swipeable tabs, a people list and a game list, under a tab strip, with buttons for
 * city filtering and search. Both child fragments are created in onCreateView and handed to the
 * adapter in onActivityCreated, so the pager setup depends on that order. The starting tab comes
 * from the host activity's indexCount extra.
 */
package com.bribera.youha.HomeGame.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribera.youha.HomeGame.data.HomeGameFragmentAdapter;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseFragment;
import com.bribera.youha.view.PagerSlidingTabStrip;

import java.util.HashMap;

/**
 * 首页游戏界面（同城人、同城玩）
 * 
 */

public class HomeGameFragment extends BaseFragment implements View.OnClickListener,
		HomeGameFragmentAdapter.SearchInterface {
	private View mView;

	private String[] titles = { "同城人", "同城玩" };

	private ViewPager viewPager;

	private HomeGameFragmentAdapter mViewPagerAdapter;

	private PagerSlidingTabStrip indicatorTabStrip;
	private int index = 0;
	/**
	 * Passed to the adapter together with both child fragments; this class never reads it.
	 */
	private HashMap<Integer, BaseFragment> collectFragments = new HashMap<Integer, BaseFragment>();
	private GameListFragment mGameFragment;
	private HomeSameCityFragment mSameCityFragment;
	/**
	 * Search target, 1 for people and 2 for games; set from the current page on each search tap
	 * and by the adapter's callbacks.
	 */
	private int type = 1;

	@SuppressLint("NewApi")
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_homegame, container, false);
		// Falls back to the first tab when the host intent has no indexCount.
		index = getActivity().getIntent().getIntExtra("indexCount", 0);// 首页点击
		mGameFragment = new GameListFragment();
		mSameCityFragment = new HomeSameCityFragment();
		return mView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView(mView);
	}

	private void initView(View view) {
		Resources resources = getResources();
		indicatorTabStrip = (PagerSlidingTabStrip) view
				.findViewById(R.id.message_pagerSlidingTabStrip);
		indicatorTabStrip.setTextColor(resources.getColor(R.color.half_white));
		indicatorTabStrip.setSelectedTextColor(resources
				.getColor(R.color.white));
		indicatorTabStrip.setIndicatorColor(resources.getColor(R.color.white));

		viewPager = (ViewPager) view.findViewById(R.id.message_fragment_viewPager);
		mViewPagerAdapter = new HomeGameFragmentAdapter(
				getChildFragmentManager(), collectFragments, titles,
				mSameCityFragment, mGameFragment);
		mViewPagerAdapter.iniSearchListener(HomeGameFragment.this);// 搜索监听
		mView.findViewById(R.id.iv_serch).setOnClickListener(this);
		mView.findViewById(R.id.tv_screen).setOnClickListener(this);

		viewPager.setAdapter(mViewPagerAdapter);
		// A limit of 4 exceeds the two pages, so neither page is torn down while swiping between
		// them.
		viewPager.setOffscreenPageLimit(4);

		fillData();
	}

	/**
	 * viewpager indicator 灌输显示数据
	 */
	private void fillData() {
		indicatorTabStrip.destroyDrawingCache();
		indicatorTabStrip.setViewPager(viewPager);
		indicatorTabStrip.setPageViewIndex(index);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_screen:
			// 筛选
			Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_serch:// 搜索
			// Page 0 gives type 1 and opens the people search; page 1 gives type 2 and opens the
			// game search.
			type = viewPager.getCurrentItem() + 1;// 跟随当前页面
			if (type == 1) {// 人列表
				Intent inten = new Intent(getActivity(), HomeSameCitySearchActivity.class);
				startActivity(inten);
			} else if (type == 2) {// 游戏列表
				Intent inten = new Intent(getActivity(),HomeGameSearchActivity.class);
				startActivity(inten);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void loadSameCity() {
		// Adapter callbacks only set type; the search button recomputes it from the current page
		// anyway.
		type = 1;
	}

	@Override
	public void loadGame() {
		type = 2;		
	}
}
