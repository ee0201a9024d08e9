/*
 * Measures a GridView to its full content height by replacing the height spec with AT_MOST and the
 * largest size a MeasureSpec can carry, so a scrolling parent sees every row.
 */
package com.bribera.youha.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部行的 GridView，放在可滚动的父布局中
 */
public class GrapeGridView extends GridView {

    public GrapeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size field of a MeasureSpec has 30 bits beside the 2 mode bits, which is why
        // Integer.MAX_VALUE is shifted right by two.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
