/*
 * Callbacks bracketing a swipe gesture, each given the list position.
 */
package com.bribera.youha.pullToRefreshSwipeMenu;

/**
 * <br/>Description: 滑动事件监听器接口
 */
public interface OnSwipeListener {
	
	void onSwipeStart(int position);
	
	void onSwipeEnd(int position);
}
