/* Stands in for the AMap maps and location SDK (com.amap.api, not served by Maven Central): a location fix; a
 * non-zero error code means no fix. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;
    private final int errorCode;
    private String country = "", province = "", city = "", cityCode = "", district = "", adCode = "", street = "", address = "";

    public AMapLocation(String provider, int errorCode) {
        super(provider);
        this.errorCode = errorCode;
    }

    public int getErrorCode() { return errorCode; }

    public int getTrustedLevel() { return 0; }

    public String getCountry() { return country; }

    public String getProvince() { return province; }

    public String getCity() { return city; }

    public String getCityCode() { return cityCode; }

    public String getDistrict() { return district; }

    public String getAdCode() { return adCode; }

    public String getStreet() { return street; }

    public String getAddress() { return address; }
}
