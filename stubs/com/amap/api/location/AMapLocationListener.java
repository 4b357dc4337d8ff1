/* Stands in for the AMap maps and location SDK (com.amap.api, not served by Maven Central): receives location fixes. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
