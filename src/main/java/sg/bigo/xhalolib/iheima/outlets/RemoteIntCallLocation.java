package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.NearbyDialbackListener;

/*package*/ final class RemoteIntCallLocation implements Runnable {
    final int arg;
    final NearbyDialbackListener stockCallback;

    RemoteIntCallLocation(NearbyDialbackListener callback, int arg) {
        this.stockCallback = callback;
        this.arg = arg;
    }

    /**
     * Failure path for NearbyDialbackListener: only the int reaches onFailure, and a
     * RemoteException is printed and swallowed.
     */
    @Override
    public void run() {
        try {
            this.stockCallback.onFailure(this.arg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
