/*
 * Runnable carrying the failure path of GetAuthTokenListener: run sends the stored reason to
 * onFailure, and a RemoteException is printed, not rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.GetAuthTokenListener;

/*package*/ final class RemoteIntCallRequestResult implements Runnable {
    final int arg;
    final GetAuthTokenListener stockCallback;

    RemoteIntCallRequestResult(GetAuthTokenListener callback, int reason) {
        this.stockCallback = callback;
        // The reason parameter is kept in the field arg.
        this.arg = reason;
    }

    @Override
    public void run() {
        try {
            this.stockCallback.onFailure(this.arg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
