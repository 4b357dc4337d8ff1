/*
 * Static helpers built around the AMap SDK. They produce a log description of a fix, string and
 * address builders, a coarse coordinate proximity test, downscaled JPEG saving, a location marker
 * style, and hand-off of a route to an installed map app. For each map app, a private builder
 * turns the start fix and the destination entity into an Intent tied to that app's package. A
 * public open method then starts that Intent and swallows any exception from startActivity. The
 * installed checks look each package up through NetworkUtil.getPackageInfo. The AMap check also
 * requires version 4.2.1 or later, using a numeric compare of each version part.
 */
package sg.bigo.xhalolib.iheima.util.location;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.PoiItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.xhalolib.R;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityLocation;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * Helpers for map-navigation related methods.
 */
public final class MapNavigator {

    /**
     * Describe the given location for logging.
     *
     * @param aMapLocation the location to describe
     * @return the description
     */
    public static String describeLocation(AMapLocation aMapLocation) {
        // Any exception while reading the location stops appending, and the text built so far is
        // returned. A null location gives just "getErrorCode() = ", because the label is appended
        // before the getter throws.
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("getErrorCode() = ").append(aMapLocation.getErrorCode())
                    .append(", latitude = ").append(aMapLocation.getLatitude())
                    .append(", latitude = ").append(aMapLocation.getLatitude())
                    .append(", longitude = ").append(aMapLocation.getLongitude())
                    .append(", accuracy = ").append(aMapLocation.getAccuracy())
                    .append(", address = ").append(aMapLocation.getAddress())
                    .append(", province = ").append(aMapLocation.getProvince())
                    .append(", city = ").append(aMapLocation.getCity())
                    .append(", district = ").append(aMapLocation.getDistrict())
                    .append(", street = ").append(aMapLocation.getStreet())
                    .append(", adCode = ").append(aMapLocation.getAdCode())
                    .append(", cityCode = ").append(aMapLocation.getCityCode())
                    .append(", country = ").append(aMapLocation.getCountry())
                    .append(", trustedLevel = ").append(aMapLocation.getTrustedLevel())
                    .append(", extras = ").append(aMapLocation.getExtras());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * A null or empty prefix returns the string unchanged, a null string returns null, and only
     * one leading occurrence is removed. For example, ("ChinaBeijing", "China") gives "Beijing",
     * while ("Beijing", "China") is returned as is.
     */
    public static String stripPrefix(String string, String prefix) {
        if (TextUtils.isEmpty(prefix))
            return string;
        if (string == null)
            return string;
        return string.startsWith(prefix) ? string.substring(prefix.length()) : string;
    }

    /**
     * Build the address from POI item.
     *
     * @param poiItem the POI item
     * @return the address string
     */
    public static String buildPoiAddress(PoiItem poiItem) {
        // Parts are joined with no separator in the order province, city, area name, snippet, and
        // null or empty parts are skipped. For example, province "A", city null, area "B" and
        // snippet "C" give "ABC".
        if (poiItem == null)
            return "";
        String province = poiItem.getProvinceName();
        String city = poiItem.getCityName();
        String addr = poiItem.getAdName();
        String snippet = poiItem.getSnippet();

        final StringBuilder address = new StringBuilder();

        if (!TextUtils.isEmpty(province)) {
            address.append(province);
        }
        if (!TextUtils.isEmpty(city)) {
            address.append(city);
        }
        if (!TextUtils.isEmpty(addr)) {
            address.append(addr);
        }
        if (!TextUtils.isEmpty(snippet)) {
            address.append(snippet);
        }
        return address.toString();
    }

    /**
     * Each axis is compared separately, so the test is a square box rather than a distance, with
     * range in the same units as the coordinates. The edge is inclusive: points 10.0,20.0 and
     * 10.5,20.2 with range 0.5 are within range.
     */
    public static boolean isWithinRange(double lat1, double lng1, double lat2, double lng2, float range) {
        if (Math.abs(lat1 - lat2) > range)
            return false;
        if (Math.abs(lng1 - lng2) > range)
            return false;
        return true;
    }

    /**
     * Save bitmap to specified path as jpg.
     * @param bitmap the bitmap
     * @param mScreenShotFilePath the path
     * @return true if succeeded.
     */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String mScreenShotFilePath) {
        if (bitmap == null)
            return false;

        boolean ret = false;
        try {
            final int width = bitmap.getWidth(), height = bitmap.getHeight();
            Logger.v("TAG", "");
            // scale down if it is larger than 600x600
            final int maxWH = 600;
            // Only a side over 600 triggers scaling, and the longer side becomes 600 with the
            // aspect kept. For example, 1200x800 gives scale 0.5 and 600x400, while 600x600 is
            // left alone.
            if (width > maxWH || height > maxWH) {
                final float scale = (float) maxWH / Math.max(width, height);
                Logger.v("TAG", "");
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (width * scale),
                        (int) (height * scale), true);
            }

            final int w = bitmap.getWidth();
            final int h = bitmap.getHeight();
            Logger.v("TAG", "");

            final FileOutputStream fout = new FileOutputStream(new File(mScreenShotFilePath));
            // The result is whatever compress reports at quality 75. Flush or close failures are
            // logged but do not change it. A path whose directory is missing throws
            // FileNotFoundException, and the method returns false.
            ret = bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fout);
            try {
                fout.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Create {@link MyLocationStyle} with the given style icon
     * @param locationStyleId the style icon resource id
     * @return the style
     */
    public static MyLocationStyle createLocationStyle(int locationStyleId) {
        // The transparent stroke and fill leave no visible accuracy circle. A resource id of 0
        // leaves the icon unset.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(0);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        if (locationStyleId != 0)
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(locationStyleId));
        return myLocationStyle;
    }

