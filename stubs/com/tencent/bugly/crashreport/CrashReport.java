// Stand-in for Bugly's CrashReport: keeps the app id, uploads nothing (closed network).
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    static String appId;
    public static void initCrashReport(Context c, String id, boolean debug) { appId = id; }
}
