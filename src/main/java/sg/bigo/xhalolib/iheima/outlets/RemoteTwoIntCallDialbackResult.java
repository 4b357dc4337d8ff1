package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.CallbackActiveResListener;

/*package*/ final class RemoteTwoIntCallDialbackResult implements Runnable {
    final int arg1;
    final int arg2;
    final CallbackActiveResListener stockCallback;

    /**
     * arg1 and arg2 reach onActive in constructor order; both are int, so swapping them would
     * still compile.
     */
    RemoteTwoIntCallDialbackResult(CallbackActiveResListener callback, int arg1, int arg2) {
        this.stockCallback = callback;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        try {
            this.stockCallback.onActive(this.arg1, this.arg2);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
