/* Stands in for the AMap maps and location SDK (com.amap.api, not served by Maven Central): the geocode search. The
 * stand-in reaches no service: a reverse-geocode query is answered on the main thread from its point alone (the address
 * is the point's latitude and longitude; no province, city or building). */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) { }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) { this.listener = listener; }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String point = String.format(java.util.Locale.US, "%.6f, %.6f", query.getPoint().getLatitude(), query.getPoint().getLongitude());
            if (listener != null) listener.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(point, "", "", "", "")),
                    AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
