/*
 * Scroll listener that adds one call taking the view being scrolled.
 */
package com.bribera.youha.pullToRefreshSwipeMenu;

import android.view.View;
import android.widget.AbsListView;

/**
 * <br/>Description: 列表滑动事件监听器接口
 */
public interface OnXScrollListener extends AbsListView.OnScrollListener {
	public void onXScrolling(View view);
}
