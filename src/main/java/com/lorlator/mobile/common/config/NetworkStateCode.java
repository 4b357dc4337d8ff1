/*
 * Defines the integer codes that NetTypeDetector returns and turns a code into a short lowercase
 * name.
 */
package com.lorlator.mobile.common.config;

/**
 * Names of the media SDK's network type codes.
 */
public final class NetworkStateCode {
    public static final int UNKNOWN = 0;
    public static final int WIFI = 1;
    public static final int MOBILE_2G = 2;
    public static final int MOBILE_3G = 3;
    public static final int MOBILE_4G = 4;

    public static String getNetTypeName(int type) {
        switch (type) {
            case WIFI: return "wifi";
            case MOBILE_2G: return "2g";
            case MOBILE_3G: return "3g";
            case MOBILE_4G: return "4g";
            // UNKNOWN and any unlisted value both land here; for example, 0 gives unknown(0) and 7
            // gives unknown(7).
            default: return "unknown(" + type + ")";
        }
    }
}