    /**
     * Builds an intent: URI whose fragment names the scheme and the Baidu Map package, and
     * Intent.parseUri turns it into an Intent aimed at that app. The origin name is added only
     * when an address exists, and the destination name falls back from poi to formattedAddress.
     * Both points are declared as gcj02 coordinates.
     */
    private static Intent buildBaiduNavIntent(AMapLocation location, YYExpandMessageEntityLocation to) {
        StringBuilder uri = new StringBuilder();
        uri.append("intent://map/direction?");

        // origin
        uri.append("origin=latlng:")
                .append(location.getLatitude())
                .append(",")
                .append(location.getLongitude());
        if (!TextUtils.isEmpty(location.getAddress()))
            uri.append("|name:").append(location.getAddress());

        // destination
        uri.append("&destination=latlng:")
                .append(to.latitude)
                .append(",")
                .append(to.longitude);
        String name = to.poi;
        if (TextUtils.isEmpty(name))
            name = to.formattedAddress;
        uri.append("|name:").append(name);

        uri.append("&mode=driving");

        // region
        String city = location.getCity();
        String dstCity = to.city;
        // A shared known city is sent once as region; otherwise each side that is known goes in
        // its own parameter.
        if (!TextUtils.isEmpty(city) && TextUtils.equals(city, dstCity)) {
            // For example, both cities "Beijing" give region=Beijing. Origin "Beijing" with
            // destination "Shanghai" gives origin_region and destination_region. Two empty cities
            // add neither.
            uri.append("&region=").append(city);
        } else {
            if (!TextUtils.isEmpty(city))
                uri.append("&origin_region=").append(city);
            if (!TextUtils.isEmpty(dstCity))
                uri.append("&destination_region=").append(dstCity);
        }
        uri.append("&coord_type=gcj02");

        String referer = AppContext.getContext().getString(R.string.talriria_app_name);
        uri.append("&src=")
                .append(referer).append("#")
                .append("Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

        Intent ret = null;
        try {
            // A malformed URI is logged and null is returned, which openBaiduMapRoute then skips.
            ret = Intent.parseUri(uri.toString(), 0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        Logger.v("TAG", "");

        return ret;
    }

    /**
     * Returns null for any null argument. Otherwise it builds an androidamap route URI with start
     * and destination coordinates, using the same poi-then-formattedAddress fallback for the
     * destination name. setPackage sends it straight to the AMap app rather than to a chooser.
     */
    private static Intent buildAmapRouteIntent(Context context, AMapLocation location, YYExpandMessageEntityLocation to) {
        if (context == null || location == null || to == null)
            return null;

        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        StringBuilder uri = new StringBuilder();
        uri.append("androidamap://route?");
        uri.append("sourceApplication=").append(AppContext.getContext().getString(R.string.talriria_app_name));
        uri.append("&slat=")
                .append(location.getLatitude())
                .append("&slon=")
                .append(location.getLongitude());
        uri.append("&sname=").append(location.getAddress());
        uri.append("&dlat=")
                .append(to.latitude)
                .append("&dlon=")
                .append(to.longitude);
        String name = to.poi;
        if (TextUtils.isEmpty(name))
            name = to.formattedAddress;
        uri.append("&dname=").append(name);
        uri.append("&dev=0");

        uri.append("&m=0");
        uri.append("&t=2");
        uri.append("&showType=1");
        final Uri data;
        try {
            data = Uri.parse(uri.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Logger.v("TAG", "");
        intent.setData(data);
        intent.setPackage("com.autonavi.minimap");

        return intent;
    }

    private static Intent buildGoogleMapsIntent(Context context, AMapLocation location, YYExpandMessageEntityLocation to) {
        if (context == null || location == null || to == null)
            return null;

        // Start and destination are each written as latitude, a space, then longitude. The intent
        // is bound to the Google Maps package, so without that app startActivity throws, and
        // openGoogleMapsRoute catches it.
        final Uri data = Uri.parse(
                "http://maps.google.com/maps?" +
                        "f=d&" +
                        "saddr=" + location.getLatitude() + " " + location.getLongitude() + "&" +
                        "daddr=" + to.latitude + " " + to.longitude
        );
        final Intent intent = new Intent(Intent.ACTION_VIEW, data);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage("com.google.android.apps.maps");

        return intent;
    }

    /**
     * Open Amap to provide the route.
     */
    public static void openAmapRoute(Context context, AMapLocation location, YYExpandMessageEntityLocation to) {
        // A null intent means a null argument, so nothing starts. A failure from startActivity,
        // such as no activity for the package, is only logged.
        final Intent intent = buildAmapRouteIntent(context, location, to);
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Open baidu map to provide the route.
     * @param context the context to used to start activity
     * @param location the location indicate the beginning of route
     * @param to the location indicate the end of route
     */
    public static void openBaiduMapRoute(Context context, AMapLocation location, YYExpandMessageEntityLocation to) {
        // The Baidu builder does not check the context, so a null context fails inside
        // startActivity and is absorbed by the catch.
        final Intent intent = buildBaiduNavIntent(location, to);
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Open Google Maps to provide the route.
     * @param context the context to used to start activity
     * @param location the location indicate the beginning of route
     * @param to the location indicate the end of route
     */
    public static void openGoogleMapsRoute(Context context, AMapLocation location, YYExpandMessageEntityLocation to) {
        final Intent intent = buildGoogleMapsIntent(context, location, to);
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Judge whether the installed Amap application has version 4.2.1 or later.
     * @param context the context to be used.
     * @return true if supports
     */
    public static boolean isAmapVersionSupported(Context context) {
        final String pkg = "com.autonavi.minimap";
        final PackageInfo pkgInfo = NetworkUtil.getPackageInfo(context, pkg);
        if (pkgInfo == null)
            return false;
        // A missing package gives false. The check compares versionName against "4.2.1"
        // numerically, part by part.
        return compareVersionNames(pkgInfo.versionName, "4.2.1") >= 0;
    }

    /**
     * Returns -1, 0 or 1. The shorter name is padded with zero parts, and each part is compared by
     * its leading number. For example, "4.2" against "4.2.1" reaches index 2 with 0 against 1 and
     * returns -1. "4.10.0" against "4.2.1" returns 1 because 10 is greater than 2, where a plain
     * string compare would rank it lower.
     */
    private static int compareVersionNames(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? leadingNumber(pa[i]) : 0;
            int y = i < pb.length ? leadingNumber(pb[i]) : 0;
            if (x != y)
                return x < y ? -1 : 1;
        }
        return 0;
    }

    /**
     * Reads digits up to the first non-digit: "1-beta" gives 1, while "rc2" and "" give 0. A run
     * longer than nine digits can overflow int.
     */
    private static int leadingNumber(String part) {
        int n = 0;
        for (int i = 0; i < part.length() && part.charAt(i) >= '0' && part.charAt(i) <= '9'; i++)
            n = n * 10 + (part.charAt(i) - '0');
        return n;
    }

    /**
     * Presence of any package info counts, with no version check, unlike the AMap test.
     */
    public static boolean isBaiduMapInstalled(Context context) {
        return NetworkUtil.getPackageInfo(context, "com.baidu.BaiduMap") != null;
    }

    public static boolean isGoogleMapsInstalled(Context context) {
        return NetworkUtil.getPackageInfo(context, "com.google.android.apps.maps") != null;
    }

    /**
     * Judge if any supported map application is installed in the terminal.
     * @param context the context to be used
     * @return true if some supported map-app installed; false if none installed
     */
    public static boolean isMapAppInstalled(Context context) {
        // Checks run in order and stop at the first true, and an installed AMap counts only if its
        // version passes the 4.2.1 check.
        return isBaiduMapInstalled(context)
                || isAmapVersionSupported(context) || isGoogleMapsInstalled(context);
    }
}
