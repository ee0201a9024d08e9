/*
 * Handles touches at the activity level. A gesture that starts within 20 dp of the left edge and
 * moves right past the touch slop becomes a swipe: the content view follows the finger, and
 * lifting past a third of its width finishes the activity with no transition, otherwise it snaps
 * back. Until a swipe starts, events pass to the views unchanged.
 */
package com.bribera.youha.swipebacklayout;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bribera.youha.base.BaseActivity;

/**
 * 侧滑返回：从屏幕左边缘向右滑动，页面跟随手指，滑过三分之一宽度松手即关闭页面
 */
public class SwipeBackActivity extends BaseActivity {
    private float mDownX;
    private boolean mFromEdge;
    private boolean mSwiping;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View page = findViewById(android.R.id.content);
        // Computed before the switch; on ACTION_DOWN it still uses the previous start and goes
        // unused.
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            // The edge zone is 20 dp: at density 2 the gesture must start left of x = 40 px.
            mFromEdge = mDownX < 20 * getResources().getDisplayMetrics().density;
            mSwiping = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (mFromEdge && !mSwiping && dx > ViewConfiguration.get(this).getScaledTouchSlop()) {
                mSwiping = true;
                // Child views get one ACTION_CANCEL so a pressed button or scrolling list lets go;
                // later events in the gesture are not passed down.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            if (mSwiping) {
                // Travel back past the start is clamped to 0, so the page never moves left of its
                // place.
                page.setTranslationX(Math.max(0, dx));
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mSwiping) {
                mSwiping = false;
                // Only UP can finish the activity, and CANCEL always snaps back; with a 1080 px
                // page, dx must exceed 360.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > page.getWidth() / 3) {
                    finish();
                    overridePendingTransition(0, 0);
                } else {
                    page.setTranslationX(0);
                }
                return true;
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
