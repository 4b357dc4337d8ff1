/* Stands in for the AMap maps and location SDK (com.amap.api, not served by Maven Central): an icon for the map. */
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
    public final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
