// Stand-in for the Baidu map SDK's MapStatusUpdate.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;
    MapStatusUpdate(MapStatus s) { status = s; }
}
