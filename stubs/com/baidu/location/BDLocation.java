// Stand-in for the Baidu location SDK's BDLocation.
package com.baidu.location;

public class BDLocation {
    /**
     * Unlike the SDK's class, this stub has no setters, so code outside this package always reads
     * 0 or null here.
     */
    double latitude, longitude;
    float radius;
    String province, city, addrStr;
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getAddrStr() { return addrStr; }
}
