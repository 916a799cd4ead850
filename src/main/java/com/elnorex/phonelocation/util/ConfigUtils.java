/*
 * Reads app settings and package info through the MyApplication instance. getConfig prefers the
 * server-sent map held in CacheUtils and falls back to manifest meta-data, which getMetaData
 * reads. The other two methods return the app label and the version name.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.net.net.CacheUtils;

public class ConfigUtils {

    /** The value that the server's config sent, else the manifest's meta-data. */
    public static String getConfig(String key) {
        // Requires CacheUtils.init to have run, since this reads the cached LoginData.
        String value = CacheUtils.getLoginData().getConfig(key, null);
        return value != null ? value : getMetaData(key);
    }

    public static String getMetaData(String key) {
        Context context = MyApplication.getInstance();
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            // This null matches the result for a missing key, so callers cannot tell the two cases
            // apart.
            return null;
        }
    }

    public static String getAppName() {
        Context context = MyApplication.getInstance();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName() {
        Context context = MyApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string is returned when the package info can't be found.
            return "";
        }
    }
}
