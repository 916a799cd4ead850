/*
 * Computes the haversine distance on a sphere of radius 6378137 m.
 */
package com.elnorex.phonelocation.util;

public class DistanceUtils {
    private static final double EARTH_RADIUS = 6378137;

    /** Great-circle distance in metres. */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double latDifference = radLat1 - radLat2;
        double lngDifference = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Arguments come longitude first. Example: two points one degree of latitude apart on the
        // same meridian give 2·6378137·asin(sin 0.5°), about 111319 m.
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(Math.pow(Math.sin(latDifference / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(lngDifference / 2), 2)));
    }
}
