package com.elnorex.phonelocation.net.net.common.dto;

public class LastLocationDto {
    private String userName;

    /** The logged-in user's own last location. */
    public LastLocationDto() {
    }

    public LastLocationDto(String userName) {
        this.userName = userName;
    }
}
