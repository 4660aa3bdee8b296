package com.leo.afbaselibrary.widgets.emptyprovider;

import android.view.animation.Animation;

/**
 * Animation StateLayout plays on the view it switches to.
 */
public interface ViewAnimProvider {
    Animation showAnimation();
}
