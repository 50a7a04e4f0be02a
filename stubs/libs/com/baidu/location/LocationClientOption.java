// Stand-in for the Baidu Location SDK (not served here, native): location request options; only "need address" changes the fix here.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    boolean isNeedAddress;

    public void setIsNeedAddress(boolean need) {
        isNeedAddress = need;
    }

    // The fix comes from the location setting, so mode, coordinates type, GPS, interval, POIs and the rest do not change it.
    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int span) {
    }

    public void setOpenGps(boolean open) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}
