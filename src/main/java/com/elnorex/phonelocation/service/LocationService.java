/*
 * Bound service that asks its client for a location once a minute. The client registers a callback
 * through the AIDL stub, and startRequest schedules the repeating runnable on a main-thread
 * handler. stopRequest or unbinding cancels it.
 */
package com.elnorex.phonelocation.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.elnorex.phonelocation.ILocationService;
import com.elnorex.phonelocation.ILocationServiceCallback;

public class LocationService extends Service {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ILocationServiceCallback callback;

    /**
     * Reschedules itself after every run, even when the remote call throws, so requests continue
     * until the runnable is removed.
     */
    private final Runnable request = new Runnable() {
        @Override
        public void run() {
            try {
                callback.requestLocation();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            handler.postDelayed(this, 60 * 1000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return new ILocationService.Stub() {
            @Override
            public void registerCallback(ILocationServiceCallback cb) {
                callback = cb;
            }

            @Override
            public void startRequest() {
                // Removing first keeps at most one run pending, so repeated starts don't multiply
                // requests; the first request comes 60 s after the call, not at once.
                handler.removeCallbacks(request);
                handler.postDelayed(request, 60 * 1000);
            }

            @Override
            public void stopRequest() {
                handler.removeCallbacks(request);
            }
        };
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Cancels pending requests and drops the callback, so no call reaches a client that has
        // unbound.
        handler.removeCallbacks(request);
        callback = null;
        return false;
    }
}
