// Stand-in for the ad service's AdConfig.
package com.elnorex.ad.config;

import com.elnorex.ad.channel.AdChannel;

public class AdConfig {
    public static String deviceInfo, appKey, channel;
    public static AdChannel adSource;
}
