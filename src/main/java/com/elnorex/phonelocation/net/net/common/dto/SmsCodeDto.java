/*
 * Body of sendSmsCode, carrying the phone number the code is sent to.
 */
package com.elnorex.phonelocation.net.net.common.dto;

public class SmsCodeDto {
    private String phone;

    public SmsCodeDto setPhone(String phone) {
        this.phone = phone;
        return this;
    }
}
