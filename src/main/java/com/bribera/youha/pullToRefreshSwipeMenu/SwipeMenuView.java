/*
 * Builds one row's menu buttons from a SwipeMenu and reports taps. setMenu must run before any
 * click, because onClick passes the stored menu and the tapped button's child index to the
 * listener.
 */
package com.bribera.youha.pullToRefreshSwipeMenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * <br/>Description: 一行右侧的菜单按钮，点击第 index 项时通知 OnSwipeItemClickListener
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {
	private SwipeMenu mMenu;
	private final OnSwipeItemClickListener mListener;

	public SwipeMenuView(Context context, OnSwipeItemClickListener listener) {
		super(context);
		mListener = listener;
	}

	/** 换上所在行的菜单按钮（行被复用给别的数据时也换） */
	void setMenu(SwipeMenu menu) {
		mMenu = menu;
		// Clears the previous row's buttons so a reused view never shows stale items and child
		// indexes line up with getMenuItems.
		removeAllViews();
		for (SwipeMenuItem item : menu.getMenuItems()) {
			TextView button = new TextView(getContext());
			button.setBackground(item.background);
			button.setText(item.title);
			button.setTextSize(item.titleSize);
			button.setTextColor(item.titleColor);
			button.setGravity(Gravity.CENTER);
			button.setOnClickListener(this);
			addView(button, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void onClick(View v) {
		// indexOfChild gives 0 for the first button, matching the item's position in the menu
		// list.
		mListener.onItemClick(this, mMenu, indexOfChild(v));
	}
}
