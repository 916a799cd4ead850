/*
 * Body of processRequestFriend: the id of a pending friend request and whether to accept it. An
 * unset flag is sent as false.
 */
package com.elnorex.phonelocation.net.net.common.dto;

public class ProcessRequestFriendDto {
    private int requestId;
    private boolean accept;

    public ProcessRequestFriendDto setRequestId(int requestId) {
        this.requestId = requestId;
        return this;
    }

    public ProcessRequestFriendDto setAccept(boolean accept) {
        this.accept = accept;
        return this;
    }
}
