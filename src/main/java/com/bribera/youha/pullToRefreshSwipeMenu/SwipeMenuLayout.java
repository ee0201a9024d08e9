/*
 * Lays out one list row as a horizontal strip: the content fills the row width, the menu sits just
 * past its right edge, and scrolling the row left with swipeTo brings the menu into view. settle
 * then snaps the scroll to fully open or fully closed after the finger lifts.
 */
package com.bribera.youha.pullToRefreshSwipeMenu;

import android.view.View;
import android.view.ViewGroup;

/**
 * <br/>Description: 列表的一行：内容在左，菜单在右，左滑时露出菜单
 */
class SwipeMenuLayout extends ViewGroup {
	final View mContent;
	final SwipeMenuView mMenuView;

	SwipeMenuLayout(View content, SwipeMenuView menuView) {
		super(content.getContext());
		mContent = content;
		mMenuView = menuView;
		addView(content);
		addView(menuView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				getChildMeasureSpec(heightMeasureSpec, 0, mContent.getLayoutParams().height));
		int height = mContent.getMeasuredHeight();
		// The menu is measured at its natural width, the sum of its buttons, and forced to the
		// content's height so the buttons match the row.
		mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mContent.layout(0, 0, r - l, b - t);
		// Placed just off the right edge; a scrollX of n pixels shows n pixels of the menu.
		mMenuView.layout(r - l, 0, r - l + mMenuView.getMeasuredWidth(), b - t);
	}

	/** 菜单露出 x 像素 */
	void swipeTo(int x) {
		// Clamped to the range 0 to the menu width: with a 180 px menu, x = 250 scrolls to 180 and
		// x = -30 scrolls to 0.
		scrollTo(Math.max(0, Math.min(x, mMenuView.getWidth())), 0);
	}

	/** 松手：露出过半则打开，否则关闭；返回是否打开 */
	boolean settle() {
		// Integer halving: a 180 px menu opens when more than 90 px show, and exactly 90 px closes
		// it.
		boolean open = getScrollX() > mMenuView.getWidth() / 2;
		scrollTo(open ? mMenuView.getWidth() : 0, 0);
		return open;
	}
}
