/* Stands in for the AMap maps and location SDK (com.amap.api, not served by Maven Central): a geocode query. */
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    public final String locationName, city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
