/* Stands in for the AMap maps and location SDK (com.amap.api, not served by Maven Central): makes camera moves. */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) { return new CameraUpdate(target, zoom); }

    public static CameraUpdate changeLatLng(LatLng target) { return new CameraUpdate(target, null); }
}
