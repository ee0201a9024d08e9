/*
 * Builds a two-tab pager inside its host activity. onCreateView inflates the layout and reads the
 * starting tab from the activity intent's "indexCount" extra. It then creates both child fragments
 * before initViewPage, because the MineAgentAdapter constructor receives them along with the
 * titles. Finally the tab strip is bound to the pager and moved to the starting tab.
 */
package com.bribera.youha.HomeMine.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribera.youha.HomeMine.data.MineAgentAdapter;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseFragment;
import com.bribera.youha.view.PagerSlidingTabStrip;

import java.util.HashMap;

public class AgentFragment extends BaseFragment {

	private View mView;
	private PagerSlidingTabStrip indicatorTabStrip;

	private MineAgentAdapter mMineAgentAdapter;
	private ViewPager viewPager;
	private MyAgentFragment mMyAgentFragment;
	private MyCollectFragment mMyCollectFragment;
	private String[] titles = new String[] { "我的战队", "队友收藏" };
	/**
	 * Starts empty and is passed to the adapter, which decides what it holds.
	 */
	private HashMap<Integer, BaseFragment> collectFragments = new HashMap<Integer, BaseFragment>();
	/**
	 * Tab to open first; it stays 0, the first title, when the extra is absent.
	 */
	private int index = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_agent, null);
		index = getActivity().getIntent().getIntExtra("indexCount", 0);
		mMyAgentFragment = new MyAgentFragment();
		mMyCollectFragment = new MyCollectFragment();
		initViewPage();
		return mView;
	}

	private void initViewPage() {
		Resources resources = getResources();
		// 标签页
		indicatorTabStrip = (PagerSlidingTabStrip) mView
				.findViewById(R.id.message_pagerSlidingTabStrip);
		indicatorTabStrip.setTextColor(resources.getColor(R.color.half_white)); // 文字颜色
		indicatorTabStrip.setSelectedTextColor(resources
				.getColor(R.color.white)); // 被选中时，文字的颜色
		indicatorTabStrip.setIndicatorColor(resources
				.getColor(R.color.white));// 底部游标颜色

		// 配置VP
		viewPager = (ViewPager) mView.findViewById(R.id.message_fragment_viewPager);
		// Uses the child fragment manager, so the page fragments are managed by this fragment, not
		// by the activity.
		mMineAgentAdapter = new MineAgentAdapter(getChildFragmentManager(),
				collectFragments, titles, mMyAgentFragment, mMyCollectFragment);
		viewPager.setAdapter(mMineAgentAdapter); // 载入adapter
		// A limit of 4 is above the two pages, so neither page is torn down when swiping between
		// them.
		viewPager.setOffscreenPageLimit(4); // 设置viewPager预加载的页面
		indicatorTabStrip.destroyDrawingCache();

		indicatorTabStrip.setViewPager(viewPager); // 传递viewpage至指示器
		// Selects the requested tab; for example indexCount 1 points at the second title, 队友收藏.
		indicatorTabStrip.setPageViewIndex(index);
	}
}
