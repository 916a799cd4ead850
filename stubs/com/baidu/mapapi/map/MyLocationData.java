// Stand-in for the Baidu map SDK's MyLocationData.
package com.baidu.mapapi.map;

public class MyLocationData {
    public final double latitude, longitude;
    public final float accuracy, direction;
    MyLocationData(Builder b) { latitude = b.lat; longitude = b.lng; accuracy = b.acc; direction = b.dir; }
    /**
     * Unlike the SDK's builder, this one has no setters for speed or satellite count.
     */
    public static class Builder {
        double lat, lng;
        float acc, dir;
        public Builder accuracy(float v) { acc = v; return this; }
        public Builder direction(float v) { dir = v; return this; }
        public Builder latitude(double v) { lat = v; return this; }
        public Builder longitude(double v) { lng = v; return this; }
        public MyLocationData build() { return new MyLocationData(this); }
    }
}
