/* Stands in for the AMap maps and location SDK (com.amap.api, not served by Maven Central): a place found by a search. */
package com.amap.api.services.core;

public class PoiItem {
    private final String poiId, title, snippet;
    private final LatLonPoint point;

    public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
        this.poiId = poiId;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() { return poiId; }

    public LatLonPoint getLatLonPoint() { return point; }

    public String getTitle() { return title; }

    public String getSnippet() { return snippet; }

    public String getTypeDes() { return ""; }

    public String getAdCode() { return ""; }

    public String getAdName() { return ""; }

    public String getCityCode() { return ""; }

    public String getCityName() { return ""; }

    public String getProvinceCode() { return ""; }

    public String getProvinceName() { return ""; }

    public String getPostcode() { return ""; }

    public String getDirection() { return ""; }

    public int getDistance() { return -1; }
}
