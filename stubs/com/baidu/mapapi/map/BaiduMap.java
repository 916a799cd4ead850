// Stand-in for the Baidu map SDK's BaiduMap: holds what it is given; MapView fires the loaded callback.
package com.baidu.mapapi.map;

public class BaiduMap {
    public interface OnMapLoadedCallback { void onMapLoaded(); }
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus s);
        void onMapStatusChangeStart(MapStatus s, int reason);
        void onMapStatusChange(MapStatus s);
        void onMapStatusChangeFinish(MapStatus s);
    }
    boolean myLocation, indoor;
    OnMapLoadedCallback loaded;
    OnMapStatusChangeListener statusListener;
    MyLocationConfiguration config;
    MyLocationData data;
    MapStatus status;
    public void setMyLocationEnabled(boolean b) { myLocation = b; }
    public void setIndoorEnable(boolean b) { indoor = b; }
    public void setOnMapLoadedCallback(OnMapLoadedCallback c) { loaded = c; }
    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) { statusListener = l; }
    public void setMyLocationConfiguration(MyLocationConfiguration c) { config = c; }
    public void setMyLocationData(MyLocationData d) { data = d; }
    public MyLocationData getLocationData() { return data; }
    /**
     * Sets the status at once without calling the status-change listener, unlike the Baidu SDK,
     * which animates and reports the change.
     */
    public void animateMapStatus(MapStatusUpdate u) { status = u.status; }
    public MapStatus getMapStatus() { return status; }
}
