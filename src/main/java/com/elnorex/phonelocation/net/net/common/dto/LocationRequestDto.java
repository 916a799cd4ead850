/*
 * Body of sendLocationRequest. The type number goes to the server as is, and is 0 when unset;
 * otherUserName names the other account.
 */
package com.elnorex.phonelocation.net.net.common.dto;

public class LocationRequestDto {
    private String otherUserName;
    private int type;

    public LocationRequestDto setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
        return this;
    }

    public LocationRequestDto setType(int type) {
        this.type = type;
        return this;
    }
}
