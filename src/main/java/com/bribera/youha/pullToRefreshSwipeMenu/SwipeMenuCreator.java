package com.bribera.youha.pullToRefreshSwipeMenu;

/**
 * <br/>Description: item 滑动接口
 */
public interface SwipeMenuCreator {
	
	/**
	 * Implementations fill the menu passed in rather than returning a new one.
	 */
	void create(SwipeMenu menu);
}
