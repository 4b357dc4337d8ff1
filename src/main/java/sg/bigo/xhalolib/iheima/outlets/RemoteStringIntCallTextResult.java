package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.ResultListenerEx;

/*package*/ final class RemoteStringIntCallTextResult implements Runnable {
    final ResultListenerEx cb;
    final int code;
    final String reason;

    /**
     * The parameter named type is stored as code; onResult receives reason first, then that
     * code.
     */
    RemoteStringIntCallTextResult(ResultListenerEx callback, String reason, int type) {
        this.cb = callback;
        this.reason = reason;
        this.code = type;
    }

    @Override
    public void run() {
        try {
            this.cb.onResult(this.reason, this.code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
