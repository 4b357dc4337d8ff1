/* Stands in for the AMap maps and location SDK (com.amap.api, not served by Maven Central): where the map camera looks. */
package com.amap.api.maps2d.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
