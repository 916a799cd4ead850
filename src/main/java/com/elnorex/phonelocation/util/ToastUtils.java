/*
 * Thin static wrappers that build an Android Toast and show it at once; every overload without a
 * duration argument uses Toast.LENGTH_SHORT.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Shows immediately; duration goes straight to Toast.makeText, so pass Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void show(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void show(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, String message, int duration) {
        show(context, message, duration);
    }
}
