// Stand-in for the ad service's channel enum.
package com.elnorex.ad.channel;

public enum AdChannel { DEFAULT }
