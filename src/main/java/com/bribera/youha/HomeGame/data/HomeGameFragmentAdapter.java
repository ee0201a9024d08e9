/*
 * A pager adapter serves two tabs, backed by a map from position to fragment and by a titles array
 * whose length sets the page count. The fragments come in already built. The first time getItem
 * sees a position, it gives that fragment a type, caches it in the map and fires one of the search
 * listener's load calls. iniSearchListener must run before the pager first asks for a page,
 * because getItem dereferences the listener without a null check.
 */
package com.bribera.youha.HomeGame.data;

import android.app.FragmentManager;
import android.util.Log;

import com.bribera.youha.HomeGame.view.GameListFragment;
import com.bribera.youha.HomeGame.view.HomeSameCityFragment;
import com.bribera.youha.adapter.FragmentStatePagerAdapter;
import com.bribera.youha.base.BaseFragment;

import java.util.HashMap;

public class HomeGameFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * Reused on later getItem calls, so each fragment is set up and triggers its load call only
     * once. A null map from the constructor is replaced with an empty one on first use.
     */
    private HashMap<Integer, BaseFragment> collectFragments;
    private String[] titles;
    private GameListFragment mGameFragment;
    private HomeSameCityFragment mSameCityFragment;

    public interface SearchInterface {
        public void loadSameCity();
        public void loadGame();
    }

    private SearchInterface mSearchListener;

    public void iniSearchListener(SearchInterface searchInterface) {
        this.mSearchListener = searchInterface;
    }

    /**
     * The map may arrive already filled; positions already in it skip the type setup and the
     * listener call.
     */
    public HomeGameFragmentAdapter(FragmentManager p_fragmentManager,
                                   HashMap<Integer, BaseFragment> collectFragments, String[] titles,HomeSameCityFragment sameCityFragment, GameListFragment gameFragment) {
        super(p_fragmentManager);
        this.collectFragments = collectFragments;
        this.titles = titles;
        this.mGameFragment = gameFragment;
        this.mSameCityFragment = sameCityFragment;
    }

    @Override
    public BaseFragment getItem(int position) {
        Log.e("hehe", "getItem---" + position);
        if (collectFragments == null) {
            collectFragments = new HashMap<Integer, BaseFragment>();
        }
        // Positions other than 0 and 1 put nothing in the map, so getItem returns null for them,
        // for example when titles holds three entries.
        if (collectFragments.get(position) == null) {
            switch (position){
                case 0:
                    Log.e("hehe","同城人");
                    // Position 0 gets type 1 and triggers loadGame; position 1 gets type 2 and
                    // triggers loadSameCity.
                    mSameCityFragment.setType(1);
                    mSearchListener.loadGame();
                    collectFragments.put(position, mSameCityFragment);
                    break;
                case 1:
                    Log.e("hehe","游戏");
                    mGameFragment.setType(2);
                    mSearchListener.loadSameCity();
                    collectFragments.put(position, mGameFragment);
                    break;
            }
        }
        return collectFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the titles array, not the number of fragments in the map.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
