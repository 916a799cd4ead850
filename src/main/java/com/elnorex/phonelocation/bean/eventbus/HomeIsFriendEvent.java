package com.elnorex.phonelocation.bean.eventbus;

import com.elnorex.phonelocation.net.net.ApiResponse;

/** The friend check: 0 registered and not a friend, 101 not registered, 102 already friends. */
public class HomeIsFriendEvent extends ApiResponse {

    public HomeIsFriendEvent() {
    }

    public HomeIsFriendEvent(int code, String message) {
        super(code, message);
    }
}
