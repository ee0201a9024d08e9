/*
 * Draws three concentric rings and, once startMy has run, a sweep line that turns 6 degrees every
 * 30 ms. A self-reposting Runnable advances the angle and invalidates the view. Detaching from the
 * window removes the Runnable and clears the flag, so a later startMy can restart the sweep.
 */
package com.bribera.youha.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 雷达搜索动画：startMy() 后扫描线不停旋转
 */
public class RadarView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mAngle;
    private boolean mRunning;

    private final Runnable mSweep = new Runnable() {
        @Override
        public void run() {
            // The modulo keeps the angle in 0..354; at 6 degrees a step, a full turn takes 60
            // steps, so at least 1.8 seconds.
            mAngle = (mAngle + 6) % 360;
            invalidate();
            postDelayed(this, 30);
        }
    };

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
    }

    /** 开始扫描 */
    public void startMy() {
        // The flag stops a second call from posting a second Runnable, which would double the
        // sweep speed.
        if (!mRunning) {
            mRunning = true;
            post(mSweep);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mSweep);
        mRunning = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius loses 2 pixels so the 3-pixel stroke of the outer ring stays inside the view.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - 2;
        mPaint.setColor(0x8000E5FF);
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, r * i / 3, mPaint);
        }
        if (mRunning) {
            mPaint.setColor(Color.WHITE);
            double a = Math.toRadians(mAngle);
            // Angle 0 points right, and because screen y grows downward, a growing angle turns the
            // line clockwise.
            canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), mPaint);
        }
    }
}
