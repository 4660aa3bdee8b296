// Stand-in for the preview library's MySimpleTarget (com.previewlibrary is not available here).
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

/**
 * Told by the image loader when a preview image has loaded or failed.
 */
public interface MySimpleTarget {

    void onResourceReady();

    void onLoadFailed(Drawable errorDrawable);
}
