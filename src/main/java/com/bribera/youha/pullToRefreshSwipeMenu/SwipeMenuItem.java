/*
 * Plain value holder for one menu button; setters only store fields, and SwipeMenuView reads these
 * package-private fields directly when it builds the button's TextView.
 */
package com.bribera.youha.pullToRefreshSwipeMenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * <br/>Description: 侧滑菜单中的一项：背景、宽度、标题
 */
public class SwipeMenuItem {
	Drawable background;
	/**
	 * Used as the button's LinearLayout width in pixels, so an item whose width is never set gets
	 * a zero-width button.
	 */
	int width;
	String title;
	int titleSize;
	int titleColor;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
