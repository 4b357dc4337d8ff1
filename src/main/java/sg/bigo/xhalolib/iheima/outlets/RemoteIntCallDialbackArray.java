package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.DialbackLevelListener;

/*package*/ final class RemoteIntCallDialbackArray implements Runnable {
    final int arg;
    final DialbackLevelListener stockCallback;

    RemoteIntCallDialbackArray(DialbackLevelListener callback, int arg) {
        this.stockCallback = callback;
        this.arg = arg;
    }

    /**
     * Sends the stored int to onFailure; a RemoteException is printed, and other exceptions are not
     * caught here.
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
