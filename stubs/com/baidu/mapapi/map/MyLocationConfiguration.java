// Stand-in for the Baidu map SDK's MyLocationConfiguration.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    /**
     * Only NORMAL here; the SDK also has FOLLOWING and COMPASS.
     */
    public enum LocationMode { NORMAL }
    public final LocationMode mode;
    public final boolean direction;
    public final BitmapDescriptor marker;
    public MyLocationConfiguration(LocationMode m, boolean dir, BitmapDescriptor icon) { mode = m; direction = dir; marker = icon; }
}
