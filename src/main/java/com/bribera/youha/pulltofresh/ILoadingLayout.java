/*
 * Setters for a loading indicator's text labels per state (pull, release, refreshing, last
 * updated), its drawable and the labels' typeface.
 */
package com.bribera.youha.pulltofresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * <br/>Description: 加载更多ui接口
 */
public interface ILoadingLayout {

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	public void setTextTypeface(Typeface tf);
}
