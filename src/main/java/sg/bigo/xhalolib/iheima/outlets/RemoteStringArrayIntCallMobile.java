package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.namelist.NameListListener;

/*package*/ final class RemoteStringArrayIntCallMobile implements Runnable {
    final int responseCode;
    final NameListListener cb;
    final String[] chunks;

    /**
     * The mobileNos parameter is stored as chunks and reaches onResult after responseCode,
     * without being copied.
     */
    RemoteStringArrayIntCallMobile(NameListListener callback, int responseCode, String[] mobileNos) {
        this.cb = callback;
        this.responseCode = responseCode;
        this.chunks = mobileNos;
    }

    @Override
    public void run() {
        try {
            this.cb.onResult(this.responseCode, this.chunks);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
