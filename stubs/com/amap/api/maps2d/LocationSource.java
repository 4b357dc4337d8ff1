/* Stands in for the AMap maps and location SDK (com.amap.api, not served by Maven Central): feeds the own location to the map. */
package com.amap.api.maps2d;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
