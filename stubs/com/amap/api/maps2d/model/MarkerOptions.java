/* Stands in for the AMap maps and location SDK (com.amap.api, not served by Maven Central): the settings of a marker. */
package com.amap.api.maps2d.model;

public final class MarkerOptions {
    LatLng position;
    String title, snippet;
    boolean draggable;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }

    public MarkerOptions title(String title) { this.title = title; return this; }

    public MarkerOptions snippet(String snippet) { this.snippet = snippet; return this; }

    public MarkerOptions draggable(boolean draggable) { this.draggable = draggable; return this; }

    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
}
