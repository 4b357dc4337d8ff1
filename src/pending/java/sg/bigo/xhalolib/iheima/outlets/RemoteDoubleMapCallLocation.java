package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.sdk.dialback.LocationResultListener;

/*package*/ final class RemoteDoubleMapCallLocation implements Runnable {
    final double lat;
    final double lng;
    final Map map;
    final LocationResultListener callback;

    /**
     * lat comes before lng both here and in onLocationResult; both are double, so a swap would
     * compile. The map is not copied.
     */
    RemoteDoubleMapCallLocation(LocationResultListener callback, double lat, double lng, Map map) {
        this.callback = callback;
        this.lat = lat;
        this.lng = lng;
        this.map = map;
    }

    @Override
    public void run() {
        try {
            this.callback.onLocationResult(this.lat, this.lng, this.map);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
