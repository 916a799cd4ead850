/*
 * Applies the platform's default bold typeface to a TextView.
 */
package com.elnorex.phonelocation.util;

import android.graphics.Typeface;
import android.widget.TextView;

public class AppUtils {

    public static void setFont(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
