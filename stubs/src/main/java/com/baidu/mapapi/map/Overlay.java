// Stand-in for the Baidu map SDK's Overlay (the Baidu map SDK is not available here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Something drawn on the map: an icon anchored (bottom centre) at a point.
 */
public class Overlay {

    private final LatLng position;
    final BitmapDescriptor icon;

    Overlay(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }
}
