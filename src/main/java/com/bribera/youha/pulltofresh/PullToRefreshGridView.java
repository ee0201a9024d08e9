/*
 * Supplies a GridView built from the container's attributes as the pullable view and forwards
 * adapter and item-click setup to it; all pull and refresh handling comes from PullToRefreshBase.
 */
package com.bribera.youha.pulltofresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * <br/>Description: 下拉刷新、上拉加载的 GridView
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// Runs during the base constructor; the grid reads its own attributes, such as column
		// settings, from the same attrs.
		return new GridView(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}
}
