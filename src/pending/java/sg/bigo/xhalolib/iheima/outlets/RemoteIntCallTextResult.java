package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.TextResultListener;

/*package*/ final class RemoteIntCallTextResult implements Runnable {
    final TextResultListener cb;
    final int code;

    /**
     * The type parameter is stored as code and delivered to onFailed, not to onTextResult.
     */
    RemoteIntCallTextResult(TextResultListener callback, int type) {
        this.cb = callback;
        this.code = type;
    }

    @Override
    public void run() {
        try {
            this.cb.onFailed(this.code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
