package com.elnorex.phonelocation.bean.eventbus;

/** Posted when the server no longer knows the login token. */
public class TokenEvent {
}
