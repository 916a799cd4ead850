/*
 * Builds a one-line device description from the manufacturer, the model, "Android" and the
 * release.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.os.Build;

public class DeviceUtils {

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
