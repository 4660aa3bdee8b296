/*
 * Reports a change in a RecyclerView item's selection. It passes the view holder, which may be
 * null, and an action state of idle, swipe or drag.
 */
package cn.bridevex.midou.xiaoshipin.videojoiner.widget.swipemenu.touch;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * OnItemStateChangedListener
 * 视图选中状态变化的回调
 */

public interface OnItemStateChangedListener {

    @ActionStateMode
    void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState);


    final int ACTION_STATE_IDLE = 0;
    final int ACTION_STATE_SWIPE = 1;
    final int ACTION_STATE_DRAG = 2;

    /**
     * A source-retained IntDef that limits an int to the three action states for lint checks and
     * leaves nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ACTION_STATE_IDLE,
            ACTION_STATE_SWIPE,
            ACTION_STATE_DRAG})
    @interface ActionStateMode {
    }
}
