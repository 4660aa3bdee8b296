package cn.bridevex.midou.uis.widgets;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps a view that needs drags of its own (the map) inside a NestedScrollView: from the first
 * touch on, the scroll view leaves the gesture to this frame.
 */
public class FramentFWidth extends FrameLayout {
    private NestedScrollView scrollView;

    public FramentFWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The scroll view clears the request itself when the gesture ends (up or cancel).
        if (scrollView != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scrollView.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
