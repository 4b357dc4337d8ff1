package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.LocationResultListener;

/*package*/ final class RemoteIntCallLocation implements Runnable {
    final int arg;
    final LocationResultListener stockCallback;

    RemoteIntCallLocation(LocationResultListener callback, int arg) {
        this.stockCallback = callback;
        this.arg = arg;
    }

    /**
     * Failure path for LocationResultListener: only the int reaches onFailed, and a
     * RemoteException is printed and swallowed.
     */
    @Override
    public void run() {
        try {
            this.stockCallback.onFailed(this.arg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
