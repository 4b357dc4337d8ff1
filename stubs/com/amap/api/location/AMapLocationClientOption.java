/* Stands in for the AMap maps and location SDK (com.amap.api, not served by Maven Central): options of a location client. */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    public enum AMapLocationPurpose { SignIn, Transport, Sport }

    public AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    public AMapLocationPurpose purpose;
    public long httpTimeOut = 30000;
    public float deviceModeDistanceFilter;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { this.mode = mode; return this; }

    public void setLocationPurpose(AMapLocationPurpose purpose) { this.purpose = purpose; }

    public AMapLocationClientOption setHttpTimeOut(long timeOut) { this.httpTimeOut = timeOut; return this; }

    public boolean needAddress, locationCacheEnable = true, onceLocation, onceLocationLatest;
    public long interval = 2000;

    public AMapLocationClientOption setNeedAddress(boolean need) { needAddress = need; return this; }

    public AMapLocationClientOption setInterval(long intervalMs) { interval = intervalMs; return this; }

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) { locationCacheEnable = enable; return this; }

    public AMapLocationClientOption setOnceLocation(boolean once) { onceLocation = once; return this; }

    public AMapLocationClientOption setOnceLocationLatest(boolean latest) { onceLocationLatest = latest; return this; }

    public AMapLocationClientOption setDeviceModeDistanceFilter(float meters) { this.deviceModeDistanceFilter = meters; return this; }
}
