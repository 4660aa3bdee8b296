/*
 * Converts dp and sp to pixels and reads the screen width.
 */
package com.leo.afbaselibrary.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Unit conversions with the system display metrics.
 */
public class ScreenUtil {

    /**
     * Resources.getSystem() needs no Context; for example, 10 dp at density 2.75 gives 27.5, which
     * rounds to 28 px.
     */
    public static int dp2px(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    public static int sp2px(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
