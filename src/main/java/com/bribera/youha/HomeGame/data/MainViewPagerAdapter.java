/*
 * Supplies pages to a pager from a position-keyed map of fragments, and takes the page count and
 * titles from the titles array. getItem reuses a cached fragment when the map holds one; only
 * position 1 is built here, as a CenterGameFragment, and then kept in the map for later calls.
 */
package com.bribera.youha.HomeGame.data;

import android.app.FragmentManager;

import com.bribera.youha.HomeGame.view.CenterGameFragment;
import com.bribera.youha.adapter.FragmentStatePagerAdapter;
import com.bribera.youha.base.BaseFragment;

import java.util.HashMap;

public class MainViewPagerAdapter extends FragmentStatePagerAdapter{
	
	private HashMap<Integer, BaseFragment> collectFragments;
	private String[] titles;

	public MainViewPagerAdapter(FragmentManager fm, HashMap<Integer, BaseFragment> collectFragments, String[] titles) {
		super(fm);
		this.collectFragments = collectFragments;
		this.titles = titles;
	}

	@Override
    public BaseFragment getItem(int i) {
    	// A null map is replaced by an empty one, so the lookup and caching below still work.
    	if(collectFragments == null){
    		collectFragments = new HashMap<Integer, BaseFragment>();
    	}
    	if(collectFragments.get(i) == null){
    		switch (i) {
		          case 1:
		              collectFragments.put(i, new CenterGameFragment());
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
