// Stand-in for the Baidu map SDK's MapView: an empty FrameLayout; after its first layout it posts onMapLoaded.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    static boolean customEnable;
    final BaiduMap map = new BaiduMap();
    boolean laidOut, zoomControls = true;
    public MapView(Context c) { super(c); }
    public MapView(Context c, AttributeSet a) { super(c, a); }
    public static void setMapCustomEnable(boolean b) { customEnable = b; }
    public BaiduMap getMap() { return map; }
    public void showZoomControls(boolean b) { zoomControls = b; }
    /**
     * These lifecycle calls do nothing here, whereas the Baidu SDK's MapView relies on them to run
     * its map.
     */
    public void onResume() {}
    public void onPause() {}
    public void onDestroy() {}
    public void onSaveInstanceState(Bundle b) {}
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!laidOut) {
            laidOut = true;
            post(() -> { if (map.loaded != null) map.loaded.onMapLoaded(); });
        }
    }
}
