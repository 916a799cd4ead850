/*
 * Body of addLocation, built with chained setters that each return this.
 */
package com.elnorex.phonelocation.net.net.common.dto;

public class AddLocationDto {
    private String address;
    /**
     * Gson uses field names as JSON keys, so these spellings are what the server receives, and
     * renaming a field changes the request.
     */
    private double latituide;
    private double logituide;
    private String netName;

    public AddLocationDto setAddress(String address) {
        this.address = address;
        return this;
    }

    public AddLocationDto setLatituide(double latituide) {
        this.latituide = latituide;
        return this;
    }

    public AddLocationDto setLogituide(double logituide) {
        this.logituide = logituide;
        return this;
    }

    public AddLocationDto setNetName(String netName) {
        this.netName = netName;
        return this;
    }
}
