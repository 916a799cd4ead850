/*
 * Common reply envelope holding a numeric code and a message, filled by Gson.
 */
package com.elnorex.phonelocation.net.net;

public class ApiResponse {
    private int code;
    private String message;

    public ApiResponse() {
    }

    public ApiResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Zero means success; a reply with no code field also leaves code at 0 and so counts as
     * success.
     */
    public boolean success() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
