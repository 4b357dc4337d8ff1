package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.DialbackResultListener;

/*package*/ final class RemoteIntCallDialbackResult implements Runnable {
    final int arg;
    final DialbackResultListener stockCallback;

    RemoteIntCallDialbackResult(DialbackResultListener callback, int arg) {
        this.stockCallback = callback;
        this.arg = arg;
    }

    /**
     * Failure path for DialbackResultListener through onFailed; a RemoteException is printed and
     * run returns normally.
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
