// Stand-in for the Baidu map SDK's OverlayOptions (the Baidu map SDK is not available here).
package com.baidu.mapapi.map;

/**
 * Describes something to draw over the map; BaiduMap.addOverlay turns it into an Overlay.
 */
public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
