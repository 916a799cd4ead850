// Stand-in for the Baidu location SDK's LocationClient: start() posts the newest last-known device fix, geocoded.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    final Context ctx;
    final List<BDLocationListener> ls = new ArrayList<>();
    final Handler h = new Handler(Looper.getMainLooper());
    LocationClientOption option;
    boolean started;
    public LocationClient(Context c) { ctx = c; }
    /**
     * The option is stored but never read, so scan span, coordinate type and the address setting
     * change nothing here, unlike the Baidu SDK, which applies them.
     */
    public void setLocOption(LocationClientOption o) { option = o; }
    public void registerLocationListener(BDLocationListener l) { ls.add(l); }
    public void stop() { started = false; }
    public void start() {
        started = true;
        LocationManager m = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        Location f = null;
        BDLocation b = new BDLocation();
        try {
            for (String p : m.getProviders(true)) {
                Location l = m.getLastKnownLocation(p);
                if (l != null && (f == null || l.getTime() > f.getTime())) f = l;
            }
            if (f == null) return;
            b.latitude = f.getLatitude();
            b.longitude = f.getLongitude();
            b.radius = f.getAccuracy();
            List<Address> l = Geocoder.isPresent() ? new Geocoder(ctx).getFromLocation(b.latitude, b.longitude, 1) : null;
            if (l != null && !l.isEmpty()) {
                Address a = l.get(0);
                b.province = a.getAdminArea();
                b.city = a.getLocality();
                b.addrStr = a.getAddressLine(0);
            }
        } catch (Exception ignored) {
        }
        if (f != null) h.post(() -> { if (started) for (BDLocationListener l : new ArrayList<>(ls)) l.onReceiveLocation(b); });
    }
}
