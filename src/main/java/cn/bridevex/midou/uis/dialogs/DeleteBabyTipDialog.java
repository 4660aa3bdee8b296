package cn.bridevex.midou.uis.dialogs;

import android.content.Context;

import cn.bridevex.midou.R;

/**
 * Confirmation before a baby is deleted; same layout and behaviour as TipDialog.
 */
public class DeleteBabyTipDialog<T> extends TipDialog<T> {

    public DeleteBabyTipDialog(Context context) {
        super(context, R.layout.dialog_tip);
    }
}
