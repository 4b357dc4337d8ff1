/* Stands in for the AMap maps and location SDK (com.amap.api, not served by Maven Central): how the own location is drawn. */
package com.amap.api.maps2d.model;

public final class MyLocationStyle {
    public int strokeColor, radiusFillColor;
    public float strokeWidth;
    public BitmapDescriptor icon;

    public MyLocationStyle strokeColor(int color) { strokeColor = color; return this; }

    public MyLocationStyle strokeWidth(float width) { strokeWidth = width; return this; }

    public MyLocationStyle radiusFillColor(int color) { radiusFillColor = color; return this; }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) { this.icon = icon; return this; }
}
