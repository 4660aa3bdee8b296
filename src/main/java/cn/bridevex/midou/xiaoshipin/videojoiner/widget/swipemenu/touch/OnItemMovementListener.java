/*
 * Lets a caller choose which directions each RecyclerView item may be dragged or swiped, returned
 * as bit flags built from these constants.
 */
package cn.bridevex.midou.xiaoshipin.videojoiner.widget.swipemenu.touch;

import android.support.v7.widget.RecyclerView;

/**
 * OnItemMovementListener 视图滑动监听
 * 视图拖拽、移除方向配置
 */

public interface OnItemMovementListener{

    /**
     * Each direction is its own bit, so directions combine with |. INVALID, zero, sets none.
     */
    final int INVALID = 0;

    final int UP = 1;

    final int DOWN = 1 << 1;

    final int LEFT = 1 << 2;

    final int RIGHT = 1 << 3;

    /**
     * 视图拖拽方向
     */
    int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    /**
     * 视图移除方向
     */
    int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
