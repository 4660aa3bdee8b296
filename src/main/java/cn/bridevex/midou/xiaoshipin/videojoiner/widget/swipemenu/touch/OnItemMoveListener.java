/*
 * Receives an item's move between two positions and an item's dismissal.
 */
package cn.bridevex.midou.xiaoshipin.videojoiner.widget.swipemenu.touch;

/**
 * OnItemMoveListener 视图移动、移除监听
 */

public interface OnItemMoveListener {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

}
