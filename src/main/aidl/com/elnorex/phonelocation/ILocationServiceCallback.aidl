package com.elnorex.phonelocation;

interface ILocationServiceCallback {
    void requestLocation();
}
