/*
 * Wraps the SMS-code response; RegisterApi never posts it with null and uses a code -1
 * network-error response instead.
 */
package com.elnorex.phonelocation.bean.eventbus;

import com.elnorex.phonelocation.net.net.ApiResponse;

public class SendSmsCodeEvent {
    private final ApiResponse apiResponse;

    public SendSmsCodeEvent(ApiResponse apiResponse) {
        this.apiResponse = apiResponse;
    }

    public ApiResponse getApiResponse() {
        return apiResponse;
    }
}
