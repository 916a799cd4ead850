// Stand-in for the Baidu search SDK's LocationShareURLOption: position, name and snippet to share.
package com.baidu.mapapi.search.share;

import com.baidu.mapapi.model.LatLng;

public class LocationShareURLOption {
    LatLng location;
    String name, snippet;
    public LocationShareURLOption location(LatLng v) { location = v; return this; }
    public LocationShareURLOption name(String v) { name = v; return this; }
    public LocationShareURLOption snippet(String v) { snippet = v; return this; }
}
