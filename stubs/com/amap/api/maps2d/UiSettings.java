/* Stands in for the AMap maps and location SDK (com.amap.api, not served by Maven Central): the map's controls. */
package com.amap.api.maps2d;

public final class UiSettings {
    public boolean zoomControlsEnabled = true, myLocationButtonEnabled;

    public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }

    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButtonEnabled = enabled; }
}
