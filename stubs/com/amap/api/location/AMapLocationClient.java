/* Stands in for the AMap maps and location SDK (com.amap.api, not served by Maven Central): the location client. The
 * stand-in has no location service of its own: each start reports one fix on the main thread, the device's last known
 * location (LocationManager: GPS, else network), or a failed fix (error code 12) where the device knows none. */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private boolean started;

    public AMapLocationClient(Context context) { this.context = context; }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void unRegisterLocationListener(AMapLocationListener listener) { if (this.listener == listener) this.listener = null; }

    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    public void startLocation() {
        started = true;
        handler.post(() -> {
            if (started && listener != null) listener.onLocationChanged(deviceFix());
        });
    }

    private AMapLocation deviceFix() {
        Location known = null;
        LocationManager manager = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            known = manager == null ? null : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (known == null && manager != null) known = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            // no location permission or no such provider: no fix
        }
        if (known == null) return new AMapLocation("lbs", AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        AMapLocation fix = new AMapLocation(known.getProvider(), AMapLocation.LOCATION_SUCCESS);
        fix.setLatitude(known.getLatitude());
        fix.setLongitude(known.getLongitude());
        return fix;
    }

    public void stopLocation() { started = false; }

    public void onDestroy() { started = false; listener = null; }
}
