// Stand-in for the Baidu map SDK's MapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;
    MapStatus(LatLng t, float z) { target = t; zoom = z; }
    public static class Builder {
        LatLng t;
        float z;
        public Builder target(LatLng v) { t = v; return this; }
        public Builder zoom(float v) { z = v; return this; }
        public MapStatus build() { return new MapStatus(t, z); }
    }
}
