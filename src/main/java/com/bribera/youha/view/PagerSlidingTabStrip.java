/*
 * Keeps a row of tabs in step with a ViewPager. setViewPager builds one equal-width TextView per
 * adapter page and registers the strip as the pager's page-change listener. Tab clicks move the
 * pager, and the pager's callbacks feed back two things: the selected page, which sets the tab
 * text colors, and the scroll position, which onDraw turns into a sliding underline. setViewPager
 * must be called after the pager has its adapter and before any click or setPageViewIndex, since
 * both use mPager.
 */
package com.bribera.youha.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个标签，点击标签切换页面，底部游标跟随页面滑动
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private final Paint mIndicatorPaint = new Paint();
    private ViewPager mPager;
    private int mTextColor = 0xFF666666;
    private int mSelectedTextColor = 0xFFFE3A2F;
    /**
     * Index of the tab drawn in the selected text color; it is updated only by setViewPager and
     * onPageSelected.
     */
    private int mSelected;
    /**
     * The page the underline starts from, and the fraction of the way toward the next page;
     * together they place the underline between two tabs.
     */
    private int mScrollPage;
    private float mScrollOffset;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default, and clearing this flag lets the underline be
        // drawn.
        setWillNotDraw(false);
        mIndicatorPaint.setColor(mSelectedTextColor);
    }

    public void setTextColor(int color) {
        mTextColor = color;
        updateTabs();
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
        updateTabs();
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    /** 按 ViewPager 的页面标题建立标签 */
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // This setter keeps a single listener, so the strip takes the pager's listener slot.
        pager.setOnPageChangeListener(this);
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(16);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 shares the strip's width equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Selection and underline both start on the pager's current page, with no partial offset.
        mSelected = mScrollPage = pager.getCurrentItem();
        mScrollOffset = 0;
        updateTabs();
    }

    /** 选中第 index 页 */
    public void setPageViewIndex(int index) {
        mPager.setCurrentItem(index);
    }

    @Override
    public void onClick(View v) {
        // A tab's child index equals its page index, because setViewPager adds the tabs in page
        // order after removeAllViews.
        mPager.setCurrentItem(indexOfChild(v));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPage = position;
        mScrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mSelected = position;
        // When no scroll is in progress, the underline jumps straight to the new page; during a
        // scroll, onPageScrolled keeps placing it.
        if (mScrollOffset == 0) {
            mScrollPage = position;
        }
        updateTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == mSelected ? mSelectedTextColor : mTextColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no tabs, or an index past the last tab, getChildAt returns null and nothing is
        // drawn.
        View tab = getChildAt(mScrollPage);
        if (tab == null) {
            return;
        }
        // Example: with tabs 100px wide, page 1 at offset 0.25 gives left = 100 + 25 = 125, so the
        // underline spans 125 to 225.
        float left = tab.getLeft() + mScrollOffset * tab.getWidth();
        // 3dp converted to pixels with the screen density, drawn against the strip's bottom edge.
        float height = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - height, left + tab.getWidth(), getHeight(), mIndicatorPaint);
    }
}
