package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.sdk.dialback.NearbyDialbackListener;

/*package*/ final class RemoteDoubleMapCallLocation implements Runnable {
    final double lat;
    final double lng;
    final Map map;
    final NearbyDialbackListener callback;

    /**
     * lat comes before lng both here and in onSuccess; both are double, so a swap would
     * compile. The map is not copied.
     */
    RemoteDoubleMapCallLocation(NearbyDialbackListener callback, double lat, double lng, Map map) {
        this.callback = callback;
        this.lat = lat;
        this.lng = lng;
        this.map = map;
    }

    @Override
    public void run() {
        try {
            this.callback.onSuccess(this.lat, this.lng, this.map);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
