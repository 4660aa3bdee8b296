package cn.bridevex.midou.xiaoshipin.videoeditor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialogs of the short-video screens.
 */
public class DialogUtil {

    /**
     * A title, a message and an OK button; listener (may be null) hears the OK.
     */
    public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .show();
    }
}
