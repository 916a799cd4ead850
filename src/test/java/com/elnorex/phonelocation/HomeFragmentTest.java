/*
 * Robolectric tests of the home map screen against the local server: permission and GPS dialogs,
 * centring and zoom, compass direction, manual upload and sharing, and the 60-second polling that
 * runs while the activity is stopped. Positions come from the shadowed last known GPS fix, and the
 * Geocoder shadow answers every reverse lookup with 广东省 深圳市. start logs in, optionally grants
 * permission and sets the fix before building MainActivity; idleFor then moves the main looper
 * clock to fire timers.
 */
package com.elnorex.phonelocation;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.hardware.*;
import android.location.*;
import com.baidu.mapapi.map.*;
import com.cyrinia.weizhizhuizongqi.R;
import com.elnorex.phonelocation.util.*;
import java.util.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@Config(shadows = HomeFragmentTest.Geo.class)
public class HomeFragmentTest extends ServerTestBase {
    static final double LAT = 22.54;
    BaiduMap m;
    MainActivity a;

    @Implements(Geocoder.class)
    public static class Geo {
        @Implementation protected static boolean isPresent() { return true; }
        @Implementation protected List<Address> getFromLocation(double a, double b, int n) {
            return List.of(new Address(null) {{ setAdminArea("广东省"); setLocality("深圳市"); }});
        }
    }

    static LocationManager lm() { return getApplication().getSystemService(LocationManager.class); }

    static void fix(double lat) { shadowOf(lm()).setLastKnownLocation("gps", new Location("gps") {{ setLatitude(lat); setLongitude(114.05); }}); }

    static void grant() { shadowOf(getApplication()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION); }

    /**
     * The fix is set before the activity is built so that its first read finds LAT.
     */
    ActivityController<MainActivity> start(boolean g) {
        loginAs("13800000001");
        if (g) grant();
        fix(LAT);
        var c = Robolectric.buildActivity(MainActivity.class).setup();
        m = ((MapView) (a = c.get()).findViewById(R.id.bmapView)).getMap();
        idleFor(100);
        return c;
    }

    void click(int id) { a.findViewById(id).performClick(); }

    double at() { return m.getMapStatus().target.latitude; }

    static double lastLat() {
        var r = api().getLastLocation(new com.elnorex.phonelocation.net.net.common.dto.LastLocationDto());
        // 0 stands for a failed call, so waits on this keep polling instead of throwing.
        return r.success() ? r.getData().getLatitude() : 0;
    }

    @Test
    public void refusedPermissionOpensTheSettingsPage() {
        start(false);
        // -1 is AlertDialog.BUTTON_POSITIVE; it leads to the permission request read back below.
        clickDialog(-1);
        var r = shadowOf(a).getLastRequestedPermission();
        // Both permissions are denied (-1); the next dialog's positive button opens the app's
        // details page, named by the package: URI.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{-1, -1});
        clickDialog(-1);
        assertEquals("package:" + a.getPackageName(), awaitStarted(a).getDataString());
        shadowOf(a).clearNextStartedActivities();
        click(R.id.llBottomShare); // no location yet: nothing to share
        idleFor(100);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void permissionThenLocating() throws Exception {
        // Restarted with 广东省深圳市, which joins the province and city the Geocoder shadow reports.
        server.stop();
        (server = new com.elnorex.server.AppServer(8765, "广东省深圳市")).start();
        start(false);
        start(false);
        click(R.id.btnCurrentPosition);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        clickDialog(-1);
        grant();
        var r = shadowOf(a).getLastRequestedPermission();
        // new int[2] is all zeros, which is PERMISSION_GRANTED for both permissions.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[2]);
        // Zoom, centre and LocationCache are checked once save_is_city_free is set; the server's
        // copy may arrive later.
        await(() -> (boolean) SharePreferenceUtils.get("save_is_city_free", false));
        assertEquals(18, m.getMapStatus().zoom, 0);
        assertEquals(LAT, at(), 0);
        assertEquals(LAT, new com.elnorex.phonelocation.cache.LocationCache(a).getLatitude(), 0);
        await(() -> lastLat() == LAT);
    }

    /**
     * Backdates save_time by age ms and moves the fix; the map must be elsewhere at 59 s and at
     * lat at 60 s, and up says whether save_time was rewritten, which goes with an upload.
     */
    void step(double lat, long age, boolean up) {
        fix(lat);
        long t = System.currentTimeMillis() - age;
        SharePreferenceUtils.put("save_time", t);
        idleFor(59_000);
        assertNotEquals(lat, at(), 0);
        idleFor(1000);
        assertEquals(lat, at(), 0);
        assertEquals(up, t != (long) SharePreferenceUtils.get("save_time", 0L));
    }

    @Test
    public void gpsButtonsAndBackground() {
        SharePreferenceUtils.put("save_time", System.currentTimeMillis());
        shadowOf(lm()).setProviderEnabled("gps", false);
        var sm = getApplication().getSystemService(SensorManager.class);
        var o = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sm).addSensor(o);
        var c = start(true);
        clickDialog(-1);
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, i.getAction());
        assertNull(m.getMapStatus());
        shadowOf(lm()).setProviderEnabled("gps", true);
        // Result code 0 (RESULT_CANCELED) still makes the app look again, now with GPS on.
        shadowOf(a).receiveResult(i, 0, null);
        idleFor(100);
        assertEquals(LAT, at(), 0);
        m.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(3).build()));
        click(R.id.btnCurrentPosition);
        assertEquals(18, m.getMapStatus().zoom, 0);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(o, new float[]{90}).build());
        assertEquals(90, m.getLocationData().direction, 0);
        click(R.id.llUploading);
        clickDialog(-1);
        awaitToast("上传位置成功");
        assertEquals(LAT, lastLat(), 0);
        click(R.id.btnShare);
        i = awaitStarted(a);
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        assertTrue(i.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).startsWith("geo:" + LAT));
        c.pause().stop();
        // Fresh save_time: a 0.0009° move (about 100 m) is shown but not uploaded. 61 s old: a
        // further 0.0009° is uploaded. 61 s old but only 0.00009° (about 10 m) past the upload:
        // not uploaded.
        step(LAT + 0.0009, 0, false);
        step(LAT + 0.0018, 61_000, true);
        await(() -> lastLat() == LAT + 0.0018);
        step(LAT + 0.00189, 61_000, false);
        c.resume();
        fix(LAT);
        // Once resumed, two minutes with a new fix leave the map where the background polling last
        // put it.
        idleFor(120_000);
        assertEquals(LAT + 0.00189, at(), 0);
        c.pause().stop().destroy();
        // Destroying the activity released its one binding to LocationService.
        assertEquals(1, shadowOf(getApplication()).getUnboundServiceConnections().size());
        locationService.onUnbind(null); // as the system does when the last client unbinds
        fix(LAT);
        SharePreferenceUtils.put("save_time", 0L);
        idleFor(120_000);
        // After the unbind nothing uploads: save_time, zeroed above, stays 0 through two minutes.
        assertEquals(0L, SharePreferenceUtils.get("save_time", 0L));
    }
}
