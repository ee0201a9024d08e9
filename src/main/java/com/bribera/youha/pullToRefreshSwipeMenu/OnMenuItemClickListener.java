package com.bribera.youha.pullToRefreshSwipeMenu;

/**
 * <br/>Description: menu item 单击事件接口
 */
public interface OnMenuItemClickListener {

	/**
	 * Called when an item in a row's swipe menu is clicked, with the row position and the index
	 * passed by the caller.
	 */
	void onMenuItemClick(int position, SwipeMenu menu, int index);
}
