/*
 * Decides per gesture whether the refresh layout may take the touch stream. ACTION_DOWN records
 * the start point and clears the flag. On each move, a drag that has gone further sideways than
 * both the touch slop and its vertical distance sets the flag and is left to the children until
 * the next down. Otherwise SwipeRefreshLayout's own interception applies.
 */
package cn.bridevex.midou.uis.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A SwipeRefreshLayout that leaves mostly horizontal drags to its children, so a ViewPager or a
 * horizontal list inside it still swipes.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * Set for the rest of the gesture once it is judged horizontal, and cleared only by the next
     * ACTION_DOWN.
     */
    private boolean horizontalDrag;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) {
                    // Returning false keeps passing the move events to the children instead of
                    // starting a refresh pull.
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                // With a slop of 16, dx 20 and dy 10 is horizontal, while dx 20 and dy 25 falls
                // through to super.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - startY)) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
