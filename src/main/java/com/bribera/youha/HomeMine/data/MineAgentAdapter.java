/*
 * Feeds a fragment pager with two pages whose fragments are handed in at construction and cached
 * in a map keyed by position. getItem fills that map on the first request for position 0 or 1 and
 * then returns the cached instance. The titles array alone sets the page count and the tab titles.
 */
package com.bribera.youha.HomeMine.data;

import android.app.FragmentManager;

import com.bribera.youha.HomeMine.view.MyAgentFragment;
import com.bribera.youha.HomeMine.view.MyCollectFragment;
import com.bribera.youha.adapter.FragmentStatePagerAdapter;
import com.bribera.youha.base.BaseFragment;

import java.util.HashMap;

public class MineAgentAdapter extends FragmentStatePagerAdapter {

    private HashMap<Integer, BaseFragment> collectFragments;
    private String[] titles;
    private MyAgentFragment mMyAgentFragment;
    private MyCollectFragment mMyCollectFragment;

    public MineAgentAdapter(FragmentManager fm, HashMap<Integer, BaseFragment> collectFragments, String[] titles, MyAgentFragment myAgentFragment, MyCollectFragment myCollectFragment) {
        super(fm);
        this.collectFragments = collectFragments;
        this.titles = titles;
        mMyAgentFragment = myAgentFragment;
        mMyCollectFragment = myCollectFragment;
    }

    @Override
    public BaseFragment getItem(int position) {
        // A null map from the caller is accepted; an empty one is created here on first use.
        if (collectFragments == null) {
            collectFragments = new HashMap<>();
        }

        // Only positions 0 and 1 are filled, from the two fragments given to the constructor.
        if (collectFragments.get(position) == null) {
            switch (position) {
                case 0:
                    collectFragments.put(position, mMyAgentFragment);
                    break;
                case 1:
                    collectFragments.put(position, mMyCollectFragment);
                    break;
            }

        }
        return collectFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from titles alone; for example, two titles give positions 0 and 1.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }


}
