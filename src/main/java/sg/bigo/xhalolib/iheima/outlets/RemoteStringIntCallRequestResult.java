package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.GetAuthTokenListener;

/*package*/ final class RemoteStringIntCallRequestResult implements Runnable {
    final int arg1;
    final GetAuthTokenListener stockCallback;
    final String chunk1;
    final int intdata;

    /**
     * Success path of GetAuthTokenListener: arg1, chunk1 and intdata go to onSuccess in that
     * order; failures go through RemoteIntCallRequestResult.
     */
    RemoteStringIntCallRequestResult(GetAuthTokenListener callback, int arg1, String chunk1, int intdata) {
        this.stockCallback = callback;
        this.arg1 = arg1;
        this.chunk1 = chunk1;
        this.intdata = intdata;
    }

    @Override
    public void run() {
        try {
            this.stockCallback.onSuccess(this.arg1, this.chunk1, this.intdata);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
