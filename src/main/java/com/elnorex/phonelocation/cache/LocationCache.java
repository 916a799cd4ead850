/*
 * Keeps a cached latitude and longitude in shared preferences under cache_latitude and
 * cache_longitude. The values are stored as strings and parsed back to doubles on read.
 */
package com.elnorex.phonelocation.cache;

import android.content.Context;

import com.elnorex.phonelocation.util.SharePreferenceUtils;

public class LocationCache {

    public LocationCache(Context context) {
    }

    private static double get(String key) {
        // A missing key yields the default "0", which parses to 0.0. The setters store
        // Double.toString, so for example 31.2 is stored as "31.2" and reads back as exactly 31.2.
        return Double.parseDouble((String) SharePreferenceUtils.get(key, "0"));
    }

    public double getLatitude() {
        return get("cache_latitude");
    }

    public double getLongitude() {
        return get("cache_longitude");
    }

    public void setLatitude(double latitude) {
        SharePreferenceUtils.put("cache_latitude", Double.toString(latitude));
    }

    public void setLongitude(double longitude) {
        SharePreferenceUtils.put("cache_longitude", Double.toString(longitude));
    }
}
