package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.TextResultListener;

/*package*/ final class RemoteStringIntCallTextResult implements Runnable {
    final TextResultListener cb;
    final int code;
    final String reason;

    /**
     * The parameter named type is stored as code; onTextResult receives reason first, then that
     * code.
     */
    RemoteStringIntCallTextResult(TextResultListener callback, String reason, int type) {
        this.cb = callback;
        this.reason = reason;
        this.code = type;
    }

    @Override
    public void run() {
        try {
            this.cb.onTextResult(this.reason, this.code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
