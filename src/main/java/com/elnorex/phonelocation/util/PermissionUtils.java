/*
 * Checks the results of a permission request.
 */
package com.elnorex.phonelocation.util;

import android.content.pm.PackageManager;

public class PermissionUtils {

    public static boolean verifyPermissions(int[] grantResults) {
        // An empty array counts as not granted; otherwise every entry must be PERMISSION_GRANTED.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
