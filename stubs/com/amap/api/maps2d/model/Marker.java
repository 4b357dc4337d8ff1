/* Stands in for the AMap maps and location SDK (com.amap.api, not served by Maven Central): a marker on the map; showing
 * its info window hands it to its map, which shows the window. */
package com.amap.api.maps2d.model;

public final class Marker {
    private final MarkerOptions options;
    private final java.util.function.Consumer<Marker> infoWindow;
    private boolean removed, infoWindowShown;

    public Marker(MarkerOptions options, java.util.function.Consumer<Marker> infoWindow) {
        this.options = options;
        this.infoWindow = infoWindow;
    }

    public String getTitle() { return options.title; }

    public String getSnippet() { return options.snippet; }

    public void showInfoWindow() {
        infoWindowShown = true;
        infoWindow.accept(this);
    }

    public void remove() { removed = true; }

    public void destroy() { removed = true; }
}
