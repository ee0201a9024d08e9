/*
 * Supplies the two same-city pages to a pager. getItem looks a position up in the caller's
 * fragment map and, on a miss, builds and caches the fragment, so each position is created at most
 * once while the map lives. The page count and titles both come from the titles array, so it needs
 * one entry per page.
 */
package com.bribera.youha.HomeGame.data;

import android.app.FragmentManager;

import com.bribera.youha.HomeGame.view.SameCityPersonFragment;
import com.bribera.youha.HomeTrend.view.TrendsFragment;
import com.bribera.youha.adapter.FragmentStatePagerAdapter;
import com.bribera.youha.base.BaseFragment;

import java.util.HashMap;

public class SameCityPagerAdapter extends FragmentStatePagerAdapter{
	
	private HashMap<Integer, BaseFragment> collectFragments;
	private String[] titles;

	public SameCityPagerAdapter(FragmentManager fm, HashMap<Integer, BaseFragment> collectFragments, String[] titles) {
		super(fm);
		this.collectFragments = collectFragments;
		this.titles = titles;
	}

	@Override
    public BaseFragment getItem(int i) {
    	// A null map is replaced by an empty one, so caching still works when the caller passes
    	// none.
    	if(collectFragments == null){
    		collectFragments = new HashMap<Integer, BaseFragment>();
    	}
    	// Position 0 is the people page and position 1 the trends page ("动态").
    	if(collectFragments.get(i) == null){
    		switch (i) {
		          case 0:
		              collectFragments.put(i, new SameCityPersonFragment());
		              break;
		          case 1:
		              collectFragments.put(i, new TrendsFragment());
		              break;
    		}
    	}
        return collectFragments.get(i);
    }

	@Override
	public int getCount() {
		return titles.length;
	}
	
	@Override  
    public CharSequence getPageTitle(int position) {
        return titles[position];  
    }
}
