// Stand-in for the Baidu location SDK's LocationClientOption.
package com.baidu.location;

public class LocationClientOption {
    /**
     * Only Hight_Accuracy is defined here; the Baidu SDK also offers Battery_Saving and
     * Device_Sensors.
     */
    public enum LocationMode { Hight_Accuracy }
    LocationMode mode;
    String coorType;
    int scanSpan;
    boolean gps, altitude, address, notify, direct;
    public void setLocationMode(LocationMode v) { mode = v; }
    public void setCoorType(String v) { coorType = v; }
    public void setOpenGps(boolean v) { gps = v; }
    public void setScanSpan(int v) { scanSpan = v; }
    public void setIsNeedAltitude(boolean v) { altitude = v; }
    public void setIsNeedAddress(boolean v) { address = v; }
    public void setLocationNotify(boolean v) { notify = v; }
    public void setNeedDeviceDirect(boolean v) { direct = v; }
}
