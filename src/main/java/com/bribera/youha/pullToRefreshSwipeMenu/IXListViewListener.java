package com.bribera.youha.pullToRefreshSwipeMenu;

/**
 * <br/>Description: index列表view 刷新和加载更多的接口类
 */
public interface IXListViewListener {
	/**
	 * 刷新事件
	 */
	public void onRefresh();

	/**
	 * 加载更多事件
	 */
	public void onLoadMore();
}
