package com.leo.afbaselibrary.uis.activities;

import android.view.MotionEvent;

/**
 * Screen that a swipe from its left edge over a third of its width closes (goes back), unless
 * switched off with setSwipeBackEnable(false).
 */
public abstract class BaseSwipeBackActivity extends BaseHeaderActivity {
    private boolean swipeBackEnable = true;
    private float downX = -1;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (swipeBackEnable) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX() < 24 * getResources().getDisplayMetrics().density ? ev.getX() : -1;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && downX >= 0) {
                boolean swiped = ev.getX() - downX > getWindow().getDecorView().getWidth() / 3f;
                downX = -1;
                if (swiped) {
                    onBackPressed();
                }
            }
        }
        return handled;
    }
}
