// Stand-in for the Baidu map SDK's SDKInitializer.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    static Context context;
    static CoordType coordType;
    public static void initialize(Context c) { context = c; }
    public static void setCoordType(CoordType t) { coordType = t; }
}
