/*
 * Body of login, with the user name and password as JSON keys; unset fields are left out because
 * Gson skips nulls by default.
 */
package com.elnorex.phonelocation.net.net.common.dto;

public class LoginDto {
    private String userName;
    private String password;

    public LoginDto setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public LoginDto setPassword(String password) {
        this.password = password;
        return this;
    }
}
