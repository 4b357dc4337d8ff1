/* Stands in for the AMap maps and location SDK (com.amap.api, not served by Maven Central): makes map icons. */
package com.amap.api.maps2d.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) { return new BitmapDescriptor(resId); }
}
