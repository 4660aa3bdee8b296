// Stand-in for the Baidu map SDK's MapStatusUpdate (the Baidu map SDK is not available here).
package com.baidu.mapapi.map;

/**
 * A change of the map's status: here, a move to a new status.
 */
public class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
