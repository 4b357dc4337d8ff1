package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.ResultListenerEx;

/*package*/ final class RemoteIntCallTextResult implements Runnable {
    final ResultListenerEx cb;
    final int code;

    /**
     * The type parameter is stored as code and delivered to onFailure, not to onResult.
     */
    RemoteIntCallTextResult(ResultListenerEx callback, int type) {
        this.cb = callback;
        this.code = type;
    }

    @Override
    public void run() {
        try {
            this.cb.onFailure(this.code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
