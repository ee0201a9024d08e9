/*
 * Hosts two swipeable tabs, nearby users and posts, in a ViewPager driven by a tab strip. The
 * starting tab comes from the hosting activity's intent extra "indexCount" (default 0). The filter
 * area opens ChooseCityActivity. The titles and collectFragments map are passed to
 * SameCityPagerAdapter, which supplies the pages.
 */
package com.bribera.youha.HomeGame.view;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bribera.youha.HomeGame.data.SameCityPagerAdapter;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseFragment;
import com.bribera.youha.view.PagerSlidingTabStrip;

import java.util.HashMap;

/**
 * 同城fragment
 * 
 */
public class SameCityFragment extends BaseFragment
{

	private View mView;
	private PagerSlidingTabStrip indicatorTabStrip;
	private SameCityPagerAdapter mainViewPagerAdapter;
	private ViewPager viewPager;
	private RelativeLayout rl_filtrate;
	private String[] titles = new String[] { "同城人","动态" };
	/**
	 * The tab selected at start. It is read from the intent before fillData applies it.
	 */
	private int index = 0;
	private HashMap<Integer, BaseFragment> collectFragments = new HashMap<Integer, BaseFragment>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.fragment_samecity, null);
		// Read before initView and fillData so the tab strip can open on this page.
		index = getActivity().getIntent().getIntExtra("indexCount", 0);
		initView(mView);
		fillData();
		filtRateClick();
		return mView;
	}

	private void initView(View view)
	{
		rl_filtrate = (RelativeLayout) view.findViewById(R.id.rl_filtrate);//筛选
		Resources resources = getResources();
		indicatorTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.samecity_pagerSlidngTabStrip);
		indicatorTabStrip.setBackgroundColor(resources.getColor(R.color.black));
		indicatorTabStrip.setTextColor(resources.getColor(R.color.white));
		viewPager = (ViewPager) view.findViewById(R.id.samecity_fragment_viewPager);
		mainViewPagerAdapter = new SameCityPagerAdapter(getFragmentManager(), collectFragments, titles);
		viewPager.setAdapter(mainViewPagerAdapter);
		// A limit of 4 is above the two pages, so neither page is destroyed when the user swipes
		// away.
		viewPager.setOffscreenPageLimit(4);
	}

	private void fillData()
	{
		indicatorTabStrip.destroyDrawingCache();
		// Runs after initView has given the pager its adapter, then jumps the strip to the tab
		// chosen by index.
		indicatorTabStrip.setViewPager(viewPager);
		indicatorTabStrip.setPageViewIndex(index);
	}

	/**
	 * 筛选点击事件
	 */
	private void filtRateClick()
	{
		rl_filtrate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens city selection. Nothing is returned to this fragment.
				Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
				startActivity(intent);
			}
		});
	}
}
