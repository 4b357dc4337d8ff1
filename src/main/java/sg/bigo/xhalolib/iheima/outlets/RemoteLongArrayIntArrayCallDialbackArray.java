package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.DialbackLevelListener;

/*package*/ final class RemoteLongArrayIntArrayCallDialbackArray implements Runnable {
    final DialbackLevelListener callback;
    final long[] arg1;
    final int[] arg2;

    /**
     * Both arrays are stored by reference without copying or length checks; onSuccess gets
     * them exactly as given, null included.
     */
    RemoteLongArrayIntArrayCallDialbackArray(DialbackLevelListener callback, long[] arg1, int[] arg2) {
        this.callback = callback;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        try {
            this.callback.onSuccess(this.arg1, this.arg2);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
