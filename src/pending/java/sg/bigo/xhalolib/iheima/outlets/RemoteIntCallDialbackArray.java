package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.DialbackArrayResultListener;

/*package*/ final class RemoteIntCallDialbackArray implements Runnable {
    final int arg;
    final DialbackArrayResultListener stockCallback;

    RemoteIntCallDialbackArray(DialbackArrayResultListener callback, int arg) {
        this.stockCallback = callback;
        this.arg = arg;
    }

    /**
     * Sends the stored int to onFailed; a RemoteException is printed, and other exceptions are not
     * caught here.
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
