/*
 * Callback receiving the menu view, its menu model and an index.
 */
package com.bribera.youha.pullToRefreshSwipeMenu;

/**
 * <br/>Description: 滑动item 单击事件接口
 */
public interface OnSwipeItemClickListener {
	
    void onItemClick(SwipeMenuView menu, SwipeMenu swipeMenu, int index);
}
