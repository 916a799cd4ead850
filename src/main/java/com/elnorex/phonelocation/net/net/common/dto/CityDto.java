/*
 * Body of isCityFree; the city field is its only JSON key.
 */
package com.elnorex.phonelocation.net.net.common.dto;

public class CityDto {
    private String city;

    public CityDto setCity(String city) {
        this.city = city;
        return this;
    }
}
