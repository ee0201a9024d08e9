/*
 * Supplies the pages of a two-tab pager: page 0 is the chat fragment and page 1 the comment
 * fragment, both built by the caller and handed in. Fragments are kept in a position-keyed map, so
 * later calls for the same position return the same instance.
 */
package com.bribera.youha.HomeMessage.data;

import android.app.Fragment;
import android.app.FragmentManager;

import com.bribera.youha.HomeMessage.view.ChatFragment;
import com.bribera.youha.HomeMessage.view.CommentFragment;
import com.bribera.youha.adapter.FragmentStatePagerAdapter;

import java.util.HashMap;

public class MessagePagerAdapter extends FragmentStatePagerAdapter {
	private String[] titles;
	/**
	 * May be shared with the caller; getItem creates an empty map if null was passed in.
	 */
	private HashMap<Integer, Fragment> collectFragments = null;
	private ChatFragment mChatFragment;
	private CommentFragment mCommentFragment;

	public MessagePagerAdapter(FragmentManager fm,
			HashMap<Integer, Fragment> collectFragments, String[] titles,
			ChatFragment chatFragment, CommentFragment commentFragment) {
		super(fm);
		this.collectFragments = collectFragments;
		this.titles = titles;
		mChatFragment = chatFragment;
		mCommentFragment = commentFragment;
	}

	@Override
	public Fragment getItem(int position) {
		if (collectFragments == null) {
			collectFragments = new HashMap<Integer, Fragment>();
		}
		// Only positions 0 and 1 are filled in. Any other position leaves the map without an
		// entry, and getItem returns null for it.
		if (collectFragments.get(position) == null) {
			switch (position) {
			case 0:
				collectFragments.put(position, mChatFragment);
				break;
			case 1:
				collectFragments.put(position, mCommentFragment);
				break;
			default:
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
