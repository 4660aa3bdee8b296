package cn.bridevex.midou.uis.dialogs;

import android.content.Context;

import cn.bridevex.midou.R;

/**
 * "提示" notice with a single confirm button; behaves as TipDialog.
 */
public class TishiDialog<T> extends TipDialog<T> {

    public TishiDialog(Context context) {
        super(context, R.layout.dialog_tishi);
    }
}
