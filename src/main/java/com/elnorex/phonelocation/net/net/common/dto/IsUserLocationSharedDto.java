/*
 * Body of isUserLocationShared, naming the user whose sharing state is asked about.
 */
package com.elnorex.phonelocation.net.net.common.dto;

public class IsUserLocationSharedDto {
    private String userName;

    public IsUserLocationSharedDto(String userName) {
        this.userName = userName;
    }
}
