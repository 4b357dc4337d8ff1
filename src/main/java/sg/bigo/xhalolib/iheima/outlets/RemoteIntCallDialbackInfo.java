/*
 * Runnable that reports a failure code to a DialbackInfoListener: run passes the stored code to
 * onFailed and prints a RemoteException without rethrowing it.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.DialbackInfoListener;

/*package*/ final class RemoteIntCallDialbackInfo implements Runnable {
    final int code;
    final DialbackInfoListener stockCallback;

    RemoteIntCallDialbackInfo(DialbackInfoListener callback, int code) {
        this.stockCallback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            this.stockCallback.onFailed(this.code);
        } catch (RemoteException e) {
            // Only RemoteException is caught; other exceptions reach whatever runs this.
            e.printStackTrace();
        }
    }
}
