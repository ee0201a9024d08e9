/*
 * Holds one row's swipe menu: the row position fixed at construction and an ordered list of items
 * that callers fill before the menu is shown.
 */
package com.bribera.youha.pullToRefreshSwipeMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * <br/>Description: 一行的侧滑菜单，由 SwipeMenuCreator 填入菜单项
 */
public class SwipeMenu {
	/**
	 * Insertion order is button order in SwipeMenuView, so list index equals the index reported on
	 * click.
	 */
	private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();
	private final int mPosition;

	SwipeMenu(int position) {
		mPosition = position;
	}

	/** 菜单所在行在列表数据中的位置 */
	public int getPosition() {
		return mPosition;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
