/*
 * Immutable login result posted by LoginApi.autoLogin; message is the server's message, or "网络错误"
 * when no reply came.
 */
package com.elnorex.phonelocation.bean.eventbus;

public class AutoLoginEvent {
    private final boolean success;
    private final String message;

    public AutoLoginEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
