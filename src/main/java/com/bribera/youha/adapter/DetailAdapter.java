/*
 * Supplies the pages of a detail pager. Each fragment is created the first time its page is asked
 * for and cached in a map keyed by page index; the caller passes that map in and may share it. The
 * title array's length sets the page count.
 */
package com.bribera.youha.adapter;

import android.app.FragmentManager;

import com.bribera.youha.base.BaseFragment;
import com.bribera.youha.fragment.ExpanditureFragment;
import com.bribera.youha.fragment.IncomeFragment;

import java.util.HashMap;

public class DetailAdapter extends FragmentStatePagerAdapter {

	private String[] titles;

	private HashMap<Integer, BaseFragment> collectFragments;

	public DetailAdapter(FragmentManager fm,
			HashMap<Integer, BaseFragment> collectFragments, String[] titles) {
		super(fm);
		this.collectFragments = collectFragments;
		this.titles = titles;
	}

	@Override
	public BaseFragment getItem(int position) {

		// A null map is replaced with a new one so the adapter still works, but the caller's
		// reference is not updated.
		if (collectFragments == null) {
			collectFragments = new HashMap<Integer, BaseFragment>();
		}

		if (collectFragments.get(position) == null) {
			// Only positions 0 and 1 create fragments; any other index returns null. The length of
			// the titles array must therefore match these cases.
			switch (position) {

			case 0: // 花币
				collectFragments.put(0, new ExpanditureFragment());
				break;

			case 1: // 收入
				collectFragments.put(1, new IncomeFragment());
				break;
			}
		}
		return collectFragments.get(position);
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
