/*
 * Holds string keys for configuration lookups such as those made through ConfigUtils.
 */
package com.elnorex.phonelocation.util;

public class ConfigKeys {
    public static final String WX_APP_ID = "WX_APP_ID";
}
