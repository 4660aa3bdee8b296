// Stand-in for the Baidu map SDK's BitmapDescriptor (the Baidu map SDK is not available here).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

/**
 * An image drawn on the map, e.g. a marker icon.
 */
public class BitmapDescriptor {

    final Drawable drawable;

    BitmapDescriptor(Drawable drawable) {
        this.drawable = drawable;
    }
}
