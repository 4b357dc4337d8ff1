package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.OperationListener;

/*package*/ final class RemoteStringIntIntCallServiceResult implements Runnable {
    final int arg1;
    final OperationListener stockCallback;
    final String arg2;
    final int arg3;
    final int arg4;

    /**
     * Full form of the OperationListener.onResult call: unlike
     * RemoteStringIntCallServiceResult, the two trailing ints come from the caller instead of
     * being fixed at 0.
     */
    RemoteStringIntIntCallServiceResult(OperationListener callback, int arg1, String arg2, int arg3, int arg4) {
        this.stockCallback = callback;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
    }

    @Override
    public void run() {
        try {
            this.stockCallback.onResult(this.arg1, this.arg2, this.arg3, this.arg4);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
