package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.CallbackActiveResListener;

/*package*/ final class RemoteIntCallDialbackResult implements Runnable {
    final int arg;
    final CallbackActiveResListener stockCallback;

    RemoteIntCallDialbackResult(CallbackActiveResListener callback, int arg) {
        this.stockCallback = callback;
        this.arg = arg;
    }

    /**
     * Failure path for CallbackActiveResListener through onActiveFail; a RemoteException is printed and
     * run returns normally.
     */
    @Override
    public void run() {
        try {
            this.stockCallback.onActiveFail(this.arg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
