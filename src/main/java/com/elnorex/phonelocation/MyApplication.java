/*
 * Application subclass that keeps a static instance and a static list of activities that callers
 * add and remove; finishAllActivities closes them newest first. attachBaseContext installs
 * MultiDex and, on OPPO devices, stops the finalizer watchdog daemon through reflection. onCreate
 * sets the instance, then initialises preferences, the cache and Fresco. It pre-initialises Umeng
 * only once the protocol flag is stored as true, then fills AdConfig from manifest meta-data.
 * initBaiduMap is exposed for callers and is not run during onCreate.
 */
package com.elnorex.phonelocation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.commonsdk.UMConfigure;
import com.elnorex.ad.config.AdConfig;
import com.elnorex.ad.channel.AdChannel;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.DeviceUtils;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.ConfigUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    public static MyApplication instance;

    /**
     * Static list kept in the order activities were added; entries persist until removeActivity is
     * called.
     */
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity act) {
        activities.add(act);
    }

    public static void removeActivity(Activity act) {
        activities.remove(act);
    }

    public static void finishAllActivities() {
        // Walks the list backwards, so the most recently added activity is finished first.
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        // Runs in attachBaseContext, before onCreate and before any other initialisation here.
        fixOppoFinalizerWatchdog();
    }

    public void fixOppoFinalizerWatchdog() {
        // The manufacturer is upper-cased first, so any letter case of OPPO matches.
        if ("OPPO".equals(Build.MANUFACTURER.toUpperCase())) {
            try {
                // The stop method is looked up on the superclass and invoked on the static
                // INSTANCE. Any Throwable is only printed, which leaves the daemon running.
                Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                Method method = clazz.getSuperclass().getDeclaredMethod("stop");
                method.setAccessible(true);
                Field field = clazz.getDeclaredField("INSTANCE");
                field.setAccessible(true);
                Object obj = field.get(null);
                method.invoke(obj);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * 百度地图
     * 在使用 SDK 各组间之前初始化 SDK
     */
    public void initBaiduMap() {
        try {
            SDKInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            // If initialising with the application context throws, the call is retried with this
            // Application object.
            SDKInitializer.initialize(this);
        }
        //百度地图设置坐标类型
        SDKInitializer.setCoordType(CoordType.GCJ02);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // getInstance returns null until this assignment has run.
        instance = this;
        // Preferences are initialised before the is_read_protocol lookup below relies on them.
        SharePreferenceUtils.initSharePreference(this);
        CacheUtils.init(this);

        Fresco.initialize(this);

        // The default is false, so Umeng pre-initialisation is skipped until the flag is stored as
        // true.
        boolean isRead = (boolean) SharePreferenceUtils.get("is_read_protocol", false);
        if (isRead) {
            UMConfigure.preInit(this, ConfigUtils.getConfig("UMENG_APPKEY"), ConfigUtils.getConfig("UMENG_CHANNEL"));
        }

        initUmengConfig();
    }

    private void initUmengConfig() {
        try {
            //meta_data
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            AdConfig.deviceInfo = DeviceUtils.getDeviceInfo(getApplicationContext());
            AdConfig.appKey = appInfo.metaData.getString("UMENG_APPKEY");
            AdConfig.channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // This is set outside the try block, so adSource is assigned even when the meta-data
        // lookup fails.
        AdConfig.adSource = AdChannel.DEFAULT;
    }
}
