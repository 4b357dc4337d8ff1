/* Stands in for the AMap maps and location SDK (com.amap.api, not served by Maven Central): the result of a geocode query. */
package com.amap.api.services.geocoder;

public class GeocodeResult {
    private final GeocodeQuery query;

    public GeocodeResult(GeocodeQuery query) {
        this.query = query;
    }

    public GeocodeQuery getGeocodeQuery() { return query; }
}
