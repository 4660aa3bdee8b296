/*
 * Extends ItemTouchHelper only to keep the Callback given to its constructor, so callers can get
 * it back later through getCallback.
 */
package cn.bridevex.midou.xiaoshipin.videojoiner.widget.swipemenu.touch;

import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * CompatItemTouchHelper 版本适配类
 * 保存传入的 Callback 以便外部获取
 */

public class CompatItemTouchHelper extends ItemTouchHelper {

    private Callback mTouchCallback;

    public CompatItemTouchHelper(Callback callback) {
        super(callback);
        mTouchCallback = callback;
    }

    public Callback getCallback() {
        return mTouchCallback;
    }
}
