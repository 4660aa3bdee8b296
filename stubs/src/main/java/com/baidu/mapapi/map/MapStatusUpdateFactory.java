// Stand-in for the Baidu map SDK's MapStatusUpdateFactory (the Baidu map SDK is not available here).
package com.baidu.mapapi.map;

/**
 * Makes map status changes.
 */
public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
