/*
 * Supplies a 200 ms fade from fully transparent to opaque, built new on each call, for
 * StateLayout's incoming view.
 */
package com.leo.afbaselibrary.widgets.emptyprovider;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades the view switched to in.
 */
public class FadeViewAnimProvider implements ViewAnimProvider {

    @Override
    public Animation showAnimation() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);
        return animation;
    }
}
