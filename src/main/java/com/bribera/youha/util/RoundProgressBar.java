/*
 * Counts down to a wall-clock end time. setEndTime converts that time to an uptime deadline, and a
 * runnable posted on the view redraws once a second or at the deadline, whichever comes first.
 * onDraw recomputes the remaining time on every frame and draws a faint full ring, an arc
 * shrinking from the top and the seconds left rounded up. The listener fires once per setEndTime,
 * and detaching from the window cancels the pending tick.
 */
package com.bribera.youha.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形倒计时：显示剩余秒数，时间到时回调一次 IProgressListener.onProgressEnd()
 */
public class RoundProgressBar extends View {

    public interface IProgressListener {
        void onProgressEnd();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private IProgressListener mListener;
    private float mTextSize = 40;
    private int mTextColor = 0xFFFF7043;
    /**
     * The countdown length in ms captured at setEndTime; the arc is drawn as the fraction of it
     * still left.
     */
    private long mTotal;
    private long mDeadline; // SystemClock.uptimeMillis() 时刻
    /**
     * Guards the one-shot listener call; setEndTime clears it.
     */
    private boolean mEnded;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            long left = mDeadline - SystemClock.uptimeMillis();
            if (left > 0) {
                // Waits at most a second: with 2,500 ms left the next tick comes after 1,000 ms,
                // and with 400 ms left after 400 ms, landing on the deadline.
                postDelayed(this, Math.min(left, 1000));
            } else if (!mEnded) {
                mEnded = true;
                if (mListener != null) {
                    mListener.onProgressEnd();
                }
            }
        }
    };

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextSize(float size) {
        mTextSize = size;
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    /** 结束时刻，System.currentTimeMillis() 的毫秒值 */
    public void setEndTime(long endTime) {
        // Converting to uptime means later wall-clock changes do not shift the countdown; an end
        // time in the past gives 0 and ends at the first tick.
        mTotal = Math.max(0, endTime - System.currentTimeMillis());
        mDeadline = SystemClock.uptimeMillis() + mTotal;
        mEnded = false;
        // Removes any pending tick so that two tick chains never run at once.
        removeCallbacks(mTick);
        post(mTick);
    }

    public void setIProgressListener(IProgressListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long left = Math.max(0, mDeadline - SystemClock.uptimeMillis());
        // The stroke is a twentieth of the width and the oval is inset by it: a 200 px view uses
        // 10 px strokes.
        float stroke = getWidth() / 20f;
        mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0x33000000);
        canvas.drawOval(mOval, mPaint);
        mPaint.setColor(mTextColor);
        // The sweep shrinks with the time left, clockwise from the top: 30 s left of 60 s gives
        // 180 degrees, and a zero total draws no arc instead of dividing by zero.
        canvas.drawArc(mOval, -90, mTotal == 0 ? 0 : 360f * left / mTotal, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Rounds up: 1,001 ms shows 2, 1,000 ms shows 1 and 0 shows 0; the baseline is shifted by
        // half of ascent plus descent to center the digits vertically.
        canvas.drawText(String.valueOf((left + 999) / 1000), getWidth() / 2f,
                getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
