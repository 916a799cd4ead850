/*
 * One entry of the friend request list, with an id and a user name, readable only through getters.
 */
package com.elnorex.phonelocation.bean;

public class JPushBean {
    private int id;
    private String userName;

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }
}
