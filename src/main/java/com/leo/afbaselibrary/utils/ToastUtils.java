/*
 * Shows toasts with one call.
 */
package com.leo.afbaselibrary.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast shortcuts.
 */
public class ToastUtils {

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    /**
     * A short-duration toast.
     */
    public static void toast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }
}
