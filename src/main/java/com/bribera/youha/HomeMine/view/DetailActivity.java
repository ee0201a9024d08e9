/*
 * Shows 支出 and 收入 tabs in a ViewPager under a PagerSlidingTabStrip, opening on the tab from the
 * "indexCount" extra (default 0). initView finds both views and installs a DetailAdapter built
 * from the activity's fragment manager, an empty fragment map and the titles. fillData runs second
 * because it uses the views and the pager that initView prepared.
 */
package com.bribera.youha.HomeMine.view;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.bribera.youha.R;
import com.bribera.youha.adapter.DetailAdapter;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.base.BaseFragment;
import com.bribera.youha.view.PagerSlidingTabStrip;

import java.util.HashMap;

public class DetailActivity extends BaseActivity {
	private PagerSlidingTabStrip indicatorTabStrip;
	private ViewPager viewPager;
	private DetailAdapter adapter;
	private String[] titles = new String[] { "支出", "收入" };
	private int index = 0;
	/**
	 * Handed to DetailAdapter while still empty; the adapter decides how it is filled.
	 */
	private HashMap<Integer, BaseFragment> collectFragments = new HashMap<Integer, BaseFragment>();

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		index = this.getIntent().getIntExtra("indexCount", 0);
		initView();
		fillData();
	}

	private void initView() {
		Resources resources = getResources();
		viewPager = (ViewPager) findViewById(R.id.detail_viewpager);
		indicatorTabStrip = (PagerSlidingTabStrip) findViewById(R.id.detail_pagerSlidingTabStrip);

		// 标签页
		indicatorTabStrip.setBackgroundColor(resources.getColor(R.color.black));
		indicatorTabStrip.setTextColor(resources.getColor(R.color.white)); // 文字颜色

		// 配置VP
		adapter = new DetailAdapter(getFragmentManager(), collectFragments,
				titles);

		viewPager.setAdapter(adapter); // 载入adapter
		// Higher than the two pages, so both stay alive once created.
		viewPager.setOffscreenPageLimit(4); // 设置viewPager预加载的页面
	}

	private void fillData() {
		indicatorTabStrip.destroyDrawingCache();
		indicatorTabStrip.setViewPager(viewPager); // 传递viewpage至指示器
		indicatorTabStrip.setPageViewIndex(index);
	}
}
