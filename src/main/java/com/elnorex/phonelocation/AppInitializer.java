/*
 * Starts LocationService with an intent built from the given context whenever init is called.
 */
package com.elnorex.phonelocation;

import android.content.Context;
import android.content.Intent;

import com.elnorex.phonelocation.service.LocationService;

public class AppInitializer {

    public static void init(Context context) {
        context.startService(new Intent(context, LocationService.class));
    }
}
