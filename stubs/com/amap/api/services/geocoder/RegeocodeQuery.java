/* Stands in for the AMap maps and location SDK (com.amap.api, not served by Maven Central): a reverse-geocode query. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;
    private final float radius;
    private final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

    public LatLonPoint getPoint() { return point; }

    @Override public boolean equals(Object o) {
        if (!(o instanceof RegeocodeQuery)) return false;
        RegeocodeQuery q = (RegeocodeQuery) o;
        return java.util.Objects.equals(point, q.point) && radius == q.radius && java.util.Objects.equals(latLonType, q.latLonType);
    }

    @Override public int hashCode() { return java.util.Objects.hash(point, radius, latLonType); }
}
