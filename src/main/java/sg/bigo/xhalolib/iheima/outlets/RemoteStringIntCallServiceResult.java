/*
 * Runnable that passes an int and a string to OperationListener.onResult when run, with both
 * trailing ints fixed at 0; RemoteStringIntIntCallServiceResult lets the caller set them.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.OperationListener;

/*package*/ final class RemoteStringIntCallServiceResult implements Runnable {
    final int arg;
    final OperationListener stockCallback;
    final String chunk;

    RemoteStringIntCallServiceResult(OperationListener callback, int arg, String chunk) {
        this.stockCallback = callback;
        this.arg = arg;
        this.chunk = chunk;
    }

    @Override
    public void run() {
        try {
            // A RemoteException is printed, not rethrown.
            this.stockCallback.onResult(this.arg, this.chunk, 0, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
