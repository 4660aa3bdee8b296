package com.leo.afbaselibrary.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.leo.afbaselibrary.utils.BarUtils;

/**
 * Status bar colouring.
 */
public class Eyes {

    /** paints the status bar in color (Android 5+) and switches to dark icons on it */
    public static void setStatusBarLightMode(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
        BarUtils.setStatusBarLightMode(activity, true);
    }
}
