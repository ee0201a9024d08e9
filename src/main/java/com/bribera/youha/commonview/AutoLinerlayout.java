package com.bribera.youha.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行布局：子 View 按 mCellWidth x mCellHeight 的格子从左到右排列，放不下时换行
 */
public class AutoLinerlayout extends ViewGroup {
	private int mCellWidth;
	private int mCellHeight;

	public AutoLinerlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmCellWidth(int cellWidth) {
		mCellWidth = cellWidth;
		requestLayout();
	}

	public void setmCellHeight(int cellHeight) {
		mCellHeight = cellHeight;
		requestLayout();
	}

	private int columns(int width) {
		return Math.max(1, mCellWidth == 0 ? 1 : width / mCellWidth);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cellSpecW = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY);
		int cellSpecH = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(cellSpecW, cellSpecH);
		}
		int rows = (getChildCount() + columns(width) - 1) / columns(width);
		setMeasuredDimension(width, resolveSize(rows * mCellHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cols = columns(r - l);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int x = (i % cols) * mCellWidth;
			int y = (i / cols) * mCellHeight;
			child.layout(x, y, x + mCellWidth, y + mCellHeight);
		}
	}
}
