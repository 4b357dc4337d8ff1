/* Stands in for the AMap maps and location SDK (com.amap.api, not served by Maven Central): the result of a reverse-geocode query. */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeQuery query;
    private final RegeocodeAddress address;

    public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.query = query;
        this.address = address;
    }

    public RegeocodeQuery getRegeocodeQuery() { return query; }

    public RegeocodeAddress getRegeocodeAddress() { return address; }
}
