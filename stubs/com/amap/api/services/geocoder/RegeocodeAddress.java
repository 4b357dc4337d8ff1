/* Stands in for the AMap maps and location SDK (com.amap.api, not served by Maven Central): an address found for a point. */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress, province, city, district, building;

    public RegeocodeAddress(String formatAddress, String province, String city, String district, String building) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.building = building;
    }

    public String getFormatAddress() { return formatAddress; }

    public String getProvince() { return province; }

    public String getCity() { return city; }

    public String getDistrict() { return district; }

    public String getBuilding() { return building; }
}
