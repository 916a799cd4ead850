/*
 * Body of register, carrying the user name, password and SMS code; unset fields are left out of
 * the JSON because Gson skips nulls.
 */
package com.elnorex.phonelocation.net.net.common.dto;

public class RegisterDto {
    private String userName;
    private String password;
    private String smsCode;

    public RegisterDto setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public RegisterDto setPassword(String password) {
        this.password = password;
        return this;
    }

    public RegisterDto setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        return this;
    }
}
