/* Stands in for the AMap maps and location SDK (com.amap.api, not served by Maven Central): a marker on the map. */
package com.amap.api.maps2d.model;

public final class Marker {
    private final MarkerOptions options;
    private boolean removed, infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() { return options.title; }

    public String getSnippet() { return options.snippet; }

    public void showInfoWindow() { infoWindowShown = true; }

    public void remove() { removed = true; }

    public void destroy() { removed = true; }
}
