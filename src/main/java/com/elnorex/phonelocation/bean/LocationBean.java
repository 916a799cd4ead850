/*
 * Last-location record from the server, read through getters. time is formatted by the screens as
 * epoch milliseconds, and latitude and longitude place the map marker.
 */
package com.elnorex.phonelocation.bean;

public class LocationBean {
    private String address;
    private double latitude;
    private double longitude;
    private long time;

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }
}
