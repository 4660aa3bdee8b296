/*
 * Blends two ARGB colours by a fraction, for example to colour a gradient or a transition step.
 */
package cn.bridevex.midou.utils;

import android.graphics.Color;

public class ColorUtil {

    /**
     * Each channel moves linearly from start to end and is rounded with Math.round. For example,
     * with percent 0.5, red going from 0 to 255 gives 127.5, which rounds to 128.
     */
    public static int computeGradientColor(int startColor, int endColor, float percent) {
        // Out-of-range fractions are clamped to 0 or 1, so the result always stays between the two
        // colours.
        if (percent < 0 ) {
            percent = 0;
        }
        if (percent > 1f) {
            percent = 1f;
        }
        int startAlpha = Color.alpha(startColor);
        int endAlpha = Color.alpha(endColor);
        int startRed = Color.red(startColor);
        int endRed = Color.red(endColor);
        int startGreen = Color.green(startColor);
        int endGreen = Color.green(endColor);
        int startBlue = Color.blue(startColor);
        int endBlue = Color.blue(endColor);
        int alphaDiffer = endAlpha - startAlpha;
        int redDiffer = endRed - startRed;
        int greenDiffer = endGreen - startGreen;
        int blueDiffer = endBlue - startBlue;
        int currentAlpha = Math.round(startAlpha + alphaDiffer * percent);
        int currentRed = Math.round(startRed + redDiffer * percent);
        int currentGreen = Math.round(startGreen + greenDiffer * percent);
        int currentBlue = Math.round(startBlue + blueDiffer * percent);
        return Color.argb(currentAlpha, currentRed, currentGreen, currentBlue);
    }

}
