/*
 * Body shared by requestFriend and addFriend, naming the other account.
 */
package com.elnorex.phonelocation.net.net.common.dto;

public class RequestFriendDto {
    private String otherUserName;

    public RequestFriendDto setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
        return this;
    }
}
