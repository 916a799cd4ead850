/*
 * Static checks on entered text, plus the VIP flag of the cached login.
 */
package com.elnorex.phonelocation.util;

import com.elnorex.phonelocation.net.net.CacheUtils;

public class ValidateUtils {

    public static boolean isPhoneNumber(String text) {
        // Whole-string match: 13800000001 passes, the ten-digit 1380000000 fails, and null gives
        // false.
        return text != null && text.matches("1\\d{10}");
    }

    /** Anything but letters and digits. */
    public static boolean hasSpecialChars(String text) {
        return !text.matches("[a-zA-Z0-9]*");
    }

    public static boolean isVip() {
        return CacheUtils.getLoginData().isVip();
    }
}
