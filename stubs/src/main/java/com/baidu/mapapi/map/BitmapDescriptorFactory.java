// Stand-in for the Baidu map SDK's BitmapDescriptorFactory (the Baidu map SDK is not available here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.SDKInitializer;

/**
 * Loads map images; needs SDKInitializer.initialize first.
 */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(SDKInitializer.getContext().getResources().getDrawable(resId, null));
    }
}
